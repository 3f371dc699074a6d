/*
 * Holds one axis, horizontal or vertical, of a relative-layout rule for an owning BaseItem and
 * turns it into pixel positions and sizes. setHorizontal or setVertical resets that axis and then
 * turns on one flag or target id from a rule name. The position and size getters read those fields
 * in a fixed priority order, look targets up among the owner's parent's children and add a margin
 * parsed by DynamicActivity. toXml writes the rule back as a name plus the found target's id, and
 * fromXml maps a saved id through SequenceCounter slot two and replays it through the same setter;
 * -1 always means "no target".
 */
package com.quaberix.flexcoder2.items;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.properties.RelativeLayoutRules;
import com.quaberix.flexcoder2.managers.SequenceCounter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The vertical flag picks which axis an instance saves and loads; alignParentStart, wrapContent,
 * percentTargetId, percentValue and objectProperty are shared by both axes' setters and getters.
 */
public class Constraint {
	

	/**
	 * Every id-based branch calls owner.parent.findChildById, so those rules need the owner to
	 * have a parent; parent-relative branches fall back to an origin of 0 when it has none.
	 */
	public BaseItem owner;

	/**
	 * Records the last id passed to a setter; toXml writes the id of the item found by
	 * getHorizontalTarget or getVerticalTarget instead of this field.
	 */
	public int targetId;
	/**
	 * Chooses which setter fromXml calls and which margin and type toXml writes.
	 */
	public boolean vertical = false;

	// used to store the options of the constraint
	public boolean alignParentStart = false;
	/**
	 * Only the size getters read this, returning the owner's wrap-content size; the position
	 * getters ignore it.
	 */
	public boolean wrapContent = false;
	/**
	 * Sibling whose painted width or height drives a percentage rule, with percentValue as a whole
	 * percent; integer division truncates, so 33% of 100 gives 33.
	 */
	public int percentTargetId = -1;
	public int percentValue = 0;
	/**
	 * Matched exactly against "Width" or "Height"; any other value makes a percent rule leave the
	 * fallback result in place.
	 */
	public String objectProperty = "";

	/**
	 * Flags for rules relative to the parent, set by the parent-left, parent-right and
	 * centre-horizontal rule names.
	 */
	public boolean alignLeft = false;
	public boolean alignRight = false;
	public boolean alignCenterX = false;

	/**
	 * Sibling ids, each -1 when unset; they are resolved by findChildById on every layout call, so
	 * a removed sibling just makes its branch keep the fallback.
	 */
	public int afterId = -1;
	public int beforeId = -1;
	public int belowId = -1;
	public int aboveId = -1;

	public int alignCenterXId = -1;

	/**
	 * Kept as a dimension string and parsed on every read, so a changed string takes effect at the
	 * next layout pass.
	 */
	public String horizontalMargin = "0";

	/**
	 * Vertical counterparts of alignLeft, alignRight and alignCenterX.
	 */
	public boolean alignParentTop = false;
	public boolean alignParentBottom = false;
	public boolean alignParentMiddle = false;

	public int alignTopId = -1;
	public int alignBottomId = -1;
	public int alignLeftId = -1;
	public int alignRightId = -1;
	public int alignCenterYId = -1;

	public String verticalMargin = "0";

	/**
	 * The axis is fixed here; the setters can still be called for either axis afterwards.
	 */
	public Constraint(BaseItem parent, boolean isVertical) {
		owner = parent;
		vertical = isVertical;
	}
	
	
	
	// determine if a constraint refers to an item
	public boolean referencesHorizontally(int controlId)
	{
		// The owner's own id also counts as a reference, so asking about the owner itself always
		// returns true.
		if(owner.id==controlId || afterId == controlId || beforeId==controlId || alignLeftId == controlId || alignRightId == controlId || alignCenterXId== controlId )
		{
			return true;
		}
		return false;
	}
	
