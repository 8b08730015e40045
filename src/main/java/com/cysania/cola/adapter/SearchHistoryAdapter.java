/*
 * Shows search-history strings that can be narrowed by typed text. setData installs the full list,
 * filter either builds a narrowed copy or restores the full list, and getCount, getItem and
 * getView all read the filtered list. Each row's add button carries its text as a tag for the
 * shared click listener.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysania.cola.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<String> dataList;
    private List<String> filteredList;
    private Context context;

    private final Object lock = new Object();
    /**
     * The constructor replaces this default; a value of 0 or less turns off the cap in filter.
     */
    private int maxResults = 10;

    private View.OnClickListener clickListener;

    public SearchHistoryAdapter(Context context, int maxCount, View.OnClickListener listener) {
        this.context = context;
        this.maxResults = maxCount;
        clickListener = listener;
    }

    /**
     * Both fields point to the same list object until filter replaces filteredList.
     */
    public void setData(List<String> mList) {
        this.dataList = mList;
        this.filteredList = mList;
    }

    @Override
    public int getCount() {
        return null == this.filteredList ? 0 : this.filteredList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the Integer 0 rather than null.
        return null == this.filteredList ? 0 : this.filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder mHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_history_item, parent, false);
            mHolder = new SearchHistoryHolder();
            mHolder.titleView = (TextView) convertView.findViewById(R.id.auto_content);
            mHolder.addView = (TextView) convertView.findViewById(R.id.auto_add);

            convertView.setTag(mHolder);
        } else {
            mHolder = (SearchHistoryHolder) convertView.getTag();
        }

        String title = filteredList.get(position);
        mHolder.titleView.setText(title);
        // Tagging addView with its text lets the one shared clickListener tell which entry was
        // tapped through v.getTag().
        mHolder.addView.setTag(title);
        mHolder.addView.setOnClickListener(clickListener);

        return convertView;
    }

    private static class SearchHistoryHolder {
        TextView titleView;
        TextView addView;
    }

    @SuppressLint("DefaultLocale")
    public void filter(CharSequence prefix) {
        List<String> list;
        // A null or empty prefix restores the whole data list without copying it.
        if (null == prefix || prefix.length() == 0) {
            synchronized (lock) {
                list = this.dataList;
            }
        } else {
            final String prefixString = prefix.toString().toLowerCase();
            final int count = null == this.dataList ? 0 : this.dataList.size();
            final ArrayList<String> newValues = new ArrayList<String>(count);
            for (int i = 0; i < count; i++) {
                final String value = this.dataList.get(i);
                final String valueToLowCase = value.toLowerCase();
                // contains is a quick reject; a kept entry must then start with the prefix or have
                // a space-separated word that does, so prefix "ap" keeps "red apple" but drops
                // "grape".
                if (valueToLowCase.contains(prefixString)) {
                    if (valueToLowCase.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // match at the start of any word
                        final String[] words = valueToLowCase.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                // Stops once maxResults entries are collected: with 10, the loop breaks as soon as
                // newValues holds 10.
                if (this.maxResults > 0 && newValues.size() > this.maxResults - 1) {
                    break;
                }
            }
            list = newValues;
        }

        this.filteredList = list;
        notifyDataSetChanged();
    }
}
