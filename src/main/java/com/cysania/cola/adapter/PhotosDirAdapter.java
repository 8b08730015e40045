/*
 * Lists FileInfo entries as rows with a label, a count, a preview image and a selected marker,
 * reusing rows through a tagged ViewHolder. Each row reads getFileName for the label, getProgress
 * for the count, getTitle as the image path and isFinished for the marker.
 */
package com.cysania.cola.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.R;
import com.cysania.cola.adapter.base.ItemListAdapter;
import com.cysania.cola.image.ImageLoader;
import com.cysania.cola.response.FileInfo;

import java.util.ArrayList;

public class PhotosDirAdapter extends ItemListAdapter<FileInfo>{

    private ImageLoader imageLoader;

    static class ViewHolder {
        @Bind(R.id.iv_dir_src)
        ImageView photos;
        @Bind(R.id.tv_dir_name)
        TextView name;
        @Bind(R.id.tv_dir_count)
        TextView count;
        @Bind(R.id.iv_dir_selected)
        ImageView selector;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public PhotosDirAdapter(Context context, ArrayList<FileInfo> items){
        super(context, items);
        // The loader comes from ImageLoader.getInstance(3, LIFO), the same call the other photo
        // adapters here use.
        imageLoader = ImageLoader.getInstance(3, ImageLoader.QueueMode.LIFO);
    }

    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if(null != convertView && null != convertView.getTag()){
            holder = (ViewHolder)convertView.getTag();
        }else{
            convertView = getInflater().inflate(R.layout.listview_dir_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        FileInfo info = items.get(position);
        bindText(holder.name, info.getFileName());
        // bindNumber from the base adapter writes the progress value into the count label.
        bindNumber(holder.count, info.getProgress());
        imageLoader.display(info.getTitle(), holder.photos);
        // Visibility is set in both branches so a recycled row does not keep the previous row's
        // marker.
        if (info.isFinished()) {
            holder.selector.setVisibility(View.VISIBLE);
        }else{
            holder.selector.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
