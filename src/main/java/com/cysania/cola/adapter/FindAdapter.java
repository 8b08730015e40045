/*
 * Backs the discovery list: each row shows a title, text, image, an optional coloured tag label
 * and a red dot for winner entries, and gets a FindClickListener carrying that row's bean, winner
 * flag and position. The adapter also owns the Umeng share service and its listener. The
 * constructor sets up WeChat handlers and builds the current user's circle content. A click on a
 * share entry records clickedPosition and hands shareListener to the service. ShareListener
 * answers a completed share with requestRedPacket, and RedPacketCallback then removes the row at
 * clickedPosition.
 */
package com.cysania.cola.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.bean.DiscoveryBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;
import java.util.HashMap;

public class FindAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    ArrayList<DiscoveryBean> discoveries;
    /**
     * One service instance per adapter, fetched under the "com.umeng.share" key; FindClickListener
     * and unregisterListener both go through this same instance.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Row index of the last share entry clicked; -1 means none yet, and RedPacketCallback
     * range-checks it before removing that row.
     */
    int clickedPosition = -1;
    /**
     * A single listener instance, so unregisterListener passes exactly the object that every share
     * call was given.
     */
    SocializeListeners.SnsPostListener shareListener = new ShareListener(this);

    public FindAdapter(Context context, ArrayList<DiscoveryBean> discoveries) {
        this.context = context;
        this.discoveries = discoveries;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        // The handlers are set up before the content is built; shareToCircle is also re-run on
        // each share click, so content missing here can still be built later.
        configureWechat();
        shareToCircle();
    }

    @Override
    public int getCount() {
        // The list must be non-null; the adapter never replaces it, it only reads it and
        // RedPacketCallback removes from it.
        return discoveries.size();
    }

    @Override
    public Object getItem(int arg0) {
        return discoveries.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View layout, ViewGroup parent) {
        FindViewHolder holder = null;
        // A recycled view without a tag is also re-inflated, so the cast below never meets a
        // missing holder.
        if (layout == null || layout.getTag() == null) {
            holder = new FindViewHolder();
            layout = inflater.inflate(R.layout.listview_find_item, parent, false);
            holder.layout = (LinearLayout) layout.findViewById(R.id.ll_find_click);
            holder.image = (ImageView) layout.findViewById(R.id.iv_find_img);
            holder.redDot = (ImageView) layout.findViewById(R.id.iv_find_red);
            holder.title = (TextView) layout.findViewById(R.id.tv_find_title);
            holder.typeLabel = (TextView) layout.findViewById(R.id.tv_find_type);
            holder.content = (TextView) layout.findViewById(R.id.tv_find_content);
            holder.line1 = (TextView) layout.findViewById(R.id.tv_find_line1);
            holder.line2 = (TextView) layout.findViewById(R.id.tv_find_line2);
            layout.setTag(holder);
        } else {
            holder = (FindViewHolder) layout.getTag();
        }
        // Only the first row shows the two line views; every other row must hide them explicitly
        // because rows are recycled.
        if (position == 0) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }
        DiscoveryBean bean = discoveries.get(position);
        String title = bean.title;
        // Empty titles and texts are set to "" rather than skipped, so a recycled row never keeps
        // the previous entry's text.
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        } else {
            holder.title.setText("");
        }
        String content = bean.content;
        if (!TextUtils.isEmpty(content)) {
            holder.content.setText(content);
        } else {
            holder.content.setText("");
        }
        String img = bean.img;
        if (!TextUtils.isEmpty(img)) {
            imageLoader.display(holder.image, img);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous entry's image
            // when this entry has none.
            holder.image.setImageDrawable(null);
        }
        boolean is_winner = bean.is_winner;
        // Binding a winner row sets the current user's is_show_find to 1 and passes the user to
        // Person.notifyChange; FindClickListener sets it back to 0 when that entry is opened. This
        // runs on every bind of the row, not just once.
        if (is_winner) {
            holder.redDot.setVisibility(View.VISIBLE);
            Person person = Person.getCurPerson();
            person.setIs_show_find(1);
            Person.notifyChange(person);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        String tip_title = bean.tip_title;
        if (!TextUtils.isEmpty(tip_title)) {
            holder.typeLabel.setText(tip_title);
            // The background is reset to the shared shape on every bind, and mutate() gives this
            // view its own drawable state so recolouring one label does not change others built
            // from the same resource.
            holder.typeLabel.setBackgroundResource(R.drawable.shape_tabred1_find_type);
            String tip_color = bean.tip_color;
            if (!TextUtils.isEmpty(tip_color)) {
                // A colour string Color.parseColor rejects, or a background that is not a
                // GradientDrawable, is caught and printed, leaving the shape's own colour.
                try {
                    GradientDrawable grad = (GradientDrawable) holder.typeLabel.getBackground().mutate();
                    grad.setColor(Color.parseColor(tip_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.typeLabel.setVisibility(View.VISIBLE);
        } else {
            holder.typeLabel.setVisibility(View.GONE);
        }

        // A fresh listener is made on every bind so the click always acts on the bean and position
        // now bound to this row.
        holder.layout.setOnClickListener(new FindClickListener(this, bean, is_winner, position));

        return layout;
    }


    /**
     * Sends the user's uid and sid nested under a "session" key, as {session: {uid, sid}};
     * RedPacketCallback handles the reply on the adapter.
     */
    public void requestRedPacket() {
        Person person = Person.getCurPerson();
        HashMap<String, Object> contextMap = new HashMap<String, Object>();
        HashMap<String, Object> sessionMap = new HashMap<String, Object>();
        sessionMap.put("uid", person.getUid());
        sessionMap.put("sid", person.getSid());
        contextMap.put("session", sessionMap);
        HttpUtils.post(ApiUrls.getShareRedpackageUrl, contextMap, new RedPacketCallback(this));
    }

    /**
     * Both handlers use the same context and credentials; they differ only by the extra d(true)
     * call on the second.
     */
    private void configureWechat() {
        com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(context,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.a(false);
        wxHandler.i();

        com.umeng.socialize.weixin.a.a_2 wechatCircleHandler = new com.umeng.socialize.weixin.a.a_2(context,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wechatCircleHandler.d(true);
        wechatCircleHandler.a(false);
        wechatCircleHandler.i();
    }

    /**
     * Builds WeChat circle content from the current user's share URL, picture, title and text and
     * passes it to the share service; if any of the four is null or empty it returns without
     * touching the service.
     */
    final void shareToCircle() {
        Person person = Person.getCurPerson();
        String url = person.getShare_url();
        String pic = person.getShare_pic();
        String title = person.getShare_title();
        String content = person.getShare_content();

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pic) || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(content)) {
            return ;
        }
        UMImage image = new UMImage(context, pic);
        //微信朋友圈的分享内容。
        CircleShareContent wechatContent = new CircleShareContent();
        wechatContent.a(title);
        wechatContent.d(content);
        wechatContent.b(url);
        wechatContent.a((UMediaObject) image);
        shareService.a(wechatContent);
    }

    static class FindViewHolder {
        LinearLayout layout;
        ImageView image;
        ImageView redDot;
        TextView title;
        TextView typeLabel;
        TextView content;
        TextView line1;
        TextView line2;
    }

    /**
     * Passes the same shareListener instance that every share call received back to the service.
     */
    public void unregisterListener() {
        shareService.b(shareListener);
    }

}
