/*
 * Action that compares two bound parameters using a bound operator and reports the outcome both as
 * its return text and as a bound event. perform reads FirstParam, Operator and SecondParam as text
 * and passes them to GeneralUtils.compareValuesTyped. It then logs the comparison and binds the
 * true or false event before turning the result into text. initialize registers the events this
 * action offers.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;

public class ConditionAction extends Action
{
    private final String firstParamKey = "FirstParam";
    private final String secondParamKey = "SecondParam";
    private final String operatorKey = "Operator";
    /**
     * Public list of the six operator symbols; perform passes the Operator text on without
     * checking it against this list.
     */
    public static String[] operators =
            new String[]{"==", "<", "<=", ">", ">=", "!="};

    public ConditionAction(Context context)
    {
        super(context, condition);

    }

    @Override
    public String perform()
    {
        String ret = "";

        try
        {
            ItemBinding ib1 = findProperty(firstParamKey);
            ItemBinding ib2 = findProperty(operatorKey);
            ItemBinding ib3 = findProperty(secondParamKey);

            String first = "";
            String operator = "";
            String second = "";

            // A missing binding leaves its part as "", and appending to "" always yields a string.
            // So the comparison always receives three non-null strings.
            if (ib1 != null)
            {
                first += ib1.getTextValue();
            }
            if (ib2 != null)
            {
                operator += ib2.getTextValue();
            }
            if (ib3 != null)
            {
                second += ib3.getTextValue();
            }


            boolean comparisonResult =
                    GeneralUtils.compareValuesTyped(first, operator, second);


            String logValue =
                    "Condition : " + first + " " + operator + " " + second + " = " + comparisonResult;

            // Logged at error level under the tag "Action" on every evaluation, for example
            // "Condition : 3 < 5 = true".
            Log.e("Action", logValue);

            String eventName = EventBinding.ON_TRUE;
            if (!comparisonResult)
            {
                eventName = EventBinding.ON_FALSE;
            }

            // The event is bound before the result is formatted. Any exception above skips both
            // and makes perform return null.
            bindEvent(eventName);


            ret = GeneralUtils.booleanToString(comparisonResult);

        }
        catch (Exception e)
        {
            return null;
        }

        return ret;

    }

    @Override
    public String toString()
    {
        String ret = type;

        // A non-empty type with a FirstParam binding gives, for example, "T (a == b)". Without
        // FirstParam only the type is returned, and an empty type uses the inherited text.
        if (ret.compareTo("") != 0)
        {
            ItemBinding ib1 = findProperty(firstParamKey);
            ItemBinding ib2 = findProperty(operatorKey);
            ItemBinding ib3 = findProperty(secondParamKey);
            if (ib1 != null)
                return ret + " (" + ib1.toString() + " " + ib2.toString() + " " + ib3.toString() + ")";
            else
                return ret;
        }
        else
        {
            return super.toString();
        }

    }

    @Override
    public void initialize()
    {
        // Registers three events in this order: onTrue, onFalse, onError. perform binds only the
        // first two.
        EventBinding onTrue = new EventBinding(context, EventBinding.ON_TRUE);
        events.add(onTrue);


        EventBinding onFalse = new EventBinding(context, EventBinding.ON_FALSE);
        events.add(onFalse);

        EventBinding onError = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(onError);
    }


    /**
     * These key getters let other code look up the same bindings this action reads.
     */
    public String getFirstParamKey()
    {
        return firstParamKey;
    }

    public String getSecondParamKey()
    {
        return secondParamKey;
    }

    public String getOperatorKey()
    {
        return operatorKey;
    }


}
