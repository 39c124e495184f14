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
    private boolean premium = false;
    private AdBanner banner = null;

    /**
     * For a user with premium access; call before setContentView: no ad banner is shown.
     */
    public void enablePremium() {
        this.premium = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_basic, null);
        inflater.inflate(layoutResID, (ViewGroup) root.findViewById(ViewIds.basic_content), true);
        super.setContentView(root);
        if (!this.premium) {
            this.banner = new AdBanner(this);
            // AdBanner fetches its settings over the network, so it is loaded on a worker thread.
            Thread loader = new Thread(new BannerLoader(this.banner));
            loader.setDaemon(true);
            loader.start();
        }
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
            this.banner.showBanner(R.id.basic_ad);
        }
    }
}
