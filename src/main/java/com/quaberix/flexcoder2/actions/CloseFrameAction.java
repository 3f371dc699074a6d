/*
 * Switches a frame layout to the page named by the Page property, then fires that frame's
 * ON_PAGE_CHANGED event. The target frame is the component behind the page's specificProperties
 * binding, and nothing happens unless that component is of type TYPE_FRAME_LAYOUT. Whether the
 * frame's back stack is cleared depends on where the action was triggered: the frame that holds
 * the calling view is looked up and compared with the target, and side pages are exempt.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.items.FormattedEditText;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.PageFrame;
import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

/**
 * Shows the selected page inside its frame; the frame's stack is cleared when the
 * action is called from another frame that is not a side page.
 */
public class CloseFrameAction extends Action{
	
	private static String deleteStackKey = "DeleteStack";
	private static String frameKey = "Frame";
	private static String pageKey = "Page";
	
    public CloseFrameAction(Context context) {
        super(context, openFrame);
    }
    
	@Override
	public String perform() {
		try{
			FormattedEditText.refreshFocusedEditor();
			
			ItemBinding itemPropertyPage = findProperty(pageKey);
			
			findProperty(deleteStackKey);
			// Stays -1 when no Page property is set, but in that case itemPropertyFrame also stays
			// null and the switch below is skipped.
			int backPageId = -1;
			ItemBinding itemPropertyFrame = null;
			if (itemPropertyPage != null) {
				// The target frame is the page's owner-frame binding; without Page, nothing is shown.
				backPageId = itemPropertyPage.getPage().getId();
				itemPropertyFrame = itemPropertyPage.getPage().specificProperties;
			}
			if (itemPropertyFrame != null) {
				BaseItem source = itemPropertyFrame.getComponent();
				if (source != null && source.type.compareTo(ItemTypes.TYPE_FRAME_LAYOUT) == 0) {
					// Defaults to false, so an action with no triggering view, or one whose frame
					// lookup throws, keeps the existing stack.
					boolean clearStack = false;
					if (view != null) {
						try {
							BaseItem frameItem = null;
							int frameId = -1;
							// The caller's frame is found in one of three ways: a PageContainer
							// carries its own frame binding, otherwise the view's tree-node parent
							// is used, and failing that its direct parent.
							if(view instanceof PageContainer){
								frameItem = ((PageContainer)view).specificProperties.getComponent();
								frameId = ((PageContainer)view).specificProperties.getPage().getId();
							}else if(view.treeNode!=null){
								frameItem = view.treeNode.parent.specificProperties.getComponent();
								frameId = view.treeNode.parent.specificProperties.getPage().getId();
							}else{
								frameItem = view.parent.specificProperties.getComponent();
								frameId = view.parent.specificProperties.getPage().getId();
							}
							
							//check if action is called from the side page
							boolean isFromSidePage = MenuPageManager.instance.isSidePageId(frameId);
							
							// Example: a button inside frame A that opens a page in frame B clears
							// B's stack; the same button placed inside frame B, or on a side page,
							// leaves it intact.
							if(!frameItem.equals(source) && !isFromSidePage)
								clearStack = true;

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					((PageFrame) source).setActivePageId(backPageId, true, clearStack);
					((PageFrame) source).performEvent(EventBinding.ON_PAGE_CHANGED);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
}
