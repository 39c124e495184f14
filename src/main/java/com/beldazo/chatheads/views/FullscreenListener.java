/*
 * Implemented by the context that creates a FullscreenDetectorView. It is called only on changes.
 */
package com.beldazo.chatheads.views;

/**
 * Told by FullscreenDetectorView whenever the app in front enters or leaves fullscreen.
 */
public interface FullscreenListener {
	void onFullscreenChanged(boolean fullscreen);
}
