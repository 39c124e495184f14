/*
 * Places an AdMob banner next to a view of an activity, using an ad unit key, keywords and color
 * themes fetched from a remote endpoint. showBanner finds the anchor view. loadBannerInto then
 * fetches the settings on the calling thread while no primary key is stored, and posts an
 * AdBannerLoader to the UI thread, which builds the AdView from the primary fields and takes a
 * random theme from buildThemeExtras. The activity is held weakly, so each step first checks that
 * it still exists and is not finishing. AdBannerListener reports load results back through the
 * callback fields.
 */
package support.lib.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBanner {
    /**
     * Ad unit id for the banner. While it is null or empty, loadBannerInto fetches the settings
     * again on each call; once it is non-empty, the fetch is skipped.
     */
    String primaryKey = "";
    /**
     * The secondary fields are filled by fetchAdConfig for any slot other than 0, while
     * loadBannerInto only ever requests slot 0.
     */
    String secondaryKey = "";
    InterstitialAd interstitialAd = null;
    /**
     * Filled from the slot 0 settings; AdBannerLoader adds each entry to the request as a keyword.
     */
    Set primaryKeywords = null;
    ArrayList primaryThemes = null;
    Set secondaryKeywords = null;
    ArrayList secondaryThemes = null;
    boolean enabled = true;
    AdView adView = null;
    /**
     * Held weakly so the banner does not keep the activity reachable; each use reads it again and
     * gives up when it has been cleared.
     */
    WeakReference activityRef = null;
    /**
     * Run by AdBannerListener.onAdLoaded after a successful load; setOnLoadedListener sets it.
     */
    Runnable onLoadedCallback = null;
    /**
     * Run by AdBannerListener.onAdFailedToLoad when it is set.
     */
    Runnable onFailedCallback = null;
    Runnable onClickCallback = null;

    public AdBanner(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Fetches ad settings for packageName. Slot 0 fills the primary fields; any other slot fills
     * the secondary ones. The lowercased name is sent as md5("name|AEW|name"). An empty response
     * or invalid JSON leaves the fields unchanged. The call blocks the calling thread.
     */
    void fetchAdConfig(String packageName, int slot) {
        // The request blocks. fetchUrl returns an empty string on a non-200 status or an error,
        // and the check below then turns the call into a no-op.
        String response = NetUtils.fetchUrl("https://ads.example/ads.php?act=0&pkg=" + NetUtils.md5(packageName.toLowerCase() + "|AEW|" + packageName.toLowerCase()) + "&type=" + String.valueOf(slot));
        if (!response.equals("")) {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            if (json != null) {
                String key;
                Set keywords;
                ArrayList themes;
                try {
                    // A missing key throws JSONException, which jumps to the catch below, so
                    // nothing is stored.
                    key = (String) json.get("key");
                    Set keywordSet = new HashSet();
                    if (json.has("keywords")) {
                        // keywords are read up to the first entry that is not a string
                        int index = 0;
                        // A JSON null or a number ends the loop early and drops every later entry;
                        // for example ["a", 5, "b"] yields only a.
                        for (JSONArray keywordArray = json.getJSONArray("keywords"); keywordArray != null && index < keywordArray.length() && keywordArray.get(index) != null && keywordArray.get(index).getClass().getName().toLowerCase().contains("string"); index++) {
                            keywordSet.add((String) keywordArray.get(index));
                        }
                    }
                    ArrayList themeList = new ArrayList();
                    if (json.has("themes")) {
                        int index = 0;
                        JSONArray themeArray = json.getJSONArray("themes");
                        // getJSONObject throws JSONException for an entry that is not an object.
                        // That discards the whole response, key included.
                        while (themeArray != null && index < themeArray.length() && themeArray.getJSONObject(index) != null) {
                            JSONObject theme = themeArray.getJSONObject(index);
                            // A theme that lacks any of the five colors, or holds a non-string
                            // color, is skipped, and the loop goes on to the next entry.
                            if (theme.has("color_bg_top") && theme.has("color_bg") && theme.has("color_link") && theme.has("color_text") && theme.has("color_url")) {
                                if (theme.get("color_bg_top") != null && theme.get("color_bg_top").getClass().getName().toLowerCase().contains("string")) {
                                    if (theme.get("color_bg") != null && theme.get("color_bg").getClass().getName().toLowerCase().contains("string")) {
                                        if (theme.get("color_link") != null && theme.get("color_link").getClass().getName().toLowerCase().contains("string")) {
                                            if (theme.get("color_text") != null && theme.get("color_text").getClass().getName().toLowerCase().contains("string")) {
                                                if (theme.get("color_url") != null && theme.get("color_url").getClass().getName().toLowerCase().contains("string")) {
                                                    themeList.add(new AdTheme((String) theme.get("color_bg_top"), (String) theme.get("color_bg"), (String) theme.get("color_link"), (String) theme.get("color_text"), (String) theme.get("color_url")));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            index++;
                        }
                    }
                    keywords = keywordSet;
                    themes = themeList;
                } catch (JSONException e) {
                    // Any parse error also nulls key, so the check below leaves both slots
                    // untouched.
                    keywords = null;
                    themes = null;
                    key = null;
                }
                // Keywords and themes are replaced together with the key. When the response lacks
                // them, they become empty collections.
                if (key != null) {
                    if (slot == 0) {
                        this.primaryKey = key;
                        this.primaryKeywords = keywords;
                        this.primaryThemes = themes;
                    } else {
                        this.secondaryKey = key;
                        this.secondaryKeywords = keywords;
                        this.secondaryThemes = themes;
                    }
                }
            }
        }
    }

    public AdBanner setOnLoadedListener(Runnable runnable) {
        this.onLoadedCallback = runnable;
        return this;
    }

    /**
     * Both calls do nothing until AdBannerLoader has created the AdView.
     */
    public void pauseAd() {
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    public void resumeAd() {
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * The banner is added to the parent of the view with that id, not to the view itself.
     */
    public void showBanner(int viewId) {
        findAndLoadBanner(viewId);
    }

    /**
     * Returns silently when the activity is gone or finishing, or when no view has that id.
     */
    void findAndLoadBanner(int viewId) {
        Activity activity = this.activityRef == null ? null : (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            View anchor;
            try {
                anchor = activity.findViewById(viewId);
                if (anchor == null) {
                    return;
                }
            } catch (NullPointerException e) {
                return;
            }
            loadBannerInto(anchor);
        }
    }

    void loadBannerInto(View view) {
        Activity activity = this.activityRef == null ? null : (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing() && view != null) {
            // Only slot 0 is fetched here. The fetch runs on the calling thread, so a call from
            // the UI thread blocks that thread for the whole request.
            if (this.primaryKey == null || this.primaryKey.equals("")) {
                fetchAdConfig(activity.getPackageName(), 0);
            }
            // Checked again because the fetch may have failed and left the key empty; in that case
            // no banner is created.
            if (this.primaryKey != null && !this.primaryKey.equals("")) {
                activity.runOnUiThread(new AdBannerLoader(this, view));
            }
        }
    }

    /**
     * i selects the list: 0 for the primary themes, anything else for the secondary ones. The
     * result is null when that list is null or empty; otherwise it is AdMob extras holding the
     * five colors of one theme.
     */
    NetworkExtras buildThemeExtras(int i) {
        ArrayList arrayList;
        NetworkExtras extras;
        if (i == 0) {
            arrayList = this.primaryThemes;
        } else {
            arrayList = this.secondaryThemes;
        }
        if (arrayList == null || arrayList.size() == 0) {
            extras = null;
        } else {
            // pick one of the loaded themes at random
            i = RandomUtil.getInstance().nextInt(0, arrayList.size() - 1);
            Bundle bundle = new Bundle();
            bundle.putString("color_bg_top", ((AdTheme) arrayList.get(i)).topBackgroundColor);
            bundle.putString("color_bg", ((AdTheme) arrayList.get(i)).backgroundColor);
            bundle.putString("color_link", ((AdTheme) arrayList.get(i)).linkColor);
            bundle.putString("color_text", ((AdTheme) arrayList.get(i)).textColor);
            bundle.putString("color_url", ((AdTheme) arrayList.get(i)).urlColor);
            Log.i("Ads", "set theme " + ((AdTheme) arrayList.get(i)).topBackgroundColor + " " + ((AdTheme) arrayList.get(i)).backgroundColor);
            extras = new AdMobExtras(bundle);
        }
        return extras;
    }

    public void destroy() {
    }
}
