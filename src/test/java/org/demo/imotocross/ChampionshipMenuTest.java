/*
 * Robolectric tests for the class menu reached from the main list, and for the race calendar it
 * opens. Each test starts from TestHost.launch, takes the Intent that a row click produces, and
 * builds the next screen from that Intent, so navigation is checked through the extras passed
 * along, chiefly tipo. Rows are compared by label text and by the resource id of their icon. A
 * stored language of ita switches labels and titles to Italian. Mobile and wifi marked
 * disconnected before launch leave the calendar with no local data.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ChampionshipMenuTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /** The resource id of the row's icon (R.id.imgsq_casa). */
    static int rowImage(ListView list, int pos) {
        // Builds a fresh row view from the adapter, as the list would on screen. TestHost then
        // reads the resource id of its icon, so icons compare as ints rather than as drawables.
        return TestHost.resId(list.getAdapter().getView(pos, null, list).findViewById(R.id.imgsq_casa));
    }

    /** Opens the class menu of the main screen's row. */
    static Session_Act openClass(MainActivity main, int row) {
        Intent intent = TestHost.clickRow(main, row);
        // setup drives the activity through create, start and resume, so its list is filled before
        // the caller reads it.
        return Robolectric.buildActivity(Session_Act.class, intent).setup().get();
    }

    private static void assertRows(ListView list, String[] labels, int[] icons) {
        // The count is checked first, so a missing or extra row fails before the per-row checks.
        // labels and icons are parallel arrays indexed alike.
        assertEquals(labels.length, list.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], TestHost.rowText(list, i, R.id.SQCASA));
            assertEquals(icons[i], rowImage(list, i));
        }
    }

    @Test
    public void classMenuForEachClass() {
        MainActivity main = TestHost.launch();
        // These four arrays are parallel: index i holds main row i's tipo extra, title and header
        // drawable. The loop bound of 8 covers only the class rows of the main list.
        String[] tipo = {"MX1", "MX2", "WMX", "MX3", "250", "65", "85", "2t"};
        String[] title = {"Menu MXGP", "Menu MX2", "Menu WMX", "Menu EMX125", "Menu EMX250", "Menu EMX65",
                "Menu EMX85", "Menu EMX2t"};
        int[] header = {R.drawable.sfondomx1, R.drawable.sfondomx2, R.drawable.sfondowmx, R.drawable.sfondomx3,
                R.drawable.sfondoemx250, R.drawable.sfondoemx65, R.drawable.sfondoemx85, R.drawable.sfondoemx2t};
        String[] labels = {"Calendar", "Riders", "World Championship Classification", "Manufacturers Classification"};
        int[] icons = {R.drawable.calend, R.drawable.ride, R.drawable.riderclas, R.drawable.costrutto};
        Class<?>[] screens = {Calendario_Act.class, Riders_Act.class, Class_Act.class, ClassMoto_Act.class};
        for (int i = 0; i < 8; i++) {
            Session_Act session = openClass(main, i);
            assertEquals(tipo[i], session.getIntent().getStringExtra("tipo"));
            assertEquals(title[i], session.getTitle().toString());
            ImageView im = session.findViewById(R.id.imageView1);
            // Compares the header background by the resource id that Robolectric records for the
            // drawable it was created from.
            assertEquals(header[i], shadowOf(im.getBackground()).getCreatedFromResId());

            // Class 65 has no riders row: the rows after it move up by one.
            int[] entries = tipo[i].equals("65") ? new int[] {0, 2, 3} : new int[] {0, 1, 2, 3};
            ListView menu = session.findViewById(R.id.LISTAPartitaM);
            // entries maps each on-screen position to an index into labels, icons and screens. For
            // 65 it is {0, 2, 3}, so position 1 expects the rider classification label and
            // Class_Act.
            assertEquals(entries.length, menu.getAdapter().getCount());
            for (int pos = 0; pos < entries.length; pos++) {
                assertEquals(labels[entries[pos]], TestHost.rowText(menu, pos, R.id.SQCASA));
                assertEquals(icons[entries[pos]], rowImage(menu, pos));
                // Every row must start its screen with the same tipo, so the class chosen on the
                // main screen carries on to the next screen.
                Intent next = TestHost.clickRow(session, menu, pos);
                assertEquals(screens[entries[pos]].getName(), next.getComponent().getClassName());
                assertEquals(tipo[i], next.getStringExtra("tipo"));
            }
        }
    }

    @Test
    public void classMenuAndCalendarFollowTheStoredLanguage() {
        MainActivity main = TestHost.launch();
        // commit writes synchronously, so every screen built after this line reads ita.
        main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("lingua", "ita").commit();

        Session_Act mxgp = openClass(main, 0);
        ListView menu = mxgp.findViewById(R.id.LISTAPartitaM);
        assertRows(menu, new String[] {"Calendario", "Scheda Piloti", "Classifica Piloti", "Classifica Costruttori"},
                new int[] {R.drawable.calend, R.drawable.ride, R.drawable.riderclas, R.drawable.costrutto});
        Intent toCalendar = TestHost.clickRow(mxgp, menu, 0);
        Calendario_Act calendar = Robolectric.buildActivity(Calendario_Act.class, toCalendar).setup().get();
        // The calendar's title follows the same stored preference as the menu.
        assertEquals("Calendario Gare", calendar.getTitle().toString());

        // Main row 5 is class 65. In Italian too its riders row is absent, so three rows remain.
        Session_Act emx65 = openClass(main, 5);
        assertRows(emx65.findViewById(R.id.LISTAPartitaM),
                new String[] {"Calendario", "Classifica Piloti", "Classifica Costruttori"},
                new int[] {R.drawable.calend, R.drawable.riderclas, R.drawable.costrutto});
    }

    @Test
    public void calendarListsTheEventsAndOpensOne() {
        MainActivity main = TestHost.launch();
        Session_Act session = openClass(main, 0);
        Intent toCalendar = TestHost.clickRow(session, 0);
        Calendario_Act calendar = Robolectric.buildActivity(Calendario_Act.class, toCalendar).setup().get();
        assertEquals("Race Calendar", calendar.getTitle().toString());
        // err stays hidden while the calendar has rows to show.
        assertEquals(View.GONE, calendar.findViewById(R.id.err).getVisibility());

        ListView list = calendar.findViewById(R.id.LISTAPartitaM);
        // MX1 has nine events. Each row joins date and event name with a newline and shows the
        // flag of the event's country.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("2026-10-04\nMXGP of Patagonia-Argentina", TestHost.rowText(list, 0, R.id.SQCASA));
        assertEquals(R.drawable.argentina, rowImage(list, 0));
        assertEquals("2027-04-04\nMotocross of Nations", TestHost.rowText(list, 8, R.id.SQCASA));
        assertEquals(R.drawable.francia, rowImage(list, 8));

        // Row 1 is the second event. Its intent carries the class, the row index as the int extra
        // gara, name and circuit, the date, the programme times joined by ';', and the weather and
        // circuit image addresses.
        Intent event = TestHost.clickRow(calendar, list, 1);
        assertEquals(RG_Act1.class.getName(), event.getComponent().getClassName());
        assertEquals("MX1", event.getStringExtra("tipo"));
        assertEquals(1, event.getIntExtra("gara", -1));
        assertEquals("MXGP of Spain\nCircuito de Arroyomolinos", event.getStringExtra("circ"));
        assertEquals("2026-10-18", event.getStringExtra("data"));
        assertEquals("13:10;16:10", event.getStringExtra("progr"));
        assertEquals("https://www.mx-results.example/motocross/meteo.php?loc=arroyomolinos",
                event.getStringExtra("meteo"));
        assertEquals("https://www.mx-results.example/motocross/images/circuiti/arroyomolinos.png",
                event.getStringExtra("imm"));
    }

    @Test
    public void calendarWithNoLocalDataShowsAMessage() {
        // A first launch with no network: the sync stops before loading anything.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are reported disconnected before launch, so neither type can count
        // as a connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity main = TestHost.launch();
        // Row 1 is MX2. With nothing stored locally, the calendar shows err with its message and
        // hides the list.
        Session_Act session = openClass(main, 1);
        Intent toCalendar = TestHost.clickRow(session, 0);
        Calendario_Act calendar = Robolectric.buildActivity(Calendario_Act.class, toCalendar).setup().get();

        TextView err = calendar.findViewById(R.id.err);
        assertEquals(View.VISIBLE, err.getVisibility());
        assertEquals("Non sono presenti dati locali per questa classifica", err.getText().toString());
        assertEquals(View.GONE, calendar.findViewById(R.id.LISTAPartitaM).getVisibility());
    }
}
