package com.hc.fullscreennative;

/** The paid event that NativeAdManager sends to Unity as JSON. */
public class ImpressionData {
    public String AdFormat;
    public String AdUnitIdentifier;
    public String CountryCode;
    public String NetworkName;
    public String Placement;
    public float Revenue;
}
