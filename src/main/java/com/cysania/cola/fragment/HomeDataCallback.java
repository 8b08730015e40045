/*
 * Handles the home-page response by writing its results straight into the fields and views of the
 * HomeFirstFragment it holds. A failure or a non-success status sets fragment.page back to
 * fragment.count and ends the pull-to-refresh. A success first stores the pagination numbers. It
 * then reads the data map in a fixed order: advert items, menu, slider banner and the shop item
 * list. The fragment's page field picks first-page behaviour: on page 1 the banner may reload, and
 * the old shop items are cleared so the new list replaces them rather than being appended.
 */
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
    /**
     * Shared with the fragment: both callbacks read and change its page counters, item lists and
     * views directly.
     */
    final HomeFirstFragment fragment;
    /**
     * Holds the last slider string under "slider_image", so the banner reloads only when the
     * server sends a different one.
     */
    private final SharedPreferences preferences;

    HomeDataCallback(HomeFirstFragment fragment, SharedPreferences preferences)
    {
        super();
        this.fragment = fragment;
        this.preferences = preferences;
    }

    /**
     * Sets page back to the count from the last successful response, so the failed page is
     * requested again. It also stops the refresh animation and restores the grid's pull modes.
     */
    public void onFailure(com.b.a.d.c error, String msg)
    {
        fragment.page = fragment.count;
        fragment.gridView.onRefreshComplete();
        fragment.goodsAdapter.notifyDataSetChanged();
        fragment.updateRefreshVisibility();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.updateGridMode();
    }

    public void onResult(ResponseBean bean)
    {
        Map data;
        String adverInfo;
        fragment.progressBar.setVisibility(View.GONE);
        if (bean.getStatus().isSucceed())
        {

            // Stored before any parsing, because the later branches test total and more.
            fragment.total = bean.getPaginated().getTotal();
            fragment.more = bean.getPaginated().getMore();
            fragment.count = bean.getPaginated().getCount();
            // more == 0 marks the last page: only pull-from-start stays enabled and a "no more"
            // toast shows. Parsing still continues below, so this page's items are still added.
            if (fragment.more == 0)
            {
                fragment.goodsAdapter.notifyDataSetChanged();
                fragment.gridView.onRefreshComplete();
                fragment.gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
                ToastUtil.show(R.string.no_more);
            }
            // When the data map is null, nothing else changes apart from the progress bar hidden
            // above.
            data = JsonUtils.jsonToMap(bean.getData());
            if (data != null)
            {
                try
                {
                    // A missing "adver_info" key becomes an empty string, so the advert section is
                    // skipped rather than failing.
                    if (data.get("adver_info") == null)
                    {
                        adverInfo = "";
                    } else
                    {
                        adverInfo = data.get("adver_info").toString();
                    }
                    if (!TextUtils.isEmpty(adverInfo))
                    {
                        // Each array element is parsed into a HomeSecItemBean and appended to
                        // secItems. refreshSecSection runs only after the whole array parsed.
                        JSONArray array = new JSONArray(adverInfo);
                        int size = array.length();
                        for (int i = 0; i < size; i++)
                        {
                            String itemJson = array.getString(i);
                            HomeSecItemBean item = new HomeSecItemBean();
                            item.fromJson(itemJson);
                            fragment.secItems.add(item);
                        }

                        fragment.refreshSecSection();
                    }
                }
                catch (Exception e)
                {
                    // On a parse error the section is hidden, but items added before the bad
                    // element stay in secItems.
                    e.printStackTrace();
                    fragment.secLayout.setVisibility(View.GONE);
                }
                fragment.loadMenu(data.get("menu").toString());
                String slider;
                if (data.get("slider") == null)
                {
                    slider = "";
                } else
                {
                    slider = data.get("slider").toString();
                }
                // The banner reloads only on page 1 with a non-empty slider that differs from the
                // cached one. For example, with nothing cached getString returns null,
                // equalsIgnoreCase(null) is false, so the slider is saved and loaded.
                if (fragment.page == 1 && !TextUtils.isEmpty(slider) && !slider.equalsIgnoreCase(preferences.getString("slider_image", null)))
                {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("slider_image", data.get("slider").toString());
                    editor.commit();
                    fragment.bannerLoaded = true;
                    fragment.loadBanner(data.get("slider").toString());
                }
                // Clearing on page 1 makes a refresh replace the list instead of adding duplicates
                // of the first page.
                if (fragment.page == 1 && fragment.shopItems.size() != 0)
                {
                   fragment.shopItems.clear();
                }
                // A total of 0 means no goods at all, so the empty prompt shows instead of the
                // grid.
                if (fragment.total == 0)
                {
                    fragment.refreshLayout.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.promptText.setVisibility(View.VISIBLE);
                    fragment.updateGridMode();
                } else
                {
                    // An empty or unparsable items list falls to the else branch and shows the
                    // prompt, even when total is non-zero.
                    List list = JsonUtils.jsonToTypedList(data.get("items").toString(), ShopItem.class);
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
                        if (fragment.more != 0)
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
            // A non-success status sets the page back as onFailure does, shows refreshLayout and
            // hides the home header.
            fragment.page = fragment.count;
            fragment.gridView.onRefreshComplete();
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.homeHeadLayout.setVisibility(View.GONE);
        }
    }
}
