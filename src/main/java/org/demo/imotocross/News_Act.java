/*
 * Shows a list of news titles for the category passed in the "tipo" extra, read from a database
 * table chosen by that category and the saved language. onCreate sets up the action bar and a
 * banner ad and picks the table name. It then starts a worker thread that opens the database
 * through DatabaseManager, fetches a cursor and hands it to a main-thread Handler. The Handler
 * either fills the list through aggiorna or shows a "coming soon" message. The activity keeps that
 * one cursor as shared state: the list rows, the click listener that opens Sito_Act, and the
 * language menu all read or replace it, and onDestroy closes it.
 */
package org.demo.imotocross;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.util.Map;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

/*
* Questa classe rappresenta
* la lista delle news della MX
* */
public class News_Act extends AppCompatActivity
{
    /**
     * newsTable is the table name given to getNews; it is derived from tipo and the language
     * preference in onCreate.
     */
    private String tipo,newsTable,langSuffix;
    private String language;
    /**
     * The single result set behind the list; clicks move it to the clicked row, so list positions
     * must match cursor positions. It stays null until the worker's message arrives, and it is
     * reset to null when a language choice finds nothing to load.
     */
    private Cursor cursor;
    private DBConnect dbConnect;
    private ListView listView;
    private Handler handler;
    private TextView messageView;
    /**
     * Preferences file and key that hold the language; onCreate reads it with "inglese" as the
     * default when the key is absent.
     */
    private static final String
            MY_PREFERENCES = "MyPref",
            LANGUAGE_PREF = "lingua";
    private SharedPreferences prefs;
    private AdView mAdView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //Menu Lingua
        MenuInflater inflater = getMenuInflater();
        // The inflated menu carries the italia, france and inglese items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.aggiorna2news, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home closes the screen and each language item reloads the list through setLingua;
        // returning true marks every item as handled, including ids not listed here.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.italia:
                setLingua("ITA");
                break;

            case R.id.france:
                setLingua("FRA");
                break;

