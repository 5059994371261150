/*
 * Robolectric tests that call DBConnect directly on the app's own database. setUp opens the
 * database through DatabaseManager and tearDown closes it, so each test holds exactly one counted
 * open for its whole run. One test stores a calendar row whose programme lists two sessions
 * separated by & and reads their times back as dates. The other creates the news table itself,
 * then checks the order of the columns the select returns.
 */
package org.demo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.demo.imotocross.TestHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBConnect calls that no screen makes yet, on the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class DBConnectTest {

    private final DBConnect dbConnect = new DBConnect();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        TestHost.reset();
        DatabaseManager.initializeInstance(new DB(RuntimeEnvironment.getApplication()));
        // The handle stays usable for the whole test because the matching closeDatabase runs only
        // in tearDown.
        db = DatabaseManager.getInstance().openDatabase();
    }

    @After
    public void tearDown() {
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void programmeKeepsTheNoonHour() {
        dbConnect.insertCalendario("MX1", "Mantova", "2026-12-20", "Mantova", "MXGP of Lombardia", "45.1", "10.7",
                "Grand Prix Race 1 12:15&Grand Prix Race 2 15:10", "MN", "imm", "info", "meteo", db);
        // The assertions expect one Date for each &-separated session, in stored order, with hour
        // and minute taken from the text after the session name.
        ArrayList<Date> programma = dbConnect.getProgramma("MX1", "2026-12-20", db);
        SimpleDateFormat ora = new SimpleDateFormat("HH:mm");
        assertEquals(2, programma.size());
        assertEquals("12:15", ora.format(programma.get(0)));
        assertEquals("15:10", ora.format(programma.get(1)));
    }

    @Test
    public void twitterNewsKeepsItsImage() {
        // DB never creates TwitterNews; the table has the columns that SelectTwitterNews reads.
        db.execSQL("CREATE TABLE TwitterNews (id integer primary key autoincrement,titolo text,news text,immagine text)");
        // The insert takes the image before the message.
        dbConnect.insertTwitterNews("Titolo", "https://media.example/t.png", "Messaggio", db);
        Cursor c = dbConnect.SelectTwitterNews(db);
        assertTrue(c.moveToFirst());
        assertEquals("Titolo", c.getString(0));
        assertEquals("Messaggio", c.getString(1));
        // The cursor returns title, message, image: columns 0 to 2 follow the select's order, not
        // the order of the insert's arguments.
        assertEquals("https://media.example/t.png", c.getString(2));
        c.close();
    }
}
