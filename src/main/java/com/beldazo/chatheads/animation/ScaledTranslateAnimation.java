/*
 * Translation animation, built either from eight type-and-value arguments or from XML attributes.
 * Its durations and start offsets are multiplied by "SP_animdurfac" when set, getDuration divides
 * the factor back out, and one int rides along through ValueHolder.
 */
package com.beldazo.chatheads.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import com.beldazo.chatheads.App;

// Durations and start offsets are scaled by the user's animation duration factor.
public class ScaledTranslateAnimation extends TranslateAnimation implements ValueHolder {
    private ValueStore value = new ValueStore();

    public ScaledTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXFactor, int fromYType, float fromYFactor, int toYType, float toYFactor) {
        // Arguments pass straight to TranslateAnimation; no duration is set here, so nothing is
        // scaled until setDuration is called.
        super(fromXType, fromXValue, toXType, toXFactor, fromYType, fromYFactor, toYType, toYFactor);
    }

    public ScaledTranslateAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public long getDuration() {
        return (long)(super.getDuration() / App.getDefaultPreferences().getFloat("SP_animdurfac"));
    }

    @Override
    public void setDuration(long time) {
        super.setDuration((long)(time * App.getDefaultPreferences().getFloat("SP_animdurfac")));
    }

    @Override
    public void setStartOffset(long offset) {
        // Example with a factor of 2: setStartOffset(50) stores 100, and the inherited
        // getStartOffset returns that 100.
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
