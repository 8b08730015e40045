package com.rensafen.common.callback;

/**
 * 下拉刷新，上拉加载更多数据接口
 * 
 */
public interface RefreshListener {

    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 上拉加载更多
     */
    void onLoadMore();

}
