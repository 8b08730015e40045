package com.cysania.cola.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * what 1 must equal MSG_TICK so that stop() can remove these messages.
 */
class TimerHandler extends Handler {
	
	final AnnouncedTimerView timer;
	
	TimerHandler(AnnouncedTimerView timer) {
		this.timer = timer;
	}
	
	@Override
	public void handleMessage(Message msg) {

		synchronized (timer) {
			if (!timer.stopped) {
				final long millisLeft = timer.deadline - SystemClock.elapsedRealtime();

				// Past the deadline the countdown ends. Under one period left, it waits once more
				// with no update.
				if (millisLeft <= 0) {
					timer.finishCountdown();
				} else if (millisLeft < timer.period) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(1), millisLeft);
				} else {
					final long lastTickStart = SystemClock.elapsedRealtime();

					// take into account user's onTick taking time to execute
					timer.updateFromMillis(millisLeft);

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					long delay = lastTickStart + timer.period - SystemClock.elapsedRealtime();
					// Skips whole periods if the update overran. Period 1000 and a 2300 ms update
					// give -1300, then 700.
					while (delay < 0)
						delay += timer.period;

					sendMessageDelayed(obtainMessage(1), delay);
				}
			}
		}
	}
}
