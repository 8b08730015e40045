/*
 * Accepts any non-empty SMS code. Null or empty input shows the input_sms_code toast and returns
 * false.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class SmsCodeValidator extends Validator{

    @Override
    public boolean validate(String s) {
        if (TextUtils.isEmpty(s)){
            ToastUtil.show(R.string.input_sms_code);
            return false;
        }else{
            return  true;
        }
    }
}
