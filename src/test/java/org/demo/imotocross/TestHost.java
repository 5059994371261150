package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.robolectric.Robolectric;

/**
 * The host's part shared by the tests and StartApp: resets the static state that Robolectric keeps
 * from one test to the next, launches MainActivity and waits for the app's own threads. It also
 * holds the small steps that the tests share: clicking list rows, reading texts, drawables and the
 * local versions of the synced sets, emptying a listed table and opening the settings.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Puts the app's static fields back as a fresh launch finds them. */
    public static void reset() {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity.valAsync = false;
        MainActivity.valErr = true;
        MainActivity.prefs = null;
        MainActivity.ling = "inglese";
        MainActivity.Networks = "Entrambi";
    }

    /** Launches MainActivity and lets its first sync against the stand-in server finish. */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForSync();
        return activity;
    }

    /** Waits for a sync (Carica, Refresh, Ora) that is starting or running to end; true when it has. */
    public static boolean waitForSync() {
        // No idling while waiting for the start: Carica's end runs on the main looper.
        long started = System.currentTimeMillis() + 10_000;
        while (!MainActivity.valAsync && System.currentTimeMillis() < started) {
            pause();
        }
        return waitFor(() -> !MainActivity.valAsync, 120_000);
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            pause();
        }
    }

    /** Clicks row pos of the list as the user does, with the row's view and item id. */
    public static void click(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
    }

    /** Clicks row pos of the list and returns the intent that the screen started (null for none). */
    public static Intent clickRow(Activity screen, ListView list, int pos) {
        click(list, pos);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Clicks row pos of the screen's R.id.LISTAPartitaM list and returns the intent it started. */
    public static Intent clickRow(Activity screen, int pos) {
        Intent intent = clickRow(screen, screen.findViewById(R.id.LISTAPartitaM), pos);
        assertNotNull(intent);
        return intent;
    }

    /** The text of the TextView id below parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id of the dialog. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id in row pos of the list. */
    public static String rowText(ListView list, int pos, int id) {
        return text(list.getAdapter().getView(pos, null, list), id);
    }

    /** The resource id of the view's drawable: 0 with no drawable, -1 for one not made from a resource. */
    public static int resId(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** The local version of a synced set. */
    public static int version(String set) {
        int v = new DBConnect().SelectVersion(set, DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        return v;
    }

    /** Lowers the local version of a set, as if the server had something new; returns it. */
    public static int lower(String set) {
        int v = version(set) - 1;
        new DBConnect().updateVers(v, set, DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        return v;
    }

    /**
     * On a screen that lists its table (R.id.LISTAPartitaM, message R.id.err hidden): empties the
     * table through empty, refreshes from the menu and checks that the message replaces the list.
     */
    public static void refreshEmptied(Activity screen, Consumer<SQLiteDatabase> empty, String message) {
        ListView list = screen.findViewById(R.id.LISTAPartitaM);
        TextView err = screen.findViewById(R.id.err);
        assertEquals(View.GONE, err.getVisibility());

        empty.accept(DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        shadowOf(screen).clickMenuItem(R.id.new_game);
        assertTrue(waitFor(() -> err.getVisibility() == View.VISIBLE, 5_000));
        assertEquals(message, err.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Opens Setting_Act from MainActivity's menu. */
    public static Setting_Act openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.sett);
        return Robolectric.buildActivity(Setting_Act.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
