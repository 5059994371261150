/*
 * One Robolectric test for the live timing screen, opened from main row 9. It checks the page the
 * WebView loaded. It then waits for the polled results to fill the list under a title that names
 * the session and the event, and opens the detail dialog for the first two rows. The controller is
 * paused, stopped and destroyed in finally, so the activity is torn down even when an assertion
 * fails.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Live timing: main row 9 opens Live_Act, whose layout hosts LiveTab below the WebView. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void liveScreenShowsPageAndPolledResults() {
        MainActivity main = TestHost.launch();
        ActivityController<Live_Act> controller = Robolectric.buildActivity(Live_Act.class,
                TestHost.clickRow(main, 9)).setup();
        Live_Act live = controller.get();
        try {
            WebView page = live.findViewById(R.id.live);
            assertEquals("http://results.mxgp.com/mxgp/liveresults2.aspx", shadowOf(page).getLastLoadedUrl());

            ListView rows = live.findViewById(R.id.LISTAqualif);
            TextView title = live.findViewById(R.id.err);
            // The wait's result is not asserted. If no rows came, the visibility and count checks
            // below fail instead.
            TestHost.waitFor(() -> rows.getAdapter() != null, 10_000);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertEquals("MXGP Race 2 - MXGP of Belgium", title.getText().toString());
            assertEquals(9, rows.getAdapter().getCount());
            assertEquals("1. ", TestHost.rowText(rows, 0, R.id.POS));
            assertEquals("Jeffrey Herlings", TestHost.rowText(rows, 0, R.id.SQCASA));
            assertEquals(R.drawable.olanda, ChampionshipMenuTest.rowImage(rows, 0));

            TestHost.click(rows, 0);
            Dialog detail = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, detail.findViewById(R.id.distP).getVisibility());
            // detail still refers to the dialog from the first click. The asserts expect it to
            // show row 2 now, with its gap line visible.
            TestHost.click(rows, 1);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.distP).getVisibility());
            assertEquals("Rider: Antonio Cairoli,222", TestHost.text(detail, R.id.pilota));
            assertEquals("Gap to leader: +5.434", TestHost.text(detail, R.id.distP));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
