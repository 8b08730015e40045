/*
 * Binds MyBalanceAct's ten annotated view fields to their layout ids and clears them again;
 * ButterKnife.bind in MyBalanceAct.initView reaches this class.
 */
package com.cysania.cola.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cysania.cola.R;

// Generated code from Butter Knife. Do not modify!
public class MyBalanceAct$$ViewBinder<T extends com.cysania.cola.activity.MyBalanceAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source, failing if the view is
   * absent, and castView converts it to the field's type. The string names the field for the error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance_lmoney, "field 'mtv_leave'");
    target.mtv_leave = finder.castView(view, R.id.tv_balance_lmoney, "field 'mtv_leave'");
    view = finder.findRequiredView(source, R.id.tv_available_balance, "field 'mtv_balance'");
    target.mtv_balance = finder.castView(view, R.id.tv_available_balance, "field 'mtv_balance'");
    view = finder.findRequiredView(source, R.id.iv_content_animation, "field 'miv_animation'");
    target.miv_animation = finder.castView(view, R.id.iv_content_animation, "field 'miv_animation'");
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.bt_base_top_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.tv_balance_latest, "field 'mtv_latest'");
    target.mtv_latest = finder.castView(view, R.id.tv_balance_latest, "field 'mtv_latest'");
    view = finder.findRequiredView(source, R.id.tv_content_promt, "field 'mtv_promt'");
    target.mtv_promt = finder.castView(view, R.id.tv_content_promt, "field 'mtv_promt'");
    view = finder.findRequiredView(source, R.id.ll_content_refresh, "field 'mll_content'");
    target.mll_content = finder.castView(view, R.id.ll_content_refresh, "field 'mll_content'");
    view = finder.findRequiredView(source, R.id.bt_balance_with, "field 'mbt_with'");
    target.mbt_with = finder.castView(view, R.id.bt_balance_with, "field 'mbt_with'");
    view = finder.findRequiredView(source, R.id.lv_base_listview, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.lv_base_listview, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
  }

  /**
   * Clears the same ten fields bind filled, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mtv_leave = null;
    target.mtv_balance = null;
    target.miv_animation = null;
    target.miv_back = null;
    target.mtv_latest = null;
    target.mtv_promt = null;
    target.mll_content = null;
    target.mbt_with = null;
    target.mlistView = null;
    target.mtv_title = null;
  }
}
