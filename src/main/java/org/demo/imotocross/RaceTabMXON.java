/*
 * Shows one MXON race session's results as a list, with the same layout and detail dialog as the
 * general race tab. onCreateView reads race number and session from the arguments and starts a
 * worker thread that either reads saved rows with getRG or first downloads the results into the
 * local database through connetti_db_remoto, then reads them the same way. The handler on the main
 * thread fills the list via aggiorno1 or shows a download error. The shared cursor c is then used
 * by the row click listener to fill the dialog, and onDestroy closes it.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;
import org.demo.db.connetti_db_remoto;

public class RaceTabMXON extends Fragment {

	


	private String ling;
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
	private connetti_db_remoto dbrem;
	/**
	 * Progress dialog shown only around the download branch of the worker thread.
	 */
	private MyProgressDialog PB;
	/**
	 * Decides, together with sessione, whether the worker thread reads saved rows or downloads new
	 * ones.
	 */
	private boolean ch;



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

		// Remote connection, used only in the download branch of the worker thread.
		dbrem=new connetti_db_remoto(getActivity());
		
		// One dialog serves every row click: its views are refilled on each tap, so it is built
		// once here, without a title bar.
		info=new Dialog(getActivity());
		info.setCancelable(true);
		info.requestWindowFeature(Window.FEATURE_NO_TITLE);
		info.setContentView(R.layout.rg_dialog);
		

		PB=new MyProgressDialog();
		Bundle b=getArguments();
		gara=b.getInt("gara");
		sessione=b.getInt("sessione");
		ch=b.getBoolean("download");
		ch=false;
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
		
		// Bound to the main thread's looper, so handleMessage runs on the UI thread; any exception
		// while filling the views is caught and dropped, leaving the view as it stood.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {


				try{
				if(c!=null && c.getCount()>0){
					aggiorno1(c, sq);
	
				}
				else{
					
						// An empty or missing result always shows the download error text,
						// whichever branch produced it.
						sq.setVisibility(ListView.GONE);
	
						tit.setText("Errore download dati...");
						tit.setVisibility(TextView.VISIBLE);
						
					
			    }
			}catch(Exception e){}
			}
		};

		// Database and network work run off the main thread; the message below is sent even after
		// an exception, so the handler always runs.
		new Thread(new Runnable() {

			public void run() {
				try{
					Thread.sleep(40);
					// When ch is false, session 1 downloads fresh results and every other session
					// reads the rows already saved.
					if(ch || sessione!=1){//download salvati poss
						// c is cleared first, so a failed query leaves null rather than an earlier
						// cursor. The handler then shows the error text for the null.
						c=null;
						c=db.getRG("MXON", gara, sessione, DatabaseManager.getInstance().openDatabase());
						DatabaseManager.getInstance().closeDatabase();
					}
					else{//download nuovi dati
						
						c=null;
						PB.show(getFragmentManager(), "");
						// The download writes into the local database. The same getRG query then
						// reads it back, so both branches display from the local table. The last
						// open is closed and the dialog dismissed even when the download fails.
						try{
							dbrem.Risultati_GareMXON(gara,DatabaseManager.getInstance().openDatabase());
							DatabaseManager.getInstance().closeDatabase();
							c=db.getRG("MXON", gara, sessione, DatabaseManager.getInstance().openDatabase());
						}finally{
							DatabaseManager.getInstance().closeDatabase();
							PB.dismiss();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				handler.sendMessage(handler.obtainMessage());
			}

		}).start();



		return v;
	}


	/**
	 * One map per cursor row, in cursor order, so list position N matches cursor position N, which
	 * the click listener relies on when it calls moveToPosition. Riders is shown here as plain
	 * text.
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
			hm.put("nome",c.getString(c.getColumnIndex("Riders")));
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
