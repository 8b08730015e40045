/*
 * Keeps the static PhotosListAdapter.selectedPhotos list in step with one row's checkbox, allows
 * at most four paths, and reports the new count to adapter.listener after each accepted change.
 */
package com.cysania.cola.adapter;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class PhotoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PhotosListAdapter adapter;
    private final PhotosListAdapter.ViewHolder holder;
    /**
     * Holds the row's photo path; its string form is the key stored in the shared list.
     */
    private final StringBuilder builder;

    PhotoCheckedListener(PhotosListAdapter adapter, PhotosListAdapter.ViewHolder holder, StringBuilder builder) {
        this.adapter = adapter;
        this.holder = holder;
        this.builder = builder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With 4 already stored, checking a fifth shows the toast, unchecks the box and
            // returns before the count callback.
            if (PhotosListAdapter.selectedPhotos.size() >= 4) {
                ToastUtil.show(String.format(MyApplication.string(R.string.select_images_limit), 4));
                holder.selector.setChecked(false);
                return;
            }
            // The add is skipped when the path is already listed, so this path never adds a
            // duplicate.
            if (!adapter.isSelected(builder.toString())) {
                PhotosListAdapter.selectedPhotos.add(builder.toString());
                holder.image.setColorFilter(Color.parseColor("#77000000"));
            }
        } else if (adapter.isSelected(builder.toString())) {
            PhotosListAdapter.selectedPhotos.remove(builder.toString());
            holder.image.setColorFilter(null);
        }

        final int size = PhotosListAdapter.selectedPhotos.size();
        adapter.listener.onSelectedPhonts(size);
    }
}
