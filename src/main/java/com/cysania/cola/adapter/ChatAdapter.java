/*
 * Feeds a list of chat messages to a ListView, binding each message into one reused row layout
 * that holds both a service bubble and a user bubble. getView inflates the row once, caches its
 * child views in a ChatViewHolder stored as the view tag, then shows at most one bubble based on
 * the message's type string and loads the avatar through the shared ImageLoader. The list is held
 * by reference, so the caller's later changes to it are what the adapter reads on the next
 * refresh.
 */
package com.cysania.cola.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.bean.ChatBean;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.widget.CircleImageView;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChatBean> chats;
    private ImageLoader imageLoader;

    public ChatAdapter(Context context, ArrayList<ChatBean> chats) {
        this.chats = chats;
        this.context = context;
        // One loader is created per adapter, with the head_bg drawable, and is reused for every
        // row's avatar.
        imageLoader = new ImageLoader(context, R.drawable.head_bg);
    }

    @Override
    public int getCount() {
        // Unlike getChat, this has no null guard, so the list must be non-null before the ListView
        // asks for a count.
        return chats.size();
    }

    @Override
    public Object getItem(int index) {
        return getChat(index);
    }

    public ChatBean getChat(int index) {
        // Returns null only when the list itself is null; an index outside the list still throws
        // from ArrayList.get.
        return chats != null ? chats.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int arg0, View layout, ViewGroup arg2) {

        ChatViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the row is inflated with
        // attachToRoot false (the ListView attaches it) and its children are looked up once and
        // cached in the tag.
        if (layout == null) {
            viewHolder = new ChatViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = inflater.inflate(R.layout.listview_contact_item, arg2,
                    false);
            /** 时间 */
            viewHolder.time = (TextView) layout
                    .findViewById(R.id.tv_contact_time);

            /** 客服layout */
            viewHolder.fromLayout = (LinearLayout) layout
                    .findViewById(R.id.ll_contact_from);
            viewHolder.fromContent = (TextView) layout
                    .findViewById(R.id.tv_contact_content1);
            viewHolder.fromHead = (CircleImageView) layout
                    .findViewById(R.id.iv_contact_head_img1);

            /** 用户layout */
            viewHolder.toLayout = (RelativeLayout) layout
                    .findViewById(R.id.rl_contact_to);
            viewHolder.toContent = (TextView) layout
                    .findViewById(R.id.tv_contact_content2);
            viewHolder.toHead = (CircleImageView) layout
                    .findViewById(R.id.iv_contact_head_img2);
            layout.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) layout.getTag();
        }
        ChatBean bean = chats.get(arg0);
        // A null message skips binding entirely, so the recycled row keeps whatever it showed in
        // its previous use.
        if (bean != null && viewHolder != null) {
            String type = bean.type;

            // Both avatar views get the current URL as their tag whichever bubble is shown, so a
            // recycled row's tags always match the message now bound.
            viewHolder.toHead.setTag(bean.avatar);
            viewHolder.fromHead.setTag(bean.avatar);
            // Matching ignores case, so "USER" or "User" also selects the user bubble; the time
            // view is hidden in every branch.
            if ("user".equalsIgnoreCase(type)) {
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.fromLayout.setVisibility(View.GONE);
                viewHolder.toLayout.setVisibility(View.VISIBLE);
                viewHolder.toContent.setText(bean.content);
                imageLoader.display(viewHolder.toHead, bean.avatar);
            } else if ("service".equalsIgnoreCase(type)) {
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.toLayout.setVisibility(View.GONE);
                viewHolder.fromLayout.setVisibility(View.VISIBLE);
                viewHolder.fromContent.setText(bean.content);
                imageLoader.display(viewHolder.fromHead, bean.avatar);
            } else {
                // Any other type, including null, hides both bubbles and leaves an empty row.
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.fromLayout.setVisibility(View.GONE);
                viewHolder.toLayout.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    /**
     * Holds the row's child views so recycled rows skip repeated findViewById calls.
     */
    private static class ChatViewHolder {
        /** 时间 */
        TextView time;
        /** 客服layout */
        LinearLayout fromLayout;
        TextView fromContent;
        CircleImageView fromHead;

        /** 用户layout */
        RelativeLayout toLayout;
        TextView toContent;
        CircleImageView toHead;
    }

}
