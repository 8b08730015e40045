package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

/**
 * An empty value and an invalid number each get their own message. The format check is
 * com.rensafen.common.util.PhoneValidator.isPhoneNumber.
 */
public class PhoneValidator extends Validator {

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_phone);
            return false;
        }else if (!com.rensafen.common.util.PhoneValidator.isPhoneNumber(content)){
            ToastUtil.show(R.string.input_right_phone);
            return  false;
        }else{
            return true;
        }

    }
}
