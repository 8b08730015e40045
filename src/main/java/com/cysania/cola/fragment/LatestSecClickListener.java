/*
 * Handles clicks for LatestSecFragment: the retry area, the kind panel toggle, the popularity and
 * surplus sort tabs, and the top button. Each sort tab resets cid and sort, restarts at page 1
 * with needsClear set and calls requestList. It then queues message 4 or 5 on the fragment's
 * handler to recolour the tabs, and message 2 to set the kind label to "全部".
 */
package com.cysania.cola.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cysania.cola.R;

class LatestSecClickListener implements View.OnClickListener {
    final LatestSecFragment fragment;

    LatestSecClickListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Message msg;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_content_refresh:
                fragment.refreshLayout.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.requestList();
                break;
            case R.id.rl_one_sec_kind:
                // Only INVISIBLE counts as closed; with any other visibility, this tap closes the
                // panel and unchecks checkBox1.
                if (View.INVISIBLE == fragment.contentLayout.getVisibility()) {
                    fragment.checkBox1.setChecked(true);
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.checkBox1.setChecked(false);
                    fragment.contentLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_one_sec_popularity:
                // Message 4 makes the handler colour the popularity text tab_red1 and the other
                // two texts my_lightgray3.
                fragment.handler.sendEmptyMessage(4);
                fragment.loaded = false;
                fragment.contentLayout.setVisibility(View.INVISIBLE);
                fragment.checkBox1.setChecked(false);
                fragment.checkBox2.setChecked(true);
                fragment.page = 1;
                fragment.needsClear = true;
                // Clearing cid and sort drops any kind filter and sort order before the list is
                // requested.
                fragment.cid = "";
                fragment.sort = "";
                fragment.requestList();
                msg = new Message();
                bundle = new Bundle();
                bundle.putString("kind", "全部");
                msg.setData(bundle);
                msg.what = 2;
                fragment.handler.sendMessage(msg);
                break;
            case R.id.tv_one_sec_surplus:
                fragment.handler.sendEmptyMessage(5);
                fragment.contentLayout.setVisibility(View.INVISIBLE);
                fragment.checkBox1.setChecked(false);
                fragment.cid = "";
                fragment.sort = "";
                fragment.page = 1;
                fragment.needsClear = true;
                // loaded flips on each tap, so the sort alternates. The first tap (loaded false)
                // requests numberdesc and unchecks checkBox2, and the next tap requests number and
                // checks it. Popularity and child-kind taps reset loaded to false, so the next
                // surplus tap starts again with numberdesc.
                if (fragment.loaded) {
                    fragment.loaded = false;
                    fragment.sort = "number";
                    fragment.checkBox2.setChecked(true);
                } else {
                    fragment.loaded = true;
                    fragment.sort = "numberdesc";
                    fragment.checkBox2.setChecked(false);
                }
                fragment.requestList();
                msg = new Message();
                bundle = new Bundle();
                bundle.putString("kind", "全部");
                msg.setData(bundle);
                msg.what = 2;
                fragment.handler.sendMessage(msg);

                break;
            case R.id.bt_one_sec_top:
                fragment.gridView.scrollToTop();
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
