/*
 * Returns the String property's text in lower case, using Turkish casing rules unless the
 * Languages property holds exactly "en". A missing source gives an empty string. On an exception
 * the method returns whatever ret held at that point, either the unconverted text or an empty
 * string.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.LocaleConstants;

import java.util.Locale;

public class LowerCaseAction extends Action implements LocaleConstants {

    private static String stringKey = "String";

    public LowerCaseAction(Context context) {
        super(context, lowerCase);
    }

    @Override
    public Locale parseLocale(String lang,String country) {
        return new Locale(lang,country);
    }

    @Override
    public String perform() {
    	String ret = "";
    	Locale localeDefault;
        try {
            ItemBinding sourceProperty = findProperty(stringKey);
        	ItemBinding localeProperty = findProperty("Languages");
        	
        	if (sourceProperty != null) ret = sourceProperty.getTextValue();
        	
        	localeDefault = parseLocale("tr","TR");
            if(localeProperty.getTextValue().equals("en")) localeDefault = Locale.ENGLISH;
            
            ret = ret.toLowerCase(localeDefault);
        } catch (Exception ignored) {}
        
        return ret;
    }
}
