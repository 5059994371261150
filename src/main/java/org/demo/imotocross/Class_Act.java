/*
 * Shows the championship standings for the class code passed in the "tipo" extra, and on a tap
 * shows a dialog with that rider's per-race results. Database queries run on short-lived worker
 * threads, and each worker ends by sending a message to a main-thread Handler, which builds the
 * list or fills and shows the dialog. The fields classCursor, calendarCursor, raceResults,
 * riderImage, icon and maxid are written by the workers and read by the handlers. Cursors replaced
 * by a reload travel in the message and are closed on the main thread, while onDestroy closes
 * whichever cursors are current.
 */
package org.demo.imotocross;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.demo.db.Classific;
import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;

public class Class_Act extends AppCompatActivity {

	/**
	 * Class code from the "tipo" extra, passed to every query; it also decides which results query
	 * runs and whether maxid is trimmed.
	 */
	private String type;
	private DBConnect dbConnect;
	/**
	 * classCursor backs the standings list, and list row i is read back from cursor row i on a
	 * tap; calendarCursor holds the race calendar for the rider dialog.
	 */
	private   Cursor classCursor, calendarCursor;
	private   ListView standingsList,dialogList ;
	private   Dialog riderDialog;
	/**
	 * Set by the click listener on the main thread before the rider worker starts, then read by
	 * that worker and by riderHandler.
	 */
	private  String rider,nation;
	private   int position;
	private  Drawable icon;
	/**
	 * Result of getRidersFotina: "no" selects the nation flag, an empty string selects the
	 * Nazione.Riders resource, and any other value is a file name whose downloaded image is kept
	 * in icon.
	 */
	private  String riderImage;
	private   Handler handler;
	/**
	 * Race results paired by index with calendarCursor rows; the rider worker swaps in a whole new
	 * Vector from the database.
	 */
	private   Vector<String> raceResults;
	/**
	 * Number of leading calendar rows shown in the dialog; rows at index maxid and above are
	 * skipped.
	 */
	private int maxid;
	private AdView mAdView;

	@Override
	protected void onDestroy() {
		if (classCursor != null) {
			classCursor.close();
		}
		if (calendarCursor != null) {
			calendarCursor.close();
		}
		super.onDestroy();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aggiorna, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The refresh item reloads the standings in the background; the home arrow closes the
     * activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.new_game:

                // Replaces the field handler before the worker starts, so the worker's sendMessage
                // reaches this handler and not the one set up in onCreate.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The cursor that the refresh replaced, closed here on the main thread.
                        if (msg.obj != null) {
                            ((Cursor) msg.obj).close();
                        }
                        // Left during the refresh: onDestroy has run, so the new cursor is closed here.
                        if (isDestroyed()) {
                            classCursor.close();
                            return;
                        }
                        try {
                            // A non-empty cursor rebuilds the list; an empty one shows the
                            // R.id.err message and hides the list.
                            if (classCursor.getCount() > 0) {
                                aggiorna();
                            } else {
                                Log.d("", "msg");
                                TextView err = (TextView) findViewById(R.id.err);
                                err.setText("Non sono presenti dati locali per questa classifica");
                                err.setHeight(150);
                                err.setVisibility(View.VISIBLE);
                                standingsList.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }

                    }
                };

                new Thread(new Runnable() {
                    public void run() {
                        Cursor replaced = null;
                        try {
                            // The worker waits 100 ms before it queries.
                            Thread.sleep(100);

                            // The previous cursor goes to the handler, which closes it on the main
                            // thread, so a rider tapped meanwhile never reads a closed cursor.
                            replaced = classCursor;
                            classCursor = dbConnect.SelectClass(type, DatabaseManager.getInstance().openDatabase());
                            // Each openDatabase call is paired with a closeDatabase call as soon
                            // as the query returns.
                            DatabaseManager.getInstance().closeDatabase();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // replaced stays null if the sleep is interrupted, and the handler then
                        // has nothing to close.
                        handler.sendMessage(handler.obtainMessage(0, replaced));


                    }
                }).start();

                break;
            case android.R.id.home:
                	finish();
                	break;
           
        }

