/*
 * Robolectric tests that drive Setting_Act through its radio buttons and check boxes and check
 * what each choice leaves behind. They look at the stored preference, MainActivity's static
 * fields, the state shown when settings reopen, isOnline's answer under shadowed network states,
 * and the riders' photo paths in the local database. Each test starts from TestHost.reset and a
 * fresh launch whose first sync has finished, so preferences and rider tables start from what that
 * sync wrote. The photo test relies on TestHost.waitFor to let the app's background work end
 * before it reads the database.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.RadioButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

    /**
     * The rider sets compared by versions() and photos(); order matters, since versions() returns
     * values in this order and index 3 is the last set, WMX.
     */
    private static final String[] PHOTO_SETS = {"MX1", "MX2", "MX3", "WMX"};

    private MainActivity main;

    @Before
    public void setUp() {
        // Robolectric keeps static fields such as MainActivity.prefs and the DatabaseManager
        // singleton between tests, so reset must come before launch.
        TestHost.reset();
        main = TestHost.launch();
    }

    @Test
    public void languageIsStoredAndShownAgain() {
        Setting_Act settings = TestHost.openSettings(main);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioEngl)).isChecked());

        // One click both renames the screen at once and stores "ita" under "lingua" and in
        // MainActivity.ling.
        settings.findViewById(R.id.radioItalia).performClick();
        assertEquals("Impostazioni", settings.getTitle().toString());
        assertEquals("ita", MainActivity.prefs.getString("lingua", ""));
        assertEquals("ita", MainActivity.ling);

        // A second Setting_Act, opened from the menu, proves the choice is read back from
        // preferences and not only held by the first instance.
        Setting_Act again = TestHost.openSettings(main);
        assertEquals("Impostazioni", again.getTitle().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radioItalia)).isChecked());
    }

    @Test
    public void networkChoiceIsHonouredByIsOnline() {
        // The host's phone is on mobile data, Wi-Fi off.
        Setting_Act settings = TestHost.openSettings(main);
        // The default choice is radioEntrambi, and under it the mobile connection alone is enough
        // for isOnline.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioEntrambi)).isChecked());
        assertTrue(main.isOnline());

        settings.findViewById(R.id.radioWifi).performClick();
        // With radioWifi chosen, mobile data alone no longer counts as online.
        assertFalse(main.isOnline());
        assertTrue(((RadioButton) TestHost.openSettings(main).findViewById(R.id.radioWifi)).isChecked());

        settings.findViewById(R.id.radioBanda).performClick();
        assertTrue(main.isOnline());
        // radioBanda accepted mobile; after the shadowed state flips to Wi-Fi only it reports
        // offline, so it counts the mobile connection only.
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, true);
        assertFalse(main.isOnline());

        settings.findViewById(R.id.radioEntrambi).performClick();
        assertTrue(main.isOnline());
        // Under radioEntrambi Wi-Fi alone was enough; with both types now disconnected isOnline
        // turns false.
        network(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(main.isOnline());
    }

    @Test
    public void notificationChoicesAreStoredAndShownAgain() {
        Setting_Act settings = TestHost.openSettings(main);
        CheckBox news = settings.findViewById(R.id.check7);
        CheckBox races = settings.findViewById(R.id.check8);
        assertTrue(news.isChecked());
        assertTrue(races.isChecked());

        // Both boxes start checked, so one click each turns them off; getBoolean's default of true
        // makes the asserts fail if nothing was written.
        news.performClick();
        races.performClick();
        assertFalse(MainActivity.prefs.getBoolean("not", true));
        assertFalse(MainActivity.prefs.getBoolean("notGara", true));
        assertFalse(MainActivity.agg1);
        assertFalse(MainActivity.agg2);

        Setting_Act again = TestHost.openSettings(main);
        assertFalse(((CheckBox) again.findViewById(R.id.check7)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check8)).isChecked());
    }

    @Test
    public void deviceFolderStoresPhotosThereAndRemoteRewritesThem() {
        // Must equal exactly what radioDev stores under "MyPref", trailing slash included.
        String folder = main.getFilesDir() + "/rider/";
        assertTrue(photos("MX1").get(0).startsWith("https://www.mx-results.example/motocross/images/"));
        // Snapshot taken before the switch; choosing device storage is expected to lower every
        // set's version by one, so the next refresh reloads riders.
        List<Integer> versions = versions();
        int withPhoto = 0;
        for (String set : PHOTO_SETS) {
            withPhoto += photos(set).size();
        }

        Setting_Act settings = TestHost.openSettings(main);
        settings.findViewById(R.id.radioDev).performClick();
        assertEquals(folder, MainActivity.prefs.getString("MyPref", ""));
        // Waits on WMX, the last set, for up to 20 s; then each set must be one lower, e.g. a
        // version of 7 becomes 6.
        assertTrue(TestHost.waitFor(() -> versions().get(3) == versions.get(3) - 1, 20_000));
        for (int i = 0; i < PHOTO_SETS.length; i++) {
            assertEquals(versions.get(i) - 1, (int) versions().get(i));
        }
        assertTrue(((RadioButton) TestHost.openSettings(main).findViewById(R.id.radioDev)).isChecked());

        // The next refresh loads the riders again and stores their photos through ImageManager.
        shadowOf(main).clickMenuItem(R.id.new_game);
        // The refresh shows a progress dialog; its closing marks the end of the reload.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(TestHost.waitFor(() -> !progress.isShowing(), 60_000));
        // After the reload the versions match the snapshot again, so the server's versions were
        // fetched back.
        assertEquals(versions, versions());
        List<String> stored = new ArrayList<>();
        for (String set : PHOTO_SETS) {
            stored.addAll(photos(set));
        }
        // As many stored photos as riders with photos before, each now a non-empty file inside the
        // chosen folder.
        assertEquals(withPhoto, stored.size());
        for (String path : stored) {
            assertTrue(path, path.startsWith(folder));
            assertTrue(path, new File(path).length() > 0);
        }

        settings.findViewById(R.id.radioRemote).performClick();
        // Choosing remote stores "nessuna"; the wait is on WMX, then every path of every set must
        // be a media URL and each former local file must be gone.
        assertEquals("nessuna", MainActivity.prefs.getString("MyPref", ""));
        assertTrue(TestHost.waitFor(() -> photos("WMX").get(0).startsWith("http"), 20_000));
        for (String set : PHOTO_SETS) {
            for (String path : photos(set)) {
                assertTrue(path, path.startsWith("http://media.example/motocross/images/"));
            }
        }
        for (String path : stored) {
            assertFalse(path, new File(path).exists());
        }
    }

    /**
     * Replaces the shadowed NetworkInfo for one connection type, with both the detailed and the
     * coarse state set to CONNECTED or DISCONNECTED.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The local versions of the rider sets, in PHOTO_SETS order. */
    private static List<Integer> versions() {
        List<Integer> out = new ArrayList<>();
        for (String set : PHOTO_SETS) {
            out.add(TestHost.version("Riders" + set));
        }
        return out;
    }

    /** The photo paths stored for a class's riders, those that have a photo. */
    private static List<String> photos(String set) {
        List<String> out = new ArrayList<>();
        // The finally pairs closeDatabase with the openDatabase in the try header even if reading
        // throws; the cursor itself is closed by try-with-resources.
        try (Cursor c = new DBConnect().getRiders(set, DatabaseManager.getInstance().openDatabase())) {
            while (c.moveToNext()) {
                String imm = c.getString(c.getColumnIndexOrThrow("imm"));
                // Riders whose "imm" is blank are left out, so the list holds only riders that
                // have a photo.
                if (!imm.trim().isEmpty()) {
                    out.add(imm);
                }
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return out;
    }
}
