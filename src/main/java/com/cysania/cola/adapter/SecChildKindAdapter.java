/*
 * Lists second-level kind entries, one row per SecChildKindBean, showing its title and an optional
 * count in parentheses on a white background. getItem goes through getChild, row ids are the
 * positions, and getView reuses rows through a holder kept in the view tag.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.bean.SecChildKindBean;

import java.util.ArrayList;

public class SecChildKindAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<SecChildKindBean> kinds = null;

    @Override
    public Object getItem(int position) {
        return getChild(position);
    }

    public SecChildKindAdapter(Context context, ArrayList<SecChildKindBean> kinds) {
        this.kinds = kinds;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.kinds.size();
    }

    public SecChildKindBean getChild(int position) {
        return kinds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildKindHolder holder = null;
        // A new row stores its holder as the tag, and a recycled row gets the holder back from the
        // tag, so findViewById runs only on first inflation.
        if (null == convertView) {
            holder = new ChildKindHolder();
            convertView = inflater.inflate(R.layout.listview_child_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_child_title);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_child_num);

            convertView.setTag(holder);
        } else {
            holder = (ChildKindHolder) convertView.getTag();
        }

        final SecChildKindBean bean = kinds.get(position);
        // A null bean leaves the row as it was inflated or recycled.
        if (null != bean && null != holder) {
            holder.titleView.setText(bean.title);
            final String num = bean.count;
            // A count of "12" is shown as "(12)"; an empty or null count clears the text so a
            // recycled row keeps no old count.
            if (!TextUtils.isEmpty(num)) {
                holder.countView.setText("(" + num + ")");
            } else {
                holder.countView.setText("");
            }
            // The background is reset on every bind; setBackground exists only from API 16
            // (JELLY_BEAN), so older devices take setBackgroundDrawable.
            Drawable drawable = MyApplication.sResource.getDrawable(R.color.white);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                convertView.setBackground(drawable);
            } else {
                convertView.setBackgroundDrawable(drawable);
            }
        }

        return convertView;
    }

    private static class ChildKindHolder {
        TextView titleView;
        TextView countView;
    }
}
