package com.cysania.cola.dialog;

import android.view.View;
import android.widget.ListView;

import com.cysania.cola.R;
import com.cysania.cola.adapter.PhotosDirAdapter;
import com.cysania.cola.response.FileInfo;

import java.util.ArrayList;

/**
 * Lists photo directories in a popup built on BasePopupWindow with the given height and type,
 * backed by items and displayed through PhotosDirAdapter. init creates the adapter over items, and
 * initData attaches the item click listener, so it relies on the list view found in init.
 * selectedIndex starts at 0, so the first tap treats item 0 as the one to deselect.
 */
public class PhotosDirPopup extends BasePopupWindow<FileInfo> {

    public interface DirSelectListener {
        void selected(FileInfo info);
    }

    int selectedIndex = 0;

    PhotosDirAdapter adapter;

    private ListView listView;

    DirSelectListener selectListener;

    public PhotosDirPopup(int height, int type, ArrayList<FileInfo> infos, View contentView) {
        super(contentView, height, type, true, infos);
    }

    @Override
    protected void setArgs(Object... args) {
    }

    @Override
    public void init() {
        listView = (ListView) findView(R.id.lv_photos_dir);

        adapter = new PhotosDirAdapter(context, items);
        listView.setAdapter(adapter);
    }

    public void setSelectListener(DirSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new PhotosDirItemClickListener(this));
    }

}
