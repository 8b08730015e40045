/*
 * Request outcome callback: success carries status, error text and data, while failure omits the
 * data.
 */
package com.cysania.cola.listener;

public interface RequestCallback {
    void onSuccess(String status, String errorDesc, String data);

    void onFailure(String status, String errorDesc);
}
