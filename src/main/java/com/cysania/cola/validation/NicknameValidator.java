/*
 * Requires a nickname of 2 to 12 characters inclusive, counted by String.length(). Empty input
 * shows please_enter_nickname, any other length shows nickname_promt1, and both return false.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class NicknameValidator extends Validator {

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_nickname);
            return false;
        }else if (content.length() < 2 || content.length() > 12){
            ToastUtil.show(R.string.nickname_promt1);
            return  false;
        }else{
            return true;
        }

    }
}
