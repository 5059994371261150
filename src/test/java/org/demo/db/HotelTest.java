package org.demo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.demo.imotocross.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** connetti_db_remoto.getHotel, a public call that no screen makes yet, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void hotelsOfACircuitAndNoneWhereTheServerHasNone() throws Exception {
        connetti_db_remoto remote = new connetti_db_remoto(RuntimeEnvironment.getApplication());
        // The circuit by its coordinates as the calendar stores them (Mantova, round 4 of MX1).
        Vector<Hotel> hotels = remote.getHotel("45.156400", " 10.791400 ", "MX1");
        assertEquals(2, hotels.size());
        Hotel first = hotels.get(0);
        assertEquals(4, first.Circuito());
        assertEquals("Hotel Rigoletto", first.getNome());
        assertEquals(4, first.getStella());
        assertEquals("https://www.mx-results.example/motocross/images/hotel/rigoletto.png", first.getImage());
        assertEquals("Corte dei Gonzaga", hotels.get(1).getNome());

        // Neuquen has no hotels: the server answers "null".
        assertTrue(remote.getHotel("-38.951600", "-68.059100", "MX1").isEmpty());
    }
}
