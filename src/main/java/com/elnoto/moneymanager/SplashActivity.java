/*
 * Shows a splash layout and, on a first launch, writes default reminder settings and schedules the
 * reminder alarm. After half a second it opens either the main screen or the welcome flow and
 * finishes itself. A first launch is detected by remindertime being unset, and the defaults
 * written are the ones Settings falls back to.
 */
package com.elnoto.moneymanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // 0, the default, leads to WelcomeActivity after the delay; any other value leads to
        // MainActivity.
        final int introtutorial=pref.getInt("introtutorial", 0);

        //Remindertime 55800000 is 15:30 in long; checkdate 0 means no reminder time stored yet
        long checkdate=0;
        // With 0 as the default, a missing key and a stored 0 look the same, and both take the
        // first-run branch.
        long remindertime=pref.getLong("remindertime", checkdate);
        if(remindertime==checkdate) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("setalarm", true);
            editor.putLong("repeattime", AlarmManager.INTERVAL_DAY);
            editor.putLong("remindertime", 55800000);
            // Committed synchronously, so turnonalarm reads these values back straight away.
            editor.commit();
            turnonalarm();
        }

        Handler h=new Handler();
    h.postDelayed(new Runnable() {
        @Override
        public void run() {

            if(introtutorial!=0){
                Intent intent=new Intent(SplashActivity.this,MainActivity.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back does not return to it.
                finish();
            }
            else{
                Intent intent=new Intent(SplashActivity.this,WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }, 500);

    }

    /**
     * Uses the same AlarmReceiver intent and request code 0 as Settings, so the two screens
     * replace and cancel one shared alarm.
     */
    public void turnonalarm(){
        final SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        long remtime=pref.getLong("remindertime", 55800000);
        long repeat=pref.getLong("repeattime", AlarmManager.INTERVAL_DAY);

        Intent ii = new Intent(SplashActivity.this, AlarmReceiver.class);
        PendingIntent pii = PendingIntent.getBroadcast(this, 0, ii, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am2 = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am2.setInexactRepeating(AlarmManager.RTC_WAKEUP, remtime, repeat, pii);

    }
}
