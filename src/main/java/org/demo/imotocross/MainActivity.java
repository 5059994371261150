/*
 * Main screen of the app: it shows a fixed list of racing sections and opens the matching screen
 * or web page on tap. It also gathers ad consent and then loads a banner, checks in the background
 * whether a newer app build exists, and syncs the local championship data with the remote
 * database. The sync runs at startup when the stored last-update time is old enough, or on demand
 * from the menu. The static flag guarded by iniziaSync lets only one sync run at a time. onCreate
 * also schedules a repeating alarm that starts the Ora service.
 */
package org.demo.imotocross;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;
import org.demo.db.Versioni;
import org.demo.db.connetti_db_remoto;
import org.demo.service.Ora;

/**
 * Wires the section list, the update check, the data sync and the alarms together; nearly all of
 * this work is set up in onCreate.
 */
public class MainActivity extends AppCompatActivity {

	// Consent SDK
	private ConsentInformation consentInformation;

	/**
	 * Never read here; the preferences are opened through PATH, which holds the same file name.
	 */
	private static final String MY_PREFERENCES = "MyPref";
    private Vector<String> menu;
	private ListView sezioni;
    private ProgressDialog dialog;
	private Carica cx;
	private String packageName;
    private DBConnect DB;
    private DatabaseManager manager;
    private Calendar dataAtt;
	private connetti_db_remoto db;
	/**
	 * Set by the background version-check thread and read by handler once that thread posts its
	 * message; true means a newer build exists and the activity leaves for the store page.
	 */
	private boolean stato;
    private Handler handler;
	private String msg1="",msg2;

    /**
     * Public static result of the last sync: false after a failed or cancelled Carica, true after
     * a finished one or a Refresh.
     */
    public static boolean valErr=true;
    /**
     * Volatile because the main thread, AsyncTask workers and Refresh threads all touch it; take
     * it only through iniziaSync and clear it only from the task that took it.
     */
    public static volatile boolean valAsync=false;
    private static final String PATH = "MyPref";
    private final static String lingua="lingua";
	/**
	 * Static, so isOnline can lose it; every failed lookup in isOnline reopens the file before
	 * reading again.
	 */
	public static SharedPreferences prefs;
	public static String ling="inglese";
	private final static String not="not";
	private final static String notGara="notGara";
	private AdView mAdView;
	/**
	 * agg1 holds the notification setting as stored before onCreate forces it back to true; agg2
	 * holds the race notification setting, default true.
	 */
	public static boolean agg1,agg2;
    public static int agg;
    /**
     * Network preference read by isOnline: "Entrambi" accepts either network, "Wi-Fi" only Wi-Fi,
     * "Banda" only mobile data.
     */
    public static String Networks="Entrambi";
    public ConnectivityManager conn_manager;

