// Plain stand-in for the Google Mobile Ads SDK, which is not served here (no ad network is reachable).
// Only keeps the network extras bundles the caller adds.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras.get(adapterClass);
    }

    /** No ad network answers: logs this request for the unit and returns the "no fill" error. */
    public LoadAdError noFill(String adUnitId) {
        Bundle adMob = extras.get(AdMobAdapter.class);
        boolean npa = adMob != null && "1".equals(adMob.getString("npa"));
        Log.i("Ads", "load " + adUnitId + " npa=" + (npa ? "1" : "0") + ": no fill");
        return new LoadAdError(3, "no fill", "stand-in");
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(extras));
        }
    }
}
