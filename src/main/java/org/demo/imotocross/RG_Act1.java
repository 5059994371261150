/*
 * An activity for one calendar event of a championship type, shown as tabs: an info tab
 * (CircuitoInfoTab), qualifying plus two race tabs (RaceTab sessions 0, 1 and 2), and up to two
 * classification tabs (ClassGTab) added only when database checks pass. The options menu is picked
 * by comparing the event to the last calendar entry. A background thread loads the holeshot cursor
 * into the field c. A main-thread handler then formats that cursor into the holeshot dialog's
 * text. onStop and onDestroy close and clear the cursor, so the thread, the handler and the
 * lifecycle methods all share c. onCreate must initialise db and DatabaseManager before the menu
 * is built, because onCreateOptionsMenu queries through them.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

public class RG_Act1 extends AppCompatActivity {

	private FragmentTabHost mTabHost;
	private TextView tit;
	private Handler handler;
	private Cursor c;
	private Dialog dholeshot;
	private String data;
	/**
	 * The championship type from the "tipo" extra. It is compared with MX1 and MX2 through
	 * String.matches, which treats the argument as a regex; these plain literals match only the
	 * exact text.
	 */
	private String t;
	private DBConnect db;
	/**
	 * Holds the "gara" extra plus one, for example 4 becomes 5. Every tab, query and menu
	 * comparison uses the incremented value.
	 */
	private int gara;
	private String circuito;
	private String pro;
	private String lat;
	private String lng;
	private String meteo;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				this.finish();
				break;
			// The dialog's text is whatever the handler last wrote into tit after the background
			// lookup.
			case R.id.hole:

				dholeshot.show();
				break;
			case R.id.meteo:
				// The weather screen receives the event id as a String, while the tabs receive it
				// as an int.
				Intent vai = new Intent(RG_Act1.this, MeteoAct.class);
				vai.putExtra("gara",""+gara);
				vai.putExtra("meteo",meteo);
				startActivity(vai);
				break;
		}
		return true;
	}

	 @Override
     public boolean onCreateOptionsMenu(Menu menu)
     { MenuInflater inflater = getMenuInflater();
// g is the last calendar event for this type. The query relies on db and the manager set up
// earlier in onCreate.
int g=db.SelectMaxCalendario(t, DatabaseManager.getInstance().openDatabase());
DatabaseManager.getInstance().closeDatabase();
Log.d(t,t+g);
       // Only MX1 and MX2 can get the sess menu, and only before the final event. For example,
       // with g=10, gara 7 gets sess and gara 10 gets aggiorna1; every other type gets aggiorna1.
       if(t.matches("MX1") || t.matches("MX2")){
       	if (gara < g) {

    		inflater.inflate(R.menu.sess, menu);
    		}
    		else{
    			inflater.inflate(R.menu.aggiorna1, menu);

    		}
       }
    		else{
    			inflater.inflate(R.menu.aggiorna1, menu);
    		}
           return super.onCreateOptionsMenu(menu);
     }
 @Override
 protected void onStop(){
 	// The cursor is closed and the field cleared. A handler message arriving after this point
 	// finds null and shows empty text.
 	if(c!=null){
 		c.close();
 		c=null;
 	}

 	super.onStop();
 }
 @Override
 protected void onDestroy(){
 	Log.d("", "destroy cal");

 	if(c!=null){
 		c.close();
 		c=null;
 	}

 	super.onDestroy();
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
		Log.e("qqqqqqqq", "wwwwwwwwww");
		t=extras.getString("tipo");
		gara=extras.getInt("gara");
		// Shifts the incoming index by one before anything else reads gara.
		gara=gara+1;
		data=extras.getString("data");
		pro=extras.getString("progr");
		lat=extras.getString("latit");
		lng=extras.getString("lng");
		circuito=extras.getString("circ");
		String info=extras.getString("info");
		String imm=extras.getString("imm");
		meteo=extras.getString("meteo");
		// The title is the text before the first newline of "circ", or the whole string if it has
		// none; a null "circ" throws here.
		String[] p=circuito.split("\n");
Log.d(imm,info);
		this.setTitle(p[0]);
		// The dialog is built once and reused; tit is its text view, which the handler writes
		// into.
		dholeshot=new Dialog(this);
		dholeshot.setCancelable(true);
		dholeshot.setTitle("Holeshot");
		dholeshot.setContentView(R.layout.holeshot_dialog);
		tit = (TextView) dholeshot.findViewById(R.id.hole);
		db=new DBConnect();
		// This must run before the menu is created, since onCreateOptionsMenu opens the database
		// through this singleton.
		DatabaseManager.initializeInstance(new DB(this));
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		TabSpec spec1 = mTabHost.newTabSpec("tab1");
		View tabIndicator1 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img1 = (ImageView)tabIndicator1.findViewById(R.id.imagetabs);
		TextView title1 = (TextView) tabIndicator1.findViewById(R.id.titolo);
		title1.setText("Info");
		img1.setImageResource(R.drawable.i);
		img1.setScaleType(ScaleType.FIT_CENTER);
		spec1.setIndicator(tabIndicator1);
		Bundle args1 = new Bundle();
		args1.putString("desc", info);
		args1.putInt("gara", gara);
		args1.putString("imm",imm);
		args1.putString("tipo",t);
		args1.putString("latit", lat);
		args1.putString("lng", lng);
		args1.putString("meteo",meteo);
		mTabHost.addTab(spec1, CircuitoInfoTab.class, args1);
		TabSpec spec2 = mTabHost.newTabSpec("tab2");
		View tabIndicator2 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img2 = (ImageView)tabIndicator2.findViewById(R.id.imagetabs);
		TextView title2 = (TextView) tabIndicator2.findViewById(R.id.titolo);
		title2.setText("Qualif.");
		img2.setImageResource(R.drawable.flag1);
		img2.setScaleType(ScaleType.FIT_CENTER);
		spec2.setIndicator(tabIndicator2);
		Bundle args2 = new Bundle();
		args2.putInt("gara", gara);
		// Session 0 is the qualifying tab; the race tabs below use 1 and 2 with otherwise
		// identical arguments.
		args2.putInt("sessione", 0);
		args2.putString("programma", pro);
		args2.putString("tipo", t);
		args2.putString("circuito",circuito);
		args2.putString("data",data);
		mTabHost.addTab(spec2, RaceTab.class, args2);
		TabSpec spec3 = mTabHost.newTabSpec("tab3");
		View tabIndicator3 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img3 = (ImageView)tabIndicator3.findViewById(R.id.imagetabs);
		TextView title3 = (TextView) tabIndicator3.findViewById(R.id.titolo);
		title3.setText("Race 1");
		img3.setImageResource(R.drawable.flag1);
		img3.setScaleType(ScaleType.FIT_CENTER);
		spec3.setIndicator(tabIndicator3);
		Bundle args3 = new Bundle();
		args3.putInt("gara", gara);
		args3.putInt("sessione",1);
		args3.putString("programma", pro);
		args3.putString("tipo", t);
		args3.putString("circuito",circuito);
		args3.putString("data",data);
		mTabHost.addTab(spec3, RaceTab.class, args3);
		TabSpec spec4 = mTabHost.newTabSpec("tab4");
		View tabIndicator4 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
		ImageView img4 = (ImageView)tabIndicator4.findViewById(R.id.imagetabs);
		TextView title4 = (TextView) tabIndicator4.findViewById(R.id.titolo);
		title4.setText("Race 2");
		img4.setImageResource(R.drawable.flag1);
		img4.setScaleType(ScaleType.FIT_CENTER);
		spec4.setIndicator(tabIndicator4);
		Bundle args4 = new Bundle();
		args4.putInt("gara", gara);
		args4.putInt("sessione", 2);
		args4.putString("programma", pro);
		args4.putString("tipo", t);
		args4.putString("circuito",circuito);
		args4.putString("data",data);
		mTabHost.addTab(spec4, RaceTab.class, args4);

		// The first classification tab is added only when this check returns true for the type and
		// event.
		boolean selectClassifica=db.selectClassificaGara(t, gara, DatabaseManager.getInstance().openDatabase());
		DatabaseManager.getInstance().closeDatabase();

		if(selectClassifica) {
			TabSpec spec5 = mTabHost.newTabSpec("tab5");
			View tabIndicator5 = LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null, false);
			ImageView img5 = (ImageView) tabIndicator5.findViewById(R.id.imagetabs);
			TextView title5 = (TextView) tabIndicator5.findViewById(R.id.titolo);
			title5.setText("Class");
			img5.setImageResource(R.drawable.coppa);
			img5.setScaleType(ScaleType.FIT_CENTER);
			spec5.setIndicator(tabIndicator5);
			Bundle args5 = new Bundle();
			args5.putInt("gara", gara);
			args5.putString("tipo", t);
			mTabHost.addTab(spec5, ClassGTab.class, args5);
		}
				// A second classification tab needs all three of these: the event is the last in
				// the calendar, the type is MX1 or MX2, and the MXON classification query has at
				// least one row. For example, g=10, gara=10, t=MX1 and count=3 add it. Both
				// conditions can hold at once, which gives two tabs labelled "Class" (tab5 and
				// tab8).
				int g=db.SelectMaxCalendario(t, DatabaseManager.getInstance().openDatabase());
				DatabaseManager.getInstance().closeDatabase();
				Cursor mxon=db.SelectClassMXON( DatabaseManager.getInstance().openDatabase());
				// Only the row count is needed, so the cursor is closed before the database is
				// released.
				int count=mxon.getCount();
				mxon.close();
				Log.d("qui","gara"+gara+" g"+g+" count"+count+t);

					DatabaseManager.getInstance().closeDatabase();

				if (g == gara && (t.matches("MX1")  || t.matches("MX2"))&&count>0) {

					TabSpec spec8 = mTabHost.newTabSpec("tab8");
					View tabIndicator8 = LayoutInflater.from(this).inflate(
							R.layout.tabs_bgr, null, false);
					ImageView img8 = (ImageView) tabIndicator8
							.findViewById(R.id.imagetabs);
					TextView title8 = (TextView) tabIndicator8
							.findViewById(R.id.titolo);
					title8.setText("Class");
					img8.setImageResource(R.drawable.coppa);
					img8.setScaleType(ScaleType.FIT_CENTER);
					spec8.setIndicator(tabIndicator8);
					Bundle args8 = new Bundle();
					args8.putInt("gara", gara);
					args8.putString("tipo", t);
					mTabHost.addTab(spec8, ClassGTab.class, args8);
				}

			// Built on the main thread in onCreate, so handleMessage runs there and may touch tit.
			// Rows with sessione 1 become "Race 1: <numero># <nome>" followed by a blank line.
			// Rows with sessione 2 get the same pattern with no trailing newline. Rows with any
			// other session are skipped.
			handler= new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String stringy="";
					// c is null for types other than MX1 and MX2, after onStop, or when the query
					// threw; the text is then set to empty.
					if(c!=null){
					Log.d("hole",""+c.getCount());
					if (c.moveToFirst()) {
						do {
							if(c.getInt(c.getColumnIndex("sessione"))==1){
							stringy = stringy+"Race "+c.getInt(c.getColumnIndex("sessione"))+": "+c.getString(c.getColumnIndex("numero")) + "# " + c.getString(c.getColumnIndex("nome"))+"\n\n";
							}
							if(c.getInt(c.getColumnIndex("sessione"))==2){
								stringy = stringy+"Race "+c.getInt(c.getColumnIndex("sessione"))+": "+c.getString(c.getColumnIndex("numero")) + "# " + c.getString(c.getColumnIndex("nome"));
									}
						} while (c.moveToNext());
					}
					}
					tit.setText(stringy);
				}
			};
			// The query runs off the main thread after a 40 ms pause and stores its cursor in the
			// shared field c.
			new Thread(new Runnable() {
				@Override
					public void run() {
					try {
						Thread.sleep(40);
						if(t.matches("MX1") || t.matches("MX2")){
							c= db.SelectHoleshot(t, gara, DatabaseManager.getInstance().openDatabase());
							DatabaseManager.getInstance().closeDatabase();
						}
						else{
							// Types other than MX1 and MX2 have no holeshot lookup, so the handler
							// will show empty text.
							c=null;
						}
					} catch (Exception e) {
					e.printStackTrace();
				}
					// Sent outside the try block, so the handler always runs once, even after an
					// exception.
					handler.sendMessage(handler.obtainMessage());
				}
			}).start();

			
			// The Info tab is shown first. Unlike the MXON screen, no listener recolours the
			// indicators here.
			mTabHost.setCurrentTab(0);
			mTabHost.getTabWidget().setBackgroundColor(Color.BLACK);
	}

}
