/*
 * Lists participation records, one row each with the winner's nickname, client IP in parentheses,
 * count, purchase time with milliseconds, avatar and level icon. Rows are recycled through a
 * PrizeRecordViewHolder kept in the view tag, and each row's content area gets a
 * JoinRecordClickListener holding the adapter and the row position. openWebUrl and
 * openIndianaDetails are package-visible navigation helpers; both start nothing when their
 * required inputs are empty.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.bean.JoinRecordBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.widget.CircleImageView;

import java.util.ArrayList;

public class PrizeRecordAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    ArrayList<JoinRecordBean> records;
    private ImageLoader imageLoader;
    private ImageLoader levelImageLoader;

    public PrizeRecordAdapter2(Context context, ArrayList<JoinRecordBean> records) {
        this.records = records;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Separate loaders, so avatars and level icons are each built with their own drawable
        // resource.
        imageLoader = new ImageLoader(context, R.drawable.head_bg);
        levelImageLoader = new ImageLoader(context, R.drawable.v);
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is read directly with no guard.
        return records.size();
    }

    @Override
    public Object getItem(int arg0) {
        return records.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View layout, ViewGroup arg2) {
        PrizeRecordViewHolder holder = null;
        // A fresh row is inflated without attaching to the parent and its views are looked up
        // once; recycled rows reuse the cached holder.
        if (layout == null) {
            holder = new PrizeRecordViewHolder();
            layout = inflater.inflate(R.layout.listview_prize_record_item,
                    arg2, false);
            holder.name = (TextView) layout
                    .findViewById(R.id.tv_prize_record_name);
            holder.ip = (TextView) layout
                    .findViewById(R.id.tv_prize_record_ip);
            holder.num = (TextView) layout
                    .findViewById(R.id.tv_prize_record_num);
            holder.time = (TextView) layout
                    .findViewById(R.id.tv_prize_record_time);
            holder.avatar = (CircleImageView) layout
                    .findViewById(R.id.rv_prize_record_person);
            holder.levelIcon = (ImageView) layout
                    .findViewById(R.id.iv_prize_record_level);
            holder.contentLayout = (RelativeLayout) layout
                    .findViewById(R.id.rl_join_record_content);
            layout.setTag(holder);
        } else {
            holder = (PrizeRecordViewHolder) layout.getTag();
        }
        JoinRecordBean record = records.get(position);
        String name = record.getWin_nickname();
        holder.name.setText(name);

        String ip = record.getClientip();
        // The IP is wrapped by string concatenation, so a null value prints as "(null)".
        holder.ip.setText("(" + ip + ")");

        holder.num.setText(String.valueOf(record.getRncount()));
        // The timestamp is formatted to whole seconds, then the separate millisecond value is
        // appended after a dot exactly as returned, with no zero padding; seconds text S and
        // millisecond 7 show as "S.7".
        String date = AppUtils.formatTimestamp(record.getBuytime(), "yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder(date);
        sb.append(".").append(record.getMillisecond());
        holder.time.setText(sb.toString());

        // The avatar view's tag is set to the current URL before loading, so a recycled row's tag
        // always matches the record now bound.
        holder.avatar.setTag(record.getWin_avatar());
        imageLoader.display(holder.avatar, record.getWin_avatar());
        levelImageLoader.display(holder.levelIcon, record.getLevel_img_a());
        // A new listener per bind keeps the click tied to the position now shown in this row.
        holder.contentLayout.setOnClickListener(new JoinRecordClickListener(this, position));
        return layout;
    }

    /**
     * Appends path segments to the URL: /target/android, /v/ plus the v_code string, /imei/ plus
     * the device id, and /uid/ and /sid/ only when logged in. A base URL U for a logged-out user
     * becomes U/target/android/v/<v_code>/imei/<device id>. The page opens in WebX5Act or WebAct
     * according to MyApplication.is_x5.
     */
    final void openWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("/target/android");
            sb.append("/v/");
            sb.append(MyApplication.string(R.string.v_code));
            sb.append("/imei/");
            sb.append(DeviceUtils.getDeviceId());
            if (Person.isLogin()) {
                Person mine = Person.getCurPerson();
                sb.append("/uid/");
                sb.append(mine.getUid());
                sb.append("/sid/");
                sb.append(mine.getSid());
            }
            String webUrl = sb.toString();
            Intent intent = new Intent();
            if (MyApplication.is_x5) {
                intent.setClass(context, WebX5Act.class);
            } else {
                intent.setClass(context, WebAct.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", webUrl);
            bundle.putInt("type", 4);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * All three values must be non-empty or nothing starts; they travel as the extras "id", "uid"
     * and "nickname".
     */
    final void openIndianaDetails(String uid, String id, String nikeName) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(nikeName)) {
            Intent intent = new Intent(context, IndianaDetailsAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("uid", uid);
            bundle.putString("nickname", nikeName);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    static class PrizeRecordViewHolder {
        RelativeLayout contentLayout;
        TextView name;
        TextView ip;
        TextView num;
        TextView time;
        CircleImageView avatar;
        ImageView levelIcon;
    }

}
