/*
 * Connects the detail screen's twelve annotated view fields to views in its layout, and detaches
 * them again. bind looks up each id through the finder against the given source, casts the view to
 * the field's type and stores it on the target. unbind clears the same fields so the target stops
 * holding those views.
 */
package com.cysania.cola.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class IndianaDetailsAct$$ViewBinder<T extends IndianaDetailsAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows one pattern. findRequiredView fails with the quoted field
   * description if the id is absent from source. castView then assigns the view to the declared
   * field type, so a layout whose view type differs from the field fails here rather than later.
   * The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_indiana_content, "field 'mrl_content'");
    target.mrl_content = finder.castView(view, R.id.rl_indiana_content, "field 'mrl_content'");
    view = finder.findRequiredView(source, R.id.wv_indiana_content, "field 'mwv_content'");
    target.mwv_content = finder.castView(view, R.id.wv_indiana_content, "field 'mwv_content'");
    view = finder.findRequiredView(source, R.id.ll_indiana_next, "field 'mll_next'");
    target.mll_next = finder.castView(view, R.id.ll_indiana_next, "field 'mll_next'");
    view = finder.findRequiredView(source, R.id.tv_indiana_status, "field 'mtv_status'");
    target.mtv_status = finder.castView(view, R.id.tv_indiana_status, "field 'mtv_status'");
    view = finder.findRequiredView(source, R.id.bt_indiana_go, "field 'mbt_next'");
    target.mbt_next = finder.castView(view, R.id.bt_indiana_go, "field 'mbt_next'");
    view = finder.findRequiredView(source, R.id.tv_indiana_promt, "field 'mtv_indiana_promt'");
    target.mtv_indiana_promt = finder.castView(view, R.id.tv_indiana_promt, "field 'mtv_indiana_promt'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.tv_indiana_next, "field 'mtv_next'");
    target.mtv_next = finder.castView(view, R.id.tv_indiana_next, "field 'mtv_next'");
    view = finder.findRequiredView(source, R.id.iv_indiana_img, "field 'miv_img'");
    target.miv_img = finder.castView(view, R.id.iv_indiana_img, "field 'miv_img'");
    view = finder.findRequiredView(source, R.id.tv_indiana_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_indiana_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_refresh'");
    target.mll_refresh = finder.castView(view, R.id.ll_content_refresh, "field 'mll_refresh'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order. Fields the activity fills by hand, such
   * as those found after inflating view stubs, are left alone.
   */
  @Override public void unbind(T target) {
    target.mrl_content = null;
    target.mwv_content = null;
    target.mll_next = null;
    target.mtv_status = null;
    target.mbt_next = null;
    target.mtv_indiana_promt = null;
    target.mtv_promt = null;
    target.mtv_next = null;
    target.miv_img = null;
    target.mtv_title = null;
    target.miv_animation = null;
    target.mll_refresh = null;
  }
}
