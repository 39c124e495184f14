/*
 * Mutable int box, starting at 0, behind the Scaled animations' ValueHolder methods.
 */
package com.beldazo.chatheads.animation;

public class ValueStore {
    private int value = 0;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