        // Returns true for every item, including ones neither case handles.
        return true;
    }

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendario);
        // getExtras must not be null and should carry "tipo"; otherwise the getString call below
        // throws.
        Bundle bundle = this.getIntent().getExtras();
        raceResults = new Vector<String>();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        type = bundle.getString("tipo");
        ImageView imgMap = (ImageView) findViewById(R.id.imageView2);
        imgMap.setVisibility(View.GONE);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The language defaults to "inglese"; matches needs the whole string to match, so only
        // that exact value gives the English title.
        String lang = pref.getString("lingua","inglese");

        if (lang.matches("inglese")){

        setTitle("Championship Classification");

 	       }else {
        setTitle("Classifica Piloti");
    }
        // One dialog is built here and reused for every tap; FEATURE_LEFT_ICON has to be requested
        // before setContentView so riderHandler can set the left icon later.
        riderDialog = new Dialog(this);
        riderDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        riderDialog.setCancelable(true);
        riderDialog.setContentView(R.layout.dialog_class);
        // The dialog's list has the same id as the standings list but is looked up inside the
        // dialog's own layout.
        dialogList = (ListView) riderDialog.findViewById(R.id.LISTAPartitaM);


    dbConnect = new DBConnect();
        // Initialised before the first worker starts, because every worker calls
        // DatabaseManager.getInstance().
        DatabaseManager.initializeInstance(new DB(Class_Act.this));
        TextView classTitle = (TextView) findViewById(R.id.partita_M);
        classTitle.setText("Lista della classifica " + type);
        classTitle.setVisibility(View.GONE);
		standingsList = (ListView) findViewById(R.id.LISTAPartitaM);
		standingsList.setClickable(true);
		standingsList.setBackgroundResource(R.drawable.back);

		// Initial-load handler: the same empty or non-empty choice as the refresh handler, with no
		// old cursor to close.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (classCursor.getCount() > 0) {
	                    aggiorna();
				} else {
                        Log.d("", "msg");
                        TextView err = (TextView) findViewById(R.id.err);
                        err.setText("Non sono presenti dati locali per questa classifica");
					err.setHeight(150);
					err.setVisibility(View.VISIBLE);
					standingsList.setVisibility(View.GONE);
				}
				}catch (Exception e){

				}

			}
		};

		new Thread(new Runnable() {

			public void run() {

				try {

					Thread.sleep(10);
					// If the sleep is interrupted, classCursor stays null, the handler's getCount
					// call throws, and its catch block ends the handler.
					classCursor = dbConnect.SelectClass(type, DatabaseManager.getInstance().openDatabase());
					DatabaseManager.getInstance().closeDatabase();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				handler.sendMessage(handler.obtainMessage());


			}
		}).start();

	}

	/**
	 * Pairs calendar row i's "gara" with raceResults element i for i below maxid; for example,
	 * with maxid 3 and five calendar rows, the dialog lists three races. raceResults must hold at
	 * least as many elements as the rows taken.
	 */
	private void aggiornaClassPilota() {
		LinkedList<Classific> calendar = new LinkedList<Classific>();

		if (calendarCursor != null) {
			if (calendarCursor.moveToFirst()) {
				int id = 0;
				do {

				    	if (id < maxid) {
							calendar.add(new Classific(calendarCursor.getString(calendarCursor.getColumnIndex("gara")), raceResults.elementAt(id)));
						}

						id++;
                } while (calendarCursor.moveToNext());
			}}

		CustomAdapter adapter = new CustomAdapter(this, R.layout.text_partite, calendar);
        dialogList.setAdapter(adapter);
        dialogList.setSelected(false);

	}

	/**
	 * Builds one map per classCursor row in cursor order, so list index and cursor position match,
	 * and inform depends on this.
	 */
	private void aggiorna() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		if (classCursor != null) {
			if (classCursor.moveToFirst()) {
				do {
					HashMap<String, Object> map = new HashMap<String, Object>();
			
					map.put("imagecasa", Nazione.setImageNaz(classCursor.getString(classCursor.getColumnIndex("naz"))));
					// Positions below 10 get a trailing space so they line up with two-digit ones:
					// 7 becomes "7. " and 12 becomes "12.".
					if (classCursor.getInt(classCursor.getColumnIndex("Posizione")) < 10) {
						map.put("pos",  classCursor.getString(classCursor.getColumnIndex("Posizione")) + ". ");
				} else {
						map.put("pos",  classCursor.getString(classCursor.getColumnIndex("Posizione")) + ".");
					}
				// The Riders column is read as HTML, so markup in the name is rendered instead of
				// shown as text.
				map.put("sqcasa",  Html.fromHtml(classCursor.getString(classCursor.getColumnIndex("Riders"))));
				map.put("punti",  classCursor.getString(classCursor.getColumnIndex("Punti")));
					data.add(map);
                } while (classCursor.moveToNext());
			}
		}
		// Keys and view ids are matched by index, so both arrays must keep the same order and
		// length.
		String[] from = { "imagecasa", "pos", "sqcasa", "punti" };
		int[] to = { R.id.imgsq_casa, R.id.POS, R.id.SQCASA, R.id.SQPTI };


		SimpleAdapter dataAdapter = new SimpleAdapter(
				this.getApplicationContext(), data, R.layout.text_classifica, from, to);

		standingsList.setAdapter(dataAdapter); 

		standingsList.setSelected(true);

		// A new listener is set on every rebuild, replacing the previous one.
		standingsList.setOnItemClickListener(new inform());
		


	}

	/**
	 * Loads the tapped rider's details off the main thread, then shows riderDialog from
	 * riderHandler.
	 */
	private class inform implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {

				rider = "";
				nation = "";
				position = 0;
			// If the cursor can't reach the row, rider and nation stay empty and position stays 0,
			// and the queries below run with those values.
			if (classCursor.moveToPosition(index)) {
					rider = classCursor.getString(classCursor.getColumnIndex("Riders"));
					nation = classCursor.getString(classCursor.getColumnIndex("naz"));
					position = classCursor.getInt(classCursor.getColumnIndex("Posizione"));
			}

				// Its own handler: the refresh sends to the field handler, so neither reply reaches
				// the other.
				final Handler riderHandler = new Handler() {
				@Override
					public void handleMessage(Message msg) {

						// Chooses the dialog's left icon from riderImage: the nation flag for
						// "no", the downloaded icon for a file name, or the rider resource for an
						// empty value.
						if (riderImage.matches("no")) {
							riderDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, Nazione.setImageNaz(nation));
						} else if (!riderImage.matches("")) {
							riderDialog.setFeatureDrawable(Window.FEATURE_LEFT_ICON, icon);
						} else if (riderImage.matches("")) {
							riderDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, Nazione.Riders(rider));
						}

						riderDialog.setTitle(rider);
	                    Log.e(calendarCursor.getCount()+"", raceResults.size()+"");
						// The dialog's list is rebuilt only when both the calendar and the results
						// have rows; otherwise the dialog shows whatever adapter it already holds.
						if (calendarCursor.getCount() > 0 && raceResults.size() > 0) {

					aggiornaClassPilota();
}
						riderDialog.show();
						// The calendar cursor that this load replaced.
						if (msg.obj != null) {
							((Cursor) msg.obj).close();
						}

					}
				};
				new Thread(new Runnable() {

					public void run() {
						Cursor replaced = null;

						try {

					Thread.sleep(10);
					// Empties the Vector the field points to now, before any query, so a result
					// type that matches neither branch below leaves the results empty.
					raceResults.removeAllElements();
					riderImage = dbConnect.getRidersFotina(type, rider, DatabaseManager.getInstance().openDatabase());
					DatabaseManager.getInstance().closeDatabase();
	                            Log.e(riderImage + "", nation);
					if (!riderImage.matches("") && !riderImage.matches("no")) {
						// A blocking HTTP download on this worker thread; getRemoteImage returns
						// null on an IOException.
						icon = getRemoteImage("http://riders.example/motocross/" + riderImage);

					}
					maxid = dbConnect.selectUltimoRGClass(type, DatabaseManager.getInstance().openDatabase());
	                            Log.e("www", maxid + "");
	                            DatabaseManager.getInstance().closeDatabase();
	                            int maxcal = dbConnect.SelectMaxCalendario(type, DatabaseManager.getInstance().openDatabase());
	                            Log.e("www", maxid + "");
	                            DatabaseManager.getInstance().closeDatabase();
	                            // For MX1 and MX2, when maxid equals the calendar maximum, one
	                            // fewer row is shown: maxid 10 and maxcal 10 give 10 - 1 = 9 rows.
	                            if ((type.matches("MX1") || type.matches("MX2")) && maxid == maxcal) {
			                        maxid -= 1;

			                    }
			                    // The previous cursor is closed by riderHandler on the main thread.
			                    replaced = calendarCursor;
			                    calendarCursor = dbConnect.SelectCalendarioClass(type, DatabaseManager.getInstance().openDatabase());
			                    DatabaseManager.getInstance().closeDatabase();
			                    // MX1 and MX2 use SelectClassLista; MX3, WMX, 250, 2t, 65 and 85
			                    // use SelectClassListaMX. Both take the tapped row's position.
			                    if (type.matches("MX1") || type.matches("MX2")) {

							raceResults = dbConnect.SelectClassLista(type, position, DatabaseManager.getInstance().openDatabase());

			                    }
			                    	if (type.matches("MX3") || type.matches("WMX") || type.matches("250") || type.matches("2t") || type.matches("65") || type.matches("85")) {

							raceResults = dbConnect.SelectClassListaMX(type, position, DatabaseManager.getInstance().openDatabase());

					}
					DatabaseManager.getInstance().closeDatabase();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// replaced holds the calendar cursor this load replaced, or null when none was
				// taken.
				riderHandler.sendMessage(riderHandler.obtainMessage(0, replaced));


			}
		}).start();
		}
	}

	/**
	 * Each dialog row shows a race name and its results string, written as a sum of its two parts.
	 */
	private class CustomAdapter extends ArrayAdapter<Classific> {

        public CustomAdapter(Context context, int resource, LinkedList<Classific> content) {
			super(context, resource, content);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

				LayoutInflater theInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call, and convertView is not reused.
			View theView = theInflater.inflate(R.layout.text_classificamxon, null);

            int somma = 0;
            TextView num = (TextView) theView.findViewById(R.id.POS);
            num.setTextColor(Color.BLACK);
                num.setVisibility(View.GONE);
			TextView rg = (TextView) theView.findViewById(R.id.SQCASA);
			TextView gareT = (TextView) theView.findViewById(R.id.SQPTI);
				rg.setTextColor(Color.BLACK);
			gareT.setTextColor(Color.BLACK);

				try {

                Classific item = getItem(position);
                rg.setText(item.getGara());
                // The race string holds two parts joined by "-"; for example, "12-8" is shown as
                // "12+8=20".
                String[] split = item.getRace().split("-");

				try {
                    // Parts are decimal, so "08" counts as 8. A missing or unparseable part
                    // counts as 0, e.g. "25" gives "25=25".
                    somma = Integer.parseInt(split[0]);
				} catch (Exception e) {
                }

				try {
                    somma += Integer.parseInt(split[1]);
                } catch (Exception e) {
                }
                gareT.setText(item.getRace().replace("-", "+") + "=" + somma);

                } catch (Exception ea) {
                    Log.d("", "qqqqqqqq");
			}

			return theView;
		}

	}

	/**
	 * A blocking HTTP fetch, so it has to run off the main thread. Returns null on an IOException,
	 * and the drawable wraps whatever decodeStream returns, which can be null when the bytes
	 * aren't an image.
	 */
	private Drawable getRemoteImage(final String url) {

		try {

			URL aURL = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();

			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();

			Resources resources = getResources();

			// Create a new image descriptor from the DPI independent bitmap
			return new BitmapDrawable(resources, bitmap);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
