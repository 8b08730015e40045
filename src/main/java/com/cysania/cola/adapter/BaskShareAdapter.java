/*
 * Renders each shared record in a list from a BaskShareBean: avatar, level badge, nickname, title,
 * create time, content, up to four images from a JSON list and a review status. The constructor
 * creates three loaders, one per image kind, each with its own drawable argument, and all rows
 * share them. The holder's image array is allocated when the holder is constructed and filled by
 * findViewById at inflation, while ButterKnife fills the remaining fields. The status selects both
 * the label text and the listener class attached to the row body.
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
import com.rensafen.common.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享适配器
 */
@SuppressLint("SimpleDateFormat")
public class BaskShareAdapter extends ItemListAdapter<BaskShareBean> {

    private ImageLoader headLoader;
    private ImageLoader levelLoader;
    private ImageLoader imageLoader;

    public BaskShareAdapter(Context context, ArrayList<BaskShareBean> items) {
        super(context, items);
        initLoaders();
    }

    /**
     * Called from the constructor right after super, so the inherited context is used as it stands
     * then; the getters below return these same instances.
     */
    private void initLoaders() {
        headLoader = new ImageLoader(context, R.drawable.head_bg);
        levelLoader = new ImageLoader(context, R.drawable.v);
        imageLoader = new ImageLoader(context, R.drawable.sec_bg);
    }

    public ImageLoader getHeadLoader() {
        return headLoader;
    }

    public ImageLoader getLevelLoader() {
        return levelLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a holder tag is inflated afresh, so the else branch always has a non-null
        // tag to cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater().inflate(R.layout.listview_bask_share_item, parent, false);
            holder = new ViewHolder(convertView);

            holder.images[0] = (ImageView) convertView.findViewById(R.id.iv_bask_share_image1);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.iv_bask_share_image2);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.iv_bask_share_image3);
            holder.images[3] = (ImageView) convertView.findViewById(R.id.iv_bask_share_image4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaskShareBean item = items.get(position);
        // 头像
        holder.rv_head.setTag(item.getAvatar128());
        headLoader.display(holder.rv_head, item.getAvatar128());
        // 等级
        levelLoader.display(holder.iv_level, item.getLevel_img_a());
        holder.tv_nickname.setText(item.getNickname());
        holder.tv_title.setText(item.getTitle());
        String dateStr = AppUtils.formatTimestamp(item.getCreate_time(), "MM-dd HH:mm");
        holder.tv_time.setText(dateStr);
        holder.tv_content.setText(item.getContent().trim());
        List<String> image_urls = JsonUtils.jsonToList(item.getImg());
        if (image_urls == null) {
            image_urls = new ArrayList<String>();
        }
        // 最多4张，也可能没有图片
        for (int i = 0; i < 4; i++) {
            // With two URLs, slots 0 and 1 are tagged, made visible and loaded, while slots 2 and
            // 3 turn INVISIBLE and still take layout space; an empty URL inside the list leaves
            // that slot as the previous row set it.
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

        // The three status strings are compared ignoring case; a null or empty status clears the
        // label and attaches BaskShareClickListener, while an unrecognised value changes neither
        // the label nor the listener.
        String status = item.getStatus();
        if (!TextUtils.isEmpty(status)) {
            if ("FAIL".equalsIgnoreCase(status)) {
                holder.tv_status.setText("审核失败");
                holder.rl_body.setOnClickListener(new BaskShareEditListener(this, item));
            } else if ("CHECK".equalsIgnoreCase(status)) {
                holder.tv_status.setText("审核中");
                holder.rl_body.setOnClickListener(new BaskShareLinkListener(this, item));
            }  else if ("PASS".equalsIgnoreCase(status)) {
                holder.tv_status.setText("审核通过");
                holder.rl_body.setOnClickListener(new BaskShareLinkListenerB(this, item));
            }
        } else {
            holder.tv_status.setText("");
            holder.rl_body.setOnClickListener(new BaskShareClickListener(this, item));
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_bask_share_level)     ImageView iv_level;
        @Bind(R.id.tv_bask_share_status)    TextView tv_status;
        @Bind(R.id.tv_bask_share_nickname)  TextView tv_nickname;
        @Bind(R.id.tv_bask_share_title)     TextView tv_title;
        @Bind(R.id.tv_bask_share_time)      TextView tv_time;
        @Bind(R.id.tv_bask_share_content)   TextView tv_content;
        @Bind(R.id.rv_bask_share_head)      CircleImageView rv_head;
        @Bind(R.id.rl_bask_share_content)   RelativeLayout rl_body;
        /**
         * Allocated with the holder so the adapter can fill the slots at inflation; ButterKnife
         * leaves this unannotated field untouched.
         */
        ImageView[] images = new ImageView[4];

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
