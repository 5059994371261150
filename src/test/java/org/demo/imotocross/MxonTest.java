/*
 * Exercises the MXoN screens. From main row 8 a calendar lists three events, and a calendar row
 * opens RGMXON_Act, whose tab host holds one fragment per race plus a nations tab. Each tab's
 * fragment loads its list asynchronously, so tabList switches tab and polls until either a list
 * adapter or the error view shows. A rider row opens a detail dialog whose labels follow the
 * stored language, and a nation row opens a DialogMXON2 fragment listing that nation's riders. The
 * last test checks that the DialogMXON fragment opened from an MXGP event's nations tab comes back
 * after the activity is recreated.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * MXoN: main row 8, the calendar, an event's race tabs and its nations tab. Robolectric's own
 * TabHost shadow adds no indicator views to the TabWidget (the activity colours them), so the
 * real TabHost and TabSpec run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class})
public class MxonTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /** Main row MXON, then the calendar row; returns the event screen. */
    private static RGMXON_Act openEvent(int eventRow) {
        MainActivity main = TestHost.launch();
        Intent toCalendar = TestHost.clickRow(main, 8);
        Calendario_Act calendar = Robolectric.buildActivity(Calendario_Act.class, toCalendar).setup().get();
        ListView events = calendar.findViewById(R.id.LISTAPartitaM);
        // The calendar must list exactly three events, with row 1 the 2026 Maggiora event, so
        // callers pass row 1 for the event with results and row 0 for the one without.
        assertEquals(3, events.getAdapter().getCount());
        assertEquals("2026\nMXoN Maggiora", TestHost.rowText(events, 1, R.id.SQCASA));
        return Robolectric.buildActivity(RGMXON_Act.class, TestHost.clickRow(calendar, events, eventRow)).setup().get();
    }

    /** The current tab's list once its loader has finished. */
    private static ListView tabList(RGMXON_Act event, int tab) {
        FragmentTabHost host = event.findViewById(android.R.id.tabhost);
        host.setCurrentTab(tab);
        // The fragment for the new tab is attached later, so the tag lookup is repeated inside the
        // poll. The wait ends on a loaded adapter or a visible error, either of which means
        // loading is done, or after 20 seconds.
        TestHost.waitFor(() -> {
            Fragment f = event.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
            View v = f == null ? null : f.getView();
            return v != null && (((ListView) v.findViewById(R.id.LISTAqualif)).getAdapter() != null
                    || v.findViewById(R.id.err).getVisibility() == View.VISIBLE);
        }, 20_000);
        // The fragment is looked up again after the wait, because the lambda cannot hand out the
        // one it found.
        return event.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag())
                .getView().findViewById(R.id.LISTAqualif);
    }

    @Test
    public void eventShowsRacesAndNations() {
        RGMXON_Act event = openEvent(1);
        assertEquals("MXoN Maggiora", event.getTitle().toString());

        ListView race1 = tabList(event, 0);
        assertEquals(12, race1.getAdapter().getCount());
        assertEquals("Clement Desalle", TestHost.rowText(race1, 0, R.id.SQCASA));
        // Row 1 is not the leader, so its dialog shows a gap to the leader. Row 0 has that line
        // hidden, as the Italian-language test checks.
        TestHost.click(race1, 1);
        Dialog row = ShadowDialog.getLatestDialog();
        assertEquals("Rider: Antonio Cairoli,1", TestHost.text(row, R.id.pilota));
        assertEquals("Gap to leader: +15.713", TestHost.text(row, R.id.distP));

        ListView race3 = tabList(event, 2);
        assertEquals(12, race3.getAdapter().getCount());

        ListView nations = tabList(event, 3);
        assertEquals(6, nations.getAdapter().getCount());
        assertEquals("Italia", TestHost.rowText(nations, 0, R.id.SQCASA));
        assertEquals("15", TestHost.rowText(nations, 0, R.id.SQPTI));
        TestHost.click(nations, 0);
        // The condition never holds, the wait is zero and the result is ignored. The call only
        // gives the dialog fragment's commit a chance to run before the lookup below.
        TestHost.waitFor(() -> false, 0);
        // The nation dialog fragment is shown under the empty tag, so that is the key it is found
        // by.
        DialogMXON2 team = (DialogMXON2) event.getSupportFragmentManager().findFragmentByTag("");
        ListView riders = team.getDialog().findViewById(R.id.LISTAPartitaM);
        assertEquals(6, riders.getAdapter().getCount());
        View counted = riders.getAdapter().getView(0, null, riders);
        // Only the colour is compared here: row 1, named dropped, must be red, and row 0 must not
        // be.
        View dropped = riders.getAdapter().getView(1, null, riders);
        assertEquals("Race 1 Bernardini Samuele", TestHost.text(dropped, R.id.SQCASA));
        assertEquals(Color.RED, ((TextView) dropped.findViewById(R.id.SQCASA)).getCurrentTextColor());
        assertNotEquals(Color.RED, ((TextView) counted.findViewById(R.id.SQCASA)).getCurrentTextColor());
    }

    @Test
    public void rowDialogUsesStoredLanguageAndHidesLeaderGaps() {
        // commit writes synchronously, so the stored language is in place before any screen in
        // this test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("lingua", "ita").commit();
        ListView race1 = tabList(openEvent(1), 0);
        TestHost.click(race1, 0);
        Dialog row = ShadowDialog.getLatestDialog();
        assertEquals("Pilota: Clement Desalle,10", TestHost.text(row, R.id.pilota));
        // Row 0 leads, so the gap line is hidden. Clicking row 2 and checking the same dialog
        // object must show it again, which proves the dialog is refilled on each click.
        assertEquals(View.GONE, row.findViewById(R.id.distP).getVisibility());
        TestHost.click(race1, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.distP).getVisibility());
        assertEquals("Distanza dal Precedente: +6.477", TestHost.text(row, R.id.distPos));
    }

    @Test
    public void eventWithoutResultsShowsMessage() {
        RGMXON_Act event = openEvent(0);
        ListView race1 = tabList(event, 0);
        View tab = (View) race1.getParent();
        assertEquals(View.GONE, race1.getVisibility());
        assertEquals("Errore download dati...", TestHost.text(tab, R.id.err));
    }

    @Test
    public void nationDialogOfTheLastMxgpEventComesBackWithTheScreen() {
        // The nations tab of the last MXGP event opens DialogMXON; then the device rotates.
        ActivityController<RG_Act1> screen = Robolectric.buildActivity(RG_Act1.class, EventTest.openEvent(0, 8).getIntent()).setup();
        RG_Act1 event = screen.get();
        FragmentTabHost host = event.findViewById(android.R.id.tabhost);
        // Tab 4 is the nations tab here. The screen is idled before lookup because the tab's
        // fragment is attached later.
        host.setCurrentTab(4);
        TestHost.waitFor(() -> false, 0);
        ListView nations = event.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView().findViewById(R.id.LISTAqualif);
        TestHost.waitFor(() -> nations.getAdapter() != null, 10_000);
        TestHost.click(nations, 0);
        TestHost.waitFor(() -> false, 0);
        // recreate destroys and rebuilds the activity the way a rotation does. DialogMXON must
        // come back under the same empty tag with its title and six rows filled again.
        RG_Act1 again = screen.recreate().get();
        TestHost.waitFor(() -> false, 0);
        Dialog dialog = ((DialogMXON) again.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals("1. Italia : 15", shadowOf(dialog).getTitle().toString());
        assertEquals(6, ((ListView) dialog.findViewById(R.id.LISTAPartitaM)).getAdapter().getCount());
    }
}
