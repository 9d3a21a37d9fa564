/*
 * Each touch the RecyclerView offers for interception goes to a GestureDetector. When the detector
 * recognises a completed tap over a child, the child, its adapter position and the up event go to
 * the listener. The method then returns true, so the RecyclerView takes the gesture from the
 * child, which the row listener never does.
 */
package com.IxneNix.word_by_word_Quran.interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on one of a RecyclerView's words, with its adapter position and the touch event.
 */
public class RecyclerItemAyathClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MotionEvent me);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemAyathClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Only onSingleTapUp is overridden to return true, so the detector reports true for the up
        // event that ends a tap.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only when a child lies under the touch and a listener is set, so
        // touches over gaps never reach it. getChildAdapterPosition may give
        // RecyclerView.NO_POSITION (-1) for a view being removed, and that value is passed on as
        // it is.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView), e);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
