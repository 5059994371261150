/*
 * Shows the race calendar for the championship passed in the "tipo" extra as a list read from the
 * local database, with a banner ad; when tipo is "MXON" it shows the MXoN calendar instead.
 * onCreate opens the database through DatabaseManager, keeps the query cursor in a field, and
 * aggiorna turns each cursor row into one list row, in order. Because list positions match cursor
 * rows, the click listener moves that same cursor to the tapped position to read the race details
 * it passes to the next activity. The cursor stays open for those clicks and is closed only in
 * onDestroy.
 */
package org.demo.imotocross;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

public class Calendario_Act extends AppCompatActivity {
    private DBConnect db;
    /**
     * Query result for the whole life of the activity: filled in onCreate, read by aggiorna and by
     * each click, closed in onDestroy.
     */
    private Cursor cursor;
    /**
     * Championship code from the launching intent; "MXON" selects the MXoN query, row text, title
     * and click target wherever it is tested.
     */
    private String tipo;
    private ListView listView;
    private AdView mAdView;
@Override
public boolean onOptionsItemSelected(MenuItem item) {

    // Every item is reported as handled, including ones other than home; only the up button does
    // anything, closing this screen.
    switch (item.getItemId()) {

        case android.R.id.home:
            finish();
            break;

    }
    return true;
}
    /**
     * List row i was built from cursor row i, so moving the cursor to the clicked position gives
     * that race's columns.
     */
    private class CalendarItemClickListener implements AdapterView.OnItemClickListener {
        @Override	    	        //view specifica cosa succede a quale posizione
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// String.matches needs the whole string to match the pattern, so with this literal it
			// is true only when tipo is exactly MXON.
			if (tipo.matches("MXON")) {
                Intent i = new Intent(getApplicationContext(), RGMXON_Act.class);
                if (cursor != null && cursor.moveToPosition(position)) {
                    // The MXoN branch passes the race id column as gara, while the other branch
                    // passes the list position.
                    i.putExtra("gara", cursor.getInt(cursor.getColumnIndex("id_gara")));
                    i.putExtra("naz", cursor.getString(cursor.getColumnIndex("naz")));
                    i.putExtra("loc", cursor.getString(cursor.getColumnIndex("localita")));
                }
                startActivity(i);
            }
            else {
                Intent nuovoTipo = new Intent(getApplicationContext(), RG_Act1.class);
                nuovoTipo.putExtra("tipo", tipo);
                Log.e("selectt",tipo);
                // Here gara is the zero-based list position, not a database id: the first race in
                // the list sends 0.
                nuovoTipo.putExtra("gara", position);
                // If the move fails the intent still starts, carrying only tipo and gara.
                if (cursor != null && cursor.moveToPosition(position)) {
                    nuovoTipo.putExtra("naz", cursor.getString(cursor.getColumnIndex("naz")));
                    nuovoTipo.putExtra("imm", cursor.getString(cursor.getColumnIndex("imm")));
                    nuovoTipo.putExtra("latit", cursor.getString(cursor.getColumnIndex("latit")));
                    nuovoTipo.putExtra("lng", cursor.getString(cursor.getColumnIndex("lng")));
                    nuovoTipo.putExtra("meteo", cursor.getString(cursor.getColumnIndex("meteo")));
                    nuovoTipo.putExtra("info", cursor.getString(cursor.getColumnIndex("info")));
                    //Here we can send data to the next Activity
                    nuovoTipo.putExtra("data", cursor.getString(cursor.getColumnIndex("datas")));
                    // Race name and circuit name are joined by a newline into one extra.
                    nuovoTipo.putExtra("circ", cursor.getString(cursor.getColumnIndex("gara")) + "\n" + cursor.getString(cursor.getColumnIndex("Circuito")));
                    nuovoTipo.putExtra("progr", cursor.getString(cursor.getColumnIndex("programma")));
                }
                startActivity(nuovoTipo);
            }
		}

    }

    @Override
    protected void onDestroy() {
        Log.d("","destroy cal");
        if(cursor!=null){

            // Releases the cursor kept open for item clicks; it has to outlive onCreate, so it
            // cannot be closed there.
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    //	inizializza activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendario);//assegno activity

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        getSupportActionBar().setIcon(R.drawable.calend);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
		Bundle extras = getIntent().getExtras();

		// The launching intent must carry extras with tipo, because getExtras is used without a
		// check.
		tipo = extras.getString("tipo");
        cursor=null;
        db = new DBConnect();
        //Admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // DatabaseManager must be initialized before getInstance is used for the queries below.
        DatabaseManager.initializeInstance(new DB(this));
        ImageView iv =(ImageView) findViewById(R.id.imageView2);
        iv.setVisibility(View.GONE);
        if (tipo.matches("MXON")) {
            cursor=db.SelectCalendarioMXON(DatabaseManager.getInstance().openDatabase());
            //chiudere
            DatabaseManager.getInstance().closeDatabase();
        }else{

            cursor = db.SelectCalendario(tipo, DatabaseManager.getInstance().openDatabase());
            DatabaseManager.getInstance().closeDatabase();
        }

        TextView TV_partitaM = (TextView) findViewById(R.id.partita_M);


        TV_partitaM.setText("Calendario gare di " + tipo);
        TV_partitaM.setVisibility(View.GONE);
        SharedPreferences settings = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        // The language defaults to inglese when it was never saved, so English titles are the
        // default; any other stored value gives Italian titles.
        String lingua=settings.getString("lingua","inglese");
        if(lingua.matches("inglese")) {

            setTitle("Race Calendar");
            if (tipo.matches("MXON"))
                setTitle("MXoN Calendar");
        }else{

            setTitle("Calendario Gare");
            if (tipo.matches("MXON"))
                setTitle("Calendario MXoN");
        }
        listView = (ListView) findViewById(R.id.LISTAPartitaM);
        listView.setClickable(true);
        listView.setBackgroundResource(R.drawable.back);

        DatabaseManager.getInstance().closeDatabase();

        // A null cursor and an empty one both hide the list and show the same message in the err
        // view.
        if(cursor==null) {
            Log.d("","msg");
            TextView tvErr = (TextView) findViewById(R.id.err);
            //insert text
            tvErr.setText("Non sono presenti dati locali per questa classifica");
            tvErr.setHeight(150);
            tvErr.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{

            // Any exception while counting or filling the list is dropped, which leaves the list
            // without data.
            try {
                if(cursor.getCount()>0 ) {
                    aggiorna();
                }else{

                    Log.d("","msg");
                    TextView tvErr = (TextView) findViewById(R.id.err);
                    //insert text
                    tvErr.setText("Non sono presenti dati locali per questa classifica");
                    tvErr.setHeight(150);
                    tvErr.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }



        }



    }
    /**
     * Builds one map per cursor row, holding a flag drawable from the nation code and a two-line
     * label, and binds the maps to the text_cal row layout.
     */
    private void aggiorna(){
        ArrayList<HashMap<String, Object>> arrayMatchesLIST = new ArrayList<HashMap<String,Object>>();

        if(cursor!=null && cursor.moveToFirst()){
            do{//qui aggiorno tutta la lista
                HashMap<String , Object> liveValues = new HashMap<String,  Object>();

                if (tipo.matches("MXON")) {
                    liveValues.put("imagecasa", Nazione.setImageNaz(cursor.getString(cursor.getColumnIndex("naz"))));
                    // MXoN label: the year on one line, then MXoN and the location; anno A and
                    // localita L give "A\nMXoN L".
                    liveValues.put("sqcasa", cursor.getString(cursor.getColumnIndex("anno")) + "\nMXoN " + cursor.getString(cursor.getColumnIndex("localita")));
                }else{
                    liveValues.put("imagecasa", Nazione.setImageNaz(cursor.getString(cursor.getColumnIndex("naz"))));
                    // Other championships show the date line above the race name.
                    liveValues.put("sqcasa", cursor.getString(cursor.getColumnIndex("datas")) + "\n" + cursor.getString(cursor.getColumnIndex("gara")));
                }

                arrayMatchesLIST.add(liveValues);
            }while(cursor.moveToNext());
        }

        // The keys in from feed the views in to by index: the flag goes into imgsq_casa and the
        // label into SQCASA.
        String[] from={"imagecasa", "sqcasa"};

        int[] to={R.id.imgsq_casa, R.id.SQCASA};
        SimpleAdapter myMatchesAdapter = new SimpleAdapter(getApplicationContext(), arrayMatchesLIST,R.layout.text_cal, from, to);
        listView.setAdapter(myMatchesAdapter);
        listView.setSelected(true);
        // The listener is set only here, so a missing or empty calendar never gets click handling.
        listView.setOnItemClickListener(new CalendarItemClickListener());
    }


}
