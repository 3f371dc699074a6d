/*
 * Returns a random whole number from 0 up to, but not including, the integer in the Source
 * property, as a string. For Source "6" the result is one of "0" to "5". A missing Source,
 * non-numeric text, or a value of zero or below gives "0".
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

import java.util.Random;

public class RandomAction extends Action {

    private static String sourceKey = "Source";

    public RandomAction(Context context) {
        super(context, random);
    }

    @Override
    public String perform() {
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                int max = Integer.parseInt(sourceProperty.getTextValue());
                return  new Random().nextInt(max) +"";
            }
            return "0";
        } catch (Exception e) {
            return "0";
        }
    }
}
