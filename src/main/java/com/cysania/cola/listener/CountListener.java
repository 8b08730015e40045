/*
 * Callback interface that reports a single integer count to its listener.
 */
package com.cysania.cola.listener;

public interface CountListener {
    void onCount(int count);
}
