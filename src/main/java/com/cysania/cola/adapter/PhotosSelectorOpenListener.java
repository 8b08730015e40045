/*
 * Starts PhotosSelectorAct for result with request code 2000, so the picker's answer returns to
 * the hosting activity; adapter.context must be a FragmentActivity or the cast fails.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cysania.cola.activity.PhotosSelectorAct;

class PhotosSelectorOpenListener implements View.OnClickListener {

    final PhotosAdapter adapter;

    PhotosSelectorOpenListener(PhotosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PhotosSelectorAct.class);
        ((FragmentActivity) adapter.context).startActivityForResult(intent, 2000);
    }
}
