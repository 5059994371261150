/*
 * Covers the riders section. A main row opens Session_Act, whose riders row opens Riders_Act with
 * the class's riders, and a rider row starts Riderd_MX1_Act with info, palmares and holeshot tabs.
 * The checks cover row markers driven by each rider's stato, team colours, server or bundled
 * photos, the empty-table message, the tab set that depends on which extras are present, and the
 * stored language. They also check that work already running still completes when the user taps or
 * leaves mid-load. Rider_Act is started by hand with the same extras to check the simpler sheet.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import java.util.Arrays;

import org.demo.db.DBConnect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Riders of a class, a rider's screen and the simpler rider sheet. Robolectric's own TabHost shadow
 * adds no indicator views to the TabWidget (Riderd_MX1_Act colours them), so the real TabHost and
 * TabSpec run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class})
public class RidersTest {

    // MainActivity rows and the riders row of Session_Act.
    private static final int MXGP = 0;
    private static final int WMX = 2;
    private static final int EMX125 = 3;
    private static final int RIDERS_ROW = 1;

    // Launched afresh after the reset before each test, and openRiders starts every navigation
    // from it.
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.reset();
        main = TestHost.launch();
    }

    @Test
    public void ridersListShowsEachRiderAndARowOpensTheRider() {
        Riders_Act riders = openRiders(MXGP);
        ListView list = riders.findViewById(R.id.LISTAPartitaM);
        assertEquals(11, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Antonio Cairoli", TestHost.text(row, R.id.nome));
        TextView team = row.findViewById(R.id.Team);
        assertEquals("Red Bull KTM Factory Racing", team.getText().toString());
        assertEquals(0xffe58218, team.getCurrentTextColor());
        // resId reads which drawable resource an ImageView shows, so the flag and plate are
        // compared by resource id.
        assertEquals(R.drawable.italia, TestHost.resId(row.findViewById(R.id.bandimm)));
        assertEquals(R.drawable.taboro, TestHost.resId(row.findViewById(R.id.tabrossa)));
        assertEquals(View.GONE, row.findViewById(R.id.inj).getVisibility());
        // The server thumbnail arrives through Universal-Image-Loader.
        ImageView photo = row.findViewById(R.id.imgr);
        // The thumbnail loads off the main thread, so the test waits for any drawable. The
        // expected -1 contrasts with the bundled fallback later, which yields a real resource id.
        assertTrue(TestHost.waitFor(() -> photo.getDrawable() != null, 10_000));
        assertEquals(-1, TestHost.resId(row.findViewById(R.id.imgr)));

        Intent intent = TestHost.clickRow(riders, 0);
        assertEquals(Riderd_MX1_Act.class.getName(), intent.getComponent().getClassName());
        // The plate number keeps its trailing '#'. Rider_Act is later fed these same extras.
        assertEquals("222#", intent.getStringExtra("num"));
        assertEquals("Antonio Cairoli", intent.getStringExtra("nome"));
    }

    @Test
    public void rowMarkersFollowStatoTeamColourBrandAndPhotoFallsBackToBundled() {
        ListView list = openRiders(MXGP).findViewById(R.id.LISTAPartitaM);

        // stato 1: red plate only
        View herlings = rowOf(list, "Jeffrey Herlings");
        assertEquals(R.drawable.tabrossamxgp, TestHost.resId(herlings.findViewById(R.id.tabrossa)));
        assertEquals(View.VISIBLE, herlings.findViewById(R.id.tabrossa).getVisibility());
        assertEquals(View.GONE, herlings.findViewById(R.id.inj).getVisibility());
        // stato 2: injury only
        View coldenhoff = rowOf(list, "Glenn Coldenhoff");
        assertEquals(View.GONE, coldenhoff.findViewById(R.id.tabrossa).getVisibility());
        assertEquals(View.VISIBLE, coldenhoff.findViewById(R.id.inj).getVisibility());
        assertEquals(0xff2665cd, ((TextView) coldenhoff.findViewById(R.id.Team)).getCurrentTextColor());
        // stato 0: neither
        View gajser = rowOf(list, "Tim Gajser");
        assertEquals(View.GONE, gajser.findViewById(R.id.tabrossa).getVisibility());
        assertEquals(View.GONE, gajser.findViewById(R.id.inj).getVisibility());
        assertEquals(0xffff0000, ((TextView) gajser.findViewById(R.id.Team)).getCurrentTextColor());
        // Two more teams, each with its own colour, so each team-to-colour case is hit once.
        assertEquals(0xff00ff00,
                ((TextView) rowOf(list, "Romain Febvre").findViewById(R.id.Team)).getCurrentTextColor());
        assertEquals(0xffcccccc,
                ((TextView) rowOf(list, "Max Anstie").findViewById(R.id.Team)).getCurrentTextColor());

        // A rider without a server thumbnail: the bundled photo.
        View fontanesi = rowOf(openRiders(WMX).findViewById(R.id.LISTAPartitaM), "Chiara Fontanesi");
        assertEquals(R.drawable.fontanesi, TestHost.resId(fontanesi.findViewById(R.id.imgr)));
    }

    @Test
    public void emptyRidersTableShowsAMessageOnOpenAndOnRefresh() {
        Riders_Act riders = openRiders(MXGP);
        // The callback truncates the MX1 riders table, and the string is the message the refresh
        // must show.
        TestHost.refreshEmptied(riders, db -> new DBConnect().truncateRider("MX1", db), "Errore download dati...");

        // A new Riders_Act on the same intent shows the empty table on open. Its message differs
        // from the one shown after a refresh.
        Riders_Act again = Robolectric.buildActivity(Riders_Act.class, riders.getIntent()).setup().get();
        TextView err2 = again.findViewById(R.id.err);
        assertTrue(TestHost.waitFor(() -> err2.getVisibility() == View.VISIBLE, 5_000));
        assertEquals("I piloti saranno disponibili a breve", err2.getText().toString());
    }

    @Test
    public void riderScreenShowsPhotoInfoPalmaresAndHoleshots() {
        Riders_Act riders = openRiders(MXGP);
        Riderd_MX1_Act rider = Robolectric.buildActivity(Riderd_MX1_Act.class, TestHost.clickRow(riders, 0)).setup().get();
        assertEquals("Antonio Cairoli", rider.getTitle().toString());
        ImageView photo = rider.findViewById(R.id.imageView1);
        // The large photo also comes from the server and is loaded asynchronously.
        assertTrue(TestHost.waitFor(() -> photo.getDrawable() != null, 10_000));

        FragmentTabHost tabs = rider.findViewById(android.R.id.tabhost);
        // With both palmares and holeshots present there are three tabs. Later cases drop one or
        // both and the count falls.
        assertEquals(3, tabs.getTabWidget().getTabCount());
        View info = tabView(rider, "tab1");
        assertEquals(View.VISIBLE, info.findViewById(R.id.tabr).getVisibility());
        assertEquals(R.drawable.taboromxgp, TestHost.resId(info.findViewById(R.id.tabr)));
        assertEquals(View.GONE, info.findViewById(R.id.inj).getVisibility());
        assertEquals("TAB: 222#", TestHost.text(info, R.id.tab));
        assertEquals("Antonio Cairoli", TestHost.text(info, R.id.nomeP));
        assertEquals("Patti 23/09/1985", TestHost.text(info, R.id.nato));
        assertEquals("KTM\nRed Bull KTM Factory Racing", TestHost.text(info, R.id.team));
        Button site = info.findViewById(R.id.sitoo);
        assertEquals(View.VISIBLE, site.getVisibility());
        assertEquals("Official Website", site.getText().toString());
        site.performClick();
        Intent web = shadowOf(rider).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.cairoli222.example", web.getDataString());
        // With no app to open the address, the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        site.performClick();
        assertNull(shadowOf(rider).getNextStartedActivity());

        tabs.setCurrentTab(1);
        LinearLayout palmares = tabView(rider, "tab2").findViewById(R.id.listView1);
        // Palmares rows are added to a LinearLayout rather than a ListView, so completion is
        // polled by child count.
        assertTrue(TestHost.waitFor(() -> palmares.getChildCount() == 3, 5_000));
        View first = palmares.getChildAt(0);
        assertEquals("2025", TestHost.text(first, R.id.anno));
        assertEquals("MXGP", TestHost.text(first, R.id.camp));
        assertEquals("1°", TestHost.text(first, R.id.classificato));

        tabs.setCurrentTab(2);
        LinearLayout holeshots = tabView(rider, "tab3").findViewById(R.id.listView1);
        assertTrue(TestHost.waitFor(() -> holeshots.getChildCount() == 3, 5_000));
        assertEquals("MXGP of Spain", TestHost.text(holeshots.getChildAt(0), R.id.team));
        assertEquals("Race 2", TestHost.text(holeshots.getChildAt(0), R.id.classificato));

        // The same rider without palmares: the Holeshot tab is the second one and is marked when chosen.
        Intent noPalmares = TestHost.clickRow(riders, 0).putExtra("palmares", "");
        ActivityController<Riderd_MX1_Act> second = Robolectric.buildActivity(Riderd_MX1_Act.class, noPalmares).setup();
        tabs = second.get().findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        tabs.setCurrentTab(1);
        // The screen sets the selected indicator's background to this colour. Real indicator views
        // exist only because of the RealTabs shadows named in @Config.
        assertEquals(0xFFCCCCCC, ((ColorDrawable) tabs.getTabWidget().getChildAt(1).getBackground()).getColor());
        // The user leaves the screen while the Holeshot tab still loads: its rows are built all the same.
        LinearLayout loading = tabView(second.get(), "tab3").findViewById(R.id.listView1);
        // Pause, save state and stop run while the holeshot rows are still loading. The rows must
        // still appear in the view captured just before.
        second.pause().saveInstanceState(new Bundle()).stop();
        assertTrue(TestHost.waitFor(() -> loading.getChildCount() == 3, 5_000));
    }

    @Test
    public void rowTappedWhileARefreshLoadsOpensTheRider() {
        Riders_Act riders = openRiders(MXGP);
        ListView list = riders.findViewById(R.id.LISTAPartitaM);
        Object shown = list.getAdapter();
        View row = list.getAdapter().getView(0, null, list);
        shadowOf(riders).clickMenuItem(R.id.new_game);
        // Tapped while the refresh's worker waits before its query, the row opens from the rows shown.
        long end = System.currentTimeMillis() + 5_000;
        // Detects the worker by its stack: one frame named sleep plus one from a class whose name
        // starts with Riders_Act$. onSpinWait only eases the busy loop. If no such thread shows up
        // within 5 seconds, the loop ends and the click happens anyway.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals("sleep"))
                && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(Riders_Act.class.getName() + "$")))) {
            Thread.onSpinWait();
        }
        // The click uses the row view captured before the refresh, so the rows already shown must
        // serve it.
        list.performItemClick(row, 0, 0);
        assertEquals("Antonio Cairoli", shadowOf(riders).getNextStartedActivity().getStringExtra("nome"));
        // Afterwards the refresh must still finish and swap in a new adapter.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != shown, 5_000));
    }

    @Test
    public void infoTabFollowsStatoClassAndStoredLanguage() {
        // commit stores Italian synchronously, before any rider screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("lingua", "ita").commit();

        // MXGP, stato 2: injury icon and the Italian injury text; no site, no holeshots.
        Riders_Act mxgp = openRiders(MXGP);
        // indexOf finds the rider by name, so the test does not depend on row order.
        Riderd_MX1_Act coldenhoff = Robolectric.buildActivity(Riderd_MX1_Act.class,
                TestHost.clickRow(mxgp, indexOf(mxgp, "Glenn Coldenhoff"))).setup().get();
        View info = tabView(coldenhoff, "tab1");
        assertEquals(View.VISIBLE, info.findViewById(R.id.inj).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tabr).getVisibility());
        assertEquals("Frattura della clavicola", TestHost.text(info, R.id.injst));
        assertEquals("TABELLA: 259#", TestHost.text(info, R.id.tab));
        // For this rider the website button gets no click listener, so tapping it starts nothing.
        assertFalse(info.findViewById(R.id.sitoo).hasOnClickListeners());
        assertEquals(2, ((FragmentTabHost) coldenhoff.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());

        // WMX, stato 1: the class's red plate, no website button, no palmares tab without palmares.
        Riders_Act wmx = openRiders(WMX);
        Riderd_MX1_Act vandeven = Robolectric.buildActivity(Riderd_MX1_Act.class,
                TestHost.clickRow(wmx, indexOf(wmx, "Nancy van de Ven"))).setup().get();
        info = tabView(vandeven, "tab1");
        assertEquals(R.drawable.tabrossawmx, TestHost.resId(info.findViewById(R.id.tabr)));
        assertEquals(View.GONE, info.findViewById(R.id.inj).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.sitoo).getVisibility());
        Riderd_MX1_Act papenmeier = Robolectric.buildActivity(Riderd_MX1_Act.class,
                TestHost.clickRow(wmx, indexOf(wmx, "Larissa Papenmeier"))).setup().get();
        // Only the info tab remains for this rider.
        assertEquals(1, ((FragmentTabHost) papenmeier.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
    }

    @Test
    public void riderSheetOpensFromTheSameExtras() {
        // Nothing starts Rider_Act: it gets the extras that Riders_Act sends to Riderd_MX1_Act.
        Intent sent = TestHost.clickRow(openRiders(EMX125), 0);
        // Copies every extra of the real intent and only changes the target class, so Rider_Act
        // reads exactly what Riders_Act sends.
        Intent intent = new Intent(sent).setClass(RuntimeEnvironment.getApplication(), Rider_Act.class);
        Rider_Act sheet = Robolectric.buildActivity(Rider_Act.class, intent).setup().get();
        View page = sheet.findViewById(R.id.scrool);
        assertEquals("Andrea Adamo", sheet.getTitle().toString());
        assertEquals("TAB: 80#", TestHost.text(page, R.id.tab));
        assertEquals("Andrea Adamo", TestHost.text(page, R.id.nomeP));
        assertEquals("Sciacca 20/02/2003", TestHost.text(page, R.id.nato));
        assertEquals("Husqvarna\nHusqvarna Junior Racing", TestHost.text(page, R.id.team));
        // On this sheet the gallery view acts as the website button: hidden for a rider without a
        // site, and shown with the button text for one with a site.
        assertEquals(View.GONE, page.findViewById(R.id.gallery).getVisibility());

        // A rider with a website gets the button.
        intent = new Intent(TestHost.clickRow(openRiders(MXGP), 0)).setClass(RuntimeEnvironment.getApplication(), Rider_Act.class);
        page = Robolectric.buildActivity(Rider_Act.class, intent).setup().get().findViewById(R.id.scrool);
        assertEquals(View.VISIBLE, page.findViewById(R.id.gallery).getVisibility());
        assertEquals("Official Website", TestHost.text(page, R.id.gallery));
    }

    /** MainActivity row → Session_Act → its riders row → Riders_Act with its list built. */
    private Riders_Act openRiders(int mainRow) {
        // Each step builds the next activity from the intent the previous row click produced, so
        // the navigation under test is the app's own.
        Session_Act session = Robolectric.buildActivity(Session_Act.class, TestHost.clickRow(main, mainRow)).setup().get();
        Riders_Act riders = Robolectric.buildActivity(Riders_Act.class, TestHost.clickRow(session, RIDERS_ROW)).setup().get();
        ListView list = riders.findViewById(R.id.LISTAPartitaM);
        // Asserts rather than returning on timeout, so a list that never fills fails here and not
        // in a confusing later check.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null, 5_000));
        return riders;
    }

    private static int indexOf(Activity activity, String name) {
        return indexOf((ListView) activity.findViewById(R.id.LISTAPartitaM), name);
    }

    private static int indexOf(ListView list, String name) {
        // Linear scan that builds each row view to read its name. It throws AssertionError naming
        // the rider when none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(TestHost.rowText(list, i, R.id.nome))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static View rowOf(ListView list, String name) {
        // Builds a fresh row view with no convertView, so no state from another row can carry
        // over.
        return list.getAdapter().getView(indexOf(list, name), null, list);
    }

    private static View tabView(Riderd_MX1_Act rider, String tag) {
        // Idles the main looper and runs pending fragment transactions, so a tab just selected has
        // its fragment and view before the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rider.getSupportFragmentManager().executePendingTransactions();
        return rider.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
