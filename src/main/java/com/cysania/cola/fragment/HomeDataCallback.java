package com.cysania.cola.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.HomeSecItemBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.ShopItem;
import com.cysania.cola.image.BaseRequest;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.staggerGridView.XStaggerView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class HomeDataCallback extends BaseRequest<String>
{
    final HomeFirstFragment fragment;
    private final SharedPreferences preferences;

    HomeDataCallback(HomeFirstFragment fragment1, SharedPreferences sharedpreferences)
    {
        super();
        fragment = fragment1;
        preferences = sharedpreferences;
    }

    public void onFailure(com.b.a.d.c requesterror, String s)
    {
        fragment.page = fragment.spareStartA;
        fragment.gridView.onRefreshComplete();
        fragment.goodsAdapter.notifyDataSetChanged();
        fragment.updateRefreshVisibility();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.updateGridMode();
    }

    public void onResult(ResponseBean responsebean)
    {
        Map hashmap;
        String s;
        fragment.progressBar.setVisibility(View.GONE);
        if (responsebean.getStatus().isSucceed())
        {

            fragment.spareIndexA = responsebean.getPaginated().getTotal();
            fragment.spareIndexB = responsebean.getPaginated().getMore();
            fragment.spareStartA = responsebean.getPaginated().getCount();
            if (fragment.spareIndexB == 0)
            {
                fragment.goodsAdapter.notifyDataSetChanged();
                fragment.gridView.onRefreshComplete();
                fragment.gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
                ToastUtil.show(R.string.no_more);
            }
            hashmap = JsonUtils.jsonToMap(responsebean.getData());
            if (hashmap != null)
            {
                try
                {
                    if (hashmap.get("adver_info") == null)
                    {
                        s = "";
                    } else
                    {
                        s = hashmap.get("adver_info").toString();
                    }
                    if (!TextUtils.isEmpty(s))
                    {
                        JSONArray jsonarray = new JSONArray(s);
                        int i = jsonarray.length();
                        for (int j = 0; j < i; j++)
                        {
                            String s1 = jsonarray.getString(j);
                            HomeSecItemBean homesecitembean = new HomeSecItemBean();
                            homesecitembean.fromJson(s1);
                            fragment.secItems.add(homesecitembean);
                        }

                        fragment.refreshSecSection();
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    fragment.secLayout.setVisibility(View.GONE);
                }
                fragment.loadMenu(hashmap.get("menu").toString());
                String s2;
                if (hashmap.get("slider") == null)
                {
                    s2 = "";
                } else
                {
                    s2 = hashmap.get("slider").toString();
                }
                if (fragment.page == 1 && !TextUtils.isEmpty(s2) && !s2.equalsIgnoreCase(preferences.getString("slider_image", null)))
                {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("slider_image", hashmap.get("slider").toString());
                    editor.commit();
                    fragment.bannerLoaded = true;
                    fragment.loadBanner(hashmap.get("slider").toString());
                }
                if (fragment.page == 1 && fragment.shopItems.size() != 0)
                {
                   fragment.shopItems.clear();
                }
                if (fragment.spareIndexA == 0)
                {
                    fragment.refreshLayout.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.promptText.setVisibility(View.VISIBLE);
                    fragment.updateGridMode();
                } else
                {
                    List list = JsonUtils.jsonToTypedList(hashmap.get("items").toString(), ShopItem.class);
                    if (list != null && list.size() != 0)
                    {
                        fragment.shopItems.addAll(list);
                        fragment.homeHeadLayout.setVisibility(View.VISIBLE);
                        fragment.promptText.setVisibility(View.GONE);
                        fragment.refreshLayout.setVisibility(View.GONE);
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.goodsAdapter.notifyDataSetChanged();
                        fragment.gridView.onRefreshComplete();
                        // The last page keeps only pull-down (set above), so no load-more follows it.
                        if (fragment.spareIndexB != 0)
                        {
                            fragment.updateGridMode();
                        }
                    } else
                    {
                        fragment.refreshLayout.setVisibility(View.GONE);
                        fragment.promptText.setVisibility(View.VISIBLE);
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        } else
        {
            fragment.page = fragment.spareStartA;
            fragment.gridView.onRefreshComplete();
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.homeHeadLayout.setVisibility(View.GONE);
        }
    }
}
