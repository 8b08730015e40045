/*
 * Turns a period-detail JSON body into a YungouDetail and calls one of three callback methods,
 * chosen by its status compared without regard to case. setCallback must be called before
 * handleData, or the parsed detail is dropped.
 */
package com.cysania.cola.actions;

import com.cysania.cola.response.YungouDetail;

/**
 * Parses a user's period detail and hands it on by the period's status: ING (夺宝中), END
 * (已揭晓) or else 揭晓中 (OPENING).
 */
public class IndianaController {
	private IndianaCallback callback;

	public void setCallback(IndianaCallback callback) {
		this.callback = callback;
	}

	/**
	 * Any status other than ING and END counts as counting down, as on the period detail
	 * screen. A body that cannot be parsed reaches no callback.
	 */
	public void handleData(String data) {
		YungouDetail detail = new YungouDetail();
		try {
			detail.fromJson(data);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (callback == null) {
			return;
		}
		// Example: "ing" and "ING" both go to onIndiana. A null status, or an unknown one such as
		// "WAIT", goes to onAnnounced.
		if ("ING".equalsIgnoreCase(detail.status)) {
			callback.onIndiana(detail);
		} else if ("END".equalsIgnoreCase(detail.status)) {
			callback.onFinish(detail);
		} else {
			callback.onAnnounced(detail);
		}
	}

	public interface IndianaCallback {
		/** 夺宝进行中 */
		void onIndiana(YungouDetail detail);

		/** 揭晓倒计时中 */
		void onAnnounced(YungouDetail detail);

		/** 已揭晓 */
		void onFinish(YungouDetail detail);
	}
}
