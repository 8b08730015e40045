/*
 * Accepts any non-empty Alipay entry. Null or empty input shows the please_enter_alipay toast and
 * returns false.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class AlipayValidator extends Validator {

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.please_enter_alipay);
            return false;
        }else{
            return true;
        }

    }
}