	public boolean referencesVertically(int controlId)
	{
		// percentTargetId is not checked by either references method, so a percent-only dependency
		// is not reported.
		if(owner.id==controlId || belowId == controlId || aboveId==controlId || alignTopId == controlId || alignBottomId == controlId || alignCenterYId == controlId )
		{
			return true;
		}
		return false;		
	}	

	/**
	 * Resets every id equal to controlId on both axes plus the percent target, but leaves the
	 * boolean parent flags alone; a cleared rule then falls back to the owner's stored position
	 * and size.
	 */
	public void clearReferences(int controlId)
	{
		if(afterId== controlId) afterId =-1;
		if(beforeId== controlId) beforeId=-1;
		if(alignLeftId== controlId) alignLeftId=-1;
		if(alignRightId== controlId) alignRightId=-1;
		if(alignCenterXId== controlId) alignCenterXId=-1;
		
		if(belowId== controlId) belowId=-1;
		if(aboveId== controlId) aboveId=-1;
		if(alignTopId== controlId) alignTopId=-1;
		if(alignBottomId== controlId) alignBottomId=-1;
		if(alignCenterYId== controlId) alignCenterYId=-1;

		if(percentTargetId== controlId) percentTargetId=-1;
		
	}	
	
	
	/**
	 * Parses the string through the running activity's parseDimension on each call, so
	 * DynamicActivity.instance must be set before layout.
	 */
	public int getVerticalMargin() {
		return DynamicActivity.instance.parseDimension(verticalMargin);
	}

	public int getHorizontalMargin() {
		return DynamicActivity.instance.parseDimension(horizontalMargin);
	}
    	
	/**
	 * Parent-relative rules add the parent's X, while sibling rules use the target's painted X
	 * with no parent offset; only the first matching branch in the order below is used.
	 */
	public int getPositionX()
	{
		
		BaseItem target;
		
		int marginVal = getHorizontalMargin();
		// Holds the parent's X position rather than an id; it stays 0 for an item without a
		// parent.
		int parentId =0;
		if(owner.parent!=null)parentId = owner.parent.positionX;
		// falls back to the owner's own position when no rule applies
		int returnValue = owner.positionX;
		
		// Parent-right example: relative width 300, painted width 100, margin 10, parent at 50
		// gives 300-100-10+50 = 240. Centre example with the same numbers gives (300-100)/2+10+50
		// = 160.
		if(alignParentStart==true) returnValue = marginVal + parentId;
		else if(alignLeft == true) returnValue =  marginVal + parentId;
		else if(alignRight == true) returnValue =  owner.getRelativeWidth() - owner.getPaintWidth() - marginVal + parentId;
		else if(alignCenterX == true) returnValue =  (owner.getRelativeWidth() - owner.getPaintWidth())/2 + marginVal + parentId;
		else if(alignRightId!=-1)
		{		
    		// A target that is not found leaves returnValue at owner.positionX.
    		target = owner.parent.findChildById(alignRightId);
    		// Lines the right edges up and moves the owner left by the margin: target at 40, width
    		// 100, owner width 30, margin 5 gives 40+100-30-5 = 105.
    		if(target!=null) returnValue =  target.getPaintPositionX() + target.getPaintWidth()  - owner.getPaintWidth() - marginVal;
		}
		else if(alignLeftId!=-1)
		{
    		target = owner.parent.findChildById(alignLeftId);
    		if(target!=null) returnValue =  target.getPaintPositionX()  + marginVal;
		}
		else if(alignCenterXId!=-1)
		{
    		target = owner.parent.findChildById(alignCenterXId);
    		// Unlike parent centring, the margin is subtracted here: target at 40, width 100,
    		// owner width 30, margin 5 gives 40+35-5 = 70.
    		if(target!=null) returnValue =  target.getPaintPositionX()  +  (target.getPaintWidth() - owner.getPaintWidth())/2  - marginVal;
		}
		else if(afterId!=-1)
		{
    		target = owner.parent.findChildById(afterId);
    		// Places the owner just past the target's right edge: target at 40, width 100, margin
    		// 8 gives 148.
    		if(target!=null) 
        		returnValue =  target.getPaintPositionX() + target.getPaintWidth()  + marginVal;
		}
		else if(beforeId!=-1)
		{
    		target = owner.parent.findChildById(beforeId);
    		// Places the owner's right edge a margin to the left of the target: target at 200,
    		// owner width 50, margin 8 gives 142.
    		if(target!=null) returnValue =  target.getPaintPositionX() - owner.getPaintWidth()  - marginVal;
		}
		else if(percentTargetId!=-1)
		{
    		target = owner.parent.findChildById(percentTargetId);
    		if(target!=null)
    		{
    			// A percent position uses neither the target's position nor the margin nor the
    			// parent offset: 50% of a 200-wide target gives 100.
    			if(objectProperty.compareTo("Width")==0)
    			{
    				returnValue = (target.getPaintWidth() * percentValue)/100;
    			}
    			else if(objectProperty.compareTo("Height")==0)
    			{
    				returnValue = (target.getPaintHeight() * percentValue)/100;
    			}
    		}
		}
		else
		{
			// Same value as the initial fallback; reached when no rule is set.
			returnValue = owner.positionX;
		}		
		return returnValue;
	}

