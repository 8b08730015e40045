/*
 * EditText whose right compound drawable acts as a clear button. init saves that drawable, and
 * setClearIconVisible puts it into or takes it out of the right slot as focus and text change. A
 * touch-up inside its horizontal span empties the text. release drops the listeners and the icon
 * when the screen goes away.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框。清除图标取布局里的 drawableRight，有焦点且有内容时显示，点击清空。
 */
public class ClearEditTextView extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;
	private boolean mHasFocus;

	public ClearEditTextView(Context context) {
		super(context);
		init();
	}

	public ClearEditTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable != null) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here;
			// without them the icon would have zero size.
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		}
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The check uses the right drawable currently shown, not mClearDrawable, so tapping where
		// a hidden icon would be never clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标上
			int right = getWidth() - getPaddingRight();
			// Example: width 300, right padding 20 and a 40 px icon give a hit range of x between
			// 240 and 280. Clearing fires onTextChanged, which then hides the icon.
			if (event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Without focus, text changes leave the icon as it is.
		if (mHasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	/**
	 * 页面销毁时释放：去掉清除图标和监听
	 */
	public void release() {
		removeTextChangedListener(this);
		setOnFocusChangeListener(null);
		setClearIconVisible(false);
		mClearDrawable = null;
	}
}
