/*
 * Scale animation built from XML attributes. It multiplies durations and start offsets by
 * "SP_animdurfac" as they are set and divides the duration back out when read; it also holds one
 * int through ValueHolder.
 */
package com.beldazo.chatheads.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;

import com.beldazo.chatheads.App;

// Durations and start offsets are scaled by the user's animation duration factor.
public class ScaledScaleAnimation extends ScaleAnimation implements ValueHolder {
    private ValueStore value = new ValueStore();

    public ScaledScaleAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public long getDuration() {
        return (long)(super.getDuration() / App.getDefaultPreferences().getFloat("SP_animdurfac"));
    }

    @Override
    public void setDuration(long time) {
        // The scaled value is what the base class keeps, so only getDuration callers see the
        // unscaled figure.
        super.setDuration((long)(time * App.getDefaultPreferences().getFloat("SP_animdurfac")));
    }

    @Override
    public void setStartOffset(long offset) {
        super.setStartOffset((long)(offset * App.getDefaultPreferences().getFloat("SP_animdurfac")));
    }

    @Override
    public int getValue() {
        return this.value.getValue();
    }

    @Override
    public void setValue(int value) {
        this.value.setValue(value);
    }
}
