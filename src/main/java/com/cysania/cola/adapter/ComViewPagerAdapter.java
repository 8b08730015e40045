/*
 * Feeds a fragment pager from a list of CommonTabBean entries, where each entry supplies both the
 * page fragment and its tab title by position. The list is kept by reference, so its current size
 * drives getCount directly. Returning POSITION_NONE makes the pager treat every existing page as
 * moved whenever notifyDataSetChanged runs.
 */
package com.cysania.cola.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cysania.cola.bean.CommonTabBean;

import java.util.ArrayList;

public class ComViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CommonTabBean> tabs;

    public ComViewPagerAdapter(FragmentManager fm, ArrayList<CommonTabBean> persons) {
        super(fm);
        tabs = persons;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public int getCount() {

        return tabs.size();
    }

    /**
     * Does not call super, so pages that leave the offscreen range stay with the fragment manager
     * instead of being removed by this adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
