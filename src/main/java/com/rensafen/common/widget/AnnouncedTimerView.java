/*
 * Counts down to a deadline and shows the time left in six digit views as minutes, seconds, then
 * the tenths and hundredths of a second. setTimes fixes the deadline and refresh interval, start
 * posts the first tick, and TimerHandler recomputes the time left on each tick, shows it through
 * showDuration and showDigits and reposts itself until the deadline passes. Then onFinished stops
 * the ticks and either gives the prompt view to the finish callback or shows zeros.
 */
package com.rensafen.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
 * 自定义倒计时控件
 */
@SuppressLint("HandlerLeak")
public class AnnouncedTimerView extends LinearLayout {

    /**
     * Delay in ms between ticks; at 0 each tick is reposted with no delay.
     */
    long totalMillis;
	long remainingMillis;
	private FinishCallback finishListener =null;

	private TextView promptView;
	private TextView hourTensView;
	private TextView hourUnitsView;
	private TextView minuteTensView;
	private TextView minuteUnitsView;
	private TextView secondTensView;
	private TextView secondUnitsView;
	private TextView firstSeparatorView;
	private TextView secondSeparatorView;
	
	/**
	 * Scratch values rewritten by showDuration and showDigits; after hours are taken out,
	 * totalMinutes holds only the minutes within the hour.
	 */
	private int totalMinutes;
	private int seconds;
	private int millis;
	private int hours;
	private int minuteTens;
	private int minuteUnits;
	private int secondTens;
	private int secondUnits;
	private int millisHundreds;
	private int millisTens;
	
	private static final int MSG_TICK = 1;
	/**
	 * A Handler made without a Looper binds to the constructing thread's Looper, so ticks run on
	 * that thread.
	 */
	private Handler handler = new TimerHandler(this);
	