	/**
	 * Guard so the ads SDK starts once, whether the consent callback or onCreate gets there first.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Handles the two menu items and returns true for every item, handled or not.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);

        // The manual refresh runs on a plain thread, not an AsyncTask; the dialog is shown first
        // and only Refresh dismisses it, after a sync that finishes.
        if (item.getItemId() == R.id.new_game) {
            dialog.show();
            Thread re=new Thread(new Refresh());
            re.start();

        }

        if (item.getItemId() == R.id.sett) {
            Log.d("","menu");
            Intent di=new Intent(getApplicationContext(),Setting_Act.class);
            startActivity(di);

        }
        return true;
    }

	/**
	 * Turns each section name into a row map: a flag image under "imagecasa" and the label under
	 * "sqcasa". SimpleAdapter binds those keys to the two views of the text_cal1 row, and a new
	 * click listener goes on the list.
	 */
	private void aggiorna()
    {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(int i=0;i<menu.size();i++)
        {
            Map<String,Object> item = new HashMap<String,Object>();
            // The image comes from the section label itself, so the order of menu drives both the
            // icons and the click positions below.
            item.put("imagecasa",Nazione.setImageNaz(menu.elementAt(i)));
            item.put("sqcasa",menu.elementAt(i));

            list.add(item);

        }
        String[] from = new String[] { "imagecasa","sqcasa" };

        int[] to = new int[] { R.id.imgsq_casa,R.id.SQCASA };

        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),list,R.layout.text_cal1,from,to);

        sezioni.setAdapter(adapter);
        sezioni.setSelected(true);

        sezioni.setOnItemClickListener(new scelta_sezione());

    }

	/**
	 * Called from two places, the consent form callback and directly in onCreate; getAndSet keeps
	 * the initialize-and-load step to the first call only.
	 */
	private void initializeMobileAdsSdk()
	{
		if (isMobileAdsInitializeCalled.getAndSet(true))
		{
			return;
		}
		MobileAds.initialize(this);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
	mAdView = findViewById(R.id.adView);

	// Set tag for under age of consent. Here false means users are not under age
	// of consent.
	ConsentRequestParameters params = new ConsentRequestParameters
							.Builder()
							.setTagForUnderAgeOfConsent(false)
							.build();

	// The consent update runs asynchronously: the success callback shows the form if one is
	// needed, and ads are requested only when canRequestAds allows it after the form closes or
	// fails.
	consentInformation = UserMessagingPlatform.getConsentInformation(this);
	consentInformation.requestConsentInfoUpdate(
	this,
	params,
	() -> {
	UserMessagingPlatform.loadAndShowConsentFormIfRequired(
	this,
			formError -> {
	if (formError != null) {
// Consent gathering failed.
					Log.w("TAG", String.format("%s: %s",
							formError.getErrorCode(),
							formError.getMessage()));
				}

// Consent has been gathered.
				if (consentInformation.canRequestAds()) {
					initializeMobileAdsSdk();
				}
			});
	},
	requestConsentError -> {
// Consent gathering failed.
		Log.w("TAG", String.format("%s: %s",
                requestConsentError.getErrorCode(),
                requestConsentError.getMessage()));
	});

	// Check if you can initialize the Google Mobile Ads SDK in parallel
	// while checking for new consent information. Consent obtained in
	// the previous session can be used to request ads.
	if (consentInformation.canRequestAds()) {
		// Consent kept from an earlier session lets ads load now, without waiting for the update
		// callback.
		initializeMobileAdsSdk();
	}

    // Order matters: scelta_sezione maps positions 0 to 16 to these entries one to one, so an
    // insertion here shifts every later branch there.
    menu=new Vector<String>();
    menu.add("MXGP");
    menu.add("MX2");
    menu.add("WMX");
    menu.add("EMX125");
    menu.add("EMX250");
    menu.add("EMX65");
    menu.add("EMX85");
    menu.add("EMX2T");
	menu.add("MXON");
	menu.add("Live-Timing");
    menu.add("News");
    menu.add("YouTube");
    menu.add("MXGP-TV");
    menu.add("Circuiti");
    menu.add("Facebook");
    menu.add("Twitter");
    menu.add("Instagram");

    sezioni=(ListView)findViewById(R.id.LISTAPartitaM);
    aggiorna();
    dataAtt=new GregorianCalendar();

	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
	getSupportActionBar().setDisplayShowHomeEnabled(true);
	getSupportActionBar().setLogo(R.drawable.ic_launcher);
	getSupportActionBar().setDisplayUseLogoEnabled(true);
	// The DatabaseManager singleton has to be set up before getInstance is used further down and
	// inside Carica and Refresh.
	DatabaseManager.initializeInstance(new DB(this));
    db=new connetti_db_remoto(this);
    stato=false;

    DB=new DBConnect();


    Log.d("",getCacheDir().toString());

    // Runs on the main thread when the check thread posts its message, so startActivity and finish
    // happen on the UI thread.
    handler= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(stato)
            {
				Intent browserIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.demo.imotocross"));
				startActivity(browserIntent);
                finish();


            }
        }
    };

    // Asks the remote side whether this versionCode is out of date; any failure, including a
    // missing package, counts as no update. The message is sent in every case.
    Thread th=new Thread(new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                Thread.sleep(300);
                PackageInfo pkginfo=getPackageManager().getPackageInfo(getPackageName(),0);
                packageName=pkginfo.packageName;
                stato=db.web_update(MainActivity.this, pkginfo.versionCode, packageName);
				Log.d("" + stato, "qui controllo");
            }
            catch(Exception e)
            {
                stato=false;
            }
            handler.sendMessage(handler.obtainMessage());

        }
    });
    th.start();


    // The indeterminate, cancelable dialog is shared by Carica and Refresh, so it has to exist
    // before either one runs.
    dialog=new ProgressDialog(this);
    dialog.setTitle("Caricamento");
    dialog.setMessage("Caricamento delle informazioni dal Server.Attendere Prego...");
    dialog.setIndeterminate(true);
    dialog.setCancelable(true);

	prefs=getSharedPreferences(PATH, MODE_PRIVATE);

    cx=new Carica();
    manager=DatabaseManager.getInstance();

    // An empty result means no last-update time has been stored yet, as on first install; the
    // current time is then saved and a full sync always starts.
    if(DB.getData(manager.openDatabase()).size() == 0)
    {
        Log.d("",""+DB.getData(manager.openDatabase()).size());
		int mese=dataAtt.get(Calendar.MONTH);
		mese=mese+1;
		int giorno=dataAtt.get(Calendar.DATE);
		String mese1=(mese<10?"0"+mese:""+mese);
		String giorno1=(giorno<10?"0"+giorno:""+giorno);
		// Day and month are zero padded to match the dd-MM-yyyy parser below, for example day 5 of
		// month 3 becomes "05-03-" plus the year.
		String datatt=giorno1+"-"+mese1+"-"+dataAtt.get(Calendar.YEAR);
		// Minutes are not padded (9:05 is stored as "9:5"), but the HH:mm parser still reads the
		// digits on each side of the colon.
		String orattuale=dataAtt.get(Calendar.HOUR_OF_DAY)+":"+dataAtt.get(Calendar.MINUTE);

		Log.e("g",datatt);
		DB.insertDataOra(datatt, orattuale,manager.openDatabase());
		DB.updateData(datatt, orattuale,manager.openDatabase());
        DatabaseManager.getInstance().closeDatabase();
        // Each Carica instance can run only once, and only one of the branches reaches execute.
        cx.execute(MainActivity.this);
    }
    else
    {
        // Index 0 of getData is the stored date and index 1 the stored time, in the formats
        // written above.
        String data = DB.getData(manager.openDatabase()).get(0);
        String ora = DB.getData(manager.openDatabase()).get(1);
        DatabaseManager.getInstance().closeDatabase();
        Log.d("ddd ",data+" "+ora);

		int mese=dataAtt.get(Calendar.MONTH);
		mese=mese+1;
		int giorno=dataAtt.get(Calendar.DATE);
		String mese1=(mese<10?"0"+mese:""+mese);
		String giorno1=(giorno<10?"0"+giorno:""+giorno);
		String datatt=giorno1+"-"+mese1+"-"+dataAtt.get(Calendar.YEAR);
        Log.d("ors",datatt);

		String orattuale=dataAtt.get(Calendar.HOUR_OF_DAY)+":"+dataAtt.get(Calendar.MINUTE);

        Date dataupdate=null;
        Date data1=null;
        Date ora1=null;
        Date ora2=null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // orari salvati nel formato 0-23
            SimpleDateFormat Ore=new SimpleDateFormat("HH:mm");
            ora1=	Ore.parse(ora);
            Log.d("",""+ora1.getHours());
            ora2=Ore.parse(orattuale);

            dataupdate=sdf.parse(data);
            data1=sdf.parse(datatt);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Only a failed parse of the current date leaves data1 null, and then no sync is started.
        if(data1!=null)
        {
            // Only whole hours are compared, minutes are ignored: stored 14:50 and now 17:05 give
            // 17-14=3, which is more than 2, so a sync starts on the same day, while 16:59 gives 2
            // and does not.
            int diff=ora2.getHours()- ora1.getHours();
            if(dataupdate.compareTo(data1) ==0 && diff>2)
            {
                Log.d("","un ora dopo");
                cx.execute(MainActivity.this);
            }
            else
            {
                // A stored date before today always triggers a sync, whatever the hours.
                if(dataupdate.compareTo(data1)<0)
                {
                    cx.execute(MainActivity.this);
                }
            }
        }
    }

	// agg1 is read before the next lines force "not" back to true, so it reflects the stored
	// value, default true.
	agg1=prefs.getBoolean(not,true);
	SharedPreferences.Editor editor=prefs.edit();
	editor.putBoolean(not, true);
	// Writes "nessuna" under the key "MyPref", the same string as the file name.
	editor.putString(PATH, "nessuna");
	editor.commit();
	agg2=prefs.getBoolean(notGara, true);

	Log.d("agg 1"+agg1, "agmg 2"+agg2);

