package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import lib.core.views.ViewUtils;

/** Touch event listener. */
final class HeadGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChatHead owner;
    private int threshold = 0;
    /**
     * Codes read by ChatHead.onTouch: 0 none, 1 tap, 2 double tap, 3 swipe up, 4 swipe down,
     * 5 long press. Note that 3 and 4 mean different directions in SwipeGestureListener.
     */
    private int gesture = 0;

    public HeadGestureListener(ChatHead owner, Context context) {
        this.owner = owner;
        // Minimum vertical fling speed: 50 dp in pixels.
        threshold = ViewUtils.dpToPx(context, 50);
    }

    public int getGesture() {
        return gesture;
    }

    public void clearGesture() {
        gesture = 0;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        gesture = 1;
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        gesture = 2;
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
        gesture = 5;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dY = e2.getRawY() - e1.getRawY();
        float dX = e2.getRawX() - e1.getRawX();

        // Only vertical flings faster than the threshold set a code; horizontal flings leave the
        // code unchanged.
        if (Math.abs(dX) < Math.abs(dY) && Math.abs(velocityY) > threshold) {
            if (dY > 0) {
                gesture = 4;    // swipe down
            }
            else {
                gesture = 3;    // swipe up
            }
        }

        return false;
    }

}
