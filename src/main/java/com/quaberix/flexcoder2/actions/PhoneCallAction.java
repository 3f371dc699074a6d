/*
 * Opens the system dialer filled in with the text of the Source binding. ACTION_DIAL leaves the
 * user to start the call, so this code places no call itself. perform always returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;

public class PhoneCallAction extends Action {

    private final String sourceKey = "Source";

    public PhoneCallAction(Context context) {
        super(context, call);
    }

    @Override
    public String perform() {

        dialNumber();
        return null;

    }

    private void dialNumber() {

        // Logged at error level on every run, whether or not a number is bound.
        Log.e("CallAction", "performCall");

        try {

            ItemBinding binding = findProperty(sourceKey);
            if (binding != null) {

                String value = binding.getTextValue();

                try {

                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    // The value goes into the tel: URI without encoding, and a null text value
                    // becomes "tel:null".
                    dialIntent.setData(Uri.parse("tel:" + value));
                    DynamicActivity.instance.startActivity(dialIntent);

                } catch (ActivityNotFoundException e) {

                    // ActivityNotFoundException arises when no app handles ACTION_DIAL. It is
                    // printed like any other failure.
                    e.printStackTrace();

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public String attachEvents() {
        return sourceKey;
    }
}
