/*
 * A plain ListView subclass whose three constructors only pass through to ListView, so it behaves
 * exactly like one and adds no behaviour of its own.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 左侧分类标签列表（单选）
 */
public class SlideTabListView extends ListView {

	public SlideTabListView(Context context) {
		super(context);
	}

	public SlideTabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideTabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
