/*
 * Wraps one SharedPreferences file with fixed defaults and tolerant number reads. Each getInstance
 * call makes a new wrapper over the default file or a named private file. A number getter falls
 * back to the raw getAll map when the stored type differs. Lists round-trip as JSON array strings.
 * put writes one key per call and applies it, returning before the disk write completes.
 */
package support.lib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Typed access to the app's default SharedPreferences (or a named file). Missing keys read as
 * false, 0 or ""; put stores each value by its runtime type and returns this for chaining.
 */
public class sp {
    private final SharedPreferences prefs;

    /**
     * Private, so instances come only from the getInstance methods.
     */
    private sp(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static sp getInstance(Context context) {
        return new sp(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static sp getInstance(Context context, String name) {
        return new sp(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return this.prefs.getString(key, "");
    }

    /**
     * Numbers are read whatever number type they were stored as (a colour put as int is read by
     * getLong, a Long.MAX_VALUE marker by getInt as its low 32 bits).
     */
    private Number getNumber(String key) {
        Object value = this.prefs.getAll().get(key);
        // A missing key, or a value that is not a number such as a string, reads as 0.
        return value instanceof Number ? (Number) value : Integer.valueOf(0);
    }

    public int getInt(String key) {
        try {
            // The typed getter throws ClassCastException when the key holds another type; the
            // catch then converts the raw number.
            return this.prefs.getInt(key, 0);
        } catch (ClassCastException e) {
            return getNumber(key).intValue();
        }
    }

    public long getLong(String key) {
        try {
            return this.prefs.getLong(key, 0L);
        } catch (ClassCastException e) {
            // Example: an int 7 stored by put fails the typed read and comes back here as 7L.
            return getNumber(key).longValue();
        }
    }

    public float getFloat(String key) {
        try {
            return this.prefs.getFloat(key, 0f);
        } catch (ClassCastException e) {
            // A long value converts through floatValue, which can round large numbers.
            return getNumber(key).floatValue();
        }
    }

    public boolean isLong(String key) {
        // Tells a key stored as long from one stored as int, which getInt and getLong cannot,
        // since both convert.
        return this.prefs.getAll().get(key) instanceof Long;
    }

    /**
     * Lists are kept as a JSON array of strings; a missing or unreadable one gives an empty list.
     */
    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // A missing key reads as the text [], and so as an empty list.
            JSONArray array = new JSONArray(this.prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
        } catch (ClassCastException e) {
        }
        // If an element fails partway, the list still holds the entries read before it.
        return list;
    }

    public Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public sp put(String key, Object value) {
        // Each call opens and applies its own editor, so chained puts are separate writes.
        SharedPreferences.Editor editor = this.prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof ArrayList) {
            // Example: a list holding a and b is stored as the string ["a","b"], which
            // getStringList reads back.
            editor.putString(key, new JSONArray((ArrayList) value).toString());
        } else {
            // Any other type is stored through toString; null is stored as a null string, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the value.
        editor.apply();
        return this;
    }

    public void remove(String key) {
        this.prefs.edit().remove(key).apply();
    }
}
