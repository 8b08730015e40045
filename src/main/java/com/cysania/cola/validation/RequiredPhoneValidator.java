/*
 * Only requires a non-empty phone entry and shows please_enter_phone otherwise. Unlike
 * PhoneValidator, it does no number-format check.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class RequiredPhoneValidator extends Validator {

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_phone);
            return false;
        }else{
            return true;
        }

    }
}
