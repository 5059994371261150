/*
 * Each broadcast received sets a repeating wake-up alarm that starts the Ora service every five
 * minutes, beginning one minute from now.
 */
package org.demo.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public class Broadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        // A partial wake lock keeps the CPU running while the alarm is set.
        wl.acquire();

        setAlarmAggiornamento(context);

        wl.release();
    }

    private void setAlarmAggiornamento(Context context) {
        AlarmManager am=( AlarmManager ) context.getSystemService(Context.ALARM_SERVICE);
        long interval = 1000 * 60 * 5; // 5 minutes in milliseconds
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.MINUTE, 1);

        Intent i = new Intent(context, Ora.class);

        Log.d(interval+"","setto allarme");
        // With request code 0 and the same intent, later calls match this PendingIntent, so the
        // alarm is replaced rather than added again.
        PendingIntent pi = PendingIntent.getService(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), interval, pi);
    }
}
