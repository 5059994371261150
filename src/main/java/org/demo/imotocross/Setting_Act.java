/*
 * Shows the settings screen, restoring saved choices for language, storage location, network type
 * and two notification flags from the shared MainActivity.prefs, and writing each later change
 * straight back to them. onCreate reads the stored strings and booleans to check the matching
 * radio buttons and boxes, and attaches the network, storage and notification listeners only after
 * that. One RadioGroup listener class handles the language, network and storage groups by
 * switching on the checked button id. The storage choices also start a background thread that
 * reworks the rider tables through DBConnect and the DatabaseManager singleton. A CompoundButton
 * listener stores the two flags and copies them into static MainActivity fields.
 */
package org.demo.imotocross;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

public class Setting_Act extends AppCompatActivity {       //Classe per definire le impostazioni della app
	
    /**
     * Keys into MainActivity.prefs; the same names are read in onCreate and written by the
     * listeners, so a value stored under a renamed key would no longer be found.
     */
    private static final String lin = "lingua";
    private static final String PATH = "MyPref";
	private static final String Network = "Networks";   //definisco variabili statiche per recuperare i dati dalle preferenze
	private static final String not = "not";
	private static final String notGara = "notGara";
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	private RadioGroup lingua;
	private CheckBox notifica;
	private CheckBox notG;
	/**
	 * Shared by the listener threads below; it is created in onCreate after DatabaseManager is
	 * initialised.
	 */
	private DBConnect db;
	
