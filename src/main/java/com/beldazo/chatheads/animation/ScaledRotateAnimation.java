/*
 * Rotation animation built from XML attributes. setDuration and setStartOffset multiply their
 * argument by "SP_animdurfac" before storing it, getDuration divides by it, and ValueHolder
 * exposes one int kept in a ValueStore.
 */
package com.beldazo.chatheads.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.RotateAnimation;

import com.beldazo.chatheads.App;

// Durations and start offsets are scaled by the user's animation duration factor.
public class ScaledRotateAnimation extends RotateAnimation implements ValueHolder {
    private ValueStore value = new ValueStore();

    public ScaledRotateAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public long getDuration() {
        // Truncation to long can lose a millisecond: with a factor of 3, setDuration(100) stores
        // 300 and returns 100, but 1.5 turns 101 into 151 and back into 100.
        return (long)(super.getDuration() / App.getDefaultPreferences().getFloat("SP_animdurfac"));
    }

    @Override
    public void setDuration(long time) {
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
