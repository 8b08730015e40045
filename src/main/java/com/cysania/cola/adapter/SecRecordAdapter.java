/*
 * Binds SecRecordBean records to list rows that show one of three states picked from the record's
 * status: END shows winner, winning number, announce time and level image; OPENING shows a
 * countdown; any other value shows counts and a progress bar. Rows are reused through a holder
 * kept in each view's tag. Taps on a row's content go to SecRecordClickListener, and each
 * countdown's finish goes to the callback set with setOnFinishListener.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.SecRecordBean;
import com.rensafen.common.callback.FinishCallback;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.widget.AnnouncedTimerView;

import java.util.ArrayList;

public class SecRecordAdapter extends BaseAdapter {

    /**
     * Package-visible so SecRecordClickListener can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and getItem index straight into the caller's list.
     */
    private ArrayList<SecRecordBean> records;
    /**
     * Two loaders with different placeholder drawables, one for record photos and one for winner
     * level images.
     */
    private ImageLoader secBgLoader;
    private ImageLoader levelLoader;
    /**
     * Handed to each OPENING row's timer when that row is bound, so rows bound before it is set
     * keep the old value.
     */
    private FinishCallback onFinishListener;

    public SecRecordAdapter(Context context, ArrayList<SecRecordBean> records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
        this.secBgLoader = new ImageLoader(context, R.drawable.sec_bg);
        this.levelLoader = new ImageLoader(context, R.drawable.v);
    }

    public void setOnFinishListener(FinishCallback onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecRecordViewHolder holder;
        // A fresh row has its child views looked up once and stored in the holder; a recycled row
        // gets the holder back from its tag.
        if (convertView == null) {
            holder = new SecRecordViewHolder();
            convertView = inflater.inflate(R.layout.listview_sec_record_item, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_sec_record_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sec_record_img);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_sec_record_time);
            holder.winnerText = (TextView) convertView.findViewById(R.id.tv_sec_record_winner);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_sec_record_num);
            holder.totalText = (TextView) convertView.findViewById(R.id.tv_sec_record_total);
            holder.leaveText = (TextView) convertView.findViewById(R.id.tv_sec_record_leave);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sec_record_bar);
            holder.endLayout = (LinearLayout) convertView.findViewById(R.id.ll_sec_record_end);
            holder.showLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sec_record_show);
            holder.numText2 = (TextView) convertView.findViewById(R.id.tv_sec_record_num2);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_sec_record_level);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_sec_record_status);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sec_record_content);
            holder.openingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sec_record_opening);
            holder.timerView = (AnnouncedTimerView) convertView.findViewById(R.id.mv_sec_record_time);
            convertView.setTag(holder);
        } else {
            holder = (SecRecordViewHolder) convertView.getTag();
        }

        SecRecordBean record = records.get(position);
        if (record != null && holder != null) {
            // The period number in brackets comes before the name, so nper 12 and name Cup give
            // (第12期)Cup.
            holder.titleText.setText("(第" + record.getNper() + "期)" + record.getName());
            // set photo image
            secBgLoader.display(holder.imageView, record.getPhotos());
            String status = record.getStatus();
            // Status is compared ignoring case; null or any value other than END or OPENING falls
            // to the last branch.
            if ("END".equalsIgnoreCase(status)) {
                String winnerName = record.getWin_nickname();
                String winnerTime = AppUtils.formatTimestamp(record.getEtime2(), "MM-dd HH:mm");
                String levelUrl = record.getLevel_img_a();
                holder.winnerText.setText(winnerName);
                holder.numText2.setText(record.getWinnumber());
                holder.timeText.setText("揭晓时间：" + winnerTime);
                levelLoader.display(holder.levelImage, levelUrl);
                holder.showLayout.setVisibility(View.GONE);
                holder.endLayout.setVisibility(View.VISIBLE);
                // The current user's uid is made a string and compared ignoring case; a match
                // gives the won label on transparent6, while an empty or different record uid
                // gives the announced label on transparent4.
                String uid = String.valueOf(Person.getCurPerson().getUid());
                String curUid = record.getUid();
                if (!TextUtils.isEmpty(curUid) && curUid.equalsIgnoreCase(uid)) {
                    holder.statusText.setText("已中奖");
                    holder.statusText.setBackgroundResource(R.color.transparent6);
                } else {
                    holder.statusText.setText("已揭晓");
                    holder.statusText.setBackgroundResource(R.color.transparent4);
                }
                // Needed because a recycled row may come from an OPENING record with its timer
                // panel still shown.
                holder.openingLayout.setVisibility(View.GONE);
            } else if ("OPENING".equalsIgnoreCase(status)) {
                holder.statusText.setText("开奖中");
                holder.showLayout.setVisibility(View.GONE);
                holder.endLayout.setVisibility(View.GONE);
                holder.openingLayout.setVisibility(View.VISIBLE);
                // The timer is set with real_time and 10, given the current finish callback and
                // started again on every bind.
                holder.timerView.setTimes(record.getReal_time(), 10);
                holder.timerView.setOnFinishListener(onFinishListener);
                holder.timerView.start();
            } else {
                holder.statusText.setText("夺宝中");
                holder.openingLayout.setVisibility(View.GONE);
                holder.statusText.setBackgroundResource(R.color.transparent8);
                // Counts are made strings by concatenation, because setText with an int would be
                // read as a resource id.
                holder.numText.setText("" + record.getUsedcount());
                holder.totalText.setText("" + record.getAllcount());
                holder.leaveText.setText("" + record.getResiduecount());
                // Progress is AppUtils.percent of the used count over the total count.
                holder.progressBar.setProgress(AppUtils.percent(record.getUsedcount(), record.getAllcount()));
                holder.showLayout.setVisibility(View.VISIBLE);
                holder.endLayout.setVisibility(View.GONE);
            }
            // A new listener on each bind ties the tap to the record now shown, not the one the
            // recycled view held before.
            holder.contentLayout.setOnClickListener(new SecRecordClickListener(this, record));
        }
        return convertView;
    }

    /**
     * Caches a row's child views so reuse skips the layout lookups.
     */
    private static class SecRecordViewHolder {
        // 标题
        TextView titleText;
        // 图片
        ImageView imageView;
        // 时间
        TextView timeText;
        // 中奖者
        TextView winnerText;
        ImageView levelImage;
        // 已参与人数
        TextView numText;
        TextView numText2;
        //总人数
        TextView totalText;
        // 剩余X人次
        TextView leaveText;

        TextView statusText;
        ProgressBar progressBar;
        /**
         * Each branch of getView leaves exactly one of the end, show and opening panels visible.
         */
        LinearLayout endLayout;
        RelativeLayout showLayout;
        RelativeLayout contentLayout;
        RelativeLayout openingLayout;
        AnnouncedTimerView timerView;
    }
}
