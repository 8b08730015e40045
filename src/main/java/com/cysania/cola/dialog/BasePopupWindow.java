/*
 * Abstract base for popup windows built around a supplied content view, optionally holding a list
 * of items and extra constructor arguments. The full constructor stores the view and its context,
 * hands any extra arguments to setArgs, sets up touch handling, and then calls init followed by
 * initData, so subclasses prepare views before loading data.
 */
package com.cysania.cola.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

public abstract class BasePopupWindow<T> extends PopupWindow {
	protected Context context;
	protected View contentView;
	protected ArrayList<T> items;

	public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
		this(contentView, width, height, focusable, null);
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, ArrayList<T> items) {
		this(contentView, width, height, focusable, items, new Object[0]);
	}

	/**
	 * init and initData run inside this superclass constructor, before subclass field
	 * initializers, so subclasses must not rely on their own initialized fields there. A null
	 * items list leaves the field null.
	 */
	public BasePopupWindow(View contentView, int width, int height, boolean focusable, ArrayList<T> items, Object... args) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		if (items != null)
			this.items = items;
		if (args != null && args.length > 0) {
			setArgs(args);
		}

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new OutsideDismissTouchListener(this));

		init();
		initData();
	}

	public View findView(int id) {
		return contentView.findViewById(id);
	}

	public abstract void init();

	protected abstract void setArgs(Object... objects);

	public abstract void initData();
}
