/*
 * Drives the circuits map under Robolectric: it launches the main screen, follows the row 13
 * intent into Maps_Act and checks the single osmdroid overlay of pins that the screen builds. A
 * tap near the first pin must raise an alert dialog with that event's title and details. Choosing
 * another class from the menu must replace the overlay with that class's pins on the same MapView.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Circuits map: main row 13 opens Maps_Act, one osmdroid pin per event of the class. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @SuppressWarnings("unchecked")
    private static ItemizedIconOverlay<OverlayItem> pins(MapView map) {
        // Asserting exactly one overlay makes the cast below meaningful, and after a menu switch
        // it also shows that the old overlay was replaced rather than added to.
        assertEquals(1, map.getOverlays().size());
        return (ItemizedIconOverlay<OverlayItem>) map.getOverlays().get(0);
    }

    @Test
    public void pinsFollowClassAndTapShowsEvent() {
        MainActivity main = TestHost.launch();
        Maps_Act maps = Robolectric.buildActivity(Maps_Act.class, TestHost.clickRow(main, 13)).setup().get();
        MapView map = maps.findViewById(R.id.mapview);
        ItemizedIconOverlay<OverlayItem> pins = pins(map);
        assertEquals(9, pins.size());
        OverlayItem first = pins.getItem(0);
        assertEquals(-38.9516, first.getPoint().getLatitude(), 1e-6);
        assertEquals(-68.0591, first.getPoint().getLongitude(), 1e-6);

        // The pin's pixel position comes from the map's current projection. The tap lands 5 pixels
        // above that point and goes straight to the overlay's onSingleTapConfirmed, skipping touch
        // dispatch through the view.
        Point at = map.getProjection().toPixels(first.getPoint(), null);
        long now = SystemClock.uptimeMillis();
        pins.onSingleTapConfirmed(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 5, 0), map);
        ShadowAlertDialog tapped = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Circuito de Neuquen", tapped.getTitle().toString());
        assertEquals("Neuquen\n2026-10-04\nMXGP of Patagonia-Argentina", tapped.getMessage().toString());

        // The menu item must rebuild the overlay on the same MapView, so pins(map) is read again
        // rather than reusing the old reference.
        shadowOf(maps).clickMenuItem(R.id.WMX);
        pins = pins(map);
        assertEquals(5, pins.size());
        assertEquals("Circuito de Arroyomolinos", pins.getItem(0).getTitle());
        assertEquals("Arroyomolinos\n2026-10-18\nWMX of Spain", pins.getItem(0).getSnippet());
        assertEquals(40.2667, pins.getItem(0).getPoint().getLatitude(), 1e-6);
    }
}
