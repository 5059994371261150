/*
 * Shows the results of one race session as a list. onCreateView reads race type, race number,
 * session, schedule, circuit and date from the fragment arguments, then starts a worker thread
 * that queries the local database with getRG. The handler then either fills the list through
 * aggiorno1 or, when there are no rows, shows circuit and date. The cursor field c is shared by
 * the worker thread, the handler, the row click listener and onDestroy. Tapping a row moves that
 * same cursor to the row's position and fills a reused detail dialog in Italian or English, chosen
 * by the stored language preference.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;

public class RaceTab extends Fragment {

	 

	/**
	 * ling holds the language preference; t, gara and sessione pick the rows getRG returns;
	 * circuito and data form the fallback text when there are no rows.
	 */
	private String ling,data,circuito,t;
	private int gara, sessione;
	private ListView sq;
	private  Handler handler;
	/**
	 * Written by the worker thread and read on the main thread by the handler and the click
	 * listener; closed and cleared in onDestroy.
	 */
	private  Cursor c;
	private Dialog info;
	private DBConnect db;
	private TextView tit;
	private String programma;

	/**
	 * Pieces of programma split on ';': piece 0 is the start time shown for session 1, piece 1 the
	 * one shown for session 2.
	 */
	private String [] temp;
	private AdView mAdView;
	
 
	@Override
	public void onDestroy() {
		Log.d("","destroy race");
		// The cursor stays open while the list is shown, so it is released here; clearing it makes
		// later clicks skip filling the dialog.
		if(c!=null){
			c.close();
			c=null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.racetab, container, false);
		
		 // Language defaults to "inglese" when the preference is unset; the click listener
		 // compares it with exactly "ita" and "inglese".
		 ling = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("lingua","inglese");

		 // Ads
		 mAdView = v.findViewById(R.id.adView);

		 AdRequest adRequest = new AdRequest.Builder()
		 .build();
    mAdView.loadAd(adRequest);
		 

		 // One dialog serves every row click: its views are refilled on each tap, so it is built
		 // once here, without a title bar.
		 info=new Dialog(getActivity());
		info.setCancelable(true);
		info.requestWindowFeature(Window.FEATURE_NO_TITLE);
		info.setContentView(R.layout.rg_dialog);
		

		Bundle b=getArguments();
		t=b.getString("tipo");
		gara=b.getInt("gara");
		sessione=b.getInt("sessione");

		programma=b.getString("programma");
		// Example: a programma of "14:00;17:00" gives temp {"14:00","17:00"}; a value with no ';'
		// gives one piece, and the handler then leaves the time out.
		temp=programma.split(";");
		circuito=b.getString("circuito");
		data=b.getString("data");
		 db=new DBConnect();
		

	
		Log.e("","sess "+sessione);
		// The singleton must be set up before the worker thread below calls
		// DatabaseManager.getInstance().
		DatabaseManager.initializeInstance(new DB(getActivity()));
		
		
		//aggiornamento classifica singola
		tit = (TextView) v.findViewById(R.id.err);

		ImageView img=(ImageView) v.findViewById(R.id.imagequalif);

		img.setVisibility(View.GONE);



		sq = (ListView) v.findViewById(R.id.LISTAqualif);
		
		// A Handler built here with no Looper argument binds to the main thread's looper, so
		// handleMessage runs on the UI thread and may touch views.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {

				// Left before the query ended: no activity to build rows with, and onDestroy has
				// run, so the cursor is closed here.
				if(getActivity()==null){
					if(c!=null)c.close();
					return;
				}

				// A non-empty cursor fills the list. An empty one, or none when the query failed,
				// hides the list and shows circuit and date instead, plus the start time for session
				// 1 or 2.
				if(c!=null && c.getCount()>0){
					aggiorno1(c, sq);

				}
				else{
					
					if (sessione==0){
						sq.setVisibility(ListView.GONE);
						tit.setText(circuito+":"+data);
						tit.setVisibility(TextView.VISIBLE);
					}
					if (sessione==1){
						sq.setVisibility(ListView.GONE);
						if(temp.length>1)
							tit.setText(circuito+":"+data+"\n\n"+temp[0]+" GMT");
						else
							tit.setText(circuito+":"+data);
						tit.setVisibility(TextView.VISIBLE);

					}
					if (sessione==2){
						sq.setVisibility(ListView.GONE);
						if(temp.length>1)
							tit.setText(circuito+":"+data+"\n\n"+temp[1]+" GMT");
						else
							tit.setText(circuito+":"+data);
						tit.setVisibility(TextView.VISIBLE);

					}
			    }
			}
		};

		// The query runs off the main thread; the message is sent whether or not it succeeded, so
		// the handler always decides what to show.
		new Thread(new Runnable() {

			public void run() {
				try{
					Thread.sleep(40);

					// Each openDatabase is paired with the closeDatabase on the next line; if
					// getRG throws, c keeps the value it had and the catch only logs.
					c=db.getRG(t, gara, sessione, DatabaseManager.getInstance().openDatabase());
					DatabaseManager.getInstance().closeDatabase();
				}catch(Exception e){
					e.printStackTrace();
				}

				handler.sendMessage(handler.obtainMessage());
			}

		}).start();



		return v;
	}


	/**
	 * Builds one map per cursor row, in cursor order, so list position N matches cursor position
	 * N, which the click listener relies on when it calls moveToPosition. Riders is parsed as
	 * HTML, so markup in the name is rendered.
	 */
	private void aggiorno1(Cursor c,ListView lv){


		ArrayList<HashMap<String, Object>> aList= new ArrayList<HashMap<String,Object>>();

		
		
		if((c!=null)&&(c.moveToFirst())){
		do{
			HashMap<String, Object> hm = new HashMap<String, Object>(); 
			// Example: Posizione 7 becomes "7. " and 12 becomes "12.".
			if(c.getInt(c.getColumnIndex("Posizione"))<10)
				hm.put("pos",c.getString(c.getColumnIndex("Posizione"))+". " );
			else
				hm.put("pos",c.getString(c.getColumnIndex("Posizione"))+"." );

			hm.put("naz",Nazione.setImageNaz(c.getString(c.getColumnIndex("Nazionalita"))));
			hm.put("nome",Html.fromHtml(c.getString(c.getColumnIndex("Riders"))));
			hm.put("tempo",c.getString(c.getColumnIndex("Tempo")));
			aList.add(hm);

		}while(c.moveToNext());
		}
		
		// Keys used in Hashmap 
		String[] from = { "naz","pos","nome","tempo"};

		// Ids of views in text_classifica 
		int[] to = {R.id.imgsq_casa,R.id.POS ,R.id.SQCASA,R.id.SQPTI};

		// SimpleAdapter binds each key in from to the view id at the same index in to, inside
		// every text_classifica row; naz carries what Nazione.setImageNaz returns for the
		// nationality.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), aList, R.layout.text_classifica , from, to);


		lv.setAdapter(adapter);
		lv.setSelected(true);

		lv.setOnItemClickListener(new inform());
	}

	
