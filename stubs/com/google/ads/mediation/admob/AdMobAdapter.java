// Plain stand-in for the AdMob mediation adapter, which is not served here (no ad network is reachable).
// Only used as the key for network extras in AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
