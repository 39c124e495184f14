// Stand-in for Google Play Services' AdRequest (ad stand-in, no ad).
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        /**
         * Keywords and network extras are ignored; the library's Builder keeps them in the
         * request.
         */
        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addNetworkExtras(NetworkExtras extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
