/*
 * Declares one callback method that receives a single integer index.
 */
package com.rensafen.common.callback;

public interface IndexCallback {

    public void onIndexChanged(int index);

}
