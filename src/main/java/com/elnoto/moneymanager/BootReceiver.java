package com.elnoto.moneymanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent action is not checked, so any broadcast delivered here reschedules the alarm.
        turnonalarm(context);
    }

    public void turnonalarm(Context context) {

        SharedPreferences pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        // Alarms are on unless "setalarm" has been stored as false.
        boolean setAlarm = pref.getBoolean("setalarm", true);
        if(setAlarm) {
            // remindertime holds a time of day on 1 January 1970; the RTC_WAKEUP alarm below
            // starts at its next occurrence, not in 1970, so it does not fire at once.
            long finalTime = nextReminder(pref.getLong("remindertime", 55800000));
            long repeatTime = pref.getLong("repeattime", AlarmManager.INTERVAL_DAY);// default is every 24h

            // Get the alarm manager service
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Intent to call the class when the alarm goes off (in this case it will call AlarmReceiver)
            Intent intent1 = new Intent(context, AlarmReceiver.class);
            // Request code 0 with the same target gives the same PendingIntent, so scheduling
            // again replaces the existing alarm instead of adding one.
            PendingIntent operation = PendingIntent.getBroadcast(context, 0,intent1, PendingIntent.FLAG_UPDATE_CURRENT);


            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, finalTime ,repeatTime, operation);
        }
    }

    /**
     * The next moment, after now, at the local hour and minute of remindertime, the time of day
     * that Settings shows for it.
     */
    private static long nextReminder(long remindertime) {
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(remindertime);
        long now = System.currentTimeMillis();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, stored.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, stored.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) next.add(Calendar.DAY_OF_MONTH, 1);
        return next.getTimeInMillis();
    }
}
