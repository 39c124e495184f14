/*
 * Draws a bitmap clipped to a rounded rectangle by filling that shape with a paint whose shader
 * repeats the bitmap. Calling expand switches draw to a shape with rounded left corners and square
 * right corners, and nothing here switches it back.
 */
package com.beldazo.chatheads.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.beldazo.chatheads.App;

public class RoundedBitmapDrawable extends Drawable {
    Paint paint;
    RectF bounds;
    float radius;
    boolean expanded;

    public RoundedBitmapDrawable(Context context, Bitmap bitmap, float radius) {
        this.bounds = new RectF();
        this.expanded = false;

        // The corner radius passes through App.scaleNumber once, at construction.
        radius = App.scaleNumber(radius);

        this.radius = radius;
        this.paint = new Paint();
        this.setBitmap(bitmap);
    }


    public void setBitmap(Bitmap bitmap) {
        // REPEAT tiles the bitmap across bounds larger than itself; the shader is positioned in
        // canvas coordinates, not relative to the bounds.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.paint.setAntiAlias(true);
        this.paint.setShader(shader);
    }

    public void expand() {
        this.expanded = true;
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(0, 0, bounds.width(), bounds.height());
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Replaces the rectangle set in onBoundsChange with one that keeps the given left and top
        // offsets.
        bounds = new RectF(left, top, right, bottom);
    }


    @Override
    public void draw(Canvas canvas) {
        if (expanded) {
            RectF bounds = new RectF(this.bounds);
            canvas.drawRoundRect(bounds, this.radius, this.radius, this.paint);
            // square off the corners of the right half
            bounds.left = bounds.right / 2;
            canvas.drawRect(bounds, this.paint);
        } else {
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
        }
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }


    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
