/*
 * Wraps each activity's own layout in the shared activity_basic frame. Unless the user has
 * premium, it also starts loading an ad banner into that frame on a daemon thread. setContentView
 * goes through the static setBasicContent, which any other Activity can call as well. The banner
 * it returns is kept so that onPause and onResume can forward to pauseAd and resumeAd. The premium
 * flag is read only when setContentView runs, so enablePremium has to come before it.
 */
package support.lib.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beldazo.chatheads.R;

/**
 * Activity whose layout is put into basic_content of layout activity_basic. Unless enablePremium
 * was called first, an ad banner is loaded below it.
 */
public class CoreActivity extends Activity {
    /**
     * Changing this after setContentView has no effect on a banner that is already loading.
     */
    private boolean premium = false;
    /**
     * Stays null before setContentView or when premium; the lifecycle callbacks check for that.
     */
    private AdBanner banner = null;

    /**
     * For a user with premium access; call before setContentView: no ad banner is shown.
     */
    public void enablePremium() {
        this.premium = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        this.banner = setBasicContent(this, layoutResID, this.premium);
    }

    /**
     * Puts the layout into basic_content of layout activity_basic. Unless adFree, an ad banner is
     * loaded below it and returned; else null.
     */
    public static AdBanner setBasicContent(Activity activity, int layoutResID, boolean adFree) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, because the frame itself becomes the window content below.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_basic, null);
        // attachToRoot true adds the activity's layout straight into the basic_content container.
        inflater.inflate(layoutResID, (ViewGroup) root.findViewById(ViewIds.basic_content), true);
        activity.setContentView(root);
        if (adFree) {
            return null;
        }
        AdBanner banner = new AdBanner(activity);
        // AdBanner fetches its settings over the network, so it is loaded on a worker thread.
        Thread loader = new Thread(new BannerLoader(banner));
        // Marked daemon, so this thread alone does not keep the VM running.
        loader.setDaemon(true);
        loader.start();
        // Returned at once, before loading ends, so callers may hold a banner that is still
        // loading.
        return banner;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.banner != null) {
            this.banner.pauseAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.banner != null) {
            this.banner.resumeAd();
        }
    }

    static class BannerLoader implements Runnable {
        final AdBanner banner;

        BannerLoader(AdBanner banner) {
            this.banner = banner;
        }

        @Override
        public void run() {
            // Runs off the main thread and targets the basic_ad view inside the frame.
            this.banner.showBanner(R.id.basic_ad);
        }
    }
}
