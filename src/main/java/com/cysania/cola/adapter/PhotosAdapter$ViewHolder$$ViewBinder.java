/*
 * Binds the photo and clear ImageViews of a photo grid cell into a PhotosAdapter.ViewHolder for
 * ButterKnife, failing when either id is missing from the cell layout; unbind drops both
 * references.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class PhotosAdapter$ViewHolder$$ViewBinder<T extends PhotosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo_clear, "field 'clear'");
    target.clear = finder.castView(view, R.id.iv_photo_clear, "field 'clear'");
    view = finder.findRequiredView(source, R.id.iv_photos_photo, "field 'image'");
    target.image = finder.castView(view, R.id.iv_photos_photo, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.clear = null;
    target.image = null;
  }
}
