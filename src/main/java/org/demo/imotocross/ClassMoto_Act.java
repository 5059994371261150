/*
 * Shows the manufacturers' standings for the class named by the "tipo" intent extra. The data is
 * loaded once on the main thread in onCreate, and again on a worker thread whenever the refresh
 * menu item is chosen. Both paths leave the result in the shared cursor field. They then either
 * fill the list through aggiorna or, when there are no rows, hide the list and show a fixed
 * message. The refresh worker closes the previous cursor before replacing it and posts to a
 * Handler so the list is rebuilt on the main thread. A banner ad is requested at start, and the
 * title language follows a stored preference.
 */
package org.demo.imotocross;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;

public class ClassMoto_Act extends AppCompatActivity {

    private Cursor c ;
    private String t;

    private DBConnect db;

    private ListView sq;
    private Handler handler;
    private AdView mAdView;

	@Override
	protected void onDestroy(){
		if(c!=null)c.close();
		super.onDestroy();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button only finishes the activity, and the method returns true for every item,
        // handled or not.
        if (id == android.R.id.home) {
			finish();
        }
        if (id == R.id.new_game) {
        	
        	// A fresh Handler is created on the main thread for each refresh tap, so its messages
        	// are handled where views may be touched.
        	handler = new Handler(){
				public void handleMessage(Message msg){
					// Left during the refresh: onDestroy has run, so the new cursor is closed here.
					if(isDestroyed()){
						if(c!=null)c.close();
						return;
					}
				
					try{
						
						if(c.getCount() > 0)aggiorna();
						else{
							Log.d("","msg");
							TextView t2= (TextView)findViewById(R.id.err);
							t2.setText("Non sono presenti dati locali per questa classifica");
							t2.setHeight(150);
							t2.setVisibility(View.VISIBLE);
							sq.setVisibility(View.GONE);
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
        	
        	Thread t2 = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(20);
						// The list already shown keeps working after this close, because aggiorna
						// copied the cursor's values into its own maps.
						if(c != null)c.close();
						c = db.SelectClassMoto(t,DatabaseManager.getInstance().openDatabase());
						DatabaseManager.getInstance().closeDatabase();
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					
					handler.sendMessage(handler.obtainMessage());
					
				}
			});
			t2.start();
            
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.aggiorna, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendario);
        // Mobile Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        Bundle mex = getIntent().getExtras();
        // The activity must be started with extras, and "tipo" names the class used by this query
        // and by every refresh.
        t = mex.getString("tipo");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

        db = new DBConnect();
        DatabaseManager.initializeInstance(new DB(this));
        c = db.SelectClassMoto(t,DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        TextView nome= (TextView)findViewById(R.id.partita_M);
		nome.setText("Classifica costruttori classe "+t);
		
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// matches tests the whole string as a pattern, so only an exact "inglese", which is also
		// the default when unset, picks the English title.
		if(pref.getString("lingua","inglese").matches("inglese")){
			 setTitle("Manufacturers Classification");
		}else setTitle("Classifica Costruttori");

        nome.setVisibility(View.GONE);
        ImageView img = (ImageView) findViewById(R.id.imageView2);
        img.setVisibility(View.GONE);

		sq = (ListView) findViewById(R.id.LISTAPartitaM);
		sq.setClickable(true);
		sq.setBackgroundResource(R.drawable.back);
		
		// Any exception here is only logged, leaving the screen without list data.
		try{
			
			if(c.getCount() > 0)aggiorna();
			else{
				Log.d("","msg");
				TextView t2= (TextView)findViewById(R.id.err);
				t2.setText("Non sono presenti dati locali per questa classifica");
				t2.setHeight(150);
				t2.setVisibility(View.VISIBLE);
				sq.setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
				
    }



	private void aggiorna(){


		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;

		if(c != null){
			if(c.moveToFirst()) {
		    	do{
					item = new HashMap<String, Object>();

					// The padding follows the stored position value: position 7 becomes "7. " and
					// position 12 becomes "12.".
					if (c.getInt(c.getColumnIndex("Posizione")) < 10) {
		    				
		    				item.put("pos", c.getString(c.getColumnIndex("Posizione")) + ". ");
		    		}else{
		    				
		    				item.put("pos", c.getString(c.getColumnIndex("Posizione")) + ".");	      		
		    		}

			       
			        // creo mappa
			    item.put("imagecasa", Nazione.setMoto(c.getString(c.getColumnIndex("Riders"))));
				// The Riders column supplies both the displayed manufacturer name and, through
				// Nazione.setMoto, the image shown beside it.
				item.put("sqcasa",c.getString(c.getColumnIndex("Riders")));
				item.put("punti", c.getString(c.getColumnIndex("punti")));
			
					
					
					list.add(item);
					
				}while(c.moveToNext());
		}
		}
		
		String[] from = {"imagecasa","pos","sqcasa","punti"};
		int[] to = {R.id.imgsq_casa,R.id.POS,R.id.SQCASA, R.id.SQPTI};
		// Keys in from pair by index with view ids in to, so both arrays must keep the same order
		// and length.
		SimpleAdapter adapter =
		new SimpleAdapter(getApplicationContext(), list,R.layout.text_classifica,from,to);

		sq.setAdapter(adapter);
		sq.setSelected(false);
			
	}

}
