/*
 * An Action variant that registers an ON_TRUE and an ON_FALSE event binding in initialize.
 * showChoice then binds one of the two according to a boolean.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ToggleItem extends Action {

    public ToggleItem(Context _context, String _type) {
        super(_context, _type);
    }


    /**
     * A true choice binds ON_TRUE and a false choice binds ON_FALSE.
     */
    protected void showChoice(boolean choice) {

        if ( choice == true) {
            bindEvent(EventBinding.ON_TRUE);
        } else {
            bindEvent(EventBinding.ON_FALSE);
        }

    }


    protected void logException( Exception exp ) {
        StringWriter str = new StringWriter();
        PrintWriter writer = new PrintWriter(str);
        exp.printStackTrace(writer);
    }



    /**
     * Adds exactly two bindings to events, ON_TRUE first and then ON_FALSE.
     */
    @Override
    public void initialize() {

        EventBinding eventBind = new EventBinding(context, EventBinding.ON_TRUE);
        events.add(eventBind);

        eventBind = new EventBinding(context, EventBinding.ON_FALSE);
        events.add(eventBind);

    }



}
