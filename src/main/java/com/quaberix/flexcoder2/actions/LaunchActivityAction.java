/*
 * Starts another app's activity from a fully qualified class name in the Source property, falls
 * back to opening the market page for its package when that activity is not found, and returns
 * "true" or "false" as text.
 */
package com.quaberix.flexcoder2.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class LaunchActivityAction extends Action{
	
	private static String sourceKey = "Source";
	
    public LaunchActivityAction(Context context) {
        super(context, openApplication);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if (itemProperty != null) {
				String activityName = itemProperty.getTextValue();
				if (activityName != null) {
					String packageName = null;
					try {
						Intent intent = new Intent();
						// The package is everything before the last dot, e.g.
						// com.example.app.MainActivity gives com.example.app; a name with no dot
						// makes substring throw, which the outer catch turns into "false".
						packageName = activityName.substring(0, activityName.lastIndexOf("."));
						intent.setClassName(packageName, activityName);
						DynamicActivity.instance.startActivity(intent);
					} catch (ActivityNotFoundException notEx) {
						if (packageName != null) {
							DynamicActivity.instance.openMarket(packageName);
						}
					}
					// Also returned after the market fallback ran, so "true" means a launch was
					// attempted rather than that the activity opened.
					return Boolean.TRUE + "";
				}
			}
		}catch(Exception ex){};
		return Boolean.FALSE + "";
	}
	
}
