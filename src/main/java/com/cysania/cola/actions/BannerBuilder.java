/*
 * Fills a caller-owned list of pager views and a RadioGroup of indicator dots from a list of image
 * urls. setViews and setIndicatorGroup must be called before setSlides, which uses both without
 * null checks. The image loader is optional; without it, pages keep the layout's own image.
 * setSlides clears both containers first, so it can be called again when the urls change.
 */
package com.cysania.cola.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cysania.cola.R;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;

/**
 * Builds the home banner: one page view per image (tag = image url, as NewsPagerAdapter reads
 * it) and one indicator dot per image.
 */
public class BannerBuilder {
	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<View> views;
	private RadioGroup indicatorGroup;

	public BannerBuilder(Context context) {
		this.context = context;
	}

	public BannerBuilder setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public BannerBuilder setViews(ArrayList<View> views) {
		this.views = views;
		return this;
	}

	public BannerBuilder setIndicatorGroup(RadioGroup indicatorGroup) {
		this.indicatorGroup = indicatorGroup;
		return this;
	}

	/**
	 * Replaces the pages and dots. Fewer than three images are repeated until there are at least
	 * three pages, so the endless pager never needs one view twice; page i still shows image
	 * i % size.
	 */
	public void setSlides(ArrayList<String> imageUrls) {
		int size = imageUrls.size();
		views.clear();
		// Each pass adds the whole list. Example: 2 urls give 4 views (a, b, a, b), 1 url gives 3,
		// and 3 or more urls give one pass. An empty list skips the loop, because size > 0 stops
		// it.
		while (size > 0 && views.size() < 3) {
			for (String url : imageUrls) {
				views.add(buildView(url));
			}
		}
		indicatorGroup.removeAllViews();
		// The 15 by 15 size and the margins are raw pixels, as on the first home page.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(15, 15);
		params.setMargins(5, 0, 5, 0);
		// There is one dot per real image, not per page: 2 images make 2 dots but 4 pages.
		for (int i = 0; i < size; i++) {
			RadioButton dot = new RadioButton(context);
			dot.setBackgroundResource(R.drawable.selector_img_dot);
			dot.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			dot.setPadding(10, 0, 10, 0);
			indicatorGroup.addView(dot, params);
		}
		if (size > 0) {
			// Clicking the first dot checks it in the group, so the indicator starts on the first
			// image. This is skipped for an empty list, which has no child.
			indicatorGroup.getChildAt(0).performClick();
		}
	}

	private View buildView(String url) {
		View view = LayoutInflater.from(context).inflate(R.layout.advitem_layout, null);
		view.setTag(url);
		if (imageLoader != null) {
			imageLoader.display((ImageView) view.findViewById(R.id.news_img), url);
		}
		return view;
	}
}
