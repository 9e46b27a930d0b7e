// Plain stand-in for the Google Mobile Ads SDK, which is not served here (no ad network is reachable).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdClicked() {}
}
