/*
 * Drives the app's home screen: it reads the chosen time period from the "pref" preferences, asks
 * DatabaseHandler for that period's records and income and expense totals, and shows them as a
 * list, three formatted totals and two pie charts. The period is a flag: 1 means all time, 2 means
 * one year bounded by the stored year1 and year2 millis, and any other value means a month label
 * such as "Mar" followed by a year. loadContent runs again whenever the user picks a new period.
 * At startup the activity also connects to the billing client, and its subscription query writes
 * the premiumuser flag that loadContent and the launch popups read. A launch counter in the same
 * preferences decides which promotion or rating dialog, if any, appears.
 */
package com.elnoto.moneymanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nambimobile.widgets.efab.FabOption;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Opened once in onCreate and reused by every loadContent call for record lists and totals.
     */
    DatabaseHandler db;
    PieChart pieChart;
    PieChart pieChart2;
    TextView monthdate;
    TextView tincome;
    TextView texpense;
    TextView tbalance;
    RelativeLayout toprel;
    /**
     * Today's date, captured once in onCreate and only used to build the startup month label.
     */
    private int mYear, mMonth, mDay;
    CardView topcard;
    CardView chartholder1;
    CardView chartholder2;

    /**
     * Lato font applied to both charts' center text and slice values; loaded before the first
     * loadContent call, which needs it.
     */
    Typeface typeface;
    /**
     * Built in onCreate with this activity as its purchase listener; queryPurchases and
     * handlePurchase rely on it being connected.
     */
    private BillingClient billingClient;
    ImageView landingimage;
    TextView landingtext;
    ImageView settings;
    /**
     * Start of the selected year in epoch millis, paired with year2 as the range passed to the
     * yearly database queries; restored from prefs in onCreate and set again by the year picker.
     */
    long year1;
    /**
     * Start of the year after the selected one, so year1..year2 covers exactly one calendar year
     * in local time.
     */
    long year2;
    /**
     * Replaced with a fresh adapter on every loadContent call, so it always reflects the latest
     * period.
     */
    BudgetContentRecyclerViewAdapter adapter = null;
    /**
     * Native ad currently bound to the ad view, kept so the next load can destroy it before taking
     * its place.
     */
    NativeAd shownAd;

    /**
     * Sets up ads and billing, binds the views, loads content for the saved period, wires the add,
     * settings and period-picker buttons, and then decides on a launch popup.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //initialize ads sdk
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The initialization result is ignored; ad loads in loadContent do not wait for it.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Billing setup sits inside its own try so that a failure here does not stop the rest of
        // onCreate.
        try {
            //initialize google play subscriptions
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            // Connection is asynchronous; purchases are queried only once setup reports OK, and
            // nothing retries after a disconnect.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Any non-OK setup leaves the stored premiumuser flag unchanged from its last
                    // value.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryPurchases();
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception e) {
        }

        // Loaded before loadContent because both charts use it for their text.
        typeface = ResourcesCompat.getFont(this, R.font.lato_regular);
        db = new DatabaseHandler(this);
        landingimage = findViewById(R.id.landingimage);
        landingtext = findViewById(R.id.landingtext);
        monthdate = findViewById(R.id.monthdate);
        tincome = findViewById(R.id.tincome);
        texpense = findViewById(R.id.texpense);
        tbalance = findViewById(R.id.tbalance);
        pieChart = findViewById(R.id.chart1);
        pieChart2 = findViewById(R.id.chart2);
        topcard = findViewById(R.id.topcard);
        chartholder1 = findViewById(R.id.chartholder1);
        chartholder2 = findViewById(R.id.chartholder2);
        settings = findViewById(R.id.settingsbtn);
        toprel = findViewById(R.id.toprel);
        FabOption incomeFab = findViewById(R.id.income);
        FabOption expenseFab = findViewById(R.id.expense);


        // Only used to build the label for the monthly period when the app starts.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // If anything in this block throws, the exception is swallowed and nothing is loaded at
        // startup.
        try {
            SharedPreferences settings1 = getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Defaults to 1, so on first launch the screen shows all-time data.
            int timepref = settings1.getInt("timeperiod_flag", 1);
            String timeperiodyear = settings1.getString("year", "");

            // Both default to 0 when no year was ever picked, giving the yearly queries an empty
            // 0..0 range.
            year1 = settings1.getLong("year1", 0);
            year2 = settings1.getLong("year2", 0);

            // Builds today as a yyyy/M/d string, which is parsed and reformatted below.
            String today = mYear + "/" + (mMonth + 1) + "/" + mDay;
            SimpleDateFormat sdformate = new SimpleDateFormat("yyyy/MM/dd");

            Date d = sdformate.parse(today);

            // Reformats today as a three-letter month and a four-digit year, the same shape the
            // monthly picker builds with month + ' ' + year.
            sdformate = new SimpleDateFormat("MMM yyyy");
            String datecurrent = sdformate.format(d);


            // The chosen month is not stored, so on restart the monthly mode always falls back to
            // the current month; the yearly mode reuses the stored year label and range.
            if (timepref == 1) {
                loadContent("All Time");
            } else if (timepref == 2) {
                loadContent(timeperiodyear);
            } else {
                loadContent(datecurrent);
            }


        } catch (Exception e) {
        }


        //opens setting page
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens as a separate screen; this activity does not reload on return.
                Intent i = new Intent(MainActivity.this, Settings.class);

                startActivity(i);

            }
        });


        //add income
        incomeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // recordtype 1 opens AddRecord for income and 2 for expense; the new record
                // appears on the next loadContent call.
                Intent i = new Intent(MainActivity.this, AddRecord.class);
                i.putExtra("recordtype", 1);
                startActivity(i);
            }
        });

        //add expense
        expenseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(MainActivity.this, AddRecord.class);
                i.putExtra("recordtype", 2);
                startActivity(i);
            }
        });


        //select time
        monthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inflated fresh on each tap, so each dialog gets its own views and listeners.
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                View subView = inflater.inflate(R.layout.timeperiod_popup, null);

                // Cancelable, so dismissing it without a choice leaves the flag and content as
                // they were.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setCancelable(true)
                        .setView(subView);

                final AlertDialog conDialog = builder.create();


                final TextView alltime = subView.findViewById(R.id.alltime);
                final TextView yearly = subView.findViewById(R.id.yearly);
                final TextView monthly = subView.findViewById(R.id.monthly);

                alltime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The flag is committed before loadContent runs, because loadContent reads
                        // it back from prefs rather than from its argument.
                        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = settings.edit();
                        e.putInt("timeperiod_flag", 1);
                        e.commit();
                        conDialog.dismiss();

                        loadContent("All Time");
                    }
                });

                yearly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flag 2 is committed before a year is chosen; if the picker is dismissed
                        // without a choice, the next loadContent uses the previous year1 and
                        // year2.
                        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = settings.edit();
                        e.putInt("timeperiod_flag", 2);
                        e.commit();

                        conDialog.dismiss();

                        // The yearly range is computed from the picked year alone; the month and
                        // day the picker also passes are ignored.
                        final YearPickerDialog pd = new YearPickerDialog();
                        pd.setListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                try {
                                    // Parsing just "yyyy" gives midnight on January 1 of that year
                                    // in the default time zone; for year Y, year1 is the start of
                                    // Y and year2 the start of Y+1.
                                    Date dt = new SimpleDateFormat("yyyy").parse(Integer.toString(year));
                                    year1 = dt.getTime();

                                    dt = new SimpleDateFormat("yyyy").parse(Integer.toString(year + 1));
                                    year2 = dt.getTime();

                                    // The label and both bounds are stored together, so a later
                                    // launch can rebuild the same yearly view without the picker.
                                    SharedPreferences settings1 = getSharedPreferences("pref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor e = settings1.edit();
                                    e.putString("year", Integer.toString(year));
                                    e.putLong("year1", year1);
                                    e.putLong("year2", year2);
                                    e.commit();

                                } catch (Exception e) {
                                }

                                // Runs even if parsing failed, in which case the old year1 and
                                // year2 stay in place under the new label.
                                loadContent(Integer.toString(year));
                            }
                        });
                        pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");


                    }
                });

                monthly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flag 0 selects the monthly branch in loadContent and in onCreate, since
                        // only 1 and 2 have their own branches.
                        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = settings.edit();
                        e.putInt("timeperiod_flag", 0);
                        e.commit();

                        // Only the month name and year are used; the label, not a millisecond
                        // range, is what the monthly queries receive.
                        MonthYearPickerDialog pd = new MonthYearPickerDialog();
                        pd.setListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {


                                // The mapping expects monthOfYear from 1 to 12; any other value
                                // leaves month empty and the label becomes a space followed by the
                                // year.
                                String month = "";

                                if (monthOfYear == 1) {
                                    month = "Jan";
                                } else if (monthOfYear == 2) {
                                    month = "Feb";
                                } else if (monthOfYear == 3) {
                                    month = "Mar";
                                } else if (monthOfYear == 4) {
                                    month = "Apr";
                                } else if (monthOfYear == 5) {
                                    month = "May";
                                } else if (monthOfYear == 6) {
                                    month = "Jun";
                                } else if (monthOfYear == 7) {
                                    month = "Jul";
                                } else if (monthOfYear == 8) {
                                    month = "Aug";
                                } else if (monthOfYear == 9) {
                                    month = "Sep";
                                } else if (monthOfYear == 10) {
                                    month = "Oct";
                                } else if (monthOfYear == 11) {
                                    month = "Nov";
                                } else if (monthOfYear == 12) {
                                    month = "Dec";
                                }

                                // For example, monthOfYear 3 and year Y give "Mar Y", which
                                // loadContent shows and passes to the string-keyed database
                                // queries.
                                loadContent(month + ' ' + year);
                            }
                        });
                        // The period dialog is dismissed only after the month picker is shown,
                        // whereas the yearly branch dismisses it first.
                        pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
                        conDialog.dismiss();
                    }
                });


                // Shown after all three listeners are attached, so every option works on the first
                // tap.
                conDialog.show();

            }
        });

        // homepopup counts launches: the value read here is the count before this launch, and the
        // incremented value is committed at once.
        final SharedPreferences settings0 = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // promote becomes 1 once the user taps RATE NOW, which stops the rating popup for good.
        int ratenowflag = settings0.getInt("promote", 0);
        int home_flag1 = settings0.getInt("homepopup", 0);
        // premiumuser is written by queryPurchases; because billing replies asynchronously, this
        // may still hold the value from an earlier launch.
        int premuser = settings0.getInt("premiumuser", 0);

        SharedPreferences.Editor e = settings0.edit();
        e.putInt("homepopup", home_flag1 + 1);
        e.commit();


        //promotion popup box
        if (home_flag1 == 1 && premuser != 1) {
            // Second launch (counter 1) for non-premium users: offers the subscription page.
            final Dialog dialog2 = new Dialog(MainActivity.this);
            // The transparent window background lets the rounded layout of dialogbox_promote show
            // without the default frame.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Must come before setContentView, because window features cannot be requested once
            // content is set.
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialogbox_promote);
            dialog2.show();

            TextView text1 = dialog2.findViewById(R.id.textbox1);
            text1.setText("Remove Ads");
            TextView text2 = dialog2.findViewById(R.id.textbox2);
            text2.setText("Subscribe for premium version of the app with full features!");

            Button dialogbcancel = dialog2.findViewById(R.id.dialogb2);
            Button dialogbrnow = dialog2.findViewById(R.id.dialogb3);

            dialogbcancel.setText("LATER");
            dialogbrnow.setText("YES");


            dialogbrnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // YES opens the subscriptions page; LATER only closes the dialog, so the offer
                    // comes back on later qualifying launches.
                    Intent i = new Intent(MainActivity.this, SubscriptionsPage.class);
                    startActivity(i);
                    dialog2.dismiss();
                }
            });

            dialogbcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog2.dismiss();
                }
            });
        } else if (home_flag1 % 3 == 0 && ratenowflag == 0 && home_flag1 != 0) {
            // Counter 3, 6, 9 and so on while the user has never rated: asks for a rating. This
            // branch does not check premiumuser, so premium users see it as well.
            final Dialog dialog2 = new Dialog(MainActivity.this);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.dialogbox_promote);
            dialog2.show();

            TextView text1 = dialog2.findViewById(R.id.textbox1);
            text1.setText("Love using the app?");
            TextView text2 = dialog2.findViewById(R.id.textbox2);
            text2.setText("Would you mind taking a moment to rate it?");

            Button dialogbcancel = dialog2.findViewById(R.id.dialogb2);
            Button dialogbrnow = dialog2.findViewById(R.id.dialogb3);
            dialogbcancel.setText("LATER");
            dialogbrnow.setText("RATE NOW");

            dialogbrnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tries the store app first through a market: URI and falls back to the store
                    // web page when no app can handle it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("market://details?id=" + "com.elnoto.moneymanager"));


                    // MyStartActivity returns false instead of throwing when nothing can handle
                    // the intent, which triggers the fallback.
                    if (!MyStartActivity(browserIntent)) {
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.elnoto.moneymanager"));
                        MyStartActivity(browserIntent);
                    }

                    // Written whichever of the two intents opened, so the rating prompt is not
                    // shown again.
                    SharedPreferences settings1 = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = settings1.edit();
                    e.putInt("promote", 1);
                    e.commit();
                    dialog2.dismiss();
                }
            });

            dialogbcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LATER leaves promote at 0, so the rating prompt returns on the next launch
                    // whose counter is a multiple of three.
                    dialog2.dismiss();
                }
            });
        } else if (home_flag1 % 3 == 0 && home_flag1 != 0 && premuser != 1) {

            //promotion popup box
            final Dialog dialog3 = new Dialog(MainActivity.this);
            // Counter 3, 6, 9 and so on after the user has rated: shows the subscription offer
            // instead, for non-premium users only.
            dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog3.setContentView(R.layout.dialogbox_promote);
            dialog3.show();

            TextView text1 = dialog3.findViewById(R.id.textbox1);
            text1.setText("Remove Ads");
            TextView text2 = dialog3.findViewById(R.id.textbox2);
            text2.setText("Subscribe for premium version of the app with full features!");

            Button dialogbcancel = dialog3.findViewById(R.id.dialogb2);
            Button dialogbrnow = dialog3.findViewById(R.id.dialogb3);

            dialogbcancel.setText("LATER");
            dialogbrnow.setText("YES");


            dialogbrnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(MainActivity.this, SubscriptionsPage.class);
                    startActivity(i);
                    dialog3.dismiss();
                }
            });

            dialogbcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog3.dismiss();
                }
            });
        }

    }

    //called on start and whenever the time period changes
    public void loadContent(final String monthdate1) {



        // Reads the period flag from prefs on every call, so callers must commit the flag before
        // calling; monthdate1 only matters in the monthly branch.
        final SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        int timeperiod_flag1 = settings.getInt("timeperiod_flag", 1);

        // In all-time mode the label is forced to "All Time" whatever string was passed.
        if (timeperiod_flag1 == 1) {
            monthdate.setText("All Time");
        } else {
            monthdate.setText(monthdate1);
        }


        // A one-column grid, which lays items out like a vertical list.
        RecyclerView budgetRecyclerView = findViewById(R.id.budgetcontent);
        GridLayoutManager layoutManager =  new GridLayoutManager(this, 1);



        budgetRecyclerView.setHasFixedSize(true);
        budgetRecyclerView.setLayoutManager(layoutManager);

        // Holds only each record's created timestamp; the adapter receives these values, not
        // Budget objects.
        List<Long> list = new ArrayList<>();

        List<Budget> listbudget;

        //advanced logic for loading content in respect to monthly, yearly, all time
        if (timeperiod_flag1 == 1) {
            // The three branches match the period flag: all records, records in the year1..year2
            // range, or records matching the month label.
            listbudget = db.getAllDates();

        } else if (timeperiod_flag1 == 2) {
            listbudget = db.getAllDates(year1, year2);
        } else {
            listbudget = db.getAllDates(monthdate1);
        }
        for (Budget budgetz : listbudget) {
            list.add(budgetz.getCreated());
        }

        // Totals come from separate database queries, not from summing listbudget, using the same
        // three-way split by period.
        double incometotal = 0;
        double expensetotal = 0;

        //advanced logic for loading content in respect to monthly, yearly, all time
        if (timeperiod_flag1 == 1) {
            incometotal = db.incometotal();
            expensetotal = db.expensetotal();
        } else if (timeperiod_flag1 == 2) {
            incometotal = db.incomeyeartotal(year1, year2);
            expensetotal = db.expenseyeartotal(year1, year2);
        } else {
            incometotal = db.incomemonthtotal(monthdate1);
            expensetotal = db.expensemonthtotal(monthdate1);
        }

        // Can be negative when expenses exceed income, which the color choice below reflects.
        double balance = incometotal - expensetotal;

        // Grouped by threes with two fixed decimals, so 1234567.5 shows as 1,234,567.50 and 0 as
        // 0.00.
        final DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
        tincome.setText(formatter.format(incometotal));
        texpense.setText(formatter.format(expensetotal));
        tbalance.setText(formatter.format(balance));

        if (balance < 0) {
            tbalance.setTextColor(getResources().getColor(R.color.expenseColor));
        } else {
            tbalance.setTextColor(getResources().getColor(R.color.incomeColor));
        }

        // With no records in the period, the landing image and text replace the totals, charts and
        // ad.
        if (list.size() == 0) {
            landingtext.setVisibility(View.VISIBLE);
            landingimage.setVisibility(View.VISIBLE);
            chartholder1.setVisibility(View.GONE);
            chartholder2.setVisibility(View.GONE);
            topcard.setVisibility(View.GONE);
            toprel.setVisibility(View.GONE);
            // The ad view is hidden here as well, so an ad from an earlier period does not stay
            // visible over the empty state.
            NativeAdView adView2 = findViewById(R.id.nativecontentad2);
            adView2.setVisibility(View.GONE);
        } else {
            landingtext.setVisibility(View.GONE);
            landingimage.setVisibility(View.GONE);
            chartholder1.setVisibility(View.VISIBLE);
            chartholder2.setVisibility(View.VISIBLE);
            topcard.setVisibility(View.VISIBLE);
            toprel.setVisibility(View.VISIBLE);

            // Ads are requested only when premiumuser is 0, so any other stored value suppresses
            // them.
            int premuser = settings.getInt("premiumuser", 0);

            final NativeAdView adView2 = findViewById(R.id.nativecontentad2);
            // Hidden until an ad actually loads; a failed load leaves it hidden, since the failure
            // callback does nothing.
            adView2.setVisibility(View.GONE);

            if (premuser == 0) {

                // A new loader and request are made on every loadContent call in which records
                // exist.
                AdLoader.Builder builder2 = new AdLoader.Builder(this, getString(R.string.native_ad_unit_content));
                builder2.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd2) {
                        // Each load replaces the ad shown before, which is released.
                        if (shownAd != null) shownAd.destroy();
                        shownAd = nativeAd2;
                        adView2.setVisibility(View.VISIBLE);
                        populateContentAdView(nativeAd2, adView2);

                    }
                });
                AdLoader adLoader2 = builder2.withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                }).build();


                // When termsaccept is 2, the request carries the AdMob network extra npa set to
                // "1", which asks for non-personalized ads; any other value sends a plain request.
                int consentflag = settings.getInt("termsaccept", 0);
                if (consentflag != 2) {
                    adLoader2.loadAd(new AdRequest.Builder().build());
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adLoader2.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                }


            }
        }


        // Built after the empty check, so an empty period still gets an adapter with an empty
        // list.
        adapter = new BudgetContentRecyclerViewAdapter(MainActivity.this, list);
        budgetRecyclerView.setAdapter(adapter);



        // Slice values are drawn as percentages of the sum of all entries.
        pieChart.setUsePercentValues(true);


        ArrayList<PieEntry> expenseEntries = new ArrayList<>();

        List<Budget> listbudget2;

        //advanced logic for loading content in respect to monthly, yearly, all time
        if (timeperiod_flag1 == 1) {
            listbudget2 = db.getAllExpenseValues();

        } else if (timeperiod_flag1 == 2) {
            listbudget2 = db.getYearlyExpenseValues(year1, year2);

        } else {
            listbudget2 = db.getExpenseValues(monthdate1);

        }

        for (Budget budgetz2 : listbudget2) {
            // Each slice starts as the record's share of the expense total, for example 25 of 200
            // gives 12.5; because the chart draws percent values, it shows each entry's share of
            // all entries.
            float value = (float) ((budgetz2.getAmount()/expensetotal)*100);
            // Each row is labeled by its icon name; icons not listed here fall back to "Others",
            // so several rows can share that label.
            String iconname = "Others";

            //this will decide name of expense category based on icon type
            if (budgetz2.getIconimage().equals("ic_food")) {
                iconname = "Food";
            } else if (budgetz2.getIconimage().equals("ic_bill")) {
                iconname = "Bill";
            } else if (budgetz2.getIconimage().equals("ic_bus")) {
                iconname = "Transportation";
            } else if (budgetz2.getIconimage().equals("ic_home")) {
                iconname = "Home";
            } else if (budgetz2.getIconimage().equals("ic_car")) {
                iconname = "Car";
            } else if (budgetz2.getIconimage().equals("ic_gamepad")) {
                iconname = "Entertainment";
            } else if (budgetz2.getIconimage().equals("ic_shopping")) {
                iconname = "Shopping";
            } else if (budgetz2.getIconimage().equals("ic_shirt")) {
                iconname = "Clothing";
            } else if (budgetz2.getIconimage().equals("ic_insurance")) {
                iconname = "Insurance";
            } else if (budgetz2.getIconimage().equals("ic_tax")) {
                iconname = "Tax";
            } else if (budgetz2.getIconimage().equals("ic_call")) {
                iconname = "Telephone";
            } else if (budgetz2.getIconimage().equals("ic_cigarette")) {
                iconname = "Cigarette";
            } else if (budgetz2.getIconimage().equals("ic_health")) {
                iconname = "Health";
            } else if (budgetz2.getIconimage().equals("ic_weightlifter")) {
                iconname = "Sport";
            } else if (budgetz2.getIconimage().equals("ic_baby")) {
                iconname = "Baby";
            } else if (budgetz2.getIconimage().equals("ic_dog")) {
                iconname = "Pet";
            } else if (budgetz2.getIconimage().equals("ic_lipstick")) {
                iconname = "Beauty";
            } else if (budgetz2.getIconimage().equals("ic_plug")) {
                iconname = "Electronics";
            } else if (budgetz2.getIconimage().equals("ic_wine")) {
                iconname = "Drinks";
            } else if (budgetz2.getIconimage().equals("ic_gift")) {
                iconname = "Gift";
            } else if (budgetz2.getIconimage().equals("ic_users")) {
                iconname = "Social";
            } else if (budgetz2.getIconimage().equals("ic_airplane")) {
                iconname = "Travel";
            } else if (budgetz2.getIconimage().equals("ic_education")) {
                iconname = "Education";
            } else if (budgetz2.getIconimage().equals("ic_attachment")) {
                iconname = "Office";
            }


            expenseEntries.add(new PieEntry(value, iconname));
        }

        //check emptiness of chart 1
        if (listbudget2.size() == 0) {
            // Hides only the expense chart card when the period has no expense rows, even if
            // records of other kinds exist.
            chartholder1.setVisibility(View.GONE);
        } else {
            chartholder1.setVisibility(View.VISIBLE);
        }

        pieChart.setDrawCenterText(true);
        // Center text is shown inside the hole configured below.
        pieChart.setCenterText("Expenses");
        pieChart.setCenterTextTypeface(typeface);
        pieChart.setCenterTextSize(18f);
        pieChart.setCenterTextColor(getResources().getColor(R.color.whitecolor));
        pieChart.getDescription().setEnabled(false);


        // The empty label keeps a data set name out of the legend; the legend lists the category
        // names instead.
        PieDataSet set = new PieDataSet(expenseEntries, "");
        PieData data = new PieData(set);
        // Formats the values as percentages and needs the chart itself to do so.
        data.setValueFormatter(new PercentFormatter(pieChart));
        pieChart.setData(data);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(30f);
        pieChart.setHoleRadius(25f);

        pieChart.getLegend().setWordWrapEnabled(true);
        // Category names are left off the slices and appear only in the legend, which wraps when
        // there are many.
        pieChart.setDrawEntryLabels(false);

        // Several library palettes are joined so that adjacent slices differ; the data set cycles
        // through the list when there are more slices than colors.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());


        set.setColors(colors);
        set.setSliceSpace(3f);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(typeface);
        // Starts the draw animation, which also redraws the chart with the new data.
        pieChart.animateXY(700, 700);


///////////////BEGIN PIE CHART 2


        pieChart2.setUsePercentValues(true);


        // Built the same way as the expense chart, but from income rows and the income total.
        final ArrayList<PieEntry> incomeEntries = new ArrayList<>();

        List<Budget> listbudget3;

        //advanced logic for loading content in respect to monthly, yearly, all time
        if (timeperiod_flag1 == 1) {
            listbudget3 = db.getAllIncomeValues();

        } else if (timeperiod_flag1 == 2) {
            // Uses the same year1..year2 range as the yearly totals, so the slices and the totals
            // cover the same span.
            listbudget3 = db.getYearlyIncomeValues(year1, year2);

        } else {
            listbudget3 = db.getIncomeValues(monthdate1);
        }

        for (Budget budgetz3 : listbudget3) {
            // For example, 300 of an income total of 1200 gives 25; the chart then draws its share
            // of the sum of all entries.
            float value = (float) (((budgetz3.getAmount())/incometotal)*100);

            //this will decide name of source of income based on icon type
            String iconname = "Others";

            // The checks are separate ifs rather than an else-if chain, but since each compares
            // against a different name, at most one can match.
            if (budgetz3.getIconimage().equals("ic_wallet")) {
                iconname = "Salary";
            }
            if (budgetz3.getIconimage().equals("ic_trophy")) {
                iconname = "Awards";
            }
            if (budgetz3.getIconimage().equals("ic_hand")) {
                iconname = "Grants";
            }
            if (budgetz3.getIconimage().equals("ic_sale")) {
                iconname = "Sale";
            }
            if (budgetz3.getIconimage().equals("ic_rent")) {
                iconname = "Rental";
            }
            if (budgetz3.getIconimage().equals("ic_refund")) {
                iconname = "Refunds";
            }
            if (budgetz3.getIconimage().equals("ic_voucher")) {
                iconname = "Coupons";
            }
            if (budgetz3.getIconimage().equals("ic_wheel")) {
                iconname = "Lottery";
            }
            if (budgetz3.getIconimage().equals("ic_bars")) {
                iconname = "Dividends";
            }
            if (budgetz3.getIconimage().equals("ic_investment")) {
                iconname = "Investments";
            }


            // Added in database order; the colors list assigns colors by position.
            incomeEntries.add(new PieEntry(value, iconname));
        }

        //check emptiness of chart 2
        if (listbudget3.size() == 0) {
            // Hides the income chart card when the period has no income rows.
            chartholder2.setVisibility(View.GONE);
        } else {
            chartholder2.setVisibility(View.VISIBLE);
        }

        pieChart2.setDrawCenterText(true);
        pieChart2.setCenterText("Income");
        pieChart2.setCenterTextTypeface(typeface);
        pieChart2.setCenterTextSize(18f);
        pieChart2.setCenterTextColor(getResources().getColor(R.color.whitecolor));

        pieChart2.getDescription().setEnabled(false);


        PieDataSet set2 = new PieDataSet(incomeEntries, "");
        PieData data2 = new PieData(set2);
        // Percent formatting is bound to pieChart2 so it uses that chart's own settings.
        data2.setValueFormatter(new PercentFormatter(pieChart2));
        pieChart2.setData(data2);
        pieChart2.setDrawHoleEnabled(true);
        pieChart2.setTransparentCircleRadius(30f);
        pieChart2.setHoleRadius(25f);

        pieChart2.getLegend().setWordWrapEnabled(true);
        pieChart2.setDrawEntryLabels(false);

        ArrayList<Integer> colors2 = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors2.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors2.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors2.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors2.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors2.add(c);
        colors2.add(ColorTemplate.getHoloBlue());


        set2.setColors(colors2);
        set2.setSliceSpace(3f);
        data2.setValueTextSize(11f);
        data2.setValueTextColor(Color.WHITE);
        data2.setValueTypeface(typeface);

        // Starts the income chart's animation, which redraws it with the new data.
        pieChart2.animateXY(700, 700);
    }

    /**
     * Reads the subscriptions the billing client holds, writes premiumuser as 1 or 0, and
     * acknowledges any purchase that needs it. Called from onBillingSetupFinished after a
     * successful connection.
     */
    public void queryPurchases() {
        // The Runnable is run directly below, so the query executes on the calling thread, not on
        // a new one.
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // Only subscriptions are queried; one-time in-app products do not affect
                // premiumuser.
                Purchase.PurchasesResult subscriptionResult
                        = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                // Logs the current time in milliseconds rather than a measured duration.
                Log.i("ContentValues", "Querying purchases and subscriptions elapsed time: "
                        + System.currentTimeMillis() + "ms");

                // When the list is null, premiumuser keeps its previous value and nothing is
                // acknowledged.
                if (subscriptionResult.getPurchasesList() != null) {
                    Log.i("ContentValues", "Querying subscriptions result code: "
                            + subscriptionResult.getResponseCode()
                            + " res: " + subscriptionResult.getPurchasesList().size());

                    // One subscription in the PURCHASED state is enough; pending or other states
                    // do not count.
                    boolean hasPurchasedSubscription = false;
                    for (Purchase purchase : subscriptionResult.getPurchasesList()) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            hasPurchasedSubscription = true;
                            break;
                        }
                    }

                    // Written in both cases, so an expired or cancelled subscription sets the user
                    // back to 0 on the next successful query.
                    if (hasPurchasedSubscription) {
                        SharedPreferences settings0 = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = settings0.edit();
                        e.putInt("premiumuser", 1);
                        e.commit();
                    } else {
                        SharedPreferences settings0 = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = settings0.edit();
                        e.putInt("premiumuser", 0);
                        e.commit();
                    }

                    // Every returned purchase is handed on; handlePurchase itself skips those not
                    // yet purchased.
                    for (Purchase purchase : subscriptionResult.getPurchasesList()) {

                        handlePurchase(purchase);
                    }

                }

                // Checked after the list is processed, so an error code is only logged and changes
                // nothing already written.
                if (subscriptionResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e("ContentValues", "Got an error response trying to query subscription purchases");
                }
            }
        };

        queryToExecute.run();
    }

    /**
     * Receives purchase updates from the billing client, which was given this activity as its
     * listener in onCreate; premium status is written only by queryPurchases.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else {

        }
    }

    /**
     * Registers the asset views with the ad view, fills their text, and only then calls
     * setNativeAd, so the ad is bound once its views are known.
     */
    private void populateContentAdView(NativeAd nativeAd, NativeAdView adView) {
        // Register the asset views.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline2));
        // The media view gets no explicit content call here; setNativeAd supplies its content.
        adView.setMediaView(adView.findViewById(R.id.contentad_image2));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action2));

        // Set other ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Hand the populated view to the SDK.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Starts the intent and reports whether an activity was found, letting the rating flow try a
     * second intent.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Acknowledges a purchased item once, by its purchase token. Pending purchases, allowed by
     * enablePendingPurchases, are skipped until they reach PURCHASED.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // The acknowledgement result is received but not acted on.
            AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                }
            };


            // Already acknowledged purchases are skipped, so running queryPurchases again on every
            // launch does not resend the acknowledgement.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // Uses the client built in onCreate, which is connected at this point because
                // queryPurchases runs only after setup succeeded.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            }

        }
    }

}//end of class
