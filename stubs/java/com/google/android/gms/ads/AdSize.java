package com.google.android.gms.ads;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): a banner's size.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
