/*
 * Runs the screen that creates a new income or expense record or edits an existing one, chosen by
 * whether an "id" extra is present. onCreate fills the form, either from the stored row or with
 * today's date, and wires listeners that update the shared fields timemillis, activeimgresource
 * and the memo. Saving writes the record to the local DatabaseHandler and to a Firebase node keyed
 * by the record's creation time, then returns to MainActivity. When an interstitial has loaded,
 * that write is deferred to the ad's dismissal callback. Deleting removes both copies.
 */
package com.elnoto.moneymanager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AddRecord extends AppCompatActivity{

    /**
     * Drawable name of the chosen category icon; it is saved with the record and reset to
     * "ic_other" whenever the memo is left empty.
     */
    String activeimgresource="ic_other";
    ImageView imgicon,deleteimg;
    EditText memo,amount;
    TextView recorddate;
    Spinner spinner;
    Button save;
    AlertDialog conDialog;
    DatabaseHandler db;
    /**
     * Date the picker opens on; Calendar months are zero-based here, so 0 is January.
     */
    int mYear,mMonth,mDay;
    /**
     * Row id of the record being edited, read from the intent; -1 means a new record, which
     * decides both the save path and whether delete is shown.
     */
    int id;
    /**
     * Skips the first spinner callback so only later selections retitle the toolbar.
     */
    boolean spinnercheck;
    /**
     * Non-null only after an interstitial has loaded and before it is shown, fails to show, or
     * fails to load; save checks it to choose between the ad path and the direct write.
     */
    InterstitialAd mInterstitialAd=null;
    /**
     * The record's date in epoch milliseconds; a new record gets local midnight of the chosen day,
     * while an edited one starts with its stored value.
     */
    long timemillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_record);

        // 1 opens the form as Income and 2, also the default when no extra is given, as Expense;
        // any other value sets neither the selection nor the title.
        int recordtype = this.getIntent().getIntExtra("recordtype",2);
        spinner = this.findViewById(R.id.spinner);

        // The setSelection calls below assume position 0 of this array is "Expense" and position 1
        // is "Income".
        ArrayAdapter<CharSequence> spinadapter=ArrayAdapter.createFromResource(this,R.array.recordtype,R.layout.custom_xml_spinner_layout);
        spinadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinadapter);

        recorddate = findViewById(R.id.recorddate);

        imgicon= findViewById(R.id.imgicon);
        memo= findViewById(R.id.memo);
        amount= findViewById(R.id.amount);
        save= findViewById(R.id.save);
        deleteimg= findViewById(R.id.delete);

        // Loading starts here so an ad has time to arrive before the user taps save; if it has not
        // loaded by then, the direct save path runs instead.
        requestInterstitial();

        SharedPreferences pref = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        int premiumuser = pref.getInt("premiumuser",0);

        final NativeAdView nativeAdView=findViewById(R.id.nativecontentad2);
        // Stays hidden unless a native ad loads, so a failed or skipped load leaves no empty
        // frame.
        nativeAdView.setVisibility(View.GONE);

        // Users with premiumuser set to anything other than 0 get no native ad;
        // requestInterstitial applies the same check.
        if(premiumuser==0) {
            AdLoader.Builder builder = new AdLoader.Builder(AddRecord.this, getString(R.string.native_ad_unit_content));
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            nativeAdView.setVisibility(View.VISIBLE);
                            populateContentAdView(nativeAd, nativeAdView);
                        }
                    });

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
                @Override
                public void onAdClicked() {}
            }).build();

            // A termsaccept value of 2 sends the request with the "npa" extra, which asks AdMob
            // for non-personalized ads; any other value sends a plain request.
            int consent = pref.getInt("termsaccept", 0);
            if (consent != 2) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adLoader.loadAd(adRequest);
            }
        }

        //Tool Bar
        Toolbar toolbar =  findViewById(R.id.toolbar);
        // getSupportActionBar returns the toolbar only after this call, so every setTitle below
        // depends on this order.
        setSupportActionBar(toolbar);

        //for back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(recordtype==1) {
            spinner.setSelection(1);
            getSupportActionBar().setTitle("Income");
        }
        else if (recordtype==2) {
            spinner.setSelection(0);
            getSupportActionBar().setTitle("Expense");
        }
        //initialize database from sqlite database
        db = new DatabaseHandler(AddRecord.this);

        // Reset right after the listener-free setSelection calls above; the spinner's first
        // selection callback then only sets the flag and leaves the title already chosen.
        spinnercheck=false;
        //to change the title of toolbar
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                // Titles follow the item's text, so a spinner entry other than "Expense" or
                // "Income" changes nothing.
                if(selectedItem.equals("Expense")) {
                    if(spinnercheck==false)
                        spinnercheck=true;
                    else
                        getSupportActionBar().setTitle("Expense");
                }
                else if(selectedItem.equals("Income")) {
                    if (spinnercheck==false)
                        spinnercheck=true;
                    else
                        getSupportActionBar().setTitle("Income");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        try {
            // getIntExtra cannot throw here; the try exists for the ParseException that
            // SimpleDateFormat.parse can raise in the new-record branch, and any exception skips
            // the rest of the block.
            id = this.getIntent().getIntExtra("id",-1);
            if(id!= -1) {
                List<Budget> records = db.getEditBudgetDetails(id);

                // Each returned row overwrites the form, so the last one wins; an empty list
                // leaves the fields blank and timemillis at 0.
                for (Iterator<Budget> iter = records.iterator(); iter.hasNext(); ) {
                    Budget budget = iter.next();

                    getSupportActionBar().setTitle(budget.getRecordtype());
                    if(budget.getRecordtype().equals("Expense"))
                        spinner.setSelection(0);
                    else
                        spinner.setSelection(1);

                    // Keeps the stored date so a save without touching the picker writes it back
                    // unchanged.
                    timemillis=budget.getCreated();
                    activeimgresource=budget.getIconimage();
                    // getIdentifier resolves the stored drawable name to a resource id, and
                    // returns 0 when the app has no drawable by that name.
                    int imgide = getResources().getIdentifier(budget.getIconimage(), "drawable", "com.elnoto.moneymanager");
                    imgicon.setImageResource(imgide);
                    memo.setText(budget.getMemotext());
                    memo.setSelection(memo.getText().length()); //to maintain the position of pointer
                    // Double.toString always gives a decimal form, so a stored 12 appears as
                    // "12.0", which hasAmount still accepts.
                    amount.setText(Double.toString(budget.getAmount()));
                }

                Date d = new Date(timemillis);
                SimpleDateFormat f = new SimpleDateFormat("EEEE, dd MMM yyyy");
                String resultdate = f.format(d);
                recorddate.setText(resultdate);

                // Delete is offered only for a stored record, which ensures createdtime and
                // deletecontent receive a real id.
                deleteimg.setVisibility(View.VISIBLE);
            }
            else {

                deleteimg.setVisibility(View.GONE);

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, so 1 is added; e.g. month index 0 becomes "1",
                // which the lenient "MM" pattern still parses.
                String formateddate=mYear + "/" + (mMonth + 1) + "/" + mDay;
                // Parsing the year, month and day without a time yields local midnight, so a new
                // record's timemillis carries no time of day.
                Date d = new SimpleDateFormat("yyyy/MM/dd").parse(formateddate);
                timemillis=d.getTime();
                SimpleDateFormat ft = new SimpleDateFormat("EEEE, dd MMM yyyy");
                String resultdate = ft.format(d);
                recorddate.setText(resultdate);
            }
        }
        catch(Exception e) {}

        recorddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                // Only an edited record seeds the picker with timemillis; a new record opens on
                // the current day.
                if(id!= -1)
                    c.setTime(new Date(timemillis));
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AddRecord.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        try {
                            // The same midnight conversion as for a new record, so a picked date
                            // replaces timemillis with that day's local midnight.
                            String formateddate=year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                            Date d = new SimpleDateFormat("yyyy/MM/dd").parse(formateddate);
                            timemillis=d.getTime();

                            SimpleDateFormat ft = new SimpleDateFormat("EEEE, dd MMM yyyy");
                            String resultdate = ft.format(d);
                            recorddate.setText(resultdate);
                        }
                        catch(Exception e){}
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        imgicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater factory = LayoutInflater.from(AddRecord.this);
                final View dpopview = factory.inflate(R.layout.expense_popup, null);
                // A fresh dialog is built on each tap and kept in conDialog so expenseimgclick can
                // dismiss whichever one is open.
                conDialog = new AlertDialog.Builder(AddRecord.this).setCancelable(true).setView(dpopview).create();

                RecyclerView expenserecycleview = dpopview.findViewById(R.id.expensepicker);
                // Four icons per row in the picker grid.
                GridLayoutManager expenserowlayout=new GridLayoutManager(AddRecord.this,4);
                expenserecycleview.setHasFixedSize(true);
                expenserecycleview.setLayoutManager(expenserowlayout);

                // The two lists run in parallel: index i of recordimages is the drawable for the
                // name at index i of recordname, so entries must be added in pairs.
                List<String> recordimages=new ArrayList<String>();
                List<String> recordname=new ArrayList<String>();
                // The category set follows the current spinner choice, 25 entries for Expense and
                // 11 for Income, each ending with "ic_other"/"Others".
                if(spinner.getSelectedItem().toString().equals("Expense")) {
                    recordimages.add("ic_food"); recordname.add("Food");
                    recordimages.add("ic_bill"); recordname.add("Bill");
                    recordimages.add("ic_bus"); recordname.add("Transportation");
                    recordimages.add("ic_home"); recordname.add("Home");
                    recordimages.add("ic_car"); recordname.add("Car");
                    recordimages.add("ic_gamepad"); recordname.add("Entertainment");
                    recordimages.add("ic_shopping"); recordname.add("Shopping");

                    recordimages.add("ic_shirt"); recordname.add("Clothing");
                    recordimages.add("ic_insurance"); recordname.add("Insurance");
                    recordimages.add("ic_tax"); recordname.add("Tax");
                    recordimages.add("ic_call"); recordname.add("Telephone");
                    recordimages.add("ic_cigarette"); recordname.add("Cigarette");
                    recordimages.add("ic_health"); recordname.add("Health");
                    recordimages.add("ic_weightlifter"); recordname.add("Sport");

                    recordimages.add("ic_baby"); recordname.add("Baby");
                    recordimages.add("ic_dog"); recordname.add("Pet");
                    recordimages.add("ic_lipstick"); recordname.add("Beauty");
                    recordimages.add("ic_plug"); recordname.add("Electronics");
                    recordimages.add("ic_wine"); recordname.add("Drinks");
                    recordimages.add("ic_gift"); recordname.add("Gift");
                    recordimages.add("ic_users"); recordname.add("Social");

                    recordimages.add("ic_airplane"); recordname.add("Travel");
                    recordimages.add("ic_education"); recordname.add("Education");
                    recordimages.add("ic_attachment"); recordname.add("Office");
                    recordimages.add("ic_other"); recordname.add("Others");

                }
                else if(spinner.getSelectedItem().toString().equals("Income")) {

                    recordimages.add("ic_wallet"); recordname.add("Salary");
                    recordimages.add("ic_trophy"); recordname.add("Awards");
                    recordimages.add("ic_hand"); recordname.add("Grants");
                    recordimages.add("ic_sale"); recordname.add("Sale");
                    recordimages.add("ic_rent"); recordname.add("Rental");
                    recordimages.add("ic_refund"); recordname.add("Refunds");
                    recordimages.add("ic_voucher"); recordname.add("Coupons");

                    recordimages.add("ic_wheel"); recordname.add("Lottery");
                    recordimages.add("ic_bars"); recordname.add("Dividends");
                    recordimages.add("ic_investment"); recordname.add("Investments");
                    recordimages.add("ic_other"); recordname.add("Others");

                }

                // The adapter receives this activity as its last argument; expenseimgclick is the
                // public method here that applies a picked icon and name.
                ExpenseRecyclerViewAdapter expenseAdapter =new ExpenseRecyclerViewAdapter(AddRecord.this ,recordimages,recordname,AddRecord.this);
                expenserecycleview.setAdapter(expenseAdapter);

                conDialog.show();

            }
        });

        // An interstitial is shown at most once per screen. If one has loaded, the tap only shows
        // it and the record is written in onAdDismissedFullScreenContent, or here again when the ad
        // fails to show; otherwise the same steps run here. The two copies must stay identical, or
        // a save behaves differently depending on whether an ad had loaded.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An amount that does not parse, such as "" or ".", is refused before any ad shows.
                if(!hasAmount()){
                    Toast.makeText(AddRecord.this,"Please enter an amount!",Toast.LENGTH_SHORT).show();
                }
                else {
                    // With an ad loaded, the tap only shows it; the record is written from the
                    // dismissal callback in requestInterstitial.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(AddRecord.this);
                    } else {

                        String recordtype = spinner.getSelectedItem().toString();
                        // Anything other than "Income" is stored as "Expense", so the type is
                        // always one of the two.
                        if (!recordtype.equals("Income")) recordtype = "Expense";
                        // Cannot throw here because hasAmount parsed the same text moments
                        // earlier.
                        double am = Double.parseDouble(amount.getText().toString());
                        // An empty memo is saved as "Other", and the icon is reset to match it,
                        // overriding any icon picked without a name.
                        if (memo.getText().toString().equals("")) {
                            memo.setText("Other");
                            activeimgresource = "ic_other";
                        }
                        Date d = new Date(timemillis);
                        // The "MMM yyyy" month label is stored with the record next to the exact
                        // timemillis.
                        SimpleDateFormat f = new SimpleDateFormat("MMM yyyy");
                        String resultdate = f.format(d);
                        if (id != -1) {
                            // The creation time is read before the update and used as the Firebase
                            // key, so the edit overwrites the same node the original save wrote.
                            long itime=db.createdtime(id);
                            db.updatecontent(id, timemillis, resultdate, activeimgresource, memo.getText().toString(), am, recordtype);
                            SharedPreferences saveactivepref = AddRecord.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                            // With no saved uid the key is "", so the record goes under an
                            // empty-named child of the root.
                            String uid = saveactivepref.getString("uid", "");
                            DatabaseReference fireDB = FirebaseDatabase.getInstance().getReference();

                            Items it = new Items(Long.toString(timemillis),resultdate,activeimgresource,memo.getText().toString(),Double.toString(am), recordtype);
                            fireDB.child(uid).child(Long.toString(itime)).setValue(it);
                        }
                        else {
                            // The write time is passed to addcontent and used as the Firebase key,
                            // which links the local row to its remote node for later edits and
                            // deletes.
                            long writetime=System.currentTimeMillis();
                            db.addcontent(writetime, timemillis, resultdate, activeimgresource, memo.getText().toString(), am, recordtype);
                            SharedPreferences saveactivepref = AddRecord.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                            String uid = saveactivepref.getString("uid", "");
                            DatabaseReference fireDB = FirebaseDatabase.getInstance().getReference();

                            Items it = new Items(Long.toString(timemillis),resultdate,activeimgresource,memo.getText().toString(),Double.toString(am), recordtype);
                            // setValue replaces the whole node, so every field of Items is written
                            // on each save.
                            fireDB.child(uid).child(Long.toString(writetime)).setValue(it);
                        }

                        Toast.makeText(AddRecord.this, "Saved!", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(AddRecord.this, MainActivity.class);
                        // CLEAR_TOP finishes the activities above an existing MainActivity,
                        // including this one, so back does not return to the saved form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                }
            }
        });

        deleteimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences saveactivepref = AddRecord.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                String uid = saveactivepref.getString("uid", "");
                // Read before deletecontent, since the creation time that keys the Firebase node
                // comes from the row that is about to be removed.
                long writetime=db.createdtime(id);
                DatabaseReference fbref = FirebaseDatabase.getInstance().getReference(uid+"/"+Long.toString(writetime));
                fbref.removeValue();
                // The local row is deleted right after the remote removal is issued; removeValue
                // runs asynchronously and is not awaited.
                db.deletecontent(id);
                Toast.makeText(AddRecord.this,"Deleted!",Toast.LENGTH_SHORT).show();

                Intent intent=new Intent(AddRecord.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }

    /**
     * Callback for a tap in the icon grid: it shows the drawable, remembers its name for saving
     * and puts the category name in the memo.
     */
    public void expenseimgclick(String imgname,String text) {

        int imgide = getResources().getIdentifier(imgname, "drawable", "com.elnoto.moneymanager");
        imgicon.setImageResource(imgide);

        activeimgresource=imgname;
        // Replaces any memo typed earlier with the category name, so a picked icon never hits the
        // empty-memo reset in save.
        memo.setText(text);
        memo.setSelection(memo.getText().length()); //to maintain the position of pointer

        // Depends on conDialog having been set by the icon click; the method assumes the picker
        // dialog is open.
        conDialog.dismiss();
    }

    /** Whether the amount field holds a number that save can parse. */
    private boolean hasAmount() {
        // Parsing is the whole test; e.g. "12.5" passes, while "" or "abc" throws
        // NumberFormatException and returns false.
        try { Double.parseDouble(amount.getText().toString()); return true; }
        catch (NumberFormatException e) { return false; }
    }

    //adding back arrow in actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id is the menu item's id and shadows the record id field.
        int id = item.getItemId();
        if (id == android.R.id.home) {onBackPressed();return true;}
        return super.onOptionsItemSelected(item);
    }

    private void requestInterstitial(){

        SharedPreferences pref = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        int premiumuser = pref.getInt("premiumuser",0);

        // Premium users never load an interstitial, so mInterstitialAd stays null and save always
        // takes the direct path.
        if(premiumuser==0) {

            AdRequest adRequest;
            int consent = pref.getInt("termsaccept", 0);
            if (consent != 2) {
                adRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            // Loading is asynchronous; the callbacks below run later on the main thread and are
            // the only places that set or clear mInterstitialAd.
            InterstitialAd.load(this, getString(R.string.full_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                @Override public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                    // From here on, a save tap shows this ad instead of writing the record.
                    mInterstitialAd = interstitialAd;

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // Reads the form as it stands when the ad closes; the screen is
                            // covered by the ad, so the values are the ones that passed hasAmount.
                            String recordtype=spinner.getSelectedItem().toString();
                            if(!recordtype.equals("Income")) recordtype="Expense";
                            double am=Double.parseDouble(amount.getText().toString());
                            if (memo.getText().toString().equals("")) { memo.setText("Other"); activeimgresource="ic_other";}
                            Date d = new Date(timemillis);
                            SimpleDateFormat f = new SimpleDateFormat("MMM yyyy");
                            String resultdate = f.format(d);
                            if(id!= -1) {
                                long itime=db.createdtime(id);
                                db.updatecontent(id,timemillis,resultdate,activeimgresource,memo.getText().toString(),am,recordtype);
                                SharedPreferences saveactivepref = AddRecord.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                                String uid = saveactivepref.getString("uid","");
                                DatabaseReference fireDB = FirebaseDatabase.getInstance().getReference();

                                Items it = new Items(Long.toString(timemillis),resultdate,activeimgresource,memo.getText().toString(),Double.toString(am), recordtype);
                                fireDB.child(uid).child(Long.toString(itime)).setValue(it);
                            }
                            else {

                                long writetime=System.currentTimeMillis();
                                db.addcontent(writetime,timemillis,resultdate,activeimgresource,memo.getText().toString(),am,recordtype);
                                SharedPreferences saveactivepref = AddRecord.this.getSharedPreferences("pref", Context.MODE_PRIVATE);
                                String uid = saveactivepref.getString("uid","");
                                DatabaseReference fireDB = FirebaseDatabase.getInstance().getReference();

                                Items it = new Items(Long.toString(timemillis),resultdate,activeimgresource,memo.getText().toString(),Double.toString(am), recordtype);
                                fireDB.child(uid).child(Long.toString(writetime)).setValue(it);
                            }

                            Toast.makeText(AddRecord.this,"Saved!",Toast.LENGTH_SHORT).show();

                            Intent intent=new Intent(AddRecord.this,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // No ad: the tap is repeated and takes the direct path.
                            mInterstitialAd = null;
                            save.performClick();
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown so the ad is never shown a second time on this
                            // screen.
                            mInterstitialAd = null;
                        }
                    });
                }
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A failed load leaves saving on the direct path with no retry.
                    mInterstitialAd = null;
                }
            });
        }

    }

    /**
     * Binds a loaded native ad into the layout's headline, media and call-to-action views; the two
     * casts require those ids to be TextViews.
     */
    private void populateContentAdView(NativeAd nativeAd, NativeAdView adView) {

        // The asset views are registered before setNativeAd so the SDK knows which views show
        // which assets and which one handles clicks.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline2));
        adView.setMediaView(adView.findViewById(R.id.contentad_image2));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Called last, after the text is filled, so the ad is attached to a fully populated view.
        adView.setNativeAd(nativeAd);

    }

}
