/*
 * Shows a two-level goods category screen: a side list of top-level categories and, in a scroll
 * area, a grid of the selected category's sub-categories. setView creates the adapter and image
 * loader and then getGoodsClass, which loads the top-level list once and renders the first entry's
 * children through setGoodsClass. Tapping a category that has children selects it and rebuilds the
 * grid, and a second tap on the same row opens the goods list. A category without children opens
 * the goods list at once. The adapter reads the mlist field and the list's checked state on every
 * row it draws, so mlist must be replaced before notifyDataSetChanged.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.bean.GoodsClassBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.image.BaseRequest;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.SlideTabListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品分类
 *
 */
@SuppressLint("NewApi")
public class GoodsSortAct extends BaseActivity {

    @Bind(R.id.stb_goods_kind_bar)
    SlideTabListView mslv_kind;
    @Bind(R.id.et_goods_list_search)
    EditText met_search;
    @Bind(R.id.sv_goods_kind_content)
    ScrollView msv_content;
    @Bind(R.id.ll_goods_kind_content)
    LinearLayout mll_content;
    @Bind(R.id.tv_base_top_title)TextView mtv_title;
    @Bind(R.id.bt_base_top_back)ImageView mbt_back;

    /**
     * Top-level categories. It is replaced as a whole when the request succeeds, and the adapter,
     * click listener and setGoodsClass all index into it.
     */
    List<GoodsClassBean> mlist = new ArrayList<GoodsClassBean>();
    GoodsKindAdapter mAdapter;
    private ImageLoader mBitmapUtils;
    /**
     * Children of the category now shown in the grid, parsed from that category's child JSON
     * string. It may be null when parsing yields nothing.
     */
    private List<GoodsClassBean> mlist2;
    /**
     * Index of the last tapped row. It starts at 0 to match the first category that getGoodsClass
     * shows, so the first tap on row 0 opens its goods list instead of rebuilding the same grid.
     */
    int last_position = 0;


    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_sort);
        // Must follow setContentView, since binding looks the views up in the content just set;
        // setView and setListener use these fields.
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        mAdapter = new GoodsKindAdapter();
        mBitmapUtils = new ImageLoader(this, R.color.white);
        mslv_kind.setAdapter(mAdapter);
        mslv_kind.setDividerHeight(0);
        mtv_title.setText(MyApplication.string(R.string.goods_class));
        // Called after the adapter is attached, because the result callback calls
        // notifyDataSetChanged on it.
        getGoodsClass();
    }

    @Override
    public void setListener() {
        mslv_kind.setOnItemClickListener(itemClick);
        // Single choice mode is needed for setItemChecked to mark one row, and getView colours
        // rows by isItemChecked.
        mslv_kind.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        met_search.setOnClickListener(onClick);
        mbt_back.setOnClickListener(onClick);
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.et_goods_list_search:
                startActivity(new Intent(this, SearchGoodsActivity.class));
                break;
            case R.id.bt_base_top_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void getGoodsClass() {
        // The request is made only while nothing is loaded yet, so a second call after a
        // successful load does nothing.
        if (mlist.size() <= 0) {
            HttpUtils.get(ApiUrls.cateUrl, null, 18000, new BaseRequest<String>() {

                @Override
                public void onResult(ResponseBean mResult) {

                    if (mResult.getStatus().isSucceed()) {
                        mlist = JsonUtils.jsonToTypedList(
                                mResult.getData(),GoodsClassBean.class);
                        mAdapter.notifyDataSetChanged();
                        // Marks the first row as checked before its children are shown, matching
                        // last_position's start value of 0.
                        mslv_kind.setItemChecked(0, true);
                        // The guard is needed because setGoodsClass calls mlist.get(position),
                        // which would fail on an empty result.
                        if (mlist.size() != 0) {
                            setGoodsClass(0);
                        }
                    }
                }
            });
        }
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index,
                                long id) {

            // A non-empty child JSON string makes the row act as a folder whose children fill the
            // grid.
            if (!TextUtils.isEmpty(mlist.get(index).getCate_chird())) {
                // A second tap on the row already shown opens the goods list for the whole
                // category, passing its id as "kind" with its title.
                if (last_position == index) {

                    Intent intent = new Intent(GoodsSortAct.this, GoodsListActivity.class);
                    GoodsClassBean bean = mlist.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putString("kind", bean.getId());
                    bundle.putString("title", bean.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    setGoodsClass(index);
                }
                mslv_kind.setItemChecked(index, true);

                int location = index;
                // 滚动分类列表，使选中项可见
                if (android.os.Build.VERSION.SDK_INT >= 8
                        && android.os.Build.VERSION.SDK_INT < 11) {
                    int position = mslv_kind.getFirstVisiblePosition();
                    int last = mslv_kind.getLastVisiblePosition();
                    if (location < position) {
                        mslv_kind.smoothScrollToPosition(location);
                    } else {
                        mslv_kind.smoothScrollToPosition(location + last
                                - position - 2);
                    }
                } else {
                    mslv_kind.smoothScrollToPositionFromTop(location, 0);
                }
            } else {


                // A row without children opens the goods list directly with its id as "kind" and a
                // fixed title instead of the bean's title.
                Intent intent = new Intent(GoodsSortAct.this, GoodsListActivity.class);
                GoodsClassBean bean = mlist.get(index);
                Bundle bundle = new Bundle();
                bundle.putString("kind", bean.getId());
                bundle.putString("title", "九块九包邮");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // Updated on both branches, so a tap on a leaf row also resets which folder counts as
            // already shown.
            last_position = index;
        }
    };


    /**
     * Rebuilds the grid for mlist[position]: each group of up to three children adds an image row
     * and then a title row to mll_content. The old views are removed first so the grid never mixes
     * categories.
     */
    final void setGoodsClass(int position) {
        mll_content.removeAllViews();
        if (mlist2 != null) {
            mlist2.removeAll(mlist2);
        }

        // A null result is handled below as zero children, which leaves the grid empty.
        mlist2 = JsonUtils.jsonToTypedList(mlist.get(position).getCate_chird(),GoodsClassBean.class);

        LinearLayout.LayoutParams ll_llayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll_llayout.setMargins(15, 25, 15, 0);
        LinearLayout.LayoutParams iv_llayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        iv_llayout.setMargins(10, 0, 10, 0);
        iv_llayout.weight = 1.0f;
        // Square image cells get a third of the scroll area's width after 50 px for margins: with
        // a width of 1080, each cell is (1080 - 50) / 3 = 343 px wide and high.
        iv_llayout.width = (msv_content.getWidth() - 50) /3;
        iv_llayout.height = iv_llayout.width;
        LinearLayout.LayoutParams tv_llayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv_llayout.setMargins(15, 0, 15, 0);
        LinearLayout.LayoutParams tv_llayout_text = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv_llayout_text.setMargins(10, 0, 10, 15);
        tv_llayout_text.weight = 1.0f;

        int count;

        if (mlist2 != null) {
            count = mlist2.size();
        } else {
            count = 0;
        }
        // items counts full rows of three. The loop allows one extra partial row, and i * 3 <
        // count stops it when there is nothing left. With count 7, items is 2 and rows 0 to 2 are
        // built, the last with one child. With count 6, row 2 fails 6 < 6, so two rows are built.
        int items = count / 3;

        for (int i = 0; i <= items && i * 3 < count; i++) {

            //创建图片的行
            LinearLayout ll_imageview = new LinearLayout(this);
            ll_imageview.setOrientation(LinearLayout.HORIZONTAL);
            mll_content.addView(ll_imageview, ll_llayout);
            // Three ImageViews are always added so a partial row keeps its column widths. Cells
            // beyond count get no image and no listener.
            for (int j = 0; j < 3; j++) {

                ImageView iv = new ImageView(this);

                if (i * 3 + j < count) {
                    // Final so the click listener below can capture this child.
                    final GoodsClassBean bean = mlist2.get(3 * i + j);
                    mBitmapUtils.display(iv, bean.getImg());
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GoodsSortAct.this, GoodsListActivity.class);
                            Bundle bundle = new Bundle();
                            // Sub-categories pass their id under "chird_cid", where top-level
                            // categories use "kind", so the goods list can tell the two apart.
                            bundle.putString("chird_cid", bean.getId());
                            bundle.putString("title", bean.getTitle());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                ll_imageview.addView(iv, iv_llayout);


            }

            //创建标题的行
            LinearLayout ll_text = new LinearLayout(this);
            ll_text.setOrientation(LinearLayout.HORIZONTAL);
            mll_content.addView(ll_text, tv_llayout);
            // Mirrors the image row: each title lines up under its image, and cells beyond count
            // stay as empty TextViews to keep the columns.
            for (int j = 0; j < 3; j++) {
                TextView tv = new TextView(this);

                if (i * 3 + j < count) {
                    tv.setText(mlist2.get(3 * i + j).getTitle());
                    tv.setTextColor(Color.parseColor("#A3A3A3"));
                    tv.setTextSize(12f);
                    tv.setGravity(Gravity.CENTER);
                }
                ll_text.addView(tv, tv_llayout_text);
            }

        }
    }

    // 分类列表适配器
    class GoodsKindAdapter extends BaseAdapter {

        /**
         * Inflater taken from the activity and reused for every new row.
         */
        private LayoutInflater mInflater;

        public GoodsKindAdapter() {
            mInflater = LayoutInflater.from(GoodsSortAct.this);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class Holder {
            TextView tv_kind;
            TextView tv_line1;
        }

        /**
         * Reuses a recycled row through the Holder stored in its tag, or inflates a new one and
         * caches its two TextViews. It then sets the title and colours: a checked row gets red
         * text and a white line and background, and the rest get grey text on fragment_bg.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.listview_tab_kind_item,
                        parent, false);
                holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_tab_kind_kind);
                holder.tv_line1 = (TextView) convertView.findViewById(R.id.tv_tab_kind_line1);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            GoodsClassBean bean = mlist.get(position);

            if (holder != null && bean != null) {
                holder.tv_kind.setText(bean.getTitle());
                if (mslv_kind.isItemChecked(position)) {
                    holder.tv_kind.setTextColor(Color.parseColor("#DF0213"));
                    holder.tv_line1.setBackgroundResource(R.color.white);
                    Drawable drawable = MyApplication.sResource.getDrawable(R.color.white);

                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable with the same drawable.
                    if (android.os.Build.VERSION.SDK_INT >= 16){
                        convertView.setBackground(drawable);
                    } else {
                        convertView.setBackgroundDrawable(drawable);
                    }
                } else {
                    holder.tv_kind.setTextColor(Color.parseColor("#A3A3A3"));
                    holder.tv_line1.setBackgroundResource(R.color.fragment_bg);
                    Drawable drawable = MyApplication.sResource.getDrawable(R.color.fragment_bg);

                    if (android.os.Build.VERSION.SDK_INT >= 16){
                        convertView.setBackground(drawable);
                    } else {
                        convertView.setBackgroundDrawable(drawable);
                    }
                }
            }
            return convertView;
        }

    }

}
