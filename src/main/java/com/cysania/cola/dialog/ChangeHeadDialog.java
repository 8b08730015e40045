/*
 * Dialog offering to take a photo, pick one from the gallery, or cancel. Its buttons share one
 * ChangeHeadClickListener, which calls back into takePhoto or pickPhoto. Those start activities
 * for result through the stored activity with request codes 0 and 1, and handleResult later takes
 * the result code. The camera output path is kept in a static field, so every instance sees the
 * value written by the last capture.
 */
package com.cysania.cola.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.StoragePaths;
import com.cysania.cola.ToastUtil;

import java.io.File;

public class ChangeHeadDialog extends Dialog {
	/**
	 * Absolute path of the last camera output file. It is static, so the value set by takePhoto is
	 * still available when handleResult runs after the activity returns.
	 */
	private static String photoPath;
	public static final int TYPE_NONE = 0; // 无更改
	public static final int TYPE_OTHER = 1; // 更改
	public static final int TYPE_FROM_PHOTO=2;
	public static final int TYPE_TAKE_PHOTO=1;
	public static final String PHOTO_PATH_KEY="photo_path";
	private TextView takePhotoView, fromPhotoView;
	private Button cancelButton;
	Activity activity;
	OnPhotoSelectedListener photoListener;

	private View.OnClickListener clickListener = new ChangeHeadClickListener(this);

	/**
	 * Only this constructor sets activity, which takePhoto, pickPhoto, getPathFromUri and the
	 * click listener all dereference.
	 */
	public ChangeHeadDialog(Activity activity) {
		this(activity, R.style.my_dialog);
		this.activity = activity;
	}
	

	public ChangeHeadDialog(Context context, int theme) {
		super(context, theme);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_head);
		initViews();
	}

	private void initViews(){
		takePhotoView = (TextView) findViewById(R.id.popup_take_photo);
		fromPhotoView = (TextView) findViewById(R.id.popup_from_photo);
		cancelButton = (Button) findViewById(R.id.popup_cancle);
		takePhotoView.setOnClickListener(clickListener);
		fromPhotoView.setOnClickListener(clickListener);				
		cancelButton.setOnClickListener(clickListener);		
	}

	final void takePhoto() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(R.string.please_check_sdcard);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is a prefix plus the current millisecond count plus .jpg. It is then
			// replaced by the file's absolute path inside PHOTO_DIR.
			photoPath = new StringBuffer("AH")
					.append(System.currentTimeMillis()).append(".jpg")
					.toString();
			File photodir = new File(StoragePaths.PHOTO_DIR);
			// The camera writes its output into this directory, so it is created first when
			// absent.
			if (!photodir.exists()) {
				photodir.mkdirs();
			}
			File photo = new File(StoragePaths.PHOTO_DIR, photoPath);
			photoPath = photo.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			intent.putExtra("orientation", 0);
			activity.startActivityForResult(intent, 0);
		}
	}

	final void pickPhoto() {
			Intent intent;
			// Any exception while starting the picker is printed and swallowed, so the dialog is
			// already dismissed and no picker appears.
			try {
				intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	protected String getPathFromUri(Uri uri){
		String path = null;
    	String[] proj = { MediaStore.Images.Media.DATA };
		// Asks the content URI for its file-path column and reads that column from the first row;
		// managedQuery ties the cursor to the activity's lifecycle.
		Cursor cursor = activity.managedQuery(uri,proj,null,null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore
				.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(column_index);
		return path;
		
	}
	
	/**
	 * On RESULT_OK the stored photoPath goes to the listener only when both are set, and the
	 * dialog is dismissed; any other result code does nothing.
	 */
	public void handleResult(int resultcode,Intent intent){
		switch (resultcode) {
		case Activity.RESULT_OK:
			if(photoListener!=null&&!TextUtils.isEmpty(photoPath)){
				photoListener.onPhotos(photoPath);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	public void setPhotoListener(OnPhotoSelectedListener listener){
		this.photoListener=listener;
	}
	public interface OnPhotoSelectedListener {
		public void onPhotos( String uri);
	}

}
