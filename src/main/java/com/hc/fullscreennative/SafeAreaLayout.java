/*
 * Turns window insets into padding on a FrameLayout. On each inset pass, for every enabled edge,
 * it adds the larger of the system-bar inset and the display-cutout safe inset, with the keyboard
 * optionally included at the bottom, to the padding captured on the first pass. Each setter
 * changes one option and requests a new pass, and attaching to a window also requests one.
 */
package com.hc.fullscreennative;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies system bars / display cutout / IME insets as padding,
 * keeping the view's existing padding as a base.
 */
public class SafeAreaLayout extends FrameLayout {

    private boolean padStart = true;
    private boolean padTop = true;
    private boolean padEnd = true;
    private boolean padBottom = true;

    private boolean includeIme = false;   // also pad for keyboard, off by default
    private boolean consumeInsets = false;

    // captured "base" paddings; insets are added on top of these
    private int basePaddingStart, basePaddingTop, basePaddingEnd, basePaddingBottom;
    private boolean baseCaptured = false;

    public SafeAreaLayout(Context context) { super(context); init(); }
    public SafeAreaLayout(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public SafeAreaLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    /**
     * Capturing only once means repeated passes add insets to the original padding instead of
     * stacking them on padding already applied. Padding set later by other code is not picked up.
     */
    private void captureBasePaddingIfNeeded() {
        if (!baseCaptured) {
            basePaddingStart  = ViewCompat.getPaddingStart(this);
            basePaddingTop    = getPaddingTop();
            basePaddingEnd    = ViewCompat.getPaddingEnd(this);
            basePaddingBottom = getPaddingBottom();
            baseCaptured = true;
        }
    }

    private void init() {
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            captureBasePaddingIfNeeded();

            // system bars (status/nav)
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // display cutout if available
            Insets cutout = Insets.NONE;
            DisplayCutoutCompat dc = insets.getDisplayCutout();
            if (dc != null) {
                cutout = Insets.of(
                        dc.getSafeInsetLeft(),
                        dc.getSafeInsetTop(),
                        dc.getSafeInsetRight(),
                        dc.getSafeInsetBottom()
                );
            }

            // optional IME
            Insets ime = includeIme ? insets.getInsets(WindowInsetsCompat.Type.ime()) : Insets.NONE;

            // Takes the larger value so an edge covered by both isn't padded twice. For example, a
            // status bar of 24 and a cutout top of 80 give 80.
            int add_left   = Math.max(bars.left,  cutout.left);
            int add_top    = Math.max(bars.top,   cutout.top);
            int add_right  = Math.max(bars.right, cutout.right);
            int add_bottom = Math.max(bars.bottom, cutout.bottom);

            if (includeIme) {
                // The keyboard only affects the bottom edge: a navigation bar of 48 and an IME of
                // 300 give 300.
                add_bottom = Math.max(add_bottom, ime.bottom);
            }

            // Start and end are the right and left sides in a right-to-left layout.
            boolean rtl = ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL;
            ViewCompat.setPaddingRelative(
                    v,
                    basePaddingStart  + (padStart  ? (rtl ? add_right : add_left) : 0),
                    basePaddingTop    + (padTop    ? add_top    : 0),
                    basePaddingEnd    + (padEnd    ? (rtl ? add_left : add_right) : 0),
                    basePaddingBottom + (padBottom ? add_bottom : 0)
            );

            // When consuming, child views receive no insets; otherwise they receive the same
            // insets unchanged.
            return consumeInsets ? WindowInsetsCompat.CONSUMED : insets;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asking again on attach makes sure padding is applied even if insets were dispatched
        // before the view joined the window.
        ViewCompat.requestApplyInsets(this);
    }

    // --- Public API ---
    public void setPadEdges(boolean start, boolean top, boolean end, boolean bottom) {
        // Changes take effect on the next inset pass, which is requested here.
        padStart = start; padTop = top; padEnd = end; padBottom = bottom;
        ViewCompat.requestApplyInsets(this);
    }

    public void setIncludeIme(boolean include) {
        includeIme = include;
        ViewCompat.requestApplyInsets(this);
    }

    public void setConsumeInsets(boolean consume) {
        consumeInsets = consume;
        ViewCompat.requestApplyInsets(this);
    }
}
