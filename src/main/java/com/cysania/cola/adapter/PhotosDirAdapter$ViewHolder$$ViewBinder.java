/*
 * Connects the four views of a directory list row (name, preview, count and selected marker) to a
 * PhotosDirAdapter.ViewHolder when ButterKnife.bind runs. Each lookup fails with the quoted field
 * description if the id is missing or the view has the wrong type. unbind sets all four fields
 * back to null.
 */
package com.cysania.cola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysania.cola.R;

public class PhotosDirAdapter$ViewHolder$$ViewBinder<T extends PhotosDirAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dir_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_dir_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_dir_src, "field 'photos'");
    target.photos = finder.castView(view, R.id.iv_dir_src, "field 'photos'");
    view = finder.findRequiredView(source, R.id.tv_dir_count, "field 'count'");
    target.count = finder.castView(view, R.id.tv_dir_count, "field 'count'");
    view = finder.findRequiredView(source, R.id.iv_dir_selected, "field 'selector'");
    target.selector = finder.castView(view, R.id.iv_dir_selected, "field 'selector'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.photos = null;
    target.count = null;
    target.selector = null;
  }
}
