/*
 * Callback interface delivering one CouponInfo bean back to its caller.
 */
package com.cysania.cola.listener;

import com.cysania.cola.response.CouponInfo;

public interface BeanCallback {
    void onBean(CouponInfo bean);
}
