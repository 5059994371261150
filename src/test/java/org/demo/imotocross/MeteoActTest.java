/*
 * Checks the weather screen reached from an event's weather menu item. MeteoAct reads the forecast
 * address from the intent's "meteo" extra, fetches it on a background thread and then fills a
 * header and a twelve-row list. Tests poll because the result arrives off the main thread. Refresh
 * must swap in a new adapter. A fetch that yields nothing, or cannot connect, must leave the
 * activity open with the list and header hidden.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeteoActTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /** The intent that the first MXGP event (Neuquen) sends from its weather menu item. */
    private static Intent weatherIntent() {
        // The intent comes from clicking the real menu item, so the test also covers which address
        // the event screen puts in the extra.
        RG_Act1 event = EventTest.openEvent(0, 0);
        shadowOf(event).clickMenuItem(R.id.meteo);
        return shadowOf(event).getNextStartedActivity();
    }

    private static int background(View view) {
        // Gives the drawable resource the background was inflated from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** True while the activity's fetch thread is still running. */
    private static boolean fetching() {
        // Scans every live thread's stack for a frame whose class name starts with MeteoAct$,
        // which is how the fetch thread is recognised without holding a reference to it.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MeteoAct.class.getName() + "$")));
    }

    @Test
    public void weatherShowsTheEventForecast() {
        Intent intent = weatherIntent();
        assertEquals("https://www.mx-results.example/motocross/meteo.php?loc=neuquen", intent.getStringExtra("meteo"));
        MeteoAct meteo = Robolectric.buildActivity(MeteoAct.class, intent).setup().get();
        ListView list = meteo.findViewById(R.id.listView1);
        // The list has no adapter until the fetch has finished, so the test waits up to 10 seconds
        // for one before reading the screen.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null, 10_000));

        View screen = meteo.getWindow().getDecorView();
        assertEquals("Thursday 01 10 2026", TestHost.text(screen, R.id.days));
        assertEquals("23km/h", TestHost.text(screen, R.id.w));
        assertEquals("19°", TestHost.text(screen, R.id.high));
        assertEquals("63%", TestHost.text(screen, R.id.u));
        assertEquals(R.drawable.m4, background(meteo.findViewById(R.id.meteo)));
        assertEquals(View.VISIBLE, meteo.findViewById(R.id.l1).getVisibility());

        // Four days of three readings each, in day order, each shown once.
        ListAdapter adapter = list.getAdapter();
        assertEquals(12, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("Thursday 01-10-2026 09 h", TestHost.text(first, R.id.days));
        assertEquals("18 kmh", TestHost.text(first, R.id.w));
        assertEquals("55%", TestHost.text(first, R.id.u));
        assertEquals("17°", TestHost.text(first, R.id.high));
        assertEquals(R.drawable.m5, background(first.findViewById(R.id.imageView1)));
        View last = adapter.getView(11, null, list);
        assertEquals("Sunday 04-10-2026 17 h", TestHost.text(last, R.id.days));
        assertEquals("8 kmh", TestHost.text(last, R.id.w));
        assertEquals(R.drawable.m3, background(last.findViewById(R.id.imageView1)));
    }

    @Test
    public void refreshFetchesTheForecastAgain() {
        MeteoAct meteo = Robolectric.buildActivity(MeteoAct.class, weatherIntent()).setup().get();
        ListView list = meteo.findViewById(R.id.listView1);
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null, 10_000));
        ListAdapter before = list.getAdapter();

        shadowOf(meteo).clickMenuItem(R.id.new_game);
        // The refresh must install a new adapter object, and comparing by identity with the old
        // one is what separates a finished refetch from the old data.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != before, 10_000));
        assertNotSame(before, list.getAdapter());
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Thursday 01 10 2026", TestHost.text(meteo.getWindow().getDecorView(), R.id.days));
    }

    @Test
    public void failedFetchLeavesTheScreenEmpty() {
        Intent intent = weatherIntent();
        // A venue the server has no forecast for (it answers null), and an address nothing answers.
        String[] addresses = {"https://www.mx-results.example/motocross/meteo.php?loc=maggiora",
                "http://127.0.0.1:9/motocross/meteo.php?loc=neuquen"};
        for (String address : addresses) {
            intent.putExtra("meteo", address);
            MeteoAct meteo = Robolectric.buildActivity(MeteoAct.class, intent).setup().get();
            // First waits up to 2 seconds for the fetch thread to appear, so the wait below cannot
            // pass before the thread has started. The result is ignored because a fast failure may
            // end the thread before it is ever seen.
            TestHost.waitFor(MeteoActTest::fetching, 2_000);
            assertTrue(TestHost.waitFor(() -> !fetching(), 10_000));
            TestHost.waitFor(() -> true, 0);

            assertFalse(meteo.isFinishing());
            assertNull(((ListView) meteo.findViewById(R.id.listView1)).getAdapter());
            // Every header view and the list container must be hidden, not just empty, both for
            // the null answer and for the refused connection.
            for (int id : new int[] {R.id.meteo, R.id.l1, R.id.days, R.id.w, R.id.u, R.id.high}) {
                assertEquals(View.GONE, meteo.findViewById(id).getVisibility());
            }
        }
    }
}
