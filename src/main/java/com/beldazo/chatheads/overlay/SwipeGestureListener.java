/*
 * Records the last touch gesture as an int code that the owning heads-up view reads and clears: 0
 * none, 1 tap, 2 swipe up, 3 swipe down, 4 swipe left, 5 swipe right. Every callback only stores a
 * code and returns false.
 */
package com.beldazo.chatheads.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Swipe gesture listener. */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HeadsUpView owner;
    private int gesture = 0;

    /** constructor */
    public SwipeGestureListener(HeadsUpView owner) {
        this.owner = owner;
    }

    /** Set the gesture state. */
    public void setGesture(int value) {
        // Lets the owner store any code directly, outside the detector callbacks.
        this.gesture = value;
    }

    /** Get the gesture state. */
    public int getGesture() {
        return gesture;
    }

    /** Clear the gesture state. */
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
     * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Null events leave the stored gesture unchanged.
        if (e1 != null && e2 != null) {
            float dY = e2.getRawY() - e1.getRawY();
            float dX = e2.getRawX() - e1.getRawX();

            // Only the dominant axis counts, and only when its speed tops the owner's
            // swipeThreshold; dX 40, dY -120, velocityY -900 with threshold 600 yields 2. Equal dX
            // and dY match neither branch.
            if (Math.abs(dX) < Math.abs(dY) && Math.abs(velocityY) > owner.swipeThreshold) {
                if (dY > 0) {
                    gesture = 3;    // swipe down
                }
                else {
                    gesture = 2;    // swipe up
                }
            }
            else if (Math.abs(dX) > Math.abs(dY) && Math.abs(velocityX) > owner.swipeThreshold) {
                if (dX > 0) {
                    gesture = 5;    // swipe right
                }
                else {
                    gesture = 4;    // swipe left
                }
            }
        }

        return false;
    }

}
