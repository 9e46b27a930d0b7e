/*
 * Builds the settings screen from values in the private "pref" preferences file and wires each row
 * to an action: subscription management, sharing, the privacy consent dialog, a feedback email,
 * sign-in and the reminder. The premium flag, consent choice, account fields and reminder state
 * are read once in onCreate to pick labels and decide whether a native ad is requested. The
 * reminder dialog's switch, repeat spinner and time picker write remindertime, repeattime and
 * setalarm back to the same file, then reschedule one repeating broadcast to AlarmReceiver. That
 * alarm is always addressed by an AlarmReceiver intent with request code 0, so each new schedule
 * replaces the old one and cancel removes it.
 */
package com.elnoto.moneymanager;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity behind the settings rows; keeps the reminder status label and the spinner flag as
 * fields so the dialog listeners and turnonalarm can reach them.
 */
public class Settings extends AppCompatActivity {

    private static final String EMAIL_ADDRESS = "feedback@mail.example";
    private static final String FEEDBACK_CHOOSER_TITLE = "Tell us what went wrong?";
    /**
     * Row label that mirrors setalarm; it is updated from the switch listener and from
     * turnonalarm's delayed task.
     */
    TextView reminderstatus;
    /**
     * Cleared each time the reminder dialog opens. The spinner's first onItemSelected callback,
     * triggered by the initial selection, only sets it true, so only later user picks write
     * repeattime and reschedule.
     */
    boolean spinnercheck;
    /**
     * Filled from the "uid" preference in onCreate; empty when no account is stored.
     */
    String userid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Every read and write in this activity uses this one "pref" file; it is final so the
        // consent dialog's listeners can read region from it.
        final SharedPreferences pref2 = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        TextView removeads=findViewById(R.id.removeads),shareapp=findViewById(R.id.shareapp),privacy=findViewById(R.id.privacy);
        TextView needhelp=findViewById(R.id.needhelp),reminder=findViewById(R.id.reminder);
        reminderstatus=findViewById(R.id.reminderstatus);
        LinearLayout reminderlin=findViewById(R.id.reminderlin);
        LinearLayout signin=findViewById(R.id.signin);
        TextView signintext=findViewById(R.id.signintext);
        TextView signinsync=findViewById(R.id.signinsync);
        final ImageView profileimg=findViewById(R.id.profileimg);


        // Read once; exactly 1 gives the subscriptions label and link, and exactly 0 is the only
        // value that requests an ad below.
        final int premiumuser = pref2.getInt("premiumuser", 0);
        if (premiumuser == 1) {
            removeads.setText("Manage Subscriptions");
        }
        else
            removeads.setText("Remove Ads");

