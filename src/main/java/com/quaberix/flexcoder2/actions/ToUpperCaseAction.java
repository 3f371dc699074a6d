/*
 * Upper-cases the String binding's text. It uses a Turkish locale built by parseLocale unless
 * Languages reads exactly "en". Any exception is printed and null is returned.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.LocaleConstants;

import java.util.Locale;

public class ToUpperCaseAction extends Action implements LocaleConstants {

	private static String stringKey = "String";

	public ToUpperCaseAction(Context context) {
		super(context, upperCase);
	}

	@Override
	public String perform() {
		String result = null;
		try {
			ItemBinding stringBind = findProperty(stringKey);
			ItemBinding languageBind= findProperty("Languages");
			String text = "";
			// With no String binding the text is "", so the result is "".
			if (stringBind != null) {
				text = stringBind.getTextValue();
			}
			// Under Turkish rules 'i' becomes dotted 'İ', so "istanbul" gives "İSTANBUL". With
			// "en" it gives "ISTANBUL".
			Locale locale= parseLocale("tr","TR");

			if(languageBind.getText().equals("en"))
				locale= Locale.ENGLISH;

			result = text.toUpperCase(locale);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	public Locale parseLocale(String language, String country) {
		return new Locale(language,country);
	}
}