    /**
     * Closes the screen on the action bar's Up button and reports every item as handled, since
     * true is returned whatever the id.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }    
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {       //metodo standard per creazione activity
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_setting_);
    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.setting);
		lingua=(RadioGroup) findViewById(R.id.radioGroup0);
		lingua.setOnCheckedChangeListener(new sceltaling());
		radioGroup1=(RadioGroup)findViewById(R.id.radioGroup); //cast tra variabile dell'activity e vari oggetti view del F.G.
		radioGroup2=(RadioGroup)findViewById(R.id.radioGroup1);
		notG=(CheckBox)findViewById(R.id.check8);
		notG.setOnCheckedChangeListener(new sceltaAgg());
		notifica=(CheckBox)findViewById(R.id.check7);
		
		// Must run before any storage choice starts a thread, because those threads call
		// DatabaseManager.getInstance() for every open and close.
		DatabaseManager.initializeInstance(new DB(Setting_Act.this));
		db = new DBConnect();
		// matches needs the whole stored string to equal ita, and a missing key falls back to
		// inglese, so a fresh install shows English. Because the lingua listener is already
		// attached, this check may also run sceltaling and rewrite the same language value.
		if (MainActivity.prefs.getString(lin, "inglese").matches("ita")) {
			setTitle("Impostazioni");
			lingua.check(R.id.radioItalia);
		} else {
			setTitle("Settings");
			lingua.check(R.id.radioEngl);
		}

		// The stored path decides the storage button: the external-storage path written by the SD
		// card choice checks radioSDCard, a value containing the internal files path plus /rider/
		// checks radioDev, and anything else checks radioRemote. For example a missing key yields
		// No preferences!, which matches neither path, so remote is selected, just as for the
		// nessuna value the remote choice stores.
		String prova=MainActivity.prefs.getString(PATH, "No preferences!");          //recupero le preferenze sulla memorizzazione dei dati e tramite i.f. 
																					//imposto i radio button
		if(prova.matches(Environment.getExternalStorageDirectory().getAbsolutePath()+"/iMotocross/rider/")){
			radioGroup2.check(R.id.radioSDCard);
		} else{
			Log.d(getFilesDir().toString(), prova);
			if(prova.contains(getFilesDir().toString()+"/rider/")){
				radioGroup2.check(R.id.radioDev);
			}else{
				Log.d("3"+getFilesDir().toString(), prova);
				radioGroup2.check(R.id.radioRemote);
			}
		}
		
		// Only the exact strings Entrambi and Wi-Fi pick their own buttons; Banda or any other
		// stored text selects radioBanda, and a missing key counts as Entrambi.
		prova=MainActivity.prefs.getString(Network, "Entrambi");
		if(prova.matches("Entrambi")){
			radioGroup1.check(R.id.radioEntrambi);
		}else if(prova.matches("Wi-Fi")){
				radioGroup1.check(R.id.radioWifi);
			}
			  else{
				radioGroup1.check(R.id.radioBanda);
			}
		
		// Both flags default to true when never stored, so the boxes start checked.
		if(MainActivity.prefs.getBoolean(not, true))
			notifica.setChecked(true);
		else
			notifica.setChecked(false);
		
		if(MainActivity.prefs.getBoolean(notGara, true))
			notG.setChecked(true);
		else
			notG.setChecked(false);
		
		// Attached only after the stored state is applied, so restoring these groups and the
		// notification box neither writes preferences nor starts a database thread.
		radioGroup1.setOnCheckedChangeListener(new sceltaling());          //setta il lisner per i RadioGroup
		notifica.setOnCheckedChangeListener(new sceltaAgg());
		radioGroup2.setOnCheckedChangeListener(new sceltaling());
	}    
	
	//semplice classe di supporto per le azioni da eseguire in seguito alla selezione di determinati RadioButton 
	//(impostare il titolo dell'action bar e compiere azioni sui database in remoto(preferenze memorizzazione) )
	
	private class sceltaling implements RadioGroup.OnCheckedChangeListener {     
		
		public sceltaling(){
			
		}
		
		/**
		 * Java rejects duplicate case labels, so the ids from the three groups are distinct and
		 * one switch serves them all. Each case stores its choice with commit, which writes
		 * synchronously; the language cases also update the title and the static
		 * MainActivity.ling, and the storage cases follow the write with database work on a new
		 * thread so the UI thread is not blocked.
		 */
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			final SharedPreferences.Editor pref1=MainActivity.prefs.edit();
			switch(checkedId){
			case R.id.radioBanda:pref1.putString(Network, "Banda");
								 pref1.commit();
								 break;
			case R.id.radioWifi: pref1.putString(Network, "Wi-Fi");
								 pref1.commit();
								 break;
			case R.id.radioEntrambi: pref1.putString(Network, "Entrambi");
								 pref1.commit();
								 break;
			case R.id.radioItalia:pref1.putString(lin, "ita");
								  pref1.commit();
								  setTitle("Impostazioni");
								  
								  MainActivity.ling="ita";
								 break;
			case R.id.radioEngl: pref1.putString(lin, "inglese");
								 pref1.commit();
								 setTitle("Settings");
								 MainActivity.ling="inglese";
								 break;
			case R.id.radioRemote:pref1.putString(PATH, "nessuna");
								  pref1.commit();
								  
								  // Each table gets its own open and close before the next open.
								  // The first exception skips all remaining tables; the catch
								  // closes the open that the failing call left.
								  new Thread(new Runnable() {
								    public void run() {
								      try {
								    	  Log.d("", "qq");
								    	  db.selectFotoRiderSetRemote("RidersMX1", DatabaseManager.getInstance().openDatabase());
								    	  DatabaseManager.getInstance().closeDatabase();
								    	  db.selectFotoRiderSetRemote("RidersMX2", DatabaseManager.getInstance().openDatabase());
								    	  DatabaseManager.getInstance().closeDatabase();
								    	  db.selectFotoRiderSetRemote("RidersMX3", DatabaseManager.getInstance().openDatabase());
								    	  DatabaseManager.getInstance().closeDatabase();
								    	  db.selectFotoRiderSetRemote("RidersWMX", DatabaseManager.getInstance().openDatabase());
								    	  DatabaseManager.getInstance().closeDatabase();
								    	  db.selectFotoRiderSetRemote("AthenaPiloti", DatabaseManager.getInstance().openDatabase());
								    	  DatabaseManager.getInstance().closeDatabase();
								      } catch (Exception e) {
								    	  DatabaseManager.getInstance().closeDatabase();
								    	  Log.d("err", e.getMessage());
								      } 
								    }
								  }).start();
								  
								  break;
			// The stored value must equal the string onCreate compares against, or reopening the
			// screen will show a different storage button.
			case R.id.radioSDCard:pref1.putString(PATH, Environment.getExternalStorageDirectory().getAbsolutePath()+"/iMotocross/rider/");	
								  pref1.commit();
								  new Thread(new Runnable() {
									    public void run() {
									      try {
									    	  // Waits two seconds before touching the database.
									    	  // For RidersMX1, RidersMX2 and RidersWMX the photos
									    	  // are set to device storage, then the version is
									    	  // read and written back one lower, so 7 becomes 6;
									    	  // for RidersMX3 the version is read before the photo
									    	  // call. AthenaPiloti, handled in the remote branch,
									    	  // is not touched here.
									    	  Thread.sleep(2000);
									    	  db.selectFotoRiderSetDevice("RidersMX1", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  int vers=db.SelectVersion("RidersMX1", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers-1, "RidersMX1", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.selectFotoRiderSetDevice("RidersMX2", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  vers=db.SelectVersion("RidersMX2", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers-1, "RidersMX2", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  vers=db.SelectVersion("RidersMX3", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.selectFotoRiderSetDevice("RidersMX3", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers-1, "RidersMX3", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.selectFotoRiderSetDevice("RidersWMX", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  int vers1=db.SelectVersion("RidersWMX", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers1-1, "RidersWMX", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  Log.d(vers1+"", (vers1-1)+"");
										        
									      } catch (Exception e) {
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  Log.d("err", e.getMessage());
									      } 
									    }
									  }).start();
								  break;
				// Stores the internal files path plus /rider/, the text onCreate looks for with
				// contains; the thread below repeats the SD card steps table by table.
				case R.id.radioDev:pref1.putString(PATH, getFilesDir().toString()+"/rider/");
				  				   pref1.commit();
				  				 new Thread(new Runnable() {
									    public void run() {
									      try {
									    	  Thread.sleep(2000);
									    	  db.selectFotoRiderSetDevice("RidersMX1", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  int vers=db.SelectVersion("RidersMX1", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers-1, "RidersMX1", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.selectFotoRiderSetDevice("RidersMX2", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  vers=db.SelectVersion("RidersMX2", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers-1, "RidersMX2", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  vers=db.SelectVersion("RidersMX3", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.selectFotoRiderSetDevice("RidersMX3", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers-1, "RidersMX3", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.selectFotoRiderSetDevice("RidersWMX", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  int vers1=db.SelectVersion("RidersWMX", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  db.updateVers(vers1-1, "RidersWMX", DatabaseManager.getInstance().openDatabase());
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  Log.d(vers1+"", (vers1-1)+"");
										      } catch (Exception e) {
									    	  DatabaseManager.getInstance().closeDatabase();
									    	  Log.d("err", e.getMessage());
									      } 
									    }
									  }).start();
				  				   break;
				
			default:break;
			}
			
			
		}
	}

	/**
	 * Serves both checkboxes and tells them apart by view id. Each stores its flag with commit,
	 * logs the value read back, and copies it into MainActivity.agg1 or agg2 so the static field
	 * matches the stored flag.
	 */
	private class sceltaAgg implements CompoundButton.OnCheckedChangeListener{
		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(buttonView.getId()==R.id.check7){
			final SharedPreferences.Editor prefs1=MainActivity.prefs.edit();
			prefs1.putBoolean(not, isChecked);
			prefs1.commit();
			Log.d("",""+MainActivity.prefs.getBoolean(not, true));
			 MainActivity.agg1=isChecked;
			}
			
			if(buttonView.getId()==R.id.check8){
				final SharedPreferences.Editor prefs1=MainActivity.prefs.edit();
				prefs1.putBoolean(notGara, isChecked);
				prefs1.commit();
				Log.d("",""+MainActivity.prefs.getBoolean(notGara, true));
				 MainActivity.agg2=isChecked;
				}
			
		}
		
	}
	
}
