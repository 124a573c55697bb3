/*
 * Runs one show end to end under Robolectric, chosen through system properties. It creates the
 * managers, idles so the stubbed loads answer, and calls the chosen show. If that show started an
 * activity, it builds it from the intent; otherwise it works on the host activity. It then taps
 * the call to action where one exists, lets the timers run, taps Close or closes the banner, and
 * prints the lines logged under the Unity tag.
 */
package com.hc.fullscreennative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays Unity's part for the README's start command: loads -Dunit (and -Dunit2 for double), shows
 * it as -Dshow (fullscreen, double, collapsible or banner), taps the ad and Close, and prints every
 * message that reached Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        String show = System.getProperty("show", "fullscreen");
        NativeAdManager manager = manager(unity, System.getProperty("unit", "native-main"));
        String unit2 = System.getProperty("unit2", "native-second");
        // The second manager is needed only for double, where the show finds it by its unit id
        // through AdManagerMap.
        if (show.equals("double")) manager(unity, unit2);
        // manager() does not idle, so this single idle delivers every posted load answer before
        // the show.
        idle(Duration.ZERO);

        switch (show) {
            case "fullscreen": manager.showNativeAd("level_end", 2, false); break;
            case "double": manager.showNativeAdDouble("menu", unit2, 1, true); break;
            case "collapsible": manager.showNativeAdCollapsible("pause", 3, 2, false); break;
            case "banner": manager.showNativeAdBanner(1, Gravity.BOTTOM); break;
            default: throw new IllegalArgumentException("-Dshow: fullscreen, double, collapsible or banner");
        }
        Intent intent = shadowOf(unity).getNextStartedActivity();
        // Collapsible and banner start no activity, so their views are looked up in the host
        // activity.
        Activity screen = intent == null ? unity : Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The call to action exists only where an ad view was added, and tapping it sends the
        // click message.
        if (screen.findViewById(R.id.ad_call_to_action) != null) screen.findViewById(R.id.ad_call_to_action).performClick();
        if (show.equals("banner")) {
            Thread.sleep(1500); // the banner's refresh timer runs on the real clock
            idle(Duration.ZERO);
            manager.closeNativeAdBanner();
        } else {
            // Five one-second steps cover the longest delays used here: collapsible's 3 s and then
            // 2 s.
            for (int second = 0; second < 5; second++) idle(Duration.ofSeconds(1)); // the close button's timers
            if (screen.findViewById(R.id.btn_close) != null) screen.findViewById(R.id.btn_close).performClick();
        }
        // Runs the removals and close messages posted by the last step, so they are printed.
        idle(Duration.ZERO);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) System.out.println(item.msg);
    }

    /**
     * The listener names differ from the unit tests', so printed lines read like
     * AdsManager.OnLoaded: followed by the message.
     */
    private static NativeAdManager manager(Activity unity, String unit) {
        NativeAdManager manager = new NativeAdManager();
        manager.init(unity);
        manager.setListenerObject("AdsManager");
        manager.setAdLoadedListener("OnLoaded");
        manager.setAdLoadFailListener("OnLoadFailed");
        manager.setAdOpenedListener("OnOpened");
        manager.setAdClosedListener("OnClosed");
        manager.setAdClickListener("OnClick");
        manager.setAdPaidListener("OnPaid");
        manager.loadNativeAd(unit);
        return manager;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