	public int getPositionY()
	{
		
		BaseItem target;

		// Mirrors getPositionX on the Y axis with the vertical margin and the parent's Y.
		int marginVal = getVerticalMargin();
		int parentId =0;
		if(owner.parent!=null) parentId = owner.parent.positionY;
		// falls back to the owner's own position when no rule applies
		int returnValue = owner.positionY;
		// CUSTOM, stored as alignParentStart, places the owner a margin below the parent's top,
		// the same as align-parent-top.
		if(alignParentStart==true) returnValue =  marginVal + parentId;

		else if(alignParentTop==true) returnValue =  marginVal + parentId;		
		else if(alignParentBottom==true) returnValue =  owner.getRelativeHeight() - owner.getPaintHeight() - marginVal + parentId;
		else if(alignParentMiddle==true) 
		{
			int inner1 = owner.getRelativeHeight();
			int inner2 = owner.getPaintHeight();
			// Example: relative height 400, painted height 100, margin 0, parent at 20 gives
			// 150+0+20 = 170.
			returnValue =  (owner.getRelativeHeight() - owner.getPaintHeight())/2 + marginVal + parentId;
		}
		   
		else if(alignBottomId!=-1)
		{
    		target = owner.parent.findChildById(alignBottomId);
    		// Bottom edges line up and the margin moves the owner up: target at 10, height 80,
    		// owner height 30, margin 4 gives 56.
    		if(target!=null) returnValue =  target.getPaintPositionY() + target.getPaintHeight()  - owner.getPaintHeight() - marginVal;
		}
		else if(alignTopId!=-1)
		{
    		target = owner.parent.findChildById(alignTopId);
    		if(target!=null) returnValue =  target.getPaintPositionY()  + marginVal;
		}
		else if(alignCenterYId!=-1)
		{
    		target = owner.parent.findChildById(alignCenterYId);
    		if(target!=null) 
    		{
    			// As on the X axis, the margin is subtracted when centring on a sibling.
    			returnValue = target.getPaintPositionY() + (target.getPaintHeight() - owner.getPaintHeight())/2  - marginVal;
    		}
		}
		else if(belowId!=-1)
		{
    		target = owner.parent.findChildById(belowId);
    		// Target at 10, height 80, margin 6 gives 96, just below the target.
    		if(target!=null) returnValue =  target.getPaintPositionY() + target.getPaintHeight()  + marginVal;
		}
		else if(aboveId!=-1)
		{
    		target = owner.parent.findChildById(aboveId);
    		// Puts the owner's bottom a margin above the target's top.
    		if(target!=null) returnValue =  target.getPaintPositionY() - owner.getPaintHeight()  - marginVal;
		}
		else if(percentTargetId!=-1)
		{
    		target = owner.parent.findChildById(percentTargetId);
    		if(target!=null)
    		{
    			if(objectProperty.compareTo("Width")==0)
    			{
    				returnValue = (target.getPaintWidth() * percentValue)/100;
    			}
    			else if(objectProperty.compareTo("Height")==0)
    			{
    				// Same percent rule as the X axis; any other objectProperty keeps
    				// owner.positionY.
    				returnValue = (target.getPaintHeight() * percentValue)/100;
    			}
    		}
		}
		else
		{
			returnValue = owner.positionY;
		}
		return returnValue;

	}

		
	/**
	 * Finds the right edge the rule implies, then subtracts owner.positionX; an edge still at -1
	 * means no rule produced one and owner.width is returned, which also happens when a computed
	 * edge is exactly -1.
	 */
	public int getWidthValue()
	{

		BaseItem target;

		int marginVal = getHorizontalMargin();
		int parentId = owner.parent != null ? owner.parent.positionX : 0;
		int right = -1;

		// Parent-start example: margin 10, parent at 50 gives a width of 10+50 = 60. Parent-right
		// example: relative width 300, margin 10, parent at 0, owner at 190 gives 290-190 = 100.
		if (alignParentStart)
			right = marginVal + parentId + owner.positionX;
		else if (wrapContent)
			right = owner.getWrapContentWidth() + owner.positionX;
		else if (alignLeft)
			right = marginVal + parentId + owner.positionX;
		else if (alignRight)
			right = owner.getRelativeWidth() - marginVal + parentId;
		else if (alignCenterX)
			right = owner.getRelativeWidth() / 2 + marginVal + parentId;
		else if (alignRightId != -1) {
			// Stretches to the target's right edge less the margin: target at 40, width 100,
			// margin 5, owner at 60 gives 135-60 = 75.
			target = owner.parent.findChildById(alignRightId);
			if (target != null)
				right = target.getPaintPositionX() + target.getPaintWidth() - marginVal;
		} else if (alignLeftId != -1) {
			target = owner.parent.findChildById(alignLeftId);
			if (target != null)
				right = marginVal + target.getPaintPositionX();
		} else if (alignCenterXId != -1) {
			target = owner.parent.findChildById(alignCenterXId);
			// Ends at the target's horizontal centre minus the margin.
			if (target != null)
				right = target.getPaintPositionX() + target.getPaintWidth() / 2 - marginVal;
		} else if (afterId != -1) {
			target = owner.parent.findChildById(afterId);
			if (target != null)
				right = marginVal + target.getPaintPositionX() + target.getPaintWidth();
		} else if (beforeId != -1) {
			target = owner.parent.findChildById(beforeId);
			if (target != null)
				right = target.getPaintPositionX() - marginVal;
		} else if (percentTargetId != -1) {
			target = owner.parent.findChildById(percentTargetId);
			if (target != null) {
				if (objectProperty.compareTo("Width") == 0) {
					// Width becomes the percentage of the target less the margin, since
					// owner.positionX cancels out: 50% of 200 with margin 10 gives 90.
					right = (target.getPaintWidth() * percentValue) / 100 + owner.positionX - marginVal;
				} else if (objectProperty.compareTo("Height") == 0) {
					right = (target.getPaintHeight() * percentValue) / 100 + owner.positionX - marginVal;
				}
			}
		}
		// Also returns owner.width when the target is not found or objectProperty matches neither
		// name.
		return right != -1 ? right - owner.positionX : owner.width;
	}

