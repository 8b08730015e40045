/*
 * Runs a three-page intro pager with three indicator images and a start button that becomes
 * visible on the last page. The pages are inflated once in initView, and the adapter adds and
 * removes those same views. Swiping and tapping an indicator both set which indicator is selected.
 * The start button records in the "Users" preferences that this is no longer the first run, sets
 * MyApplication.IS_START_SEC, opens MainActivity and finishes this activity.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 开机引导画面
 */
@SuppressLint("InflateParams")
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Start button and three page indicators. The dog names stand for pages 0 to 2 in Click and
     * onPageSelected.
     */
    ImageView start, dog1, dog2, dog3;

    private LayoutInflater inflater;
    /**
     * The three page views in display order. The adapter's count and positions index into this
     * list.
     */
    private List<View> list;
    private MyPagerAdapter mAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.vp_guide_body);
        start = (ImageView) findViewById(R.id.bt_guide_start);
        dog1 = (ImageView) findViewById(R.id.iv_guide_dog1);
        dog2 = (ImageView) findViewById(R.id.iv_guide_dog2);
        dog3 = (ImageView) findViewById(R.id.iv_guide_dog3);

        inflater = LayoutInflater.from(this);
        list = new ArrayList<View>();
        // Inflated with no parent because the pager attaches each page itself in instantiateItem.
        View mView1 = inflater.inflate(R.layout.activity_guide_one, null);
        View mView2 = inflater.inflate(R.layout.activity_guide_two, null);
        View mView3 = inflater.inflate(R.layout.activity_guide_three, null);

        list.add(mView1);
        list.add(mView2);
        list.add(mView3);

    }

    @Override
    public void setView() {
        // Sets the indicators for the first page here, since the page listener is attached only
        // after setCurrentItem(0) and so does not report the first page.
        dog1.setSelected(true);
        dog2.setSelected(false);
        dog3.setSelected(false);
        mAdapter = new MyPagerAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(onPageChange);
    }

    @Override
    public void setListener() {
        start.setOnClickListener(onClick);
        dog1.setOnClickListener(onClick);
        dog2.setOnClickListener(onClick);
        dog3.setOnClickListener(onClick);
    }

    private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only pages 0 to 2 exist, and the start button is shown only on page 2. Swiping back
            // from page 2 hides it again.
            switch (position) {
                case 0:
                    start.setVisibility(View.GONE);
                    dog1.setSelected(true);
                    dog2.setSelected(false);
                    dog3.setSelected(false);
                    break;
                case 1:
                    start.setVisibility(View.GONE);
                    dog1.setSelected(false);
                    dog2.setSelected(true);
                    dog3.setSelected(false);
                    break;
                case 2:
                    start.setVisibility(View.VISIBLE);
                    dog1.setSelected(false);
                    dog2.setSelected(false);
                    dog3.setSelected(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A private no-argument overload, distinct from startActivity(Intent), which it calls at the
     * end.
     */
    private void startActivity() {
        SharedPreferences settings = getSharedPreferences("Users", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirst", false);
        // commit writes synchronously, so the flag is stored before the next screen opens.
        editor.commit();
        MyApplication.IS_START_SEC = true;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    // ViewPager的适配器
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for this position and returns the view itself as the page key.
            // That is why isViewFromObject only compares identity.
            container.addView(list.get(position), 0);
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position from the stored list. The page stays in that list for
            // reuse when the pager instantiates it again.
            container.removeView(list.get(position));
        }
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_guide_dog1:
                // Tapping an indicator jumps to its page and selects only that indicator, the same
                // states onPageSelected sets for that page.
                viewPager.setCurrentItem(0);
                dog1.setSelected(true);
                dog2.setSelected(false);
                dog3.setSelected(false);
                break;
            case R.id.iv_guide_dog2:
                viewPager.setCurrentItem(1);
                dog1.setSelected(false);
                dog2.setSelected(true);
                dog3.setSelected(false);
                break;
            case R.id.iv_guide_dog3:
                viewPager.setCurrentItem(2);
                dog1.setSelected(false);
                dog2.setSelected(false);
                dog3.setSelected(true);
                break;
            case R.id.bt_guide_start:// 点击
                // Finishes the guide for good, since the preference flag is saved before
                // MainActivity opens.
                startActivity();
                break;
            default:
                break;
        }
    }
}
