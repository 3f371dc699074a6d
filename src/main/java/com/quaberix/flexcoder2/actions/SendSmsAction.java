/*
 * Opens the device's messaging app on an SMS to the Number property, with the Message property's
 * text filled in. The view intent only opens the message, so the user sends it from that app.
 * perform only calls sendMessage and returns null, and initialize registers a success event and an
 * error event.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;

public class SendSmsAction extends Action {

    private static String numberKey = "Number";
    private static String messageKey = "Message";

    public SendSmsAction(Context context) {
        super(context, sendSms);
    }

    public void sendMessage() {
        try {

            Log.e("SendSMSAction", "sendSMS");
            ItemBinding n = findProperty(numberKey);
            ItemBinding m = findProperty(messageKey);

            // Message is read before any null check, so a missing Message property throws here.
            // The exception is printed and no app opens.
            String message = m.getTextValue();
            String number = "";
            // A missing Number leaves the number empty, which gives the URI "sms:" with no
            // recipient.
            if (n != null) number = n.getTextValue();

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"+number));
            // Recipient number for the SMS app.

            sendIntent.putExtra("sms_body", message);
            // Message text prefilled in the SMS app.

            DynamicActivity.instance.startActivity(sendIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String perform() {
        sendMessage();
        return null;
    }

    @Override
    public void initialize() {
        EventBinding e1 = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(e1);

        EventBinding e2 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(e2);
    }
}
