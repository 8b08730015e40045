/*
 * Builds the personal-center screen and keeps it in step with the current user. onCreateView
 * inflates the layout and looks up every view. It then fills the static parts from the private
 * "config" preferences and renders the current Person through updateUserInfo. updateUserInfo runs
 * again whenever a Person change reaches the listener registered in initData, which onDestroy
 * removes. That method switches between a logged-in and a logged-out layout, formats amounts as a
 * large number followed by a small unit character, and skips image reloads when a URL has not
 * changed. Every tappable view shares one click listener object built with this fragment.
 */
package com.cysania.cola.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.BitmapUtils;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.widget.CircleImageView;

public class MyFragment extends BaseFragment {

    /**
     * Bound to the top bar's back button id, which initData hides on this screen.
     */
    private ImageView imageLoaderAvatarPlaceholder;
    private TextView titleText;
    private ImageView settingButton;

    private CircleImageView personAvatar;
    private LinearLayout loginLayout;
    private TextView userName;
    private ImageView levelImage;
    private TextView winAmountText;

    private TextView redBalanceText;
    private TextView rechargeText;
    private TextView integralText;
    private RelativeLayout integralLayout;
    private LinearLayout redLayout;
    private TextView nestCoinText;
    private LinearLayout coinLayout;
    private TextView couponText;
    private LinearLayout couponLayout;

    private RelativeLayout winningRecordLayout;
    private RelativeLayout hasSingleLayout;
    private LinearLayout secRecordLayout;
    private LinearLayout notDryingLayout;
    private TextView winningRecordNum;
    private TextView hasSingleNum;
    private ImageView integralPointImage;
    private RelativeLayout personLayout;
    private RelativeLayout coinBarLayout;
    private TextView contactRedPoint;

