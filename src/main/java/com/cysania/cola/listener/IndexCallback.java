/*
 * Callback interface reporting one integer index back to its caller.
 */
package com.cysania.cola.listener;

public interface IndexCallback {
    void onIndex(int index);
}
