/*
 * Tab that shows a standings list for one championship and race, taken from the "tipo" and "gara"
 * arguments. onCreateView compares gara with the highest MX1 calendar id from SelectMaxCalendario.
 * For MX1 or MX2 on that race it loads the MXoN nation standings; otherwise it rebuilds the ClassG
 * table from the race results column and reads it back. Each query runs on a worker thread that
 * stores the cursor in a shared field and then posts to a Handler, which renders the list on the
 * thread that created it. onDestroy empties ClassG and closes the cursor.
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

@SuppressWarnings("deprecation")
public class ClassGTab extends Fragment{
    private DBConnect db;
    /**
     * Shared between the worker thread, which assigns it, and the handler and click listener,
     * which read it after the worker has sent its message.
     */
    private Cursor cursor;
    private ListView listView;
    private String tipo;
    private int gara;
    /**
     * Created in onCreateView with no Looper argument, so its messages run on that call's thread,
     * the UI thread for a fragment.
     */
    private Handler handler;
    private DialogMXON mxon;
    private ImageView image;
    @Override
    public void onDestroy() {
        Log.d("","destroy race");
        // ClassG is emptied again when the tab goes away, so its rows exist only while this tab is
        // alive.
        db.truncateClassG(DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        if(cursor!=null){
            cursor.close();
            cursor=null;
        }
        super.onDestroy();
    }

    /**
     * Click handler used only on the MXoN list: it counts the detail rows for the tapped nation's
     * position and opens the dialog only when there is at least one.
     */
    private class inform implements AdapterView.OnItemClickListener {
        @Override
        //view specifica cosa succede a quale posizione
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long Id) {
            if(cursor!=null && cursor.moveToPosition(position)) {
                // The lista cursor is used only for its row count and is closed at once, before
                // the database is released.
                Cursor lista=db.SelectClassMXONLista(cursor.getInt(cursor.getColumnIndex("posizione")),DatabaseManager.getInstance().openDatabase());
                int count=lista.getCount();
                lista.close();
                DatabaseManager.getInstance().closeDatabase();
                if(count>0) {

                    // The dialog title is position, nation and points: posizione 2, nazione N and
                    // punti 30 give "2. N : 30". The nation and position are passed to the dialog
                    // as well.
                    mxon = new DialogMXON(cursor.getInt(cursor.getColumnIndex("posizione"))+". "+cursor.getString(cursor.getColumnIndex("nazione")) + " : " + cursor.getInt(cursor.getColumnIndex("punti")),cursor.getString(cursor.getColumnIndex("nazione")),cursor.getInt(cursor.getColumnIndex("posizione")));
                    mxon.show(getFragmentManager(), "");
                }


            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.racetab, container, false);
        Bundle arguments = getArguments();

        tipo = arguments.getString("tipo");
        gara = arguments.getInt("gara");
        db=new DBConnect();
        DatabaseManager.initializeInstance(new DB(getActivity()));
        image =(ImageView) view.findViewById(R.id.imagequalif);
        image.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.LISTAqualif);
        // Highest MX1 calendar id in the local table; it decides which standings this tab shows.
        int id = db.SelectMaxCalendario("MX1", DatabaseManager.getInstance().openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        // Per-race branch when tipo is neither MX1 nor MX2, or when gara is not that id. For
        // example, tipo MX2 with gara equal to id takes the MXoN branch, while tipo MX2 with any
        // other gara comes here.
        if(!(tipo.matches("MX1")||tipo.matches("MX2"))||(id!=gara)) {
            handler=new Handler(){
                public void handleMessage(Message msg) {

                    // qui ho il nuovo cursore con i nuovi dati della query
                    try {
                        // If the query failed and cursor is null, getCount throws here and the
                        // exception is caught, so the list stays empty.
                        if (cursor.getCount()  > 0) {
                            aggiorno1( cursor, listView);
                        }
                    } catch (Exception e) {
                    }
                }

            };
            new Thread(new Runnable() {
                public void run() {

                    try {Thread.sleep(40);
                        // ClassG is emptied before refilling so that rows from an earlier load do
                        // not mix with this race.
                        db.truncateClassG(DatabaseManager.getInstance().openDatabase());
                        DatabaseManager.getInstance().closeDatabase();
                        cursor= db.SelectClassifica(tipo,gara,DatabaseManager.getInstance().openDatabase());
                        DatabaseManager.getInstance().closeDatabase();
                        if(cursor!=null && cursor.moveToFirst()){
                            do{
                                // i valori restano 0 se il formato non è riconosciuto
                                int da=0;
                                int bis=0;
                                // The result column is chosen by race number: gara 3 reads column
                                // d3.
                                String risultato = cursor.getString(cursor.getColumnIndex("d" + gara));

                                // A null column value throws inside split. The outer catch ends
                                // the loop, so later riders are not inserted.
                                // With three parts the last two are used; with two parts, both.
                                // "5-12" gives 5 and 12, sum 17, text "5 + 12". Parts are
                                // decimal, so "08" gives 8; a part that is not a number gives 0.
                                String[] separated = risultato.split("-");
                                if(separated.length==3) {
                                    try {
                                        da=Integer.parseInt(separated[1]);
                                    } catch (Exception e) {
                                        da=0;
                                    }
                                    try {
                                        bis=Integer.parseInt(separated[2]);
                                    } catch (Exception e) {
                                        bis=0;
                                    }
                                }
                                if(separated.length==2) {
                                    try {
                                        da=Integer.parseInt(separated[0]);
                                    } catch (Exception e) {
                                        da=0;
                                    }
                                    try {
                                        bis=Integer.parseInt(separated[1]);
                                    } catch (Exception e) {
                                        bis=0;
                                    }
                                }

                                // A value with one part or with more than three parts leaves both
                                // numbers at 0, so that rider is still inserted, with "0 + 0" and
                                // a sum of 0.
                                int somma= da+bis;
                                String punti = da+" + "+bis;
                                // The sum is stored as text, built by appending it to an empty
                                // string.
                                db.insertClassificaG(cursor.getString(cursor.getColumnIndex("Riders")),punti,somma+"", cursor.getString(cursor.getColumnIndex("naz")), DatabaseManager.getInstance().openDatabase());
                                DatabaseManager.getInstance().closeDatabase();
                            }while(cursor.moveToNext());
                        }
                        // The race cursor is closed and the field is reassigned to the ClassG
                        // rows, which the handler then renders.
                        cursor.close();
                        cursor =  db.SelectClassG(DatabaseManager.getInstance().openDatabase());

                        DatabaseManager.getInstance().closeDatabase();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The message is sent even after an exception, so the handler runs once for
                    // each load.
                    handler.sendMessage(handler.obtainMessage());
                }
            }).start();
        }else{
            // lancia thread per query classifica MXON
            handler = new Handler(){
                public void handleMessage(Message msg) {
                    try {
                        if (cursor.getCount() > 0) {
                            aggiornoMXON(cursor, listView);
                        }
                    }catch(Exception e){

                    }
                }
            };

            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(40);
                        // The MXoN branch does not touch ClassG; it reads the nation standings
                        // directly.
                        cursor =  db.SelectClassMXON(DatabaseManager.getInstance().openDatabase());//classifica MXON
                        DatabaseManager.getInstance().closeDatabase();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(handler.obtainMessage());


                }
            }).start();

        }
        return view;
    }
    /**
     * Builds the rows for the MXoN standings and attaches the inform listener, so only this list
     * reacts to taps.
     */
    private void aggiornoMXON(Cursor cursor, ListView listView2) {
        ArrayList<HashMap<String, Object>> arrayRaceLIST = new ArrayList<HashMap<String,Object>>();
        if(cursor!=null && cursor.moveToFirst()){
            int am=1;
            do{

                //riempio gli array di stringhe con i contenuti del cursore
                HashMap<String , Object> raceValues = new HashMap<String,  Object>();
                // The counter am chooses the padding, not posizione: the first nine rows get "N. "
                // with a trailing space, and later rows get "N." without one.
                if(am<10)
                    raceValues.put("pos",cursor.getString(cursor.getColumnIndex("posizione"))+ ". " );
                else
                    raceValues.put("pos",cursor.getString(cursor.getColumnIndex("posizione"))+ "." );
                raceValues.put("naz",Nazione.setImageNaz( cursor.getString(cursor.getColumnIndex("nazione"))));
                // Html.fromHtml renders any markup in the nation name as styled text.
                raceValues.put("nome",Html.fromHtml( cursor.getString(cursor.getColumnIndex("nazione"))));
                raceValues.put("tempo",cursor.getString(cursor.getColumnIndex("punti")));
                am++;
                //aggiungo all'arrayList le stringhe
                arrayRaceLIST.add(raceValues);


            }while(cursor.moveToNext());
        }
        //chiave valore da Hashmap

        String[] from={"naz", "pos", "nome", "tempo"};

        //punto di vista inserimento
        int[] to={R.id.imgsq_casa, R.id.POS, R.id.SQCASA, R.id.SQPTI};
        SimpleAdapter myAdapter = new SimpleAdapter(getActivity(), arrayRaceLIST,R.layout.text_classifica, from, to);
        listView2.setAdapter(myAdapter);
        listView2.setSelected(false);
        listView2.setOnItemClickListener(new inform());
    }

    /**
     * Rows are numbered by their order in the ClassG cursor, starting at 1, not by a stored
     * position.
     */
    private void aggiorno1(Cursor cursor, ListView listView1) {
        ArrayList<HashMap<String, Object>> arrayRaceLIST = new ArrayList<HashMap<String,Object>>();
        if(cursor!=null && cursor.moveToFirst()){
            int am=1;
            do{

                HashMap<String , Object> raceValues = new HashMap<String,  Object>();
                if(am<10)
                    raceValues.put("pos",am+ ". " );
                else
                    raceValues.put("pos",am+ "." );
                raceValues.put("naz",Nazione.setImageNaz( cursor.getString(cursor.getColumnIndex("naz"))));
                raceValues.put("nome",Html.fromHtml( cursor.getString(cursor.getColumnIndex("Riders"))));
                // The points text joins the two parts and their sum: "5 + 12" with a sum of 17
                // shows as "5 + 12=17".
                raceValues.put("tempo",cursor.getString(cursor.getColumnIndex("Punti"))+"="+cursor.getString(cursor.getColumnIndex("somma")));
                am++;
                arrayRaceLIST.add(raceValues);


            }while(cursor.moveToNext());
        }
        //chiave valore da Hashmap

        String[] from={"naz", "pos", "nome", "tempo"};

        //punto di vista inserimento
        int[] to={R.id.imgsq_casa, R.id.POS, R.id.SQCASA, R.id.SQPTI};
        SimpleAdapter myAdapter = new SimpleAdapter(getActivity(), arrayRaceLIST,R.layout.text_classifica, from, to);
        listView1.setAdapter(myAdapter);
        // No click listener is attached, so rows in the per-race list do nothing when tapped.
        listView1.setSelected(false);
    }

}
