/*
 * An activity that shows one event as four tabs: three race tabs hosted by RaceTabMXON for
 * sessions 1 to 3, and a classification tab hosted by ClassMXONTab. onCreate reads the event
 * extras, runs one synchronous selectClassificaMXON query, and passes its boolean result to every
 * race tab as the "download" argument. A tab-change listener then repaints the tab indicators. The
 * selected tab gets a colour tied to its index (0 blue, 1 red, 2 magenta, 3 green) and the other
 * three go black. The home arrow closes the activity.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

public class RGMXON_Act extends AppCompatActivity {

	/**
	 * Read by the anonymous tab-change listener after onCreate returns, so it has to be a field
	 * rather than a local.
	 */
	private FragmentTabHost mTabHost;
	private TextView tit;
	private Handler handler;
	private Cursor c;
	private Dialog dholeshot;
	private String naz;
	private String loc;
	private DBConnect db;
	/**
	 * The event id from the "gara" extra, passed unchanged to all four tabs and to the
	 * classification query.
	 */
	private int gara;

	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         // Every item returns true, so no selection falls through to the superclass, including ids
         // other than home.
         int itemId = item.getItemId();
         switch (itemId) {

             case android.R.id.home:
             this.finish();
             break;


         }

         return true;
     }
 @Override
 protected void onDestroy(){
 	Log.d("", "destroy cal");

 	// Only the reference is dropped here; the cursor is not closed.
 	if(c!=null){
 		c=null;
 	}
 	super.onDestroy();
 }
	@Override
	protected void onStop(){

		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rg1);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		final Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// The extras bundle must be present or these calls throw; a missing "gara" key yields 0
		// and a missing string yields null.
		gara=extras.getInt("gara");
		naz=extras.getString("naz");
		loc=extras.getString("loc");
		// With no "loc" extra the title reads "MXoN null".
		this.setTitle("MXoN "+loc);
