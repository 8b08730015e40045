/*
 * Lets the user choose a new avatar from the camera or the gallery, crops it to a square, saves it
 * as head.jpg in the images directory and uploads it. The dialog's buttons start the camera or
 * picker activity through the host activity. The host must pass its onActivityResult calls to
 * handleActivityResult, which turns a capture or selection into a crop request and turns the crop
 * result into a save and an upload. loadingDialog is created just before the upload and dismissed
 * by AvatarUploadCallback when the reply arrives. Only the single-argument constructor records the
 * activity that every launch step uses.
 */
package com.cysania.cola.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.constants.AppConstants;
import com.rensafen.common.widget.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChangeHeadDialog2 extends Dialog {

    public static final int TYPE_TAKE_PHOTO = 1;

    public static final int TYPE_FROM_PHOTO = 2;

    public static final String PHOTO_PATH_EXTRA = "photo_path";

    /**
     * The three request codes are passed to startActivityForResult on the host and matched in
     * handleActivityResult. They must stay distinct, and any host request that uses the same value
     * would be routed into this flow.
     */
    public static final int CAPTURE_PHOTO_REQUEST = 0;// 拍照

    public static final int SELECT_PHOTO_REQUEST = 1;// 从相册选择

    public static final int CROP_RESULT_REQUEST = 2;// 裁剪

    private TextView takePhotoText, fromPhotoText;

    private Button cancelButton;

    /**
     * Holds the cropped image from the last crop result, and is reset to null when that result
     * carries no extras.
     */
    private Bitmap bitmap;

    private Activity activity;

    /**
     * Package-private so AvatarUploadCallback can close it. A new one is created for each upload,
     * and it stays null until the first crop that yields a bitmap.
     */
    LoadingDialog loadingDialog;

    /**
     * Shares this dialog with the callback so the reply can reach loadingDialog.
     */
    RequestCallback<String> uploadCallback = new AvatarUploadCallback(this);

    /**
     * The photo flow needs this constructor, because the two-argument one leaves activity null.
     */
    public ChangeHeadDialog2(Activity context) {
        this(context, R.style.MyDialog);
        activity = context;
    }

    public ChangeHeadDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViewById searches the inflated
        // content.
        setContentView(R.layout.dialog_change_head);

        initViews();
    }

    public void showDialog() {
        show();
    }

    private void initViews() {
        takePhotoText = (TextView) findViewById(R.id.popup_take_photo);
        fromPhotoText = (TextView) findViewById(R.id.popup_from_photo);
        cancelButton = (Button) findViewById(R.id.popup_cancle);
        View.OnClickListener listener = new ChangeHeadClickListener();
        cancelButton.setOnClickListener(listener);
        fromPhotoText.setOnClickListener(listener);
        takePhotoText.setOnClickListener(listener);
    }

    /**
     * Starts the system crop action on the uri with a 1:1 aspect ratio and a size by size output.
     * For example, size 120 gives a 120×120 image. Because return-data is true, the cropped bitmap
     * comes back in the result's "data" extra, which handleActivityResult reads.
     */
    private void cropPhoto(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);

        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_RESULT_REQUEST);
    }

    /**
     * The click handler has already dismissed the dialog, so if the pick intent cannot be started,
     * the exception is only printed and nothing further happens.
     */
    private void pickPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, SELECT_PHOTO_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the camera, through EXTRA_OUTPUT, to write the photo to head.jpg. handleActivityResult
     * then reads that path instead of reading an image from the result intent. Without mounted
     * external storage, only a toast is shown.
     */
    private void capturePhoto() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConstants.IMAGES_DIR,
                    "head.jpg")));
            activity.startActivityForResult(intent, CAPTURE_PHOTO_REQUEST);
        } else {
            ToastUtil.show("没有SD卡");
        }
    }

    /**
     * Creates the images directory if needed, then overwrites head.jpg with a JPEG at quality 100.
     * An IOException is only printed, and the caller still goes on to upload that path.
     */
    private void saveBitmap(Bitmap bitmap) {
        File dir = new File(AppConstants.IMAGES_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File myCaptureFile = new File(AppConstants.IMAGES_DIR + "head.jpg");
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this from the host's onActivityResult with the arguments unchanged. A capture or
     * selection leads to a 120-pixel crop, and a crop result with a bitmap leads to a save and an
     * upload. A cancelled capture or selection does nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAPTURE_PHOTO_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    dismiss();
                    // Reads the photo back from the file the camera was told to write.
                    Uri uri = Uri.fromFile(new File(AppConstants.IMAGES_DIR + "head.jpg"));
                    cropPhoto(uri, 120);
                }
                break;

            case SELECT_PHOTO_REQUEST:
                // Selection needs both an OK result and a content uri; otherwise no crop is
                // started.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    cropPhoto(data.getData(), 120);
                }
                break;

            case CROP_RESULT_REQUEST:
                // The crop branch does not check resultCode. An upload happens only if the result
                // carries a "data" bitmap extra.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = extras.getParcelable("data");
                    } else {
                        bitmap = null;
                    }
                    if (null != bitmap) {
                        // 在这里执行图片保存方法
                        saveBitmap(bitmap);
                        dismiss();
                        // Not cancellable, so the user waits until AvatarUploadCallback closes it
                        // on the reply.
                        loadingDialog = new LoadingDialog(activity);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        ApiRequester.uploadImage(AppConstants.IMAGES_DIR + "head.jpg", uploadCallback);
                    }
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each photo option closes the chooser before starting its activity, and cancel only closes
     * it.
     */
    private class ChangeHeadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_take_photo:
                    dismiss();
                    capturePhoto();
                    break;
                case R.id.popup_from_photo:
                    dismiss();
                    pickPhoto();
                    break;
                case R.id.popup_cancle:
                    dismiss();
                    break;
            }
        }
    }
}
