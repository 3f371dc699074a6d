/*
 * Turns raw touch events on a list of paged items into press, release, tap and swipe callbacks. It
 * also switches the host's layout scrolling off while a zoomed picture is touched. The same logic
 * runs from onInterceptTouchEvent, when registered as an item touch listener, and from onTouch,
 * when set as a view touch listener. Both paths write the same down position, down time and touch
 * state fields. Press and release are reported only for holders whose selected page has more than
 * one item.
 */
package com.quaberix.flexcoder2.items.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PictureItem;
import com.quaberix.flexcoder2.items.list.GroupListAdapter.ItemViewHolder;
import com.quaberix.flexcoder2.tree.NodeProperties.Orientation;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener, View.OnTouchListener {

    private GroupListItem host;
    private ItemTouchCallback listener;
    private Orientation orientation;
    private float downX;
    private float downY;
    private long downTime;
    private TouchState touchState;
    private boolean swipeEnabled = false;

    /**
     * Its listener returns true only from onSingleTapUp, so onTouchEvent reports true only on the
     * finger-up of a single tap.
     */
    GestureDetector gestureDetector;

    /**
     * Milliseconds a finger must stay down before a move event can turn the touch into a press.
     */
    private long longPressDelay = 100;
    /**
     * Per-axis distance in pixels that separates a still finger from a drag or swipe.
     */
    private int touchSlop = 20;

    /**
     * When false, both entry points return true at once, consuming every event without running any
     * callback.
     */
    public boolean enabled = true;

    public RecyclerTouchListener(GroupListItem host, Context context, Orientation orientation, boolean swipeEnabled, ItemTouchCallback listener) {
        this.host = host;
        this.listener = listener;
        this.orientation = orientation;
        this.swipeEnabled = swipeEnabled;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    /**
     * Sees each event before the list scrolls. Returning true sends the rest of the gesture to the
     * empty onTouchEvent; that happens when the listener is disabled or onItemTapped returns true.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (!enabled) return true;
        //find click item
        ItemViewHolder holder = (ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY())));

        // Recorded even when no item is under the finger, so the swipe check below still has a
        // start point for gestures that begin between items.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }

        if (holder != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                touchState = TouchState.DOWN;
                downTime = System.currentTimeMillis();
            }

            // Example with a slop of 20: the finger goes down at (100,100). A move at 150 ms to
            // (105,102) is late and still enough, so the state becomes MOVE and onItemPressed
            // fires. A later move to (125,102) is 25 px away, so the state becomes UP and
            // onItemReleased fires. A press is only detected when a move event arrives after the
            // delay; no timer fires it.
            if (holder.selectedPage.getItemSize() > 1) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (touchState == TouchState.DOWN) {
                        if (System.currentTimeMillis() - downTime > longPressDelay
                            && Math.abs(motionEvent.getX() - downX) < touchSlop && Math.abs(motionEvent.getY() - downY) < touchSlop) {
                            touchState = TouchState.MOVE;
                            listener.onItemPressed(holder);
                        }
                    }
                    if (touchState == TouchState.MOVE) {
                        if (Math.abs(motionEvent.getX() - downX) > touchSlop || Math.abs(motionEvent.getY() - downY) > touchSlop) {
                            touchState = TouchState.UP;
                            listener.onItemReleased(holder);
                        }
                    }
                }
                // Release is reported on every finger-up over a multi-item holder, whether or not
                // a press was reported.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchState = TouchState.UP;
                    listener.onItemReleased(holder);
                }
            }
            // Child rectangles are in screen coordinates, so the touch point, which is relative to
            // the list, is shifted by the list's visible origin before the hit test.
            Rect windowRect = new Rect(); recyclerView.getGlobalVisibleRect(windowRect);
            int startX =windowRect.left;
            int startY =windowRect.top;
            // Walks the children from last to first. The first zoom-enabled, zoomed picture under
            // the finger turns list scrolling off and ends handling with false, skipping the swipe
            // and tap checks. A touched picture that is not zoomed turns scrolling back on.
            for (int index = holder.normalPage.children.size() - 1; index >= 0; index--) {
                BaseItem item = holder.normalPage.children.get(index);
                Rect globalRect = new Rect(); item.getGlobalVisibleRect(globalRect);
                if (item instanceof PictureItem) {
                    PictureItem picture = (PictureItem)item;
                    if (picture.zoomingEnable && globalRect.contains((int) motionEvent.getX() + startX, (int)motionEvent.getY() + startY)) {
                        if (picture.imageView.isZoomed()) {
                            host.layoutManager.scrollEnabled = false;
                            return false;
                        } else {
                            host.layoutManager.scrollEnabled = true;
                        }
                    }
                }
            }
        }

        // Direction follows the sign of the movement along the orientation axis. Horizontal
        // example: down at x 300 and up at x 250 gives -50, below -20, so forward; up at 330 gives
        // 30, above 20, so backward. Both cases re-enable layout scrolling. This check runs even
        // when no holder was found.
        if (swipeEnabled && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (orientation == Orientation.HORIZONTAL) {
                if (motionEvent.getX() - downX < -touchSlop) {
                    host.layoutManager.scrollEnabled = true;
                    listener.onSwipeForward();
                } else if (motionEvent.getX() - downX > touchSlop){
                    host.layoutManager.scrollEnabled = true;
                    listener.onSwipeBackward();
                }
            } else {
                if (motionEvent.getY() - downY < -touchSlop) {
                    host.layoutManager.scrollEnabled = true;
                    listener.onSwipeForward();
                } else if (motionEvent.getY() - downY > touchSlop){
                    host.layoutManager.scrollEnabled = true;
                    listener.onSwipeBackward();
                }
            }

        }

        // The holder can be null here when the tap lands outside every item.
        if (listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            return listener.onItemTapped(holder, motionEvent.getX(), motionEvent.getY());
        }


        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Same flow as onInterceptTouchEvent, minus the zoomed-picture check. The swipe and tap checks
     * run only when an item is under the finger, and returning true consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) return true;
        //find click item
        RecyclerView recyclerView = (RecyclerView)v;
        ItemViewHolder holder = (ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(event.getX(), event.getY())));

        if (holder != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                touchState = TouchState.DOWN;
                downTime = System.currentTimeMillis();
            }

            if (holder.selectedPage.getItemSize() > 1) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (touchState == TouchState.DOWN) {
                        if (System.currentTimeMillis() - downTime > longPressDelay
                            && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                            touchState = TouchState.MOVE;
                            listener.onItemPressed(holder);
                        }
                    }
                    if (touchState == TouchState.MOVE) {
                        if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                            touchState = TouchState.UP;
                            listener.onItemReleased(holder);
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchState = TouchState.UP;
                    listener.onItemReleased(holder);
                }
            }

            if (swipeEnabled && event.getAction() == MotionEvent.ACTION_UP) {
                if (orientation == Orientation.HORIZONTAL) {
                    if (event.getX() - downX < -touchSlop) {
                        host.layoutManager.scrollEnabled = true;
                        listener.onSwipeForward();
                    } else if (event.getX() - downX > touchSlop) {
                        host.layoutManager.scrollEnabled = true;
                        listener.onSwipeBackward();
                    }
                } else {
                    if (event.getY() - downY < -touchSlop) {
                        host.layoutManager.scrollEnabled = true;
                        listener.onSwipeForward();
                    } else if (event.getY() - downY > touchSlop) {
                        host.layoutManager.scrollEnabled = true;
                        listener.onSwipeBackward();
                    }
                }

            }

            if (listener != null && gestureDetector.onTouchEvent(event)) {
                return listener.onItemTapped(holder, event.getX(), event.getY());
            }
        }

        return false;
    }

    /**
     * DOWN after finger-down, MOVE once a press is reported, UP once it is released.
     */
    private enum TouchState {
        DOWN, MOVE, UP
    }



    /**
     * Of these callbacks, only onItemTapped returns a value, and that value becomes the touch
     * handler's result.
     */
    public interface ItemTouchCallback {
        public void onSwipeBackward();
        public void onSwipeForward();
        public boolean onItemTapped(ItemViewHolder viewHolder, float x, float y);
        public void onItemPressed(ItemViewHolder viewHolder);
        public void onItemReleased(ItemViewHolder viewHolder);
    }
}
