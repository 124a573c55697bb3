/*
 * Puts a native ad view over the activity's content frame and lets the manager fill it again or
 * remove it. Each view change is posted with runOnUiThread, so when the constructor is called off
 * the UI thread, adView is still null when it returns.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/** A banner ad over the activity's content at an android.view.Gravity position. */
public class NativeBanner {
    private final NativeAdManager manager;
    private final Activity activity;
    private NativeAdView adView;

    public NativeBanner(NativeAdManager manager, Activity activity, NativeAd nativeAd, int gravity) {
        this.manager = manager;
        this.activity = activity;
        activity.runOnUiThread(() -> {
            FrameLayout content = activity.findViewById(android.R.id.content);
            // Inflating with the content frame as parent but without attaching lets addView below
            // apply the full-width, wrap-height params with the caller's gravity.
            adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.single_native_ad, content, false);
            manager.populateNativeAdView(nativeAd, adView);
            content.addView(adView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        });
    }

    public void refreshAd(NativeAd nativeAd) {
        activity.runOnUiThread(() -> manager.populateNativeAdView(nativeAd, adView));
    }

    /**
     * Gives 0 until the posted inflate has run, and 0 again before the view is laid out.
     */
    public int getBannerHeight() { return adView == null ? 0 : adView.getHeight(); }

    public void closeAd() {
        activity.runOnUiThread(() -> ((ViewGroup) adView.getParent()).removeView(adView));
    }
}
