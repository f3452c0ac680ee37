/*
 * Static helpers that read and write strings, ints and booleans in one private preferences file
 * named PREF, plus shared key and language-code constants. Each call fetches the preferences
 * object by name, so callers only pass a Context.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {


    private static final String PREF_FILE = "PREF";
    /**
     * Language codes stored under LANGUAGE_KEY; UltimateSpinner.getLanguageId maps "ar" to 0, "fr"
     * to 2 and any other value to 1.
     */
    public static String AR_LANG = "ar";
    public static String EN_LANG = "en";
    public static String FR_LANG = "fr";
    public static String TUK_LANG = "tr";
    public static String LANGUAGE_KEY = "language";
    public static String UPDATE_USERDATA = "userdata";
    public static String SHOW_HELP = "showhelp";
    public static String FINGERPRINT_SAVED="fingerprint_saved";

    public static void setSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value before the disk write finishes.
        prefsEditor.apply();
    }

    public static void setSharedPreferenceInt(Context context, String key, int value) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    /**
     * Returns defValue when the key is absent; reading a key stored with another type throws
     * ClassCastException, as with the int and boolean getters.
     */
    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return mPrefs.getString(key, defValue);
    }

    public static int getSharedPreferenceInt(Context context, String key, int defValue) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return mPrefs.getInt(key, defValue);
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return mPrefs.getBoolean(key, defValue);
    }
}
