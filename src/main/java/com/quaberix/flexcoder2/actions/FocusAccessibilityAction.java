/*
 * Sends an accessibility TYPE_VIEW_FOCUSED event for the component bound to Source, picking the
 * inner view that each known item class exposes and falling back to the component's own view.
 * View.postDelayed runs the Runnable on the UI thread.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.DateItem;
import com.quaberix.flexcoder2.items.FormattedEditText;
import com.quaberix.flexcoder2.items.ImageButtonItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PictureItem;
import com.quaberix.flexcoder2.items.SliderItem;
import com.quaberix.flexcoder2.items.TextItem;
import com.quaberix.flexcoder2.items.WebItem;
import com.quaberix.flexcoder2.items.list.GroupListItem;

public class FocusAccessibilityAction extends Action {

    private final String sourceKey = "Source";

    public FocusAccessibilityAction(Context context) {
        super(context, changeAccessibilityFocus);
    }

    @Override
    public String perform() {

        // Needs a Source binding with a component. A missing one throws from perform, as nothing
        // here catches it. The event is sent 1000 ms later through postDelayed, after perform has
        // already returned null.
        final ItemBinding binding = findProperty(sourceKey);
        final BaseItem target = binding.getComponent();

        // the inner view of the item receives the focus event
        target.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The instanceof checks run top to bottom and the first match wins, so a class
                // that extends another listed class must sit above it to get its own branch.
                if (target instanceof TextItem) {

                    TextItem item = (TextItem) target;
                    item.textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if (target instanceof ImageButtonItem) {

                    ImageButtonItem item = (ImageButtonItem) target;
                    item.button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if (target instanceof PictureItem) {

                    PictureItem item = (PictureItem) target;
                    item.imageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if (target instanceof FormattedEditText) {

                    FormattedEditText item = (FormattedEditText) target;
                    item.editText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if(target instanceof SliderItem) {

                    SliderItem item = (SliderItem) target;
                    item.slider.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if (target instanceof DateItem) {

                    DateItem item = (DateItem) target;
                    item.button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if (target instanceof WebItem) {

                    WebItem item = (WebItem) target;
                    item.webView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                } else if(target instanceof GroupListItem) {

                    // Only this branch guards itself. findFirstVisibleItemPosition gives
                    // RecyclerView.NO_POSITION when no row is shown, and
                    // findViewHolderForAdapterPosition can return null, so the chained itemView
                    // access may throw and is caught here.
                    try {

                        GroupListItem item = (GroupListItem) target;
                        // The first visible row receives the event on behalf of the whole list.
                        int position = item.layoutManager.findFirstVisibleItemPosition();
                        item.recyclerView.findViewHolderForAdapterPosition(position).itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } else {

                    // Any other item type receives the event on its own view.
                    target.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                }
            }
        }, 1000);

        return null;
    }
}
