/*
 * Runs one update pass each time the service is started. onStartCommand prepares a notification
 * and hands the work to a background thread, which refreshes remote news and data when the allowed
 * network is up, compares each remote version number with the local one and loads the data of
 * every newer entry. When at least one load succeeds it stores the update date and time and,
 * unless the user turned notifications off, posts the notification. Passes share the static flag
 * and network setting held by MainActivity, and onCreate must set up DatabaseManager before any
 * pass opens the database.
 */
package org.demo.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Versioni;
import org.demo.db.connetti_db_remoto;
import org.demo.imotocross.MainActivity;
import org.demo.imotocross.R;

public class Ora extends Service {

    /**
     * Opens MainActivity when the notification is tapped; built on each start and set to null at
     * the end of a pass that held the sync flag.
     */
    private PendingIntent intento;
    private connetti_db_remoto db;
    private DBConnect DB;
    private Calendar dataAtt;
    private NotificationManager mNotificationManager;
    private static final String MY_PREFERENCES = "MyPref";
    /**
     * Built in onStartCommand and finished by the worker thread, which sets its text from the
     * language preference.
     */
    private NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("","onCreate");

        // Taken again at each start, so each pass uses the time of its own start.
        dataAtt = new GregorianCalendar();

        DB = new DBConnect();
        db = new connetti_db_remoto(this);

        // Must run before the worker thread calls DatabaseManager.getInstance, which every
        // database step below relies on.
        DatabaseManager.initializeInstance(new DB(this));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("THREADXXX","onStart");
        dataAtt = new GregorianCalendar();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wl.acquire();

