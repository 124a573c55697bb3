package com.hc.fullscreennative;

/** Two ads, each of the manager that loaded its unit; closing closes both. */
public class DoubleNativeAdActivity extends NativeAdActivity {
    public static final String AdId1StringExtra = "AdId1StringExtra";
    public static final String AdId2StringExtra = "AdId2StringExtra";

    @Override
    protected int layoutId() { return R.layout.fullscreen_native_double; }

    @Override
    protected int[] adViewIds() { return new int[] {R.id.ad_1, R.id.ad_2}; }

    @Override
    protected String[] adIds() {
        return new String[] {getIntent().getStringExtra(AdId1StringExtra), getIntent().getStringExtra(AdId2StringExtra)};
    }
}
