/*
 * Hosts the StateButtons listed by a ListPropertyNames controller and draws them itself. Each
 * button is placed at the point the controller returns for its id. For the focused index, the
 * controller's focusGroup is drawn in place of the listed button while it shows its selected page.
 * Every draw pass requests layout and schedules another redraw 100 ms later, so the view keeps
 * repainting. Touches reach the controller before normal dispatch.
 */
package com.quaberix.flexcoder2.tree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TreeView extends RelativeLayout {
	private ListPropertyNames controller;

	public TreeView(Context context, ListPropertyNames window) {
		super(context);
		this.controller = window;
		
		// The controller handles both click and long-click on this view.
		this.setOnLongClickListener(window);
		this.setOnClickListener(window);
		
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		drawNodes(canvas);
		// Schedules the next frame, so the tree repaints about ten times a second.
		postInvalidateDelayed(100);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each active button, and the focus button if any, is measured with this view's own specs.
		for(int i=0; i<controller.activeGroups.size(); i++) {
			StateButton btn = controller.activeGroups.elementAt(i);
			measureChild(btn, widthMeasureSpec, heightMeasureSpec);
		}
		
		if(controller.focusGroup != null) {
			try {
				measureChild(controller.focusGroup, widthMeasureSpec, heightMeasureSpec);
			} catch(Exception e) { }
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for(int i=0; i<controller.activeGroups.size(); i++) {
			StateButton sb = controller.activeGroups.elementAt(i);
			// Re-lays each button at its current bounds, so its position does not change here.
			sb.layout(sb.getLeft(), sb.getTop(), sb.getLeft()+sb.getWidth(), sb.getTop()+sb.getHeight());
		}
		
		if(controller.focusGroup != null) {
			try {
				controller.focusGroup.layout(controller.focusGroup.getLeft(), controller.focusGroup.getTop(), controller.focusGroup.getLeft()+controller.focusGroup.getWidth(), controller.focusGroup.getTop()+controller.focusGroup.getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void drawNodes(Canvas canvas){

		if( controller != null )
			if (controller.activeGroups != null)
			{
				for( int i = 0; i < controller.activeGroups.size(); i++ )
				{
					StateButton node = controller.activeGroups.elementAt(i);
					// Buttons with a negative id are not drawn.
					if( node.getId() >= 0 )
					{
						// Check if Linked Button
						if(node.getId() == controller.focusedIndex && controller.focusGroup != null && controller.focusGroup.isShowingSelectedPage())
							node = controller.focusGroup;
						
						canvas.save();
						// The controller places each button; the canvas is saved and restored so
						// translations do not add up.
						Point point = controller.getActiveGroupPoint(node.getId());
						canvas.translate( (float)point.x, (float)point.y );
						node.draw(canvas);
						canvas.restore();
					}
				}	
				// Together with the delayed redraw, this re-runs measure and layout after each
				// draw pass.
				requestLayout();
			}
	}
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent event ){
		// The controller sees every event, including ones a child consumes, and its return value
		// is not used.
		controller.handleTouch(event);

		return super.dispatchTouchEvent( event );
	}
	
}