        // Hidden until an ad actually loads, so a failed or skipped request leaves no empty ad
        // frame.
        final NativeAdView nativeAdView2=findViewById(R.id.nativecontentad2);
        nativeAdView2.setVisibility(View.GONE);
        if(premiumuser==0) {
            //native content advertisements
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_content));
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Show the ad.
                            nativeAdView2.setVisibility(View.VISIBLE);
                            populateContentAdView(nativeAd, nativeAdView2);
                        }
                    });

            // Both callbacks are empty: a failed load leaves the ad view hidden and clicks need no
            // handling here.
            AdLoader adLoader = builder.withAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    }).build();

            // Written by the consent dialog below: 1 after Agree, 2 after Disagree in the "EU"
            // region, 0 if never answered. Only 2 switches to a non-personalised request.
            int termsaccept = pref2.getInt("termsaccept", 0);// 2 for non personalised ads
            if(termsaccept!=2) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            else
            {
                Bundle extras = new Bundle();
                // The AdMob adapter reads "npa" set to "1" as a request for non-personalised ads.
                extras.putString("npa", "1");
                adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }
        }


        // An empty display name counts as signed out; the name and photo are shown only when it is
        // non-empty.
        String displayname=pref2.getString("displayname", "");
        userid=pref2.getString("uid", "");
        String photourl=pref2.getString("photourl", "");

        if(!displayname.equals("")) {
            signintext.setText("Account");
            signinsync.setText(displayname);
                profileimg.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .asBitmap()
                        .load(photourl)
                        .apply(new RequestOptions().centerCrop())
                        .into(new BitmapImageViewTarget(profileimg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                profileimg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
        }
        else {
            signintext.setText("Sign In");
            signinsync.setText("Sync OFF");
        }



        // Defaults to true, matching SplashActivity, which writes setalarm true on first launch.
        final boolean setalarm = pref2.getBoolean("setalarm", true);
        if (setalarm) {
            reminderstatus.setText("ON");
        }
        else {
            reminderstatus.setText("OFF");
        }

        removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // premiumuser was read in onCreate, so a purchase made on the subscription page
                // does not change this branch until the activity is created again.
                if (premiumuser == 1) {
                    // Opens the store's subscription management page in whichever app handles the
                    // link.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.this, SubscriptionsPage.class);
                    startActivity(intent);
                }
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text share sheet carrying a fixed message with the store listing link.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Hey this is an awesome expense tracker and it is easy to use. Try this link \n https://play.google.com/store/apps/details?id=com.elnoto.moneymanager");
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Custom dialog with a transparent window background so the layout's own shape
                // shows. FEATURE_NO_TITLE is requested before setContentView, as the platform
                // requires.
                final Dialog policyDialog = new Dialog(Settings.this);
                policyDialog.setCancelable(true);
                policyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                policyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                policyDialog.setContentView(R.layout.dialogbox_policy_and_terms);
                policyDialog.show();
                TextView textbox1 = policyDialog.findViewById(R.id.textbox1);
                TextView textbox2 = policyDialog.findViewById(R.id.textbox2);
                Button dialogb1 = policyDialog.findViewById(R.id.dialogb1);
                TextView dialogb3 = policyDialog.findViewById(R.id.dialogb3);
                Button dialogb4 = policyDialog.findViewById(R.id.dialogb4);

                dialogb4.setText("Disagree");
                dialogb1.setText("Agree");
                dialogb3.setText("Privacy Policy");
                textbox1.setText("Privacy Policy");
                textbox2.setText("Your privacy is important to us and we want to make it easy for you to understand your data settings. We will collect and use your personal data in accordance with our privacy policy and terms & conditions. If you disagree to this, our partners will use a unique identifier for your device to show you non-personalized ads. You can change your choice anytime in the app settings. Please go through our detailed privacy and terms articles to understand and accept.");



                dialogb3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If no app can open the policy page the error is swallowed and the dialog
                        // stays open.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/diaryappprivacy.php"));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });


                dialogb1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences pref = Settings.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // commit writes synchronously, so the choice is stored before the dialog
                        // closes; the ad request reads it on the next onCreate.
                        editor.putInt("termsaccept", 1);
                        editor.commit();  // for terms policy
                        policyDialog.dismiss();
                    }
                });

                dialogb4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside the "EU" region, Disagree only closes the dialog and leaves
                        // termsaccept as it was. With no region stored the string is empty and the
                        // write is skipped too.
                        if (pref2.getString("region", "").equals("EU")) {
                            SharedPreferences pref = Settings.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("termsaccept", 2);
                            editor.commit();
                        }
                        policyDialog.dismiss();

                    }
                });

            }
        });


        needhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps;
                // recipient, subject and device details come from the helpers below.
                Intent intent=new Intent(Intent.ACTION_SENDTO);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, getFeedbackEmailAddress());
                intent.putExtra(Intent.EXTRA_SUBJECT, getFeedbackEmailSubject(Settings.this));
                intent.putExtra(Intent.EXTRA_TEXT, getFeedbackDeviceInformation(Settings.this));
                startActivity(Intent.createChooser(intent, FEEDBACK_CHOOSER_TITLE));
            }
        });


        reminderlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are re-read on every opening, so changes made in an earlier dialog show
                // up here.
                final SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                // Default: 55800000 ms = 15.5 × 3600000, which is 15:30 on the epoch day.
                long remtime=pref.getLong("remindertime", 55800000);
                // Defaults to one day. The spinner maps 1 day, 7 days (604800000 ms) and 31 days
                // (2678400000 ms) to positions 0, 1 and 2.
                long repeat=pref.getLong("repeattime", AlarmManager.INTERVAL_DAY);
                boolean setalarm=pref.getBoolean("setalarm", true);

                // Reset so the callback caused by the setup selection below is ignored.
                spinnercheck=false;
                // Inflated with a null parent because the AlertDialog supplies its own container.
                View alertLayout = LayoutInflater.from(Settings.this).inflate(R.layout.reminder_popup, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(Settings.this)
                        .setCancelable(true).setView(alertLayout);
                final AlertDialog dialog = alert.create();

                Spinner spinner = alertLayout.findViewById(R.id.spinner);
                // Items come from the repeat string array; the listener below matches them by the
                // exact texts Daily, Weekly and Monthly.
                ArrayAdapter<CharSequence> arrAdapter= new ArrayAdapter<CharSequence>
                        (Settings.this,R.layout.spinner_item, getResources().getStringArray(R.array.repeat));
                arrAdapter.setDropDownViewResource(R.layout.spinner_item);
                spinner.setAdapter(arrAdapter);

                final Switch alarmswitch=alertLayout.findViewById(R.id.alarmswitch);


                if(setalarm){
                    alarmswitch.setText("ON");
                }
                else {
                    alarmswitch.setText("OFF");
                }
                // The checked state is set before the listener is attached, so this initial value
                // does not trigger scheduling.
                alarmswitch.setChecked(setalarm);

                // Turning on schedules the repeating broadcast from the stored time and interval
                // and saves setalarm true. Turning off cancels the alarm matching the same
                // AlarmReceiver intent and request code 0, and saves false.
                alarmswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isChecked is true if the switch is in the On position
                        if(isChecked)
                        {
                            alarmswitch.setText("ON");
                            reminderstatus.setText("ON");
                            alarmswitch.setChecked(true);

                            SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                            long remtime=pref.getLong("remindertime", 55800000);
                            long repeat=pref.getLong("repeattime", AlarmManager.INTERVAL_DAY);

                            Intent ii = new Intent(Settings.this, AlarmReceiver.class);
                            // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this
                            // intent, so the new schedule replaces any earlier alarm instead of
                            // adding a second one.
                            PendingIntent pii = PendingIntent.getBroadcast(Settings.this, 0, ii, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager am2 = (AlarmManager) Settings.this.getSystemService(Context.ALARM_SERVICE);
                            // remtime is an instant on the first epoch day and so already past,
                            // which makes the system deliver the first broadcast soon; that is the
                            // sample the toast announces. Later ones follow at the repeat
                            // interval.
                            am2.setInexactRepeating(AlarmManager.RTC_WAKEUP, remtime, repeat, pii);
                            SharedPreferences pref2 = Settings.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref2.edit();
                            editor.putBoolean("setalarm", true);
                            editor.commit();
                            Toast.makeText(Settings.this, "A sample notification will be shown shortly!",
                                        Toast.LENGTH_LONG).show();
                        }
                        else{
                            alarmswitch.setText("OFF");
                            reminderstatus.setText("OFF");
                            alarmswitch.setChecked(false);

                            AlarmManager alarmManager = (AlarmManager) Settings.this.getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(Settings.this, AlarmReceiver.class);
                            // cancel matches by intent equality, so a freshly built PendingIntent
                            // with the same component and request code removes the scheduled
                            // alarm.
                            alarmManager.cancel(PendingIntent.getBroadcast(Settings.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                            SharedPreferences pref2 = Settings.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref2.edit();
                            editor.putBoolean("setalarm", false);
                            editor.commit();

                        }

                    }
                });


                // Any stored interval other than these three leaves the spinner at the adapter's
                // default position.
                if(repeat==AlarmManager.INTERVAL_DAY){
                    spinner.setSelection(0);
                }
                else if(repeat==604800000){
                    spinner.setSelection(1);
                }
                else if(repeat==2678400000L){
                    spinner.setSelection(2);
                }
                // Each branch swallows the first callback through spinnercheck, then stores the
                // chosen interval and reschedules through turnonalarm; other item texts are
                // ignored. Example: the dialog opens with Weekly stored, the setup callback only
                // sets the flag, and picking Monthly afterwards stores 2678400000 and reschedules.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        String selected =
                                parent.getItemAtPosition(position).toString();
                        if(selected.equals("Daily")){
                            if(spinnercheck==false)
                                spinnercheck=true;
                            else {
                                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong("repeattime", AlarmManager.INTERVAL_DAY);
                                editor.commit();
                                turnonalarm(alarmswitch);
                            }
                        }
                        else if(selected.equals("Weekly")) {
                            if(spinnercheck==false)
                                spinnercheck=true;
                            else {
                                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong("repeattime", 604800000);
                                editor.commit();
                                turnonalarm(alarmswitch);
                            }
                        }
                        else if(selected.equals("Monthly")) {
                            if(spinnercheck==false)
                                spinnercheck=true;
                            else {
                                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong("repeattime", 2678400000L);
                                editor.commit();
                                turnonalarm(alarmswitch);
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                final TextView alarmtime=alertLayout.findViewById(R.id.alarmtime);
                // The stored milliseconds are shown as a 12-hour clock time in the device's
                // default time zone.
                Date date = new Date(remtime);
                alarmtime.setText(new SimpleDateFormat("hh:mm aa").format(date));

                alarmtime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens at the current time, not at the stored reminder time.
                        Calendar mCurrentTime = Calendar.getInstance();
                        final int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                        int minute = mCurrentTime.get(Calendar.MINUTE);


                        TimePickerDialog mTimePicker = new TimePickerDialog(Settings.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // Example: 9 and 5 give "9:5", which the HH:mm parser below reads
                                // as 09:05.
                                String mtime = selectedHour + ":" + selectedMinute;
                                try {

                                    // Parsing only hour and minute gives that time on 1 January
                                    // 1970 in the default zone, so the stored value is a small
                                    // epoch offset like the 55800000 default.
                                    Date date = new SimpleDateFormat("HH:mm").parse(mtime);
                                    long mtimevalue= date.getTime();
                                    String mtimetext = new SimpleDateFormat("hh:mm aa").format(date);
                                    alarmtime.setText(mtimetext);


                                    final SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putLong("remindertime", mtimevalue);
                                    editor.commit();

                                    // Reschedules with the new time and turns the reminder on even
                                    // if it was off; if parsing fails, the label and stored time
                                    // stay unchanged.
                                    turnonalarm(alarmswitch);

                                } catch (Exception e) {

                                }

                            }
                        }, hour, minute, false);
                        mTimePicker.show();
                    }
                });

                dialog.show();
            }


        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The sign-in screen opens whether or not an account is already shown.
                    Intent intent=new Intent(Settings.this,UserSignIn.class);
                    startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow, enabled in onCreate, reports android.R.id.home and is handled as
        // back.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Cancels the current alarm, shows the switch as on, then after 500 ms schedules a new
     * repeating alarm from the stored time and interval and saves setalarm true. Callers commit
     * the new repeattime or remindertime first, so the delayed task reads fresh values. If the
     * switch was off, setChecked(true) also runs its listener, which schedules at once; the
     * delayed schedule then replaces that alarm through FLAG_UPDATE_CURRENT.
     */
    public void turnonalarm(Switch alarmswitch){
        AlarmManager alarmManager = (AlarmManager) Settings.this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(Settings.this, AlarmReceiver.class);
        alarmManager.cancel(PendingIntent.getBroadcast(Settings.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        alarmswitch.setText("ON");
        alarmswitch.setChecked(true);

        // The no-argument Handler binds to the calling main thread's looper, so the task can
        // update reminderstatus directly.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                long remtime=pref.getLong("remindertime", 55800000);
                long repeat=pref.getLong("repeattime", AlarmManager.INTERVAL_DAY);

                Intent ii = new Intent(Settings.this, AlarmReceiver.class);
                PendingIntent pii = PendingIntent.getBroadcast(Settings.this, 0, ii, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am2 = (AlarmManager) Settings.this.getSystemService(Context.ALARM_SERVICE);
                am2.setInexactRepeating(AlarmManager.RTC_WAKEUP, remtime, repeat, pii);
                reminderstatus.setText("ON");

                SharedPreferences pref2 = Settings.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref2.edit();
                editor.putBoolean("setalarm", true);
                editor.commit();

            }
        }, 500);

    }

    /**
     * Wrapped in an array because EXTRA_EMAIL expects a String array of recipients.
     */
    private static String[] getFeedbackEmailAddress() {
        return new String[] { EMAIL_ADDRESS };
    }

    /**
     * Joins the app label and the package versionName; for example, label "App" and version 2.1
     * give "App Feedback v2.1".
     */
    private static String getFeedbackEmailSubject(Context context) {
        return getApplicationName(context) + " Feedback" + " v" + getAppVersion(context);
    }

    /**
     * Looks up the label through the string resource id declared for the application.
     */
    private static String getApplicationName(Context context) {
        final int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    /**
     * Falls back to a fixed placeholder when the package manager cannot find this package.
     */
    private static String getAppVersion(Context context) {
        String result;

        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            result = "vX.XX";
        }

        return result;
    }

    /**
     * Email body: a separator, the handset details, then a note asking the user to write below.
     */
    private String getFeedbackDeviceInformation(Context context) {
        final StringBuilder deviceInformation = new StringBuilder();
        deviceInformation.append("_________________\n\n");
        deviceInformation.append("Device info:\n\n");
        deviceInformation.append(getHandsetInformation(context));
        deviceInformation.append("\nPlease leave this data in the email to help with app issues and write below here. \n_________________\n\n");
        return deviceInformation.toString();
    }

    /**
     * One line per build field plus the display density, ending with a newline.
     */
    private String getHandsetInformation(Context context) {
        final StringBuilder deviceMessage = new StringBuilder();
        deviceMessage.append("Bootloader: ").append(Build.BOOTLOADER);
        deviceMessage.append("\nBrand: ").append(Build.BRAND);
        deviceMessage.append("\nDevice: ").append(Build.DEVICE);
        deviceMessage.append("\nManufacturer: ").append(Build.MANUFACTURER);
        deviceMessage.append("\nModel: ").append(Build.MODEL);
        deviceMessage.append("\nScreen Density: ").append(getDeviceDensity(context));
        deviceMessage.append("\nVersion SDK int: ").append(Build.VERSION.SDK_INT);
        deviceMessage.append("\nVersion codename: ").append(Build.VERSION.CODENAME);
        deviceMessage.append("\nVersion incremental: ").append(Build.VERSION.INCREMENTAL);
        deviceMessage.append("\n");

        return deviceMessage.toString();
    }

    /**
     * Logical density factor; for example, 2.0 on a screen scaled twice from the baseline density.
     */
    private float getDeviceDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }


    /**
     * Registers the headline, media and call-to-action views before setNativeAd so the SDK can
     * track them. The layout must hold TextViews at the headline and call-to-action ids for the
     * casts to hold.
     */
    private void populateContentAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline2));
        adView.setMediaView(adView.findViewById(R.id.contentad_image2));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Bound last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