// Called on every onCreate; setRepeating with the same intent and request code replaces the
// earlier alarm rather than adding a second one.
setAlarmAggiornamento();


}


	/**
	 * First run is one minute from now, then every 300000 ms (five minutes), waking the device to
	 * start the Ora service.
	 */
	private void setAlarmAggiornamento()
	{
		AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		//setto allarme per verificare modifiche all'ora

		int intervallo=60000;
		long tempo_corrente= Calendar.getInstance().getTimeInMillis()+intervallo;
		Intent i=new Intent(this,Ora.class);
		Log.d("THREADXXX"+300000,"setto allarme");

		am.setRepeating(AlarmManager.RTC_WAKEUP, tempo_corrente, 300000, PendingIntent.getService(this, 0, i,PendingIntent.FLAG_MUTABLE));

	}

	/**
	 * Schedules a broadcast with a custom action, first two minutes from now and then every
	 * minute, waking the device.
	 */
	private void setAlarmGara()
	{

		AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);

		Calendar c=Calendar.getInstance();
		//setto allarme sveglio
		
		Log.d("","sec allarme");
		long amo=c.getTimeInMillis()+2*60000;
		Intent intent = new Intent("org.demo.imotocross.ACTION_2ST_ALARM");
		PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
		
		//set alarm per eseguire sveglia
		am.setRepeating(AlarmManager.RTC_WAKEUP, amo, 1*60000, pintent);
	}


	/**
	 * Only the first back press ends the activity; repeated key events from a held key fall
	 * through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	    {
	        finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}


    /**
     * Startup sync: compares each remote championship version with the local one and downloads
     * those that are newer. onPostExecute then stores the sync time, or reports an offline error.
     */
    private class Carica extends AsyncTask<Context,Integer, String>
    {
        /**
         * Remote list of championship names and version numbers, filled from db.Version().
         */
        Vector<Versioni> ArrayCamp;
        // True when this task took valAsync, so that only then does it clear it at the end.
        boolean presa;

        @Override
        protected String doInBackground(Context... params)
        {
            int curVe;
			// If another sync holds the flag, the loop is skipped and "COMPLETE!" is returned, so
			// onPostExecute still stores the current time as a successful update.
			presa=iniziaSync();
			if(presa)
            {
                try
                {

                    ArrayCamp=db.Version();
                    int returnString = 0,cur;
                    for (int i = 0; i < ArrayCamp.size(); i++)
                    {
                        if(isOnline())
                        {
                            curVe=ArrayCamp.get(i).getNumeroVers();
                            cur=DB.SelectVersion(ArrayCamp.get(i).getNomeVers(),manager.openDatabase());
							// -3 from SelectVersion means no local row for that name; a row is
							// created with version -3, so any remote version above it gets
							// downloaded.
							if(cur==-3)
								DB.insertVersion(cur,ArrayCamp.get(i).getNomeVers(),manager.openDatabase());
                        }
                        else
                        {
                            return "error";
                        }
                        Log.d("version "+ ArrayCamp.get(i).getNomeVers(), curVe+","+cur);


                        // Example: remote 5 and local 3 trigger a download, and only a Carica
                        // result of 0 stores 5. Any other result keeps 3, so the next sync tries
                        // again.
                        if (curVe > cur)
                        {
                            if(isOnline())
                            {
                                returnString=db.Carica(ArrayCamp.get(i).getNomeVers(),manager.openDatabase());
                                publishProgress(returnString);
                                if (returnString == 0)
                                {
                                    DB.updateVers(curVe, ArrayCamp.get(i).getNomeVers(),manager.openDatabase());
                                }
                            }
                            else
                            {
                                return "error";
                            }
                        }
                    }
                }
                catch (SQLException e)
                {
                    Log.e("", e.getMessage());
                    return "error";

                }

            }
            // Reached both after a full loop and when the flag was already taken.
            return "COMPLETE!";

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // The dialog is indeterminate, so the increment does not move a visible bar; a value
            // of -1 from db.Carica closes the dialog early.
            dialog.incrementProgressBy(values[0]);
            if (values[0] == -1)
            {
                dialog.dismiss();
            }

        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();

            valErr=false;

            Toast.makeText(MainActivity.this, "cancellato", Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Only the task that took the flag clears it, so a skipped run cannot release a sync
            // that is still going on elsewhere.
            if(presa)
                valAsync=false;
            // "error" comes from an offline check in the loop or an SQLException; the stored
            // update time is then left unchanged, so the next start tries again.
            if(result.matches("error"))
            {
                Toast.makeText(MainActivity.this, "Non risulti connesso ad internet quindi i dati che visualizzerai saranno quelli salvati nella memoria locale", Toast.LENGTH_LONG).show();
                valErr=false;
            }
            else
            {
                valErr=true;
				int mese=dataAtt.get(Calendar.MONTH);
				mese=mese+1;
				int giorno=dataAtt.get(Calendar.DATE);
				String mese1=(mese<10?"0"+mese:""+mese);
				String giorno1=(giorno<10?"0"+giorno:""+giorno);
				String datatt=giorno1+"-"+mese1+"-"+dataAtt.get(Calendar.YEAR);
				String orattuale=dataAtt.get(Calendar.HOUR_OF_DAY)+":"+dataAtt.get(Calendar.MINUTE);

				Log.d("carica data", datatt);
				// Saves the time this task's onCreate read, not the finish time, in the same
				// formats the startup check parses.
				DB.updateData(datatt, orattuale,manager.openDatabase());


            }
            DatabaseManager.getInstance().closeDatabase();
            dialog.dismiss();

        }

    }
	/**
	 * Takes valAsync for a version sync: sets it and returns true only when it was clear, checking
	 * and setting in one step so that two syncs (Carica, Refresh, Ora) never both take it. The one
	 * that took it clears it when it ends.
	 */
	public static synchronized boolean iniziaSync()
	{
		if(valAsync)
			return false;
		valAsync=true;
		return true;
	}

	/**
	 * Returns whether a network allowed by the Networks preference is connected. Any exception,
	 * such as missing Wi-Fi info, falls to the outer catch, which returns true.
	 */
	public boolean isOnline()
	{
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try
		{
			boolean ConnTel;
			NetworkInfo mInternetTelefonia = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo mInternetWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean ConnWifi = mInternetWifi.isConnected();

			// A device without a mobile radio has no mobile network info.
			ConnTel = mInternetTelefonia != null && mInternetTelefonia.isConnected();
			// With neither network connected the preference does not matter.
			if (!ConnWifi && !ConnTel)
			{
				return false;
			}
			else
			{
				try
				{
					// The static prefs may be null here; the catch reopens the file and reads
					// again.
					Networks = prefs.getString("Networks", "Entrambi");
				}
				catch (Exception e)
				{
					prefs = getSharedPreferences(PATH, MODE_PRIVATE);
					Networks = prefs.getString("Networks", "Entrambi");
				}
				Log.d("isOnline", "" + Networks);
				// matches tests the whole string, so only these three exact values can return
				// true; any other stored value returns false.
				if ((Networks.matches("Entrambi") && (ConnWifi || ConnTel)))
				{
					return true;
				}
				else
				if (Networks.matches("Wi-Fi") && ConnWifi)
				{
					return true;
				}
				else
				if (Networks.matches("Banda") && ConnTel)
				{
					return true;
				}
				return false;
			}
		}
		catch (Exception e)
		{
			prefs = getSharedPreferences(PATH, MODE_PRIVATE);
			Networks = prefs.getString("Networks", "Entrambi");
			return true;
		}
	}

	/**
	 * Manual sync from the menu, run on its own thread. Unlike Carica it does not stop when
	 * offline, it logs a failed download instead of aborting, and it always stores the current
	 * time once the loop ends.
	 */
	private class Refresh implements Runnable
	{
		@Override
		public void run() {
			Log.d("qq", "refreh");
			// If another sync holds the flag, nothing happens here, including dismissing the
			// dialog that the menu handler showed.
			if(iniziaSync())
			{
				int curVe = 0, cur = 0;

				try
				{
					Thread.sleep(200);

					// The 200 ms pause comes first; an interrupt there ends the run through the
					// InterruptedException catch.
					Vector<Versioni> Arvers = MainActivity.this.db.Version(); //richiedo le versioni al database remoto

					for (int i = 0; i < Arvers.size(); i++) //richiedo le versioni al database
					{
						if (MainActivity.this.isOnline()) {
							curVe = Arvers.get(i).getNumeroVers();
							cur = DB.SelectVersion(Arvers.get(i).getNomeVers(),manager.openDatabase());//seleziona la vesione
							if (cur == -3) {
								DB.insertVersion(cur, Arvers.get(i).getNomeVers(),manager.openDatabase()); //inserisci la versione del compionato
							}
						}
						Log.d("version", curVe + "," + cur);


						if (curVe > cur)  // confronto le versioni
						{                            if (MainActivity.this.isOnline())
							{

								int esito = db.Carica(Arvers.get(i).getNomeVers(),manager.openDatabase()); //scarica il campionato
								// A non-zero result leaves the local version unchanged, so the
								// same championship is downloaded again on the next sync.
								if (esito == 0)
								{
									DB.updateVers(curVe, Arvers.get(i).getNomeVers(),manager.openDatabase()); // aggiorna le versioni sul database
								}
								else
									{
									Log.d("", Arvers.get(i).getNomeVers() + "" +
											"Connessione caduta mentre si aggiorn");
								}

							}

						}
					}


					// Same time stamp as Carica.onPostExecute: day and month padded, time as
					// hour:minute, using the time read in onCreate.
					valErr=true;
					int mese=dataAtt.get(Calendar.MONTH);
					mese=mese+1;
					int giorno=dataAtt.get(Calendar.DATE);
					String mese1=(mese<10?"0"+mese:""+mese);
					String giorno1=(giorno<10?"0"+giorno:""+giorno);
					String datatt=giorno1+"-"+mese1+"-"+dataAtt.get(Calendar.YEAR);
					String orattuale=dataAtt.get(Calendar.HOUR_OF_DAY)+":"+dataAtt.get(Calendar.MINUTE);


					Log.d("carica data", datatt);
					DB.updateData(datatt, orattuale,manager.openDatabase());
					DatabaseManager.getInstance().closeDatabase();
					// The flag is cleared only on this path and on SQLException.
					valAsync=false;
					dialog.dismiss();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				catch (SQLException e)
				{
					Log.e("Refresh", "sync failed", e);
					valAsync=false;
				}




			}
		}
	}
    /**
     * Each list position opens the screen for the entry at that index in menu; the "tipo" extras
     * are passed on as they stand.
     */
    private class scelta_sezione implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions 0 to 7 are the race classes, all shown in Session_Act with a class code.
            if(position==0)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","MX1");
                startActivity(in);
            }
            if(position==1)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","MX2");
                startActivity(in);
            }
            if(position==2)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","WMX");
                startActivity(in);
            }
            if(position==3)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","MX3");
                startActivity(in);
            }
            if(position==4)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","250");
                startActivity(in);
            }
            if(position==5)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","65");
                startActivity(in);
            }
            if(position==6)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","85");
                startActivity(in);
            }
            if(position==7)
            {
                Intent in=new Intent(getApplicationContext(),Session_Act.class);
                in.putExtra("tipo","2t");
                startActivity(in);
            }
			// MXON opens the calendar screen instead of the session screen.
			if(position==8)
			{
				Intent in=new Intent(getApplicationContext(),Calendario_Act.class);
				in.putExtra("tipo","MXON");
				startActivity(in);
			}
			if(position==9)
			{
				// Live timing needs no extra.
				Intent in=new Intent(getApplicationContext(),Live_Act.class);
				startActivity(in);
			}

			if(position==10)
            {
                Intent in=new Intent(getApplicationContext(),News_Act.class);
                in.putExtra("tipo","MX1");
                startActivity(in);
            }
            if(position==11)
            {
                Intent in=new Intent(getApplicationContext(),VideoFrag.class);
                in.putExtra("tipo","MX1");
                startActivity(in);
            }
            if(position==12)
            {
                // Positions 12, 14, 15 and 16 open an external web page through ACTION_VIEW
                // instead of an app screen.
                Uri uri = Uri.parse("http://www.mxgp-tv.com");
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }
            if(position==13)
            {
                Intent in=new Intent(getApplicationContext(),Maps_Act.class);
                in.putExtra("tipo","MX1");
                startActivity(in);
            }
            if(position==14)
            {
                Uri uri = Uri.parse("http://www.facebook.com/mxgp/");
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }
            if(position==15)
            {
                Uri uri = Uri.parse("http://twitter.com/MXGP");
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }
            if(position==16)
            {
                Uri uri = Uri.parse("http://www.instagram.com/mxgp/");
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }


        }

    }


}
