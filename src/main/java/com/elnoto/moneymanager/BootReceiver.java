package com.elnoto.moneymanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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
            // Used as an absolute wall-clock time in milliseconds, because the alarm below is
            // RTC_WAKEUP.
            long finalTime = pref.getLong("remindertime", 55800000);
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
}
