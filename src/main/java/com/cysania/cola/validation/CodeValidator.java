/*
 * Accepts any non-empty code and checks no format. Null or empty input shows please_enter_code and
 * returns false.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class CodeValidator extends Validator{

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_code);
            return false;
        }else{
            return true;
        }

    }
}
