/*
 * Lets the user pinch to resize a masked icon preview and saves the size in pixels under
 * "SP_everyonemodesize". setupViews sizes the preview from that preference, capped at 384 dp.
 * Pinches on the preview go through the scale detector to onScale, which adjusts scaleFactor;
 * applyScale then clamps it, resizes the preview and updates the red warning bar. The save button
 * stores the preview's width and closes. The static iconBitmap is made in setupViews and recycled
 * in onDestroy.
 */
package com.beldazo.chatheads.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldazo.chatheads.AppUtils;
import com.beldazo.chatheads.ChatHeadsHelper;
import com.beldazo.chatheads.R;
import com.beldazo.chatheads.ThemeUtils;
import com.beldazo.chatheads.overlay.ChatHead;

import support.lib.core.LibCore;
import support.lib.core.sp;
import lib.core.views.EasyView;
import lib.core.views.ViewUtils;
import lib.core.views.text;

public class ColIconSize extends AnimatedActivity implements ScaleGestureDetector.OnScaleGestureListener {
    public static Bitmap iconBitmap = null;
    private Activity activity = null;
    ScaleGestureDetector scaleDetector = null;
    /**
     * Multiplier on baseSize; onScale adds to it rather than multiplying it.
     */
    private float scaleFactor = 0.99f;
    /**
     * Size the pinch starts from, read from preferences; the shown size is baseSize times
     * scaleFactor.
     */
    private int baseSize = 1;
    private EasyView imageView = null;
    /**
     * 384 dp in pixels, e.g. 768 at a display density of 2.
     */
    private int maxSize = 0;
    private EasyView warningView = null;

    class ColIconSizeRunnable implements Runnable {
        ColIconSizeRunnable() {
        }

        public void run() {
            ColIconSize.this.saveSize();
        }
    }

    class ColIconTouchListener implements View.OnTouchListener {
        ColIconTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            // Passing the preview's touches to the detector is what produces the onScale calls.
            return ColIconSize.this.scaleDetector.onTouchEvent(event);
        }
    }

    class ColIconViewTouchListener implements View.OnTouchListener {
        ColIconViewTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent e) {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LibCore.init(this);
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.imagecutact);
        // Translucent bars let content draw behind them, so placeholder views take the bar heights
        // and the main layout is padded by them.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            new EasyView(this, R.id.statusbar).show().heightpx(AppUtils.getStatusBarHeight(this));
            new EasyView(this, R.id.navbar).show().heightpx(AppUtils.getNavigationBarHeight(this));
            new EasyView(this, R.id.imagecutact_main).paddingpx(0, AppUtils.getStatusBarHeight(this), 0, AppUtils.getNavigationBarHeight(this));
        }
        this.activity = this;
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is static, so it is also nulled to keep a recycled bitmap from being reached
        // later.
        if (iconBitmap != null) {
            iconBitmap.recycle();
        }
        iconBitmap = null;
    }

    private void setupViews() {
        iconBitmap = ChatHead.applyMask(this, null, 384, R.drawable.mask);
        // Returning here leaves scaleDetector and the views unset.
        if (iconBitmap == null) {
            finish();
            return;
        }
        ChatHeadsHelper.setupHead(new EasyView(findViewById(R.id.head)));
        this.scaleDetector = new ScaleGestureDetector(this, this);
        this.imageView = new EasyView(this, R.id.imageView).image(iconBitmap);
        this.maxSize = ViewUtils.dpToPx(this, 384);
        this.baseSize = sp.getInstance(this).getInt("SP_everyonemodesize");
        // A saved size above the maximum is capped at the maximum.
        if (this.baseSize > this.maxSize) {
            this.baseSize = this.maxSize;
        }
        this.imageView.squaresizepx(this.baseSize).v().setOnTouchListener(new ColIconTouchListener());
        EasyView save = new EasyView(new TextView(this)).click(new ColIconSizeRunnable()).right().bottom().width(170).height(25).image(R.drawable.buttonbottomright);
        ((TextView) save.v()).setText(getString(R.string.complete));
        ((TextView) save.v()).setGravity(Gravity.CENTER);
        ((TextView) save.v()).setTextColor(Color.BLACK);
        this.warningView = new EasyView(this, RelativeLayout.class).width(ViewGroup.LayoutParams.MATCH_PARENT).height(50).background(Color.RED);
        this.warningView.add(((text) new EasyView(this, text.class).padding(10, 5, 10, 5).center().v()).fillWidth().withTextColor(Color.BLACK).withContent(Integer.valueOf(R.string.warningiconsize)));
        updateWarning();
        new EasyView(this, R.id.main_rl).add(save).add(this.warningView).v().setOnTouchListener(new ColIconViewTouchListener());
    }

    void saveSize() {
        // applyScale sets the preview to the clamped size, so its width is what gets saved.
        sp.getInstance(this).put("SP_everyonemodesize", this.imageView.width());
        finish();
    }

    // Shows the warning once the icon grows beyond half of the maximum size.
    void updateWarning() {
        // maxSize / 2 is integer division: with maxSize 768 the bar shows above 384 px and hides
        // at or below it.
        if (((float) this.baseSize) * this.scaleFactor > this.maxSize / 2) {
            this.warningView.show();
        } else if (this.warningView.visible()) {
            this.warningView.hide();
        }
    }

    // Clamps the scaled size between 10 and the maximum size.
    void applyScale() {
        // Example: baseSize 500, maxSize 768, factor 1.6 gives 800, so the factor becomes 1.536
        // and the size 768.
        if (((float) this.baseSize) * this.scaleFactor > ((float) this.maxSize)) {
            this.scaleFactor = ((float) this.maxSize) / ((float) this.baseSize);
        }
        // Example: baseSize 200 with factor 0.02 gives 4, so the factor becomes 0.05 and the size
        // 10.
        if (((float) this.baseSize) * this.scaleFactor < 10.0f) {
            this.scaleFactor = 10.0f / ((float) this.baseSize);
        }
        updateWarning();
        this.imageView.squaresizepx((int) (((float) this.baseSize) * this.scaleFactor));
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Each step is relative to the last handled event, so adding the step minus one
        // accumulates the pinch: 1.0 with a step of 1.1 becomes 1.1.
        this.scaleFactor += scaleGestureDetector.getScaleFactor() - 1.0f;
        applyScale();
        // Returning true marks the event handled, resetting the detector's baseline for the next
        // step.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets the detector go on to deliver onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }
}
