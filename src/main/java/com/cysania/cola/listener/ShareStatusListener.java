/*
 * Share outcome callback with separate methods for a new package and for a failure.
 */
package com.cysania.cola.listener;

public interface ShareStatusListener {
    void showNewPackage();

    void shareFail();
}
