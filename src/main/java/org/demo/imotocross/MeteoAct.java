/*
 * Shows a weather forecast fetched on a worker thread. A key from the launching intent is passed
 * to connetti_db_remoto.getMeteo, and the returned days' time intervals are flattened into one
 * list. A Handler message then brings control back to the main thread to fill the views. The first
 * day fills the summary views at the top, and the flattened intervals fill the ListView through
 * CustomAdapter. The refresh menu item repeats the same fetch. The worker writes forecast and
 * interv, and the handler reads them after the worker's sendMessage.
 */
package org.demo.imotocross;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Vector;

import org.demo.db.Day;
import org.demo.db.Interval;
import org.demo.db.Meteo;
import org.demo.db.connetti_db_remoto;

public class MeteoAct extends AppCompatActivity {
    /**
     * Remote data source built in onCreate and used only from the worker threads.
     */
    private connetti_db_remoto db;
    /**
     * Created on the main thread, so handleMessage runs there. The worker reads this field when it
     * sends, so a refresh that replaces it sends a pending fetch's message to the new handler,
     * which has the same logic.
     */
    private Handler handler;
    /**
     * Values copied from the intent extras; meteo is the key passed to getMeteo.
     */
    private String gara,tipo,cal,lng,meteo,lat,sito;
    /**
     * Flattened intervals of every forecast day, replaced as a whole after each successful fetch.
     */
    private Vector<Interval> interv;
    private ListView forecastList;
    private TextView days,humidity,wind,highTemp;
    private LinearLayout container;
    /**
     * Latest forecast written by the worker; null until a fetch returns one.
     */
    private Meteo forecast;
    private ImageView imagev;
    private AdView mAdView;
    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i){
        switch(i.getItemId()){

            // Refresh installs a handler with the same update logic as onCreate and starts another
            // fetch, so both copies must be changed together.
            case R.id.new_game:
                handler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // If getMeteo threw, forecast keeps its earlier value and that value is
                        // drawn again; if it returned null, nothing is shown.
                        if (forecast!=null && forecast.getCond().size()>0){
                            imagev.setVisibility(View.VISIBLE);

                            days.setVisibility(View.VISIBLE);
                            humidity.setVisibility(View.VISIBLE);
                            wind.setVisibility(View.VISIBLE);
                            highTemp.setVisibility(View.VISIBLE);
                            // Only the first Day fills the summary views; for example a wind speed
                            // of 12 shows as "12km/h".
                            imagev.setBackgroundResource(forecast.getCond().get(0).getImm());
                            days.setText(forecast.getCond().get(0).getDate());
                            wind.setText(forecast.getCond().get(0).getV().getSpeed()+"km/h");
                            highTemp.setText(forecast.getCond().get(0).getTemph()+"°");
                            humidity.setText(forecast.getCond().get(0).getHumidity()+"%");

                            container.setVisibility(View.VISIBLE);
                            if (forecast.getCond().size()>0) {
                                aggiorna();
                            }
                        }
                    }
                };
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The worker waits 400 ms before asking for the forecast.
                            Thread.sleep(400);
                            forecast=db.getMeteo(meteo);
                            // The rows go into a new list, so the one the adapter shows is never
                            // changed under it and two fetches never share one.
                            Vector<Interval> righe=new Vector<>();
                            // Days and their intervals are copied in order: two days with 3 and 2
                            // intervals give 5 rows, with the first day's three first.
                            for (int i = 0; i < forecast.getCond().size(); i++) {
                                Day mappa = forecast.getCond().elementAt(i);
                                for (int j = 0; j < mappa.getInterv().size(); j++) {
                                    righe.add(mappa.getInterv().get(j));
                                }
                            }
                            interv=righe;
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        // The message is sent outside the try, so the handler runs even after a
                        // failed fetch and decides from forecast what to show.
                        handler.sendMessage(handler.obtainMessage());
                    }
                }).start();
                break;

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor("#000000")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_meteo);
        // Starts the ads SDK and loads a banner into adView; the completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        this.mAdView =(AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The intent must carry extras: "meteo" is the forecast key, and the other extras are kept
        // in fields.
        Bundle b=getIntent().getExtras();
        gara=b.getString("gara");
        tipo=b.getString("valore");
        cal=b.getString("tipo");
        lng=b.getString("lng");
        lat=b.getString("latit");
        meteo=b.getString("meteo");
        // Starts with an empty list, so interv is not null before the first fetch finishes.
        interv=new Vector<>();
        getSupportActionBar().setIcon(R.drawable.m3);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        forecastList=(ListView)this.findViewById(R.id.listView1);
        imagev=(ImageView)this.findViewById(R.id.meteo);
        container=(LinearLayout)this.findViewById(R.id.l1);
        days=(TextView)this.findViewById(R.id.days);
        humidity=(TextView)this.findViewById(R.id.u);
        wind=(TextView)this.findViewById(R.id.w);
        highTemp=(TextView)this.findViewById(R.id.high);
        // The summary views stay hidden until a forecast with at least one day arrives.
        imagev.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        days.setVisibility(View.GONE);
        humidity.setVisibility(View.GONE);
        wind.setVisibility(View.GONE);
        highTemp.setVisibility(View.GONE);

        db=new connetti_db_remoto(this);
        this.setTitle("Meteo");
        // The first-load handler has the same logic as the one installed by refresh.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (forecast!=null && forecast.getCond().size()>0){
                    imagev.setVisibility(View.VISIBLE);

                    days.setVisibility(View.VISIBLE);
                    humidity.setVisibility(View.VISIBLE);
                    wind.setVisibility(View.VISIBLE);
                    highTemp.setVisibility(View.VISIBLE);
                    imagev.setBackgroundResource(forecast.getCond().get(0).getImm());
                    days.setText(forecast.getCond().get(0).getDate());
                    wind.setText(forecast.getCond().get(0).getV().getSpeed()+"km/h");
                    highTemp.setText(forecast.getCond().get(0).getTemph()+"°");
                    humidity.setText(forecast.getCond().get(0).getHumidity()+"%");

                    container.setVisibility(View.VISIBLE);
                    if (forecast.getCond().size()>0) {
                        aggiorna();
                    }
                }
            }
        };
        // The initial fetch is the same as the refresh path, including the flattening into a new
        // list.
        new Thread(new Runnable() {
            public void run() {
                try {
                 Thread.sleep(400);
                    forecast=db.getMeteo(meteo);
                    Vector<Interval> righe=new Vector<>();
                    for (int i = 0; i < forecast.getCond().size(); i++) {
                        Day mappa = forecast.getCond().elementAt(i);
                        for (int j = 0; j < mappa.getInterv().size(); j++) {
                            righe.add(mappa.getInterv().get(j));
                        }
                    }
                    interv=righe;
                } catch(Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(handler.obtainMessage());
            }
        }).start();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.aggiorna, menu);
        return super.onCreateOptionsMenu(menu);


    }

    /**
     * The adapter is built over interv itself; a fetch puts a new list in interv and never changes
     * the one an adapter shows.
     */
    private void aggiorna(){
        CustomAdapter ca=new CustomAdapter(this, R.layout.text_meteo, interv);
        // Each call replaces the list's adapter with one over the current interv.
        forecastList.setAdapter(ca);
    }
    /**
     * Fills one text_meteo row per Interval with its icon, humidity, date and interval, wind speed
     * and high temperature.
     */
    private class CustomAdapter extends ArrayAdapter<Interval> {

        public CustomAdapter(Context context, int textViewResourceId,
                             Vector<Interval> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // a new row view is inflated each time
            LayoutInflater inflater = (LayoutInflater)this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.text_meteo, null);
            ImageView im=(ImageView) v.findViewById(R.id.imageView1);
            TextView resCount=  (TextView) v.findViewById(R.id.days);
            TextView game= (TextView) v.findViewById(R.id.w);
            TextView r=  (TextView) v.findViewById(R.id.u);
            TextView ht=  (TextView) v.findViewById(R.id.high);

            Interval prop = getItem(position);

            im.setBackgroundResource(prop.getImm());
            r.setText(prop.getUmidita()+"%");
            // Date and interval are joined with a space and followed by " h"; a date "12/05" with
            // interval "15" shows as "12/05 15 h".
            resCount.setText(prop.getDate()+" "+prop.getInterval()+" h");
            game.setText(prop.getVento().getSpeed()+" kmh");
            ht.setText(prop.getHigh()+"°");
            return v;

        }

    }


}
