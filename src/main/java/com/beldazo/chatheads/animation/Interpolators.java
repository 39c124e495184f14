/*
 * Stateless interpolator shared through one instance; it maps animation progress through
 * Easing.easeInOut, passing 1f as the second argument.
 */
package com.beldazo.chatheads.animation;

import android.view.animation.Interpolator;

/**
 * The app's shared ease-in-out interpolator (Easing.easeInOut over the whole animation).
 */
public class Interpolators implements Interpolator {
    private static final Interpolators instance = new Interpolators();

    public static Interpolators getInstance() {
        return instance;
    }

    @Override
    public float getInterpolation(float input) {
        return Easing.easeInOut(input, 1f);
    }
}
