/*
 * Shows each of the user's shared records from a BaskShareBean: title, short create time, trimmed
 * content, up to four images parsed from a JSON string, and a review status. The status chooses
 * both the label and the listener that handles taps on the content area, and a failed review with
 * a reason also shows that reason. Views are recycled through a ViewHolder held in the tag. Its
 * four-slot image array is filled with findViewById when the row is inflated, because ButterKnife
 * binds only the annotated fields.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.R;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.bean.BaskShareBean;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单记录适配器
 */
@SuppressLint("SimpleDateFormat")
public class BaskRecordAdapter extends ItemListAdapter<BaskShareBean> {

    /**
     * A field initializer runs after the superclass constructor returns, so context here is
     * whatever the superclass left in that field by then.
     */
    private ImageLoader imageLoader = new ImageLoader(context, R.drawable.sec_bg);

    public BaskRecordAdapter(Context context, ArrayList<BaskShareBean> items) {
        super(context, items);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.listview_bask_record_item, parent, false);
            holder = new ViewHolder(convertView);
            holder.images = new ImageView[4];
            holder.images[0] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image1);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image2);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image3);
            holder.images[3] = (ImageView) convertView.findViewById(R.id.iv_bask_record_image4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaskShareBean item = items.get(position);
        // Hidden on every bind and shown again below only for a failed review that has a reason,
        // so a reused view does not keep an old reason visible.
        holder.tv_reason.setVisibility(View.GONE);
        holder.tv_title.setText(item.getTitle());
        String dateStr = AppUtils.formatTimestamp(item.getCreate_time(), "MM-dd HH:mm");

        holder.tv_time.setText(dateStr);
        holder.tv_content.setText("" + item.getContent().trim());
        // A null result is replaced with an empty list so the loop below treats it as zero images
        // and hides all four slots.
        List<String> image_urls = JsonUtils.jsonToList(item.getImg());
        if (image_urls == null) {
            image_urls = new ArrayList<String>();
        }
        // With three URLs, slots 0 to 2 are tagged, shown and loaded, and slot 3 becomes
        // INVISIBLE, which keeps its layout space unlike GONE; a slot whose URL is empty is left
        // in whatever state it was in.
        for (int i = 0; i < 4; i++) {
            if (i < image_urls.size()) {
                String url = image_urls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    holder.images[i].setTag(url);
                    holder.images[i].setVisibility(View.VISIBLE);
                    imageLoader.display(holder.images[i], url);
                }
            } else {
                holder.images[i].setVisibility(View.INVISIBLE);
            }
        }

        // Matching ignores case, so "pass" and "PASS" both select the third branch; a non-empty
        // value other than the three leaves the label and listener as the view last had them.
        String status = item.getStatus();
        if (!TextUtils.isEmpty(status)) {
            if ("FAIL".equalsIgnoreCase(status)) {
                if (!TextUtils.isEmpty(item.getErr_info())) {
                    holder.tv_reason.setVisibility(View.VISIBLE);
                    holder.tv_reason.setText("失败原因：" + item.getErr_info());
                }
                holder.tv_status.setText("审核失败");
                holder.rl_content.setOnClickListener(new BaskRecordEditListener(this, item));
            } else if ("CHECK".equalsIgnoreCase(status)) {
                holder.tv_status.setText("审核中");
                holder.rl_content.setOnClickListener(new BaskRecordShareListener(this, item));
            } else if ("PASS".equalsIgnoreCase(status)) {
                holder.tv_status.setText("审核通过");
                holder.rl_content.setOnClickListener(new BaskRecordShareListenerB(this, item));
            }
        } else {
            holder.tv_status.setText("");
            holder.rl_content.setOnClickListener(new BaskRecordShareListenerC(this, item));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_bask_record_reason)   TextView tv_reason;
        @Bind(R.id.tv_bask_record_title)    TextView tv_title;
        @Bind(R.id.tv_bask_record_status)   TextView tv_status;
        @Bind(R.id.tv_bask_record_content)  TextView tv_content;
        @Bind(R.id.tv_bask_record_time)     TextView tv_time;
        @Bind(R.id.rl_bask_record_content)  RelativeLayout rl_content;
        ImageView[] images;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
