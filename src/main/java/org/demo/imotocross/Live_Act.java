/*
 * Opens a live-timing web page inside the app under a black action bar with an up button, above a
 * banner ad. onCreate sets the layout, loads the ad and points the WebView at the results page
 * with JavaScript enabled; onOptionsItemSelected closes the activity on the up button. The class
 * also holds list-building code: MyTimerTask fetches a LiveResult, and on the UI thread
 * aggiornaLista turns each rider into a row with thirteen labelled fields, while inform1 fills a
 * detail dialog for a tapped row. onDestroy cancels a timer only when one exists.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.demo.db.LiveRes;
import org.demo.db.LiveResult;
import org.demo.db.Nazione;
import org.demo.db.connetti_db_remoto;

public class Live_Act extends AppCompatActivity{
	private ListView sq;
	private TextView tit3;
	private Dialog info;
	private AdView mAdView;
	private MyTimerTask m;
	private Timer myTimer;
	private LiveResult live;
	private  String ling;
	private connetti_db_remoto dbrem;
	
	@Override
	public void onDestroy() {
	// the timer is never started in this activity
	if(myTimer!=null)
	myTimer.cancel();
	m=null;
	super.onDestroy();
	}
	/**
	 * Each field's label ends in a newline so its value sits on the line below, e.g. "Total Laps:
	 * \n12" shows as two lines.
	 */
	private void aggiornaLista() {
	    ArrayList<HashMap<String, Object>> oggetti = new ArrayList<HashMap<String, Object>>();
	    for (int i = 0; i < live.lista().size(); ++i) {
	    	
	        LiveRes a = live.lista().get(i);
	        HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("naz", Nazione.setImageNaz(a.Naz()));
	        // Positions under 10 get a trailing space: "7" becomes "7. ", "12" becomes "12.";
	        // Position must parse as an integer.
	        if(Integer.parseInt(a.Position())<10)
	        map.put("pos", a.Position() + ". ");
	        else
	        map.put("pos", a.Position() + ".");	
	        map.put("nome", a.Nome());
	        map.put("tempo", a.Tempo());
	        map.put("lap", "Total Laps: \n"+a.Laps());
	        map.put("bl", "Best Laptime: \n"+a.BL());
	        map.put("bll", "Best Lap: \n"+a.Lap());
	        map.put("dp", "Dist.First:\n"+a.df());
	        map.put("dpp", "Dist.Prev:\n"+a.dp());
	        map.put("bk", "Bike:\n"+a.Bike());
	        map.put("l1", "last laptime:\n"+a.L1());
	        map.put("l2", "last laptime1:\n"+a.L2());
	        map.put("l3", "last laptime2:\n"+a.L3());
	        
	        oggetti.add(map);
	    }
	    // The thirteen keys and thirteen view ids pair by index, so adding a field means adding
	    // its key and id at the same place in both arrays.
	    String[] from = {"naz", "pos", "nome", "tempo","lap","bl","bll","dp","dpp","bk","l1","l2","l3"};
	    int[] to = {R.id.imgsq_casa, R.id.POS, R.id.SQCASA, R.id.SQPTI,R.id.Lap,R.id.BL,R.id.BLL,R.id.DP,R.id.DPP,R.id.BK,R.id.L1,R.id.L2,R.id.L3};

	    SimpleAdapter adapter = new SimpleAdapter(Live_Act.this,
	    		oggetti, R.layout.text_classifica1, from, to);
	    sq.setAdapter(adapter);
	}
	private class MyTimerTask extends TimerTask {
  		@Override
  		public void run() {
	  		try {
	  			// live is replaced on the timer thread and read again by the posted runnable when
	  			// it runs on the UI thread.
	  			live =dbrem.Live();
	  			Log.e(live.gara(),live.classe());
	  			if(live!=null){
	  			runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	tit3.setVisibility(View.VISIBLE);
				    	tit3.setText(live.gara());
				    	// An empty list updates only the title and keeps the previous rows.
				    	if(live.lista().size()>0)
				    		aggiornaLista();
	  				}
	  			});
	  			}
	  		} catch (Exception e) {
	  		// Any exception thrown while fetching or logging replaces the title with a fixed error
	  		// text.
	  		runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	tit3.setVisibility(View.VISIBLE);
			    	tit3.setText("There's a problem to give the data of LiveResult");
			    }
			});
	  		}   
  		}
	}
		private class inform1 implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("qq", "msg"+ling);
	   			TextView posizione=(TextView)info.findViewById(R.id.posizione);
	   			TextView pilota=(TextView)info.findViewById(R.id.pilota);
	   			TextView federaz=(TextView)info.findViewById(R.id.feder);
	   			TextView moto=(TextView)info.findViewById(R.id.moto);
	   			TextView tempoTOT=(TextView)info.findViewById(R.id.tempotot);
	   			TextView giro=(TextView)info.findViewById(R.id.giri);
	   			TextView distP=(TextView)info.findViewById(R.id.distP);
	   			TextView distPos=(TextView)info.findViewById(R.id.distPos);
	   			TextView BLL=(TextView)info.findViewById(R.id.BL);
	   			// matches compares the whole string, so only exactly "ita" or "inglese" fills the
	   			// dialog.
	   			if(ling.matches("ita")){
	   				// Position 0 is the leader, so both gap lines are hidden.
	   				if(position==0){
	   					
	   					distP.setVisibility(View.GONE);
	   					distPos.setVisibility(View.GONE);
	   				}else{
	   					distP.setText("Distanza dal Primo: "+live.lista().get(position).df());
	   					distPos.setText("Distanza dal Precedente: "+live.lista().get(position).dp());
	   				}
		   			posizione.setText("Posizione: "+live.lista().get(position).Position());
		   			pilota.setText("Pilota: "+live.lista().get(position).Nome()+","+live.lista().get(position).Numero());
		   			federaz.setText("Moto: "+live.lista().get(position).Bike());
		   			moto.setText("BestLap: "+live.lista().get(position).BL());
		   			tempoTOT.setText("Lap Time "+live.lista().get(position).L1());
		   			giro.setText("Lap Time "+live.lista().get(position).L2());
		   			BLL.setText("Lap Time "+live.lista().get(position).L3());
		   			
	
	   			}
	   			if(ling.matches("inglese")){
	   				if(position==0){
	   					
	   					distP.setVisibility(View.GONE);
	   					distPos.setVisibility(View.GONE);
	   				}else{
	   					distP.setText("Gap to leader: "+live.lista().get(position).df());
	   					distPos.setText("Gap to previous: "+live.lista().get(position).dp());
	   				}
		   			posizione.setText("Position: "+live.lista().get(position).Position());
		   			pilota.setText("Rider: "+live.lista().get(position).Nome()+","+live.lista().get(position).Numero());
		   			federaz.setText("Bike: "+live.lista().get(position).Bike());
		   			moto.setText("BestLap: "+live.lista().get(position).BL());
		   			tempoTOT.setText("Lap Time "+live.lista().get(position).L1());
		   			giro.setText("Lap Time "+live.lista().get(position).L2());
		   			BLL.setText("Lap Time "+live.lista().get(position).L3());
	   			}
	   			info.show();
				
			}
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			int id = item.getItemId();

			// Only the up button, enabled in onCreate, is handled; every item returns true,
			// marking it consumed.
			switch (id) {

			case android.R.id.home:

				finish();
				break;
			}
			return true;

		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must hold the adView and live views looked up below.
			setContentView(R.layout.live_tab);
			// Assumes the theme provides a support action bar; getSupportActionBar returns null
			// otherwise.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			// The initialisation callback is empty, so the ad request is made right away.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
			    @Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {
			    }
			});
			mAdView = (AdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			setTitle("Live-Timing");
			WebView webview = (WebView)findViewById(R.id.live);
			webview.loadUrl("http://results.mxgp.com/mxgp/liveresults2.aspx");
			webview.getSettings().setJavaScriptEnabled(true);
			// A plain WebViewClient keeps link clicks loading inside this WebView instead of
			// opening another app.
			webview.setWebViewClient(new WebViewClient());
			// FAR shows the page zoomed out.
			webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			// Scrollbars stay visible instead of fading when scrolling stops.
			webview.setScrollbarFadingEnabled(false);
			
		}
	}
