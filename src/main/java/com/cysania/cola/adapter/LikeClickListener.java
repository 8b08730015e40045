/*
 * Sends a like for the row's goods item through GoodsAdapter.like when the current user is logged
 * in, passing the position and the row holder's like view; otherwise it only shows the
 * not-logged-in toast.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;

class LikeClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    private final int position;
    private final GoodsAdapter.ViewHolder holder;

    LikeClickListener(GoodsAdapter adapter, int position, GoodsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View arg0) {
        Person person = Person.getCurPerson();
        if (person.islogin()) {
            adapter.like(person, position, holder.like);
        } else {
            ToastUtil
                    .show(R.string.no_login);
        }

    }
}
