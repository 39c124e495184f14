/*
 * Alpha animation built from XML attributes. Its set duration and start offset are multiplied by
 * the "SP_animdurfac" preference, getDuration divides it back out, and it carries one int through
 * ValueHolder.
 */
package com.beldazo.chatheads.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.beldazo.chatheads.App;

// Durations and start offsets are scaled by the user's animation duration factor.
public class ScaledAlphaAnimation extends AlphaAnimation implements ValueHolder {
    private ValueStore value = new ValueStore();

    public ScaledAlphaAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public long getDuration() {
        // Example with a factor of 2: setDuration(300) stores 600 and this returns 300; with 1.5,
        // 101 is stored as 151 and read back as 100 after truncation.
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
