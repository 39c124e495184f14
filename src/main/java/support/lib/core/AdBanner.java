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

/**
 * Loads a banner ad for an activity. The activity is held weakly so the banner does not keep it
 * alive, and every use checks that it still exists and is not finishing.
 */
public class AdBanner {
    String primaryKey = "";
    String secondaryKey = "";
    InterstitialAd interstitialAd = null;
    Set primaryKeywords = null;
    ArrayList primaryThemes = null;
    Set secondaryKeywords = null;
    ArrayList secondaryThemes = null;
    boolean enabled = true;
    AdView adView = null;
    WeakReference activityRef = null;
    Runnable onLoadedCallback = null;
    Runnable onFailedCallback = null;
    Runnable onClickCallback = null;

    public AdBanner(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Fetches ad settings for package str. i == 0 fills the primary fields; any other value fills
     * the secondary ones. The lowercased name is sent as md5("name|AEW|name"). An empty response
     * or invalid JSON leaves the fields unchanged. The call blocks the calling thread.
     */
    void fetchAdConfig(String str, int i) {
        String response = NetUtils.fetchUrl("https://ads.example/ads.php?act=0&pkg=" + NetUtils.md5(str.toLowerCase() + "|AEW|" + str.toLowerCase()) + "&type=" + String.valueOf(i));
        if (!response.equals("")) {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                jSONObject = null;
            }
            if (jSONObject != null) {
                String key;
                Set set;
                ArrayList arrayList;
                // Key, keywords and themes are read inside one try. Any JSONException, including a
                // missing "key", drops the whole response and keeps the old values.
                try {
                    key = (String) jSONObject.get("key");
                    Set hashSet = new HashSet();
                    if (jSONObject.has("keywords")) {
                        // keywords are read up to the first entry that is not a string
                        int index = 0;
                        for (JSONArray jSONArray = jSONObject.getJSONArray("keywords"); jSONArray != null && index < jSONArray.length() && jSONArray.get(index) != null && jSONArray.get(index).getClass().getName().toLowerCase().contains("string"); index++) {
                            hashSet.add((String) jSONArray.get(index));
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    if (jSONObject.has("themes")) {
                        int index = 0;
                        JSONArray jSONArray2 = jSONObject.getJSONArray("themes");
                        // getJSONObject throws when an entry is not an object, which discards the
                        // whole response through the catch below. A theme is kept only when all
                        // five colours are present as strings. Other themes are skipped and the
                        // loop goes on.
                        while (jSONArray2 != null && index < jSONArray2.length() && jSONArray2.getJSONObject(index) != null) {
                            JSONObject jSONObject2 = jSONArray2.getJSONObject(index);
                            if (jSONObject2.has("color_bg_top") && jSONObject2.has("color_bg") && jSONObject2.has("color_link") && jSONObject2.has("color_text") && jSONObject2.has("color_url")) {
                                if (jSONObject2.get("color_bg_top") != null && jSONObject2.get("color_bg_top").getClass().getName().toLowerCase().contains("string")) {
                                    if (jSONObject2.get("color_bg") != null && jSONObject2.get("color_bg").getClass().getName().toLowerCase().contains("string")) {
                                        if (jSONObject2.get("color_link") != null && jSONObject2.get("color_link").getClass().getName().toLowerCase().contains("string")) {
                                            if (jSONObject2.get("color_text") != null && jSONObject2.get("color_text").getClass().getName().toLowerCase().contains("string")) {
                                                if (jSONObject2.get("color_url") != null && jSONObject2.get("color_url").getClass().getName().toLowerCase().contains("string")) {
                                                    arrayList2.add(new AdTheme((String) jSONObject2.get("color_bg_top"), (String) jSONObject2.get("color_bg"), (String) jSONObject2.get("color_link"), (String) jSONObject2.get("color_text"), (String) jSONObject2.get("color_url")));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            index++;
                        }
                    }
                    set = hashSet;
                    arrayList = arrayList2;
                } catch (JSONException e2) {
                    set = null;
                    arrayList = null;
                    key = null;
                }
                // key is null only after a JSONException, so a parsed response always replaces all
                // three fields of its slot.
                if (key != null) {
                    if (i == 0) {
                        this.primaryKey = key;
                        this.primaryKeywords = set;
                        this.primaryThemes = arrayList;
                    } else {
                        this.secondaryKey = key;
                        this.secondaryKeywords = set;
                        this.secondaryThemes = arrayList;
                    }
                }
            }
        }
    }

    public AdBanner setOnLoadedListener(Runnable runnable) {
        this.onLoadedCallback = runnable;
        return this;
    }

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
     * i is a view id. The banner is added to the parent of that view, not to the view itself.
     */
    public void showBanner(int i) {
        findAndLoadBanner(i);
    }

    void findAndLoadBanner(int i) {
        Activity activity = this.activityRef == null ? null : (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            View findViewById;
            try {
                findViewById = activity.findViewById(i);
                if (findViewById == null) {
                    return;
                }
            } catch (NullPointerException e) {
                return;
            }
            loadBannerInto(findViewById);
        }
    }

    void loadBannerInto(View view) {
        Activity activity = this.activityRef == null ? null : (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing() && view != null) {
            // Settings are fetched lazily on show, and fetched again on every show while the
            // primary key stays empty. The AdView itself is built on the UI thread.
            if (this.primaryKey == null || this.primaryKey.equals("")) {
                fetchAdConfig(activity.getPackageName(), 0);
            }
            if (this.primaryKey != null && !this.primaryKey.equals("")) {
                activity.runOnUiThread(new AdBannerLoader(this, view));
            }
        }
    }

    NetworkExtras buildThemeExtras(int i) {
        ArrayList arrayList;
        NetworkExtras extras;
        if (i == 0) {
            arrayList = this.primaryThemes;
        } else {
            arrayList = this.secondaryThemes;
        }
        // Returns null when the slot has no themes.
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
