/*
 * Checks how SafeAreaLayout handles insets by dispatching one fixed WindowInsets: system bars 24
 * top and 48 bottom, the IME 300 bottom, and a cutout 10 left and 80 top. Padding is compared as a
 * single string, so a failure shows all four edges at once.
 */
package com.hc.fullscreennative;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaLayoutTest {
    private final SafeAreaLayout layout = new SafeAreaLayout(RuntimeEnvironment.getApplication());
    private final WindowInsets insets = new WindowInsets.Builder()
            .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48))
            .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300))
            .setDisplayCutout(new DisplayCutout(Insets.of(10, 80, 0, 0), null, null, null, null))
            .build();

    private void assertPadding(int left, int top, int right, int bottom) {
        layout.dispatchApplyWindowInsets(insets);
        assertEquals(left + "," + top + "," + right + "," + bottom, layout.getPaddingLeft() + "," + layout.getPaddingTop()
                + "," + layout.getPaddingRight() + "," + layout.getPaddingBottom());
    }

    @Test
    public void padsEachEdgeByLargerOfBarAndCutoutOverOwnPadding() {
        layout.setPadding(5, 5, 5, 5);
        // Each edge is its own 5 plus the larger inset: left 5+10=15, top 5+max(24,80)=85, right
        // 5+0, bottom 5+48=53.
        assertPadding(15, 85, 5, 53);
        layout.setIncludeIme(true);
        // With the IME included, the bottom becomes 5+300=305, since 300 exceeds the bar's 48.
        assertPadding(15, 85, 5, 305);
        layout.setPadEdges(false, true, true, false);
        // Edges turned off keep only their own 5; top still gets 85, and right has no inset.
        assertPadding(5, 85, 5, 5);
    }

    @Test
    public void rightToLeftPadsTheSideThatEachInsetCovers() {
        // Without this application flag, the RTL layout direction would have no effect.
        layout.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        layout.setPadding(5, 5, 5, 5);
        // The numbers are the same as for left to right, because each inset is tied to a physical
        // side.
        assertPadding(15, 85, 5, 53);
    }

    @Test
    public void consumedInsetsDoNotReachChildren() {
        int[] dispatched = {0};
        View child = new View(layout.getContext());
        child.setOnApplyWindowInsetsListener((v, childInsets) -> {
            dispatched[0]++;
            return childInsets;
        });
        layout.addView(child);
        layout.dispatchApplyWindowInsets(insets);
        layout.setConsumeInsets(true);
        layout.dispatchApplyWindowInsets(insets);
        // Only the first dispatch reaches the child; once consuming is on, the child gets nothing.
        assertEquals(1, dispatched[0]);
    }
}
