/*
 * Accepts any non-empty email and checks no address format. Null or empty input shows
 * please_enter_email and returns false.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class EmailValidator extends Validator {

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_email);
            return false;
        }else{
            return true;
        }

    }
}
