/*
 * Robolectric tests for the event screen RG_Act1, reached through the main list, the class menu
 * and the calendar by the helpers here. RG_Act1 holds a FragmentTabHost whose tabs are tagged tab1
 * to tab8. The tests read tab titles from the indicator views, switch tabs, take the current
 * fragment's view, and wait for its list to be filled. Result rows are checked as position, name
 * and time or points. A row click opens a detail dialog, and the options menu offers holeshots and
 * weather where the class has them. A stored language of ita switches the dialog's labels.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /** From the main screen: class row, its calendar, event row; returns the event screen. */
    static RG_Act1 openEvent(int classRow, int eventRow) {
        // Each call launches a fresh main screen. Use the overload below to reuse one, for example
        // after storing the language.
        return openEvent(TestHost.launch(), classRow, eventRow);
    }

    static RG_Act1 openEvent(MainActivity main, int classRow, int eventRow) {
        Session_Act session = ChampionshipMenuTest.openClass(main, classRow);
        // Row 0 of every class menu is the calendar.
        Intent toCalendar = TestHost.clickRow(session, 0);
        Calendario_Act calendar = Robolectric.buildActivity(Calendario_Act.class, toCalendar).setup().get();
        Intent toEvent = TestHost.clickRow(calendar, eventRow);
        return Robolectric.buildActivity(RG_Act1.class, toEvent).setup().get();
    }

    /** The titles of the tabs, in the order they were added (tags tab1..tab8). */
    private static List<String> tabTitles(RG_Act1 event) {
        FragmentTabHost host = event.findViewById(android.R.id.tabhost);
        List<String> titles = new ArrayList<>();
        // Every tag up to tab8 is probed. An absent tag gives null and is skipped, so titles come
        // out in tag order and only for tabs that exist.
        for (int i = 1; i <= 8; i++) {
            TabHost.TabSpec spec = shadowOf(host).getSpecByTag("tab" + i);
            if (spec != null) {
                titles.add(TestHost.text(shadowOf(spec).getIndicatorAsView(), R.id.titolo));
            }
        }
        return titles;
    }

    /** Switches to the tab and returns its fragment's view. */
    private static View showTab(RG_Act1 event, int tab) {
        FragmentTabHost host = event.findViewById(android.R.id.tabhost);
        host.setCurrentTab(tab);
        TestHost.waitFor(() -> true, 0);
        // The fragment is looked up by the current tab's tag, which is the same tag
        // FragmentTabHost gives the fragment when it adds it for that tab.
        return event.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
    }

    /** Switches to a list tab and waits for its rows. */
    private static ListView showList(RG_Act1 event, int tab) {
        ListView list = showTab(event, tab).findViewById(R.id.LISTAqualif);
        // The adapter is still null until the tab's rows arrive. The test waits up to ten seconds
        // for it and fails if it never appears.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null, 10_000));
        return list;
    }

    /** The texts of a row of text_classifica: position, name, time or points. */
    private static List<String> row(ListView list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        List<String> texts = new ArrayList<>();
        // The ids are read in this fixed order, so each row compares against a list of position,
        // name, then time or points.
        for (int id : new int[] {R.id.POS, R.id.SQCASA, R.id.SQPTI}) {
            texts.add(TestHost.text(row, id));
        }
        return texts;
    }

    private static Dialog clickResult(ListView list, int pos) {
        TestHost.click(list, pos);
        // The click's dialog is the latest one Robolectric recorded, and it must already be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The message of a session tab without results. */
    private static String noResults(RG_Act1 event, int tab) {
        View view = showTab(event, tab);
        TextView err = view.findViewById(R.id.err);
        // A session without results shows err and hides the list. The wait covers the tab's load,
        // which finishes after the switch.
        assertTrue(TestHost.waitFor(() -> err.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, view.findViewById(R.id.LISTAqualif).getVisibility());
        return err.getText().toString();
    }

    @Test
    public void eventShowsInfoResultsAndClassTabs() {
        // Class row 0 is MXGP and event row 0 is its first event. That event has results for
        // qualifying, both races and points, so it shows five tabs.
        RG_Act1 event = openEvent(0, 0);
        assertEquals("MXGP of Patagonia-Argentina", event.getTitle().toString());
        assertEquals(Arrays.asList("Info", "Qualif.", "Race 1", "Race 2", "Class"), tabTitles(event));

        View info = showTab(event, 0);
        assertEquals("Hard-pack track on the banks of the Limay river, 1.750 m long, with a long start straight "
                + "and fast sweeping turns.", TestHost.text(info, R.id.textView1));
        ImageView circuit = info.findViewById(R.id.imagecirc);
        assertTrue(TestHost.waitFor(() -> circuit.getDrawable() != null, 10_000));
        // A width of 200 shows that the circuit image was decoded into a bitmap, not merely that
        // some drawable was set.
        assertEquals(200, ((BitmapDrawable) circuit.getDrawable()).getBitmap().getWidth());

        ListView qualif = showList(event, 1);
        assertEquals(11, qualif.getAdapter().getCount());
        assertEquals(Arrays.asList("1. ", "Antonio Cairoli", "1:44.891"), row(qualif, 0));
        assertEquals(R.drawable.italia, ChampionshipMenuTest.rowImage(qualif, 0));
        // Tab 3 is Race 2, and its second row is checked here.
        assertEquals(Arrays.asList("2. ", "Tim Gajser", "39:38.268"), row(showList(event, 3), 1));

        ListView race1 = showList(event, 2);
        assertEquals(Arrays.asList("1. ", "Jeffrey Herlings", "39:20.256"), row(race1, 0));
        assertEquals(R.drawable.olanda, ChampionshipMenuTest.rowImage(race1, 0));
        Dialog winner = clickResult(race1, 0);
        assertEquals("Position: 1", TestHost.text(winner, R.id.posizione));
        assertEquals("Rider: Jeffrey Herlings,84", TestHost.text(winner, R.id.pilota));
        assertEquals("Federation: KNMV", TestHost.text(winner, R.id.feder));
        assertEquals("Bike: KTM", TestHost.text(winner, R.id.moto));
        assertEquals("Total Time: 39:20.256", TestHost.text(winner, R.id.tempotot));
        assertEquals("Laps: 22", TestHost.text(winner, R.id.giri));
        assertEquals("BestLap: 1:45.430", TestHost.text(winner, R.id.BL));
        // The leader's dialog hides the gap line. From position 2 on it is visible. With only one
        // rider ahead, the gap to the leader and the gap to the previous rider are equal, +12.223
        // each.
        assertEquals(View.GONE, winner.findViewById(R.id.distP).getVisibility());
        Dialog second = clickResult(race1, 1);
        assertEquals("Position: 2", TestHost.text(second, R.id.posizione));
        assertEquals(View.VISIBLE, second.findViewById(R.id.distP).getVisibility());
        assertEquals("Gap to leader: +12.223", TestHost.text(second, R.id.distP));
        assertEquals("Gap to previous: +12.223", TestHost.text(second, R.id.distPos));

        // The event's points: both races of this round, highest sum first.
        ListView points = showList(event, 4);
        // Points are shown as "a + b=sum" from the two races. 25 + 25=50 ranks above 22 + 22=44.
        assertEquals(Arrays.asList("1. ", "Jeffrey Herlings", "25 + 25=50"), row(points, 0));
        assertEquals(Arrays.asList("2. ", "Tim Gajser", "22 + 22=44"), row(points, 1));
        assertEquals(R.drawable.olanda, ChampionshipMenuTest.rowImage(points, 0));
    }

    @Test
    public void resultDialogFollowsTheStoredLanguage() {
        MainActivity main = TestHost.launch();
        // The language is stored before openEvent builds the event screen, so the dialog built
        // later reads ita.
        main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("lingua", "ita").commit();
        RG_Act1 event = openEvent(main, 0, 0);

        // Tab 2 is Race 1 and row 1 is the runner-up. The labels change language while the values,
        // such as the gap, stay as given.
        Dialog second = clickResult(showList(event, 2), 1);
        assertEquals("Posizione: 2", TestHost.text(second, R.id.posizione));
        assertEquals("Pilota: Tim Gajser,243", TestHost.text(second, R.id.pilota));
        assertEquals("Federazione: AMZS", TestHost.text(second, R.id.feder));
        assertEquals("Tempo Totale: 39:32.479", TestHost.text(second, R.id.tempotot));
        assertEquals("Giri: 22", TestHost.text(second, R.id.giri));
        assertEquals("Distanza dal Primo: +12.223", TestHost.text(second, R.id.distP));
        assertEquals("Distanza dal Precedente: +12.223", TestHost.text(second, R.id.distPos));
    }

    @Test
    public void sessionsWithoutResultsShowCircuitDateAndStartTime() {
        // MXGP of Belgium is still to be raced; its programme gives the start times of both races.
        MainActivity main = TestHost.launch();
        // Event row 5 is not yet raced. Its tabs stop at Race 2 and have no Class tab.
        RG_Act1 event = openEvent(main, 0, 5);
        assertEquals(Arrays.asList("Info", "Qualif.", "Race 1", "Race 2"), tabTitles(event));
        // The qualifying message has no time. Each race message adds its start time from the
        // programme, after a blank line, followed by GMT.
        assertEquals("MXGP of Belgium\nLommel Sand Circuit:2026-12-20", noResults(event, 1));
        assertEquals("MXGP of Belgium\nLommel Sand Circuit:2026-12-20\n\n13:10 GMT", noResults(event, 2));
        assertEquals("MXGP of Belgium\nLommel Sand Circuit:2026-12-20\n\n16:10 GMT", noResults(event, 3));

        // The WMX calendar has no programme, so no time is shown.
        RG_Act1 wmx = openEvent(main, 2, 3);
        // Class row 2 is WMX, and tab 2 is its Race 1. It shows circuit and date only.
        assertEquals("WMX of Belgium\nLommel Sand Circuit:2026-12-20", noResults(wmx, 2));
    }

    @Test
    public void lastMxgpEventShowsTheNationsStandings() {
        RG_Act1 event = openEvent(0, 8);
        assertEquals(Arrays.asList("Info", "Qualif.", "Race 1", "Race 2", "Class"), tabTitles(event));
        FragmentTabHost host = event.findViewById(android.R.id.tabhost);
        // This last event has a tab8, shown at index 4 under the title Class. Its menu has no
        // holeshot item, only weather.
        assertNotNull(shadowOf(host).getSpecByTag("tab8"));
        Menu menu = shadowOf(event).getOptionsMenu();
        assertNull(menu.findItem(R.id.hole));
        assertNotNull(menu.findItem(R.id.meteo));

        ListView nations = showList(event, 4);
        // Tab index 4 lists the nations here: six of them, each with a flag icon and a total.
        assertEquals(6, nations.getAdapter().getCount());
        assertEquals(Arrays.asList("1. ", "Italia", "15"), row(nations, 0));
        assertEquals(R.drawable.italia, ChampionshipMenuTest.rowImage(nations, 0));

        TestHost.click(nations, 0);
        // The detail is a dialog fragment, so it is found among the fragment manager's fragments
        // rather than through ShadowDialog.
        TestHost.waitFor(() -> true, 0);
        DialogMXON dialog = (DialogMXON) event.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogMXON).findFirst().get();
        assertEquals("1. Italia : 15", shadowOf(dialog.getDialog()).getTitle().toString());
        ListView riders = dialog.getDialog().findViewById(R.id.LISTAPartitaM);
        assertEquals(6, riders.getAdapter().getCount());
        View first = riders.getAdapter().getView(0, null, riders);
        // Each rider row fills POS, SQCASA with race and rider, and SQPTI with the bike.
        assertEquals("2 .", TestHost.text(first, R.id.POS));
        assertEquals("Race 1 Antonio Cairoli", TestHost.text(first, R.id.SQCASA));
        assertEquals("KTM", TestHost.text(first, R.id.SQPTI));
        // The result that does not count is shown in red.
        TextView dropped = riders.getAdapter().getView(1, null, riders).findViewById(R.id.SQCASA);
        assertEquals("Race 1 Bernardini Samuele", dropped.getText().toString());
        // The second row is the result that does not count toward the nation's total, drawn red.
        // The first row is checked to be not red.
        assertEquals(Color.RED, dropped.getCurrentTextColor());
        assertTrue(Color.RED != ((TextView) first.findViewById(R.id.SQCASA)).getCurrentTextColor());
    }

    @Test
    public void menuOpensHoleshotsAndWeather() {
        MainActivity main = TestHost.launch();
        RG_Act1 event = openEvent(main, 0, 0);
        // MXGP events carry the holeshot item.
        assertNotNull(shadowOf(event).getOptionsMenu().findItem(R.id.hole));

        shadowOf(event).clickMenuItem(R.id.hole);
        Dialog holeshot = ShadowDialog.getLatestDialog();
        assertTrue(holeshot.isShowing());
        assertEquals("Holeshot", shadowOf(holeshot).getTitle().toString());
        // The dialog opens before its text arrives. The wait ends once the holeshot text is not
        // empty.
        assertTrue(TestHost.waitFor(() -> TestHost.text(holeshot, R.id.hole).length() > 0, 10_000));
        // Each race line gives the rider number, #, then the name. The races are separated by a
        // blank line.
        assertEquals("Race 1: 84# Jeffrey Herlings\n\nRace 2: 243# Tim Gajser", TestHost.text(holeshot, R.id.hole));

        shadowOf(event).clickMenuItem(R.id.meteo);
        Intent weather = shadowOf(event).getNextStartedActivity();
        assertEquals(MeteoAct.class.getName(), weather.getComponent().getClassName());
        // The weather screen gets gara as a string, while the calendar passes it to the event
        // screen as an int extra.
        assertEquals("1", weather.getStringExtra("gara"));
        assertEquals("https://www.mx-results.example/motocross/meteo.php?loc=neuquen", weather.getStringExtra("meteo"));

        // Holeshots are kept for MXGP and MX2 only: a WMX event has the weather item alone.
        Menu menu = shadowOf(openEvent(main, 2, 0)).getOptionsMenu();
        // Class row 2, WMX, gets only the weather item.
        assertNull(menu.findItem(R.id.hole));
        assertNotNull(menu.findItem(R.id.meteo));
    }
}
