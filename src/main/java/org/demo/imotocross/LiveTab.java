/*
 * Shows live race results in a list that refreshes itself while the fragment exists. onCreateView
 * reads the language from preferences, loads a banner ad, builds a reusable detail dialog and
 * schedules MyTimerTask on a Timer, first after 500 ms and then every 90 seconds. Each tick
 * fetches a LiveResult through connetti_db_remoto on the timer thread and hands it to the UI
 * thread, which sets the race title and, for a non-empty list, stores it in live and rebuilds the
 * rows with aggiornaLista. Tapping a row runs inform1, which fills the dialog from the same live
 * entry in Italian or English, and onDestroy cancels the timer.
 */
package org.demo.imotocross;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class LiveTab extends Fragment{
		private ListView sq;
		private TextView tit3;
		/**
		 * Built once in onCreateView and reused for every tap, so inform1 sets the gap lines'
		 * visibility both ways instead of relying on a fresh dialog.
		 */
		private Dialog info;
		private AdView mAdView;
		private MyTimerTask m;
		private Timer myTimer;
		/**
		 * Assigned only on the UI thread and only with a non-empty list, so once set it always has
		 * rows for the adapter and inform1 to index.
		 */
		private LiveResult live;
		/**
		 * Read from the "lingua" preference, "inglese" when unset; inform1 fills the dialog only
		 * for "ita" or "inglese".
		 */
		private  String ling;
		private connetti_db_remoto dbrem;
		
		@Override
		public void onDestroy() {
		// Stops further ticks; a run already in progress is not interrupted by cancel.
		myTimer.cancel();
		m=null;
		super.onDestroy();
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.racetab, container, false);
				SharedPreferences MyPreferences= getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				ling=MyPreferences.getString("lingua", "inglese");
				dbrem=new connetti_db_remoto(getActivity());
				ImageView imgqualif = (ImageView) view.findViewById(R.id.imagequalif);
				imgqualif.setBackgroundResource(R.drawable.live);
				imgqualif.setVisibility(View.GONE);
				tit3 = (TextView) view.findViewById(R.id.err);
				sq = (ListView) view.findViewById(R.id.LISTAqualif);
				// The completion callback is empty, so the ad request below is sent without
				// waiting for initialisation.
				MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
				    @Override
				    public void onInitializationComplete(InitializationStatus initializationStatus) {
				    }
				});
				mAdView = (AdView) view.findViewById(R.id.adView);
		        AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				info=new Dialog(getActivity());
		   		info.setCancelable(true);
		   		info.setContentView(R.layout.rg_dialog);
		   		m= new MyTimerTask();
		   		myTimer = new Timer();
		   		// refresh the live results every 90 seconds
		   		myTimer.schedule(m, 500, 90000);
				return view;
			
		}
		
		private void aggiornaLista() {
		    ArrayList<HashMap<String, Object>> oggetti = new ArrayList<HashMap<String, Object>>();
		    for (int i = 0; i < live.lista().size(); ++i) {
		    	
		        LiveRes a = live.lista().get(i);
		        HashMap<String, Object> map = new HashMap<String, Object>();
		        map.put("naz", Nazione.setImageNaz(a.Naz()));
		        // Positions under 10 get a trailing space so one- and two-digit entries line up:
		        // "7" becomes "7. ", "12" becomes "12."; a Position that is not an integer makes
		        // parseInt throw on the UI thread.
		        if(Integer.parseInt(a.Position())<10)
		        map.put("pos", a.Position() + ". ");
		        else
		        map.put("pos", a.Position() + ".");	
		        map.put("nome", a.Nome());
		        map.put("tempo", a.Tempo());
		        oggetti.add(map);
		    }
		    // Keys and view ids pair by index: naz to imgsq_casa, pos to POS, nome to SQCASA,
		    // tempo to SQPTI.
		    String[] from = {"naz", "pos", "nome", "tempo"};
		    int[] to = {R.id.imgsq_casa, R.id.POS, R.id.SQCASA, R.id.SQPTI};

		    // A new adapter on each refresh replaces every row, so the list shows only the latest
		    // result.
		    SimpleAdapter adapter = new SimpleAdapter(sq.getContext(),
		    		oggetti, R.layout.text_classifica, from, to);
		    sq.setAdapter(adapter);
			sq.setSelected(true);
			// The listener reads live when a row is tapped, not when it is set.
			sq.setOnItemClickListener(new inform1());
		}
		private class MyTimerTask extends TimerTask {
	  		@Override
	  		public void run() {
		  		// Taken before the fetch, so a fetch still running when the fragment is destroyed
		  		// and detached still has the activity to post to.
		  		final Activity activity=getActivity();
		  		try {
		  			// The result is read here on the timer thread. live, which aggiornaLista and
		  			// inform1 read, is replaced on the UI thread together with the rows it shows.
		  			final LiveResult nuovo =dbrem.Live();
		  			// A null result leaves the title and rows as they were.
		  			if(nuovo!=null){
		  			activity.runOnUiThread(new Runnable() {
					    @Override
					    public void run() {
					    	tit3.setVisibility(View.VISIBLE);
					    	tit3.setText(nuovo.gara());
					    	// An empty list updates only the title; live and the rows keep the
					    	// previous result, so a tap still indexes the entry it shows.
					    	if(nuovo.lista().size()>0){
					    		live=nuovo;
					    		aggiornaLista();
					    	}
		  				}
		  			});
		  			}
		  		} catch (Exception e) {
		  		// Only exceptions from the fetch land here; the posted runnable runs later on the
		  		// UI thread, outside this try.
		  		activity.runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	tit3.setVisibility(View.VISIBLE);
				    	tit3.setText("There's a problem to give the data of LiveResult");
				    }
				});
		  		}   
	  		}
		}
			/**
			 * Fills the shared dialog for the tapped row. position indexes the live list that the
			 * shown rows were built from; a refresh replaces both together on the UI thread.
			 */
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
		   			TextView BlapLap=(TextView)info.findViewById(R.id.BLL);
		   			TextView Laps=(TextView)info.findViewById(R.id.Lap);
		   			TextView L1=(TextView)info.findViewById(R.id.L1);
		   			TextView L2=(TextView)info.findViewById(R.id.L2);
		   			TextView L3=(TextView)info.findViewById(R.id.L3);
		   			// matches needs the whole string to match, so each branch takes only the exact
		   			// value; any other language shows the dialog with its earlier texts.
		   			if(ling.matches("ita")){
		   				// Row 0 is the leader and has no gaps, so both gap lines are hidden; other
		   				// rows make them visible again because the dialog is shared.
		   				if(position==0){
		   					
		   					distP.setVisibility(View.GONE);
		   					distPos.setVisibility(View.GONE);
		   				}else{
		   					distP.setVisibility(View.VISIBLE);
		   					distPos.setVisibility(View.VISIBLE);
		   					distP.setText("Distanza dal Primo: "+live.lista().get(position).df());
		   					distPos.setText("Distanza dal Precedente: "+live.lista().get(position).dp());
		   				}
			   			posizione.setText("Posizione: "+live.lista().get(position).Position());
			   			Laps.setText("Total Laps: "+live.lista().get(position).Laps());
			   			pilota.setText("Pilota: "+live.lista().get(position).Nome()+","+live.lista().get(position).Numero());
			   			federaz.setText("Moto: "+live.lista().get(position).Bike());
			   			moto.setText("BestLap Time: "+live.lista().get(position).BL());
			   			BlapLap.setText("BestLap "+live.lista().get(position).Laps());
			   			tempoTOT.setText("Last Lap Time "+live.lista().get(position).L1());
			   			giro.setText("Last Lap Time1 "+live.lista().get(position).L2());
			   			BLL.setText("Last Lap Time2 "+live.lista().get(position).L3());
			   			L1.setText("Last Lap Time "+live.lista().get(position).L1());
				   			L2.setText("Last Lap Time1 "+live.lista().get(position).L2());
				   			L3.setText("Last Lap Time2 "+live.lista().get(position).L3());
	
		   			}
		   			if(ling.matches("inglese")){
		   				if(position==0){
		   					
		   					distP.setVisibility(View.GONE);
		   					distPos.setVisibility(View.GONE);
		   				}else{
		   					distP.setVisibility(View.VISIBLE);
		   					distPos.setVisibility(View.VISIBLE);
		   					distP.setText("Gap to leader: "+live.lista().get(position).df());
		   					distPos.setText("Gap to previous: "+live.lista().get(position).dp());
		   				}
		   				Laps.setText("Total Laps: "+live.lista().get(position).Laps());
			   			posizione.setText("Position: "+live.lista().get(position).Position());
			   			pilota.setText("Rider: "+live.lista().get(position).Nome()+","+live.lista().get(position).Numero());
			   			federaz.setText("Bike: "+live.lista().get(position).Bike());
			   			tempoTOT.setText("BestLap: "+live.lista().get(position).BL());
			   			giro.setText("BestLap "+live.lista().get(position).Laps());
			   			L1.setText("Last Lap Time "+live.lista().get(position).L1());
				   			L2.setText("Last Lap Time1 "+live.lista().get(position).L2());
				   			L3.setText("Last Lap Time2 "+live.lista().get(position).L3());
		   			}
		   			info.show();
					
				}
			}
}
