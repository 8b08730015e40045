/*
 * Callback interface delivering one string result back to its caller.
 */
package com.cysania.cola.listener;

public interface StringCallback {
    void onString(String result);
}
