/*
 * Shows one or more loaded native ads fullscreen. onCreate looks up each ad id from the intent in
 * AdManagerMap and lets that manager fill the view with the matching index, and it finishes at
 * once if a manager or its ad is missing. The close button starts hidden and may move to the top
 * start corner. It appears after a delay posted on the main looper. finish reports the close to
 * every manager it can still find. Subclasses change the layout, view ids and ad ids through the
 * three protected methods; adViewIds needs at least as many entries as adIds.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Fullscreen ad of the manager that loaded AdIdStringExtra. Close shows after CloseDelayIntExtra
 * seconds; finishing, by Close or Back, closes the ad.
 */
public class NativeAdActivity extends Activity {
    public static final String CloseDelayIntExtra = "CloseDelayIntExtra";
    public static final String AdIdStringExtra = "AdIdStringExtra";
    public static final String RandomizeCloseButtonPosition = "RandomizeCloseButtonPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        String[] adIds = adIds();
        int[] adViewIds = adViewIds();
        for (int i = 0; i < adIds.length; i++) {
            NativeAdManager manager = AdManagerMap.getInstance().getManager(adIds[i]);
            // A manager is null when nothing is registered under that id, for example a null
            // extra, and its nativeAd is null once a close has cleared it. Returning skips the
            // close-button setup, since the screen is already finishing.
            if (manager == null || manager.nativeAd == null) {
                finish();
                return;
            }
            manager.populateNativeAdView(manager.nativeAd, findViewById(adViewIds[i]));
        }

        View btnClose = findViewById(R.id.btn_close);
        // Applies only when the extra is true, and then about half the time; otherwise the button
        // keeps the gravity from the layout.
        if (getIntent().getBooleanExtra(RandomizeCloseButtonPosition, false) && Math.random() > 0.5) {
            ((FrameLayout.LayoutParams) btnClose.getLayoutParams()).gravity = Gravity.TOP | Gravity.START;
        }
        btnClose.setVisibility(View.GONE);
        btnClose.setOnClickListener(v -> finish());
        // The extra is in seconds, so 2 becomes 2000 ms. A missing extra gives 0, and the button
        // shows on the next turn of the main loop.
        new Handler(Looper.getMainLooper()).postDelayed(() -> btnClose.setVisibility(View.VISIBLE),
                getIntent().getIntExtra(CloseDelayIntExtra, 0) * 1000L);
    }

    @Override
    public void finish() {
        super.finish();
        // adIds() reads the intent again, so finish also closes the ads found before an early
        // finish in onCreate.
        for (String adId : adIds()) {
            NativeAdManager manager = AdManagerMap.getInstance().getManager(adId);
            if (manager != null) manager.onAdClose();
        }
    }

    protected int layoutId() { return R.layout.fullscreen_native; }

    protected int[] adViewIds() { return new int[] {R.id.native_ad_view}; }

    protected String[] adIds() { return new String[] {getIntent().getStringExtra(AdIdStringExtra)}; }
}
