/*
 * Animates a four-second countdown as a wedge that sweeps clockwise from the top behind a filled
 * circle. start records the start time and posts run to the handler; run invalidates the drawable
 * and reposts itself about every 16 ms until four seconds pass, then clears running and notifies
 * the listener. draw works out the sweep from elapsed time, not from the number of frames drawn.
 */
package com.beldazo.chatheads.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.animation.AnimationEndListener;
import com.beldazo.chatheads.animation.Easing;
import com.beldazo.chatheads.animation.ScaledAnimation;

public class CountdownDrawable extends Drawable implements Animatable, Runnable {
    /**
     * Gates scheduleFrame; stop and the final run clear it so that no further frames are posted.
     */
    boolean  running   = false;
    Handler  handler   = new Handler();
    Paint    paint;
    RectF    arcBounds;
    int      size;
    int      padding;
    int      center;
    long     startTime;
    AnimationEndListener listener;
    ScaledAnimation animation;


    public CountdownDrawable() {
        this.size    = App.scaleNumber(200);
        this.padding = (int) (this.size * 0.05);
        // Example: if scaleNumber gives 200, padding is 10, the drawable is 220 square, and the
        // circle of radius 100 centred at 110 leaves a 10-pixel ring where the arc shows.
        this.center  = (this.size / 2) + this.padding;
        this.paint   = new Paint();
        this.arcBounds = new RectF(0, 0, this.size + (this.padding * 2),this.size + (this.padding * 2));
        this.setBounds(0, 0, this.size + (this.padding * 2),this.size + (this.padding * 2));
    }


    public CountdownDrawable setListener(AnimationEndListener listener) {
        this.listener = listener;
        return this;
    }


    // Draws a 4 second countdown arc behind a filled circle
    @Override
    public void draw(Canvas canvas) {
        long now = System.currentTimeMillis();
        long time = now - this.startTime;
        // Clamping keeps the sweep between zero and a full turn even when the clock reads before
        // startTime or past four seconds.
        if (time < 0) { time = 0; }
        if (time > 4000) { time = 4000; }

        float timeProgress = Easing.easeInOut(time, 4000.0F);
        float angle = timeProgress * 360;
        if (time != 0 && angle != 0) {
            this.paint.setColor(0xFF608BFF);
            // Start angle 270 is twelve o'clock, and useCenter draws a wedge; the circle drawn
            // next covers its middle, so only the outer ring is visible.
            canvas.drawArc(this.arcBounds, 270, angle, true, this.paint);
        }
        this.paint.setColor(0xFF435066);
        canvas.drawCircle(this.center, this.center, this.size / 2, this.paint);
    }


    public void scheduleFrame(){
        if (this.running) {
            // Integer division gives 16 ms, roughly 60 frames per second.
            long frameTime = SystemClock.uptimeMillis() + 1000L / 60L;
            this.handler.postAtTime(this, frameTime);
        }
    }


    @Override
    public void run() {
        this.invalidateSelf();
        long now = System.currentTimeMillis();
        if ((now - this.startTime) >= 4000) {
            this.running = false;
            if (this.listener != null) {
                this.listener.onAnimationEnd(this.animation);
            }
        } else {
            scheduleFrame();
        }
    }


    @Override
    public void setAlpha(int alpha) {

    }


    @Override
    public void setColorFilter(ColorFilter cf) {

    }


    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }


    @Override
    public void start() {
        this.startTime = System.currentTimeMillis();
        this.running = true;
        this.scheduleFrame();
    }


    @Override
    public void stop() {
        long now = System.currentTimeMillis();
        if ((now - this.startTime) <= 4000) {
            this.running = false;
            this.handler.removeCallbacks(this);
        }
    }


    @Override
    public boolean isRunning() {
        return this.running;
    }
}
