/*
 * Rebuilds childKinds from the tapped parent's chird_cate JSON array and refreshes the child
 * adapter, then checks and scrolls to that row. On a parse error the stack trace is printed and
 * childKinds may be left partly filled, but the row is still checked and scrolled to.
 */
package com.cysania.cola.fragment;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.cysania.cola.bean.SecChildKindBean;

import org.json.JSONArray;

class SecParKindItemClickListener implements AdapterView.OnItemClickListener {
    final LatestSecFragment fragment;

    SecParKindItemClickListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {

        try {
            fragment.childKinds.removeAll(fragment.childKinds);
            JSONArray array = new JSONArray(fragment.parentKinds.get(position).chird_cate);
            for (int i = 0, size = array.length(); i < size; i++) {
                SecChildKindBean bean = new SecChildKindBean();
                bean.fromJson(array.getString(i));
                fragment.childKinds.add(bean);
            }
            fragment.childAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.parentListView.setItemChecked(position, true);
        // smoothScrollToPositionFromTop needs API 11, so API 8 to 10 use smoothScrollToPosition. A
        // row above the first visible one is scrolled to directly. Otherwise the target moves down
        // by the visible span minus 2; for example, start 3, end 9 and position 5 give 5 + 9 - 3 -
        // 2 = 9.
        if (Build.VERSION.SDK_INT >= 8 && Build.VERSION.SDK_INT < 11) {
            int start = fragment.parentListView.getFirstVisiblePosition();
            int end = fragment.parentListView.getLastVisiblePosition();
            if (position < start) {
                fragment.parentListView.smoothScrollToPosition(position);
            } else {
                fragment.parentListView
                        .smoothScrollToPosition(position + end - start - 2);
            }
        } else {
            fragment.parentListView.smoothScrollToPositionFromTop(position, 0);
        }
    }
}
