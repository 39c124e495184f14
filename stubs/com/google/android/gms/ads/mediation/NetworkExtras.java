// Stand-in for Google Play Services' NetworkExtras (ad stand-in, no ad).
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
