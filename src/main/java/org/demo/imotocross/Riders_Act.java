/*
 * Shows the rider list for the class passed in the "tipo" extra, and opens a detail screen for a
 * tapped rider. onCreate starts a background thread that queries db.getRiders through the shared
 * DatabaseManager and stores the Cursor in the cursor field. It then posts to a Handler that
 * closes the database connection and calls aggiorna to build an adapter from the cursor rows. The
 * refresh menu item runs the same load again but passes the new cursor inside the message, so the
 * handler swaps it on the main thread. The same cursor also backs the item click listener, which
 * moves it to the clicked position, so list rows must stay in cursor order.
 */
package org.demo.imotocross;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;
import org.demo.db.Riders;

public class Riders_Act extends AppCompatActivity {
    private TextView text;
    private String tipo;
    /**
     * Creates the query used by both loads; each call is given the database opened through
     * DatabaseManager.
     */
    private DBConnect db;
    /**
     * Read by aggiorna, SceltaRiders and onDestroy. Its row order is the list order, because a
     * click moves the cursor to the clicked position.
     */
    private Cursor cursor;
    /**
     * The background threads read this field when they finish, not when they start, so a message
     * goes to whichever handler is stored at that moment.
     */
    private Handler handler;
    private ListView listView;
    private AdView mAdView;

