/*
 * Binds the eight views of the login layout into the matching LoginFragment fields. bind looks up
 * each id in the source, fails through findRequiredView if a view is missing, with the quoted
 * field name in the message, and stores the result cast to the field's declared type; unbind
 * resets the same eight fields.
 */
package com.cysania.cola.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cysania.cola.R;
import com.rensafen.common.widget.ClearEditTextView;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up and then cast in turn, so a view whose type does not match its field
   * fails at that field and later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Password-back button, used by LoginFragment to open password retrieval.
    view = finder.findRequiredView(source, R.id.bt_login_pwd_back, "field 'mbt_pwd_back'");
    target.mbt_pwd_back = finder.castView(view, R.id.bt_login_pwd_back, "field 'mbt_pwd_back'");
    view = finder.findRequiredView(source, R.id.bt_login_login, "field 'mbt_login'");
    target.mbt_login = finder.castView(view, R.id.bt_login_login, "field 'mbt_login'");
    view = finder.findRequiredView(source, R.id.iv_login_sina, "field 'miv_sina'");
    target.miv_sina = finder.castView(view, R.id.iv_login_sina, "field 'miv_sina'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'met_pwd'");
    target.met_pwd = finder.castView(view, R.id.et_login_pwd, "field 'met_pwd'");
    // Cast into a LinearLayout field, so the view with this id must be a LinearLayout or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.rl_login_body, "field 'mll_body'");
    target.mll_body = finder.castView(view, R.id.rl_login_body, "field 'mll_body'");
    view = finder.findRequiredView(source, R.id.iv_login_wechat, "field 'miv_wechat'");
    target.miv_wechat = finder.castView(view, R.id.iv_login_wechat, "field 'miv_wechat'");
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'miv_qq'");
    target.miv_qq = finder.castView(view, R.id.iv_login_qq, "field 'miv_qq'");
    // The account field is a ClearEditTextView, so the view with this id must be that type.
    view = finder.findRequiredView(source, R.id.tv_login_user, "field 'met_user'");
    target.met_user = finder.castView(view, R.id.tv_login_user, "field 'met_user'");
  }

  /**
   * Sets every bound field to null. Code running after this, such as onDestroyView(), must null-check before
   * using them.
   */
  @Override public void unbind(T target) {
    target.mbt_pwd_back = null;
    target.mbt_login = null;
    target.miv_sina = null;
    target.met_pwd = null;
    target.mll_body = null;
    target.miv_wechat = null;
    target.miv_qq = null;
    target.met_user = null;
  }
}
