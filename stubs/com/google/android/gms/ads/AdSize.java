// Stand-in for Google Play Services' AdSize (ad stand-in, no ad).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
