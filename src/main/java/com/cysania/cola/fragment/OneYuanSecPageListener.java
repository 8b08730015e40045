/*
 * Keeps the three tab buttons in step with the pager. When a page is selected, its tab is checked
 * and coloured tab_red1, while the other two turn white. Scroll and scroll-state events are
 * ignored.
 */
package com.cysania.cola.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

class OneYuanSecPageListener implements ViewPager.OnPageChangeListener {

    OneYuanSecPageListener(OneYuanSecFragment f) {
        fragment = f;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both text colour and checked state are set here because a swipe changes the page without
        // any tab being tapped; positions outside 0 to 2 change nothing.
        switch (position) {
            case 0:
                // The red comes from resources through the getColor overload without a theme,
                // while white is parsed from a hex string on every page change.
                fragment.miaoshaTab.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.jiexiaoTab.setTextColor(Color.parseColor("#FFFFFF"));
                fragment.shaidanTab.setTextColor(Color.parseColor("#FFFFFF"));
                fragment.miaoshaTab.setChecked(true);
                break;

            case 1:
                fragment.jiexiaoTab.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.shaidanTab.setTextColor(Color.parseColor("#FFFFFF"));
                fragment.miaoshaTab.setTextColor(Color.parseColor("#FFFFFF"));
                fragment.jiexiaoTab.setChecked(true);
                break;
            case 2:
                fragment.shaidanTab.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.jiexiaoTab.setTextColor(Color.parseColor("#FFFFFF"));
                fragment.miaoshaTab.setTextColor(Color.parseColor("#FFFFFF"));
                fragment.shaidanTab.setChecked(true);
                break;
        }
    }

    private final OneYuanSecFragment fragment;

}
