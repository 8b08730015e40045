/*
 * Shows a countdown as three two-digit groups split by colons, driven by a TimerHandler bound to
 * the looper of the thread that built the view. setCountdown stores a deadline and a tick period,
 * and start posts the first tick. Each tick reads deadline, period and stopped while holding this
 * view's lock. It pushes the remaining milliseconds through updateFromMillis, setMillis and
 * setTime into the digit views, then posts the next tick. Past the deadline, finishCountdown stops
 * ticking and either hands the prompt view to the finish listener or shows zeros.
 */
package com.cysania.cola.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.listener.TextViewCallback;

@SuppressLint("HandlerLeak")
public class AnnouncedTimerView extends LinearLayout {

	private int hours;
	private int minutes;
	private int seconds;

	private int minuteTens;
	private int minuteUnits;

	private int secondTens;
	private int secondUnits;
	private int millis;

	private int msHundreds;

	private int msTens;

	private TextView hourTensView;
	private TextView hourUnitsView;
	private TextView minTensView;
	private TextView minUnitsView;
	private TextView secTensView;
	private TextView secUnitsView;
	private TextView colonOneView;
	private TextView colonTwoView;

	private TextView promptView;

	/**
	 * TimerHandler subtracts SystemClock.elapsedRealtime() from deadline, so deadline is an
	 * absolute time on that clock; period is the tick interval in milliseconds.
	 */
	long deadline, period;
	/**
	 * Set by stop and cleared by start; a tick that arrives while it is true does nothing.
	 */
	boolean stopped = false;

	/**
	 * TimerHandler posts its follow-up ticks with the literal what value 1, so removeMessages in
	 * stop cancels those too.
	 */
	private static final int MSG_TICK = 1;

