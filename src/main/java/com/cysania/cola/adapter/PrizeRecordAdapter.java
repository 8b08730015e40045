/*
 * Fills each row of a winning-order list with the picture, issue title, winning number, join count
 * and announce time. It then builds a four-step progress track and an action button chosen by the
 * record's status string and type number. createItemView resets the track through bindProgress,
 * then for each status turns steps red, sizes the red bar tv_red and gives bt_sure its text, style
 * and a listener holding this adapter, the record and the row position. Bitmaps, colours and the
 * ImageLoader are built once and shared by every row. openDetail starts a web screen for result.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.image.BitmapUtils;
import com.cysania.cola.image.DisplayUtils;
import com.cysania.cola.response.WinRecord;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;

/**
 * 描述：中奖订单的Adapter
 */

public class PrizeRecordAdapter extends ItemListAdapter<WinRecord> {
    /**
     * Step icons are decoded once and reused by every row. There are plain and red circles for
     * steps 2 and 3, and plain and red end marks for step 4.
     */
    private Bitmap circleBitmap;
    private Bitmap redCircleBitmap;
    private Bitmap drawBitmap;
    private Bitmap redDrawBitmap;
    private ImageLoader imageLoader;
    /**
     * Colours are resolved once. whiteColor and lightGrayColor serve as button text colours, while
     * bindProgress resolves its own idle-step colour.
     */
    private int tabRedColor;
    private int whiteColor;
    private int lightGrayColor;

    public PrizeRecordAdapter(Context context, ArrayList<WinRecord> infos) {
        super(context, infos);
        initResources();
    }

    private void initResources() {
        // The loader is built from context with the sec_bg drawable. createItemView shows
        // info.photos through it, and getImageLoader hands out this same instance.
        imageLoader = new ImageLoader(context, R.drawable.sec_bg);
        tabRedColor = MyApplication.sResource.getColor(R.color.tab_red1);
        whiteColor = MyApplication.sResource.getColor(R.color.white);
        lightGrayColor = MyApplication.sResource.getColor(R.color.my_lightgray3);
        circleBitmap = BitmapUtils.decodeRawResource(R.drawable.win_address_circle);
        drawBitmap = BitmapUtils.decodeRawResource(R.drawable.win_address_draw);
        redCircleBitmap = BitmapUtils.decodeRawResource(R.drawable.win_address_circle_red);
        redDrawBitmap = BitmapUtils.decodeRawResource(R.drawable.win_address_draw_red);
    }

