/*
 * Routes the cart request's outcome back to CartController: a successful status hands the response
 * to handleResponse, while a failed status or a transport failure reports result code 1.
 */
package com.cysania.cola.actions;

import com.b.a.d.c;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class CartCallback extends BaseRequest<String> {

	private final CartController outer;

	CartCallback(CartController cartController) {
		this.outer = cartController;
	}

	@Override
	public void onResult(ResponseBean bean) {
		if (bean.getStatus().isSucceed()) {// 返回成功
			outer.handleResponse(bean);
		} else {
			outer.notifyResult(1);
		}
	}

	@Override
	public void onFailure(c rError, String content) {
		outer.notifyResult(1);
	}

}