	public AnnouncedTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.my_announced_timer, this);
		hourTensView = (TextView) v.findViewById(R.id.tv_announced_hour_decade);
		hourUnitsView = (TextView) v.findViewById(R.id.tv_announced_hour_unit);
		minTensView = (TextView) v.findViewById(R.id.tv_announced_min_decade);
		minUnitsView = (TextView) v.findViewById(R.id.tv_announced_min_unit);
		secTensView = (TextView) v.findViewById(R.id.tv_announced_sec_decade);
		secUnitsView = (TextView) v.findViewById(R.id.tv_announced_sec_unit);
		colonOneView = (TextView) v.findViewById(R.id.tv_my_announced_one);
		colonTwoView = (TextView) v.findViewById(R.id.tv_my_announced_two);
		promptView = (TextView) v.findViewById(R.id.tv_my_announced_promt);
		promptView.setVisibility(View.GONE);
	}

	public void applyGrayColor() {
		hourTensView.setTextColor(Color.parseColor("#6C6C6C"));
		hourUnitsView.setTextColor(Color.parseColor("#6C6C6C"));
		minTensView.setTextColor(Color.parseColor("#6C6C6C"));
		minUnitsView.setTextColor(Color.parseColor("#6C6C6C"));
		secTensView.setTextColor(Color.parseColor("#6C6C6C"));
		secUnitsView.setTextColor(Color.parseColor("#6C6C6C"));
		colonOneView.setTextColor(Color.parseColor("#6C6C6C"));
		colonTwoView.setTextColor(Color.parseColor("#6C6C6C"));
	}

	public void setPromt(String promt) {
		promptView.setVisibility(View.VISIBLE);
		promptView.setText(promt);
	}

	/**
	 * 设置倒计时
	 * 
	 * @param countDownInMillis
	 * @param countDownInterval
	 */
	public void setCountdown(long countDownInMillis, long countDownInterval) {
		// countDownInMillis must already be on the elapsedRealtime clock, e.g.
		// SystemClock.elapsedRealtime() + 60000 for one minute; nothing is shown or scheduled
		// until start.
		promptView.setVisibility(View.GONE);
		this.deadline = countDownInMillis;
		this.period = countDownInterval;
	}

	/**
	 * TimerHandler uses the no-argument Handler constructor, so ticks and the text updates they
	 * make run on the thread that constructed this view.
	 */
	private Handler mHandler = new TimerHandler(this);

	private TextViewCallback finishListener = null;

	public void setOnFinishListener(TextViewCallback finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * Start the countdown.
	 */
	public final synchronized AnnouncedTimerView start() {
		// The first tick is handled at once; if less than one period remains it draws nothing and
		// only waits for the deadline.
		stopped = false;
		mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
		return this;
	}

	/**
	 * Cancel the countdown.
	 */
	public final void stop() {
		stopped = true;
		mHandler.removeMessages(MSG_TICK);
	}

	void updateFromMillis(long millisUntilFinished) {
		setMillis(millisUntilFinished);
	}

	/**
	 * 倒计时完成
	 */
	final void finishCountdown() {
		stop();
		if (finishListener != null) {
			// With a listener, digits and colons are blanked so only the prompt the listener fills
			// in stays visible; without one the digits read zero and the colons keep their text.
			promptView.setVisibility(View.VISIBLE);
			finishListener.onFinish(promptView);
			hourTensView.setText("");
			hourUnitsView.setText("");
			minTensView.setText("");
			minUnitsView.setText("");
			secTensView.setText("");
			secUnitsView.setText("");
			colonOneView.setText("");
			colonTwoView.setText("");
		} else {
			hourTensView.setText("0");
			hourUnitsView.setText("0");
			minTensView.setText("0");
			minUnitsView.setText("0");
			secTensView.setText("0");
			secUnitsView.setText("0");
		}
	}

	/**
	 * 设置
	 * 
	 * @param millis
	 */
	public void setMillis(Long millis) {
		// Within the hour, 125678 gives millis 678, s 125, minutes 2, seconds 5, shown as
		// 02:05:67; at 3725430 hours is 1, minutes 2, seconds 5, and the display reads 02:05:43
		// with whole hours dropped.
		this.millis = (int) (millis % 1000);
		Long s = (millis / 1000);
		minutes = (int) (s / 60);
		if (minutes < 60) {// 1小时内
			hours = 0;
			seconds = (int) (s % 60);
		} else {
			// Beyond 99 hours the method returns early and the views keep their previous digits.
			if (minutes / 60 > 99) {
				return;
			}
			hours = minutes / 60;
			minutes %= 60;
			seconds = (int) (s - (hours * 3600) - (minutes * 60));
		}
		setTime(hours, minutes, seconds, this.millis);
	}

	/**
	 * Throws on any field outside its range; hours are not shown, so any number is accepted. The
	 * hour views get the minute digits, the minute views the second digits, and the second views
	 * the first two digits of the milliseconds.
	 */
	public void setTime(int aHours, int aMinutes, int aSeconds, int aMillis) {
		if (aMinutes >= 60 || aSeconds >= 60 || aMillis >= 1000
				|| aHours < 0 || aMinutes < 0 || aSeconds < 0 || aMillis < 0) {
			throw new RuntimeException(
					"Time format is error,please check out your code");
		}
		minuteTens = aMinutes / 10;
		minuteUnits = aMinutes - (minuteTens * 10);
		secondTens = aSeconds / 10;
		secondUnits = aSeconds - (secondTens * 10);
		// Milliseconds are cut to hundredths, so 678 becomes 67, split into 6 and 7.
		aMillis /= 10;
		msHundreds = aMillis / 10;
		msTens = aMillis - (msHundreds * 10);
		hourTensView.setText(String.valueOf(minuteTens));
		hourUnitsView.setText(String.valueOf(minuteUnits));
		minTensView.setText(String.valueOf(secondTens));
		minUnitsView.setText(String.valueOf(secondUnits));
		secTensView.setText(String.valueOf(msHundreds));
		secUnitsView.setText(String.valueOf(msTens));
		colonOneView.setText(":");
		colonTwoView.setText(":");
	}
}
