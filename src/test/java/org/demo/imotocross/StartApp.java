package org.demo.imotocross;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: does the host's part (launches MainActivity, runs the main looper until
 * the first sync against the stand-in server is over) and prints the rows the main screen lists.
 * Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long started = System.currentTimeMillis() + 10_000;
        while (!MainActivity.valAsync && System.currentTimeMillis() < started) {
            Thread.sleep(50);
        }
        long end = System.currentTimeMillis() + 120_000;
        while (MainActivity.valAsync && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = activity.findViewById(R.id.LISTAPartitaM);
        ListAdapter adapter = rows.getAdapter();
        System.out.println("MainActivity shows " + adapter.getCount() + " rows:");
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView label = adapter.getView(i, null, rows).findViewById(R.id.SQCASA);
            System.out.println("  " + label.getText());
        }
    }
}
