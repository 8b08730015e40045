/*
 * Drives the phone step of registration: the user enters a phone number, requests an SMS code,
 * then submits the code to be checked. The fragment must be attached to a LoginAct that also
 * implements RegisterListener. Clicks and touches go to separate listener objects, network results
 * come back through callback objects built with this fragment, and dialog input comes back through
 * onString. State shared with those objects, such as phone, verifyCode and the tokens, lives in
 * package-private fields they can read and set.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.CodeInputDialog;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.PhoneValidator;
import com.cysania.cola.validation.SmsCodeValidator;
import com.cysania.cola.validation.ValidationRule;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.listener.RegisterListener;
import com.cysania.cola.listener.StringCallback;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.widget.ClearEditTextView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RegisterFragment extends Fragment implements StringCallback {

    /**
     * Counts down 60000 ms in 1000 ms steps, which is 60 ticks; onDestroy cancels it.
     */
    CountDownTimer countDownTimer = new RegisterCountDownTimer(this, 60000L, 1000L);

    private RelativeLayout bodyLayout;
    ClearEditTextView phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    private Button nextButton;
    TextView promptText;

    /**
     * Set outside this class before the requests below read them.
     */
    String phone;
    String verifyCode;
    String verifyToken;
    String pendingToken;
    FormValidator formValidator;

    RegisterListener buttonListener;
    LoginAct loginActivity;
    CodeInputDialog codeHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any failure of the RegisterListener cast is rethrown as ClassCastException. The LoginAct
        // cast below is not wrapped and throws on its own if the host is another type.
        try {
            this.buttonListener = (RegisterListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement mbtnListener");
        }
        this.loginActivity = (LoginAct) activity;
    }

    /**
     * Runs when the code dialog hands back what the user typed. The get-code button is greyed out
     * and made unclickable, and a non-empty token from the dialog replaces the stored one while an
     * empty one keeps it. The SMS request is then resent with the entered value. codeHelper must
     * already be set, or this throws.
     */
    @Override
    public void onString(String verify) {
        loginActivity.createDlg();
        getCodeButton.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
        getCodeButton.setPadding(15, 0, 15, 0);
        getCodeButton.setClickable(false);
        String verifyToken = codeHelper.getVerifyToken();
        if (!TextUtils.isEmpty(verifyToken)) {
            this.verifyToken = verifyToken;
        }
        requestPhoneVerify(verify);
        codeHelper.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_register, container,
                false);
        // bindViews must run first, because initValidator and bindListeners capture the field
        // references it fills and would otherwise hold null.
        bindViews(baseView);
        initValidator();
        bindListeners();
        return baseView;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so no tick arrives once the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void bindViews(View baseView) {
        bodyLayout = (RelativeLayout) baseView
                .findViewById(R.id.ll_register1_body);
        phoneEdit = (ClearEditTextView) baseView
                .findViewById(R.id.tv_register_phone);
        codeEdit = (EditText) baseView.findViewById(R.id.et_received_codes);
        getCodeButton = (Button) baseView.findViewById(R.id.bt_get_codes);
        nextButton = (Button) baseView
                .findViewById(R.id.bt_register_next);
        promptText = (TextView) baseView.findViewById(R.id.tv_register_promt);
    }

    private void initValidator() {
        formValidator = new FormValidator(nextButton)
                .addRule(new ValidationRule(phoneEdit, new PhoneValidator()))
                .addRule(new ValidationRule(codeEdit, new SmsCodeValidator()))
                .watchInputs();
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        bodyLayout.setOnTouchListener(touchListener);
        AppUtils.postVisibility(false, phoneEdit);
    }

    private View.OnTouchListener touchListener = new RegisterTouchListener(this);

    private View.OnClickListener clickListener = new RegisterClickListener(this);

    // Entry point for the listener classes, which cannot reach the private method
    static void callRequestPhoneVerify(RegisterFragment fragment, String verify) {
        fragment.requestPhoneVerify(verify);
    }

    /**
     * Always sends phone and device_id; verify_token and phone_verify are added only when
     * non-empty. A first request without dialog input sends just those two fields. A retry from
     * onString adds phone_verify, plus verify_token if one is stored.
     */
    void requestPhoneVerify(String verify) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("device_id", DeviceUtils.getDeviceId());

        if (!TextUtils.isEmpty(verifyToken)) {
            params.put("verify_token", verifyToken);
        }
        if (!TextUtils.isEmpty(verify)) {
            params.put("phone_verify", verify);
        }
        HttpUtils.post(ApiUrls.sendSmsUrl, params, new RegisterCodeCallback(this));
    }

    /**
     * Reads phone and verifyCode as set by the caller, and the result is handled by
     * RegisterSubmitCallback.
     */
    final void submitVerifyCode() {
        loginActivity.createDlg();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("verify", verifyCode);
        HttpUtils.post(ApiUrls.checkPhoneVerifyUrl, params, new RegisterSubmitCallback(this));
    }

    @Override
    public void onDestroyView() {
        // phoneEdit is null if onCreateView never ran; release runs before super.onDestroyView.
        if (phoneEdit != null) {
            phoneEdit.release();
        }
        super.onDestroyView();
    }

}
