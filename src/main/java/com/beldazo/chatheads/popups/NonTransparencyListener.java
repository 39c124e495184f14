package com.beldazo.chatheads.popups;

/**
 * A listener for the NonTransparencyPopup used for getting the factor.
 * See the latter for more information.
 */
public interface NonTransparencyListener {
    /**
     * Receives (progress + 50) / 100, from 0.5 to 1.0.
     */
    void onValueChanged(float transparency);
}