/**
 * Fills the shared dialog from the cursor row at the tapped position, then shows it.
 */
private class inform implements AdapterView.OnItemClickListener{

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {


			TextView pos = (TextView) info.findViewById(R.id.posizione);
			TextView pilo = (TextView) info.findViewById(R.id.pilota);
			TextView feder = (TextView) info.findViewById(R.id.feder);
			TextView moto = (TextView) info.findViewById(R.id.moto);
			TextView tempot = (TextView) info.findViewById(R.id.tempotot);
			TextView giri = (TextView) info.findViewById(R.id.giri);
			TextView distP = (TextView) info.findViewById(R.id.distP);
			TextView distPos = (TextView) info.findViewById(R.id.distPos);
			TextView BL= (TextView) info.findViewById(R.id.BL);
			TextView BLL= (TextView) info.findViewById(R.id.BLL);
			TextView L2= (TextView) info.findViewById(R.id.L2);
			TextView L3= (TextView) info.findViewById(R.id.L3);
			
			// These three views are hidden on every click; only the views set below carry a race
			// result.
			L2.setVisibility(View.GONE);
			L3.setVisibility(View.GONE);
			BLL.setVisibility(View.GONE);

			// matches needs the whole string to fit the pattern, so only "ita" or "inglese" fill
			// the views; any other value shows the dialog with whatever its views last held.
			if(ling.matches("ita")){

				if((c!=null) && (c.moveToPosition(arg2))){

					Log.d("qq","msg");

					// Position 0 is the leader, so both gap lines are hidden; every other row
					// makes them visible again, since an earlier tap on the leader may have hidden
					// them.
					if(arg2==0){//più veloce
						distP.setVisibility(View.GONE);
						distPos.setVisibility(View.GONE);
					}
					else{
						distP.setVisibility(View.VISIBLE);
						distPos.setVisibility(View.VISIBLE);
						distP.setText("Distanza dal Primo: "+c.getString(c.getColumnIndex("distacco_primo")));
						distPos.setText("Distanza dal Precedente: "+c.getString(c.getColumnIndex("distacco_pos")));
					}
					pos.setText("Posizione: "+c.getString(c.getColumnIndex("Posizione")));
					pilo.setText("Pilota: "+c.getString(c.getColumnIndex("Riders"))+ ","+c.getString(c.getColumnIndex("Numero")));
					feder.setText("Federazione: "+c.getString(c.getColumnIndex("Federazione")));
					moto.setText("Moto: "+c.getString(c.getColumnIndex("Bike")));
					tempot.setText("Tempo Totale: "+c.getString(c.getColumnIndex("Tempo")));
					giri.setText("Giri: "+c.getString(c.getColumnIndex("laps")));
					BL.setText("BestLap: "+c.getString(c.getColumnIndex("bestLap")));
				}
			}
			if(ling.matches("inglese")){

				if((c!=null) && (c.moveToPosition(arg2))){

					Log.d("qq","msg");

					if(arg2==0){//più veloce
						distP.setVisibility(View.GONE);
						distPos.setVisibility(View.GONE);
					}
					else{
						distP.setVisibility(View.VISIBLE);
						distPos.setVisibility(View.VISIBLE);
						distP.setText("Gap to leader: "+c.getString(c.getColumnIndex("distacco_primo")));
						distPos.setText("Gap to previous: "+c.getString(c.getColumnIndex("distacco_pos")));
					}
					pos.setText("Position: "+c.getString(c.getColumnIndex("Posizione")));
					pilo.setText("Rider: "+c.getString(c.getColumnIndex("Riders"))+ ","+c.getString(c.getColumnIndex("Numero")));
					feder.setText("Federation: "+c.getString(c.getColumnIndex("Federazione")));
					moto.setText("Bike: "+c.getString(c.getColumnIndex("Bike")));
					tempot.setText("Total Time: "+c.getString(c.getColumnIndex("Tempo")));
					giri.setText("Laps: "+c.getString(c.getColumnIndex("laps")));
					BL.setText("BestLap: "+c.getString(c.getColumnIndex("bestLap")));
				}
			}



			info.show();


		}
		
		

	}
}
