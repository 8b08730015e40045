/*
 * Receives the reply to a code image refresh. On success it stores verify_token on the dialog and
 * shows the base64 img; otherwise it shows the server's error description or a no-network toast.
 * Both paths make the image tappable again so the user can retry.
 */
package com.cysania.cola.dialog;

import com.cysania.cola.R;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.ToastUtil;

import org.json.JSONObject;

class CodeRequestCallback extends BaseRequest<String> {

    final CodeInputDialog dialog;

    CodeRequestCallback(CodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(ResponseBean result) {
        if (result.getStatus().isSucceed()) {
            try {
                JSONObject data = new JSONObject(result.getData());
                // A missing key gives an empty token, and an empty img leaves the old image in
                // place.
                dialog.verifyToken = data.optString("verify_token");
                String base64 = data.optString("img");
                dialog.showImage(base64);
            } catch (Exception e) {
                // 解析失败时保持原来的验证码图片
            }
        } else {
            ToastUtil.show(result.getStatus().getErrorDesc());
        }
        dialog.codeImage.setClickable(true);
    }

    @Override
    public void onFailure(com.b.a.d.c error, String content) {
        dialog.codeImage.setClickable(true);
        ToastUtil.show(R.string.no_network);
    }

}
