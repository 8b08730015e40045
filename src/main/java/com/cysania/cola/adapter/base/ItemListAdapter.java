/*
 * Base for list adapters over an ArrayList the caller supplies: getView hands every row to the
 * subclass's createItemView, and small helpers set text on row views. The adapter keeps the list
 * reference it is given, so later changes the caller makes show up after notifyDataSetChanged.
 */
package com.cysania.cola.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 列表Adapter的基类：保存context和数据列表，子类只需实现createItemView
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    public Context context;
    public ArrayList<T> items;
    private LayoutInflater inflater;

    public ItemListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    protected LayoutInflater getInflater() {
        if (null == inflater) {
            // Fetched on first use and cached, so all rows share one inflater.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // position must be within the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * 创建或复用一行的View并绑定数据
     */
    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    /**
     * 设置文字，null显示为空
     */
    protected void bindText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    protected void bindNumber(TextView textView, int number) {
        // Shows the decimal digits; for example, 12 becomes "12".
        textView.setText(String.valueOf(number));
    }

    protected String joinStrings(String first, String second) {
        // Plain string concatenation; for example, ("总需", "5") gives "总需5".
        return first + second;
    }
}
