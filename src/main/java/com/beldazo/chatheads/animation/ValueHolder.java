/*
 * One int that a Scaled animation can store and read back.
 */
package com.beldazo.chatheads.animation;

public interface ValueHolder {
    int getValue();

    void setValue(int value);
}
