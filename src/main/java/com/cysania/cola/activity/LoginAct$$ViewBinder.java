/*
 * Binds the four header and body views of a LoginAct from its layout. bind looks up each id
 * through the finder, which rejects a missing view, and casts the view into the matching field.
 * unbind clears those same fields so the activity stops holding the views.
 */
package com.cysania.cola.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class LoginAct$$ViewBinder<T extends LoginAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the target field, so a failed lookup or cast reports which field it
    // was filling.
    view = finder.findRequiredView(source, R.id.bt_base_top_back, "field 'miv_back'");
    target.miv_back = finder.castView(view, R.id.bt_base_top_back, "field 'miv_back'");
    view = finder.findRequiredView(source, R.id.bt_base_top_right, "field 'mbt_register'");
    target.mbt_register = finder.castView(view, R.id.bt_base_top_right, "field 'mbt_register'");
    view = finder.findRequiredView(source, R.id.tv_base_top_title, "field 'mtv_title'");
    target.mtv_title = finder.castView(view, R.id.tv_base_top_title, "field 'mtv_title'");
    view = finder.findRequiredView(source, R.id.rl_mlogin_body, "field 'mrl_content'");
    target.mrl_content = finder.castView(view, R.id.rl_mlogin_body, "field 'mrl_content'");
  }

  /**
   * Clears exactly the fields bind sets, so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.miv_back = null;
    target.mbt_register = null;
    target.mtv_title = null;
    target.mrl_content = null;
  }
}
