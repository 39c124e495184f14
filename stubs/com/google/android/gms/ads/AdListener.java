// Stand-in for Google Play Services' AdListener (ad stand-in, no ad).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
