/*
 * Handles taps on a fragment's three tab buttons and its rules button. Each tab moves the pager to
 * its own page, while the rules button opens a web page.
 */
package com.cysania.cola.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.image.DeviceUtils;

class OneYuanSecClickListener implements View.OnClickListener {

    OneYuanSecClickListener(OneYuanSecFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab indexes 0, 1 and 2 match the positions OneYuanSecPageListener colours, so the
            // two classes must change together.
            case R.id.rbt_sec_miaosha:
                fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.rbt_sec_jiexiao:
                fragment.viewPager.setCurrentItem(1);
                break;
            case R.id.rbt_sec_shaidan:
                fragment.viewPager.setCurrentItem(2);
                break;
            case R.id.bt_yiyuan_rule:
                Intent intent = new Intent(fragment.activity, WebAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.sec_rule));
                // The app version name is appended after a \version\ segment, e.g. version name
                // 2.1 gives the rules URL followed by \version\2.1.
                String url = MyApplication.string(R.string.sec_rules_url) + "\\version\\"
                        + DeviceUtils.getAppVersionName();
                bundle.putString("url", url);
                // Unlike the web launches in MyFragmentClickListener, this one always uses WebAct,
                // ignoring is_x5, and passes type 0.
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                fragment.startIntent(intent);
                break;
        }
    }

    private final OneYuanSecFragment fragment;

}
