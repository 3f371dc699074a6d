/*
 * Shared language and country codes, with LANGUAGE_CODES listing the English and Turkish codes,
 * plus a parseLocale method for implementers.
 */
package com.quaberix.flexcoder2.items;

import java.util.Locale;

public interface LocaleConstants {

    String KEY_LANGUAGES = "Languages";

    String LANG_EN = "en";
    String LANG_TR = "tr";

    String COUNTRY_US = "US";
    String COUNTRY_TR = "TR";

    String COUNTRY_UK = "UK";

    String[] LANGUAGE_CODES = {LANG_EN, LANG_TR};

    Locale parseLocale(String code, String countryCode);
}
