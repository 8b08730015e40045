/*
 * Wires the eleven views of a goods grid cell into a GoodsAdapter.ViewHolder, which
 * ButterKnife.bind reaches from the holder's constructor. bind pairs each lookup with a cast to
 * the field's declared type, and unbind clears the same eleven fields so the holder stops
 * referencing the cell's views.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class GoodsAdapter$ViewHolder$$ViewBinder<T extends GoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated cell view passed to ButterKnife.bind; every id here must exist in that
   * layout, because findRequiredView fails with the quoted field description when an id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the single view variable: the lookup first checks that the view is present,
    // then castView checks that the found view fits the field's type, for example a TextView for
    // click.
    view = finder.findRequiredView(source, R.id.tv_common_gridview_collect, "field 'click'");
    target.click = finder.castView(view, R.id.tv_common_gridview_collect, "field 'click'");
    view = finder.findRequiredView(source, R.id.ll_common_gridview_indiana, "field 'll_indiana'");
    target.ll_indiana = finder.castView(view, R.id.ll_common_gridview_indiana, "field 'll_indiana'");
    view = finder.findRequiredView(source, R.id.ll_common_gridview_goods, "field 'll_goods'");
    target.ll_goods = finder.castView(view, R.id.ll_common_gridview_goods, "field 'll_goods'");
    view = finder.findRequiredView(source, R.id.iv_common_gridview_collect, "field 'like'");
    target.like = finder.castView(view, R.id.iv_common_gridview_collect, "field 'like'");
    view = finder.findRequiredView(source, R.id.tv_common_gridview_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_common_gridview_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.tv_common_gridview_price, "field 'price'");
    target.price = finder.castView(view, R.id.tv_common_gridview_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.iv_common_gridview_img, "field 'img'");
    target.img = finder.castView(view, R.id.iv_common_gridview_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.iv_common_gridview_type, "field 'iv_source'");
    target.iv_source = finder.castView(view, R.id.iv_common_gridview_type, "field 'iv_source'");
    view = finder.findRequiredView(source, R.id.tv_common_gridview_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_common_gridview_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.pb_common_gridview_probress, "field 'pb_progress'");
    target.pb_progress = finder.castView(view, R.id.pb_common_gridview_probress, "field 'pb_progress'");
    view = finder.findRequiredView(source, R.id.rlt_common_gridview_praise, "field 'rlt_praise'");
    target.rlt_praise = finder.castView(view, R.id.rlt_common_gridview_praise, "field 'rlt_praise'");
  }

  /**
   * Nulls exactly the fields set in bind and does not touch the views themselves.
   */
  @Override public void unbind(T target) {
    target.click = null;
    target.ll_indiana = null;
    target.ll_goods = null;
    target.like = null;
    target.tv_progress = null;
    target.price = null;
    target.img = null;
    target.iv_source = null;
    target.title = null;
    target.pb_progress = null;
    target.rlt_praise = null;
  }
}