    public ImageLoader getImageLoader(){
        return imageLoader;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated afresh, so every returned view carries
        // a ViewHolder.
        if (view == null || view.getTag() == null) {
            view = getInflater().inflate(R.layout.listview_win_record_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        WinRecord info = items.get(position);
        imageLoader.display(holder.iv_image, info.photos);

        // Example: nper "12" and name "Cup" give "(第12期)Cup". The share listeners further down
        // receive this same string.
        String title = formatIssueTitle(info.nper, info.name);
        bindText(holder.tv_title, title);
        setWinNumberText(holder.tv_winnumber, info.winNumber);
        setJoinCountText(holder.tv_join, info.joinCount);
        String timestamp = AppUtils.formatTimestamp(info.endTime, "yyyy-MM-dd HH:mm:ss");
        String timeStr = joinStrings(MyApplication.string(R.string.announced_time), timestamp);
        bindText(holder.tv_time, timeStr);

        String status = info.status;
        // Rows are recycled, so bindProgress must run before any status branch. It clears the
        // previous record's step colours, icons, visibility, grey width and reward text, and
        // re-shows the button.
        int type = info.type;// 订单类型，决定进度条和按钮的样式
        //背景和字体恢复无色
        bindProgress(holder, type);

        // Status matching ignores case. Across the branches tv_red takes 11, 59, 107 or 155 dp,
        // each 48 dp apart. bindProgress makes ll_gray 59 dp for types 1 and 2, 107 for type 3 and
        // 155 for type 0, so a red width equal to the grey one marks the last step. Example:
        // nofill uses 11 dp for every type and reddens only the step 1 text.
        if ("nofill".equalsIgnoreCase(status)) {               //正在填写
            //背景线条更换
            holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(11.0F);
            //订单等待、第一个图标标红
            holder.tv_progress1.setTextColor(tabRedColor);

            switch (type) {
                case 0:         //确认地址
                    setActionButton(holder, whiteColor, R.drawable.win_address_shape, R.string.sure_address,
                            new PrizeRecordRaiseAddressListener(this, info, position));
                    break;
                case 1:         //查看秘钥
                    //设置底部按钮
                    setActionButton(holder, whiteColor, R.drawable.win_sun_shape, R.string.get_secret,
                            new PrizeRecordResetCardListener(this, info, position));
                    break;
                case 2:         //查看秘钥
                    //设置底部按钮
                    setActionButton(holder, whiteColor, R.drawable.win_sun_shape, R.string.get_secret,
                            new PrizeRecordResetCardAltListener(this, info, position));
                    break;
                case 3:         //确认手机号，充值订单
                    setActionButton(holder, whiteColor, R.drawable.win_address_shape, R.string.sure_phone,
                            new PrizeRecordRaiseAddressAltListener(this, info, position));
                    break;
            }
        } else if ("undeliver".equalsIgnoreCase(status)) {              //等待发货
            // For undeliver, this switch handles type 1 and the if below handles every other type,
            // so exactly one of them sets the button.
            switch (type) {
                case 1:      //查看秘钥
                    //背景线条更换
                    holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(11.0F);
                    //订单等待、第一个图标标红
                    holder.tv_progress1.setTextColor(tabRedColor);

                    //设置底部按钮
                    setActionButton(holder, whiteColor, R.drawable.win_wait_shape,
                            R.string.wait_send, new PrizeRecordLowerCardAlt2Listener(this, info, position));
                    break;
            }
            // Example: type 3 gets 59 dp here. That reaches step 2, whose text bindProgress set to
            // sure_phone, and turns the step 2 icon red.
            if (type != 1) {
                //背景线条更换
                holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(59.0F);
                //订单等待、第三个图标标红
                holder.tv_progress2.setTextColor(tabRedColor);
                holder.iv_progress2.setImageBitmap(redCircleBitmap);
                //设置底部按钮
                setActionButton(holder, whiteColor, R.drawable.win_wait_shape,
                        R.string.wait_send, new PrizeRecordLowerAddressAltListener(this, info, position));
            }
        } else if ("finish_noshow".equalsIgnoreCase(status)) {      //订单完成,可晒单
            //背景线条更换
            holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(107.0F);
            //订单等待、第五个图标标红
            holder.tv_progress3.setTextColor(tabRedColor);
            // finish_noshow sets tv_red to 107 dp and reddens the step 2 and 3 icons and the step
            // 3 text. The row title is passed to the share listener together with the record.
            holder.iv_progress2.setImageBitmap(redCircleBitmap);
            holder.iv_progress3.setImageBitmap(redCircleBitmap);
            //设置底部按钮
            setActionButton(holder, whiteColor, R.drawable.win_sun_shape,
                    R.string.sun_single, new BaskCreateOpenListener(this, info, title, position));
        } else if ("finish_show_check".equalsIgnoreCase(status)) {      //已经晒单，等待审核
            //背景线条更换
            holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(155.0F);
            //订单等待、第七个图标标红
            markFinished(holder);
            //设置底部按钮
            setActionButton(holder, whiteColor, R.drawable.win_wait_shape,
                    R.string.audit, new PrizeRecordLowerSunListener(this, info, position));
        } else if ("finish_show_fail".equalsIgnoreCase(status)) {   //审核失败，重新晒单
            //背景线条更换
            holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(155.0F);
            //订单等待、第七个图标标红
            markFinished(holder);
            //设置底部按钮
            setActionButton(holder, whiteColor, R.drawable.win_sun_shape,
                    R.string.sun_single2, new BaskModifyOpenListener(this, title, info, position));
        } else if ("finish_show_pass".equalsIgnoreCase(status)) {
            //订单等待、第七个图标标红
            markFinished(holder);

            // finish_show_pass marks step 4 done for every type. The bar for each type then equals
            // that type's full grey width: 155, 59, 59 or 107 dp.
            switch (type) {
                case 0:         // 确认地址
                    //背景线条更换
                    holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(155.0F);
                    //设置文字内容
                    String getMoneyInfo = info.moneyInfo;
                    // Reward HTML appears only when moneyInfo is non-empty. bindProgress has
                    // already cleared the text. Type 0 hides the button instead of giving it a
                    // listener.
                    if(!TextUtils.isEmpty(getMoneyInfo)) {
                        holder.tv_reward.setVisibility(View.VISIBLE);
                        holder.tv_reward.setText(Html.fromHtml(getMoneyInfo));
                    }
                    //无底部按钮
                    holder.bt_sure.setVisibility(View.GONE);
                    break;
                case 1:      // 查看秘钥
                    //背景线条更换
                    holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(59.0F);
                    //订单完成
                    setActionButton(holder, lightGrayColor, R.drawable.win_complete_shape,
                            R.string.check_order, new PrizeRecordLowerCardListener(this, info, position));
                    break;
                case 2:         // 查看秘钥
                    //背景线条更换
                    holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(59.0F);
                    //订单完成
                    setActionButton(holder, lightGrayColor, R.drawable.win_complete_shape,
                            R.string.check_order, new PrizeRecordLowerCardAltListener(this, info, position));
                    break;
                case 3:         // 确认手机号，充值订单
                    //背景线条更换
                    holder.tv_red.getLayoutParams().width = DisplayUtils.dp2px(107.0F);
                    //订单完成
                    setActionButton(holder, lightGrayColor, R.drawable.win_complete_shape,
                            R.string.has_recharge, new PrizeRecordLowerAddressListener(this, info, position));
                    break;
            }
        }
        //重新进行布局文件布局
        holder.ll_gray.requestLayout();
        holder.tv_red.requestLayout();
        // Both listeners are replaced on every bind, so a recycled row never keeps an earlier
        // record's handlers. ll_right also receives the type.
        holder.ll_right.setOnClickListener(new OrderInfoOpenListener(this, type, info));
        holder.rl_content.setOnClickListener(new IndianaDetailsOpenListener(this, info));
        return view;
    }

    /**
     * Resets the track to its idle look, then lays it out by type. Type 0 shows all four steps on
     * a 155 dp grey track. Types 1 and 2 hide steps 2 and 3 on a 59 dp track. Type 3 shows step 2
     * but hides step 3 on a 107 dp track. Any other type gets only the reset. The step 1 icon is
     * never changed.
     */
    private void bindProgress(ViewHolder holder, int type) {
        // This local shadows the field of the same name and resolves my_lightgray4 for idle step
        // text.
        int lightGrayColor = MyApplication.sResource.getColor(R.color.my_lightgray4);
        holder.tv_progress1.setTextColor(lightGrayColor);
        holder.tv_progress2.setTextColor(lightGrayColor);
        holder.tv_progress3.setTextColor(lightGrayColor);
        holder.tv_progress4.setTextColor(lightGrayColor);
        holder.iv_progress2.setImageBitmap(circleBitmap);
        holder.iv_progress3.setImageBitmap(circleBitmap);
        holder.iv_progress4.setImageBitmap(drawBitmap);
        if (type == 0) {
            holder.tv_progress2.setVisibility(View.VISIBLE);
            holder.tv_progress2.setText(MyApplication.string(R.string.sure_address));
            holder.iv_progress2.setVisibility(View.VISIBLE);
            holder.tv_progress3.setVisibility(View.VISIBLE);
            holder.iv_progress3.setVisibility(View.VISIBLE);
            holder.tv_progress4.setText(MyApplication.string(R.string.sun_single));
            holder.ll_gray.getLayoutParams().width = DisplayUtils.dp2px(155.0F);
        }else if (1 == type) {
            holder.tv_progress2.setVisibility(View.GONE);
            holder.iv_progress2.setVisibility(View.GONE);
            holder.tv_progress3.setVisibility(View.GONE);
            holder.iv_progress3.setVisibility(View.GONE);
            holder.tv_progress4.setText(MyApplication.string(R.string.get_secret));
            holder.ll_gray.getLayoutParams().width = DisplayUtils.dp2px(59.0F);
        } else if (2 == type) {
            holder.tv_progress2.setVisibility(View.GONE);
            holder.iv_progress2.setVisibility(View.GONE);
            holder.tv_progress3.setVisibility(View.GONE);
            holder.iv_progress3.setVisibility(View.GONE);
            holder.tv_progress4.setText(MyApplication.string(R.string.get_secret));
            holder.ll_gray.getLayoutParams().width = DisplayUtils.dp2px(59.0F);
        } else if (3 == type) {
            // Type 3 makes node 2 text and icon visible.
            holder.tv_progress2.setText(MyApplication.string(R.string.sure_phone));
            holder.tv_progress2.setVisibility(View.VISIBLE);
            holder.iv_progress2.setVisibility(View.VISIBLE);
            holder.tv_progress3.setVisibility(View.GONE);
            holder.iv_progress3.setVisibility(View.GONE);
            holder.tv_progress4.setText(MyApplication.string(R.string.recharge_success));
            holder.ll_gray.getLayoutParams().width = DisplayUtils.dp2px(107.0F);
        }
        //清空额外信息
        holder.tv_reward.setText("");
        //底部按钮显示
        holder.bt_sure.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the step 4 text and icon red, and the step 2 and 3 icons too. For types 1 and 2,
     * bindProgress keeps those icons hidden.
     */
    private void markFinished(ViewHolder holder) {
        holder.tv_progress4.setTextColor(tabRedColor);
        holder.iv_progress4.setImageBitmap(redDrawBitmap);
        holder.iv_progress2.setImageBitmap(redCircleBitmap);
        holder.iv_progress3.setImageBitmap(redCircleBitmap);
    }

    /**
     * 设置button的内容
     */
    private void setActionButton(ViewHolder holder, int color, int resId, int textId,
                                 View.OnClickListener listener) {
        // Every property of bt_sure is set on each call because rows reuse the button, and
        // clickable is forced back on.
        holder.bt_sure.setText(MyApplication.string(textId));
        holder.bt_sure.setTextColor(color);
        holder.bt_sure.setBackgroundResource(resId);
        holder.bt_sure.setClickable(true);
        holder.bt_sure.setOnClickListener(listener);
    }

    /**
     * 用网页打开指定地址
     */
    void openDetail(String url, int position, int extraTag) {
        // A null or empty url returns without starting anything. The screen is WebX5Act when
        // MyApplication.is_x5 is set, otherwise WebAct, and context must be an Activity for the
        // cast below.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        if (MyApplication.is_x5) {
            intent.setClass(context, WebX5Act.class);
        } else {
            intent.setClass(context, WebAct.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // A negative extraTag leaves status out of the bundle. Position and type 4 are always
        // sent, with request code 100.
        if(extraTag >= 0){
            bundle.putInt("status", extraTag);
        }
        bundle.putInt("position", position);
        bundle.putInt("type", 4);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * The prefix 中奖号码： is five characters, so characters 0 to 5 get the grey style and the rest
     * get red. Example: winNumber "10000023" gives a length of 13, with red over 5 to 13.
     */
    protected void setWinNumberText(TextView textView, String winNumber) {
        StringBuilder number = new StringBuilder();
        number.append("中奖号码：");
        number.append(winNumber);
        SpannableString redSpan = new SpannableString(number);
        redSpan.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray3_font12), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        redSpan.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12), 5, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(redSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * The prefix 本期参与： has five characters and the suffix 人次 has two. Example: count "30" gives
     * 本期参与：30人次 with length 9, styled grey over 0–5, red over 5–7 and grey over 7–9.
     */
    protected void setJoinCountText(TextView textView, String count) {
        StringBuilder joinText = new StringBuilder("本期参与：");
        joinText.append(count);
        joinText.append("人次");
        int length = joinText.length();
        SpannableString styledText = new SpannableString(joinText);
        styledText.setSpan(new TextAppearanceSpan (MyApplication.sContext, R.style.my_lightgray3_font12),
                0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12),
                5, length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray3_font12),
                length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Plain concatenation, so a null nper or name prints as the text null.
     */
    protected String formatIssueTitle(String nper, String name) {
        return "(第" + nper + "期)" + name;
    }

    /**
     * Same bracketed format with an int issue number: 5 and "A01" give (第5期)A01.
     */
    protected String formatIssueNumber(int nper, String number) {
        return "(第" + nper + "期)" + number;
    }

    /**
     * Holds one row's views and is stored as the row's tag. The constructor fills the fields with
     * ButterKnife.bind, whose lookups go through PrizeRecordAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_prize_record_progress2)
        TextView tv_progress2;
        @Bind(R.id.iv_prize_record_progress4)
        ImageView iv_progress4;
        @Bind(R.id.ll_prize_record_gray)
        LinearLayout ll_gray;
        @Bind(R.id.iv_prize_record_progress2)
        ImageView iv_progress2;
        @Bind(R.id.tv_prize_record_progress3)
        TextView tv_progress3;
        @Bind(R.id.iv_prize_record_progress3)
        ImageView iv_progress3;
        @Bind(R.id.tv_prize_record_join)
        TextView tv_join;
        @Bind(R.id.tv_prize_record_progress4)
        TextView tv_progress4;
        @Bind(R.id.iv_prize_record_img)
        ImageView iv_image;
        @Bind(R.id.tv_prize_record_progress1)
        TextView tv_progress1;
        @Bind(R.id.tv_prize_record_winner)
        TextView tv_winnumber;
        @Bind(R.id.iv_prize_record_progress1)
        ImageView iv_progress1;
        @Bind(R.id.tv_prize_record_red)
        TextView tv_red;
        @Bind(R.id.rl_prize_record_content)
        RelativeLayout rl_content;
        @Bind(R.id.tv_prize_record_reward)
        TextView tv_reward;
        @Bind(R.id.ll_win_record_text)
        LinearLayout ll_text;
        @Bind(R.id.ll_prize_record_right)
        LinearLayout ll_right;
        @Bind(R.id.bt_prize_record_return)
        Button bt_sure;
        @Bind(R.id.tv_prize_record_title)
        TextView tv_title;
        @Bind(R.id.tv_prize_record_time)
        TextView tv_time;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
