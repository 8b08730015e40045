/*
 * Base callback that parses the raw reply into a PageResult and hands it to onResult, sending
 * empty or unparsable replies to onFailure. FileDownloader stores the request handle in
 * mHttpHandler so that cancellation and failure can stop it.
 */
package com.cysania.cola.api;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.PageResult;

public abstract class RequestCallback<T> extends com.b.a.e.a.d<T> {

	public com.b.a.e.c<T> mHttpHandler;
	private boolean is_show_toast = false;

	public RequestCallback() {
	}

	public RequestCallback(boolean is_show_toast) {
		this.is_show_toast = is_show_toast;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (null != mHttpHandler) {
			mHttpHandler.a(true);
		}
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		if (null != mHttpHandler) {
			mHttpHandler.a(true);
		}
		if (is_show_toast) {
			ToastUtil.show(R.string.no_network);
		}
	}

	@Override
	public void onSuccess(com.b.a.e.e<T> responseInfo) {
		// A null reply or an empty body is reported as a failure with null error and message.
		if (null == responseInfo) {
			onFailure(null, null);
		} else {
			String jsonStr = responseInfo.a.toString();
			if (TextUtils.isEmpty(jsonStr)) {
				onFailure(null, null);
			} else {
				PageResult result = new PageResult();
				try {
					result.fromJson(jsonStr);
					// status code 5 ends the local login
					if (5 == result.status.errorCode.intValue()) {
						Person.doLogout();
					}
					// onResult still runs after a status-5 logout, so subclasses see that reply
					// too.
					onResult(result);
				} catch (Exception e) {
					e.printStackTrace();
					com.b.a.g.d.b("===========数据解析错误===========");
					onFailure(null, null);
				}
			}
		}
	}

	public abstract void onResult(PageResult result);

}
