/*
 * A click asks the hosting BaskSingleAct to create its dialog; PhotosAdapter's context must be
 * that activity or the cast throws ClassCastException.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.activity.BaskSingleAct;

class BaskDialogOpenListener implements View.OnClickListener {

    final PhotosAdapter adapter;

    BaskDialogOpenListener(PhotosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((BaskSingleAct) adapter.context).createDialog();
    }
}
