/*
 * Counts down to a deadline on the SystemClock.elapsedRealtime() clock and shows what is left as
 * two-digit minutes, seconds and hundredths. setTime fixes the deadline and the refresh period,
 * and start() posts the first MSG_TICK. TimerHandler then reposts itself each period, calling
 * showDuration until the time is up and onFinished once it is. The handler reads only the deadline
 * and period fields, so setTime has to come before start(); with deadline still 0, the first tick
 * finishes at once.
 */
package com.rensafen.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.common.R;
import com.rensafen.common.callback.FinishCallback;

import java.lang.ref.WeakReference;

/**
 * 开奖倒计时控件，显示 分:秒:百分秒
 */
@SuppressLint("HandlerLeak")
public class PrizeTimerView extends LinearLayout {

	/** 截止时刻，SystemClock.elapsedRealtime() 时间轴上 */
	long deadline;
	/** 刷新间隔（毫秒） */
	long period = 10;
	private FinishCallback finishListener = null;

	private TextView promptView;
	private TextView minuteTensView;
	private TextView minuteUnitsView;
	private TextView secondTensView;
	private TextView secondUnitsView;
	private TextView centiTensView;
	private TextView centiUnitsView;
	private TextView firstSeparatorView;
	private TextView secondSeparatorView;

	private static final int MSG_TICK = 1;
	private Handler handler = new TimerHandler(this);

	public PrizeTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.my_prize_timer, this);
		promptView = (TextView) view.findViewById(R.id.tv_my_cdt_promt);
		// The layout ids name hours, minutes and seconds, but showDuration writes minutes into
		// these first two views, seconds into the next pair and hundredths into the last pair.
		minuteTensView = (TextView) view.findViewById(R.id.tv_my_hour_decade);
		minuteUnitsView = (TextView) view.findViewById(R.id.tv_my_hour_unit);
		firstSeparatorView = (TextView) view.findViewById(R.id.tv_my_cdt_one);
		secondTensView = (TextView) view.findViewById(R.id.tv_my_min_decade);
		secondUnitsView = (TextView) view.findViewById(R.id.tv_my_min_unit);
		secondSeparatorView = (TextView) view.findViewById(R.id.tv_my_cdt_two);
		centiTensView = (TextView) view.findViewById(R.id.tv_my_sec_decade);
		centiUnitsView = (TextView) view.findViewById(R.id.tv_my_sec_unit);
	}

	/**
	 * 设置倒计时
	 * @param restTime 剩余秒数
	 * @param interval 刷新间隔（毫秒）
	 */
	public void setTime(Long restTime, int interval) {
		promptView.setText(R.string.my_cbt_promt);
		long rest = restTime == null ? 0 : restTime;
		// rest is in seconds, so 30 gives a deadline 30000 ms ahead; elapsedRealtime keeps
		// counting through device sleep and ignores wall-clock changes. A null restTime makes the
		// deadline now, so the first tick finishes at once. Nothing is shown until start() is
		// called.
		this.deadline = SystemClock.elapsedRealtime() + rest * 1000;
		this.period = interval;
	}

	/**
	 * 倒计时完成监听
	 */
	public void setOnFinishListener(FinishCallback finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * 启动定时器
	 */
	public final PrizeTimerView start() {
		// Removing any pending tick first keeps a repeated start() from running two tick chains
		// side by side.
		handler.removeMessages(MSG_TICK);
		handler.sendMessage(handler.obtainMessage(MSG_TICK));
		return this;
	}

	/**
	 * 停止定时器
	 */
	public final void stop() {
		handler.removeMessages(MSG_TICK);
	}

	/**
	 * 完成：有监听时清空数字，提示交给监听；否则显示 0
	 */
	final void onFinished() {
		// Clearing queued ticks first means no later tick can overwrite the final digits set
		// below.
		stop();
		if (finishListener != null) {
			finishListener.onFinish(promptView);
			showDigits("", "", "", "", "", "", "");
		} else {
			showDigits("0", "0", "0", "0", "0", "0", ":");
		}
	}

	/**
	 * 显示剩余毫秒，分钟最多显示 99
	 */
	final void showDuration(long millis) {
		// Example: 125430 ms gives minutes 2, seconds 125 % 60 = 5 and hundredths 430 / 10 = 43,
		// shown as 02:05:43. From 100 minutes up, the minutes stay at 99 while the seconds keep
		// cycling.
		long minutes = Math.min(millis / 60000, 99);
		long seconds = millis / 1000 % 60;
		long centis = millis % 1000 / 10;
		showDigits(String.valueOf(minutes / 10), String.valueOf(minutes % 10),
				String.valueOf(seconds / 10), String.valueOf(seconds % 10),
				String.valueOf(centis / 10), String.valueOf(centis % 10), ":");
	}

	private void showDigits(String m1, String m2, String s1, String s2, String c1, String c2, String separator) {
		minuteTensView.setText(m1);
		minuteUnitsView.setText(m2);
		secondTensView.setText(s1);
		secondUnitsView.setText(s2);
		centiTensView.setText(c1);
		centiUnitsView.setText(c2);
		firstSeparatorView.setText(separator);
		secondSeparatorView.setText(separator);
	}

	/**
	 * 定时刷新显示的 Handler，以弱引用持有控件
	 */
	static class TimerHandler extends Handler {
		private final WeakReference<PrizeTimerView> timer;

		TimerHandler(PrizeTimerView timer) {
			this.timer = new WeakReference<PrizeTimerView>(timer);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets a detached view be collected while a tick is still queued; a
			// cleared reference simply ends the chain.
			PrizeTimerView theTimer = timer.get();
			if (theTimer == null) {
				return;
			}
			long left = theTimer.deadline - SystemClock.elapsedRealtime();
			if (left <= 0) {
				theTimer.onFinished();
			} else {
				theTimer.showDuration(left);
				// Waiting at most the remaining time makes the last tick land on the deadline:
				// with 7 ms left and a 10 ms period it waits 7 ms.
				sendMessageDelayed(obtainMessage(MSG_TICK), Math.min(theTimer.period, left));
			}
		}
	}
}
