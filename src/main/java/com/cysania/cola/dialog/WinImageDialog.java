/*
 * Dialog in the MyDialog style that shows a single image. Tapping the image starts WinRecordAct
 * from the context given at construction and then closes the dialog. Other touches keep the
 * default Dialog behaviour.
 */
package com.cysania.cola.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cysania.cola.R;
import com.cysania.cola.activity.WinRecordAct;

/**
 * 中奖提示：点击图片进入中奖记录
 */
public class WinImageDialog extends Dialog implements View.OnClickListener {

	private Context context;

	public WinImageDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		setContentView(R.layout.dialog_win_image);
		ImageView imageView = (ImageView) findViewById(R.id.iv_win_image_img);
		imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		context.startActivity(new Intent(context, WinRecordAct.class));
		dismiss();
	}
}
