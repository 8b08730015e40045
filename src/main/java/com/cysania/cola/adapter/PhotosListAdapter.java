/*
 * Shows the photos of one directory as tiles, each with a toggle that marks it as selected. Each
 * row's full path is built from dirName, a slash and the file name. Whether a row is selected is
 * decided by looking that path up case-insensitively in the static selectedPhotos list, which all
 * instances share. Click and check listeners are rebuilt on every bind with the path and holder.
 */
package com.cysania.cola.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotosListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private List<String> photos;
	private String dirName;
	/**
	 * Static, so selections survive across adapter instances and directories until something
	 * clears the list; entries are full paths as built in getView.
	 */
	public static ArrayList<String> selectedPhotos = new ArrayList<String>();
	private LayoutInflater inflater;
	
	/**
	 * Package-private and set through setOnSelectedListener; it stays null until then.
	 */
	OnPhotoSelectedListener listener;

	public interface OnPhotoSelectedListener {
		void onSelectedPhonts(int size);
	}

	static class ViewHolder {
		@Bind(R.id.iv_photos_image)
		ImageView image;
		@Bind(R.id.tb_photos_selector)
		ToggleButton selector;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public PhotosListAdapter(Context context, List<String> photos, String dirName) {
		this.imageLoader = ImageLoader.getInstance(3, ImageLoader.QueueMode.LIFO);
		this.photos = photos;
		this.dirName = dirName;
		this.context = context;
	}

	/**
	 * The inflater is fetched from the system service on the first call and cached.
	 */
	protected LayoutInflater getInflater(){

		if(null == inflater){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		return inflater;
	}


	@Override
	public int getCount() {
		return photos.size();
	}

	public String getPhoto(int position){
		// Positions at or past the end return null; a negative position still reaches get and
		// throws.
		return photos.size() > position ? photos.get(position): null;
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null != convertView && null != convertView.getTag()) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.listview_photos_item, parent, false);
			holder = new ViewHolder(convertView);

			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			// Only the height is set, to a third of the display width, e.g. 360 px on a 1080-px
			// display.
			int width = MyApplication.getDisplayWidth() / 3;
			params.height = width;
			holder.image.setLayoutParams(params);

			convertView.setTag(holder);
		}

		String photo = photos.get(position);
		StringBuilder path = new StringBuilder();
		// For example, dirName /sdcard/DCIM and photo a.jpg give /sdcard/DCIM/a.jpg; an empty
		// dirName gives /a.jpg, and an empty photo leaves a trailing slash.
		if(!TextUtils.isEmpty(dirName)){
			path.append(dirName);
		}
		// 连接文件路径
		path.append("/");	// linux文件分隔符
		if(!TextUtils.isEmpty(photo)) {
			path.append(photo);
		}

		// 显示图片
		imageLoader.display(path.toString(), holder.image);
		// Old listeners are removed first so that setChecked below does not fire the previous
		// row's listener on a recycled view.
		holder.image.setOnClickListener(null);
		holder.selector.setOnCheckedChangeListener(null);

		holder.image.setColorFilter(null);
		// 显示选中标志
		if(isSelected(path.toString())){
			holder.selector.setChecked(true);
			// A translucent black filter dims selected photos; the unselected branch clears it.
			holder.image.setColorFilter(Color.parseColor("#77000000"));
		}else{
			holder.selector.setChecked(false);
			holder.image.setColorFilter(null);
		}

		// 设置监听
		holder.image.setOnClickListener(new PhotoToggleListener(this, path, holder));
		// The check listener is attached only after the checked state is set, so that state change
		// does not trigger it.
		holder.selector.setOnCheckedChangeListener(new PhotoCheckedListener(this, holder, path));

		return convertView;
	}

	/**
	 * A linear scan with equalsIgnoreCase, so paths that differ only in case count as the same
	 * photo; an empty list returns false.
	 */
	boolean isSelected(String photo){
		boolean isSelected = false;

		// 循环查找是否被选中
		int size = selectedPhotos.size();
		for(int i = 0; i < size; i++){
			if(selectedPhotos.get(i).equalsIgnoreCase(photo)){
				isSelected = true;
				break;
			}
		}

		return isSelected;
	}

	public void setOnSelectedListener(OnPhotoSelectedListener listener){
		this.listener = listener;
	}

}
