/*
 * Closes the tutorial activity once the pager scrolls onto the page after the last content page.
 * The other pager callbacks do nothing.
 */
package lib.core.views;

import android.support.v4.view.ViewPager;

class PageFinishListener implements ViewPager.OnPageChangeListener {
	final tutorial host;
	/**
	 * tutorial passes its pair count here; page 0 is the intro, so this is the last image page's
	 * position.
	 */
	final int lastPosition;

	PageFinishListener(tutorial host, int lastPosition) {
		this.host = host;
		this.lastPosition = lastPosition;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
		// reaching the empty page after the last one closes the tutorial
		if (pos == this.lastPosition + 1) {
			this.host.finish();

		}
	}

	@Override
	public void onPageSelected(int position) {

	}
}