boolean r;
		db=new DBConnect();
		// The singleton manager must be initialised with a helper bound to this context before any
		// openDatabase call.
		DatabaseManager.initializeInstance(new DB(this));
		// The query runs on the main thread and the database is closed right after it. The single
		// result r is shared by all three race tabs.
		r=db.selectClassificaMXON(gara, DatabaseManager.getInstance().openDatabase());
		DatabaseManager.getInstance().closeDatabase();
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must come before any addTab; each tab's fragment is placed in the realtabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		TabSpec spec1 = mTabHost.newTabSpec("tab1");
		// Each tab inflates its own indicator view because one view instance can have only one
		// parent.
		View tabIndicator1 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img1 = (ImageView)tabIndicator1.findViewById(R.id.imagetabs);
		TextView title1 = (TextView) tabIndicator1.findViewById(R.id.titolo);
		title1.setText("Race 1");
		img1.setImageResource(R.drawable.flag1);
		img1.setScaleType(ScaleType.FIT_CENTER);

		spec1.setIndicator(tabIndicator1);
		Bundle args1 = new Bundle();
		args1.putInt("gara", gara);
		// The session number 1, 2 or 3 tells RaceTabMXON which race to load for the same event.
		args1.putInt("sessione",1);
		args1.putBoolean("download",r);
		mTabHost.addTab(spec1, RaceTabMXON.class, args1);

		TabSpec spec2 = mTabHost.newTabSpec("tab2");
		View tabIndicator2 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img2 = (ImageView)tabIndicator2.findViewById(R.id.imagetabs);
		TextView title2 = (TextView) tabIndicator2.findViewById(R.id.titolo);
		img2.setImageResource(R.drawable.flag1);
		title2.setText("Race 2");
		img2.setScaleType(ScaleType.FIT_CENTER);
		spec2.setIndicator(tabIndicator2);
		Bundle args2 = new Bundle();
		args2.putInt("gara", gara);
		args2.putInt("sessione",2);
		args2.putBoolean("download",r);
		mTabHost.addTab(spec2, RaceTabMXON.class, args2);

		TabSpec spec3 = mTabHost.newTabSpec("tab3");
		View tabIndicator3 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img3 = (ImageView)tabIndicator3.findViewById(R.id.imagetabs);
		TextView title3 = (TextView) tabIndicator3.findViewById(R.id.titolo);
		title3.setText("Race 3");
		img3.setImageResource(R.drawable.flag1);
		img3.setScaleType(ScaleType.FIT_CENTER);
		spec3.setIndicator(tabIndicator3);
		Bundle args3 = new Bundle();
		args3.putBoolean("download",r);
		args3.putInt("gara", gara);
		args3.putInt("sessione",3);
		mTabHost.addTab(spec3, RaceTabMXON.class, args3);
		TabSpec spec4 = mTabHost.newTabSpec("tab4");
		View tabIndicator4 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img4 = (ImageView)tabIndicator4.findViewById(R.id.imagetabs);
		TextView title4 = (TextView) tabIndicator4.findViewById(R.id.titolo);
		title4.setText("Class");
		img4.setImageResource(R.drawable.coppa);
		img4.setScaleType(ScaleType.FIT_CENTER);
		spec4.setIndicator(tabIndicator4);
		Bundle args4 = new Bundle();
		args4.putInt("gara", gara);
		// The classification tab gets only the event id, with no session or download flag.
		mTabHost.addTab(spec4, ClassMXONTab.class, args4);
		// The listener only runs on later changes, so the initial blue highlight for tab 0 must be
		// set by hand here.
		mTabHost.setCurrentTab(0);
		 mTabHost.getTabWidget().setBackgroundColor(Color.BLACK);
         mTabHost.getTabWidget().getChildAt(0)
         .setBackgroundColor(Color.BLUE);
         mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

             @Override
             public void onTabChanged(String tabId) {
                 // Branches on the numeric index rather than the tabId string, so they depend on
                 // the order in which the tabs were added.
                 int i = mTabHost.getCurrentTab();
                 Log.d(" ANN CLICK TAB NUMBER", "------" + i);

                 // The selected tab is painted blue first and the branch below may overwrite it.
                 // For example, when i is 1 it is first set blue, then red; when i is 0 it stays
                 // blue.
                 mTabHost.getTabWidget().getChildAt(i)
                         .setBackgroundColor(Color.BLUE); // selected

                 if (i == 0) {
                     mTabHost.getTabWidget()
                             .getChildAt(1)
                             .setBackgroundColor(Color.BLACK);

                     mTabHost.getTabWidget()

                             .getChildAt(2)
                             .setBackgroundColor(Color.BLACK);
                     mTabHost.getTabWidget()
                     .getChildAt(3)
                     .setBackgroundColor(Color.BLACK);

                     mTabHost.getTabWidget()
                     .getChildAt(0)
                     .setBackgroundColor(Color.BLUE);

                 } else if (i == 1) {
                     // Race 2's indicator turns red while the other three are cleared to black.
                     mTabHost.getTabWidget()
                             .getChildAt(1)
                             .setBackgroundColor(Color.RED);


                     mTabHost.getTabWidget()
                             .getChildAt(2)
                             .setBackgroundColor(Color.BLACK);
                     mTabHost.getTabWidget()
                     .getChildAt(3)
                     .setBackgroundColor(Color.BLACK);

                     mTabHost.getTabWidget()
                     .getChildAt(0)
                     .setBackgroundColor(Color.BLACK);


                 }

                 else if (i == 2) {
                     // Each branch blackens every other indicator, so only one tab is ever
                     // coloured after a change.
                     mTabHost.getTabWidget()
                             .getChildAt(1)
                             .setBackgroundColor(Color.BLACK);

                     mTabHost.getTabWidget()

                             .getChildAt(2)
                             .setBackgroundColor(Color.MAGENTA);
                     mTabHost.getTabWidget()
                     .getChildAt(3)
                     .setBackgroundColor(Color.BLACK);
                     mTabHost.getTabWidget()
                     .getChildAt(0)
                     .setBackgroundColor(Color.BLACK);
                 } else if (i == 3) {
                     mTabHost.getTabWidget()
                             .getChildAt(1)
                             .setBackgroundColor(Color.BLACK);

                     // The classification tab's selected colour is green.
                     mTabHost.getTabWidget()
                             .getChildAt(3)
                                     .setBackgroundColor(Color.GREEN);

                     mTabHost.getTabWidget()
                             .getChildAt(2).setBackgroundColor(Color.BLACK);
                     mTabHost.getTabWidget()
                     .getChildAt(0)
                     .setBackgroundColor(Color.BLACK);
                 }
             }
         });
	}

}
