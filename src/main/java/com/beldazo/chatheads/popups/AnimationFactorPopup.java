/*
 * Builds a centered popup holding a 0–100 seek bar and a numeric label, set up from the stored
 * animation duration factor. Each progress change refreshes the label and reports progress/100 to
 * the listener. The popup itself writes nothing back to preferences. Callers construct it and then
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
import android.widget.TextView;

import com.beldazo.chatheads.App;
import com.beldazo.chatheads.R;

import java.lang.reflect.Method;

import support.lib.core.sp;

/**
 * Popup with a seek bar for choosing the animation duration factor ("SP_animdurfac").
 * Changes are reported to the listener.
 */
public class AnimationFactorPopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener {
    ViewGroup     container;
    SeekBar       seekBar;
    TextView      factorLabel;
    /**
     * May be null, in which case changes are only shown in the label.
     */
    AnimationFactorListener listener;

    /**
     * The constructor that just sets up the UI (does not show).
     */
    public AnimationFactorPopup(Context context, AnimationFactorListener listener)  {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.animationfactorseeker, null);
        this.listener = listener;
        factorLabel = (TextView) container.findViewById(R.id.animationfactorseeker_factor);

        // The slider range is 0-100; the factor is the progress divided by 100.
        seekBar = (SeekBar) container.findViewById(R.id.animationfactorseeker);
        seekBar.setMax(100);
        // A stored factor of 0.75 becomes progress 75; the cast truncates, and values outside 0–1
        // end up clamped by the SeekBar.
        seekBar.setProgress((int)(sp.getInstance(context).getFloat("SP_animdurfac")*100));
        // The listener is attached after setProgress, so the initial value is not reported, which
        // is why updateLabel is called explicitly next.
        seekBar.setOnSeekBarChangeListener(this);
        updateLabel();

        setContentView(container);
        setWidth(App.scaleNumberWhole(200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Looks up setWindowLayoutType by name at run time and, where it exists, sets the system
        // error window type; without that method nothing is changed.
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
        setAnimationStyle(R.style.DialogAnimation);
    }

    /**
     * Shows the popup centered.
     */
    public void show() {
        showAtLocation(container, Gravity.CENTER, 0, 0);
    }

    /**
     * Updates the label showing the currently selected value.
     */
    public void updateLabel() {
        // Progress 75 is shown as 0.75, always with two decimals.
        factorLabel.setText(String.format("%01.02f",seekBar.getProgress()*0.01f));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateLabel();
        // Runs for user drags and programmatic changes alike, since fromUser is ignored.
        if (listener != null) {
            listener.onValueChanged(progress *0.01f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
