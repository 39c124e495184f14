/*
 * Holds one profile's per-contact settings and stores them as a single JSON string in the sp
 * preference store, under the key AppUtils derives from the profile id. load builds an instance
 * from that string, save writes every field back under the same key, and the two timestamp helpers
 * run that load, change, save cycle for the SMS timestamp alone. The contact picture is kept apart
 * as a PNG in the app's files directory, named by that same key, and hasBitmap records whether one
 * was written. Instances come only from load, which sets the key and context that save and the
 * bitmap methods depend on.
 */
package com.beldazo.chatheads.actions;

import android.content.Context;
import android.graphics.Bitmap;

import com.beldazo.WWA.Access;
import com.beldazo.chatheads.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import support.lib.core.BitmapUtils;
import support.lib.core.PremiumPackage;
import support.lib.core.RequestCodes;
import support.lib.core.sp;

public class ContactSettings
{
    /**
     * Short JSON key names inside the stored string; renaming one means values saved under the old
     * name are no longer found on load.
     */
    private static String KEY_INLINE = "ina";
    private static String KEY_HAS_BITMAP = "opic";
    private static String KEY_HAS_BUBBLE_COLOR_OUT = "coc";
    private static String KEY_HAS_BUBBLE_COLOR_IN = "cic";
    private static String KEY_BUBBLE_COLOR_OUT = "oc";
    private static String KEY_BUBBLE_COLOR_IN = "ic";
    private static String KEY_SOUND_URI = "nsuri";
    private static String KEY_VIBRATION_PATTERN = "vibpat";
    private static String KEY_LED_COLOR = "ledc";
    private static String KEY_SMS_TIMESTAMP = "lsms";
    private static String KEY_IMAGE_HASH = "cacheimghash";
    private static String KEY_PREDEFINED_RESPONSES = "wearpredefresp";

    /**
     * Set only by load, since the private constructor leaves load as the only way to obtain an
     * instance; save and the bitmap methods all depend on both.
     */
    private String cacheKey = "";
    private Context context = null;

    /**
     * These defaults remain when nothing is saved, or for any field not yet reached when parsing
     * stops early.
     */
    public boolean inline = false;
    public boolean hasBitmap = false;
    public boolean hasBubbleColorOut = false;
    public boolean hasBubbleColorIn = false;
    public int bubbleColorOut = 0;
    public int bubbleColorIn = 0;
    public String soundUri = "";
    public String vibrationPattern = "";
    public int ledColor = 0;
    public long smsTimestamp = 0;
    public String imageHash = "";

    /**
     * Untyped list of strings; save copies each element into a JSON array, and load fills it only
     * from a JSON array under KEY_PREDEFINED_RESPONSES.
     */
    public ArrayList predefinedResponses = new ArrayList();

    private ContactSettings()
    {
    }

