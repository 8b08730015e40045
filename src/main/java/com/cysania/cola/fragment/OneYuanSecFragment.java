/*
 * Hosts three pages under a tab strip, titled from the hot_sec, last_announced and bask_share
 * strings. onCreateView binds the views and wires the rule button and the three radio tabs to one
 * click listener. It then styles the strip and builds the pager from a list of tab entries whose
 * order fixes each page's position. A page-change listener is attached, selectPage moves the pager
 * by index, and onDetach clears the child fragment manager by reflection.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.ComViewPagerAdapter;
import com.cysania.cola.bean.CommonTabBean;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.widget.NoScrollViewPager;
import com.rensafen.common.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class OneYuanSecFragment extends BaseFragment {

    RadioButton miaoshaTab;
    RadioButton jiexiaoTab;
    RadioButton shaidanTab;
    private ImageButton ruleButton;
    private PagerSlidingTabStrip tabStrip;
    NoScrollViewPager viewPager;
    private ComViewPagerAdapter pagerAdapter;
    private ArrayList<CommonTabBean> tabBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_oneyuan_sec,
                container, false);
        // setupViewPager runs last, so the pager has no adapter yet when bindClickListeners
        // performs its initial tab click.
        bindViews(baseView);
        initData();
        bindClickListeners();
        setupTabStrip();
        setupViewPager();
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, which uses the same label.
        com.umeng.a.g.a("1元夺宝");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b("1元夺宝");
    }

    private void bindViews(View baseView) {
        miaoshaTab = (RadioButton) baseView.findViewById(R.id.rbt_sec_miaosha);
        jiexiaoTab = (RadioButton) baseView.findViewById(R.id.rbt_sec_jiexiao);
        shaidanTab = (RadioButton) baseView.findViewById(R.id.rbt_sec_shaidan);
        ruleButton = (ImageButton) baseView.findViewById(R.id.bt_yiyuan_rule);
        tabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.ps_sec_tab);
        viewPager = (NoScrollViewPager) baseView
                .findViewById(R.id.vp_sec_body);
    }

    private void initData() {

    }

    @SuppressLint("ResourceAsColor")
    private void setupTabStrip() {
        tabStrip.setIndicatorColorResource(R.color.tab_red1);
        tabStrip.setIndicatorHeight(6);
        tabStrip.setUnderlineColorResource(R.color.my_lightgray2);
        tabStrip.setUnderlineHeight(2);
        tabStrip.setDividerColorResource(R.color.white);
        tabStrip.setTextColorResource(R.color.my_lightgray4);
        tabStrip.setTabTextSelectColorResource(R.color.tab_red1);
        tabStrip.setTabBackground(R.drawable.selector_color_transparent);
        tabStrip.setShouldExpand(true);
        // The text size is passed in pixels, resolved from a dimension resource.
        tabStrip.setTextSize(MyApplication.sResource.getDimensionPixelSize(R.dimen.font_size14));
        // Style 0 is Typeface.NORMAL, so tab titles are drawn without bold.
        tabStrip.setTypeface(null, 0);
        tabStrip.setTabTopPadding(15);
    }

    /**
     * Pages are added in display order, so positions 0, 1 and 2 hold LatestSecFragment,
     * LatestAnnouncedFragment and BaskShareFragment; selectPage uses these indexes.
     */
    private void setupViewPager() {
        tabBeans = new ArrayList<>();
        CommonTabBean[] tabs = new CommonTabBean[3];
        addTab(new LatestSecFragment(),tabs[0],MyApplication.string(R.string.hot_sec));
        addTab(new LatestAnnouncedFragment(),tabs[1],MyApplication.string(R.string.last_announced));
        addTab(new BaskShareFragment(),tabs[2],MyApplication.string(R.string.bask_share));
        // The child fragment manager owns the page fragments, so they are nested inside this
        // fragment.
        pagerAdapter = new ComViewPagerAdapter(getChildFragmentManager(), tabBeans);
        viewPager.setPageMargin(MyApplication.sResource.getDimensionPixelSize(R.dimen.dp_size10));
        viewPager.setPageMarginDrawable(R.color.white);

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Bound after the adapter is attached and notified, so the pager already reports all three
        // pages.
        tabStrip.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Appends one entry holding the fragment and its title; list order is page order.
     */
    private void addTab(Fragment fragment, CommonTabBean bean, String title) {
        bean = new CommonTabBean();
        bean.setFragment(fragment);
        bean.setTitle(title);
        tabBeans.add(bean);
    }

    private void bindClickListeners() {
        ruleButton.setOnClickListener(clickListener);
        miaoshaTab.setOnClickListener(clickListener);
        jiexiaoTab.setOnClickListener(clickListener);
        shaidanTab.setOnClickListener(clickListener);
        // Selects the first radio tab at start-up through the same click path a user tap takes,
        // then gives its text the tab_red1 color.
        miaoshaTab.performClick();
        miaoshaTab.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
    }

    private View.OnClickListener clickListener = new OneYuanSecClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new OneYuanSecPageListener(this);

    /**
     * Does nothing before onCreateView has bound viewPager.
     */
    public void selectPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear Fragment's internal field mChildFragmentManager through reflection
        try {
            // Nulling the field makes the next getChildFragmentManager call build a new manager
            // instead of keeping one tied to the detached activity. If the field cannot be found
            // or set, the error is rethrown as a RuntimeException, so detaching would crash.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
