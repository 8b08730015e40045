/*
 * ButterKnife binding for NewRedDialog. bind looks up the close and image views by id in the
 * source and assigns them to the dialog's package-visible fields, with the finder rejecting a
 * missing view. unbind clears both fields.
 */
package com.cysania.cola.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class NewRedDialog$$ViewBinder<T extends NewRedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_new_red_close, "field 'miv_close'");
    target.miv_close = finder.castView(view, R.id.iv_new_red_close, "field 'miv_close'");
    view = finder.findRequiredView(source, R.id.iv_new_red_img, "field 'miv_img'");
    target.miv_img = finder.castView(view, R.id.iv_new_red_img, "field 'miv_img'");
  }

  @Override public void unbind(T target) {
    target.miv_close = null;
    target.miv_img = null;
  }
}
