/*
 * Shows a one-button dialog whose title, message and button label come from the Title, Message and
 * ButtonName properties, and ties that button to the ON_POSITIVE_CLICK event binding. perform
 * hands this action to DynamicActivity.instance.showSimpleDialog, so the dialog holds a reference
 * it can use to reach onPositive, and initialize registers the matching binding in events.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.log.CommonUtils;

public class AlertDialogAction extends Action {

    private static String titleKey = "Title";
    private static String buttonNameKey = "ButtonName";
    private static String messageKey = "Message";

    /**
     * Lets the anonymous Runnable pass this action on, since inside the Runnable the keyword this
     * would mean the Runnable itself.
     */
    public AlertDialogAction self = this;
    
	public AlertDialogAction(Context context) {
		super(context, openDialogOk);
	}

	@Override
	public String perform() {
		// The dialog is built on the UI thread; perform returns null at once, before it is shown.
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String title = findProperty(titleKey).getTextValue();
					
					String message = findProperty(messageKey).getTextValue();
					
					// Only the button label goes through CommonUtils.resolveText; the title and
					// message are passed exactly as stored.
					String buttonName = CommonUtils.resolveText(findProperty(buttonNameKey).getTextValue());
					DynamicActivity.instance.showSimpleDialog(self,title,message,buttonName);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		return null;
	}
	
	/**
	 * Passes ON_POSITIVE_CLICK to bindEvent; it is reachable from the dialog because perform
	 * passes self to showSimpleDialog.
	 */
	public void onPositive(){
		bindEvent(EventBinding.ON_POSITIVE_CLICK);
	}

    @Override
    public void initialize(){
        EventBinding q = new EventBinding(context, EventBinding.ON_POSITIVE_CLICK);
        events.add(q);
    }
}
