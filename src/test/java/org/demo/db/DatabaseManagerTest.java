/*
 * Checks DatabaseManager's singleton and its open counting under Robolectric. getInstance must
 * throw before any initialisation. With two opens outstanding, the first close must leave both the
 * database and a cursor taken from it usable, and the second close must shut it. A later open must
 * then reopen it through the helper.
 */
package org.demo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.demo.imotocross.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private Context context;

    @Before
    public void setUp() {
        TestHost.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void getInstanceBeforeInitializeFails() {
        assertThrows(IllegalStateException.class, DatabaseManager::getInstance);
    }

    @Test
    public void databaseClosesOnlyWhenTheLastOpenIsClosed() {
        DatabaseManager.initializeInstance(new DB(context));
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase first = manager.openDatabase();
        // The row gives the cursor below a value it can still read after the first close.
        first.execSQL("INSERT INTO data (id, data, ora) VALUES (1, '18-12-2026', '9:5')");
        Cursor cursor = first.query("data", new String[] {"ora"}, null, null, null, null, null);

        // A later initializeInstance keeps the instance and its open count.
        DatabaseManager.initializeInstance(new DB(context));
        assertSame(manager, DatabaseManager.getInstance());
        SQLiteDatabase second = DatabaseManager.getInstance().openDatabase();
        assertSame(first, second);

        // The count drops from 2 to 1, so the connection stays open and the earlier cursor still
        // moves and reads.
        manager.closeDatabase();
        assertTrue(second.isOpen());
        assertTrue(cursor.moveToFirst());
        assertEquals("9:5", cursor.getString(0));
        cursor.close();

        // The count reaches 0 and the shared handle closes. The next open finds the count at 0 and
        // fetches a fresh handle from the helper, which is why isOpen is true again.
        manager.closeDatabase();
        assertFalse(second.isOpen());
        assertTrue(manager.openDatabase().isOpen());
    }
}
