/*
 * A Runnable that AdBanner.loadBannerInto posts to the UI thread. It creates the AdView, inserts
 * it into the anchor's parent and requests an ad. It reads the primary key, keywords and themes
 * that AdBanner stored earlier. It writes the new AdView back into the owner, where pauseAd and
 * resumeAd find it.
 */
package support.lib.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Set;

class AdBannerLoader implements Runnable {
    final AdBanner owner;
    final View anchorView;

    AdBannerLoader(AdBanner adBanner, View view) {
        this.owner = adBanner;
        this.anchorView = view;
    }

    @Override
    public void run() {
        // The activity may have gone between posting and running; in that case nothing is created.
        Activity activity = this.owner.activityRef == null ? null : (Activity) this.owner.activityRef.get();
        if (activity != null) {
            try {
                // The AdView is stored on the owner before it is placed, so it stays there even
                // when the parent check below fails.
                this.owner.adView = new AdView(activity);
                this.owner.adView.setAdUnitId(this.owner.primaryKey);
                this.owner.adView.setAdSize(AdSize.SMART_BANNER);
            } catch (Exception e) {
                return;
            }
            // Full width and wrapped height. The bottom rule only takes effect when the parent is a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The banner becomes a sibling of the anchor. If the anchor has no parent, nothing is
            // added or requested.
            View parent = (View) this.anchorView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).addView(this.owner.adView, layoutParams);
                // The listener is attached before loadAd so the loaded and failed callbacks can
                // fire for this request.
                this.owner.adView.setAdListener(new AdBannerListener(this.owner));
                AdRequest.Builder builder = new AdRequest.Builder();
                if (!(this.owner.primaryKeywords == null || this.owner.primaryKeywords.isEmpty())) {
                    for (String keyword : (Set<String>) this.owner.primaryKeywords) {
                        builder.addKeyword(keyword);
                    }
                }
                if (this.owner.primaryThemes != null && this.owner.primaryThemes.size() != 0) {
                    // Guarded by the same check buildThemeExtras makes, so the extras passed here
                    // are never null.
                    builder.addNetworkExtras(this.owner.buildThemeExtras(0));
                }
                try {
                    // Errors thrown while starting the request are swallowed; failures reported
                    // later arrive through AdBannerListener.
                    this.owner.adView.loadAd(builder.build());
                } catch (Exception e) {
                }
            }
        }
    }
}
