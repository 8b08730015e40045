/*
 * Handles a tap on a photo row's image. It flips the row's checkbox and overlay, refuses a
 * selection beyond four photos, and then reports the shared selection count to adapter.listener.
 */
package com.cysania.cola.adapter;

import android.graphics.Color;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class PhotoToggleListener implements View.OnClickListener {

    final PhotosListAdapter adapter;
    private final StringBuilder builder;
    private final PhotosListAdapter.ViewHolder holder;

    PhotoToggleListener(PhotosListAdapter adapter, StringBuilder builder, PhotosListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.builder = builder;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // selectedPhotos is only read here, never changed; the size reported below is whatever the
        // list holds after setChecked returns.
        if (adapter.isSelected(builder.toString())) {
            holder.selector.setChecked(false);
            holder.image.setColorFilter(null);
        } else {
            if (PhotosListAdapter.selectedPhotos.size() < 4) {
                holder.selector.setChecked(true);
                holder.image.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.image.setColorFilter(null);
                ToastUtil.show(String.format(MyApplication.string(R.string.select_images_limit), 4));
                return;
            }
        }

        final int size = PhotosListAdapter.selectedPhotos.size();
        adapter.listener.onSelectedPhonts(size);
    }
}