    public static ContactSettings load(Context context, String profileId)
    {
        String cacheKey = AppUtils.getPrefsKey(profileId);

        ContactSettings instance = new ContactSettings();
        instance.cacheKey = cacheKey;
        // Stores the application context rather than the caller's for the later prefs and file
        // calls.
        instance.context = context.getApplicationContext();
        String profilePrefsJsonText = sp.getInstance(context).getString(cacheKey);

        if(profilePrefsJsonText.equals(""))
        {
            // none saved. we keep it default values.
        }
        else
        {
            try
            {
                JSONObject jsonPrefs = new JSONObject(profilePrefsJsonText);

                // These six keys are read with get methods, which throw JSONException when a key
                // is absent; the outer catch then returns the instance with the fields read so
                // far, e.g. a missing KEY_HAS_BUBBLE_COLOR_IN leaves inline and hasBitmap loaded
                // but both colors at 0.
                instance.inline = jsonPrefs.getBoolean(KEY_INLINE);
                instance.hasBitmap = jsonPrefs.getBoolean(KEY_HAS_BITMAP);
                instance.hasBubbleColorIn = jsonPrefs.getBoolean(KEY_HAS_BUBBLE_COLOR_IN);
                instance.hasBubbleColorOut = jsonPrefs.getBoolean(KEY_HAS_BUBBLE_COLOR_OUT);
                instance.bubbleColorIn = jsonPrefs.getInt(KEY_BUBBLE_COLOR_IN);
                instance.bubbleColorOut = jsonPrefs.getInt(KEY_BUBBLE_COLOR_OUT);

                // The remaining keys are optional and checked with has, so a stored string without
                // them still loads; save always writes all of them.
                if(jsonPrefs.has(KEY_SOUND_URI))
                {
                    instance.soundUri = jsonPrefs.getString(KEY_SOUND_URI);
                }
                if(jsonPrefs.has(KEY_VIBRATION_PATTERN))
                {
                    instance.vibrationPattern = jsonPrefs.getString(KEY_VIBRATION_PATTERN);
                }
                if(jsonPrefs.has(KEY_LED_COLOR))
                {
                    instance.ledColor = jsonPrefs.getInt(KEY_LED_COLOR);
                }
                if(jsonPrefs.has(KEY_SMS_TIMESTAMP))
                {
                    instance.smsTimestamp = jsonPrefs.getLong(KEY_SMS_TIMESTAMP);
                }
                if(jsonPrefs.has(KEY_IMAGE_HASH))
                {
                    instance.imageHash = jsonPrefs.getString(KEY_IMAGE_HASH);
                }

                if(jsonPrefs.has(KEY_PREDEFINED_RESPONSES))
                {
                    JSONArray predefJsonArr = jsonPrefs.getJSONArray(KEY_PREDEFINED_RESPONSES);
                    // Any exception from the access call or the array reads is swallowed here, so
                    // predefinedResponses keeps whatever was added before the throw, possibly
                    // nothing, while the other fields stay loaded.
                    try
                    {
                        // the responses are only loaded if the access check passes
                        Access.initWithAppContext(context, RequestCodes.ACCESS, PremiumPackage.PKG_CHATHEADS_PREM.ordinal());
                        for(int i = 0; i<predefJsonArr.length(); i++) {
                            instance.predefinedResponses.add(predefJsonArr.getString(i));
                        }
                    }
                    catch(Exception e) {}
                }
            }
            catch (JSONException e)
            {
                // A parse failure is only logged; the caller still receives an instance.
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Parses the whole stored JSON to read one field; returns 0 when nothing is saved for the
     * profile.
     */
    public static long loadTimestamp(Context context, String profileId)
    {
        return load(context, profileId).smsTimestamp;
    }

    /**
     * Rewrites the whole settings JSON, not just the timestamp, because save serializes every
     * field of the freshly loaded instance.
     */
    public static void saveTimestamp(Context context, String profileId, long timestamp)
    {
        ContactSettings s = load(context, profileId);
        s.smsTimestamp = timestamp;
        s.save();
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    /**
     * Replaces the stored string as a whole with this instance's current values, so callers should
     * start from load to keep the existing settings.
     */
    public void save()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put(KEY_INLINE, inline);
            json.put(KEY_HAS_BITMAP, hasBitmap);
            json.put(KEY_HAS_BUBBLE_COLOR_IN, hasBubbleColorIn);
            json.put(KEY_HAS_BUBBLE_COLOR_OUT, hasBubbleColorOut);
            json.put(KEY_BUBBLE_COLOR_IN, bubbleColorIn);
            json.put(KEY_BUBBLE_COLOR_OUT, bubbleColorOut);
            json.put(KEY_SOUND_URI, soundUri);
            json.put(KEY_VIBRATION_PATTERN, vibrationPattern);
            json.put(KEY_LED_COLOR, ledColor);
            json.put(KEY_SMS_TIMESTAMP, smsTimestamp);
            json.put(KEY_IMAGE_HASH, imageHash);
            JSONArray jsonArr = new JSONArray();
            for(int i = 0; i<predefinedResponses.size(); i++) {
                jsonArr.put(predefinedResponses.get(i));
            }
            json.put(KEY_PREDEFINED_RESPONSES, jsonArr);
            sp.getInstance(context).put(cacheKey, json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the same path getBitmapFile returns. The stream is opened before the null check,
     * so a null bitmap creates or truncates the file to empty and returns with hasBitmap and the
     * prefs unchanged.
     */
    public void saveBitmap(Bitmap bmp)
    {
        File bitmapFile = new File(context.getFilesDir(), cacheKey);
        try
        {
            FileOutputStream out = new FileOutputStream(bitmapFile);
            if(bmp == null)
            {
                out.close();
                return;
            }
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Only a written file counts as the contact's picture.
            hasBitmap = true;
            save();
        }
        catch (FileNotFoundException e)
        {
            // On a file or write error the exception is only logged, and hasBitmap is neither set
            // nor saved.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag and saves it even when no file exists; File.delete then just returns false.
     */
    public void deleteBitmap()
    {
        hasBitmap = false;
        getBitmapFile().delete();
        save();
    }

    public File getBitmapFile() {
        return new File(context.getFilesDir(), cacheKey);
    }

    public Bitmap getScaledBitmap()
    {
        // The one stored size is used for both width and height, so the picture is decoded to fit
        // a square.
        int everyoneModeIconSize = sp.getInstance(context).getInt("SP_everyonemodesize");
        return BitmapUtils.decodeScaled(getBitmapFile(), everyoneModeIconSize, everyoneModeIconSize);
    }




}
