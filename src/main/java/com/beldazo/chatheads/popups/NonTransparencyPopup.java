/*
 * Builds a centered popup whose seek bar covers the non-transparency range 0.5–1.0 by mapping
 * progress 0–50. It reads the stored value once at construction and reports each progress change
 * to the listener. It neither shows the value as text nor stores it. Callers construct it, then
 * call show().
 */
package com.beldazo.chatheads.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.R;

import java.lang.reflect.Method;

import support.lib.core.sp;

/**
 * Popup with a seek bar for choosing the non-transparency value ("SP_NONtransparency").
 * Changes are reported to the listener.
 */
public class NonTransparencyPopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener {
    ViewGroup container;
    /**
     * May be null, in which case slider changes go nowhere.
     */
    NonTransparencyListener listener;

    /**
     * The constructor that just sets up the UI (does not show).
     */
    public NonTransparencyPopup(Context context, NonTransparencyListener listener)  {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.nontransparencyseeker, null);
        this.listener = listener;

        // The slider covers the values 0.5 to 1.0 (progress 0-50).
        SeekBar seekBar = (SeekBar) container.findViewById(R.id.nontransparencyseeker);
        seekBar.setMax(50);
        // A stored 0.8 gives 0.8*100-50 = 30; values below 0.5 give negative progress, which the
        // SeekBar clamps to 0.
        seekBar.setProgress((int)(sp.getInstance(context).getFloat("SP_NONtransparency") *100-50));
        // Attached after setProgress, so the initial value does not trigger onValueChanged.
        seekBar.setOnSeekBarChangeListener(this);

        setContentView(container);
        setWidth(App.scaleNumberWhole(200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Same reflective lookup as in AnimationFactorPopup: the system error window type is set
        // only where setWindowLayoutType is available.
        Method[] methods = PopupWindow.class.getMethods();
        for (Method method : methods) {
            if (method.getName().equals("setWindowLayoutType")) {
                try {
                    method.invoke(this, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Toast);
    }

    /**
     * Shows the popup centered.
     */
    public void show() {
        showAtLocation(container, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // Inverse of the initial mapping: progress 30 gives (30+50)/100 = 0.8.
            listener.onValueChanged((progress + 50.0F) / 100.0F);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
