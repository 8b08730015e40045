/*
 * Generated ButterKnife binder for MyBaskSingleAct: bind copies the tab strip, title, pager and
 * back button from the inflated layout into the activity's fields, and unbind clears them again.
 */
package com.cysania.cola.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class MyBaskSingleAct$$ViewBinder<T extends MyBaskSingleAct> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view goes through findRequiredView, which fails if the id is absent from the layout,
	 * and then castView, which casts it to the field's declared type; the quoted field names
	 * appear in those error messages.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mTabStrip = finder.castView((View) finder.findRequiredView(source, R.id.ps_sec_record_tab, "field 'mTabStrip'"), R.id.ps_sec_record_tab, "field 'mTabStrip'");
		target.mtv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'"), R.id.tv_base_top_title, "field 'mtv_title'");
		target.mvp_body = finder.castView((View) finder.findRequiredView(source, R.id.vp_sec_record_body, "field 'mvp_body'"), R.id.vp_sec_record_body, "field 'mvp_body'");
		target.mbt_back = finder.castView((View) finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'"), R.id.bt_base_top_back, "field 'mbt_back'");
	}

	/**
	 * Clearing the fields drops the activity's references to the views, so code that runs after
	 * unbind must not touch them.
	 */
	@Override public void unbind(T target) {
		target.mTabStrip = null;
		target.mtv_title = null;
		target.mvp_body = null;
		target.mbt_back = null;
	}
}
