/*
 * Robolectric tests for the riders standings (Class_Act) and manufacturers standings
 * (ClassMoto_Act), each reached as a user would: a MainActivity row opens Session_Act, whose row
 * opens the standings screen through the captured intent. They check row text and flag or logo
 * drawables against what the launch sync loaded. They also check the rider dialog of Class_Act
 * with its race-by-race points and icon, and the message that replaces the list when a table is
 * emptied and refreshed. Each test starts from a reset, freshly synced app and idles the main
 * looper while lists and dialogs fill.
 */
package org.demo.imotocross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Championship standings (Class_Act) and manufacturers standings (ClassMoto_Act). */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

    // MainActivity rows and the standings rows of Session_Act.
    private static final int MXGP = 0;
    /**
     * The riders of this row come from set MX3, which the flag test empties.
     */
    private static final int EMX125 = 3;
    /**
     * Positions in Session_Act's list, not in MainActivity's.
     */
    private static final int RIDERS_STANDINGS = 2;
    private static final int MANUFACTURERS_STANDINGS = 3;
    /**
     * Compared verbatim with the text of R.id.err.
     */
    private static final String NO_DATA = "Non sono presenti dati locali per questa classifica";

    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.reset();
        main = TestHost.launch();
    }

    @Test
    public void standingsListRidersAndARiderOpensRaceByRaceResults() {
        Class_Act standings = openClass(MXGP);
        ListView list = standings.findViewById(R.id.LISTAPartitaM);
        // Eleven rows from the MX1 data; positions keep three characters, so row 0 reads "1. " and
        // row 9 reads "10.".
        assertEquals(11, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1. ", TestHost.text(first, R.id.POS));
        assertEquals("Jeffrey Herlings", TestHost.text(first, R.id.SQCASA));
        assertEquals("239", TestHost.text(first, R.id.SQPTI));
        assertEquals(R.drawable.olanda, TestHost.resId(first.findViewById(R.id.imgsq_casa)));
        assertEquals("10.", TestHost.rowText(list, 9, R.id.POS));

        // Waits until the rider dialog with its own list is showing.
        Dialog dialog = clickRider(list, 0);
        assertEquals("Jeffrey Herlings", shadowOf(dialog).getTitle().toString());
        ListView races = dialog.findViewById(R.id.LISTAPartitaM);
        // Five rounds have results.
        assertEquals(5, races.getAdapter().getCount());
        View round1 = races.getAdapter().getView(0, null, races);
        assertEquals("MXGP of Patagonia-Argentina", TestHost.text(round1, R.id.SQCASA));
        // Each round shows its two race scores and their sum, here 25+25=50.
        assertEquals("25+25=50", TestHost.text(round1, R.id.SQPTI));
        assertEquals("25+20=45", TestHost.rowText(races, 4, R.id.SQPTI));
        // The rider's server photo is the dialog's icon.
        Drawable icon = leftIcon(dialog).getDrawable();
        assertNotNull(icon);
        // getCreatedFromResId gives -1 for a drawable not built from a resource, so the icon is
        // the downloaded photo, not a bundled one.
        assertEquals(-1, shadowOf(icon).getCreatedFromResId());
    }

    @Test
    public void dialogIconIsTheBundledPhotoOrElseTheFlag() {
        ListView list = openClass(EMX125).findViewById(R.id.LISTAPartitaM);
        // Tropepe has no server photo: the bundled one.
        Dialog dialog = clickRider(list, 0);
        assertEquals("Tropepe Giuseppe", shadowOf(dialog).getTitle().toString());
        assertEquals(R.drawable.tropepe, TestHost.resId(leftIcon(dialog)));
        ListView races = dialog.findViewById(R.id.LISTAPartitaM);
        assertEquals(2, races.getAdapter().getCount());
        assertEquals("25+25=50", TestHost.rowText(races, 0, R.id.SQPTI));
        dialog.dismiss();

        // A rider missing from the riders table: the flag.
        new DBConnect().truncateRider("MX3", DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        dialog = clickRider(list, 0);
        assertEquals(R.drawable.italia, TestHost.resId(leftIcon(dialog)));
    }

    @Test
    public void refreshRereadsStandingsAndEmptyStandingsShowAMessage() {
        Class_Act standings = openClass(MXGP);
        TestHost.refreshEmptied(standings, db -> new DBConnect().truncateClass("MX1", db), NO_DATA);

        // A new screen from the same intent must show the message on its own load; the wait covers
        // its asynchronous read.
        Class_Act again = Robolectric.buildActivity(Class_Act.class, standings.getIntent()).setup().get();
        TextView err2 = again.findViewById(R.id.err);
        assertTrue(TestHost.waitFor(() -> err2.getVisibility() == View.VISIBLE, 5_000));
        assertEquals(NO_DATA, err2.getText().toString());
    }

    @Test
    public void riderTappedDuringARefreshLeavesTheRefreshItsOwnReply() {
        Class_Act standings = openClass(MXGP);
        // The table is emptied before the refresh starts, and the rider is tapped while that
        // refresh runs.
        new DBConnect().truncateClass("MX1", DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        shadowOf(standings).clickMenuItem(R.id.new_game);
        Dialog dialog = clickRider(standings.findViewById(R.id.LISTAPartitaM), 0);
        // The dialog still opens for the row already listed, and the refresh afterwards shows its
        // own empty message.
        assertEquals("Jeffrey Herlings", shadowOf(dialog).getTitle().toString());
        TextView err = standings.findViewById(R.id.err);
        assertTrue(TestHost.waitFor(() -> err.getVisibility() == View.VISIBLE, 5_000));
        assertEquals(NO_DATA, err.getText().toString());
    }

    @Test
    public void manufacturersStandingsListPositionLogoNameAndPoints() {
        ClassMoto_Act standings = openManufacturers(MXGP);
        ListView list = standings.findViewById(R.id.LISTAPartitaM);
        // Five manufacturers from the MX1 data.
        assertEquals(5, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1. ", TestHost.text(first, R.id.POS));
        assertEquals("KTM", TestHost.text(first, R.id.SQCASA));
        assertEquals("250", TestHost.text(first, R.id.SQPTI));
        assertEquals(R.drawable.ktm, TestHost.resId(first.findViewById(R.id.imgsq_casa)));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Honda", TestHost.text(second, R.id.SQCASA));
        assertEquals(R.drawable.honda, TestHost.resId(second.findViewById(R.id.imgsq_casa)));
    }

    @Test
    public void manufacturersRefreshAndEmptyTableShowAMessage() {
        ClassMoto_Act standings = openManufacturers(MXGP);
        TestHost.refreshEmptied(standings, db -> new DBConnect().truncateClassMoto("MX1", db), NO_DATA);

        ClassMoto_Act again = Robolectric.buildActivity(ClassMoto_Act.class, standings.getIntent()).setup().get();
        // Unlike Class_Act, the message is expected right after setup, without idling.
        assertEquals(View.VISIBLE, again.findViewById(R.id.err).getVisibility());
        assertEquals(NO_DATA, TestHost.text(again.findViewById(android.R.id.content), R.id.err));
    }

    private Class_Act openClass(int mainRow) {
        Class_Act standings = Robolectric.buildActivity(Class_Act.class,
                TestHost.clickRow(openSession(mainRow), RIDERS_STANDINGS)).setup().get();
        ListView list = standings.findViewById(R.id.LISTAPartitaM);
        // The adapter is set only once loading ends, so the test waits up to 5 s for it.
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null, 5_000));
        return standings;
    }

    private ClassMoto_Act openManufacturers(int mainRow) {
        return Robolectric.buildActivity(ClassMoto_Act.class,
                TestHost.clickRow(openSession(mainRow), MANUFACTURERS_STANDINGS)).setup().get();
    }

    private Session_Act openSession(int mainRow) {
        return Robolectric.buildActivity(Session_Act.class, TestHost.clickRow(main, mainRow)).setup().get();
    }

    /** Clicks a rider and waits for Class_Act to show its dialog. */
    private static Dialog clickRider(ListView list, int pos) {
        TestHost.click(list, pos);
        assertTrue(TestHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requiring R.id.LISTAPartitaM picks the rider dialog rather than any other dialog
            // that may be showing.
            return d != null && d.isShowing() && d.findViewById(R.id.LISTAPartitaM) != null;
        }, 10_000));
        return ShadowDialog.getLatestDialog();
    }

    private static ImageView leftIcon(Dialog dialog) {
        // The dialog title's icon view is looked up by name, because left_icon is not in the
        // public android.R.
        int id = Resources.getSystem().getIdentifier("left_icon", "id", "android");
        return dialog.getWindow().getDecorView().findViewById(id);
    }
}
