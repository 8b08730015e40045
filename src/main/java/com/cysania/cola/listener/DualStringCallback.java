/*
 * Callback with separate methods for a first and a second text value.
 */
package com.cysania.cola.listener;

public interface DualStringCallback {
    void onFirstText(String text1);

    void onSecondText(String text2);
}
