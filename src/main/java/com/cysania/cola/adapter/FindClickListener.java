/*
 * Routes a tap on a discovery row by the bean's type string: "1" opens a web page with the user's
 * session appended, "2" shares to the WeChat circle through the adapter's service, and anything
 * else opens the bean's URL as is. It reads and writes adapter state (context, shareService,
 * shareListener, clickedPosition) and MyApplication flags, so the red-packet flow in ShareListener
 * depends on is_new_red_share being set here first.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.bean.DiscoveryBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class FindClickListener implements View.OnClickListener {
    final FindAdapter adapter;
    private final DiscoveryBean bean;
    private final boolean isWinner;
    private final int position;

    FindClickListener(FindAdapter adapter, DiscoveryBean bean, boolean isWinner, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.isWinner = isWinner;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        String type = bean.type;
        // Comparing from the constant side means a null type falls through to the final branch
        // instead of throwing.
        if ("1".equalsIgnoreCase(type)) {
            // When logged out, a toast is shown and the login screen opens instead of the page;
            // this path still reaches the shared startActivity at the end.
            if (!Person.isLogin()) {
                ToastUtil
                        .show(R.string.no_login);
                // Unlike the final branch, type "1" always uses WebAct, whatever
                // MyApplication.is_x5 says.
                intent.setClass(adapter.context, LoginAct.class);
            } else {
                Person person = Person.getCurPerson();
                intent.setClass(adapter.context, WebAct.class);
                Bundle bundle = new Bundle();
                // The suffix comes from the user_format string with uid, sid and device id filled
                // in, and is appended to both the page URL and any button URL.
                String suffix = String.format(MyApplication.string(R.string.user_format),
                        person.getUid(), person.getSid(), DeviceUtils.getDeviceId());
                bundle.putString("url", bean.url + suffix);
                bundle.putInt("type", 4);

                String buttonTitle = bean.button_title;
                if (!TextUtils.isEmpty(buttonTitle)) {
                    bundle.putString("button_title", buttonTitle);
                }

                String buttonUrl = bean.button_url;
                if (!TextUtils.isEmpty(buttonUrl)) {
                    bundle.putString("button_url", buttonUrl + suffix);
                }
                // Opening a winner entry sets is_show_find back to 0, undoing what
                // FindAdapter.getView set when it bound the row.
                if (isWinner) {
                    bundle.putBoolean("is_win", isWinner);
                    Person curPerson = Person.getCurPerson();
                    curPerson.setIs_show_find(0);
                    Person.notifyChange(curPerson);
                }
                intent.putExtras(bundle);
            }
        } else if ("2".equalsIgnoreCase(type)) {
            if (!Person.isLogin()) {
                ToastUtil
                        .show(R.string.no_login);
                intent.setClass(adapter.context, LoginAct.class);
                // This branch starts the login screen and returns itself, because every other path
                // in the share branch returns before the shared startActivity.
                adapter.context.startActivity(intent);
                return;
            } else {
                // com.tencent.mm is WeChat's package; without it the user only gets a toast and no
                // share starts.
                boolean installed = DeviceUtils.isPackageInstalled("com.tencent.mm");
                if (installed) {
                    // Order matters: the position and is_new_red_share are set before the share
                    // call, because ShareListener checks the flag on completion and
                    // RedPacketCallback later removes the row at clickedPosition; shareToCircle is
                    // re-run first so the content reflects the current user.
                    adapter.clickedPosition = position;
                    adapter.shareToCircle();
                    MyApplication.is_new_red_share = true;
                    adapter.shareService.a(adapter.context, SHARE_MEDIA.WEIXIN_CIRCLE, adapter.shareListener);
                    return;
                } else {
                    ToastUtil.show(R.string.wechat_not_installed);
                    return;
                }
            }
        } else {
            if (MyApplication.is_x5) {
                intent.setClass(adapter.context, WebX5Act.class);
            } else {
                intent.setClass(adapter.context, WebAct.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", bean.url);
            bundle.putInt("type", 4);
            intent.putExtras(bundle);
        }
        adapter.context.startActivity(intent);
    }
}
