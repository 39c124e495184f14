// Stand-in for Google Play Services' InterstitialAd (ad stand-in, no ad).
package com.google.android.gms.ads;

/**
 * Empty, unlike the library's class, which loads and shows full-screen ads.
 */
public final class InterstitialAd {
}
