/*
 * Fills one row of a balance list from a MoneyInfo entry: status text, formatted time and amount,
 * with the amount tinted by the entry's own color string. Rows are recycled through a ViewHolder
 * kept in the view's tag, whose fields ButterKnife fills when the holder is built.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.response.MoneyInfo;
import com.cysania.cola.util.TimeUtils;

import java.util.ArrayList;

public class BalanceAdapter extends ItemListAdapter<MoneyInfo> {

    public BalanceAdapter(Context context, ArrayList<MoneyInfo> items) {
        super(context, items);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated afresh, so the else branch always has a
        // non-null tag to cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater().inflate(R.layout.listview_balance_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoneyInfo info = items.get(position);
        bindText(holder.tv_status, info.info);

        String date = TimeUtils.formatTime(info.time);
        bindText(holder.tv_time, date);

        bindText(holder.tv_money, info.money);
        int color;
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" (for example "#80FF0000"
        // is half-transparent red); a null, empty or unknown value throws, and the row falls back
        // to the gray resource color instead of failing the whole row.
        try {
            color = Color.parseColor(info.color);
        } catch (Exception e) {
            color = MyApplication.sResource.getColor(R.color.my_lightgray4);
        }
        holder.tv_money.setTextColor(color);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_balance_status)   TextView tv_status;
        @Bind(R.id.tv_balance_time)     TextView tv_time;
        @Bind(R.id.tv_balance_money)    TextView tv_money;

        /**
         * ButterKnife.bind finds the matching ViewBinder for this holder and runs its bind, which
         * throws if any of the three ids is missing from view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
