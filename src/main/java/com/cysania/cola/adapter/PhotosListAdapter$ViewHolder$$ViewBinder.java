/*
 * Attaches the image and toggle views of a photo list row to a PhotosListAdapter.ViewHolder for
 * ButterKnife. A missing id or wrong view type fails with the quoted field description, and unbind
 * nulls both fields.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class PhotosListAdapter$ViewHolder$$ViewBinder<T extends PhotosListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_photos_selector, "field 'selector'");
    target.selector = finder.castView(view, R.id.tb_photos_selector, "field 'selector'");
    view = finder.findRequiredView(source, R.id.iv_photos_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_photos_image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.selector = null;
    target.image = null;
  }
}
