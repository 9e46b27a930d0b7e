/*
 * Sells the ad-free subscription through Play Billing. A tap on the subscribe button connects the
 * billing client. Once connected, launchSubscription looks up the one subscription product named
 * by a string resource and opens the store's purchase flow. The store's answer arrives in
 * onPurchasesUpdated, which saves the premium flag and acknowledges new purchases. The one
 * BillingClient built in onCreate serves all these steps and is released in onDestroy.
 */
package com.elnoto.moneymanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * The premium subscription that removes ads, bought through Play Billing. A purchase stores
 * premiumuser = 1, the flag MainActivity's queryPurchases keeps up to date.
 */
public class SubscriptionsPage extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Created once in onCreate with this activity as its purchase listener, so every later billing
     * call and every purchase result goes through the same client.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Remove Ads");

        // enablePendingPurchases lets the store report purchases that are not yet paid;
        // onPurchasesUpdated sees them with a state other than PURCHASED and skips them.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        Button subscribe = findViewById(R.id.subscribe);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is opened on each tap, so the product lookup runs only after
                // setup has answered OK; any other response code shows a toast and starts no
                // purchase flow.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            launchSubscription();
                        } else {
                            Toast.makeText(SubscriptionsPage.this, "Billing is unavailable", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            }
        });
    }

    private void launchSubscription() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(getString(R.string.subscription_sku)))
                .setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The lookup asks for one product, so only the first entry is used; a failed call,
                // a null list or an empty list, as when the store does not know the product, ends
                // in a toast instead.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    billingClient.launchBillingFlow(SubscriptionsPage.this, flowParams);
                } else {
                    Toast.makeText(SubscriptionsPage.this, "The subscription was not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow comes back with a code other than OK, or with no list, and
        // leaves the premium flag untouched.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // commit writes synchronously, so the flag is stored before the acknowledgement is
                // requested and its value does not wait on that request's answer.
                SharedPreferences.Editor e = getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                e.putInt("premiumuser", 1);
                e.commit();
                // Only purchases not yet acknowledged are sent back with their token; an already
                // acknowledged one just sets the flag again.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        }
                    });
                }
                Toast.makeText(this, "Thank you! Ads are removed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the client's connection before the activity is torn down; the client holds this
        // activity as its listener.
        billingClient.endConnection();
        super.onDestroy();
    }

    //adding back arrow in actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {onBackPressed();return true;}
        return super.onOptionsItemSelected(item);
    }
}
