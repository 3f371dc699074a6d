/*
 * Asks AppConfig for an update check with this action as the DownloadListener, and when bytes
 * arrive picks an update prompt from DynamicActivity.pendingRequestCode. Codes 2 to 5 give, in
 * order, an optional content-update dialog, an immediate content update, an optional app-update
 * dialog and a forced app-update dialog. Each prompt is built and performed on a new background
 * thread. Dialog texts come from the bindings keyed by the static names below. A content update is
 * a SubscriptionAction that shows progress and restarts when it finishes.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.managers.AppConfig;

public class UpdateCheckAction2 extends Action implements DownloadListener {

    /**
     * Property keys for the dialog texts, each looked up on this action through findProperty.
     */
    private static String contentOptionalPositive = "Content Update Optional Positive";
    private static String contentOptionalNegative = "Content Update Optional Negative";
    private static String contentUpdatingDescription = "Content Updating Description";
    private static String appOptionalPositive = "Application Update Optional Positive";
    private static String appOptionalNegative = "Application Update Optional Negative";
    private static String appOptionalDescription = "Application Update Optional Description";
    private static String appForcedPositive = "Application Update Forced Positive";
    private static String appForcedNegative = "Application Update Forced Negative";
    private static String appForcedDescription = "Application Update Forced Description";
    private static String contentOptionalDescription = "Content Update Optional Description";

    public UpdateCheckAction2(Context context) {

        super(context, checkUpdate);

    }

    @Override
    public String perform() {

        try {

            AppConfig cfg = AppConfig.getInstance();
            // Results come back through the DownloadListener methods below, and perform returns
            // null.
            cfg.requestUpdateCheck(this);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    public void showOptionalContentUpdate() {

        new Thread() {

            @Override
            public void run() {

                // All three bindings must exist. A missing one throws NullPointerException inside
                // this thread's run, where nothing catches it.
                ItemBinding binding_1 = findProperty(contentOptionalDescription);
                ItemBinding binding_2 = findProperty(contentOptionalPositive);
                ItemBinding binding_3 = findProperty(contentOptionalNegative);

                ConfirmDialogAction dialogAction = new ConfirmDialogAction(context, "", binding_1.getTextValue(), binding_2.getTextValue(), binding_3.getTextValue());
                EventBinding optionalBinding = dialogAction.findEvent(EventBinding.ON_POSITIVE_CLICK);
                // Accepting the dialog runs the content update action. The negative button gets no
                // action here.
                optionalBinding.addAction(buildContentUpdateDialog());

                dialogAction.perform();

            }

        }.start();
    }

    public void showContentUpdateDialog() {

        new Thread() {

            @Override
            public void run() {

                // Code 3 skips the confirmation and runs the content update at once.
                SubscriptionAction action = buildContentUpdateDialog();
                action.perform();

            }

        }.start();

    }

    public SubscriptionAction buildContentUpdateDialog() {

        ItemBinding descriptionBinding = findProperty(contentUpdatingDescription);
        String messageInfo = "";
        // The progress message is empty when no description binding exists.
        if (descriptionBinding != null){

            messageInfo = descriptionBinding.getTextValue();

        }

        SubscriptionAction action = new SubscriptionAction(context);

        EventBinding startEvent = action.findEvent(EventBinding.ON_START);
        // Progress starts on ON_START. On ON_FINISH, StopProgressAction is added first and
        // RestartAction after it.
        startEvent.addAction(new StartProgressAction(context, messageInfo));

        EventBinding finishEvent = action.findEvent(EventBinding.ON_FINISH);
        finishEvent.addAction(new StopProgressAction(context));
        finishEvent.addAction(new RestartAction(context));

        return action;

    }

    public void showOptionalAppUpdate() {

        new Thread() {

            @Override
            public void run() {

                ItemBinding binding_1 = findProperty(appOptionalDescription);
                ItemBinding binding_2 = findProperty(appOptionalPositive);
                ItemBinding binding_3 = findProperty(appOptionalNegative);

                ConfirmDialogAction dialogAction = new ConfirmDialogAction(context, "", binding_1.getTextValue(), binding_2.getTextValue(), binding_3.getTextValue());
                // Both buttons reload, so declining the optional app update still leads to
                // ReloadAction.
                dialogAction.findEvent(EventBinding.ON_POSITIVE_CLICK).addAction(new ReloadAction(context));
                dialogAction.findEvent(EventBinding.ON_NEGATIVE_CLICK).addAction(new ReloadAction(context));

                dialogAction.perform();

            }

        }.start();

    }

    public void showForcedAppUpdate() {

        new Thread() {

            @Override
            public void run() {

                ItemBinding binding_1 = findProperty(appForcedDescription);
                ItemBinding binding_2 = findProperty(appForcedPositive);
                ItemBinding binding_3 = findProperty(appForcedNegative);

                ConfirmDialogAction dialogAction = new ConfirmDialogAction(context, "", binding_1.getTextValue(), binding_2.getTextValue(), binding_3.getTextValue());
                dialogAction.findEvent(EventBinding.ON_POSITIVE_CLICK).addAction(new ReloadAction(context));
                // Declining the forced update exits through ExitAction.
                dialogAction.findEvent(EventBinding.ON_NEGATIVE_CLICK).addAction(new ExitAction(context));

                dialogAction.perform();

            }

        }.start();
    }

    /**
     * Only onBytes reacts. Progress, text results and errors are ignored.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onResult(String results) {

    }

    @Override
    public void onBytes(byte[] bytes) {

        // Null or empty data, or a pendingRequestCode outside 2 to 5, shows no prompt. For
        // example, code 4 opens the optional app dialog, whose buttons both reload.
        if (bytes != null && bytes.length > 0) {

            // the pending request code selects which update prompt is shown
            if (DynamicActivity.pendingRequestCode == 2) {

                showOptionalContentUpdate();

            } else if (DynamicActivity.pendingRequestCode == 3) {


                showContentUpdateDialog();

            } else if (DynamicActivity.pendingRequestCode == 4) {

                showOptionalAppUpdate();

            } else if (DynamicActivity.pendingRequestCode == 5) {

                showForcedAppUpdate();

            }

        }

    }

    @Override
    public void onError(Exception e, boolean showMessage) {

    }
}
