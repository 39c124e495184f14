package com.beldazo.chatheads.popups;

/**
 * A listener for the AnimationFactorPopup used for getting the factor.
 * See the latter for more information.
 */
public interface AnimationFactorListener {
    /**
     * Receives progress / 100, from 0.0 to 1.0.
     */
    void onValueChanged(float factor);
}
