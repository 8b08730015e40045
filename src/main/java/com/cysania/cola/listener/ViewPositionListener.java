/*
 * Callback for a click on a view at a given integer position.
 */
package com.cysania.cola.listener;

import android.view.View;

public interface ViewPositionListener {
    void onItemClick(View v, int position);
}
