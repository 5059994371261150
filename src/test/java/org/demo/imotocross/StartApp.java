package org.demo.imotocross;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: does the host's part (launches MainActivity, runs the main looper until
 * the first sync against the stand-in server is over) and prints the rows the main screen lists.
 * Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestHost.reset();
        MainActivity activity = TestHost.launch();

        ListView rows = activity.findViewById(R.id.LISTAPartitaM);
        ListAdapter adapter = rows.getAdapter();
        System.out.println("MainActivity shows " + adapter.getCount() + " rows:");
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView label = adapter.getView(i, null, rows).findViewById(R.id.SQCASA);
            System.out.println("  " + label.getText());
        }
    }
}
