// Plain stand-in for the Google Mobile Ads SDK, which is not served here (no ad network is reachable).
package com.google.android.gms.ads.nativead;

import java.util.List;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
    }

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract List<NativeAd.Image> getImages();

    public abstract void destroy();
}
