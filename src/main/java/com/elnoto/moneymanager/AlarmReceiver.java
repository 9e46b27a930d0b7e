package com.elnoto.moneymanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Posts the reminder notification each time an alarm targeting this receiver fires, for example
 * the repeating one set by BootReceiver.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    private static final String DEBUG_TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // While "notification" is 0, a delivery only sets it to 1 and posts nothing. Every later
        // delivery posts the reminder.
        int notification = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("notification", 0);

        if (notification == 0) {

            SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            editor.putInt("notification", 1);
            // commit writes synchronously, so the flag is stored before onReceive returns.
            editor.commit();

        } else {

            // On API 26+ the channel must exist before notify, or the system drops the
            // notification.
            createNotificationChannel(context);


            List<String> reminderTexts = new ArrayList<>();

            reminderTexts.add("Don't forget to record your expenses!");
            reminderTexts.add("Record your expenses now!");
            reminderTexts.add("Keep track of your expenses and income");
            reminderTexts.add("Keep track of your spending!");
            reminderTexts.add("Keep track of your expenses!");

            // nextInt(size) gives 0..size-1, so every text can be picked. Adding texts needs no
            // change here.
            int random_int = new Random().nextInt(reminderTexts.size());

            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationIntent.putExtra("notification", "reminder");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each alarm. Android 12 needs the mutability flag.
            PendingIntent intent1 = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // This id must match the channel id created in createNotificationChannel.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"money_manager");

            // Android 5.0 and above: tint the small icon with the app colour
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.ic_account_balance_wallet_black_24dp);
                mBuilder.setColor(context.getResources().getColor(R.color.appColor));
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_account_balance_wallet_black_24dp);
            }

            //set notification icon
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(bm);

            mBuilder.setContentTitle("Reminder")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(reminderTexts.get(random_int)))
                    // Set the intent that will fire when the user taps the notification
                    .setContentIntent(intent1)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            // Automatically dismiss notification
            mBuilder.setAutoCancel(true);

            // The fixed notification id 0 makes each reminder replace the previous one instead of
            // stacking.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // Build the notification and issues it with notification manager.
            notificationManager.notify(0, mBuilder.build());
        }

    }

    /**
     * Runs on every alarm. Creating a channel whose id already exists adds no second channel.
     */
    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Money manager";
            String description = "Money manager reminder";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // "money_manager" is the id the builder in onReceive posts to; keep both equal.
            NotificationChannel channel = new NotificationChannel("money_manager", name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
