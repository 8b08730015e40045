/*
 * Handles the wallpaper request made by SplashController. A successful reply with data is parsed
 * into an ImageBean and passed to handleSplashImage. A parse error sends MAIN_MSG at once, while
 * an empty body, a failed status or a request failure sends it after 1000 ms.
 */
package com.cysania.cola.actions;

import android.text.TextUtils;

import com.b.a.d.c;
import com.cysania.cola.bean.ImageBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class SplashCallback extends BaseRequest<String> {

	final SplashController splash;

	SplashCallback(SplashController splash) {
		this.splash = splash;
	}

	@Override
	public void onResult(ResponseBean bean) {
		if (bean.getStatus().isSucceed()) {// 返回成功
			String responseData = bean.getData();
			if (!TextUtils.isEmpty(responseData)) {
				// A parse error goes to the main screen at once.
				try {
					ImageBean imageBean = new ImageBean();
					imageBean.fromJson(responseData);
					splash.handleSplashImage(imageBean);
				} catch (Exception e) {
					e.printStackTrace();
					splash.handler.sendEmptyMessage(SplashController.MAIN_MSG);
				}
			} else {
				// The one-second delay keeps the splash screen visible before the main screen
				// opens.
				splash.handler.sendEmptyMessageDelayed(
						SplashController.MAIN_MSG, 1000);
			}
		} else {
			splash.handler.sendEmptyMessageDelayed(SplashController.MAIN_MSG,
					1000);
		}
	}

	@Override
	public void onFailure(c rError, String content) {
		splash.handler.sendEmptyMessageDelayed(SplashController.MAIN_MSG,
				1000);
	}

}
