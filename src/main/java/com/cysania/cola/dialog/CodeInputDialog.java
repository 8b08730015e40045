package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cysania.cola.R;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.listener.StringCallback;
import com.cysania.cola.validation.CodeValidator;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.ValidationRule;
import com.rensafen.common.util.AppUtils;

import java.util.Map;

/**
 * Wraps a Dialog that holds an image verification code, an input field and a confirm button.
 * FormValidator watches the input against a CodeValidator rule and is consulted when confirm is
 * tapped. CodeDialogClickListener handles the image and confirm taps, CodeRequestCallback stores
 * the verify token and passes the base64 image to showImage, and CodeFocusListener raises the
 * keyboard. The context must be an Activity, because initView casts it to find the layout root.
 * dismiss frees the decoded image.
 */
@SuppressLint("NewApi")
public class CodeInputDialog {

    private Dialog dialog;

    EditText codeInput;

    ImageView codeImage;

    private Button confirmButton;

    /**
     * Package-private so the click listener can check the rule before passing the code on.
     */
    FormValidator codeValidator;

    private Bitmap codeBitmap = null;

    /**
     * Receives the trimmed code on confirm. When it is null, a BaseActivity host's Click gets the
     * button view instead.
     */
    StringCallback codeListener;

    /**
     * Set from each successful refresh reply, and read by callers through getVerifyToken together
     * with the entered code.
     */
    String verifyToken;

    Context context;

    private View.OnClickListener clickListener = new CodeDialogClickListener(this);

    public CodeInputDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_code_input, (ViewGroup) ((Activity) context)
                .findViewById(R.id.ll_code_content));

        codeInput = (EditText) view.findViewById(R.id.et_dialog_code);
        codeImage = (ImageView) view.findViewById(R.id.iv_dialog_code);
        confirmButton = (Button) view.findViewById(R.id.bt_dialog_code);

        codeImage.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        codeInput.setOnFocusChangeListener(new CodeFocusListener(this));

        dialog = new Dialog(context, R.style.my_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        codeValidator = new FormValidator(confirmButton)
                .addRule(new ValidationRule(codeInput, new CodeValidator()))
                .watchInputs();

    }

    /**
     * An empty string keeps the current image and its clickable state. Otherwise the old bitmap is
     * recycled to free its memory before the new one is decoded.
     */
    public void showImage(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            if (codeBitmap != null) {
                codeBitmap.recycle();
                codeBitmap = null;
            }
            try {
                codeBitmap = AppUtils.decodeBitmap(base64);
                codeImage.setImageBitmap(codeBitmap);
                // Re-enables refresh taps, which CodeDialogClickListener turned off.
                codeImage.setClickable(true);
            } catch (OutOfMemoryError err) {
                // 内存不足时不显示验证码图片
            }
        }
    }

    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    public void setCodeListener(StringCallback listener) {
        this.codeListener = listener;
    }

    public void show() {
        // The field is cleared on each show, so text typed before the last dismiss is not
        // submitted again.
        codeInput.setText("");
        dialog.show();
    }

    public void dismiss() {
        // The image is recycled on close, so a fresh image is needed before the next show. There is
        // none if no image was decoded yet.
        if (codeBitmap != null) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
        dialog.dismiss();
    }

    public void showKeyboardDelayed() {
        // The task runs 200 ms later on the main thread, which owns the views.
        codeInput.postDelayed(new ShowKeyboardTask(this), 200);
    }

    /**
     * Posts to the refresh URL with no parameters, and the reply goes to CodeRequestCallback. The
     * cast picks the Map overload of post for the null argument.
     */
    final void requestCode() {
        HttpUtils.post(ApiUrls.refreshPhoneVerifyUrl, (Map<String, Object>) null, new CodeRequestCallback(this));
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
