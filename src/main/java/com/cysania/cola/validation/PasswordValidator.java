/*
 * Requires a password of at least six characters. When built with a confirmation field, it also
 * requires the password to equal the trimmed confirmation text. Empty or short input shows a
 * toast, while a mismatch returns false with no toast. An empty confirmation passes, so the match
 * is enforced only once both fields are filled. The password itself is compared without trimming.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;
import android.widget.EditText;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

public class PasswordValidator extends Validator {

    private EditText confirmInput;

    public PasswordValidator() {
    }

    public PasswordValidator(EditText confirmInput){
        this.confirmInput=confirmInput;
    }

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_password);
            return false;
        }else if (content.length() < 6){
            ToastUtil.show(R.string.please_password_promt);
            return false;
        }else{

            if (confirmInput == null){
                return true;
            }else{
                String content1=confirmInput.getText().toString().trim();
                if (TextUtils.isEmpty(content1)){
                    return true;
                }else if (content1.equals(content)){
                    return true;
                }else{
                    return false;
                }
            }
        }

    }
}