        intento = PendingIntent.getActivity(Ora.this, 1, new Intent(getApplicationContext(), MainActivity.class), 0);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; on older versions the channel id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_id";
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "channel_name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channel_description");

            mNotificationManager.createNotificationChannel(channel);
        }

         // The channel id must match the one created above, or on Android O and later the
         // notification is not shown.
         builder = new NotificationCompat.Builder(Ora.this, "my_channel_id")
                .setSmallIcon(R.drawable.mx250)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle("iMXGP aggiornamento!")
                .setContentText("Nuove News disponibili")
                 .setAutoCancel(true)
                 .setContentIntent(intento)
                 .setNumber(1).
                  setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The network and database work runs off the main thread, and onStartCommand returns
        // without waiting for it.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("THREADXXX","TimerTask");
                try {


                    // The shared static flag lets only one pass run at a time. It is checked and
                    // set in one step before the work and cleared at the end.
                    if (MainActivity.iniziaSync()) {

                        Log.d("THREADXXX","TimerTask");
                        // Only its size is read: each entry stands for one version whose data
                        // loaded successfully.
                        ArrayList<String> images = new ArrayList();

                        String mese, ggmm="";
                        // Calendar months count from zero, so March gives 2, becomes 3 and is
                        // padded to 03; day 7 likewise becomes 07, giving a key shaped
                        // year-month-day.
                        int mesi = dataAtt.get(Calendar.MONTH) + 1;
                        int dd = dataAtt.get(Calendar.DAY_OF_MONTH);

                        if (mesi < 10)
                            mese = "0" + mesi;
                        else
                            mese = mesi + "";

                        if (dd < 10)
                            ggmm = "0" + dd;
                        else
                            ggmm = dd + "";

                        ggmm = dataAtt.get(Calendar.YEAR) + "-" + mese + "-" + ggmm;
                        if (isOnline()) {
                            db.AggiornaNews();
                        }
                        Log.d("gara", ggmm + " " + DB.getData(ggmm,DatabaseManager.getInstance().openDatabase()) + " ");

                        if (isOnline()) {
                            db.Aggiorna();
                        }
                        // For each remote entry, curVe is the remote number and cur the local one.
                        // A negative cur means there is no local row yet.
                        Vector<Versioni> vers = db.Version();
                        int cur, curVe;
                        // Connectivity is checked again for every entry, so entries after a lost
                        // connection are skipped in this pass.
                        for (int i = 0; i < vers.size(); i++) {
                            if (isOnline()) {
                                curVe = vers.get(i).getNumeroVers();
                                cur = DB.SelectVersion(vers.get(i).getNomeVers(),DatabaseManager.getInstance().openDatabase());

                                Log.d("version " + vers.get(i).getNomeVers(), curVe + "," + DB.SelectVersion(vers.get(i).getNomeVers(),DatabaseManager.getInstance().openDatabase()));
                                // The row is inserted with the negative value, so curVe > cur still
                                // holds and the data is loaded below.
                                if (cur < 0) DB.insertVersion(cur, vers.get(i).getNomeVers(),DatabaseManager.getInstance().openDatabase());
                                if (curVe > cur) {
                                    int res = db.Carica(vers.get(i).getNomeVers(),DatabaseManager.getInstance().openDatabase());
                                    Log.d("version " + vers.get(i).getNomeVers() + res, curVe + "," + DB.SelectVersion(vers.get(i).getNomeVers(),DatabaseManager.getInstance().openDatabase()));
                                    // Only a result of 0 stores the remote number locally and
                                    // counts the entry; any other result keeps the older number,
                                    // so the entry compares as newer again on the next pass.
                                    if (res == 0) {
                                        DB.updateVers(curVe, vers.get(i).getNomeVers(), DatabaseManager.getInstance().openDatabase());
                                        images.add("agg");
                                    }


                                }
                            }
                        }

                        Log.d("", images.size()+"");
                        if (images.size() > 0) {

                            mese = "";
                            int mm = dataAtt.get(Calendar.MONTH) + 1;
                            int d = dataAtt.get(Calendar.DAY_OF_MONTH);
                            if (mm < 10)
                                mese = "0" + mm;
                            else
                                mese = mm + "";

                            if (d < 10)
                                ggmm = "0" + d;
                            else
                                ggmm = d + "";

                            // This stored date is day-month-year, the reverse order of the key
                            // built above; day 7 of March gives 07-03 followed by the year.
                            ggmm = ggmm + "-" + mese + "-" + dataAtt.get(Calendar.YEAR);
                            // Hour and minute are not padded, so five past nine is stored as 9:5.
                            String ora = dataAtt.get(Calendar.HOUR_OF_DAY) + ":" + dataAtt.get(Calendar.MINUTE);
                            DB.updateData(ggmm, ora,DatabaseManager.getInstance().openDatabase());

                            // matches needs the whole string to equal ita; with the default
                            // inglese or any other value the English text is used.
                            if (getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).getString("lingua", "inglese").matches("ita"))
                                builder.setContentText("Nuove info disponibili per te");
                            else
                                builder.setContentText("Information now update");

                            // Notifications stay on unless the preference not has been stored as
                            // false.
                            final boolean allarme = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).getBoolean("not", true);
                            Log.d("allarme",""+allarme);
                            if (allarme) {
                                mNotificationManager.notify(1, builder.build());
                            }

                        }

                        // Cleared only in the branch that took the flag, so a pass that found
                        // another one running leaves the flag as it is.
                        MainActivity.valAsync = false;
                        intento = null;

                    }


                    // Reached whether or not this pass took the flag.
                    DatabaseManager.getInstance().closeDatabase();

                } catch (SQLException e) {
                    Log.e("Ora", "update pass failed", e);
                    // Clearing the flag here keeps an SQLException from blocking every later pass.
                    MainActivity.valAsync = false;
                }
            }
        });
        thread.start();

        // The wake lock is released once the thread has started, so it covers only the setup
        // above.
        wl.release();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d("", "onDestroy");
    }

    /**
     * Returns true when a connected network fits the Networks preference: Entrambi accepts Wi-Fi
     * or mobile, Wi-Fi needs Wi-Fi, Banda needs mobile, and any other value gives false. The
     * preference is also stored in MainActivity.Networks.
     */
    public boolean isOnline() {

        SharedPreferences shared = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getNetworkInfo returns null for a type the device lacks: that type is not connected.
            NetworkInfo netinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWiFi = wifi != null && wifi.isConnected();
            boolean isMobileData = netinfo != null && netinfo.isConnected();

            if (isWiFi || isMobileData) {

                try {
                    MainActivity.Networks = shared.getString("Networks", "Entrambi");
                } catch (Exception e) {
                    MainActivity.prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
                    MainActivity.Networks = MainActivity.prefs.getString("Networks", "Entrambi");
                }
                Log.d("isOnline", MainActivity.Networks + "");
                if (MainActivity.Networks.matches("Entrambi") && (isWiFi || isMobileData)) {
                    return true;
                } else if (MainActivity.Networks.matches("Wi-Fi") && isWiFi) {
                    return true;
                }
                else if (MainActivity.Networks.matches("Banda") && isMobileData) {
                    return true;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            // Any exception in the connectivity lookup reloads the setting and reports the device
            // as online.
            MainActivity.prefs = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
            MainActivity.Networks = MainActivity.prefs.getString("Networks", "Entrambi");
            return true;
        }
    }
}
