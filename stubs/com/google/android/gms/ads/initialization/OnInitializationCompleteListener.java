// Plain stand-in for the Google Mobile Ads SDK, which is not served here (no ad network is reachable).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
