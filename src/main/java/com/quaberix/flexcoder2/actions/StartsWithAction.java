/*
 * Tests whether the Source text starts with Search Text and reports the outcome both as a choice
 * display and as a boolean string. The comparison ignores case unless Case Sensitive parses as
 * true. Lowercasing uses a Turkish locale unless Languages reads exactly "en".
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.LocaleConstants;
import com.quaberix.flexcoder2.items.ToggleItem;

import java.util.Locale;

public class StartsWithAction extends ToggleItem implements LocaleConstants {

	private static String sourceKey = "Source";
	private static String searchTextKey = "Search Text";
	private static String caseSensitiveKey = "Case Sensitive";

	public StartsWithAction(Context context) {
		super(context, startWith);
	}

	/**
	 * Returns the result through GeneralUtils.booleanToString and also shows it with showChoice. A missing Source or
	 * Search Text leaves the result false. On an exception it is logged, showChoice is skipped and
	 * false is returned.
	 */
	@Override
	public String perform() {
		boolean result = false;
		try {
			ItemBinding sourceBind = findProperty(sourceKey);
			ItemBinding searchTextBind = findProperty(searchTextKey);
			ItemBinding languagesBind= findProperty("Languages");

			ItemBinding caseSensitiveBind = findProperty(caseSensitiveKey);
			String source = null;
			String searchText = null;
			// An object-type binding without a component leaves source null, so the result stays
			// false.
			if (sourceBind.inputType != ItemBinding.TYPE_OBJECT || sourceBind.getComponent() != null) {
				source = sourceBind.getTextValue();
			}
			if (searchTextBind.inputType != ItemBinding.TYPE_OBJECT || searchTextBind.getComponent() != null) {
				searchText = searchTextBind.getTextValue();
			}

			// Under the Turkish locale, Source "ISTANBUL" lowercases to "ıstanbul" with a dotless
			// ı, so Search Text "ist" gives false. With Languages "en" the same input gives true.
			Locale locale= new Locale("tr","TR");

			if(languagesBind.getText().equals("en"))
				locale=Locale.ENGLISH;

			boolean caseSensitive = false;
			if (caseSensitiveBind != null) {
				// Only "true" in any letter case turns on a case-sensitive comparison. Null or any
				// other text means case is ignored.
				caseSensitive = Boolean.parseBoolean(caseSensitiveBind.getText());
			}
			if (source != null && searchText != null) {
				if (!caseSensitive) {
					source = source.toLowerCase(locale);
					searchText = searchText.toLowerCase(locale);
				}
				result = source.startsWith(searchText);
			}
			showChoice(result);
		} catch (Exception e) {
			logException(e);
		}
		return GeneralUtils.booleanToString(result);
	}

		/**
		 * Returns null. perform builds its locale directly and does not call this method.
		 */
		@Override
		public Locale parseLocale(String language, String country){
			return null;
		}
}
