/*
 * Callback receiving a phone number string and a positive-button text string.
 */
package com.cysania.cola.listener;

public interface RegisterListener {
    void onRegister(String phone_num, String positive_btn);
}
