/*
 * Lists first-level kind entries and styles each row by whether the attached ListView reports it
 * checked. Checked rows get light text with a white line and background; other rows get grey text
 * with the fragment_bg colour. setListView must run before the first getView, which reads the
 * list's check state.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.bean.SecParKindBean;

import java.util.ArrayList;

public class SecParKindAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Set only through setListView; getView dereferences it for every non-null bean.
     */
    private ListView listView;
    private ArrayList<SecParKindBean> beans = null;

    @Override
    public Object getItem(int position) {
        return getChild(position);
    }

    public SecParKindAdapter(Context context, ArrayList<SecParKindBean> kinds) {
        this.beans = kinds;
        inflater = LayoutInflater.from(context);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return this.beans.size();
    }

    public SecParKindBean getChild(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParKindHolder holder = null;
        if (null == convertView) {
            holder = new ParKindHolder();
            convertView = inflater.inflate(R.layout.listview_par_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_par_title);
            // lineView is a TextView used here only for its background colour.
            holder.lineView = (TextView) convertView.findViewById(R.id.tv_par_line);

            convertView.setTag(holder);
        } else {
            holder = (ParKindHolder) convertView.getTag();
        }

        final SecParKindBean bean = beans.get(position);
        if (null != bean && null != holder) {
            holder.titleView.setText(bean.title);
            // colorId carries the chosen colour resource from the branch to the background
            // drawable below, so the row background and the line colour always match.
            int colorId = 0;
            // Check state is read at bind time, so a row restyles only when getView runs again for
            // it.
            if (listView.isItemChecked(position)) {
                holder.titleView.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray4));
                holder.titleView.setGravity(Gravity.CENTER);
                holder.lineView.setBackgroundResource(R.color.white);
                colorId = R.color.white;
            } else {
                // Unchecked text uses a fixed hex colour rather than a resource.
                holder.titleView.setTextColor(Color.parseColor("#A3A3A3"));
                holder.titleView.setGravity(Gravity.CENTER);
                holder.lineView.setBackgroundResource(R.color.fragment_bg);
                colorId = R.color.fragment_bg;
            }

            Drawable drawable = MyApplication.sResource.getDrawable(colorId);
            // setBackground exists only from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable, and the NewApi suppression allows the newer call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                convertView.setBackground(drawable);
            } else {
                convertView.setBackgroundDrawable(drawable);
            }
        }

        return convertView;
    }

    private static class ParKindHolder {
        TextView titleView;
        TextView lineView;
    }
}
