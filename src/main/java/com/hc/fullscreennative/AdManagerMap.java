package com.hc.fullscreennative;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The managers that hold a loaded ad, by ad unit id, so the ad activities, which get only ad ids
 * in their intent, find the manager and its nativeAd.
 */
public class AdManagerMap {
    private static final AdManagerMap instance = new AdManagerMap();
    private final Map<String, NativeAdManager> managers = new ConcurrentHashMap<>();

    public static AdManagerMap getInstance() { return instance; }

    public void addManager(NativeAdManager manager) { managers.put(manager.adId, manager); }

    public void removeManager(NativeAdManager manager) { managers.remove(manager.adId, manager); }

    public NativeAdManager getManager(String adId) { return managers.get(adId); }
}
