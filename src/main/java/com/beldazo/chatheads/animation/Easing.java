package com.beldazo.chatheads.animation;

public class Easing {
    // Quadratic ease-in-out of elapsed time t over duration d, going from 0 to 1.
    public static float easeInOut(float t, float d) {
        // Example with d=1: t=0.25 gives 0.125, t=0.5 gives 0.5, t=1 gives 1.
        float t2 = t / (d / 2.0f);
        if (t2 < 1.0f) {
            return 0.0f + (t2 * (0.5f * t2));
        }
        t2 -= 1.0f;
        return 0.0f + (((t2 * (t2 - 2.0f)) - 1.0f) * -0.5f);
    }
}