	public int getHeightValue()
	{

		BaseItem target;

		// Mirrors getWidthValue, computing a bottom edge from the vertical margin and the parent's
		// Y.
		int marginVal = getVerticalMargin();
		int parentId = owner.parent!=null?owner.parent.positionY:0;
		int bottom = -1;

		if (alignParentStart == true) bottom =  marginVal + parentId + owner.positionY;
		else if (wrapContent==true) bottom =  owner.getWrapContentHeight() + owner.positionY;
		else if (alignParentTop == true) bottom = marginVal + parentId + owner.positionY;
		else if (alignParentBottom == true) bottom = owner.getRelativeHeight() - marginVal + parentId;
		else if (alignParentMiddle == true) bottom = owner.getRelativeHeight() / 2 + marginVal + parentId;
		else if (alignBottomId != -1) {
			target = owner.parent.findChildById(alignBottomId);
			// Target at 10, height 80, margin 4, owner at 30 gives 86-30 = 56.
			if (target != null) bottom = target.getPaintPositionY() + target.getPaintHeight() - marginVal;
		} else if (alignTopId != -1) {
			target = owner.parent.findChildById(alignTopId);
			if (target != null) bottom = marginVal + target.getPaintPositionY();
		} else if (alignCenterYId != -1) {
			target = owner.parent.findChildById(alignCenterYId);
			if (target != null) {
				bottom = target.getPaintPositionY() + target.getPaintHeight() / 2 - marginVal;
			}
		} else if (belowId != -1) {
			target = owner.parent.findChildById(belowId);
			if (target != null) bottom =  target.getPaintPositionY() + target.getPaintHeight() + marginVal;
		} else if (aboveId != -1) {
			target = owner.parent.findChildById(aboveId);
			// Ends a margin above the target's top.
			if (target != null) bottom = target.getPaintPositionY() - marginVal;
		} else if (percentTargetId != -1) {
			target = owner.parent.findChildById(percentTargetId);
			if (target != null) {
				if (objectProperty.compareTo("Width") == 0) {
					bottom = (target.getPaintWidth() * percentValue) / 100 + owner.positionY - marginVal;
				} else if (objectProperty.compareTo("Height") == 0) {
					// 25% of a 400-high target with margin 0 gives a height of 100.
					bottom = (target.getPaintHeight() * percentValue) / 100 + owner.positionY - marginVal;
				}
			}
		}
		// -1 means no edge was found, so owner.height is kept.
		return bottom != -1 ? bottom - owner.positionY : owner.height;
	}
	
