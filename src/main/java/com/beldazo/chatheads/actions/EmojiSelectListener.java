/*
 * Callback contract for receiving the text of a chosen emoji.
 */
package com.beldazo.chatheads.actions;

public interface EmojiSelectListener
{
    void onEmojiSelected(String emojiText);
}