    @Override
    protected void onDestroy() {
        // The cursor is still null if the background load has not finished yet; the handler
        // closes it then.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the refresh item, which onOptionsItemSelected handles as
        // R.id.new_game.
        getMenuInflater().inflate(R.menu.aggiorna, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes the activity, and R.id.new_game reloads the riders off the main thread. The
     * method returns true for every item, including ones that neither case handles.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.new_game:
                // Handler for the refresh result. Unlike the one in onCreate, it takes the cursor
                // from msg.obj and hides the list when the result has no rows.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Pairs with the openDatabase call that the load thread makes before
                        // querying.
                        DatabaseManager.getInstance().closeDatabase();
                        // The old cursor is closed and replaced here, on the main thread that the
                        // click listener reads it on; after onDestroy the new one is closed too.
                        if (cursor != null)
                            cursor.close();
                        cursor = (Cursor) msg.obj;
                        if (isDestroyed() && cursor != null) {
                            cursor.close();
                            return;
                        }
                        // Any exception from reading the cursor or rebuilding the list is ignored
                        // here.
                        try {
                            if (cursor.getCount() > 0) {
                                aggiorna();
                            } else {
                                // An empty result hides the list and shows the error text in its
                                // place.
                                listView.setVisibility(View.GONE);
                                text.setText("Errore download dati...");
                                text.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception ignored) {
                        }

                    }
                };
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Cursor nuovo = null;
                        try {
                            // Waits 40 ms before querying. If the sleep is interrupted, the query
                            // is skipped and nuovo is sent as null.
                            Thread.sleep(40);
                            // The result goes to the handler in the message; the list keeps reading
                            // the old cursor until then.
                            nuovo = db.getRiders(tipo, DatabaseManager.getInstance().openDatabase());


                        } catch (InterruptedException ignored) {
                        }

                        // Sends what = 0 with the cursor in obj. obtainMessage takes a Message
                        // from the shared pool instead of allocating one.
                        handler.sendMessage(handler.obtainMessage(0, nuovo));
                    }
                }).start();

                break;


        }
        return true;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendario);
        Bundle b = this.getIntent().getExtras();

        // The launching intent must carry a "tipo" extra. The titles, aggiorna and the click
        // listener all compare it against fixed values.
        tipo = b.getString("tipo");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        getSupportActionBar().setIcon(R.drawable.ride);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        db = new DBConnect();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        text = (TextView) findViewById(R.id.err);

        // The DatabaseManager singleton must be initialized before either load thread calls
        // openDatabase on it.
        DatabaseManager.initializeInstance(new DB(this));

        ImageView im = (ImageView) findViewById(R.id.imageView2);

        im.setVisibility(View.GONE);

        // ImageLoader is a process-wide singleton and must be configured before CustomAdapter
        // calls displayImage.
        ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(conf);
        // matches treats its argument as a regex over the whole string, so each title applies only
        // to an exact value. For example, "MX3" gives "Riders EMX125", while a tipo outside these
        // six keeps the default title.
        if (tipo.matches("MX1")) {
            setTitle("Riders MXGP");
        }
        if (tipo.matches("MX2")) {
            setTitle("Riders MX2");
        }
        if (tipo.matches("MX3")) {
            setTitle("Riders EMX125");
        }
        if (tipo.matches("WMX")) {
            setTitle("Riders WMX");
        }
        if (tipo.matches("250")) {
            setTitle("Riders EMX250");
        }
        if (tipo.matches("2t")) {
            setTitle("Riders EMX2T");
        }

        TextView titolo = (TextView) findViewById(R.id.partita_M);
        titolo.setText("Piloti della classe " + tipo);

        titolo.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.LISTAPartitaM);

        listView.setClickable(true);
        listView.setBackgroundResource(R.drawable.back);

        // Handler for the first load. That thread writes the cursor field itself and sends an
        // empty message, so this handler reads the field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DatabaseManager.getInstance().closeDatabase();
                // A load that ends after onDestroy closes the cursor that onDestroy could not see.
                if (isDestroyed() && cursor != null) {
                    cursor.close();
                    return;
                }
                // A null or empty cursor shows the message text with a height of 150 pixels and
                // leaves the list visible, unlike the refresh path, which hides the list.
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        aggiorna();
                    } else {
                        text.setText("I piloti saranno disponibili a breve");
                        text.setHeight(150);
                        text.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                    }


                } else {
                    text.setText("I piloti saranno disponibili a breve");
                    text.setHeight(150);
                    text.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }

            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Initialize the database
                try {
                    Thread.sleep(40);
                    // The field is assigned on the worker thread and read only after the message
                    // arrives, when handleMessage runs on the main thread.
                    cursor = db.getRiders(tipo, DatabaseManager.getInstance().openDatabase());


                } catch (InterruptedException ignored) {
                }

                handler.sendMessage(handler.obtainMessage());
            }
        }).start();


    }


    /**
     * Builds the list adapter from the current cursor in one of three shapes chosen by tipo.
     * "Athena" and "Athena Piloti" produce SimpleAdapter maps of a flag image plus the titolo
     * column, with different layouts. Any other value builds Riders objects for CustomAdapter.
     * Because matches needs a full match, "Athena Piloti" never falls into the "Athena" branch.
     * Each branch walks the cursor from its first row, so list position i is cursor row i. A null
     * or empty cursor gives an empty adapter.
     */
    private void aggiorna() {
        if (tipo.matches("Athena")) {
            ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Log.e("inj", cursor.getString(cursor.getColumnIndex("injury")));
                        Map<String, Object> bandiere = new HashMap<String, Object>();


                        bandiere.put("imagecasa", Nazione.setImageNaz(cursor.getString(cursor.getColumnIndex("naz"))));
                        bandiere.put("sqcasa", cursor.getString(cursor.getColumnIndex("titolo")));
                        data.add(bandiere);
                    } while (cursor.moveToNext());
                }
            }
            // from and to pair up by index: the imagecasa key binds to the first view id and
            // sqcasa to the second.
            String[] from = {"imagecasa", "sqcasa"};
            int[] to = {R.id.imgsq_casa, R.id.SQCASA};
            SimpleAdapter adapter1 = new SimpleAdapter(getApplicationContext(), data, R.layout.text_news_athena, from, to);
            listView.setAdapter(adapter1);


        } else if (tipo.matches("Athena Piloti")) {
            ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Map<String, Object> bandiere = new HashMap<String, Object>();


                        // Same map keys as the Athena branch, but bound to the flag and name views
                        // of text_riderathena.
                        bandiere.put("imagecasa", Nazione.setImageNaz(cursor.getString(cursor.getColumnIndex("naz"))));
                        bandiere.put("sqcasa", cursor.getString(cursor.getColumnIndex("titolo")));
                        data.add(bandiere);
                    } while (cursor.moveToNext());
                }
            }
            String[] from = {"imagecasa", "sqcasa"};
            int[] to = {R.id.bandimm, R.id.nome};
            SimpleAdapter adapter1 = new SimpleAdapter(getApplicationContext(), data, R.layout.text_riderathena, from, to);
            listView.setAdapter(adapter1);


        } else {

            LinkedList<Riders> data = new LinkedList<>();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Riders receives the nome, stato, Team, naz and fotina columns in that
                        // order. CustomAdapter reads them back through its getters.
                        data.add(new Riders(cursor.getString(cursor.getColumnIndex("nome")), cursor.getString(cursor.getColumnIndex("stato")), cursor.getString(cursor.getColumnIndex("Team")), cursor.getString(cursor.getColumnIndex("naz")), cursor.getString(cursor.getColumnIndex("fotina"))));

                    } while (cursor.moveToNext());
                }
            }

            // The layout id passed here is the same one that getView inflates itself.
            CustomAdapter adapter1 = new CustomAdapter(this, R.layout.text_partite, data);
            listView.setAdapter(adapter1);


        }

        // A new listener is set after every rebuild. It reads the cursor field at click time, not
        // the cursor this adapter was built from.
        listView.setOnItemClickListener(new SceltaRiders());
        listView.setSelected(true);

    }

    /**
     * Opens a detail screen for the clicked row by moving the shared cursor to the row's position
     * and copying its columns into intent extras. "Athena Piloti" and "Ufo Piloti" go to
     * Rider_Athena, and any other tipo goes to Riderd_MX1_Act. Nothing opens when the cursor is
     * null or the position is past its last row.
     */
    private class SceltaRiders implements
            AdapterView.OnItemClickListener {
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {
            if (tipo.matches("Athena Piloti") || tipo.matches("Ufo Piloti")) {
                if (cursor != null) {
                    if (cursor.moveToPosition(position)) {
                        Intent notizie = new Intent(getApplicationContext(),
                                Rider_Athena.class);
                        // The Rider_Athena extras come from the news, titolo, helmet, prodotto,
                        // clothes, immagine and brand columns, plus the fixed tipologia "Piloti".
                        notizie.putExtra("gallery", cursor.getString(cursor.getColumnIndex("news")));
                        notizie.putExtra("tipologia", "Piloti");
                        notizie.putExtra("nome", cursor.getString(cursor.getColumnIndex("titolo")));
                        notizie.putExtra("helmet", cursor.getString(cursor.getColumnIndex("helmet")));
                        notizie.putExtra("prodotto", cursor.getString(cursor.getColumnIndex("prodotto")));
                        notizie.putExtra("clothes", cursor.getString(cursor.getColumnIndex("clothes")));
                        notizie.putExtra("immagine", cursor.getString(cursor.getColumnIndex("immagine")));
                        notizie.putExtra("brand", cursor.getString(cursor.getColumnIndex("brand")));
                        startActivity(notizie);
                    }

                }
            } else {
                if (cursor != null) {
                    if (cursor.moveToPosition(position)) {
                        Intent classile = new Intent(getApplicationContext(),
                                Riderd_MX1_Act.class);
                        Log.e("inj", cursor.getString(cursor.getColumnIndex("injury")));
                        classile.putExtra("tipo", tipo);
                        classile.putExtra("stato", cursor.getString(cursor.getColumnIndex("stato")));
                        classile.putExtra("inj", cursor.getString(cursor.getColumnIndex("injury")));
                        // The number gets a trailing '#'. For example, a Numero_Moto of "259" is
                        // sent as "259#".
                        classile.putExtra("num", cursor.getString(cursor.getColumnIndex("Numero_Moto")) + "#");
                        classile.putExtra("nome", cursor.getString(cursor.getColumnIndex("nome")));
                        classile.putExtra("loc", cursor.getString(cursor.getColumnIndex("imm")));
                        // "data" joins the luogonasc and datanasc columns with a space, and "team"
                        // puts moto and Team on separate lines.
                        classile.putExtra("data", cursor.getString(cursor.getColumnIndex("luogonasc")) + " " + cursor.getString(cursor.getColumnIndex("datanasc")));
                        classile.putExtra("team", cursor.getString(cursor.getColumnIndex("moto")) + "\n" + cursor.getString(cursor.getColumnIndex("Team")));
                        classile.putExtra("sito", cursor.getString(cursor.getColumnIndex("Sito")));
                        classile.putExtra("stato", cursor.getString(cursor.getColumnIndex("stato")));
                        classile.putExtra("palmares", cursor.getString(cursor.getColumnIndex("palmares")));
                        startActivity(classile);
                    }

                }
            }
        }
    }

    /**
     * Renders Riders items with the text_partite layout. ArrayAdapter keeps the list it is given
     * as its items and serves them through getItem.
     */
    private class CustomAdapter extends ArrayAdapter<Riders> {
        public CustomAdapter(Context context, int textViewResourceId,
                             LinkedList<Riders> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, then fills in the name,
         * team, photo and flag, and sets the two status images from stato.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("ViewHolder") View view = layoutInflater.inflate(R.layout.text_partite, null);
            TextView title = (TextView) view.findViewById(R.id.nome);
            TextView t = (TextView) view.findViewById(R.id.Team);
            ImageView ri = (ImageView) view.findViewById(R.id.imgr);
            ImageView ban = (ImageView) view.findViewById(R.id.bandimm);
            ImageView tab = (ImageView) view.findViewById(R.id.tabrossa);
            ImageView inj = (ImageView) view.findViewById(R.id.inj);
            Riders riders = getItem(position);
            title.setText(riders.getRiders());
            t.setText(riders.getTeam());
            // An empty fotina falls back to the drawable from getRider(). Otherwise ImageLoader
            // fetches the photo from a fixed base address with fotina appended, and every listener
            // callback is empty.
            if (riders.getFotina().matches("")) {
                ri.setImageResource(riders.getRider());
            } else {
                ImageLoader.getInstance().displayImage("http://motocross-data.example/motocross/" + riders.getFotina(), ri, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            ban.setImageResource(riders.getBandiera());

            // Each check is an exact match, so at most one of them applies. A value outside these
            // six leaves inj and tab as the layout defines them. For example, "2" hides only tab,
            // while "1,3" shows both views and swaps tab to the taboro drawable.
            if (riders.getStato().matches("1")) {
                inj.setVisibility(View.GONE);
            }
            if (riders.getStato().matches("2")) {
                tab.setVisibility(View.GONE);
            }
            if (riders.getStato().matches("3")) {
                inj.setVisibility(View.GONE);
                tab.setImageResource(R.drawable.taboro);
            }
            if (riders.getStato().matches("0")) {
                inj.setVisibility(View.GONE);
                tab.setVisibility(View.GONE);
            }
            if (riders.getStato().matches("1,2")) {
                inj.setVisibility(View.VISIBLE);
                tab.setVisibility(View.VISIBLE);
            }
            if (riders.getStato().matches("1,3")) {
                tab.setImageResource(R.drawable.taboro);
                inj.setVisibility(View.VISIBLE);
                tab.setVisibility(View.VISIBLE);

            }
            // The team colour comes from substring checks in this order, each overriding the ones
            // before it. A team name that matches two checks takes the colour of the later one,
            // and a name that matches none keeps the layout's text colour.
            if (riders.getTeam().contains("KTM")) {
                t.setTextColor(Color.parseColor("#e58218"));
            }
            if (riders.getTeam().contains("Marchetti")) {
                t.setTextColor(Color.parseColor("#e58218"));
            }
            if (riders.getTeam().contains("TM Ricci")) {
                t.setTextColor(Color.parseColor("#42a3e7"));
            }
            if (riders.getTeam().contains("TM RICCI")) {
                t.setTextColor(Color.parseColor("#42a3e7"));
            }
            if (riders.getTeam().contains("Kawasaki")) {
                t.setTextColor(Color.GREEN);
            }
            if (riders.getTeam().contains("KAWASAKI")) {
                t.setTextColor(Color.GREEN);
            }
            if (riders.getTeam().contains("HONDA")) {
                t.setTextColor(Color.RED);
            }
            if (riders.getTeam().contains("Honda")) {
                t.setTextColor(Color.RED);
            }
            if (riders.getTeam().contains("HRC")) {
                t.setTextColor(Color.RED);
            }
            if (riders.getTeam().contains("Suzuki")) {
                t.setTextColor(Color.YELLOW);
            }
            if (riders.getTeam().contains("Yamaha")) {
                t.setTextColor(Color.parseColor("#2665cd"));
            }
            if (riders.getTeam().contains("SUZUKI")) {
                t.setTextColor(Color.YELLOW);
            }
            if (riders.getTeam().contains("YAMAHA")) {
                t.setTextColor(Color.parseColor("#2665cd"));
            }
            if (riders.getTeam().contains("Team Joel")) {
                t.setTextColor(Color.parseColor("#2665cd"));
            }
            if (riders.getTeam().contains("HUSQVARNA")) {
                t.setTextColor(Color.LTGRAY);
            }
            if (riders.getTeam().contains("Husqvarna")) {
                t.setTextColor(Color.LTGRAY);
            }


            return view;
        }
    }

}
