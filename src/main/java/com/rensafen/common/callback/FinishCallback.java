/*
 * Declares one callback method that receives a TextView when invoked.
 */
package com.rensafen.common.callback;

import android.widget.TextView;

public interface FinishCallback {

    public void onFinish(TextView v);

}
