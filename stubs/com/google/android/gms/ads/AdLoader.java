// Stand-in for the Google Mobile Ads SDK (stubs/), with only the members this plug-in calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** Serves the ads of inventory.txt, beside this file: a line an ad unit, an empty field a missing asset. */
public class AdLoader {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
    private AdListener adListener;

    private AdLoader(String adUnitId) { this.adUnitId = adUnitId; }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String adUnitId) { loader = new AdLoader(adUnitId); }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.onNativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() { return loader; }
    }

    /** Answers on the main thread with a new ad, or with "No fill" for a unit not in the inventory. */
    public void loadAd(AdRequest request) {
        String[] fields = find(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fields == null) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill"));
                return;
            }
            AdapterResponseInfo adapter = fields[5].isEmpty() ? null : new AdapterResponseInfo(fields[5]);
            onNativeAdLoadedListener.onNativeAdLoaded(new NativeAd(asset(fields[1]), asset(fields[2]), asset(fields[3]),
                    new AdValue(Long.parseLong(fields[4])), new ResponseInfo(adapter), adListener));
        });
    }

    private static String asset(String field) { return field.isEmpty() ? null : field; }

    /** Fields: ad unit, headline, body, call to action, paid value in micros, ad source name. */
    private static String[] find(String adUnitId) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AdLoader.class.getResourceAsStream("inventory.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split("\\|", -1);
                if (fields[0].equals(adUnitId)) return fields;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }
}
