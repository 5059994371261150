/*
 * Shows a rider's details in tabs, using the intent's extras and the local database. onCreate
 * loads the picture, from the network on a worker thread or from a file. It then builds a
 * FragmentTabHost with an Info tab, a Palmares tab only when palmares text exists, and a Holeshot
 * tab only when the database counts holeshots for this class and number. The holeshot flag,
 * palmaress and the last-tab index h are shared with the tab-change listener, which recolors the
 * indicators so the selected tab stands out.
 */
package org.demo.imotocross;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

public class Riderd_MX1_Act  extends AppCompatActivity{
	private FragmentTabHost mTabHost;
	private String type,number,date,team,inj;
	/**
	 * Becomes true only when the Holeshot tab is added. The listener relies on it to know whether
	 * index h is a Holeshot tab.
	 */
	private boolean holeshot;
	private String location , palmaress,website,nome,stato;

	private Bitmap loadedBitmap;
	private ImageView imageView;

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			finish();
			break;

		}

		return true;

	}

	/**
	 * Opens an HTTP connection, decodes the stream and disconnects. Returns null after an
	 * IOException or undecodable data. The cast needs an http or https URL, and other schemes
	 * throw, which the caller's catch-all absorbs.
	 */
	private Bitmap getRemoteImage(final String aURL) {
		Bitmap bm = null;
		try {
			final URL aURL2 = new URL(aURL);
			final HttpURLConnection conn = (HttpURLConnection) aURL2.openConnection();
			conn.setDoInput(true);
			conn.connect();
			final InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
			return bm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_riderd__mx1_);
		Bundle bundle2 = getIntent().getExtras();
		holeshot=false;
		// The database singleton must be initialized before any DatabaseManager.getInstance call
		// below.
		DatabaseManager.initializeInstance(new DB(Riderd_MX1_Act.this));

		DBConnect db = new DBConnect();
		type = bundle2.getString("tipo");
		number = bundle2.getString("num");
		date = bundle2.getString("data");
		team = bundle2.getString("team");
		inj = bundle2.getString("inj");
		website = bundle2.getString("sito");
		location = bundle2.getString("loc");
		Log.e(inj,inj);
		palmaress = bundle2.getString("palmares");
		nome = bundle2.getString("nome");
		stato = bundle2.getString("stato");
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#000000")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(nome);
		ScrollView scroll=(ScrollView)findViewById(R.id.scrool);
		scroll.smoothScrollBy(0, 0);
		ImageView iv2 = (ImageView) findViewById(R.id.imageView2);
		iv2.setVisibility(View.GONE);
		imageView = (ImageView) findViewById(R.id.imageView1);
		Log.d("aaa",location);
		// Any location containing "http" is fetched, including https addresses; everything else is
		// decoded from a file on the UI thread.
		if(location.contains("http")){
			// load the remote picture off the UI thread
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						loadedBitmap  = getRemoteImage(location);
					}
					 catch (Exception e) {
						Log.e("Riderd_MX1_Act", "remote picture " + location, e);
						}
					// The UI update is posted so the ImageView is changed only on the UI thread,
					// whether or not the download succeeded.
					imageView.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(loadedBitmap);
						}
					});
				}
			});
			thread.start();
		}
		else{
			imageView.setImageBitmap(BitmapFactory.decodeFile(location));
		}


		mTabHost= (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; tab content fragments are placed in realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		TabHost.TabSpec spec=mTabHost.newTabSpec("tab1");
		View tabindicator=LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null,false);
		ImageView imageview= (ImageView)tabindicator.findViewById(R.id.imagetabs);
		TextView title= (TextView) tabindicator.findViewById(R.id.titolo);
		title.setText("Info");
		imageview.setImageResource(R.drawable.i);
		imageview.setScaleType(ScaleType.FIT_CENTER);
		spec.setIndicator(tabindicator);
		Bundle myargs=new Bundle();
		myargs.putString("inj", inj);
		// The Info tab gets the race number under the key "tabella", not "num".
		myargs.putString("tabella", number);
		myargs.putString("tipo", type);
		myargs.putString("nome",nome);
		myargs.putString("sito",website);
		myargs.putString("team",team);
		myargs.putString("data",date);
		myargs.putString("stato", stato);
		mTabHost.addTab(spec, infoTab.class, myargs);


		spec=mTabHost.newTabSpec("tab2");
		tabindicator=LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null,false);
		imageview= (ImageView)tabindicator.findViewById(R.id.imagetabs);
		title= (TextView) tabindicator.findViewById(R.id.titolo);
		imageview.setImageResource(R.drawable.coppa);
		title.setText("Palmares");
		imageview.setScaleType(ScaleType.FIT_CENTER);
		spec.setIndicator(tabindicator);
		Bundle myargs1=new Bundle();
		myargs1.putString("palmares", palmaress);
		// An empty palmares means no Palmares tab, which shifts the Holeshot tab to index 1.
		if(!palmaress.matches("")){
			mTabHost.addTab(spec, palmaresTab.class, myargs1);
		}
		// The race number drops its "#" before parsing, so "#7" becomes 7. A non-numeric value
		// throws NumberFormatException.
		int x =Integer.decode(number.replace("#", ""));

		// This logging call runs the count query once, and the check below runs it again. Each
		// openDatabase is paired with one closeDatabase, in the line after it or in either branch.
		Log.e("holeshotW"+palmaress+"C", ""+db.SelectHoleshotCount(type, x, DatabaseManager.getInstance().openDatabase()));
		DatabaseManager.getInstance().closeDatabase();

		if(db.SelectHoleshotCount(type, x, DatabaseManager.getInstance().openDatabase())>0){
			DatabaseManager.getInstance().closeDatabase();
			holeshot=true;
			spec=mTabHost.newTabSpec("tab3");
			tabindicator=LayoutInflater.from(this).inflate(R.layout.tabs_bgr, null,false);
			imageview= (ImageView)tabindicator.findViewById(R.id.imagetabs);
			title= (TextView) tabindicator.findViewById(R.id.titolo);
			imageview.setImageResource(R.drawable.fox);
			title.setText("Holeshot");
			imageview.setScaleType(ScaleType.FIT_CENTER);
			spec.setIndicator(tabindicator);
			Bundle myargs2=new Bundle();
			myargs2.putInt("num", x);
			myargs2.putString("classe", type);
			mTabHost.addTab(spec, HoleshotTab.class, myargs2);
		} else {
			DatabaseManager.getInstance().closeDatabase();
		}


		mTabHost.setCurrentTab(0);
		mTabHost.getTabWidget().setBackgroundColor(Color.BLACK);
		if(!palmaress.matches("")){
			// Child 1 exists as Palmares only when that tab was added, so the same emptiness test
			// guards it.
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.BLACK);
		}
		// At start the first tab is marked with dark grey, while the listener marks the selected
		// tab with light grey.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.DKGRAY);
		// The Holeshot tab is the last one: index 1 without a Palmares tab, else 2.
		final int h = mTabHost.getTabWidget().getTabCount() - 1;
		if(holeshot){
			mTabHost.getTabWidget().getChildAt(h).setBackgroundColor(Color.BLACK);
		}

		// Runs after each tab change. The newly current tab is painted light grey and the other
		// existing tabs black.
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// highlight the selected tab and reset the others to black
				int i = mTabHost.getCurrentTab();
				Log.d(" ANN CLICK TAB NUMBER", "------" + i);
				mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.DKGRAY);
				if(i==0){
					if(!palmaress.matches("")){
						mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.BLACK);
					}
					if(holeshot){
						mTabHost.getTabWidget().getChildAt(h).setBackgroundColor(Color.BLACK);
					}
					mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.LTGRAY);
				}else if(i==1 && !palmaress.matches("")){
					if(!palmaress.matches("")){
						mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.LTGRAY);
					}
					if(holeshot){
						mTabHost.getTabWidget().getChildAt(h).setBackgroundColor(Color.BLACK);
					}
					mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.BLACK);

				}else if(holeshot && i==h){
					if(!palmaress.matches("")){
						mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.BLACK);}
					mTabHost.getTabWidget().getChildAt(h).setBackgroundColor(Color.LTGRAY);
					mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.BLACK);
				}



			}
		});


	}



}
