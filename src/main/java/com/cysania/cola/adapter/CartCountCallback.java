/*
 * Handles the reply to a BaseRequest. On a succeeded status it parses the data as JSON, stores
 * buycarinfo_count on the given Person and calls Person.notifyChange. A failed status shows its
 * error text, and a network failure shows the no_network string.
 */
package com.cysania.cola.adapter;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.ToastUtil;

import org.json.JSONObject;

class CartCountCallback extends BaseRequest<String> {
    final LatestSecAdapter owner;
    private final Person person;

    CartCountCallback(LatestSecAdapter adapter, Person person) {
        this.owner = adapter;
        this.person = person;
    }

    @Override
    public void onResult(ResponseBean info) {
        if (info.getStatus().isSucceed()) {
            try {
                JSONObject json = new JSONObject(info.getData());
                String count = json.optString("buycarinfo_count");
                // optString gives an empty string for a missing key, so no count leaves the person
                // untouched. Non-numeric text makes parseInt throw; the catch below logs it, and
                // the person is again left untouched.
                if (!TextUtils.isEmpty(count)) {
                    person.setNum_cart(Integer.parseInt(count));
                    Person.notifyChange(person);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(info.getStatus().getErrorDesc());
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        ToastUtil.show(R.string.no_network);
    }
}
