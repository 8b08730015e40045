/*
 * Lets the user pick images folder by folder. setView shows a progress dialog and starts a thread
 * that queries the media store into mDirs and mPhotos, then sends an empty message. Its handler
 * closes the dialog and shows the folder with the most photos. The two collections are written
 * only by that thread before the message, and read on the main thread after it. The selection
 * lives in the static PhotosListAdapter.selectedPhotos, so it carries across folders and across
 * openings of the screen. onSelected receives each new size and redraws the counter.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.PhotosListAdapter;
import com.cysania.cola.dialog.PhotosDirPopup;
import com.cysania.cola.response.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择图片: the photos of one folder in a grid, at most 4 chosen into the shared
 * PhotosListAdapter.selectedPhotos. The bottom bar switches folders (PhotosDirPopup) and finishes
 * with RESULT_OK; Back returns 2001. The opener rebuilds its photos from the selection on either.
 */
public class PhotosSelectorAct extends BaseActivity {

	/**
	 * Used here only to print the counter, as n/4.
	 */
	private static final int MAX_PHOTOS = 4;

	private GridView mgv_content;
	RelativeLayout mrl_bottom;
	private TextView mtv_filename;
	TextView mtv_total;
	/** One entry per folder: url = folder path, title = cover photo, progress = photo count. */
	ArrayList<FileInfo> mDirs = new ArrayList<FileInfo>();
	/** File names per folder path. */
	HashMap<String, ArrayList<String>> mPhotos = new HashMap<String, ArrayList<String>>();
	PhotosDirPopup mDirPopup;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views after the scan
	 * thread ends.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDlg();
			// An empty result, from no images or a failed query, gives only a toast: no adapter is
			// set, and showDirPopup returns early.
			if (mDirs.isEmpty()) {
				ToastUtil.show(R.string.no_images);
				return;
			}
			// 默认显示图片最多的文件夹
			int index = 0;
			// Example: counts 5, 12 and 12 pick index 1. The strict > keeps the first of equal
			// counts.
			for (int i = 1; i < mDirs.size(); i++) {
				if (mDirs.get(i).getProgress() > mDirs.get(index).getProgress()) {
					index = i;
				}
			}
			// The chosen folder is flagged with setFinished(true) on the same FileInfo object that
			// the folder popup is later built from.
			mDirs.get(index).setFinished(true);
			showDir(mDirs.get(index));
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending scan message, so the handler does not touch views of a finished
		// activity. The scan thread itself keeps running.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_photos_selector);
		initBar();
		mgv_content = (GridView) findViewById(R.id.gv_selector_content);
		mrl_bottom = (RelativeLayout) findViewById(R.id.rl_selector_bottom);
		mtv_filename = (TextView) findViewById(R.id.tv_selector_filename);
		mtv_total = (TextView) findViewById(R.id.tv_selector_total);
	}

	@Override
	public void setView() {
		setTopTitle(MyApplication.string(R.string.all_images));
		// Shows the count already in the shared selection before any folder is loaded.
		showTotal(PhotosListAdapter.selectedPhotos.size());
		createDlg();
		new Thread(new Runnable() {
			@Override
			public void run() {
				scanPhotos();
				// Sent even when the scan failed or found nothing; the handler deals with an empty
				// mDirs.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void setListener() {
		// Back from the bar also returns 2001.
		findViewById(R.id.bt_base_top_back).setOnClickListener(onClick);
		mtv_filename.setOnClickListener(onClick);
		mtv_total.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			onBackPressed();
			break;
		case R.id.tv_selector_filename:
			showDirPopup();
			break;
		case R.id.tv_selector_total:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back and the top-bar back both end with result 2001, and only the counter ends with
		// RESULT_OK. The shared selection is left as it is in both cases.
		setResult(2001);
		finish();
	}

	/**
	 * Reads the phone's images (jpeg, png), newest first, grouped by folder. Runs off the main
	 * thread.
	 */
	final void scanPhotos() {
		Cursor cursor = null;
		try {
			// Asks only for the DATA column, filtered to the two mime types and sorted newest
			// modified first. So the first photo met in a folder is its newest, and it becomes the
			// folder's title.
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA },
					MediaStore.Images.Media.MIME_TYPE + "=? or "
							+ MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[] { "image/jpeg", "image/png" },
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor == null) {
				return;
			}
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with no path, or whose path has no parent folder, are skipped.
				if (path == null) {
					continue;
				}
				File parent = new File(path).getParentFile();
				if (parent == null) {
					continue;
				}
				String dir = parent.getAbsolutePath();
				ArrayList<String> names = mPhotos.get(dir);
				if (names == null) {
					names = new ArrayList<String>();
					mPhotos.put(dir, names);
					FileInfo info = new FileInfo();
					info.setUrl(dir);
					// title holds the full path of the folder's first, newest photo.
					info.setTitle(path);
					mDirs.add(info);
				}
				// Only the file name is stored here; showDir passes the folder path to the adapter
				// separately.
				names.add(new File(path).getName());
			}
			for (FileInfo info : mDirs) {
				// Counts are set after the loop, from the finished name lists, so progress is the
				// number of photos in that folder.
				info.setProgress(mPhotos.get(info.getUrl()).size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	final void showDir(FileInfo info) {
		mtv_filename.setText(info.getFileName());
		// A new adapter is built each time a folder is shown, over that folder's name list and
		// path.
		PhotosListAdapter adapter = new PhotosListAdapter(this, mPhotos.get(info.getUrl()),
				info.getUrl());
		adapter.setOnSelectedListener(onSelected);
		mgv_content.setAdapter(adapter);
	}

	final void showTotal(int size) {
		mtv_total.setText(MyApplication.string(R.string.complete) + "(" + size + "/" + MAX_PHOTOS + ")");
	}

	/**
	 * Opens the folder list just above the bottom bar: Gravity.BOTTOM with a y offset of the bar's
	 * height puts the popup's lower edge on the bar's top.
	 */
	private void showDirPopup() {
		if (mDirs.isEmpty()) {
			return;
		}
		// Built once, on the first open, over the same mDirs list, and reused after that.
		if (mDirPopup == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.listview_photos_dir, null);
			// Example: a stored height of 1920 gives 1152. A zero height, meaning no size is
			// known, falls back to wrap content.
			int height = MyApplication.getDisplayHeight() * 3 / 5;
			if (height <= 0) {
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			mDirPopup = new PhotosDirPopup(ViewGroup.LayoutParams.MATCH_PARENT, height, mDirs, view);
			mDirPopup.setAnimationStyle(R.style.anim_popup_dir);
			mDirPopup.setSelectListener(onDirSelect);
		}
		// 显示在底栏上方
		mDirPopup.showAtLocation(mrl_bottom, Gravity.BOTTOM, 0, mrl_bottom.getHeight());
	}

	private PhotosListAdapter.OnPhotoSelectedListener onSelected = new PhotosListAdapter.OnPhotoSelectedListener() {

		@Override
		public void onSelectedPhonts(int size) {
			showTotal(size);
		}
	};

	private PhotosDirPopup.DirSelectListener onDirSelect = new PhotosDirPopup.DirSelectListener() {

		@Override
		public void selected(FileInfo info) {
			// The popup is dismissed before the grid gets the new folder's adapter.
			mDirPopup.dismiss();
			showDir(info);
		}
	};

}
