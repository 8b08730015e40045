/*
 * Records which banner page is selected and keeps the indicator row matched to it, by clicking the
 * indicator that stands for the page.
 */
package com.cysania.cola.fragment;

import android.support.v4.view.ViewPager;

class HomeFirstPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstPageChangeListener(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int vpIndex, float positionOffset,
			int positionOffsetPixels) {
	}

	// keeps the banner indicator in step with the selected page
	public void onPageSelected(int vpIndex) {
		homeFirstFragment.currentBannerIndex = vpIndex;
		// Both checks avoid a remainder by zero and a lookup in an empty indicator row.
		if (homeFirstFragment.bannerCount > 0
				&& homeFirstFragment.indicatorGroup.getChildCount() != 0) {
			// With 4 banners, page 9 clicks indicator 1, so the indicator wraps around the same
			// way the banner data does.
			homeFirstFragment.indicatorGroup.getChildAt(
					vpIndex % homeFirstFragment.bannerCount).performClick();
		}
	}
}
