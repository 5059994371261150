/*
 * Shows the section menu for one championship class, taken from the "tipo" extra, and starts the
 * activity for the chosen section. onCreate builds the menu labels in Italian or English from the
 * "lingua" preference and leaves out the riders entry for class 65. aggiorna then binds the labels
 * to the list, and the click listener maps each clicked position back to a fixed section index.
 * The class value also picks the title, the action bar icon and the background image.
 */
package org.demo.imotocross;

import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.demo.db.Nazione;

public class Session_Act extends AppCompatActivity {
    /**
     * Labels in display order. Their positions, not their text, decide which section opens.
     */
    private Vector<String> menu;
    private String tipo;
    private ListView listView;
    private AdView mAdView;


    /**
     * Each label is passed to Nazione.setImageNaz to pick the row image, and is also shown as the
     * row text in text_cal1.
     */
    private void aggiorna() {


        ArrayList<Map<String, Object>> data1 = new ArrayList<>();

        for (int i = 0; i < menu.size(); i++) {
            Map<String, Object> bandiere = new HashMap<>();


            bandiere.put("imagecasa", Nazione.setImageNaz(menu.elementAt(i)));

            bandiere.put("sqcasa", menu.elementAt(i));
            data1.add(bandiere);

        }
        String[] from = {"imagecasa", "sqcasa"};
        int[] to = {R.id.imgsq_casa, R.id.SQCASA};
        SimpleAdapter adapter1 = new SimpleAdapter(getApplicationContext(), data1, R.layout.text_cal1, from, to);
        listView.setAdapter(adapter1);
        listView.setSelected(true);


        listView.setOnItemClickListener(new scelta_sezione());
    }

    /**
     * Only the home button is handled, and it finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_act);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        Bundle b = this.getIntent().getExtras();
        tipo = b.getString("tipo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        menu = new Vector<>();
        // "lingua" defaults to "inglese". Only the exact value "ita" selects Italian labels; any
        // other value gives English.
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        String lingua = pref.getString("lingua", "inglese");
        if (lingua.matches("ita")) {
            menu.add("Calendario");
            if (!tipo.matches("65")) {
                menu.add("Scheda Piloti");
            }

            menu.add("Classifica Piloti");
            menu.add("Classifica Costruttori");

        } else {
            menu.add("Calendar");
            if (!tipo.matches("65")) {
                menu.add("Riders");
            }

            menu.add("World Championship Classification");
            menu.add("Manufacturers Classification");
        }
        listView = (ListView) findViewById(R.id.LISTAPartitaM);
        aggiorna();

        Log.d("tip", "" + tipo);
        ImageView im = (ImageView) findViewById(R.id.imageView1);
        // At most one branch runs. A tipo outside these eight keeps the default title, icon and
        // background.
        if (tipo.matches("MX1")) {
            im.setBackgroundResource(R.drawable.sfondomx1);
            setTitle("Menu MXGP");
            getSupportActionBar().setIcon(R.drawable.mxgp2);
        } else if (tipo.matches("MX2")) {
            getSupportActionBar().setIcon(R.drawable.mx22);
            im.setBackgroundResource(R.drawable.sfondomx2);
            setTitle("Menu " + tipo);
        } else if (tipo.matches("MX3")) {
            getSupportActionBar().setIcon(R.drawable.nfb);
            im.setBackgroundResource(R.drawable.sfondomx3);
            setTitle("Menu EMX125");
        } else if (tipo.matches("WMX")) {
            getSupportActionBar().setIcon(R.drawable.wmx2);
            im.setBackgroundResource(R.drawable.sfondowmx);
            setTitle("Menu " + tipo);
        } else if (tipo.matches("65")) {
            getSupportActionBar().setIcon(R.drawable.mx65);
            im.setBackgroundResource(R.drawable.sfondoemx65);
            setTitle("Menu EMX" + tipo);
        } else if (tipo.matches("85")) {
            getSupportActionBar().setIcon(R.drawable.mx85);
            im.setBackgroundResource(R.drawable.sfondoemx85);
            setTitle("Menu EMX" + tipo);
        } else if (tipo.matches("250")) {
            getSupportActionBar().setIcon(R.drawable.mx250);
            im.setBackgroundResource(R.drawable.sfondoemx250);
            setTitle("Menu EMX" + tipo);
        } else if (tipo.matches("2t")) {
            getSupportActionBar().setIcon(R.drawable.mx2t);
            im.setBackgroundResource(R.drawable.sfondoemx2t);
            setTitle("Menu EMX" + tipo);
        }


    }

    private class scelta_sezione implements
            AdapterView.OnItemClickListener {
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int position, final long id) {
            // For tipo "65" the menu has three rows, so position 1 becomes section 2 (Class_Act)
            // and position 2 becomes section 3 (ClassMoto_Act).
            int voce = position;
            // the riders entry is left out of the menu for class 65
            if (tipo.matches("65") && voce >= 1) {
                voce++;
            }
            if (voce == 0) {
                // Every section receives the same tipo, so the next screen works on this class.
                Intent calendario = new Intent(getApplicationContext(), Calendario_Act.class);
                calendario.putExtra("tipo", tipo);
                startActivity(calendario);

            }

            if (voce == 1) {
                Intent calendario = new Intent(getApplicationContext(), Riders_Act.class);
                calendario.putExtra("tipo", tipo);
                startActivity(calendario);

            }
            if (voce == 2) {
                Intent festeggiamenti = new Intent(getApplicationContext(), Class_Act.class);
                festeggiamenti.putExtra("tipo", tipo);
                startActivity(festeggiamenti);
            }
            if (voce == 3) {
                Intent festeggiamenti = new Intent(getApplicationContext(), ClassMoto_Act.class);
                festeggiamenti.putExtra("tipo", tipo);
                startActivity(festeggiamenti);
            }


        }
    }
}