	public AnnouncedTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.my_announced_timer,this);
        hourTensView = (TextView) view.findViewById(R.id.tv_announced_hour_decade);
        hourUnitsView = (TextView) view.findViewById(R.id.tv_announced_hour_unit);
        minuteTensView = (TextView) view.findViewById(R.id.tv_announced_min_decade);
        minuteUnitsView = (TextView) view.findViewById(R.id.tv_announced_min_unit);
        secondTensView = (TextView) view.findViewById(R.id.tv_announced_sec_decade);
        secondUnitsView = (TextView) view.findViewById(R.id.tv_announced_sec_unit);
        firstSeparatorView = (TextView) view.findViewById(R.id.tv_my_announced_one);
        secondSeparatorView = (TextView) view.findViewById(R.id.tv_my_announced_two);
        promptView = (TextView) view.findViewById(R.id.tv_my_announced_promt);
        // The prompt stays hidden until setPromt or a finish with a callback shows it.
        promptView.setVisibility(View.GONE);
    }
	
	
	/**
	 * 设置颜色值
	 */
	public void setDigitColors() {
		hourTensView.setTextColor(Color.parseColor("#6C6C6C"));
		hourUnitsView.setTextColor(Color.parseColor("#6C6C6C"));
		minuteTensView.setTextColor(Color.parseColor("#6C6C6C"));
		minuteUnitsView.setTextColor(Color.parseColor("#6C6C6C"));
		secondTensView.setTextColor(Color.parseColor("#6C6C6C"));
		secondUnitsView.setTextColor(Color.parseColor("#6C6C6C"));
		firstSeparatorView.setTextColor(Color.parseColor("#6C6C6C"));
		secondSeparatorView.setTextColor(Color.parseColor("#6C6C6C"));
	}
	
	/**
	 * 设置提示语
	 */
	public void setPromt(String promt){
		promptView.setVisibility(View.VISIBLE);
		promptView.setText(promt);
	}
	
	
	/**
	 * 设置时间间隔
	 * @param remainingMillis 剩余毫秒
	 * @param totleMillis 刷新间隔（毫秒）
	 */
	public void setTimes(long remainingMillis, long totleMillis){
		// This only stores the values. Ticking begins with start(). The time left is kept as a
		// deadline on the elapsedRealtime clock.
		promptView.setVisibility(View.GONE);
		this.remainingMillis = SystemClock.elapsedRealtime() + remainingMillis;
		this.totalMillis = totleMillis;
	}
	
	/**
	 * 倒计时完成监听
	 */
	public void setOnFinishListener(FinishCallback finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * 启动定时器
	 * @return 当前控件
	 */
	public final synchronized AnnouncedTimerView start() {
		// Each call begins a new tick chain, so calling start twice without stop makes the
		// display update twice as often.
		handler.sendMessage(handler.obtainMessage(MSG_TICK));
		return this;
	}
	
	/**
	 * 停止定时器
	 */
	public final void stop(){
		// Only pending ticks are dropped; the deadline stays, so a later start resumes counting
		// toward the same moment rather than pausing.
		handler.removeMessages(MSG_TICK);
	}
	
	
	/**
	 * 显示毫秒
     * @param millis 毫秒
     */
	private void showDurationMillis(long millis) {
        // Boxes the long into the Long that showDuration takes.
        showDuration(millis);
    }
	
	/**
	 * 完成
	 */
	final void onFinished() {
		// With a callback, the prompt is shown and handed over and all digits and separators are
		// blanked; without one, the digits show 0 and the separators keep their text.
		stop();
		if (finishListener!=null){
    		promptView.setVisibility(View.VISIBLE);
			finishListener.onFinish(promptView);
			hourTensView.setText("");
			hourUnitsView.setText("");
			minuteTensView.setText("");
			minuteUnitsView.setText("");
			secondTensView.setText("");
			secondUnitsView.setText("");
			firstSeparatorView.setText("");
			secondSeparatorView.setText("");
    	}else{
			hourTensView.setText("0");
			hourUnitsView.setText("0");
			minuteTensView.setText("0");
			minuteUnitsView.setText("0");
			secondTensView.setText("0");
			secondUnitsView.setText("0");
    	}
	}
	
	/**
	 * 显示数字：毫秒
	 * @param duration 毫秒
	 */
	public void showDuration(Long duration) {
		// Splits a duration: 3725430 ms gives 430 ms and 3725 s, so 62 minutes, which become 1
		// hour and 2 minutes, leaving 3725 - 3600 - 120 = 5 seconds; showDigits then gets (1, 2,
		// 5, 430).
		millis = (int) (duration % 1000);
		Long seconds = duration / 1000;
		totalMinutes = (int) (seconds / 60);
		if (totalMinutes < 60) {
			hours = 0;
			this.seconds = (int) (seconds % 60);
		} else {
			// Above 99 hours the method returns early and the display keeps its last values.
			if (totalMinutes / 60 > 99){
				return;
			}
			hours = totalMinutes / 60;
			totalMinutes = totalMinutes % 60;
			this.seconds = (int) (seconds - (hours * 60 * 60) - (totalMinutes * 60));
		}
		showDigits(hours,totalMinutes, this.seconds,millis);
	}
	
	/**
	 * 显示数字
	 * @param hours 小时
	 * @param minutes 分
	 * @param seconds 秒
	 * @param millis 毫秒
	 */
	public void showDigits(int hours,int minutes,int seconds,int millis) {
		// Throws for any field out of range. Hours are not shown, so any number of them is
		// accepted.
		if ((minutes >= 60) || (seconds >= 60) || (millis >= 1000) || hours < 0 || (hours<0)||(minutes < 0) || (seconds < 0) || (millis < 0)){
			throw new RuntimeException("Time format is error,please check out your code");
		}

		// convert time to digits
		minuteTens = minutes / 10;
		// Digits for the example (2, 5, 430): minutes 0 and 2, seconds 0 and 5, milliseconds 4 and
		// 3, so the views named for hours, minutes and seconds read 02:05:43.
		minuteUnits = minutes - minuteTens * 10;
		secondTens = seconds / 10;
		secondUnits = seconds - secondTens * 10;
		millisHundreds = millis / 10 / 10;
		millisTens = millis / 10 - millisHundreds * 10;

		// show time
		hourTensView.setText(String.valueOf(minuteTens));
		hourUnitsView.setText(String.valueOf(minuteUnits));
		minuteTensView.setText(String.valueOf(secondTens));
		minuteUnitsView.setText(String.valueOf(secondUnits));
		secondTensView.setText(String.valueOf(millisHundreds));
		secondUnitsView.setText(String.valueOf(millisTens));
		firstSeparatorView.setText(":");
		secondSeparatorView.setText(":");

	}
	
	
	/**
	 * 定时刷新显示的 Handler，以弱引用持有控件
	 */
	static class TimerHandler extends Handler {
		/**
		 * A weak reference lets the view be collected while ticks are queued; a tick that finds it
		 * gone stops the chain.
		 */
		private final WeakReference<AnnouncedTimerView> timer;
		TimerHandler(AnnouncedTimerView timer) {
			this.timer = new WeakReference<>(timer);
		}
		@Override
		public void handleMessage(Message msg) {
			AnnouncedTimerView theTimer = timer.get();
			if (null == theTimer) {
				return;
			}
			// Recomputing from the deadline keeps late ticks from drifting; if setTimes was never
			// called the deadline is 0, so the first tick finishes at once.
			long left = theTimer.remainingMillis - SystemClock.elapsedRealtime();
			if (left <= 0) {
				theTimer.onFinished();
			} else {
				theTimer.showDurationMillis(left);
				// This reposts every totalMillis ms until the deadline passes.
				theTimer.handler.sendMessageDelayed(theTimer.handler.obtainMessage(MSG_TICK), theTimer.totalMillis);
			}
		}
	}


}
