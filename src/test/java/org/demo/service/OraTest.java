/*
 * Robolectric tests of the background refresh. Launching the app, booting the phone or the app's
 * own alarm action must leave exactly one repeating alarm that starts the Ora service. Each Ora
 * pass re-syncs a table whose stored version was lowered and then posts one notification in the
 * chosen language, unless notifications are switched off. oraAlarm checks that alarm and returns
 * its intent, and runOra replays it and waits for the pass to finish. TestHost.reset runs before
 * each test so that state left by one test does not leak into the next.
 */
package org.demo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;

import org.demo.imotocross.MainActivity;
import org.demo.imotocross.R;
import org.demo.imotocross.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class OraTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void alarmStartsOraWhichLoadsWhatIsNewAndNotifiesInTheChosenLanguage() {
        MainActivity main = TestHost.launch();
        Intent ora = oraAlarm();

        // Lowering the stored version of NewsMX1 makes the next pass treat it as new; a version
        // above the lowered one afterwards proves the pass fetched it again.
        int lowered = TestHost.lower("NewsMX1");
        runOra(ora);
        assertTrue(TestHost.version("NewsMX1") > lowered);
        Notification notification = onlyNotification();
        assertEquals("my_channel_id", notification.getChannelId());
        assertEquals("Information now update", text(notification));

        // Picking Italian in settings changes only the notification text, and the version is
        // lowered again so the second pass has something new to report.
        TestHost.openSettings(main).findViewById(R.id.radioItalia).performClick();
        TestHost.lower("NewsMX1");
        runOra(ora);
        assertEquals("Nuove info disponibili per te", text(onlyNotification()));
    }

    @Test
    public void noNotificationWhenNothingIsNewOrNotificationsAreOff() {
        MainActivity main = TestHost.launch();
        Intent ora = oraAlarm();

        // Nothing has been lowered here, so the pass finds nothing new and must post nothing.
        runOra(ora);
        assertTrue(notifications().isEmpty());

        ((CheckBox) TestHost.openSettings(main).findViewById(R.id.check7)).performClick();
        // check7 has just switched notifications off: the pass must still sync, as the version
        // check shows, but post nothing.
        int lowered = TestHost.lower("NewsMX1");
        runOra(ora);
        assertTrue(TestHost.version("NewsMX1") > lowered);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void bootOrTheAppsAlarmActionArmsTheAlarmAndOraStillNotifies() {
        // The Italian choice is made before the reset and is still expected at the end, so it has
        // to outlive the restart.
        TestHost.openSettings(TestHost.launch()).findViewById(R.id.radioItalia).performClick();
        int lowered = TestHost.lower("NewsMX1");
        // The phone restarts: the app's static state and its alarms are gone.
        TestHost.reset();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Existing alarms are cancelled before each broadcast, so oraAlarm's single-alarm check
        // shows that this broadcast armed the alarm again.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, "org.demo.imotocross.ACTION_2ST_ALARM"}) {
            for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                alarms.cancel(alarm.operation);
            }
            Intent intent = new Intent(action);
            // The first receiver matching the action must be the app's Broadcast class.
            assertTrue(shadowOf(app).getReceiversForIntent(intent).get(0) instanceof Broadcast);
            app.sendBroadcast(intent);
            // Draining the main looper runs the receiver before the alarm is checked.
            shadowOf(Looper.getMainLooper()).idle();
            oraAlarm();
        }

        runOra(oraAlarm());
        assertTrue(TestHost.version("NewsMX1") > lowered);
        assertEquals("Nuove info disponibili per te", text(onlyNotification()));
    }

    @Test
    public void aPassThatCannotOpenTheDatabaseLetsTheNextPassRun() {
        TestHost.launch();
        Intent ora = oraAlarm();
        int lowered = TestHost.lower("NewsMX1");
        // The service starts afresh while its database file cannot be opened (a folder stands there).
        TestHost.reset();
        // The database file is moved aside and a folder of the same name takes its place, so
        // opening it fails; both steps must succeed or the test stops.
        File file = app.getDatabasePath("iMotocross.db");
        File saved = new File(file.getPath() + ".saved");
        assertTrue(file.renameTo(saved) && file.mkdir());
        runOra(ora);
        assertTrue(file.delete() && saved.renameTo(file));

        // With the file restored, this second pass must run and sync, so the failed pass must not
        // block later ones.
        runOra(ora);
        assertTrue(TestHost.version("NewsMX1") > lowered);
    }

    @Test
    public void eachStartOfALiveServiceStoresTheTimeOfThatStart() {
        TestHost.launch();
        Intent ora = oraAlarm();
        TimeZone zone = TimeZone.getDefault();
        try {
            // One ServiceController is created once and started twice, so the second start hits a
            // service that is already alive.
            ServiceController<Ora> service = null;
            // The phone's clock moves 20 hours between two starts of the same service.
            for (String id : new String[] {"GMT-10:00", "GMT+10:00"}) {
                // Shifting the default zone from GMT-10 to GMT+10 moves the hour of day by 20, so
                // a stored hour left from the first start cannot pass as the second.
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                service = service == null ? Robolectric.buildService(Ora.class, ora).create() : service;
                TestHost.lower("NewsMX1");
                int before = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
                service.startCommand(0, 1);
                assertTrue(TestHost.waitForSync());
                int after = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
                // Row entry 1 of the stored data holds the start time as "HH:…".
                String ora1 = new DBConnect().getData(DatabaseManager.getInstance().openDatabase()).get(1);
                DatabaseManager.getInstance().closeDatabase();
                int stored = Integer.parseInt(ora1.split(":")[0]);
                // Accepting either the hour before or the hour after the start covers a pass that
                // runs across the turn of an hour.
                assertTrue(ora1, stored == before || stored == after);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The one alarm armed: every 5 minutes from a minute on, starting Ora; returns Ora's intent. */
    private Intent oraAlarm() {
        List<ScheduledAlarm> armed = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, armed.size());
        ScheduledAlarm alarm = armed.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(300_000, alarm.interval);
        // The trigger must fall 30 to 90 seconds from now, that is, one minute ahead with 30
        // seconds of slack either side.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60_000) < 30_000);
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Ora.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the service as the alarm does and waits for the pass its thread runs. */
    private static void runOra(Intent intent) {
        // A new service instance is built for each call, with start id 1.
        Robolectric.buildService(Ora.class, intent).create().startCommand(0, 1);
        // The pass holds MainActivity.valAsync while it runs: wait for it to begin, then to end.
        assertTrue(TestHost.waitForSync());
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Notification onlyNotification() {
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
