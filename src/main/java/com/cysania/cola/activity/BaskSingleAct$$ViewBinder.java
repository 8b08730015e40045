/*
 * Connects the eleven annotated view fields of BaskSingleAct to views in its layout. bind resolves
 * each resource id against the source with findRequiredView, then casts the view to the field's
 * type with castView. unbind sets the same eleven fields back to null. bind needs the layout to be
 * in place first, which is why initView calls setContentView before ButterKnife.bind.
 */
package com.cysania.cola.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class BaskSingleAct$$ViewBinder<T extends BaskSingleAct> implements ButterKnife.ViewBinder<T>
{
  /**
   * Each pair of calls fills one field. The quoted description only labels that field in the error
   * raised when its id is missing or its view has another type, so a layout without any of these
   * ids fails here rather than later through a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.tv_basksingle_leave, "field 'mtv_leave'");
    target.mtv_leave = finder.castView(view, R.id.tv_basksingle_leave, "field 'mtv_leave'");
    view = finder.findRequiredView(source, R.id.bt_basksingle_upload, "field 'mbt_upload'");
    target.mbt_upload = finder.castView(view, R.id.bt_basksingle_upload, "field 'mbt_upload'");
    view = finder.findRequiredView(source, R.id.ll_basksingle_content, "field 'mll_body'");
    target.mll_body = finder.castView(view, R.id.ll_basksingle_content, "field 'mll_body'");
    view = finder.findRequiredView(source, R.id.gv_basksingle_photos, "field 'mgv_photos'");
    target.mgv_photos = finder.castView(view, R.id.gv_basksingle_photos, "field 'mgv_photos'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.et_basksingle_content, "field 'met_input'");
    target.met_input = finder.castView(view, R.id.et_basksingle_content, "field 'met_input'");
    view = finder.findRequiredView(source, R.id.tv_basksingle_title, "field 'mtv_fail_title'");
    target.mtv_fail_title = finder.castView(view, R.id.tv_basksingle_title, "field 'mtv_fail_title'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'mbt_back'");
    target.mbt_back = finder.castView(view, R.id.bt_base_top_back, "field 'mbt_back'");
    view = finder.findRequiredView(source, R.id.tv_basksingle_reason, "field 'mtv_reason'");
    target.mtv_reason = finder.castView(view, R.id.tv_basksingle_reason, "field 'mtv_reason'");
    view = finder.findRequiredView(source, R.id.ll_basksingle_reason, "field 'mll_fail'");
    target.mll_fail = finder.castView(view, R.id.ll_basksingle_reason, "field 'mll_fail'");
    view = finder.findRequiredView(source, R.id.tv_basksingle_line, "field 'mtv_line'");
    target.mtv_line = finder.castView(view, R.id.tv_basksingle_line, "field 'mtv_line'");
  }

  /**
   * Clears exactly the fields bind set, so the target keeps no view references after unbinding.
   * Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target)
  {
    target.mtv_leave = null;
    target.mbt_upload = null;
    target.mll_body = null;
    target.mgv_photos = null;
    target.mtv_title = null;
    target.met_input = null;
    target.mtv_fail_title = null;
    target.mbt_back = null;
    target.mtv_reason = null;
    target.mll_fail = null;
    target.mtv_line = null;
  }
}
