/*
 * Renders ShopItem entries into grid cells that show one of two blocks. Items whose type is
 * miaosha get the progress block, with name, percentage text, progress bar and photo. All other
 * items get the goods block, with title, likes, price, an image with a source overlay and a like
 * icon. Cell views are recycled through a tagged ViewHolder, and per-position click listeners are
 * attached on every bind. removeGood, openDetails and like are package-private entry points that
 * take an index into the inherited items list; the first two start activities, and like sends a
 * request through HttpUtils.
 */
package com.cysania.cola.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.GoodsDetailActivity;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ShopItem;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;

public class GoodsAdapter extends ItemListAdapter<ShopItem> {

    /**
     * Compared case-insensitively with ShopItem.getSource to choose the overlay code passed to
     * displayWithOverlay.
     */
    private final String tmallSource = "天猫";
    private final String taobaoSource = "淘宝";

    /**
     * Created once per adapter from the inherited context and exposed through getImageLoader.
     */
    private ImageLoader imageLoader;
    /**
     * Read once from Person.isLogin in the constructor, so a login or logout after the adapter is
     * built does not change the like icon until a new adapter is created.
     */
    private boolean loggedIn = false;

    static class ViewHolder {
        @Bind(R.id.tv_common_gridview_collect)
        TextView click;         // 点击量
        @Bind(R.id.ll_common_gridview_indiana)
        LinearLayout ll_indiana;        // 夺宝区楚
        @Bind(R.id.ll_common_gridview_goods)
        LinearLayout ll_goods;           // 商品区楚
        @Bind(R.id.iv_common_gridview_collect)
        ImageView like;
        @Bind(R.id.tv_common_gridview_progress)
        TextView tv_progress;
        @Bind(R.id.tv_common_gridview_price)
        TextView price;
        @Bind(R.id.iv_common_gridview_img)
        ImageView img;
        @Bind(R.id.iv_common_gridview_type)
        ImageView iv_source;
        @Bind(R.id.tv_common_gridview_title)
        TextView title;
        @Bind(R.id.pb_common_gridview_probress)
        ProgressBar pb_progress;
        @Bind(R.id.rlt_common_gridview_praise)
        RelativeLayout rlt_praise;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public GoodsAdapter(Context context, ArrayList<ShopItem> items) {
        super(context, items);
        loggedIn = Person.isLogin();
        // Must come after super, which supplies the this.context used here.
        imageLoader = new ImageLoader(this.context);
    }

    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A recycled view is reused only when it carries a tag; otherwise a fresh cell is inflated
        // and tagged.
        if (null != convertView && null != convertView.getTag()) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater().inflate(R.layout.gridview_goods_item, parent, false);
            holder = new ViewHolder(convertView);

            // Makes the image square at half the display width, e.g. 540 px on a 1080-px-wide
            // display; this sizing runs only at inflation, and recycled cells keep it.
            int width = MyApplication.getDisplayWidth();
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            params.height = width/2;
            params.width = width/2;
            holder.img.setLayoutParams(params);

            convertView.setTag(holder);
        }

        final ShopItem item = items.get(position);

        // Both blocks are toggled on every bind because a recycled cell may come from the other
        // kind; INVISIBLE keeps the hidden block's space in the layout.
        if ("miaosha".equalsIgnoreCase(item.getItem_type())) {       // 切换到夺宝区
            holder.ll_goods.setVisibility(View.INVISIBLE);
            holder.ll_indiana.setVisibility(View.VISIBLE);
            bindText(holder.title, item.getName());
            // The percentage is floored after double division: 37 used of 200 total gives 18.5,
            // shown as 18, and it replaces every 0 character in the resource string. A total of 0
            // yields NaN, cast to 0, when used is 0, and Infinity, cast to Integer.MAX_VALUE,
            // otherwise.
            String progress = MyApplication.string(R.string.indiana_progress).replace("0", String.valueOf((int)Math.floor((double)item.getUsedcount() / (double)item.getTotalcount() * 100)));
            int end = progress.length();
            SpannableString text = new SpannableString(progress);
            // The spans split the text at character 4, so the resulting string must have at least
            // four characters or setSpan throws; the first four characters take the gray style and
            // the rest take the red style.
            text.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_lightgray3_font12), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font12), 4, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_progress.setText(text, TextView.BufferType.SPANNABLE);
            // The bar value comes from AppUtils.percent rather than from the floored figure in the
            // text above.
            holder.pb_progress.setProgress(AppUtils.percent(item.getUsedcount(), item.getTotalcount()));
            imageLoader.display(holder.img, item.getPhotos());

            // Listeners are replaced on each bind so they carry the current position, not the one
            // the recycled cell held before.
            holder.img.setOnClickListener(new GoodsClickListener(this, position));
        } else {                //  切换到商品区
            holder.ll_goods.setVisibility(View.VISIBLE);
            holder.ll_indiana.setVisibility(View.INVISIBLE);
            bindText(holder.title, item.getTitle());
            bindText(holder.click, item.getLikes());
            bindText(holder.price, item.getPrice());
            String source = item.getSource();
            // equalsIgnoreCase on a null source returns false, so a missing source falls through
            // to code 0.
            if (tmallSource.equalsIgnoreCase(source)) {
                imageLoader.displayWithOverlay(holder.img, item.getImg(), holder.iv_source, 2);
            } else if (taobaoSource.equalsIgnoreCase(source)) {
                imageLoader.displayWithOverlay(holder.img, item.getImg(), holder.iv_source, 1);
            } else {
                imageLoader.displayWithOverlay(holder.img, item.getImg(), holder.iv_source, 0);
            }

            // The liked icon needs both the item's flag at 1 and the login state captured at
            // construction.
            if (1 == item.getIs_like() && loggedIn) {
                holder.like.setImageResource(R.drawable.gv_like);
            } else {
                holder.like.setImageResource(R.drawable.gv_collect);
            }

            holder.rlt_praise.setOnClickListener(new LikeClickListener(this, position, holder));
            holder.img.setOnClickListener(new RemoveClickListener(this, position));
        }

        return convertView;
    }

    /**
     * id goes into the extras as an int, and is_like and prices go in as strings.
     */
    void removeGood(int position) {
        // Every value is read from items at position, so position must be within the list; the
        // detail activity receives the title under name, plus the url, id, like flag, both prices
        // and image.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("name", items.get(position).getTitle());
        b.putString("url", items.get(position).getItem_url());
        b.putInt("id", items.get(position).getId());
        b.putString("is_like", String.valueOf(items.get(position).getIs_like()));
        b.putString("preprice", items.get(position).getPreprice());
        b.putString("price", items.get(position).getPrice());
        b.putString("img", items.get(position).getImg());
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Here the id goes in as a String, unlike the int id in removeGood.
     */
    void openDetails(int position) {
        // Only the id travels, so id 42 arrives as the string "42".
        Intent intent = new Intent(context, PrizeDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("id", items.get(position).getId() + "");
        intent.putExtras(b);
        context.startActivity(intent);
    }

    void like(Person person, final int i, final ImageView imageView) {
        // Sends the item's id with the value 1 and the given person; the result is handled by a
        // LikeCallback that is given this adapter, the index and the person.
        HttpUtils.likeProduct(items.get(i).getId(), 1, person, new LikeCallback(this, i, person));
    }

}
