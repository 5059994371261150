/*
 * Robolectric tests for the main screen and the sync it runs against the server's data. They cover
 * the menu rows, the first launch filling every listed table and storing today's date, the store
 * prompt when the installed version code is below the server's, a refresh that reloads only sets
 * whose server version is newer, the rule for when a later launch syncs, the no-network toast, and
 * the external rows. Each helper pairs a DatabaseManager open with a close, so the shared count
 * ends where it began. tearDown restores the default time zone that one test changes.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the expected labels in adapter order. Tests address rows by index: 9 is live
     * timing, and 12 and 14 to 16 are external links.
     */
    private static final String[] ROWS = {"MXGP", "MX2", "WMX", "EMX125", "EMX250", "EMX65", "EMX85",
        "EMX2T", "MXON", "Live-Timing", "News", "YouTube", "MXGP-TV", "Circuiti", "Facebook", "Twitter",
        "Instagram"};

    /** Every local table a screen reads that the first sync fills. */
    private static final String[] SYNCED_TABLES = {
        "CalendarioMX1", "CalendarioMX2", "CalendarioMX3", "CalendarioWMX", "Calendario250",
        "Calendario2t", "Calendario65", "Calendario85",
        "ClassificaMX1", "ClassificaMX2", "ClassificaMX3", "ClassificaWMX", "Classifica250",
        "Classifica2t", "Classifica65", "Classifica85",
        "classifica_moto_MX1", "classifica_moto_MX2", "classifica_moto_MX3", "classifica_moto_WMX",
        "classifica_moto_250", "classifica_moto_2t", "classifica_moto_65", "classifica_moto_85",
        "risultati_gare_MX1", "risultati_gare_MX2", "risultati_gare_MX3", "risultati_gare_WMX",
        "risultati_gare_250", "risultati_gare_2t", "risultati_gare_65", "risultati_gare_85",
        "RidersMX1", "RidersMX2", "RidersMX3", "RidersWMX", "Riders250", "Riders2t", "Riders65",
        "Riders85", "HoleshotMX1", "HoleshotMX2", "ClassificaMXON", "CalendarioMXON", "NewsMX1",
        "NewsMX1_inglese", "News_france", "VideoMX1", "versioni", "data"};

    private final DBConnect db = new DBConnect();
    /**
     * The default time zone before the test. One test replaces it, and tearDown puts it back so
     * later tests see the original.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        TestHost.reset();
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startShowsTheMenuAndFirstSyncFillsEveryTable() {
        MainActivity activity = TestHost.launch();

        ListView list = activity.findViewById(R.id.LISTAPartitaM);
        assertEquals(ROWS.length, list.getAdapter().getCount());
        for (int i = 0; i < ROWS.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(ROWS[i], TestHost.text(row, R.id.SQCASA));
            assertNotNull(ROWS[i], ((ImageView) row.findViewById(R.id.imgsq_casa)).getDrawable());
        }
        assertEquals(R.drawable.mx125, ChampionshipMenuTest.rowImage(list, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        for (String table : SYNCED_TABLES) {
            // Each table must hold at least one row, and the failure message names the table that
            // is empty.
            assertTrue(table + " is empty", rows(table) > 0);
        }
        // The first element of the stored date row is the day, in the same dd-MM-yyyy form as
        // today().
        assertEquals(today(), storedDate().get(0));
    }

    @Test
    public void storePromptOnlyWhenTheServerVersionIsAboveTheInstalledOne() {
        MainActivity current = TestHost.launch();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .versionCode = 308;
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store intent can arrive after setup returns, so the test waits for it.
        assertTrue(TestHost.waitFor(() -> shadowOf(old).peekNextStartedActivity() != null, 10_000));

        Intent store = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.demo.imotocross",
                store.getDataString());
        // The outdated launch finishes itself once it has opened the store page.
        assertTrue(old.isFinishing());
        // The server's 309 equals the installed version: that launch (checked long before) stays.
        assertNull(shadowOf(current).peekNextStartedActivity());
        assertFalse(current.isFinishing());
    }

    @Test
    public void refreshFromTheMenuLoadsOnlyTheSetsWhoseServerVersionIsNewer() {
        MainActivity activity = TestHost.launch();
        // Holding one open keeps the same connection, so total_changes() counts every write.
        SQLiteDatabase held = DatabaseManager.getInstance().openDatabase();
        // Storing yesterday lets the check below see the date move to today after refresh.
        storeDate(yesterday(), "9:5");
        List<Integer> versions = versions();
        // total_changes counts the rows changed on this connection since it opened. The difference
        // across refresh isolates the writes that refresh made.
        long before = totalChanges(held);

        refresh(activity);
        // Nothing new on the server: no set is loaded again, only the date row is written.
        assertEquals(1, totalChanges(held) - before);
        assertEquals(versions, versions());
        assertEquals(today(), storedDate().get(0));

        int news = firstId("NewsMX1");
        int france = firstId("News_france");
        int server = TestHost.version("NewsMX1");
        // Lowering the local version of NewsMX1 makes the server's version newer, so only that set
        // reloads. Its smallest id grows, News_france's stays the same, and the local version
        // returns to the server's value read just before.
        TestHost.lower("NewsMX1");
        refresh(activity);
        assertTrue(firstId("NewsMX1") > news);
        assertEquals(france, firstId("News_france"));
        assertEquals(server, TestHost.version("NewsMX1"));
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void laterLaunchSyncsAfterMoreThanTwoHoursOrOnAnEarlierDay() {
        // A zone where it is now midday, so "three hours earlier" is still today whenever this runs.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 12 minus the UTC hour. For example, UTC 20 gives GMT-08:00, where the hour
        // is 12, so hour - 3 is 9 and never drops below zero.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        TestHost.launch();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // With local 12:40, a load at 9:59 was over two hours ago and syncs. A load at 12:0 was
        // under two hours ago and does not. The same time yesterday syncs because the day differs.
        // Times use unpadded h:m, like the stored ones.
        assertTrue(launchSyncsAfter(today(), (hour - 3) + ":59"));
        assertFalse(launchSyncsAfter(today(), hour + ":0"));
        assertTrue(launchSyncsAfter(yesterday(), hour + ":0"));
    }

    @Test
    public void syncWithoutNetworkSaysSoAndKeepsTheStoredDate() {
        TestHost.launch();
        storeDate(yesterday(), "9:5");
        int lowered = TestHost.lower("NewsMX1");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The missing connection is reported by a toast, and up to sixty seconds are allowed for
        // it.
        assertTrue(TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 60_000));

        assertEquals("Non risulti connesso ad internet quindi i dati che visualizzerai saranno quelli "
                + "salvati nella memoria locale", ShadowToast.getTextOfLatestToast());
        // Neither the date nor the lowered version changes, so nothing was loaded.
        assertEquals(yesterday(), storedDate().get(0));
        assertEquals(lowered, TestHost.version("NewsMX1"));
    }

    @Test
    public void externalRowsSendTheirAddresses() {
        MainActivity activity = TestHost.launch();
        ListView list = activity.findViewById(R.id.LISTAPartitaM);
        int[] rows = {12, 14, 15, 16};
        String[] links = {"http://www.mxgp-tv.com", "http://www.facebook.com/mxgp/", "http://twitter.com/MXGP",
            "http://www.instagram.com/mxgp/"};
        for (int i = 0; i < rows.length; i++) {
            // Each link row opens its web address through an ACTION_VIEW intent.
            Intent sent = TestHost.clickRow(activity, list, rows[i]);
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(links[i], sent.getDataString());
        }
    }

    /** Stores a last-load time, lowers one set and launches again: true when that launch synced. */
    private boolean launchSyncsAfter(String date, String time) {
        storeDate(date, time);
        int lowered = TestHost.lower("NewsMX1");
        // This is the latest dialog before the launch. If the launch shows none of its own, it
        // stays the latest, meaning no sync started.
        Dialog earlier = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Carica shows this launch's own progress dialog as it starts and closes it when it ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        // No new dialog appeared, so the launch did not sync and the lowered version must be
        // untouched.
        if (progress == earlier) {
            assertEquals(lowered, TestHost.version("NewsMX1"));
            return false;
        }
        // Once the progress dialog closes, the set must have been reloaded and today's date
        // stored.
        assertTrue(TestHost.waitFor(() -> !progress.isShowing(), 60_000));
        assertTrue(TestHost.version("NewsMX1") > lowered);
        assertEquals(today(), storedDate().get(0));
        return true;
    }

    private static void refresh(MainActivity activity) {
        // new_game is the refresh item of the options menu.
        shadowOf(activity).clickMenuItem(R.id.new_game);
        // Refresh closes the progress dialog that the menu item shows when it has finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.waitFor(() -> !progress.isShowing(), 60_000));
    }

    private static String today() {
        // Uses the stored date's dd-MM-yyyy pattern in the current default zone, which one test
        // changes.
        return new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
    }

    private static String yesterday() {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries into month and year, so on the first of a month this gives the last
        // day of the month before.
        c.add(Calendar.DATE, -1);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    private void storeDate(String date, String time) {
        // The open is closed straight after the write, so this helper leaves the open count as it
        // found it.
        db.updateData(date, time, DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
    }

    private ArrayList<String> storedDate() {
        ArrayList<String> data = db.getData(DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        return data;
    }

    private List<Integer> versions() {
        List<Integer> out = new ArrayList<>();
        try (Cursor c = DatabaseManager.getInstance().openDatabase()
                .rawQuery("SELECT valore FROM versioni ORDER BY nome_vers", null)) {
            while (c.moveToNext()) {
                out.add(c.getInt(0));
            }
        } finally {
            // The close sits in finally, so a failed query still releases its open.
            DatabaseManager.getInstance().closeDatabase();
        }
        return out;
    }

    /** The smallest row id of an autoincrement table: it grows whenever the set is loaded again. */
    private static int firstId(String table) {
        // The table name is concatenated into the SQL, and callers here pass only literal names.
        return number("SELECT min(id) FROM " + table);
    }

    private static int rows(String table) {
        return number("SELECT count(*) FROM " + table);
    }

    private static long totalChanges(SQLiteDatabase held) {
        // This runs on the held connection instead of a new open, because total_changes is counted
        // per connection.
        try (Cursor c = held.rawQuery("SELECT total_changes()", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static int number(String sql) {
        try (Cursor c = DatabaseManager.getInstance().openDatabase().rawQuery(sql, null)) {
            // An aggregate query returns one row even on an empty table. count gives 0 there, and
            // getInt reads a null min(id) as 0.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
