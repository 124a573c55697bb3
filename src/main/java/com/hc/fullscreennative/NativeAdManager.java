/*
 * Connects a Unity game to Google Mobile Ads native ads. Unity passes in its activity, names a
 * receiver GameObject and the methods to call, loads an ad, then shows it as a fullscreen
 * activity, a double-ad activity, a collapsible overlay or a refreshing banner. Each lifecycle
 * event is reported back through UnitySendMessage to those names. Every show path reads the one
 * loaded ad in nativeAd. sendAdOpenedEvent sets isShowingAd, which blocks further shows until
 * onAdClose destroys and clears the ad, so a new loadNativeAd is needed before the next show.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.content.Intent;
import android.icu.util.ULocale;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class NativeAdManager {
    /**
     * Set only by init; loads and shows return early while it is null, so init must run first.
     */
    private Activity unityActivity;
    public String adId;
    public String adPlacement;
    /**
     * Set by sendAdOpenedEvent and cleared only by onAdClose when an ad exists; while true, every
     * show method returns at once.
     */
    private boolean isShowingAd;
    /**
     * The currently loaded ad. Each successful load destroys the previous one before replacing it,
     * and onAdClose destroys it and sets it to null.
     */
    public NativeAd nativeAd;
    private NativeBanner banner;
    private Timer refreshTimer;
    private final Gson gson = new Gson();

    /**
     * Receiver and method names for UnitySendMessage; each stays null until its setter is called.
     */
    private String gameObjectName;
    private String onAdLoadFailMethodName;
    private String onAdLoadedMethodName;
    private String onAdOpenedMethodName;
    private String onAdClosedMethodName;
    private String onAdClickMethodName;
    private String onAdPaidMethodName;
    /**
     * Java-side hook run after the click message has been sent to Unity.
     */
    private Runnable onAdClickedCallback;

    private View adContainer;
    private FrameLayout overlayContainer;
    private Button btnClose;

    public void init(Object activity) {
        this.unityActivity = (Activity) activity;
    }

    public void setListenerObject(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    public void setAdOpenedListener(String methodName) {
        this.onAdOpenedMethodName = methodName;
    }

    public void setAdClosedListener(String methodName) {
        this.onAdClosedMethodName = methodName;
    }

    public void setAdLoadFailListener(String methodName) {
        this.onAdLoadFailMethodName = methodName;
    }

    public void setAdLoadedListener(String methodName) {
        this.onAdLoadedMethodName = methodName;
    }

    public void setAdClickListener(String methodName) {
        this.onAdClickMethodName = methodName;
    }

    public void setAdPaidListener(String methodName) {
        this.onAdPaidMethodName = methodName;
    }

    public void setOnAdClickedCallback(Runnable callback) {
        this.onAdClickedCallback = callback;
    }

    /**
     * Records the unit id and registers this manager in AdManagerMap, then builds and sends the
     * request on the UI thread. The result arrives later, through forNativeAd on success or
     * onAdFailedToLoad on failure.
     */
    public void loadNativeAd(String adId) {
        if (unityActivity == null) return;
        this.adId = adId;
        AdManagerMap.getInstance().addManager(this);

        unityActivity.runOnUiThread(() -> {
            AdLoader.Builder builder = new AdLoader.Builder(unityActivity, adId);
            builder.forNativeAd(nativeAd -> {
                // Destroying the previous ad first means the manager never holds two loaded ads.
                if (this.nativeAd != null) this.nativeAd.destroy();
                this.nativeAd = nativeAd;

                // The paid listener captures the adId passed to this call and the loaded ad, not
                // the fields, so a later load or close doesn't change its reported unit or network.
                this.nativeAd.setOnPaidEventListener(adValue -> sendAdPaidEvent(adValue, adId, nativeAd));
                sendAdLoadedEvent();
            });

            builder.withAdListener(new AdListener() {
                @Override public void onAdClicked() {
                    super.onAdClicked();
                    sendAdClickEvent();
                    if (onAdClickedCallback != null) onAdClickedCallback.run();
                }
                @Override public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    sendAdLoadFailEvent(adError);
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        });
    }

    /** Activity-based fullscreen ad. */
    public void showNativeAd(String placement, int closeDelay, boolean randomizeCloseButtonPosition) {
        // Needs a loaded ad and nothing on screen. The opened event is sent before the activity
        // starts, and it also sets isShowingAd.
        if (unityActivity == null || nativeAd == null || isShowingAd) return;

        adPlacement = placement;
        sendAdOpenedEvent();

        // Only the unit id and settings travel as intent extras; the NativeAd object itself is not
        // passed.
        Intent intent = new Intent(unityActivity, NativeAdActivity.class);
        intent.putExtra(NativeAdActivity.CloseDelayIntExtra, closeDelay);
        intent.putExtra(NativeAdActivity.AdIdStringExtra, adId);
        intent.putExtra(NativeAdActivity.RandomizeCloseButtonPosition, randomizeCloseButtonPosition);
        unityActivity.startActivity(intent);
    }

    /** double ads fullscreen activity. */
    public void showNativeAdDouble(String placement, String adId2, int closeDelay, boolean randomizeCloseButtonPosition) {
        if (unityActivity == null || nativeAd == null || isShowingAd) return;

        adPlacement = placement;
        sendAdOpenedEvent();

        // adId2 is not loaded by this manager; it is only handed to the activity next to the
        // current unit id.
        Intent intent = new Intent(unityActivity, DoubleNativeAdActivity.class);
        intent.putExtra(DoubleNativeAdActivity.CloseDelayIntExtra, closeDelay);
        intent.putExtra(DoubleNativeAdActivity.AdId1StringExtra, adId);
        intent.putExtra(DoubleNativeAdActivity.AdId2StringExtra, adId2);
        intent.putExtra(NativeAdActivity.RandomizeCloseButtonPosition, randomizeCloseButtonPosition);
        unityActivity.startActivity(intent);
    }

    /** Collapsible ad shown in an overlay above the activity content. */
    public void showNativeAdCollapsible(String placement, int showCloseAfterSeconds, int enableCloseClickAfterSeconds, boolean randomPosition) {
        if (unityActivity == null || nativeAd == null || isShowingAd) return;

        this.adPlacement = placement;

        // nativeAd is checked again inside the posted block because onAdClose may clear it before
        // the block runs.
        unityActivity.runOnUiThread(() -> {
            if (nativeAd == null) return;

            ensureOverlay();
            // A visible overlay means a collapsible ad is already showing, so this returns without
            // sending a second opened event.
            if (overlayContainer.getVisibility() == View.VISIBLE) return; // already shown

            overlayContainer.removeAllViews();
            // Inflated with the overlay as parent only to get layout params; it is not attached
            // until addView below.
            adContainer = LayoutInflater.from(unityActivity)
                    .inflate(R.layout.native_collapsible, overlayContainer, false);

            NativeAdView nativeAdView = adContainer.findViewById(R.id.native_ad_view);
            populateNativeAdView(nativeAd, nativeAdView);

            setupCloseButton(showCloseAfterSeconds, enableCloseClickAfterSeconds, randomPosition);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            overlayContainer.addView(adContainer, lp);

            // bringToFront together with a raised Z keeps the overlay above the other content
            // views. setZ is wrapped so a failure there doesn't stop the ad from showing.
            overlayContainer.bringToFront();
            try { overlayContainer.setZ(100f); } catch (Throwable ignore) {}
            overlayContainer.setVisibility(View.VISIBLE);
            // The opened event, and with it isShowingAd, is set only after the overlay is actually
            // visible.
            sendAdOpenedEvent();
        });
    }

    /** Anchored banner. */
    public void showNativeAdBanner(int refreshTime, int gravity) {
        // refreshTime is in seconds. This path never sets isShowingAd, so a banner already shown
        // is closed here before the new one replaces it.
        if (unityActivity == null || nativeAd == null || isShowingAd) return;

        adPlacement = "banner";
        closeNativeAdBanner();
        banner = new NativeBanner(this, unityActivity, nativeAd, gravity);
        // Starts the reload loop: with refreshTime 30, the first reload is requested 30000 ms
        // later.
        delayRefreshBanner(refreshTime);
    }

    /**
     * Does nothing when no banner exists. Otherwise it closes the banner and cancels the pending
     * refresh timer.
     */
    public void closeNativeAdBanner() {
        if (banner != null) {
            banner.closeAd();
            banner = null;
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    /**
     * Returns 0 while no banner is shown.
     */
    public int getBannerHeight() {
        return banner == null ? 0 : banner.getBannerHeight();
    }

    /**
     * Does nothing when no ad is held, so a second call sends no second closed message. Otherwise
     * it destroys the ad, unregisters from AdManagerMap, reports the close and clears isShowingAd.
     */
    public void onAdClose() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            AdManagerMap.getInstance().removeManager(this);
            UnityPlayer.UnitySendMessage(gameObjectName, onAdClosedMethodName, "Native Ad Closed");
            isShowingAd = false;
        }
    }

    /**
     * onAdClose runs first and clears the ad and the flag. The overlay is then hidden and emptied
     * on the UI thread but kept, so ensureOverlay reuses it.
     */
    public void closeCollapsibleAd() {
        if (nativeAd == null || overlayContainer == null) return;
        onAdClose();
        if (unityActivity != null) {
            unityActivity.runOnUiThread(() -> {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.GONE);
                    overlayContainer.removeAllViews();
                }
            });
        }
    }

    /**
     * Binds asset views by id, so the layout must contain all five ids. A missing headline, media,
     * body or call to action becomes INVISIBLE and keeps its space, while a missing icon becomes
     * GONE. setNativeAd comes last, after every asset view is filled.
     */
    public void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if (ad.getHeadline() == null) adView.getHeadlineView().setVisibility(View.INVISIBLE);
        else { adView.getHeadlineView().setVisibility(View.VISIBLE); ((TextView) adView.getHeadlineView()).setText(ad.getHeadline()); }

        if (ad.getMediaContent() == null) adView.getMediaView().setVisibility(View.INVISIBLE);
        else {
            adView.getMediaView().setVisibility(View.VISIBLE);
            adView.getMediaView().setMediaContent(ad.getMediaContent());
            VideoController vc = this.nativeAd.getMediaContent().getVideoController();
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override public void onVideoEnd() { super.onVideoEnd(); }
                });
            }
        }

        if (ad.getBody() == null) adView.getBodyView().setVisibility(View.INVISIBLE);
        else { adView.getBodyView().setVisibility(View.VISIBLE); ((TextView) adView.getBodyView()).setText(ad.getBody()); }

        if (ad.getCallToAction() == null) adView.getCallToActionView().setVisibility(View.INVISIBLE);
        else { adView.getCallToActionView().setVisibility(View.VISIBLE); ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction()); }

        if (ad.getIcon() == null) adView.getIconView().setVisibility(View.GONE);
        else { adView.getIconView().setVisibility(View.VISIBLE); ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable()); }

        adView.setNativeAd(ad);
    }

    /**
     * Because it also sets isShowingAd, each show path calls it to block overlapping shows.
     */
    public void sendAdOpenedEvent() { UnityPlayer.UnitySendMessage(gameObjectName, onAdOpenedMethodName, "Native Ad Opened"); isShowingAd = true; }
    public void sendAdClickEvent()  { UnityPlayer.UnitySendMessage(gameObjectName, onAdClickMethodName, "Native Ad Click"); }
    public void sendAdLoadedEvent() { UnityPlayer.UnitySendMessage(gameObjectName, onAdLoadedMethodName, "Native Ad Loaded"); }
    private void sendAdLoadFailEvent(LoadAdError adError) { UnityPlayer.UnitySendMessage(gameObjectName, onAdLoadFailMethodName, "Native Ad Failed: " + adError.getMessage()); }
    /**
     * Builds an ImpressionData record and sends it as JSON. Revenue converts micros to units, so
     * 1,250,000 micros becomes 1.25. NetworkName is empty when there is no adapter info, and
     * Placement is read from the field when the paid event fires.
     */
    private void sendAdPaidEvent(AdValue adValue, String adUnit, NativeAd ad) {
        ResponseInfo responseInfo = ad.getResponseInfo();
        AdapterResponseInfo loadedAdapterResponseInfo = responseInfo != null ? responseInfo.getLoadedAdapterResponseInfo() : null;
        ImpressionData data = new ImpressionData();
        data.AdFormat = "native";
        data.AdUnitIdentifier = adUnit;
        // The country comes from the device's default locale, not from the ad response.
        data.CountryCode = ULocale.getDefault().getCountry();
        data.NetworkName = (loadedAdapterResponseInfo != null) ? loadedAdapterResponseInfo.getAdSourceName() : "";
        data.Placement = adPlacement;
        data.Revenue = adValue.getValueMicros() / 1000000f;
        UnityPlayer.UnitySendMessage(gameObjectName, onAdPaidMethodName, gson.toJson(data));
    }

    /**
     * Replaces any pending timer with one that fires once after refreshTimeSeconds. The refresh
     * reschedules itself after every load success or failure, which forms the loop. The task runs
     * on the Timer's own thread, so the refresh posts its work to the UI thread.
     */
    private void delayRefreshBanner(int refreshTimeSeconds) {
        if (banner == null) return;
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        TimerTask refreshTask = new TimerTask() {
            @Override public void run() { refreshNativeAdBanner(refreshTimeSeconds); }
        };
        refreshTimer.schedule(refreshTask, refreshTimeSeconds * 1000L);
    }

    private void refreshNativeAdBanner(int refreshTimeSeconds) {
        // Once closeNativeAdBanner has cleared the banner, the loop stops here.
        if (banner == null) return;
        unityActivity.runOnUiThread(() -> {
            AdLoader.Builder builder = new AdLoader.Builder(unityActivity, adId);
            builder.forNativeAd(nativeAd -> {
                if (this.nativeAd != null) this.nativeAd.destroy();
                this.nativeAd = nativeAd;
                this.nativeAd.setOnPaidEventListener(adValue -> sendAdPaidEvent(adValue, adId, nativeAd));
                sendAdLoadedEvent();
                // The banner switches to the newly loaded ad before the next refresh is scheduled.
                if (banner != null) banner.refreshAd(this.nativeAd);
                delayRefreshBanner(refreshTimeSeconds);
            });

            builder.withAdListener(new AdListener() {
                @Override public void onAdClicked() {
                    super.onAdClicked();
                    sendAdClickEvent();
                    if (onAdClickedCallback != null) onAdClickedCallback.run();
                }
                @Override public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    sendAdLoadFailEvent(adError);
                    // A failed load still reschedules, so one failure doesn't end the refresh
                    // loop.
                    delayRefreshBanner(refreshTimeSeconds);
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        });
    }

    /**
     * The close button starts hidden and disabled. After showCloseAfterSeconds it appears, and
     * after a further enableCloseClickAfterSeconds it becomes clickable. For example, 3 and 2 make
     * it visible at about 3 s and tappable at about 5 s.
     */
    private void setupCloseButton(int showCloseAfterSeconds, int enableCloseClickAfterSeconds, boolean randomPosition) {
        btnClose = adContainer.findViewById(R.id.btn_close);
        if (btnClose == null) return;

        // The cast requires the button's parent in native_collapsible to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btnClose.getLayoutParams();

        if (randomPosition) {
            // Places the button on the start side about half the time.
            boolean left = Math.random() > 0.5;
            lp.gravity = left ? (Gravity.TOP | Gravity.START) : (Gravity.TOP | Gravity.END);
        } else {
            lp.gravity = Gravity.TOP | Gravity.END; // default right
        }
        btnClose.setLayoutParams(lp);

        btnClose.setEnabled(false);
        btnClose.setClickable(false);
        btnClose.setVisibility(View.GONE);

        new CountDownTimer(showCloseAfterSeconds * 1000L, 1000L) {
            @Override public void onTick(long ms) {}
            @Override public void onFinish() {
                btnClose.setVisibility(View.VISIBLE);
                new CountDownTimer(enableCloseClickAfterSeconds * 1000L, 1000L) {
                    @Override public void onTick(long ms) {}
                    @Override public void onFinish() {
                        btnClose.setEnabled(true);
                        btnClose.setClickable(true);
                        btnClose.setOnClickListener(v -> closeCollapsibleAd());
                    }
                }.start();
            }
        }.start();
    }

    /**
     * Creates the overlay lazily and only once. It is added as the last child of the activity's
     * content view, so it draws above the existing content. It is not clickable itself, so the
     * overlay doesn't consume touches its children leave unhandled.
     */
    private FrameLayout ensureOverlay() {
        if (overlayContainer != null) return overlayContainer;

        FrameLayout root = unityActivity.findViewById(android.R.id.content);
        overlayContainer = new FrameLayout(unityActivity);
        overlayContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        overlayContainer.setClickable(false);
        overlayContainer.setFocusable(false);
        overlayContainer.setFocusableInTouchMode(false);

        overlayContainer.setVisibility(View.GONE);
        root.addView(overlayContainer);
        return overlayContainer;
    }
}
