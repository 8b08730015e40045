/*
 * Receives the home page request result and updates the HomePageFragment's paging fields, grid and
 * indicators. On success the page info is applied before the data is parsed, then the grid is
 * shown. A failed status or a request failure rolls back pageNo and reloadFlag, and the refresh
 * prompt appears only while no shop items are loaded. Both outcomes clear loading, end the grid
 * refresh and hide the animation.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.response.PageResult;

class HomePageResultCallback extends RequestCallback<String> {

    final HomePageFragment fragment;

    HomePageResultCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(PageResult result) {
        if (result.status.succeed) {
            fragment.applyPageInfo(result);
            fragment.parseHomePage(result.data);
            fragment.mGridView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(result.status.errorDesc);
            // pageNo falls back to count and reloadFlag clears, the same as in onFailure.
            fragment.pageNo = fragment.count;
            fragment.reloadFlag = false;
            if (fragment.shopItems.size() == 0) {
                fragment.mll_refresh.setVisibility(View.VISIBLE);
            }
        }
        fragment.loading = false;
        fragment.mGridView.onRefreshComplete();
        fragment.miv_animation.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        fragment.loading = false;
        fragment.miv_animation.setVisibility(View.GONE);
        fragment.mGridView.onRefreshComplete();
        fragment.pageNo = fragment.count;
        fragment.reloadFlag = false;
        if (fragment.shopItems.size() == 0) {
            fragment.mll_refresh.setVisibility(View.VISIBLE);
        }
    }
}
