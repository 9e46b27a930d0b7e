/*
 * Checks the path from launch to the first real screen, and the reminder's behaviour outside any
 * screen. launch builds the splash activity from the manifest's launcher intent and runs 500 ms of
 * looper time; by then the splash must have finished and started the next activity. The tests then
 * read the preferences and shadow alarms it seeded. broadcast sends an intent and idles the
 * looper, so the receivers run before the assertions.
 */
package com.elnoto.moneymanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import androidx.core.app.NotificationCompat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("pref", 0);
    /**
     * This is the AlarmManager the app schedules on; its shadow lists the alarms that are set.
     */
    private final AlarmManager am = app.getSystemService(AlarmManager.class);

    private List<ScheduledAlarm> alarms() {
        return shadowOf(am).getScheduledAlarms();
    }

    /** Checks the one reminder alarm; an at below 0 leaves its trigger time unchecked. */
    private ScheduledAlarm onlyAlarm(long at, long every) {
        // The check also confirms that the alarm's PendingIntent targets AlarmReceiver, so firing
        // it reaches the reminder code.
        assertEquals(1, alarms().size());
        ScheduledAlarm a = alarms().get(0);
        if (at >= 0) assertEquals(at, a.getTriggerAtMs());
        assertEquals(every, a.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        return a;
    }

    /** Starts the launcher activity, then returns it once the splash delay has passed. */
    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        return splash;
    }

    private static String next(Activity a) {
        // Throws if nothing was started, which fails the calling test.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private void broadcast(Intent i) {
        app.sendBroadcast(i);
        // sendBroadcast only queues delivery, so idling the main looper makes the receivers run
        // before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchSeedsDailyReminderAndOpensIntro() {
        // On a fresh install the splash seeds the reminder: on, daily (86400000 ms), with a stored
        // time of 55800000 ms that the single alarm uses as its trigger.
        Activity splash = launch();
        assertTrue(pref.getBoolean("setalarm", false));
        assertEquals(86400000L, pref.getLong("repeattime", 0));
        assertEquals(55800000L, pref.getLong("remindertime", 0));
        onlyAlarm(55800000L, 86400000L);
        assertEquals(WelcomeActivity.class.getName(), next(splash));
    }

    @Test
    public void laterLaunchAfterIntroOpensMainAndKeepsReminderSettings() {
        // introtutorial 1 marks the intro as seen; the stored reminder values must survive, and
        // with setalarm false no alarm is set.
        pref.edit().putInt("introtutorial", 1).putLong("remindertime", 32700000L)
                .putBoolean("setalarm", false).commit();
        assertEquals(MainActivity.class.getName(), next(launch()));
        assertFalse(pref.getBoolean("setalarm", true));
        assertEquals(32700000L, pref.getLong("remindertime", 0));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void introButtonMarksIntroSeenAndOpensMain() {
        Activity intro = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The begin button stores a non-zero introtutorial, starts MainActivity and finishes, so
        // back does not return to the intro.
        intro.findViewById(R.id.begin).performClick();
        assertNotEquals(0, pref.getInt("introtutorial", 0));
        assertEquals(MainActivity.class.getName(), next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void reminderAlarmPostsNotificationFromSecondDeliveryOn() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The first delivery only raises the notification counter to 1 and posts nothing; the
        // second delivery posts the reminder.
        broadcast(new Intent(app, AlarmReceiver.class));
        assertEquals(1, pref.getInt("notification", 0));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        broadcast(new Intent(app, AlarmReceiver.class));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Reminder", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("money_manager", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("money_manager"));
        // The body is one of five fixed texts, so the test checks only that it belongs to the set.
        assertTrue(Arrays.asList("Don't forget to record your expenses!", "Record your expenses now!",
                "Keep track of your expenses and income", "Keep track of your spending!",
                "Keep track of your expenses!").contains(
                n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12 refuses a PendingIntent that names no mutability for an app targeting it.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
    }

    @Test
    public void bootReschedulesStoredReminderOnlyWhileOn() {
        // setalarm is not stored, and boot treats that as on; the weekly interval is kept.
        pref.edit().putLong("remindertime", 32700000L).putLong("repeattime", 604800000L).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ScheduledAlarm a = onlyAlarm(-1, 604800000L);
        // It starts within a day, not in 1970, at the time of day that Settings shows.
        long now = System.currentTimeMillis();
        assertTrue(a.getTriggerAtMs() > now && a.getTriggerAtMs() <= now + 86400000L);
        SimpleDateFormat shown = new SimpleDateFormat("HH:mm:ss.SSS");
        assertEquals(shown.format(new Date(32700000L)), shown.format(new Date(a.getTriggerAtMs())));
        // Cancelling empties the alarm list, so the second boot is checked from a clean start.
        am.cancel(a.operation);

        // With the reminder off, boot schedules nothing.
        pref.edit().putBoolean("setalarm", false).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms().isEmpty());
    }
}
