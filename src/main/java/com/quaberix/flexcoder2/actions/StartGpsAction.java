/*
 * Starts location updates on the GPS component bound to Source, first making sure fine location
 * permission is held. When the permission is already granted, perform starts location at once.
 * Otherwise perform stores itself as PermissionManager's static callback and requests the
 * permission with request code 1002. onResult starts location only for a granted result that
 * carries that code. toString shows the type and the Source binding, and initialize adds start,
 * success and error events.
 */
package com.quaberix.flexcoder2.actions;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.device.LocationItem;
import com.quaberix.flexcoder2.managers.PermissionManager;

public class StartGpsAction extends Action implements PermissionManager.PermissionCallback {

    private static String sourceKey = "Source";

    public StartGpsAction(Context context) {
        super(context, startGps);
    }

    @Override
    public String perform() {
        if(PermissionManager.areAllGranted(DynamicActivity.instance,new String[]{Manifest.permission.ACCESS_FINE_LOCATION})){
            startLocation();
        }else {
            // Location starts from onResult once the permission is granted
            PermissionManager.callback = this;
            // Because the callback field is static, a later request made before this result
            // arrives replaces this action as the callback.
            PermissionManager.start(DynamicActivity.instance, 1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }

        return null;
    }

    @Override
    public void onResult(boolean Result,int reqCode,String data[]) {
        // The callback is cleared before the result is checked, so no later result reaches this
        // action.
        PermissionManager.callback = null;
        // A denied request or a different request code does nothing, and the permission is not
        // asked for again.
        if(Result && reqCode==1002) {
            Log.e("StartGPSAction", "GPS permissions granted");
            startLocation();
        }
    }

    public void startLocation() {
        Log.e("StartGPSAction", "startGPS");
        try {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                BaseItem targetItem = sourceProperty.getComponent();
                if (targetItem != null) {
                    if (targetItem.type.compareTo(ItemTypes.TYPE_SYSTEM_GPS) == 0) {
                        ((LocationItem)targetItem).start(this);
                    }
                }
            }
        } catch (Exception e) {
          // A missing binding, another component type or an exception leaves location off; the
          // exception is only logged.
          Log.e("mylocation",e.toString());
        }
    }

    @Override
    public String toString() {

        String typeStr = type;

        // An empty type falls back to the inherited toString. Otherwise the Source binding's text
        // is added in parentheses, as in "X (P)".
        if (typeStr.compareTo("") != 0) {
            ItemBinding sourceProperty = findProperty(sourceKey);
            if (sourceProperty != null) {
                typeStr += " (" + sourceProperty.toString() + ")";
                return typeStr;
            } else {
                return typeStr;
            }
        }
        return super.toString();
    }

    @Override
    public void initialize() {
        EventBinding e0 = new EventBinding(context, EventBinding.ON_START);
        events.add(e0);

        EventBinding e1 = new EventBinding(context, EventBinding.ON_SUCCESS);
        events.add(e1);

        EventBinding e2 = new EventBinding(context, EventBinding.ON_ERROR);
        events.add(e2);
    }
}
