/*
 * Robolectric tests of NativeAdManager, driven the way the Unity side drives it. A plain activity
 * stands in for the game, each manager sends to listener names on the object "Ads", and messages
 * are read back from the "Unity" log tag that the UnityPlayer stub writes. The stubbed AdLoader
 * answers through the main looper, so tests idle the looper to run loads, close-button delays and
 * posted view changes. Fullscreen shows are checked by taking the next started intent and building
 * that activity from it.
 */
package com.hc.fullscreennative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Each expected line has the form object.method: message, as the UnityPlayer stub formats it.
     */
    private static final String LOADED = "Ads.Loaded: Native Ad Loaded";
    private static final String OPENED = "Ads.Opened: Native Ad Opened";
    private static final String CLOSED = "Ads.Closed: Native Ad Closed";
    private final Activity unity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets every listener before loading, then idles once so the posted load answer arrives before
     * the caller goes on.
     */
    private NativeAdManager load(String unit) {
        NativeAdManager manager = new NativeAdManager();
        manager.init(unity);
        manager.setListenerObject("Ads");
        manager.setAdLoadedListener("Loaded");
        manager.setAdLoadFailListener("Failed");
        manager.setAdOpenedListener("Opened");
        manager.setAdClosedListener("Closed");
        manager.setAdClickListener("Click");
        manager.setAdPaidListener("Paid");
        manager.loadNativeAd(unit);
        idle(0);
        return manager;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> messages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Building from the started intent itself passes its extras to onCreate, as a real start
     * would.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(unity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loadSendsLoadedOrFailedAndNothingBeforeInit() {
        // A manager on which init was never called sends nothing at all, not even a failure.
        new NativeAdManager().loadNativeAd("native-main");
        idle(0);
        assertEquals(List.of(), messages());

        load("native-main");
        load("no-such-unit");
        // The unit "no-such-unit" is not in the stub's inventory, so its load fails with "No
        // fill"; the messages keep the order of the two loads.
        assertEquals(List.of(LOADED, "Ads.Failed: Native Ad Failed: No fill"), messages());
    }

    @Test
    public void clickOnCallToActionSendsClickAndRunsCallback() {
        NativeAdManager manager = load("native-main");
        boolean[] called = {false};
        manager.setOnAdClickedCallback(() -> called[0] = true);
        manager.showNativeAd("level_end", 0, false);
        // The click travels from the stub NativeAdView's listener through recordClick to the
        // manager's AdListener.
        started(NativeAdActivity.class).findViewById(R.id.ad_call_to_action).performClick();

        assertTrue(messages().contains("Ads.Click: Native Ad Click"));
        assertTrue(called[0]);
    }

    @Test
    public void impressionSendsImpressionDataAsJson() {
        load("native-second").showNativeAd("level_end", 0, false);
        started(NativeAdActivity.class);

        // The messages so far are the load, the open and then this one, because building the
        // activity binds the ad and so records its impression.
        String paid = messages().get(2);
        assertTrue(paid.startsWith("Ads.Paid: "));
        ImpressionData data = new Gson().fromJson(paid.substring("Ads.Paid: ".length()), ImpressionData.class);
        assertEquals("native", data.AdFormat);
        assertEquals("native-second", data.AdUnitIdentifier);
        assertEquals("level_end", data.Placement);
        assertEquals("", data.NetworkName);
        assertEquals(1.5f, data.Revenue, 0f);
    }

    @Test
    public void fullscreenShowsAdAndClosesAfterDelay() {
        NativeAdManager manager = load("native-main");
        manager.showNativeAd("level_end", 2, false);
        // Opened is sent by showNativeAd itself, before the activity is built.
        assertEquals(OPENED, messages().get(1));
        NativeAdActivity activity = started(NativeAdActivity.class);
        View ad = activity.findViewById(R.id.native_ad_view);
        assertEquals("Castle Rush", text(ad, R.id.ad_headline));
        assertEquals("Build and defend your castle.", text(ad, R.id.ad_body));
        assertEquals("Install", text(ad, R.id.ad_call_to_action));

        View close = activity.findViewById(R.id.btn_close);
        idle(1900); // setup() itself lets the clock run a little
        assertEquals(View.GONE, close.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Randomize was false, so the button keeps the layout's top end corner.
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(CLOSED, messages().get(messages().size() - 1));

        int sent = messages().size();
        // Closing cleared the ad, so a second show starts no activity and sends no message.
        manager.showNativeAd("level_end", 2, false);
        assertNull(shadowOf(unity).getNextStartedActivity());
        assertEquals(sent, messages().size());
        // Started again without a loaded ad, the screen finishes at once.
        activity = Robolectric.buildActivity(NativeAdActivity.class, activity.getIntent()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleShowsBothAdsAndClosesBoth() {
        NativeAdManager first = load("native-main");
        NativeAdManager second = load("native-second");
        // The first manager shows both units; the second unit's ad is found through the manager
        // registered under "native-second".
        first.showNativeAdDouble("menu", "native-second", 1, true);
        DoubleNativeAdActivity activity = started(DoubleNativeAdActivity.class);
        assertEquals("Castle Rush", text(activity.findViewById(R.id.ad_1), R.id.ad_headline));
        assertEquals("Puzzle Quest", text(activity.findViewById(R.id.ad_2), R.id.ad_headline));

        View close = activity.findViewById(R.id.btn_close);
        assertEquals(View.GONE, close.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, close.getVisibility());
        int gravity = ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity;
        // With randomize on, either corner may come out.
        assertTrue(gravity == (Gravity.TOP | Gravity.START) || gravity == (Gravity.TOP | Gravity.END));
        close.performClick();
        // One Closed message for each manager, since finish closes every ad id of the screen.
        assertEquals(List.of(CLOSED, CLOSED), messages().subList(messages().size() - 2, messages().size()));
        assertNull(first.nativeAd);
        assertNull(second.nativeAd);
    }

    @Test
    public void collapsibleOverlayClosesAfterDelays() {
        NativeAdManager manager = load("native-main");
        // From the checks below: the button shows after 3 s, and it takes a click 2 s after that.
        manager.showNativeAdCollapsible("pause", 3, 2, true);
        assertEquals("Castle Rush", text(unity.getWindow().getDecorView(), R.id.ad_headline));
        assertEquals(OPENED, messages().get(messages().size() - 1));
        // Calling again while the overlay is up sends no second Opened.
        manager.showNativeAdCollapsible("pause", 3, 2, true);
        assertEquals(1, messages().stream().filter(OPENED::equals).count());

        View close = unity.findViewById(R.id.btn_close);
        int gravity = ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity;
        assertTrue(gravity == (Gravity.TOP | Gravity.START) || gravity == (Gravity.TOP | Gravity.END));
        idle(2999);
        assertEquals(View.GONE, close.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        // performClick gives false while no listener is set, so the button is visible but not yet
        // clickable.
        assertFalse(close.performClick());
        idle(2000);
        assertTrue(close.performClick());
        // The removal is posted, so the looper must run before the check.
        idle(0);
        assertNull(unity.findViewById(R.id.ad_headline));
        assertEquals(CLOSED, messages().get(messages().size() - 1));
    }

    @Test
    public void bannerShowsRefreshesAndCloses() throws InterruptedException {
        NativeAdManager manager = load("native-main");
        manager.showNativeAdBanner(1, Gravity.BOTTOM);
        idle(100);
        FrameLayout content = unity.findViewById(android.R.id.content);
        View first = content.getChildAt(content.getChildCount() - 1);
        // A second show removes the first banner view and adds a new one.
        manager.showNativeAdBanner(1, Gravity.BOTTOM);
        idle(100);
        assertNull(first.getParent());
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Castle Rush", text(banner, R.id.ad_headline));
        // Bottom gravity puts the banner's bottom edge on the content frame's bottom.
        assertEquals(content.getHeight(), banner.getBottom());
        assertTrue(manager.getBannerHeight() > 0);

        // The refresh timer runs on the real clock.
        for (int i = 0; i < 50 && messages().stream().filter(LOADED::equals).count() < 2; i++) {
            // At most 50 rounds of 100 ms of real sleep, each followed by an idle so the
            // main-looper work posted by the timer runs.
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(2, messages().stream().filter(LOADED::equals).count());
        // Three paid events match three times an ad was bound: two shows and one refresh.
        assertEquals(3, messages().stream().filter(message -> message.startsWith("Ads.Paid: ")).count());
        // The refresh fills the same view again instead of adding another.
        assertEquals(banner, content.getChildAt(content.getChildCount() - 1));

        manager.closeNativeAdBanner();
        idle(0);
        assertNull(banner.getParent());
        assertEquals(0, manager.getBannerHeight());
        // 1.5 s of real time with no new Loaded shows that closing stopped the refresh.
        Thread.sleep(1500);
        idle(0);
        assertEquals(2, messages().stream().filter(LOADED::equals).count());
    }
}
