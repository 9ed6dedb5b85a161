/*
 * Watches the touches passing to a RecyclerView without taking them, and notes the child under
 * each event. It feeds the events to a GestureDetector whose tap, long-press and scroll callbacks
 * forward that child and its adapter position to the listener.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps, long presses and drags on the items of a RecyclerView, with the item's position. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;
    private final OnItemClickListener listener;
    private RecyclerView recyclerView;
    /**
     * This is the child under the latest event, or null over empty space. It is set before the
     * detector runs, so the callbacks see it.
     */
    private View childView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null) RecyclerItemClickListener.this.listener.onItemClick(childView, position());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (childView != null) RecyclerItemClickListener.this.listener.onLongClick(childView, position());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unlike tap and long press, this fires even over empty space, in which case it
                // passes a null view and NO_POSITION.
                RecyclerItemClickListener.this.listener.onScroll(childView, position());
                return false;
            }
        });
    }

    private int position() {
        // Returns NO_POSITION (-1) over empty space or when the child's adapter position is not
        // known.
        return childView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(childView);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        detector.onTouchEvent(e);
        // Returning false lets the list scroll and its children receive events as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);

        /**
         * This receives the adapter position, despite the parameter name.
         */
        void onScroll(View childView, int state);
    }
}
