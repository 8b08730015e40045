/*
 * Shows the record screen as three swipeable pages, each a SecRecordFragment created with the code
 * "ALL", "ING" or "END", under a tab strip styled in setTabMenu. onCreate runs a fixed chain:
 * inflate the layout and find the views, register with ActivityStack and set the title, style the
 * strip, build the tab list, give it to the ViewPager through ComViewPagerAdapter, and bind the
 * strip to the pager. The back button only finishes the activity.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.ComViewPagerAdapter;
import com.cysania.cola.bean.CommonTabBean;
import com.cysania.cola.fragment.SecRecordFragment;
import com.rensafen.common.util.ActivityStack;
import com.rensafen.common.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 记录页面，按全部/进行中/已揭晓分标签显示
 *
 */
public class SecRecordActivity extends FragmentActivity {
    private ViewPager mvp_body;
    private PagerSlidingTabStrip mTabStrip;
    private ComViewPagerAdapter mAdapter;
    /**
     * Tab entries in display order, filled by setTabFragment and handed to the adapter, so index 0
     * is the "ALL" page.
     */
    private ArrayList<CommonTabBean> mlist;
    private ImageView mbt_back;
    private TextView mtv_title;
    /**
     * Shared activity registry; setView adds this screen to it under its title string.
     */
    private ActivityStack manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because every later step uses the views it finds and
        // setContentView happens inside it.
        initView();
        setView();
        setTabMenu();
        addFragment();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.activity_sec_record);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_sec_record_tab);
        mvp_body = (ViewPager) findViewById(R.id.vp_sec_record_body);
    }

    private void setView() {
        manager = ActivityStack.getInstance();
        // The title string is the key this activity is registered under, and the same string
        // becomes the header title.
        manager.addActivity(MyApplication.string(R.string.sec_record), this);
        mtv_title.setText(MyApplication.string(R.string.sec_record));
    }

    /**
     * 初始化tab
     */
    @SuppressLint("ResourceAsColor")
    private void setTabMenu() {
        mTabStrip.setIndicatorColorResource(R.color.tab_red1); //下标颜色
        mTabStrip.setIndicatorHeight(6);//指示器
        mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);//下划线颜色
        mTabStrip.setUnderlineHeight(2);//下划线大小
        mTabStrip.setDividerColorResource(R.color.white);
        mTabStrip.setTextColorResource(R.color.my_lightgray4); // 字体颜色
        mTabStrip.setTabTextSelectColorResource(R.color.tab_red1); // 选中文字颜色
        mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setTextSize(MyApplication.sResource.getDimensionPixelSize(R.dimen.font_size14));
        mTabStrip.setTypeface(null, 0);
        mTabStrip.setTabTopPadding(15);
    }

    /**
     * 添加Fragment
     */
    private void addFragment() {
        mlist = new ArrayList<CommonTabBean>();
        setTabFragment(SecRecordFragment.newInstance("ALL"), null, MyApplication.string(R.string.total));
        setTabFragment(SecRecordFragment.newInstance("ING"), null, MyApplication.string(R.string.ongoing));
        setTabFragment(SecRecordFragment.newInstance("END"), null, MyApplication.string(R.string.announced));
        // The adapter is built only after all three entries are in mlist, so the pager starts with
        // three pages.
        mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
        mvp_body.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The strip is bound last, after the pager already holds its adapter.
        mTabStrip.setViewPager(mvp_body);
    }

    /**
     * @param fragment 标签页的Fragment
     * @param indicator 不使用，会新建CommonTabBean
     * @param string 标签标题
     */
    private void setTabFragment(Fragment fragment, CommonTabBean indicator, String string) {
        // The indicator argument is replaced by a new bean, so the null that callers pass is never
        // read; each call appends one entry, so the order of calls sets the tab order.
        indicator = new CommonTabBean();
        indicator.setFragment(fragment);
        indicator.setTitle(string);
        mlist.add(indicator);
    }

    private void setListener() {
        mbt_back.setOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is given this listener; any other id falls to the default case
            // and does nothing.
            switch (v.getId()) {
                case R.id.bt_base_top_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
