/*
 * Makes every scroll run for a fixed duration, 2000 ms unless setDuration changes it: both
 * startScroll overloads pass the stored value to Scroller and drop any duration the caller
 * supplies.
 */
package com.rensafen.common.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {

	/**
	 * Read when a scroll starts, so a new value applies only to scrolls started afterwards.
	 */
	private int duration =2000;

	public ScrollerWithDuration(Context context) {
		super(context);
	}

	public ScrollerWithDuration(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Ignore received duration, use the value set by setDuration
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setDuration(int mduration) {
		duration = mduration;
	}

}
