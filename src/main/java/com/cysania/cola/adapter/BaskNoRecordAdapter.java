/*
 * Builds each row of the list of won records not yet shared from a WinRecordBean: product image,
 * issue number and name, required and joined counts, winning number and reveal time. Row views are
 * recycled through a ViewHolder in the view tag, and every call resets the same layout state:
 * type, address and logistics hidden, status text fixed, action button shown and styled. Each row
 * gets two new listeners that receive this adapter and the record, one on the action button and
 * one on the image.
 */
package com.cysania.cola.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.bean.WinRecordBean;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;

/**
 * 未晒单记录适配器
 */
public class BaskNoRecordAdapter extends ItemListAdapter<WinRecordBean> {

    /**
     * One loader shared by all rows, created with R.drawable.sec_bg as its second argument and
     * exposed through getImageLoader.
     */
    private ImageLoader imageLoader;

    public BaskNoRecordAdapter(Context context, ArrayList<WinRecordBean> items) {
        super(context, items);
        imageLoader = new ImageLoader(context, R.drawable.sec_bg);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater().inflate(R.layout.listview_bask_nrecord_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WinRecordBean record = items.get(position);
        // These visibility, text and style settings run on every call, not just at inflation,
        // because a recycled view keeps whatever the previous row set.
        holder.tv_type.setVisibility(View.GONE);
        imageLoader.display(holder.iv_image, record.getPhotos());
        holder.tv_status.setText("已揭晓");

        StringBuilder sb = new StringBuilder();
        // For nper 12 and name "Phone" the title reads "(第12期)Phone"; the same builder is later
        // handed to the button listener, so that listener sees this title text.
        sb.append("(第").append(record.getNper()).append("期)").append(record.getName());
        holder.tv_title.setText(sb.toString());
        holder.tv_total.setText("总需人次：" + record.getAllcount());
        holder.tv_join.setText(record.getJoin_count());
        holder.tv_winnumber.setText(record.getWinnumber());
        // The pattern yields a 24-hour date and time to the second, shown after the "揭晓时间："
        // prefix.
        String timeStr = AppUtils.formatTimestamp(record.getEtime(), "yyyy-MM-dd HH:mm:ss");
        holder.tv_time.setText("揭晓时间：" + timeStr);
        holder.bt_address.setVisibility(View.GONE);
        holder.bt_logistics.setVisibility(View.GONE);
        holder.bt_sure.setText("我要晒单");
        holder.bt_sure.setTextColor(MyApplication.sResource.getColor(R.color.white));
        holder.bt_sure.setVisibility(View.VISIBLE);
        holder.bt_sure.setBackgroundResource(R.drawable.win_sun_shape);
        // New listener objects are created on each bind so they carry the record for this
        // position, not the one a recycled view showed before.
        BaskSingleClickListener sureListener = new BaskSingleClickListener(this, record, sb);
        holder.bt_sure.setOnClickListener(sureListener);

        WinRecordClickListener imageListener = new WinRecordClickListener(this, record);
        holder.iv_image.setOnClickListener(imageListener);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_nobask_record_img)        ImageView iv_image;
        @Bind(R.id.tv_nobask_record_title)      TextView tv_title;
        @Bind(R.id.tv_nobask_record_type)       TextView tv_type;
        @Bind(R.id.tv_nobask_record_total)      TextView tv_total;
        @Bind(R.id.tv_nobask_record_join)       TextView tv_join;
        @Bind(R.id.tv_nobask_record_winner)     TextView tv_winnumber;
        @Bind(R.id.tv_nobask_record_time)       TextView tv_time;
        @Bind(R.id.tv_nobask_record_status)     TextView tv_status;
        @Bind(R.id.bt_nobask_record_return)     Button bt_sure;
        @Bind(R.id.bt_nobask_record_logistics)  Button bt_logistics;
        @Bind(R.id.bt_nobask_record_address)    Button bt_address;

        /**
         * ButterKnife.bind runs this holder's ViewBinder, which throws if any of the eleven ids is
         * missing from view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
