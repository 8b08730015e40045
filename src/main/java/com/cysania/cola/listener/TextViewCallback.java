/*
 * Callback handing back a TextView when some work on it finishes.
 */
package com.cysania.cola.listener;

import android.widget.TextView;

public interface TextViewCallback {
    void onFinish(TextView tv);
}
