package com.beldazo.chatheads.overlay;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import lib.core.views.ViewUtils;

/** Gesture listener for the chat head view. */
final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChatHeadView owner;
    /**
     * Minimum horizontal fling speed: 100 dp in pixels, set at construction.
     */
    private int threshold = 0;
    private boolean tapped = false;
    private boolean doubleTapped = false;
    private boolean flung = false;

    /** Constructor. */
    public TouchGestureListener(ChatHeadView owner, Context context) {
        this.owner = owner;
        threshold = ViewUtils.dpToPx(context, 100);
    }

    /** Tell whether the user had single-tapped. */
    public boolean isTapped() {
        return tapped;
    }

    /** Tell whether the user had double-tapped. */
    public boolean isDoubleTapped() {
        return doubleTapped;
    }

    /** Tell whether the user flung the head. */
    public boolean isFlung() {
        return flung;
    }

    /** Clear all flags. */
    public void clearFlags() {
        tapped = false;
        flung = false;
        doubleTapped = false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With double-tap handling on, a release is not yet a tap; onSingleTapConfirmed sets the
        // flag once no second tap followed.
        if (!owner.doubleTapQr)
            tapped = true;
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (owner.doubleTapQr) {
            tapped = true;
            // custom action code marking a confirmed click
            e.setAction(-1000000000);
            // The action code on the event passed in is overwritten, so owner.onTouch can tell
            // this confirmed click from a real touch event.
            owner.onTouch(owner, e);
        }

        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        doubleTapped = true;
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            float dY = e2.getRawY() - e1.getRawY();
            float dX = e2.getRawX() - e1.getRawX();

            // Only horizontal flings faster than the threshold count; vertical flings never set
            // the flag.
            if (Math.abs(dX) > Math.abs(dY) && Math.abs(velocityX) > threshold) {
                flung = true;
            }
        }

        return false;
    }

}
