/*
 * Removes one chosen photo, using position as an index into both adapter.items and the shared
 * selectedPhotos list, then refreshes the adapter.
 */
package com.cysania.cola.adapter;

import android.view.View;

class PhotoRemoveListener implements View.OnClickListener {

    final PhotosAdapter adapter;
    private final int position;

    PhotoRemoveListener(PhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // At the four-photo limit an "add" entry is appended before the removal.
        if (PhotosListAdapter.selectedPhotos.size() == 4) {
            adapter.items.add("add");
        }
        adapter.items.remove(position);
        PhotosListAdapter.selectedPhotos.remove(position);
        adapter.notifyDataSetChanged();
    }
}
