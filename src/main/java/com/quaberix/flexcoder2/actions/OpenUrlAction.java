package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

/**
 * Opens the Source value with whatever app handles ACTION_VIEW for it.
 */
public class OpenUrlAction extends Action{
	
	private static String sourceKey = "Source";
	
    public OpenUrlAction(Context context) {
        super(context, openUrl);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemProperty = findProperty(sourceKey);
			if(itemProperty!=null){
				String linkUrl = itemProperty.getTextValue();
				if(!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")){
					linkUrl = "http://" + linkUrl;
				}
				Intent browsable = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
				DynamicActivity.instance.startActivity(browsable);
			}
		}catch(Exception ex){
			Log.e("OpenUrlAction", "Could not open source value", ex);
		};
		return null;
	}
	
}
