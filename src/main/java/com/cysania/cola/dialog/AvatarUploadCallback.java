/*
 * Handles the server reply to an avatar upload. On a successful status it reads the "url" field
 * from the JSON data, stores it as the current person's 128 avatar and broadcasts the change; in
 * every case it then closes the owning dialog's loadingDialog.
 */
package com.cysania.cola.dialog;

import android.text.TextUtils;

import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.PageResult;

import org.json.JSONObject;

class AvatarUploadCallback extends RequestCallback<String> {

    final ChangeHeadDialog2 changeHeadDialog;

    AvatarUploadCallback(ChangeHeadDialog2 changeHeadDialog) {
        this.changeHeadDialog = changeHeadDialog;
    }

    @Override
    public void onResult(PageResult result) {
        if (result.status.succeed) {
            try {
                JSONObject json = new JSONObject(result.data);
                String avatar = json.optString("url");
                // optString returns an empty string when "url" is absent, so a reply without a URL
                // leaves the stored avatar untouched.
                if (!TextUtils.isEmpty(avatar)) {
                    Person person = Person.getCurPerson();
                    person.setAvatar128(avatar);
                    Person.notifyChange(person);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after success, a failed status or a parse error, so the loading dialog is closed
        // for each of these outcomes.
        changeHeadDialog.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(com.b.a.d.c error, String content) {
        changeHeadDialog.loadingDialog.dismiss();
    }

}
