/*
 * Animation listener whose implementers all see the shared Interpolators instance through an
 * interface constant.
 */
package com.beldazo.chatheads.animation;

import android.view.animation.Animation;

public interface AnimationEndListener extends Animation.AnimationListener {
    Interpolators interpolator = Interpolators.getInstance();

    @Override
    void onAnimationEnd(Animation animation);
}
