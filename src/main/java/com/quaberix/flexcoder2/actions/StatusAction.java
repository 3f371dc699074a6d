/*
 * Passes the text of the Status binding to DynamicActivity.setStatusBarMode, or an empty string
 * when no binding exists. Exceptions are swallowed silently, and perform always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class StatusAction extends Action {

    private static String statusKey = "Status";

    public static String noneValue = "None";
    public static String defaultValue = "Default";
    public static String lightValue = "Light";

    public StatusAction(Context context) {
        super(context, changeStatusBar);

    }

    @Override
    public String perform() {

        try {

            ItemBinding binding = findProperty(statusKey);

            String value = "";
            if (binding != null) {

                // Concatenating with "" turns a null text value into the string "null".
                value = "" + binding.getTextValue();

            }

            DynamicActivity.instance.setStatusBarMode(value);

        } catch (Exception e) {



        }

        return null;
    }

    @Override
    public String toString() {

        String st = this.type;
        if (st.compareTo("") != 0) {

            ItemBinding property = findProperty(statusKey);
            if (property != null) {

                // An empty binding text leaves the label as just the type. A non-empty one, such
                // as "S" with type "T", gives "T (S)".
                if (property.toString().compareTo("") != 0) {

                    String st_2 = property.toString();
                    st = st + " (" + st_2 + ")";

                }
            }

            return st;

        } else {

            return super.toString();

        }
    }
}
