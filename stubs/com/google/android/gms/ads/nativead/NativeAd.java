// Stand-in for the Google Mobile Ads SDK (stubs/), with only the members this plug-in calls.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** One loaded ad; NativeAdView reports its impression and clicks. The inventory has no media or icon. */
public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final AdValue value;
    private final ResponseInfo responseInfo;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public NativeAd(String headline, String body, String callToAction, AdValue value, ResponseInfo responseInfo, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.value = value;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public MediaContent getMediaContent() { return null; }
    public Image getIcon() { return null; }
    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }

    /**
     * Fires the paid event at once whenever the stub NativeAdView's setNativeAd binds this ad; the
     * SDK instead records an impression itself once the bound ad view is shown on screen.
     */
    void recordImpression() {
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(value);
    }

    void recordClick() {
        if (adListener != null) adListener.onAdClicked();
    }
}
