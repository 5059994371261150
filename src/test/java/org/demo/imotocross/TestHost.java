package org.demo.imotocross;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.demo.db.DatabaseManager;
import org.robolectric.Robolectric;

/**
 * The host's part shared by the tests and StartApp: resets the static state that Robolectric keeps
 * from one test to the next, launches MainActivity and waits for the app's own threads.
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

    /** Waits for a sync (Carica or Refresh) that is starting or running to end. */
    public static void waitForSync() {
        // No idling while waiting for the start: Carica's end runs on the main looper.
        long started = System.currentTimeMillis() + 10_000;
        while (!MainActivity.valAsync && System.currentTimeMillis() < started) {
            pause();
        }
        waitFor(() -> !MainActivity.valAsync, 120_000);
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

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
