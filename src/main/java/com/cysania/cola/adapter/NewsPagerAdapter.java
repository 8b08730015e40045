/*
 * Pages a fixed list of prepared views endlessly by reporting Integer.MAX_VALUE pages and mapping
 * each position onto the list with a modulo. When a view's tag holds a non-empty string, its
 * news_img child is loaded from that string through the injected ImageLoader. For that reason,
 * setImageLoader must be called before any such page is instantiated.
 */
package com.cysania.cola.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysania.cola.R;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;

public class NewsPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private ImageLoader imageLoader;

    public NewsPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

    /**
     * Views are left attached here; instantiateItem detaches a view from its current parent before
     * adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        if (views.size() > 0) {
            // With 3 views, position 7 maps to index 1; an empty list skips everything and returns
            // null.
            view = views.get(position % views.size());
            final Object tag = view.getTag();
            ImageView image = (ImageView) view.findViewById(R.id.news_img);
            if (null != tag && !TextUtils.isEmpty(tag.toString())) {
                imageLoader.displayWithCallback(image, tag.toString(), new ImageLoadCallback(this, container, view));
            }
            // 防止重复添加子view而导致崩溃
            if (view.getParent() != null) {
                ((ViewPager) container).removeView(view);
            }
            // Index 0 puts the page first among the container's children; the container must be a
            // ViewPager for the cast in the detach step above to succeed.
            container.addView(views.get(position % views.size()), 0);// 添加页卡
            view = views.get(position % views.size());
        }
        return view;
    }


}
