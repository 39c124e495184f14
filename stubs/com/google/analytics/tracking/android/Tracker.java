// Stand-in for Google Analytics v3's Tracker: keeps the fields set, sends nothing anywhere.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<String, String>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    /**
     * Drops the hit; the library's Tracker dispatches it to Google Analytics.
     */
    public void send(Map<String, String> hit) {
    }
}
