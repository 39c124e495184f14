/*
 * Forwards AdMob load results to the callbacks of an AdBanner. The AdBanner is held through a weak
 * reference, so the listener does not keep it reachable. If the AdBanner has been collected, or
 * the callback is unset, the event only reaches the base class.
 */
package support.lib.core;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

class AdBannerListener extends AdListener {
    private WeakReference ownerRef = null;

    public AdBannerListener(AdBanner adBanner) {
        this.ownerRef = new WeakReference(adBanner);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdBanner adBanner = (AdBanner) this.ownerRef.get();
        if (adBanner != null && adBanner.onFailedCallback != null) {
            adBanner.onFailedCallback.run();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdBanner adBanner = (AdBanner) this.ownerRef.get();
        if (adBanner != null && adBanner.onLoadedCallback != null) {
            adBanner.onLoadedCallback.run();
        }
    }
}
