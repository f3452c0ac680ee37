package com.quavitec.motakamelinventory.Application;

import android.content.Context;
import android.content.res.Configuration;

import com.quavitec.motakamelinventory.Utilities.SharedPreferenceHelper;

import java.util.Locale;

/**
 * Applies the language chosen in MainActivity (stored under SharedPreferenceHelper.LANGUAGE_KEY)
 * to a context; BaseActivity.attachBaseContext wraps every screen with it.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the stored language, or the device language when none
     * is stored. The layout direction follows the locale, so "ar" lays screens out right to left.
     */
    public static Context setLocale(Context context) {
        String language = SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
