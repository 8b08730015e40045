/*
 * Checks a post's text and its photos together. The text must be non-empty and at least six
 * characters long, and PhotosListAdapter.selectedPhotos must not be empty. The checks run in that
 * order, so only the first failing check shows its toast.
 */
package com.cysania.cola.validation;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.PhotosListAdapter;

public class ContentValidator extends Validator {

    @Override
    public boolean validate(String content) {
        if (TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.please_enter_content);
            return false;
        }else if (content.length() < 6){
            ToastUtil.show(R.string.enter_content_promt);
            return  false;
        }else if (PhotosListAdapter.selectedPhotos.size()==0){
            ToastUtil.show(R.string.please_select_images);
            return  false;
        }else{
            return true;
        }

    }
}
