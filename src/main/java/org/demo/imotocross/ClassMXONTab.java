/*
 * Loads a points table for the race id passed in the fragment arguments under "gara" and shows it
 * as a list of nations. onCreateView starts a worker thread that waits briefly, runs the query and
 * passes the cursor on through a Handler message. The handler runs on the thread that created it
 * and fills the list only when the cursor has rows. The cursor field is shared by the worker, the
 * list filler, the item click listener and onDestroy, which closes it. Tapping a row moves that
 * same cursor to the row to build a detail dialog.
 */
package org.demo.imotocross;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;

public class ClassMXONTab extends Fragment {

	private Cursor c;
	private String t;
	private int gara;
	private DBConnect db;
	private ListView sq;
	private Handler handler;
	private DialogMXON2 mxon;

	
	@Override
	public void onDestroy(){
		Log.d("","destroy race");
		if(c != null){c.close();c = null;}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.racetab, container, false);
		Bundle bundle= this.getArguments();
		// The fragment must be created with arguments, and an absent "gara" key reads as 0.
		gara = bundle.getInt("gara");
		

		db = new DBConnect();
		DatabaseManager.initializeInstance(new DB(getActivity()));
				
		ImageView img = (ImageView) rootView.findViewById(R.id.imagequalif);
		img.setVisibility(View.GONE);
		sq = (ListView) rootView.findViewById(R.id.LISTAqualif);
		
		
		// Any failure here, including a null cursor after a failed query, is swallowed and the
		// list stays empty.
		handler = new Handler(){
			public void handleMessage(Message msg){
				
				try{
					
					if(c.getCount() > 0)aggiornoMXON(c,sq);
					
				}catch(Exception e){
					
				}
			}
		};
				
		Thread t2 = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(40);
					
					c = db.SelectClassificheMXON(gara, DatabaseManager.getInstance().openDatabase());
					DatabaseManager.getInstance().closeDatabase();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The message is sent even when the query threw, so the handler must cope with a
				// null cursor.
				handler.sendMessage(handler.obtainMessage());
				
			}
		});
		t2.start();
			
		
		return rootView;
	}

	private void aggiornoMXON(Cursor c,ListView sq) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;

		if (c != null && c.moveToFirst()) {
			int i = 1;
			do {
				item = new HashMap<String, Object>();
				
				// The running row count decides the padding, not the stored position: the 3rd row
				// reads "3. " and the 10th reads "10.".
				if (i < 10) {
					item.put("pos", c.getString(c.getColumnIndex("posizione")) + ". ");
				} else {
					item.put("pos", c.getString(c.getColumnIndex("posizione")) + ".");
				}
				item.put("naz",Nazione.setImageNaz (c.getString(c.getColumnIndex("nazione")))); 
				// The nation column is both the flag lookup key and, parsed as HTML, the displayed
				// name.
				item.put("nome", Html.fromHtml(c.getString(c.getColumnIndex("nazione"))));
			
				item.put("tempo", c.getString(c.getColumnIndex("punti")));
				
				list.add(item);
				i += 1;
			} while (c.moveToNext());
		}
		String[] from = {"naz","pos", "nome", "tempo"};
		int[] to = { R.id.imgsq_casa, R.id.POS,R.id.SQCASA, R.id.SQPTI};
		SimpleAdapter adapter =
				new SimpleAdapter(getActivity(), list,
						R.layout.text_classifica, from, to);

		sq.setAdapter(adapter);
		sq.setSelected(false);
		
		sq.setOnItemClickListener(new inform());

	}
	
	private class inform implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
                                int position, long arg3) {
			if (c != null) {
				// List rows were added in cursor order, so the clicked index maps straight to the
				// cursor row; this needs the cursor still open, which holds until onDestroy.
				if (c.moveToPosition(position)) {
											
					mxon = new DialogMXON2(
					c.getInt(c.getColumnIndex("posizione"))+
					". "+c.getString(c.getColumnIndex("nazione"))
							+ " : " +
							c.getInt(c.getColumnIndex("punti")),
					        c.getString(c.getColumnIndex("nazione")),
					        c.getInt(c.getColumnIndex("posizione")),gara
									
									);
					mxon.show(getFragmentManager(),"");

				}
			}
		}
	}
	
	
}
