/*
 * Dialog in the CustomProgressDialog style, centred, that shows loadingImageView. The background
 * animation starts from onWindowFocusChanged each time the window gains focus, and only if that
 * background is Animatable; any other background stays still.
 */
package com.rensafen.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.rensafen.common.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	private ImageView loadingImage;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.dialog_load_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		loadingImage = (ImageView) findViewById(R.id.loadingImageView);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 帧动画要在窗口取得焦点后才能开始
		Drawable drawable = loadingImage.getBackground();
		if (hasFocus && drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}
}