            case R.id.inglese:
                setLingua("ENG");
                break;
        }
        return true;
    }

    /**
     * Closes the cursor the activity holds. A cursor still on its way from the worker is closed by
     * the handler instead, because isDestroyed is then true.
     */
    protected void onDestroy()
    {
        Log.d("", "destroy cal");
        if (cursor != null)
            cursor.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // The layout must provide adView, imageView2, err and LISTAPartitaM, which are looked up
        // below.
        setContentView(R.layout.activity_calendario1);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000") ) );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //Guardo la modalità di visualizzazione
        tipo = getIntent().getExtras().getString("tipo");


        // The initialization callback is empty, and the ad request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //ADMOB
        mAdView=(AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        dbConnect=new DBConnect();

        // Cerca il nome nelle preferenze
        prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        language= prefs.getString(LANGUAGE_PREF,"inglese");

        ImageView l= (ImageView) findViewById(R.id.imageView2);
        l.setVisibility(View.GONE);
        //Prendo i dati appositi a seconda della lingua
        if(language.matches("inglese"))
                  {
                      // For example, tipo "MX2" with language "inglese" gives table "MX2_inglese";
                      // any other language uses tipo alone.
                      newsTable=tipo+"_inglese";
                      langSuffix="ing";
                  }

        else{
                newsTable=tipo;
                langSuffix="ita";
            }


        Log.d("",tipo);
        // Only MX1 and MX2 get a custom title; other types keep the default activity title.
        if(tipo.matches("MX1")){
            setTitle("MXGP's News");
        }
        if(tipo.matches("MX2")){
            setTitle("MX2's News");
        }
        Log.d(tipo,tipo);
        messageView =(TextView)findViewById(R.id.err);
        listView=(ListView) this.findViewById(R.id.LISTAPartitaM);
        // Abilita l'elemento di click
        listView.setClickable(true);
        listView.setBackgroundResource(R.drawable.back);
        // Created on the main thread in onCreate, so handleMessage runs there and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                // A language picked from the menu meanwhile, or a closed screen, keeps what it
                // has: the worker's cursor is then closed instead of shown.
                if(cursor!=null || isDestroyed()){
                    if(msg.obj!=null)
                        ((Cursor) msg.obj).close();
                    DatabaseManager.getInstance().closeDatabase();
                    return;
                }
                // From here the activity owns the worker's cursor and closes it in onDestroy or
                // setLingua.
                cursor=(Cursor) msg.obj;

                if(cursor!=null){
                    // A non-empty cursor fills the list; an empty or null one shows the message
                    // and hides the list.
                    if(cursor.getCount()>0)
                        aggiorna();

                    else{
                        Log.d("","msg");
                        if(language.matches("ita"))

                            messageView.setText("Le news saranno disponibili a breve");

                        else
                            messageView.setText("The news will be available soon");

                        messageView.setHeight(150);
                        messageView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }

                else{
                    Log.d("","msg");
                    if(language.matches("ita"))

                        messageView.setText("Le news saranno disponibili a breve");

                    else
                        messageView.setText("The news will be available soon");

                    messageView.setHeight(150);
                    messageView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // Pairs with the openDatabase made by the worker; the early-return path above
                // makes the same call.
                DatabaseManager.getInstance().closeDatabase();
            }
        };
        Thread thread=new Thread(new Runnable() {
            public void run() {
                Cursor letto=null;
                // The query runs off the main thread. If the sleep is interrupted, the query is
                // skipped, letto stays null and the handler shows the message.
                try {
                    Thread.sleep(40);
                    //Connect to db
                    letto = dbConnect.getNews(newsTable,DatabaseManager.getInstance().openDatabase());


                } catch (InterruptedException e) {

                }
                // This is sent on every path, so the handler always runs once per start. The
                // cursor travels in the message and is taken over on the main thread.
                handler.sendMessage(handler.obtainMessage(0, letto));
            }
        });
        thread.start();
    }

    /**
     * Builds one map per cursor row, in cursor order, under key "sqcasa". The value is the
     * "titolo" column rendered from HTML, and it is bound to arbitroSurname in the text_arbitri
     * row layout. The cursor is left past its last row; the click listener repositions it.
     */
    private void aggiorna() {


        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (cursor != null)
            if (cursor.moveToFirst()) {

                            do {
                                HashMap<String, Object> dritta = new HashMap<String, Object>();
                                dritta.put("sqcasa", Html.fromHtml(cursor.getString(cursor.getColumnIndex("titolo"))));
                                list.add(dritta);

                            } while (cursor.moveToNext());
            }
        // Creazione di una SimpleAdapter
        String[] a = {"sqcasa"};
        int[] b = {R.id.arbitroSurname};
        final SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, R.layout.text_arbitri, a, b);
        listView.setAdapter(adapter);
                // Abilita l'elemento di click
                listView.setSelected(true);
        // The listener is installed again after each refill, so clicks always read the current
        // cursor.
        listView.setOnItemClickListener(new apriVideo());

    }

    //Listener al click dell'utente sulla lista delle news
    private class apriVideo implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
            // arg2 is the clicked list position, and moveToPosition selects the same row because
            // aggiorna added rows in cursor order.
            if (cursor != null)
                if (cursor.moveToPosition(arg2))
                {
                    Intent intent = new Intent(getApplicationContext(), Sito_Act.class);
                    try {
                    // UfoPerformance and UfoNews take the page address from the "news" column;
                    // every other type takes it from "link".
                    if(tipo.matches("UfoPerformance") || tipo.matches("UfoNews"))
                        {
                            Log.d("",cursor.getString(cursor.getColumnIndex("news")));
                            intent.putExtra("sito", cursor.getString(cursor.getColumnIndex("news")));
                        }
                    else
                            intent.putExtra("sito", cursor.getString(cursor.getColumnIndex("link")));

                    } catch (Exception e) {
                        // A failed column read is only logged, so Sito_Act below still starts
                        // without a "sito" extra.
                        Log.e("", e.getMessage());
                    }
                    News_Act.this.startActivity(intent);
                }
        }
    }

    /**
     * Reloads the list synchronously on the main thread, unlike onCreate. ITA uses table tipo and
     * ENG uses tipo plus "_inglese", only for MX1 and MX2; FRA uses "_france" for every type. The
     * saved preference and the language field are left unchanged. Each branch opens and closes the
     * database around its query.
     */
    private void setLingua(String s) {
        if((s.matches("ITA")))
        {
            // The old cursor is closed before it is replaced, so only one cursor is held at a
            // time. Other types are left with no cursor and show the message.
            if(cursor!=null)
                cursor.close();
            cursor=null;


            if(tipo.matches("MX1")||tipo.matches("MX2")) {
                    cursor = dbConnect.getNews(tipo,DatabaseManager.getInstance().openDatabase());
                    DatabaseManager.getInstance().closeDatabase();
            }
            // Both views are toggled here because an earlier empty result may have hidden the
            // list.
            if(cursor!=null && cursor.getCount()>0)
            {
                aggiorna();
                messageView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            else{
                Log.d("","msg");
                if(language.matches("ita"))

                    messageView.setText("Le news saranno disponibili a breve");

                else
                    messageView.setText("The news will be available soon");

                messageView.setHeight(150);
                messageView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);}
        }
        if((s.matches("FRA")))
        {
            if(cursor!=null)
                cursor.close();
            // The same "_france" table is read whatever tipo is.
            cursor = dbConnect.getNews("_france",DatabaseManager.getInstance().openDatabase());
            DatabaseManager.getInstance().closeDatabase();
            if(cursor.getCount()>0)
            {
                aggiorna();
                messageView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            else{

                Log.d("","msg");
                if(language.matches("ita"))

                    messageView.setText("Le news saranno disponibili a breve");

                else
                    messageView.setText("The news will be available soon");

                messageView.setHeight(150);
                messageView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);}
        }
        if((s.matches("ENG")))
        {
            // For example, tipo "MX1" gives "MX1_inglese", the same name onCreate builds for the
            // "inglese" preference.
            String newsTableENG=tipo+"_inglese";
            if(cursor!=null)
                cursor.close();
            cursor=null;

            if(tipo.matches("MX1")||tipo.matches("MX2")) {
                    cursor = dbConnect.getNews(newsTableENG,DatabaseManager.getInstance().openDatabase());
                    DatabaseManager.getInstance().closeDatabase();
            }


            Log.d("",tipo);
            if(cursor!=null && cursor.getCount()>0)
            {
                aggiorna();
                messageView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            else{

                Log.d("","msg");
                if(language.matches("ita"))

                    messageView.setText("Le news saranno disponibili a breve");

                else
                    messageView.setText("The news will be available soon");

                messageView.setHeight(150);
                messageView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
}