    private ImageLoader avatarLoader;
    private ImageLoader levelImageLoader;
    /**
     * URLs last handed to the two loaders. updateUserInfo compares against them to skip reloading
     * an unchanged image, and the logged-out branch resets them to empty.
     */
    private String lastAvatarUrl = "", lastLevelImageUrl = "";
    private ImageView hotImage;
    private RelativeLayout inviteLayout;
    private TextView inviteTip;
    private RelativeLayout addressLayout;
    private RelativeLayout contactLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_my, container, false);
        // bindViews must run first, because initData and bindClickListeners dereference the fields
        // it fills. initData also renders the user, so the views must already exist.
        bindViews(baseView);
        initData();
        bindClickListeners();
        return baseView;
    }

    private void bindViews(View baseView) {
        imageLoaderAvatarPlaceholder = (ImageView) baseView.findViewById(R.id.bt_base_top_back);
        titleText = (TextView) baseView.findViewById(R.id.tv_base_top_title);
        settingButton = (ImageView) baseView.findViewById(R.id.bt_base_top_setting);

        personAvatar = (CircleImageView) baseView.findViewById(R.id.iv_my_person);
        loginLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_login);
        userName = (TextView) baseView.findViewById(R.id.tv_my_user);
        levelImage = (ImageView) baseView.findViewById(R.id.iv_my_level_img);
        winAmountText=(TextView)baseView.findViewById(R.id.tv_my_win_amount);

        redBalanceText = (TextView) baseView.findViewById(R.id.tv_my_red_blance);
        rechargeText = (TextView) baseView.findViewById(R.id.tv_my_recharge);
        integralText = (TextView) baseView.findViewById(R.id.tv_my_integral);
        integralLayout = (RelativeLayout) baseView.findViewById(R.id.rl_my_integral);
        redLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_red);
        nestCoinText = (TextView) baseView.findViewById(R.id.tv_my_nest_coin);
        integralPointImage = (ImageView) baseView.findViewById(R.id.tv_my_integral_point);
        coinLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_coin);
        couponText = (TextView) baseView.findViewById(R.id.tv_my_coupon);
        couponLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_coupon);

        winningRecordLayout = (RelativeLayout) baseView.findViewById(R.id.ll_my_winning_record);
        hasSingleLayout = (RelativeLayout) baseView.findViewById(R.id.ll_my_has_single);
        secRecordLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_sec_record);
        notDryingLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_not_drying);
        winningRecordNum = (TextView) baseView.findViewById(R.id.tv_my_winning_record_num);
        hasSingleNum = (TextView) baseView.findViewById(R.id.tv_my_has_single_num);

        personLayout = (RelativeLayout) baseView.findViewById(R.id.rl_my_person);
        coinBarLayout = (RelativeLayout) baseView.findViewById(R.id.rl_my_coin);
        hotImage = (ImageView) baseView.findViewById(R.id.iv_my_hot_img);
        inviteLayout = (RelativeLayout) baseView.findViewById(R.id.rl_my_invite);
        inviteTip = (TextView) baseView.findViewById(R.id.tv_my_invite_tip);
        addressLayout = (RelativeLayout) baseView.findViewById(R.id.rl_my_address);
        contactLayout = (RelativeLayout) baseView.findViewById(R.id.rl_my_contact);
        contactRedPoint = (TextView) baseView.findViewById(R.id.tv_my_contact_redpoint);
    }

    private void initData() {
        // On this screen the top bar shows the settings button instead of back.
        settingButton.setVisibility(View.VISIBLE);
        imageLoaderAvatarPlaceholder.setVisibility(View.GONE);
        titleText.setText(MyApplication.string(R.string.person_center));

        // Separate loaders are built with different default drawables, one for the avatar and one
        // for the level badge.
        avatarLoader = new ImageLoader(activity, R.drawable.head_bg);
        levelImageLoader = new ImageLoader(activity, R.drawable.v);

        // Removed again in onDestroy. The listener renders through updateUserInfo, so each
        // reported change redraws the whole screen.
        Person.addPersonChangeListener(personChangeListener);

        // Both values are read once per view creation. A missing hot flag defaults to false and
        // hides the image; a missing or empty tip clears the text.
        SharedPreferences preferences = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
        boolean isShow = preferences.getBoolean("is_show_hot", false);
        if (isShow) {
            hotImage.setVisibility(View.VISIBLE);
        } else {
            hotImage.setVisibility(View.GONE);
        }

        String tip = preferences.getString("ucenter_invite_tip", null);
        if (!TextUtils.isEmpty(tip)) {
            inviteTip.setText(tip);
        } else {
            inviteTip.setText("");
        }

        // Renders whatever user the application currently holds, logged in or not, so the screen
        // is filled before any change event arrives.
        updateUserInfo(MyApplication.getInstance().getCurPerson());
    }

    /**
     * Every tappable view shares one listener instance, and onClick receives the view that was
     * tapped.
     */
    private void bindClickListeners() {
        settingButton.setOnClickListener(clickListener);
        imageLoaderAvatarPlaceholder.setOnClickListener(clickListener);

        personAvatar.setOnClickListener(clickListener);
        userName.setOnClickListener(clickListener);
        loginLayout.setOnClickListener(clickListener);
        rechargeText.setOnClickListener(clickListener);

        integralLayout.setOnClickListener(clickListener);
        redLayout.setOnClickListener(clickListener);
        coinLayout.setOnClickListener(clickListener);
        couponLayout.setOnClickListener(clickListener);

        secRecordLayout.setOnClickListener(clickListener);
        winningRecordLayout.setOnClickListener(clickListener);
        hasSingleLayout.setOnClickListener(clickListener);
        notDryingLayout.setOnClickListener(clickListener);
        personLayout.setOnClickListener(clickListener);
        coinBarLayout.setOnClickListener(clickListener);

        inviteLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);

        winAmountText.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener exists before
     * onCreateView reaches bindClickListeners.
     */
    private View.OnClickListener clickListener = new MyFragmentClickListener(this);

    // Entry point for the listener classes, which cannot reach the private method
    static void callUpdateUserInfo(MyFragment fragment, Person person) {
        fragment.updateUserInfo(person);
    }

    /**
     * Renders one Person into every view. It is called from initData, from the change listener and
     * through callUpdateUserInfo. person must be non-null, since islogin is called on it at once.
     * Both branches end by calling updateRedPoint on the host, which must be a MainActivity or the
     * cast throws.
     */
    void updateUserInfo(final Person person) {

        if (person.islogin()) {
            loginLayout.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            redBalanceText.setVisibility(View.VISIBLE);
            levelImage.setVisibility(View.VISIBLE);

            userName.setText(person.getNickname());

            // The badge is loaded only when the URL is non-empty and differs, ignoring case, from
            // the last one. An empty URL leaves the previous badge in place.
            String levelImageUrl = person.getLevel_img_a();
            if (!TextUtils.isEmpty(levelImageUrl)) {
                if (!lastLevelImageUrl.equalsIgnoreCase(levelImageUrl)) {
                    levelImageLoader.display(levelImage, levelImageUrl);
                    lastLevelImageUrl = levelImageUrl;
                }
            }

            String avatarUrl = person.getAvatar128();
            // The tag is updated on every call, even when the load below is skipped.
            personAvatar.setTag(person.getAvatar128());
            if (!TextUtils.isEmpty(avatarUrl)) {
                if (!lastAvatarUrl.equalsIgnoreCase(avatarUrl)) {
                    avatarLoader.display(personAvatar, avatarUrl);
                    lastAvatarUrl = avatarUrl;
                }
            }

            // The balance falls back to "0.00" when empty, so the text always reads as a number
            // followed by the one-character unit.
            String redBlance = person.getRed_money();
            if (!TextUtils.isEmpty(redBlance)) {
                setUnitText(redBalanceText, redBlance, "元");
            } else {
                setUnitText(redBalanceText, "0.00", "元");
            }

            // Score and coupon counts are ints and go through setCountText, e.g. 0 becomes "0个".
            setCountText(integralText, person.getScore(), "个");

            setCountText(couponText, person.getCoupons_count(), "张");

            // This balance arrives as a string. A non-empty value is shown as given; otherwise the
            // int path renders 0.
            String caiyan = person.getWmoney();
            if (!TextUtils.isEmpty(caiyan)) {
                setUnitText(nestCoinText, caiyan, "个");
            } else {
                setCountText(nestCoinText, 0, "个");
            }

            // Zero hides the badge but keeps its space (INVISIBLE), and a positive count shows it,
            // e.g. 3 shows "3". A negative count matches neither branch and leaves the badge as it
            // was.
            int sunCount = person.getIs_winner();
            if (sunCount == 0) {
                winningRecordNum.setVisibility(View.INVISIBLE);
            } else if (sunCount > 0) {
                winningRecordNum.setVisibility(View.VISIBLE);
                winningRecordNum.setText(String.valueOf(sunCount));
            }

            // Same rule as the winner count above: zero hides, positive shows the number, negative
            // leaves it unchanged.
            int failSun = person.getIs_show_fail_sun();
            if (failSun == 0) {
                hasSingleNum.setVisibility(View.INVISIBLE);
            } else if (failSun > 0) {
                hasSingleNum.setVisibility(View.VISIBLE);
                hasSingleNum.setText(String.valueOf(failSun));
            }

            if (person.isIs_show_score()) {
                integralPointImage.setVisibility(View.VISIBLE);
            } else {
                integralPointImage.setVisibility(View.GONE);
            }

            if (person.isIs_suggest()) {
                contactRedPoint.setVisibility(View.VISIBLE);
            } else {
                contactRedPoint.setVisibility(View.GONE);
            }
            // An empty win amount hides this line; see showWinMoney.
            showWinMoney(person.getWin_money());
            ((MainActivity) activity).updateRedPoint();

        } else {
            // The logged-out branch replaces the avatar with the default picture below. Clearing
            // the cached URLs makes the next login reload both images even if the URLs match the
            // previous session.
            lastLevelImageUrl = "";
            lastAvatarUrl = "";
            loginLayout.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            levelImage.setVisibility(View.GONE);
            
            // Zero values use the same span formatting, so the layout keeps its shape while logged
            // out.
            setUnitText(redBalanceText, "0.00", "元");
            setCountText(integralText, 0, "个");
            setCountText(couponText, 0, "张");
            setCountText(nestCoinText, 0, "个");

            personAvatar.setImageBitmap(BitmapUtils.decodeRawResource(R.drawable.my_head));
            integralPointImage.setVisibility(View.GONE);
            // The badge texts are reset to zero as well as hidden, so an old count cannot reappear
            // if only visibility changes later.
            winningRecordNum.setText(MyApplication.string(R.string.zero));
            winningRecordNum.setVisibility(View.INVISIBLE);
            hasSingleNum.setText(MyApplication.string(R.string.zero));
            hasSingleNum.setVisibility(View.INVISIBLE);
            contactRedPoint.setVisibility(View.GONE);
            winAmountText.setVisibility(View.GONE);
        }
        ((MainActivity) activity).updateRedPoint();
    }

    /**
     * Builds "累计中奖:" + amount + "元" with three styles. The prefix is five characters, so span 0–5
     * is small, the amount fills 5 to length−1 in the larger style, and the final unit character
     * is small again. For amount "12.50" the text has 11 characters, giving spans 0–5, 5–10 and
     * 10–11.
     */
    private void showWinMoney(String amount) {
        StringBuilder sb = new StringBuilder("累计中奖:");
        if (!TextUtils.isEmpty(amount)) {
            winAmountText.setVisibility(View.VISIBLE);
            sb.append(amount);
            sb.append("元");
            SpannableString ss = new SpannableString(sb);
            int length = sb.length();
            TextAppearanceSpan smallSpan = new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12);
            TextAppearanceSpan largerSpan = new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font16);
            TextAppearanceSpan unitSpan = new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12);
            ss.setSpan(smallSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(largerSpan, 5, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(unitSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            winAmountText.setText(ss, TextView.BufferType.SPANNABLE);
        } else {
            winAmountText.setVisibility(View.GONE);
        }
    }

    /**
     * Styles everything except the last character large and the last character small, so unit must
     * be exactly one character. For count "3.20" and unit "元", the text "3.20元" has length 5:
     * large 0–4, small 4–5.
     */
    private void setUnitText(TextView countName, String count, String unit) {
        StringBuilder text = new StringBuilder(count);
        text.append(unit);
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        TextAppearanceSpan largerSpan = new TextAppearanceSpan(
                MyApplication.sContext, R.style.my_lightgray4_font15);
        TextAppearanceSpan smallSpan = new TextAppearanceSpan(
                MyApplication.sContext, R.style.my_lightgray4_font10);
        ss.setSpan(largerSpan, 0, length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(smallSpan, length - 1, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        countName.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same styling as setUnitText but takes an int. Count 12 with "张" gives "12张": large 0–2,
     * small 2–3.
     */
    private void setCountText(TextView countName, int count, String unit) {
        StringBuilder text = new StringBuilder();
        text.append(count);
        text.append(unit);
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        TextAppearanceSpan largerSpan = new TextAppearanceSpan(
                MyApplication.sContext, R.style.my_lightgray4_font15);
        TextAppearanceSpan smallSpan = new TextAppearanceSpan(
                MyApplication.sContext, R.style.my_lightgray4_font10);
        ss.setSpan(largerSpan, 0, length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(smallSpan, length - 1, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        countName.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * Built at construction like clickListener. This same instance is passed to
     * removePersonChangeListener in onDestroy.
     */
    private Person.PersonChangeListener personChangeListener = new MyFragmentPersonListener(this);

    // Entry point for the listener classes, which cannot reach the private method
    static void callOpenActivity(MyFragment fragment, Class cls) {
        fragment.openActivity(cls);
    }

    /**
     * Starts cls from the host activity with an explicit intent that carries no extras.
     */
    void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, which uses the same screen-title string.
        com.umeng.a.g.a(MyApplication.string(R.string.person_center));
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b(MyApplication.string(R.string.person_center));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initData, so Person changes no longer call into this
        // fragment after it is destroyed.
        Person.removePersonChangeListener(personChangeListener);
    }

}
