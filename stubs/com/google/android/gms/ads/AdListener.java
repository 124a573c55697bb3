// Stand-in for the Google Mobile Ads SDK (stubs/), with only the members this plug-in calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}
    public void onAdFailedToLoad(LoadAdError adError) {}
}
