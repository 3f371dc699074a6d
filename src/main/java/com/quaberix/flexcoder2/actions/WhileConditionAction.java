/*
 * Repeats the ON_LOOP event binding for as long as a comparison between two property values holds,
 * with the comparison done by GeneralUtils.compareValuesTyped. The two operands and the operator
 * are read from the FirstParam, Operator and SecondParam bindings before the first check and read
 * again after each pass. If none of the three values changes between checks, the condition is
 * evaluated on the same inputs again.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.GeneralUtils;

public class WhileConditionAction extends Action {

	private static String firstParamKey = "FirstParam";
	private static String operatorKey = "Operator";
	private static String secondParamKey = "SecondParam";
	
    /**
     * Operator strings listed for the Operator property; perform passes whatever text is set
     * without checking it against this list.
     */
    public static String[] operators = new String[] {"==","<","<=",">",">=","!="};
    
    public WhileConditionAction(Context context) {
        super(context, loop);
    }
    
	@Override
	public String perform() {
		try{
			ItemBinding itemPropertyFirst = findProperty(firstParamKey);
			ItemBinding itemPropertyOp = findProperty(operatorKey);
			ItemBinding itemPropertySecond = findProperty(secondParamKey);
			
			String firstParam = "";
			String operator = "";
			String secondParam = "";
			if(itemPropertyFirst!=null){
				firstParam = itemPropertyFirst.getTextValue()+"";
			}
			if(itemPropertyOp!=null){
				operator = itemPropertyOp.getTextValue()+"";
			}
			if(itemPropertySecond!=null){
				secondParam = itemPropertySecond.getTextValue()+"";
			}
			
			// Example: FirstParam 1, Operator "<" and SecondParam 3 keep passing ON_LOOP to
			// bindEvent; once FirstParam reads 3 or more after a pass, the next check fails and
			// the loop ends.
			while(GeneralUtils.compareValuesTyped(firstParam, operator, secondParam)){
				bindEvent(EventBinding.ON_LOOP);
				if(itemPropertyFirst!=null){
					// These reads use +"" as well, so a null value compares the same on every
					// check.
					firstParam = itemPropertyFirst.getTextValue()+"";
				}
				if(itemPropertyOp!=null){
					operator = itemPropertyOp.getTextValue()+"";
				}
				if(itemPropertySecond!=null){
					secondParam = itemPropertySecond.getTextValue()+"";
				}
			}
		}catch(Exception ex){}
		return null;
	}
	
	@Override
	public void initialize(){
		// This is the binding that perform passes to bindEvent on each pass of its loop.
		EventBinding q = new EventBinding(context, EventBinding.ON_LOOP);
        events.add(q);
    }

}
