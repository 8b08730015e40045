/*
 * Handles the server reply to a like request for one goods item. On a successful status it updates
 * that item's like count and liked flag in the adapter's list, stores a new user score when the
 * reply carries one, refreshes the list and shows the server's message. A failed status shows the
 * server's error text, and a transport failure shows the praise_fail message.
 */
package com.cysania.cola.adapter;

import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.ShopItem;
import com.cysania.cola.image.BaseRequest;

import org.json.JSONObject;

class LikeCallback extends BaseRequest<String> {
    final GoodsAdapter adapter;
    private final int position;
    private final Person person;

    LikeCallback(GoodsAdapter adapter, int position, Person person) {
        this.adapter = adapter;
        this.position = position;
        this.person = person;
    }

    @Override
    public void onResult(ResponseBean bean) {
        if (bean.getStatus().isSucceed()) {
            try {
                JSONObject jsonObject = new JSONObject(bean.getData());
                String res = jsonObject.optString("successDesc");
                // An empty or missing successDesc counts as no change: nothing is updated,
                // refreshed or shown.
                if (!TextUtils.isEmpty(res)) {
                    String likes = jsonObject.optString("likes");
                    ShopItem item = adapter.items.get(position);
                    item.setLikes(likes);
                    item.setIs_like(1);
                    int score = jsonObject.optInt("score");
                    // optInt gives 0 when score is missing, so 0 means the stored score is left
                    // alone and no change is announced.
                    if (score != 0) {
                        person.setScore(score);
                        Person.notifyChange(person);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(res);
                }
            } catch (Exception e) {
            }
        } else {
            ToastUtil.show(bean.getStatus().getErrorDesc());
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String content) {
        ToastUtil
                .show(R.string.praise_fail);
    }
}
