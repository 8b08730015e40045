/*
 * Shows a grid of photo paths in which the entry add stands for an add-photo tile. Ordinary
 * entries load the photo, show a clear button and attach a selector-open listener on tap. The add
 * entry shows the add drawable, hides the clear button and attaches a dialog-open listener
 * instead. Cells are recycled through a tagged ViewHolder and sized once at inflation.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.image.DisplayUtils;
import com.cysania.cola.image.ImageLoader;

import java.util.ArrayList;

public class PhotosAdapter extends ItemListAdapter<String> {

    private ImageLoader imageLoader;

    static class ViewHolder {
        @Bind(R.id.iv_photos_photo)
        ImageView image;
        @Bind(R.id.iv_photo_clear)
        ImageView clear;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public PhotosAdapter(Context context, ArrayList<String> photos) {
        super(context, photos);
        // The loader comes from ImageLoader.getInstance with 3 and LIFO queue mode; images load
        // through display(path, view).
        imageLoader = ImageLoader.getInstance(3, ImageLoader.QueueMode.LIFO);
    }

    @Override
    @SuppressLint("NewApi")
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null != convertView && null != convertView.getTag()) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater().inflate(R.layout.gridview_photos_item, parent, false);
            holder = new ViewHolder(convertView);

            // New RelativeLayout params are built from the existing ones so the image can take
            // margins. For example, on a 1080-px display where dp2px(20) gives 60 px, the side is
            // 270 − 60 = 210 px, square, with the 10 dp value on all four margins.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp);
            int width = MyApplication.getDisplayWidth() / 4 - DisplayUtils.dp2px(20.0F);
            int topX = DisplayUtils.dp2px(10.0F);
            int bootmX = DisplayUtils.dp2px(10.0F);
            params.width = width;
            params.height = width;
            params.setMargins(topX, bootmX, bootmX, bootmX);

            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        }

        // 显示图片
        String photo = items.get(position);
        // Clears the recycled cell's old bitmap so it does not show while the new photo loads.
        holder.image.setImageBitmap(null);
        // The match is case-insensitive, so ADD also becomes the add tile;
        // "add".equalsIgnoreCase(null) is false, so a null entry goes to the photo branch.
        if (!"add".equalsIgnoreCase(photo)) {
            holder.image.setVisibility(View.VISIBLE);
            imageLoader.display(photo, holder.image);
            holder.image.setOnClickListener(new PhotosSelectorOpenListener(this));
            holder.clear.setVisibility(View.VISIBLE);
            // The remove listener carries the current position and is replaced on every bind.
            holder.clear.setOnClickListener(new PhotoRemoveListener(this, position));
        } else {
            // 显示添加图片
            if ("add".equalsIgnoreCase(photo)) {
                imageLoader.display(photo, holder.image);
                // The drawable is set after display, so the add tile ends up showing the add
                // image.
                holder.image.setImageResource(R.drawable.img_add);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setOnClickListener(new BaskDialogOpenListener(this));
                holder.clear.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

}
