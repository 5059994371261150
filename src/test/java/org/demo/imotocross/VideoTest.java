package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Videos: main row 11 opens VideoFrag; the player is a WebView given the embed page. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    private static String playing(WebView player) {
        return shadowOf(player).getLastLoadData().data;
    }

    @Test
    public void listPlaysVideosAndGrowsAtTheEnd() {
        MainActivity main = TestHost.launch();
        VideoFrag video = Robolectric.buildActivity(VideoFrag.class, TestHost.clickRow(main, 11)).setup().get();
        ListView list = video.findViewById(R.id.LISTAPartitaM);
        WebView player = video.findViewById(R.id.youtube_fragment);
        // The synced page holds 10 videos. Ends reported before it is there count for nothing; at
        // its end the second report fetches the next page.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10_000));
        list.setSelection(9);
        TestHost.waitFor(() -> false, 0);
        list.setSelection(9);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 20, 10_000));
        assertEquals("MXGP of Lombardia - MX2 Race 2 Highlights", TestHost.rowText(list, 0, R.id.arbitroSurname));
        assertEquals("MXGP of Patagonia-Argentina - MX2 Race 2 Highlights", TestHost.rowText(list, 19, R.id.arbitroSurname));
        assertTrue(playing(player).contains("src=\"https://www.youtube.com/embed/4pcF-BBOsb-\""));

        TestHost.click(list, 2);
        assertTrue(playing(player).contains("src=\"https://www.youtube.com/embed/ddxqwSHHOMC\""));

        // The second end-of-list report asks for the videos after the last id.
        list.setSelection(19);
        TestHost.waitFor(() -> false, 0);
        list.setSelection(19);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 24, 10_000));
        assertEquals("MXGP of Patagonia-Argentina - MX2 Qualifying Highlights & Interviews", TestHost.rowText(list, 22, R.id.arbitroSurname));
        assertEquals("MXGP of Patagonia-Argentina - MXGP Qualifying Highlights", TestHost.rowText(list, 23, R.id.arbitroSurname));
    }
}
