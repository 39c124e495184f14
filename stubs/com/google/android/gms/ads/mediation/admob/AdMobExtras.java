// Stand-in for Google Play Services' AdMobExtras (ad stand-in, no ad).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdMobExtras implements NetworkExtras {
    /**
     * The bundle is ignored.
     */
    public AdMobExtras(Bundle extras) {
    }
}
