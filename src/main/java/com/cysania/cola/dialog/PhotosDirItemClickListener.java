package com.cysania.cola.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.cysania.cola.response.FileInfo;

/**
 * Moves the selection in the directory list. It clears the finished flag on the previously
 * selected item, sets it on the tapped item, records the new index, refreshes the adapter and
 * reports the chosen FileInfo to the popup's listener if one is set.
 */
class PhotosDirItemClickListener implements AdapterView.OnItemClickListener {

    final PhotosDirPopup listPopup;

    PhotosDirItemClickListener(PhotosDirPopup listPopup) {
        this.listPopup = listPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 取消原来选择
        FileInfo selectedInfo = listPopup.items.get(listPopup.selectedIndex);
        selectedInfo.setFinished(false);
        listPopup.items.set(listPopup.selectedIndex, selectedInfo);
        // 选择当前
        FileInfo curInfo = listPopup.items.get(position);
        curInfo.setFinished(true);
        listPopup.items.set(position, curInfo);
        // Tapping the item that is already selected clears its flag and then sets it again, so it
        // stays selected.
        listPopup.selectedIndex = position;
        // 刷新列表
        listPopup.adapter.notifyDataSetChanged();
        // 回调选中的目录
        if (listPopup.selectListener != null) {
            listPopup.selectListener.selected(curInfo);
        }

    }

}
