/*
 * Animation set built from XML attributes. Its set duration and start offset are multiplied by
 * "SP_animdurfac", getDuration divides the factor back out, and it also carries one int through
 * ValueHolder.
 */
package com.beldazo.chatheads.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;

import com.beldazo.chatheads.App;

// Durations and start offsets are scaled by the user's animation duration factor.
public class ScaledAnimationSet extends AnimationSet implements ValueHolder {
    private ValueStore value = new ValueStore();

    public ScaledAnimationSet(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public long getDuration() {
        return (long)(super.getDuration() / App.getDefaultPreferences().getFloat("SP_animdurfac"));
    }

    @Override
    public void setDuration(long time) {
        // Example with a factor of 0.5: setDuration(400) stores 200, which getDuration turns back
        // into 400.
        super.setDuration((long)(time * App.getDefaultPreferences().getFloat("SP_animdurfac")));
    }

    @Override
    public void setStartOffset(long offset) {
        // getStartOffset is not overridden, so it returns the scaled offset.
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
