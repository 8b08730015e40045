/*
 * Touching the attached view hides the kind panel and unchecks checkBox1. Returning true consumes
 * every event, so the view's own touch handling never runs.
 */
package com.cysania.cola.fragment;

import android.view.MotionEvent;
import android.view.View;

class LatestSecTouchListener implements View.OnTouchListener {
    final LatestSecFragment fragment;

    LatestSecTouchListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.contentLayout.setVisibility(View.INVISIBLE);
        fragment.checkBox1.setChecked(false);
        return true;
    }
}
