/*
 * Routes taps on the user-centre screen to their destinations. Each click reads the current Person
 * once. Almost every item opens its page only when that person is logged in, and otherwise opens
 * LoginAct with the in_from_down/out_to_up transition. Web items choose WebX5Act or WebAct by
 * MyApplication.is_x5 and pass name, url and type in a Bundle, with the URL built from the
 * person's uid and sid. The login row and the settings button skip the login check.
 */
package com.cysania.cola.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.ContactCusSerAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MyBalanceAct;
import com.cysania.cola.activity.MyBaskSingleAct;
import com.cysania.cola.activity.PersonMessageAct;
import com.cysania.cola.activity.RechargeAct;
import com.cysania.cola.activity.SecRecordActivity;
import com.cysania.cola.activity.SettingActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.activity.WinRecordAct;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;

/**
 * One instance serves all the listed views and tells them apart by view id; taps from ids not
 * listed fall through the switch and do nothing.
 */
class MyFragmentClickListener implements View.OnClickListener {

    MyFragmentClickListener(MyFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Fetched before the switch, so every branch sees the same person, even though the
        // settings branch never uses it.
        Person person = Person.getCurPerson();
        switch (v.getId()) {
            case R.id.ll_my_login:
                // The login row always opens LoginAct without a login check. The transition call
                // after it applies to the launch just requested, so it must stay directly after
                // openActivity; the cast throws ClassCastException if fragment.activity is not an
                // Activity.
                fragment.openActivity(LoginAct.class);
                ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                break;
            // This case and iv_my_person behave the same: the profile page when logged in, the
            // login page otherwise.
            case R.id.tv_my_user:
                if (person.islogin()) {
                    fragment.openActivity(PersonMessageAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);

                }
                break;
            case R.id.iv_my_person:
                if (person.islogin()) {
                    fragment.openActivity(PersonMessageAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.tv_my_recharge:
                if (person.islogin()) {
                    fragment.openActivity(RechargeAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            // Opens the same WinRecordAct as ll_my_winning_record below.
            case R.id.tv_my_win_amount:
                if (person.islogin()) {
                    fragment.openActivity(WinRecordAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            // Same target as tv_my_user, but built as an explicit Intent and sent through
            // startIntent instead of openActivity.
            case R.id.rl_my_person:
                if (person.islogin()) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.activity, PersonMessageAct.class);
                    fragment.startIntent(intent);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_coin: // 我的乐币
                if (person.islogin()) {
                    String url = person.getWmoney_url();
                    if (TextUtils.isEmpty(url)) {
                        url = MyApplication.string(R.string.wmoney_url) + "\\uid\\" + person.getUid() + "\\sid\\"
                                + person.getSid();
                    }
                    Intent intent = new Intent();
                    // is_x5 picks WebX5Act, otherwise WebAct; both receive the same Bundle keys
                    // name, url and type.
                    if (MyApplication.is_x5) {
                        intent.setClass(fragment.activity, WebX5Act.class);
                    } else {
                        intent.setClass(fragment.activity, WebAct.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name", MyApplication.string(R.string.my_wocoin));
                    bundle.putString("url", url);
                    // This page and the integral page pass type 1, while the coupon, address,
                    // invite and get-coin pages pass 4.
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    fragment.startIntent(intent);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.rl_my_integral: // 我的积分
                if (person.islogin()) {
                    String url = person.getScore_url();
                    if (TextUtils.isEmpty(url)) {
                        url = MyApplication.string(R.string.score_url) + "\\uid\\" + person.getUid() + "\\sid\\"
                                + person.getSid();
                    }
                    Intent intent = new Intent();
                    if (MyApplication.is_x5) {
                        intent.setClass(fragment.activity, WebX5Act.class);
                    } else {
                        intent.setClass(fragment.activity, WebAct.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name", MyApplication.string(R.string.my_integral));
                    bundle.putString("url", url);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    fragment.startIntent(intent);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_red: // 余额
                if (person.islogin()) {
                    fragment.openActivity(MyBalanceAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_coupon: // 优惠券
                if (person.islogin()) {
                    Intent intent = new Intent();
                    if (MyApplication.is_x5) {
                        intent.setClass(fragment.activity, WebX5Act.class);
                    } else {
                        intent.setClass(fragment.activity, WebAct.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name", MyApplication.string(R.string.my_coupon));
                    // The coupon URL is passed as stored, with no empty check and no fallback,
                    // unlike the coin and integral pages.
                    bundle.putString("url", person.getCoupons_url());
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    fragment.startIntent(intent);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_sec_record: // 我的秒杀
                if (person.islogin()) {
                    fragment.openActivity(SecRecordActivity.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_winning_record: // 中奖纪录
                if (person.islogin()) {
                    // Same destination as tv_my_win_amount above.
                    fragment.openActivity(WinRecordAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_has_single:// 已晒单
                if (person.islogin()) {
                    fragment.openActivity(MyBaskSingleAct.class);
                    // is_show_fail_sun is reset to 0 only from this row and only after the page is
                    // launched; the not-dried row below leaves it alone.
                    person.setIs_show_fail_sun(0);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.ll_my_not_drying:// 未晒单
                if (person.islogin()) {
                    Intent intent = new Intent(fragment.activity, MyBaskSingleAct.class);
                    // Opens the same activity with status "1" put as a String extra, not an int,
                    // so it must be read back as a String.
                    intent.putExtra("status", "1");
                    fragment.startIntent(intent);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.rl_my_address: // 收货地址
                if (person.islogin()) {
                    // If the address_url resource is empty, the tap does nothing, with no message
                    // and no login prompt.
                    String url = MyApplication.string(R.string.address_url);
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        if (MyApplication.is_x5) {
                            intent.setClass(fragment.activity, WebX5Act.class);
                        } else {
                            intent.setClass(fragment.activity, WebAct.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("name", MyApplication.string(R.string.shipping_address));
                        // replace swaps every occurrence of "641" in the URL for the uid, e.g. uid
                        // 7 turns each "641" into "7"; when sid is empty, "mjxmww" stays in the
                        // URL unchanged.
                        url = url.replace("641", person.getUid() + "");
                        String sid = person.getSid();
                        if (!TextUtils.isEmpty(sid)) {
                            url = url.replace("mjxmww", sid);
                        }
                        bundle.putString("url", url);
                        bundle.putInt("type", 4);
                        intent.putExtras(bundle);
                        fragment.startIntent(intent);
                    }
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.rl_my_invite: // 邀请好友
                if (person.islogin()) {
                    String url = MyApplication.string(R.string.invite_url);
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        if (MyApplication.is_x5) {
                            intent.setClass(fragment.activity, WebX5Act.class);
                        } else {
                            intent.setClass(fragment.activity, WebAct.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("name", MyApplication.string(R.string.invitation_friend));
                        // Same scheme as the address page, with "59" swapped for the uid and
                        // "fxfsww" for the sid; an empty sid leaves "fxfsww" in place.
                        url = url.replace("59", person.getUid() + "");
                        String sid = person.getSid();
                        if (!TextUtils.isEmpty(sid)) {
                            url = url.replace("fxfsww", sid);
                        }
                        bundle.putString("url", url);
                        bundle.putInt("type", 4);
                        intent.putExtras(bundle);
                        fragment.startIntent(intent);
                    }
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.rl_my_coin: // 获取乐币
                if (person.islogin()) {
                    // The base URL comes from the private "config" preferences rather than from
                    // resources or the person; when that key is absent or empty, nothing is
                    // opened.
                    SharedPreferences preferences = fragment.activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
                    String score_url = preferences.getString("score_url", "");
                    if (!TextUtils.isEmpty(score_url)) {
                        Intent intent = new Intent();
                        if (MyApplication.is_x5) {
                            intent.setClass(fragment.activity, WebX5Act.class);
                        } else {
                            intent.setClass(fragment.activity, WebAct.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("name", MyApplication.string(R.string.get_coin));
                        String url = score_url + "\\uid\\" + person.getUid() + "\\sid\\" + person.getSid()
                                + "\\imei\\" + DeviceUtils.getDeviceId() + "\\v\\" + MyApplication.string(R.string.v_code)
                                + "\\target\\android" + "\\vCode\\" + DeviceUtils.getAppVersionCode();
                        bundle.putString("url", url);
                        bundle.putInt("type", 4);
                        intent.putExtras(bundle);
                        fragment.startIntent(intent);
                    }
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.rl_my_contact: // 联系客服
                if (person.islogin()) {
                    // The suggest flag (a customer-service reply) is cleared as the chat opens.
                    person.setIs_suggest(false);
                    fragment.openActivity(ContactCusSerAct.class);
                } else {
                    fragment.openActivity(LoginAct.class);
                    ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
                }
                break;
            case R.id.bt_base_top_setting:
                // Declared directly in the switch scope; this compiles because every other case
                // declares its intent inside an if block. Settings opens without a login check,
                // through fragment.activity rather than the fragment's helpers.
                Intent intent = new Intent();
                intent.setClass(fragment.activity, SettingActivity.class);
                fragment.activity.startActivity(intent);
                break;
        }
    }

    /**
     * Every branch reaches the fragment's activity and its launch helpers through this reference.
     */
    private final MyFragment fragment;

}