	// maps every referenced id through the sequence counter
	public void remapIds()
	{
		// Unset ids stay -1 because each is checked first; only ids are remapped, boolean flags
		// are left as they are.
		if(afterId!=-1) afterId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, afterId);
		if(beforeId!=-1) beforeId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, beforeId);
		if(alignLeftId!=-1) alignLeftId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, alignLeftId);
		if(alignRightId!=-1) alignRightId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, alignRightId);
		if(alignCenterXId!=-1) alignCenterXId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, alignCenterXId);
		if(belowId!=-1) belowId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, belowId);
		if(aboveId!=-1) aboveId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, aboveId);
		if(alignTopId!=-1) alignTopId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, alignTopId);
		if(alignBottomId!=-1) alignBottomId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, alignBottomId);
		if(alignCenterYId!=-1) alignCenterYId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, alignCenterYId);
		if(percentTargetId!=-1) percentTargetId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, percentTargetId);

	}
	
	/**
	 * Turns the target item into its id, -1 for null, which the parent-relative names ignore.
	 */
	public void setVertical(String constraint, BaseItem target, String margin, int percent, String obj) {
		int targetId = -1;
		if (target != null)
			targetId = target.getId();

		setVertical(constraint, targetId, margin, percent, obj);
	}
	
	
	/**
	 * A null margin returns before anything changes, and constraint must not be null since
	 * compareTo is called on it. Every vertical field and the shared fields are reset first so
	 * only one rule stays active.
	 */
	public void setVertical(String constraint, int targetId, String margin, int percent, String obj) {
		if (margin == null)
			return;
		this.targetId = targetId;
		percentValue = percent;
		objectProperty = obj;
		alignParentStart = false;
		wrapContent = false;
		percentTargetId = -1;
		belowId = -1;
		aboveId = -1;
		alignTopId = -1;
		alignBottomId = -1;
		alignCenterYId = -1;
		alignParentTop = false;
		alignParentBottom = false;
		alignParentMiddle = false;

		// An unmatched name leaves everything cleared, so positions fall back to the owner's own
		// values.
		if (constraint.compareTo(RelativeLayoutRules.ALIGN_PARENT_TOP) ==0)
			alignParentTop = true;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_PARENT_BOTTOM) ==0)
			alignParentBottom = true;
		else if (constraint.compareTo(RelativeLayoutRules.CENTER_VERTICAL) ==0)
			alignParentMiddle = true;
		else if (constraint.compareTo(RelativeLayoutRules.ABOVE) ==0)
			aboveId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.BELOW) ==0)
			belowId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_TOP) ==0)
			alignTopId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_BOTTOM) ==0)
			alignBottomId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_VERTICAL_CENTER) ==0)
			alignCenterYId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.CUSTOM) ==0)
			alignParentStart=true;
		else if (constraint.compareTo(RelativeLayoutRules.WRAP_CONTENT) ==0)
			wrapContent=true;
		else if (constraint.compareTo(RelativeLayoutRules.PERCENT) ==0)
			percentTargetId=targetId;

		// The margin is stored even when the name matched no rule.
		verticalMargin = margin;
	}

	/**
	 * Horizontal twin of the item-based setVertical.
	 */
	public void setHorizontal(String constraint, BaseItem target, String margin, int percent, String obj) {
		int targetId = -1;
		if (target != null)	targetId = target.getId();

		setHorizontal(constraint, targetId, margin, percent, obj);
	}
	
	
	/**
	 * Same reset-then-set steps as setVertical, for the horizontal fields plus the shared ones.
	 */
	public void setHorizontal(String constraint, int targetId, String margin, int percent, String obj) {
		if (margin == null)
			return;
		this.targetId = targetId;
		percentValue = percent;
		objectProperty = obj;
		alignParentStart = false;
		wrapContent = false;
		percentTargetId = -1;
		afterId = -1;
		beforeId = -1;
		alignLeftId = -1;
		alignRightId = -1;
		alignCenterXId = -1;
		alignLeft = false;
		alignRight = false;
		alignCenterX = false;
		
		// CUSTOM sets alignParentStart and PERCENT copies targetId into percentTargetId, as on the
		// vertical axis.
		if (constraint.compareTo(RelativeLayoutRules.ALIGN_PARENT_LEFT) ==0)
			alignLeft = true;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_PARENT_RIGHT) ==0)
			alignRight = true;
		else if (constraint.compareTo(RelativeLayoutRules.CENTER_HORIZONTAL) ==0)
			alignCenterX = true;
		else if (constraint.compareTo(RelativeLayoutRules.RIGHT_OF) ==0)
			afterId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.LEFT_OF) ==0)
			beforeId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_LEFT) ==0)
			alignLeftId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_RIGHT) ==0)
			alignRightId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.ALIGN_HORIZONTAL_CENTER) ==0)
			alignCenterXId = targetId;
		else if (constraint.compareTo(RelativeLayoutRules.CUSTOM) ==0)
			alignParentStart=true;
		else if (constraint.compareTo(RelativeLayoutRules.WRAP_CONTENT) ==0)
			wrapContent=true;
		else if (constraint.compareTo(RelativeLayoutRules.PERCENT) ==0)
			percentTargetId=targetId;

			
	
		// Stored last, after the rule fields, even when the name matched nothing.
		horizontalMargin = margin;
	}
	
	/**
	 * Reverse of setVertical, checking wrapContent first; alignParentStart has no branch, so it
	 * and an empty constraint both report CUSTOM, which setVertical turns back into
	 * alignParentStart.
	 */
	public String getVerticalType()
	{

		String typeValue = "";
		if (wrapContent)
		{
			typeValue = RelativeLayoutRules.WRAP_CONTENT;
		}

		else if (alignParentTop)
			typeValue = RelativeLayoutRules.ALIGN_PARENT_TOP;
		else if (alignParentBottom)
			typeValue = RelativeLayoutRules.ALIGN_PARENT_BOTTOM;
		else if (alignParentMiddle)
			typeValue = RelativeLayoutRules.CENTER_VERTICAL;
		else if (aboveId != -1)
			typeValue = RelativeLayoutRules.ABOVE;
		else if (belowId != -1)
			typeValue = RelativeLayoutRules.BELOW;
		else if (alignTopId != -1)
			typeValue = RelativeLayoutRules.ALIGN_TOP;
		else if (alignBottomId != -1)
			typeValue = RelativeLayoutRules.ALIGN_BOTTOM;
		else if (alignCenterYId != -1)
			typeValue = RelativeLayoutRules.ALIGN_VERTICAL_CENTER;
		else if (percentTargetId!=-1)
			typeValue = RelativeLayoutRules.PERCENT;
		else typeValue = RelativeLayoutRules.CUSTOM;

		return typeValue;
	}
	
	/**
	 * Horizontal reverse of setHorizontal, with the same CUSTOM fallback.
	 */
	public String getHorizontalType()
	{

		String typeValue = "";
		
		if (wrapContent)
		{
			typeValue = RelativeLayoutRules.WRAP_CONTENT;
		}
		else if (alignLeft)
			typeValue = RelativeLayoutRules.ALIGN_PARENT_LEFT;
		else if (alignRight)
			typeValue = RelativeLayoutRules.ALIGN_PARENT_RIGHT;
		else if (alignCenterX)
			typeValue = RelativeLayoutRules.CENTER_HORIZONTAL;
		else if (afterId != -1)
			typeValue = RelativeLayoutRules.RIGHT_OF;
		else if (beforeId != -1)
			typeValue = RelativeLayoutRules.LEFT_OF;
		else if (alignLeftId != -1)
			typeValue = RelativeLayoutRules.ALIGN_LEFT;
		else if (alignRightId != -1)
			typeValue = RelativeLayoutRules.ALIGN_RIGHT;
		else if (alignCenterXId != -1)
			typeValue = RelativeLayoutRules.ALIGN_HORIZONTAL_CENTER;
		else if (percentTargetId!=-1)
			typeValue = RelativeLayoutRules.PERCENT;
		else typeValue = RelativeLayoutRules.CUSTOM;

		return typeValue;
	}

	
	/**
	 * Parent-relative rules return the parent's relativeLayout; id rules return the sibling or
	 * null if it is gone; wrapContent and CUSTOM return null.
	 */
	public BaseItem getVerticalTarget() {
		
		if(owner.parent==null) return null;

		BaseItem dependencyControl = null;

		if (alignParentTop)
			dependencyControl = owner.parent.relativeLayout;
		else if (alignParentBottom)
			dependencyControl = owner.parent.relativeLayout;
		else if (alignParentMiddle)
			dependencyControl = owner.parent.relativeLayout;
		else if (aboveId != -1)
			dependencyControl = owner.parent.findChildById(aboveId);
		else if (belowId != -1)
			dependencyControl = owner.parent.findChildById(belowId);
		else if (alignTopId != -1)
			dependencyControl = owner.parent.findChildById(alignTopId);
		else if (alignBottomId != -1)
			dependencyControl = owner.parent.findChildById(alignBottomId);
		else if (alignCenterYId != -1)
			dependencyControl = owner.parent.findChildById(alignCenterYId);
		else if (percentTargetId!=-1) dependencyControl = owner.parent.findChildById(percentTargetId);
		
		return dependencyControl;
	}

	/**
	 * Horizontal counterpart of getVerticalTarget, with the same null results.
	 */
	public BaseItem getHorizontalTarget() {

		if(owner.parent==null) return null;
		
		BaseItem dependencyControl = null;

		if (alignLeft)
			dependencyControl = owner.parent.relativeLayout;
		else if (alignRight)
			dependencyControl = owner.parent.relativeLayout;
		else if (alignCenterX)
			dependencyControl = owner.parent.relativeLayout;
		else if (afterId != -1)
			dependencyControl = owner.parent.findChildById(afterId);
		else if (beforeId != -1)
			dependencyControl = owner.parent.findChildById(beforeId);
		else if (alignLeftId != -1)
			dependencyControl = owner.parent.findChildById(alignLeftId);
		else if (alignRightId != -1)
			dependencyControl = owner.parent.findChildById(alignRightId);
		else if (alignCenterXId != -1)
			dependencyControl = owner.parent.findChildById(alignCenterXId);
		else if (percentTargetId!=-1) dependencyControl = owner.parent.findChildById(percentTargetId);
		return dependencyControl;
	}	
	
    /**
     * The element argument receives the attributes; ObjectId is -1 when no target is found, so an
     * id pointing at a removed sibling is saved as -1.
     */
    public void toXml(Document doc, Element parent) {

    	BaseItem targetControl;
    	
    	if (vertical == true) {
			parent.setAttribute("Type", "" + getVerticalType());
			targetControl = getVerticalTarget();
			if (targetControl!=null) parent.setAttribute("ObjectId", "" + targetControl.id);
			else parent.setAttribute("ObjectId", "" + -1);
			parent.setAttribute("Margin", "" + verticalMargin);
		} else {
			parent.setAttribute("Type", "" + getHorizontalType());
			targetControl = getHorizontalTarget();
			if (targetControl!=null) parent.setAttribute("ObjectId", "" + targetControl.id);
			else parent.setAttribute("ObjectId", "" + -1);
			parent.setAttribute("Margin", "" + horizontalMargin);
		}

    	// Percent fields are written for both axes, whatever the rule type.
    	parent.setAttribute("PercentValue", ""+percentValue);
    	parent.setAttribute("ObjectProperty", ""+objectProperty);

    }

    /**
     * The Type attribute must exist, because DOM getNamedItem returns null for a missing name and
     * getNodeValue is then called on it.
     */
    public void fromXml(Node constraint) {

    	int objectId;
    	String constraintType;
    	String margin;
    	String objectProperty="";

    	NamedNodeMap attr = constraint.getAttributes();

		constraintType = attr.getNamedItem("Type").getNodeValue();

		objectId=-1;
		if (attr.getNamedItem("ObjectId") != null) {
			objectId = Integer.parseInt(attr.getNamedItem("ObjectId").getNodeValue());
			// Saved ids are mapped through SequenceCounter slot two, as remapIds does, so they
			// match the ids of the current items.
			objectId = SequenceCounter.getInstance().getValue(SequenceCounter.slotTwo, objectId);
		}

		objectProperty="";
		if (attr.getNamedItem("ObjectProperty") != null)objectProperty = attr.getNamedItem("ObjectProperty").getNodeValue();

		// A missing PercentValue keeps the current percentValue; a non-numeric one throws
		// NumberFormatException.
		if(attr.getNamedItem("PercentValue") != null) percentValue = Integer.parseInt(attr.getNamedItem("PercentValue").getNodeValue());

		margin = "0";
		if (attr.getNamedItem("Margin")!= null) margin = attr.getNamedItem("Margin").getNodeValue();

		// Passing the values through the setter gives loaded rules the same reset-then-set steps
		// as rules set by hand.
		if(vertical)setVertical(constraintType, objectId, margin, percentValue, objectProperty);
		else setHorizontal(constraintType, objectId, margin, percentValue, objectProperty);

    }	
    
}
