/*
 * Shows one racing category's calendar as map pins. A category code from the launching intent or
 * from a menu item is passed to DBConnect.SelectCalendario. AggiornaMappa then turns the resulting
 * cursor rows into a single ItemizedIconOverlay whose taps open a dialog with the event details.
 * Every reload follows the same sequence: open the shared DatabaseManager database, query into the
 * cursor field, rebuild the overlay, then close the database. The cursor field is shared by each
 * reload and by the lifecycle callbacks, which close whatever cursor it still holds.
 */
package org.demo.imotocross;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class Maps_Act extends AppCompatActivity {
    private MapView mapView;
    private ItemizedOverlay<OverlayItem> mCircuitOverlay;
    /**
     * Result of the latest SelectCalendario call; replaced on each reload and closed by
     * AggiornaMappa, onStop and onDestroy.
     */
    private Cursor cursor;
    private DBConnect db;
    /**
     * Category code of the calendar being shown, set from the intent extra "tipo" and from menu
     * selections.
     */
    private String category;

    @Override
    protected void onStop() {
        // Closing here releases the cursor when the activity leaves the screen; onDestroy may call
        // close on the same cursor again.
        if (cursor!=null)
            cursor.close();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.menus2, m);
        return(super.onCreateOptionsMenu(m));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each calendar item maps to a category code and reloads the map with red pins; for
        // example EMX125 uses "MX3", MXGP uses "MX1" and EMX2T uses "2t". Home finishes the
        // activity. Any item, matched or not, returns true, so the event always counts as handled.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.EMX65:
                category="65";
                // AggiornaMappa reads the cursor before closeDatabase runs; keep the open, query,
                // draw, close order in every case.
                cursor= db.SelectCalendario("65",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.EMX85:
                category="85";cursor= db.SelectCalendario("85",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.EMX125:
                category="MX3";cursor= db.SelectCalendario("MX3",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.EMX250:
                category="250";cursor= db.SelectCalendario("250",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.EMX2T:
                category="2t";cursor= db.SelectCalendario("2t",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.MXGP:
                category="MX1";cursor= db.SelectCalendario("MX1",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.WMX:
                category="WMX";cursor= db.SelectCalendario("WMX",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;
            case R.id.MX2:
                category="MX2";cursor= db.SelectCalendario("MX2",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
                break;

        }

        return true;
    }

    @Override
    protected void onDestroy() {
        if (cursor!=null)
            cursor.close();
        super.onDestroy();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        getSupportActionBar().setIcon(R.drawable.circuiti);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mapView=(MapView)findViewById(R.id.mapview);
        db=new DBConnect();
        // DatabaseManager has to be initialized with a DB helper before getInstance is used below.
        DatabaseManager.initializeInstance(new DB(this));
        Bundle b=getIntent().getExtras();
        // The launching intent must carry a "tipo" extra naming the category to show first.
        category=b.getString("tipo");
        Log.d("mapsdemo",category);
        cursor= db.SelectCalendario(category, DatabaseManager.getInstance().openDatabase());
        AggiornaMappa(R.drawable.pinred);
        DatabaseManager.getInstance().closeDatabase();
    }
    /**
     * Rebuilds the map from the cursor field, which the caller must set first. It clears every
     * overlay so only the new category's pins remain, loads the marker drawable given by source,
     * adds one item per row and centers at zoom 4. The cursor is closed at the end.
     */
    private void AggiornaMappa( int source){
        mapView.setBuiltInZoomControls(true);
        mapView.getController().setZoom(4);
        mapView.getOverlays().clear();
        Drawable marker=this.getResources().getDrawable(source);
        int markerWidth = marker.getIntrinsicWidth();
        int markerHeight = marker.getIntrinsicHeight();
        marker.setBounds(0, markerHeight, markerWidth, 0);
        ArrayList<OverlayItem> itemlist=new ArrayList<>();
        // With no rows the overlay is still created, just empty.
        if (cursor!=null) {
            if (cursor.moveToFirst()) {
                do {
                    // Coordinates are stored as text and converted to integer micro-degrees for
                    // the int GeoPoint constructor; for example a latit value "45.5" becomes
                    // 45500000.
                    GeoPoint p = new GeoPoint((int) (Double.parseDouble(cursor.getString(cursor.getColumnIndex("latit"))) * 1E6),
                            (int) (Double.parseDouble(cursor.getString(cursor.getColumnIndex("lng"))) * 1E6));
                    // The circuit name becomes the item title, and the snippet stacks place, date
                    // and race name on three lines; the tap dialog shows these as its title and
                    // message.
                    itemlist.add(new OverlayItem(cursor.getString(cursor.getColumnIndex("Circuito")),
                            cursor.getString(cursor.getColumnIndex("localita")) + "\n"
                                    + cursor.getString(cursor.getColumnIndex("datas")) + "\n"
                                    + cursor.getString(cursor.getColumnIndex("gara")), p));
                } while (cursor.moveToNext());
            }
        }
        ItemizedIconOverlay.OnItemGestureListener<OverlayItem> gestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

            @Override
            public boolean onItemLongPress(int index, OverlayItem item) {
                return false;
            }

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                // A tap opens a dialog tied to this activity, and returning true reports the tap
                // as consumed.
                AlertDialog.Builder dialog = new AlertDialog.Builder(Maps_Act.this);
                dialog.setTitle(item.getTitle());
                dialog.setMessage(item.getSnippet());
                dialog.show();
                return true;
            }

        };

        mCircuitOverlay=new ItemizedIconOverlay<>(itemlist,marker,gestureListener, this.getApplicationContext());
        mapView.getOverlays().add(mCircuitOverlay);
        // The same fixed center is used for every category, wherever its pins lie.
        mapView.getController().animateTo(new GeoPoint(48370848, 6987305));
        cursor.close();
    }
    /**
     * Tab listener that picks a category and a pin colour by tab id: Tab 1 to Tab 4 load MX1, MX2,
     * MX3 and WMX with red, orange, green and purple pins.
     */
    private class click implements TabHost.OnTabChangeListener{
        @Override
        public void onTabChanged(String tabId) {
            mapView.getOverlays().clear();
            // matches takes a regular expression, but these ids contain no special characters, so
            // each test acts as an exact string comparison.
            if (tabId.matches("Tab 1")){
                cursor= db.SelectCalendario("MX1",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinred);
                DatabaseManager.getInstance().closeDatabase();
            }
            if (tabId.matches("Tab 2")){
                cursor=db.SelectCalendario("MX2",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinorange);
                DatabaseManager.getInstance().closeDatabase();
            }
            if (tabId.matches("Tab 3")){
                cursor= db.SelectCalendario("MX3",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pingreen);
                DatabaseManager.getInstance().closeDatabase();
            }
            if (tabId.matches("Tab 4")){
                cursor= db.SelectCalendario("WMX",DatabaseManager.getInstance().openDatabase());
                AggiornaMappa(R.drawable.pinpurple);
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    protected boolean isRouteDisplayed() {
        return false;
    }
}
