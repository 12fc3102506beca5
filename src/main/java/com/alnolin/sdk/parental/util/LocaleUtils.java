/*
 * Chooses a language tag, preferring a non-empty DEFAULT_LANGUAGE_IDENTIFIER intent extra over the
 * device locale, and parses such a tag into a Locale.
 */
package com.alnolin.sdk.parental.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    private static String defaultLanguageTag(){
        Locale current = Locale.getDefault();
        // A default locale with no country gives a trailing hyphen, e.g. "en-".
        return current.getLanguage() + "-" + current.getCountry();
    }
    public static String languageTagFromIntent(Intent intent){
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("DEFAULT_LANGUAGE_IDENTIFIER"))){
            return intent.getStringExtra("DEFAULT_LANGUAGE_IDENTIFIER");
        }else {
            return LocaleUtils.defaultLanguageTag();
        }
    }
    public static Locale parseLocale(String languageCode){
        languageCode = languageCode.replace("-", "_");
        String language = languageCode.substring(0,2);
        // Reads fixed positions, so "pt-BR" yields pt and BR; input under five characters throws.
        String country = languageCode.substring(3,5);
        return new Locale(language,country);
    }
}
