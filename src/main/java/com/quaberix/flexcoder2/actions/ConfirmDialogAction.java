/*
 * Shows a two-button yes/no dialog built from the Title, Message and positive and negative
 * button-name properties, and maps each button to its own event binding, ON_POSITIVE_CLICK or
 * ON_NEGATIVE_CLICK. perform only schedules the dialog on the UI thread through
 * DynamicActivity.instance and returns null at once; the user's choice comes back later through
 * onPositive or onNegative. initialize registers both bindings in events.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.log.CommonUtils;

public class ConfirmDialogAction extends Action {

    private static String titleKey = "Title";
    private static String positiveButtonKey = "Positive ButtonName";
    private static String negativeButtonKey = "Negative ButtonName";
    private static String messageKey = "Message";

    /**
     * Lets the anonymous Runnable pass this action to showConfirmDialog, where this would
     * otherwise mean the Runnable.
     */
    public ConfirmDialogAction self = this;
    
	public ConfirmDialogAction(Context context) {
		super(context, openDialogYesNo);
	}
	
	/**
	 * Fills the four properties in code; each findProperty result is used without a null check, so
	 * the super constructor must already have created a binding for every key.
	 */
	public ConfirmDialogAction(Context context,String title,String message,String positiveButton,String negativeButton) {
		super(context, openDialogYesNo);
		findProperty(titleKey).setText(title);
		findProperty(messageKey).setText(message);
		findProperty(positiveButtonKey).setText(positiveButton);
		findProperty(negativeButtonKey).setText(negativeButton);
	}

	@Override
	public String perform() {
		DynamicActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String title = findProperty(titleKey).getTextValue();
					
					String message = findProperty(messageKey).getTextValue();
					
					// Only the two button labels go through CommonUtils.resolveText; title and
					// message are used as stored.
					String positiveButton = CommonUtils.resolveText(findProperty(positiveButtonKey).getTextValue());
					
					String negativeButton = CommonUtils.resolveText(findProperty(negativeButtonKey).getTextValue());
					
					DynamicActivity.instance.showConfirmDialog(self,title,message,positiveButton,negativeButton);
				}catch(Exception ex){
					Log.e("ConfirmDialogAction", "Could not show confirm dialog", ex);
				}
			}
		});
		return null;
	}
	
	public void onPositive(){
		bindEvent(EventBinding.ON_POSITIVE_CLICK);
	}
	
	/**
	 * Counterpart of onPositive for the negative button, passing ON_NEGATIVE_CLICK to bindEvent.
	 */
	public void onNegative(){
		bindEvent(EventBinding.ON_NEGATIVE_CLICK);
	}

    @Override
    public void initialize(){
        EventBinding q = new EventBinding(context, EventBinding.ON_POSITIVE_CLICK);
        events.add(q);
        
        EventBinding q2 = new EventBinding(context, EventBinding.ON_NEGATIVE_CLICK);
        events.add(q2);
    }
}
