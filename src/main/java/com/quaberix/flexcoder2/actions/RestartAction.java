/*
 * Restarts the app. perform finishes the current activity, starts the package's launch intent
 * twice with different flags, and then hands over to scheduleRestart, which arms an alarm built
 * from the activity's current intent. When scheduleRestart runs, the return at the end of perform
 * is never reached. The action reads no properties; reset clears any that are set, and
 * attachEvents returns an empty Vector.
 */
package com.quaberix.flexcoder2.actions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;

import java.util.Vector;

public class RestartAction extends Action {

    public RestartAction(Context context) {
        super(context, restart);
    }

    @Override
    public String perform() {
        try {
            DynamicActivity.instance.finish();

            // getLaunchIntentForPackage returns null when the package has no launch activity. The
            // exception that follows is caught and printed, and scheduleRestart is skipped.
            Intent mStartActivity = DynamicActivity.instance.getBaseContext().getPackageManager().getLaunchIntentForPackage(DynamicActivity.instance.getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            DynamicActivity.instance.startActivity(mStartActivity);

            Intent mStartActivity2 = DynamicActivity.instance.getBaseContext().getPackageManager().getLaunchIntentForPackage(DynamicActivity.instance.getBaseContext().getPackageName());
            mStartActivity2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DynamicActivity.instance.startActivity(mStartActivity2);

            // With a delay of 1 millisecond the alarm is due almost at once.
            scheduleRestart(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Schedules the activity to be relaunched after the delay, then kills the process
    public void scheduleRestart(int DelayMillis) {
            // Wraps a copy of the activity's current intent in a PendingIntent that replaces any
            // earlier one.
            PendingIntent mPending = PendingIntent.getActivity(context, 0,
                    new Intent(
                            DynamicActivity.instance.getIntent()),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC sets the trigger time by wall clock, and this alarm type does not wake a
            // sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + DelayMillis, mPending);
            // Ends the process immediately, so nothing after this call runs, including perform's
            // return.
            System.exit(2);
    }

    public void reset() {
        clearProperties();
    }

    public Vector attachEvents() {
        return new Vector();
    }

    @Override
    public String toString() {

        String typeStr = type;
        // Returns the type alone when it is non-empty, otherwise the inherited text.
        if (typeStr.compareTo("") != 0) {
            return typeStr;
        } else {
            return super.toString();
        }
    }
}
