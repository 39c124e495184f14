/*
 * Bare Animation subclass with a no-argument constructor. Its set duration and start offset are
 * multiplied by "SP_animdurfac", and it carries one int through ValueHolder.
 */
package com.beldazo.chatheads.animation;

import android.view.animation.Animation;

import com.beldazo.chatheads.App;

// Durations and start offsets are scaled by the user's animation duration factor.
public class ScaledAnimation extends Animation implements ValueHolder {
    private ValueStore value = new ValueStore();

    @Override
    public long getDuration() {
        // Divides out the factor setDuration applied, so callers read back about the duration they
        // set, while the stored, scaled one drives the timing.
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
