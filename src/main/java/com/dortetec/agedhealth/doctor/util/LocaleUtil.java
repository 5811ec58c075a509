/*
 * Switches the app's language by rewriting the resource configuration and the JVM's default
 * locale.
 */
package com.dortetec.agedhealth.doctor.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.dortetec.agedhealth.doctor.app.AppCache;

import java.util.Locale;

/**
 * 切换应用语言
 */
public class LocaleUtil {

    public static void updateLocale(String language) {
        Resources resources = AppCache.getContext().getResources();
        Configuration config = resources.getConfiguration();
        // language is a language code such as "en"; no country part is set.
        Locale locale = new Locale(language);
        config.locale = locale;
        Locale.setDefault(locale);
        // Affects resources looked up after this call. Views already inflated keep their old text
        // until they are rebuilt.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
