/*
 * Binds the six view fields of the share-record fragment to views in its layout by id, and
 * releases them later. bind runs findRequiredView and then castView for each field. If the layout
 * lacks any of these ids, bind fails with a message naming that field. unbind nulls exactly the
 * fields that bind set.
 */
package com.cysania.cola.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class BaskRecordFragment$$ViewBinder<T extends BaskRecordFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup stands alone, so the order of the fields here has no effect.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_sec_content_animation, "field 'miv_animation'");
		target.miv_animation = finder.castView(view, R.id.iv_sec_content_animation, "field 'miv_animation'");
		view = finder.findRequiredView(source, R.id.ll_sec_content_no_record, "field 'mll_norecord'");
		target.mll_norecord = finder.castView(view, R.id.ll_sec_content_no_record, "field 'mll_norecord'");
		view = finder.findRequiredView(source, R.id.tv_sec_record_promt, "field 'mText'");
		target.mText = finder.castView(view, R.id.tv_sec_record_promt, "field 'mText'");
		view = finder.findRequiredView(source, R.id.tv_sec_content_promt, "field 'mtv_promt'");
		target.mtv_promt = finder.castView(view, R.id.tv_sec_content_promt, "field 'mtv_promt'");
		view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.lv_base_listview, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.ll_sec_content_refresh, "field 'mll_refresh'");
		target.mll_refresh = finder.castView(view, R.id.ll_sec_content_refresh, "field 'mll_refresh'");
	}

	@Override public void unbind(T target) {
		target.miv_animation = null;
		target.mll_norecord = null;
		target.mText = null;
		target.mtv_promt = null;
		target.mListView = null;
		target.mll_refresh = null;
	}
}
