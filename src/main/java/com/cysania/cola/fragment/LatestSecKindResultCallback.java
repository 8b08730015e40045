/*
 * Fetches the second-level kind data for LatestSecFragment. A successful, non-empty payload is
 * committed to the sec_kind preferences and then parsed. A failed status or a request failure
 * falls back to loadKindsFromCache.
 */
package com.cysania.cola.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class LatestSecKindResultCallback extends BaseRequest<String> {
    final LatestSecFragment fragment;

    LatestSecKindResultCallback(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResponseBean responseBean) {
        if (responseBean.getStatus().isSucceed()) {
            String data = responseBean.getData();
            // A successful but empty payload updates no preferences, parses nothing and does not
            // read the cache.
            if (!TextUtils.isEmpty(data)) {
                SharedPreferences sp = fragment.activity.getSharedPreferences("sec_kind", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sec_kind", data);
                editor.commit();
                fragment.parseKinds(data);
            }
        } else {
            fragment.loadKindsFromCache();
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        fragment.loadKindsFromCache();
    }
}
