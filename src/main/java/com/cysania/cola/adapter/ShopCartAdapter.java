/*
 * Binds CartItem entries to shopping-cart rows in two modes switched by setEditMode. In edit mode
 * a row tap toggles the checkbox and the item's selected flag; otherwise a long press, the photo
 * and the tail button get their own handlers. Each row gets a new ShopCartNumView whose changes go
 * to ShopCartNumChangeHandler. The handlers keep the row position from bind time, index items with
 * it, and report back through the listener interfaces declared here.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.response.CartItem;
import com.cysania.cola.widget.ShopCartNumView;
import com.rensafen.common.util.ImageLoader;

import java.util.ArrayList;

public class ShopCartAdapter extends BaseAdapter {

    /**
     * Read on each getView, so a change shows only after rows are bound again, for example after
     * notifyDataSetChanged.
     */
    private boolean editMode = false;
    /**
     * Package-visible along with context and the three listeners, because the row handlers read
     * and write them directly.
     */
    ArrayList<CartItem> items;
    Context context;
    private ImageLoader imageLoader;
    ShopCartChangeListener changeListener;
    ShopCartNumChangeListener numChangeListener;
    ShopCartLongClickListener longClickListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ShopCartAdapter(Context context, ArrayList<CartItem> items) {
        this.items = items;
        this.context = context;
        this.imageLoader = new ImageLoader(context, R.drawable.img_bg);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setChangeListener(ShopCartChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setNumChangeListener(ShopCartNumChangeListener listener) {
        this.numChangeListener = listener;
    }

    public void setLongClickListener(ShopCartLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CartItem getItemAt(int position) {
        // Returns null when the list itself is null; an out-of-range position still throws from
        // get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopCartViewHolder holder;
        // A recycled view without a holder tag is inflated anew instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ShopCartViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_shop_cart_item, parent, false);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shopcart_content);
            holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_shop_cart_photo);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_shop_cart_name);
            holder.surplusText = (TextView) convertView.findViewById(R.id.tv_shop_cart_surplus);
            holder.tailButton = (Button) convertView.findViewById(R.id.cb_shopcart_packettail);
            holder.numLayout = (LinearLayout) convertView.findViewById(R.id.ll_shop_cart_num);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_shop_cart_select);
            convertView.setTag(holder);
        } else {
            holder = (ShopCartViewHolder) convertView.getTag();
        }
        // The quantity view is rebuilt on every bind, so no number or listener from the row's
        // previous item stays behind.
        holder.numLayout.removeAllViews();
        // The view is created with 1, then gets the remaining count as its maximum and the buy
        // count as its number.
        ShopCartNumView numView = new ShopCartNumView(context, 1);
        holder.numLayout.addView(numView);
        CartItem item = items.get(position);
        // The checkbox ignores direct taps, so only the row's click listener flips it, keeping the
        // box and item.selected in step.
        holder.checkBox.setClickable(false);
        numView.setMaxNum(item.residueCount);
        numView.setTextNum(item.buyCount);

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.tailButton.setVisibility(View.GONE);
            holder.checkBox.setChecked(item.selected);
            // Each mode clears the other mode's row listener, since a recycled row may carry it
            // over.
            holder.contentLayout.setOnLongClickListener(null);
            holder.contentLayout.setOnClickListener(new ShopCartCheckListener(this, holder, position));
            holder.photoImage.setClickable(false);
            holder.tailButton.setClickable(false);
        } else {
            holder.contentLayout.setOnClickListener(null);
            holder.contentLayout.setOnLongClickListener(new ShopCartLongClickHandler(this, position));
            holder.tailButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.photoImage.setOnClickListener(new ShopCartPrizeClickListener(this, item));
            holder.tailButton.setOnClickListener(new ShopCartResetNumListener(this, numView, item, position));
        }
        numView.setOnNumChangeListener(new ShopCartNumChangeHandler(this, position));
        // set photo image
        imageLoader.display(holder.photoImage, item.photos);
        String info = item.info;
        StringBuilder builder = new StringBuilder();
        // Name text is info, or a period label built from nper when info is null or empty,
        // followed by the name.
        if (!TextUtils.isEmpty(info)) {
            builder.append(info);
        } else {
            builder.append("(第");
            builder.append(item.nper);
            builder.append("期)");
        }
        builder.append(item.name);
        // len1 is where red ends and gray begins: info Hot and name Cup give HotCup with 0..3 red
        // and 3..6 gray; with no info, len1 is 0 and all of (第5期)Cup is gray.
        int len1 = info == null ? 0 : info.length();
        int len2 = builder.length();
        SpannableString string = new SpannableString(builder);
        string.setSpan(new TextAppearanceSpan(context, R.style.my_tabred1_font14), 0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new TextAppearanceSpan(context, R.style.my_lightgray4_font14), len1, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameText.setText(string, TextView.BufferType.SPANNABLE);

        // Prefix and suffix are two characters each and gray, with the number between them blue;
        // residueCount 37 gives a six-character string with spans 0..2, 2..4 and 4..6.
        String surplus = "剩余" + item.residueCount + "人次";
        SpannableString spanStr = new SpannableString(surplus);
        int SSLen = surplus.length();
        spanStr.setSpan(new TextAppearanceSpan(context, R.style.my_lightgray3_font14), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new TextAppearanceSpan(context, R.style.my_lightblue_font14), 2, SSLen - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new TextAppearanceSpan(context, R.style.my_lightgray3_font14), SSLen - 2, SSLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.surplusText.setText(spanStr, TextView.BufferType.SPANNABLE);
        return convertView;
    }

    /**
     * Package-visible so ShopCartCheckListener can flip the checkbox of the row it was bound to.
     */
    static class ShopCartViewHolder {
        RelativeLayout contentLayout;
        //图片
        ImageView photoImage;
        //名称
        TextView nameText;
        //剩余X人次
        TextView surplusText;
        //CheckBox
        CheckBox checkBox;
        /**
         * Holds the row's single ShopCartNumView, replaced on each bind.
         */
        LinearLayout numLayout;
        Button tailButton;
    }

    /**
     * Called after a row's selected flag is toggled in edit mode.
     */
    public interface ShopCartChangeListener {
        void onDataChanged();
    }

    public interface ShopCartRefreshListener {
        void onRefresh();
    }

    /**
     * Receives the bound position of a row long-pressed outside edit mode.
     */
    public interface ShopCartLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Receives the position and new buy count after the number view changes or the tail button
     * resets it.
     */
    public interface ShopCartNumChangeListener {
        void onNumChanged(int position, int num);
    }

}
