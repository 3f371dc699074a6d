/*
 * Capitalizes the first letter of each word or each sentence in the String property's text and
 * returns the result. perform reads three bound properties: the source text, a language code that
 * picks the casing rules, and a unit value that picks the splitting characters. The text is split
 * with the splitting characters kept as tokens, and each token is rebuilt with a capitalized
 * start. The tokens are then joined back in their original order.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.LocaleConstants;

import java.util.Locale;
import java.util.StringTokenizer;

public class CapitalizeAction extends Action implements LocaleConstants {

	private final String separator = " ";
	/**
	 * Compared with the Capitalize property's text; only an exact match selects word splitting,
	 * and any other value splits by sentence.
	 */
	private final String wordUnit = "kelime"; // "word"
	private final String sentenceUnit = "cümle"; // "sentence"
	
    private static String stringKey = "String";
    private static String capitalizeKey = "Capitalize";

    public CapitalizeAction(Context context) {
        super(context, capitalize);
    }

    @Override
    public Locale parseLocale(String lang,String country) {
        return new Locale(lang,country);
    }

    @Override
    public String perform() {
    	
    	String ret = "";
    	String text;
    	StringBuilder sb;
    	StringTokenizer st;
    	Locale localeDefault;
    	
        try {
            ItemBinding sourceProperty = findProperty(stringKey);
        	ItemBinding localeProperty = findProperty("Languages");
            ItemBinding capitalizeProperty = findProperty(capitalizeKey);
            if (sourceProperty != null)
	            	text = sourceProperty.getTextValue();
	            else text = "";
            
        	// Turkish rules are the default, and there lower-case i upper-cases to a dotted
        	// capital I. Only the exact value "en" switches to English rules.
        	localeDefault = parseLocale("tr","TR");
            if(localeProperty.getTextValue().equals("en")) localeDefault = Locale.ENGLISH;
            
            // Each character of the chosen string is its own delimiter. In word mode "hi you"
            // splits into "hi", " ", "you" and becomes "Hi You". In sentence mode spaces stay
            // inside tokens, so "hi. you" splits into "hi", ".", " you" and becomes "Hi. You".
            String reg = capitalizeProperty.getTextValue().equals(wordUnit) ? separator+",\\.?!-/\\\"'()[]:" : "\\.?!-/\\\"'()[]";
            
        	// The true flag returns the delimiters as tokens, so every original character is kept
        	// in the output.
        	st = new StringTokenizer(text,reg,true);
        	sb = new StringBuilder();
        	
        	while (st.hasMoreElements()){
        	    // A token starting with a space keeps the space and gets its next character upper-cased;
        	    // any other token gets its first character upper-cased.
        	    
        	    String smallToken = st.nextElement().toString();
    	  		if(smallToken.startsWith(separator) && smallToken.length() > separator.length()) {
    	  			sb.append(smallToken.substring(0,1)); 
    	  			sb.append(smallToken.substring(1,2).toUpperCase(localeDefault));
    	  			sb.append(smallToken.substring(2));
    	  			
    	  			continue;
    	  		}
    	  		
    	  		sb.append(smallToken.substring(0,1).toUpperCase(localeDefault));
    	  		sb.append(smallToken.substring(1));
    	  	}
    	  	ret = sb.toString();
    	  	
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Any exception, such as a missing Languages or Capitalize property, leaves ret empty, so
        // an empty string is returned.
        return ret;
    }
}
