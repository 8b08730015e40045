/*
 * Copies views from an inflated layout into HomePageFragment's fields, and later clears them. bind
 * looks up each of the seven ids in source through the ButterKnife Finder. It casts each view to
 * the field's type and stores it on the target. unbind sets the same seven fields back to null, so
 * the fragment no longer holds those views. bind must run before any code touches these fields.
 */
package com.cysania.cola.fragment;

import butterknife.ButterKnife;

import com.cysania.cola.R;

/**
 * 首页
 */
public class HomePageFragment$$ViewBinder<T extends HomePageFragment>
  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup carries the field name as its label, for reporting a missing or mistyped view.
    // The fields are assigned directly, so they cannot be private in HomePageFragment.
    target.mGridView = finder.castView(finder.findRequiredView(source, R.id.gv_homepage_content, "field 'mGridView'"), R.id.gv_homepage_content, "field 'mGridView'");
    target.miv_animation = finder.castView(finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'"), R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_search = finder.castView(finder.findRequiredView(source, R.id.iv_homepage_search, "field 'miv_search'"), R.id.iv_homepage_search, "field 'miv_search'");
    target.mtv_promt = finder.castView(finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'"), R.id.tv_content_promt, "field 'mtv_promt'");
    target.miv_class = finder.castView(finder.findRequiredView(source, R.id.iv_homepage_class, "field 'miv_class'"), R.id.iv_homepage_class, "field 'miv_class'");
    target.mll_refresh = finder.castView(finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'"), R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mbt_top = finder.castView(finder.findRequiredView(source, R.id.bt_homepage_top, "field 'mbt_top'"), R.id.bt_homepage_top, "field 'mbt_top'");
  }

  @Override
  public void unbind(T target) {
    // Between unbind and the next bind, any use of these fields reads null.
    target.mGridView = null;
    target.miv_animation = null;
    target.miv_search = null;
    target.mtv_promt = null;
    target.miv_class = null;
    target.mll_refresh = null;
    target.mbt_top = null;
  }
}
