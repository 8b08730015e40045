/*
 * Binds the five view fields of the share-list fragment to views in its layout, including the
 * back-to-top button, and clears them again later. Each field is found with findRequiredView,
 * which fails with the field's name if the id is missing. castView then casts it to its declared
 * type. unbind resets all five fields to null.
 */
package com.cysania.cola.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class BaskShareFragment$$ViewBinder<T extends BaskShareFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bt_base_listview_top, "field 'mbt_top'");
		target.mbt_top = finder.castView(view, R.id.bt_base_listview_top, "field 'mbt_top'");
		view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
		target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
		view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.lv_base_listview, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
		target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
		view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
		target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
	}

	/**
	 * Nulling the fields means the fragment holds none of these views after its view is gone.
	 */
	@Override public void unbind(T target) {
		target.mbt_top = null;
		target.mll_refresh = null;
		target.mListView = null;
		target.miv_animation = null;
		target.mtv_promt = null;
	}
}
