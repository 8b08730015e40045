/*
 * Runs login, registration and password setting as three fragments in one activity, switching
 * between them without leaving it. A three-slot array holds the fragments by tab index, and
 * onTabSelected shows or creates the chosen one, hides the previous one and keeps the previous and
 * current indices. The top-right button toggles login and register through is_login, and the back
 * button picks its action from the current tab, the previous tab and the dialog flag. onRegister
 * stores the phone and codes and opens a fresh password fragment built from them. setView needs
 * the views bound by initView and sets the fragment manager before the first tab is opened.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.dialog.RegisterDialog;
import com.cysania.cola.listener.RegisterListener;
import com.cysania.cola.fragment.LoginFragment;
import com.cysania.cola.fragment.RegisterFragment;
import com.cysania.cola.fragment.SetPasswordFragment;
import com.rensafen.common.util.AppUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 登录及注册界面
 */
public class LoginAct extends BaseActivity implements RegisterListener {

    @Bind(R.id.bt_base_top_back )
    ImageView miv_back;

    @Bind(R.id.bt_base_top_right)
    Button mbt_register;

    @Bind(R.id.tv_base_top_title)
    TextView mtv_title;

    @Bind(R.id.rl_mlogin_body)
    RelativeLayout mrl_content;

    private String mPhone;
    private String mCodes;

    RegisterDialog mDialog;

    /**
     * One slot per tab, indexed by LOGIN, REGISTER and SETPASSWORD; a slot stays null until
     * addFragment fills it or onRegister clears it.
     */
    private Fragment[] mFragment = new Fragment[3];
    private FragmentManager mManager;
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    //上一个tab
    private int last_tag = 0;
    /**
     * After each onTabSelected call, this holds the new tab and last_tag holds the one before it.
     */
    private int mIndex = 0; // 处于当前的tab
    private final int LOGIN = 0;
    private final int REGISTER = 1;
    private final int SETPASSWORD = 2;

    /**
     * Decides which way the next switchButton goes; opening the password tab does not change it,
     * so it stays false there.
     */
    private boolean is_login = true;
    /**
     * Set from outside through setIsShowDialog and read only when back is pressed on the register
     * tab.
     */
    private boolean isShowDialog = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        setActivityName(LoginAct.class.getSimpleName());
        mbt_register.setVisibility(View.VISIBLE);
        mbt_register.setText(MyApplication.string(R.string.register));
        // Must be set before onTabSelected, which begins its transaction on this manager.
        mManager = getSupportFragmentManager();
        mtv_title.setText(MyApplication.string(R.string.login));
        // With mIndex at its default of LOGIN, last_tag also becomes LOGIN, so the hide step is
        // skipped and only the login fragment is added.
        onTabSelected(mIndex);
    }

    @Override
    public void setListener() {
        miv_back.setOnClickListener(onClick);
        mbt_register.setOnClickListener(onClick);
        //解决键盘自动隐藏
        mrl_content.setOnTouchListener(onTouch);
    }

    @Override
    public void Click(View view) {
        AppUtils.postVisibility(false, view);
        switch (view.getId()) {
            // Back cases are tested in order and the first match wins. Example: after onRegister
            // from REGISTER, last_tag is 1 and mIndex is 2, so the third case reopens
            // registration. Back again then has last_tag 2 and mIndex 1, so the fourth case calls
            // switchButton, which goes to login because is_login is false.
            case R.id.bt_base_top_back:
                //第一种情况 注册界面且需要提示的时候
                if(mIndex == REGISTER && isShowDialog) {
                    showAlertDialog(R.string.register_back_remind);
                //第二种情况 从登录界面切换过来的时候 切回登录
                } else if (last_tag == LOGIN && mIndex != LOGIN) {
                    switchButton();
                //第三种情况 当已经完成 密码正在设置的时候 需要从重新发验证码
                } else if (mIndex == SETPASSWORD) {
                    // Reuses the existing register fragment without touching is_login or the
                    // labels, so the header still reads register.
                    onTabSelected(REGISTER);
                }else if(mIndex == REGISTER){
                    switchButton();
                //第四种情况 为登录界面  退出
                } else {
                    // Reached only when mIndex is LOGIN, since each REGISTER and SETPASSWORD state
                    // is caught above.
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
                break;
            case R.id.bt_base_top_right:
                switchButton();
                break;
        }
    }

    /**
     * 获取到友盟的controller
     */
    public UMSocialService getController() {
        // The same instance onActivityResult uses to find the SSO handler.
        return mController;
    }

    /**
     * 是否需要显示dialog
     */
    public void setIsShowDialog(boolean isShow) {
        isShowDialog = isShow;
    }

    /**
     * Makes the button visible again, since the password tab hides it. It then flips is_login and
     * sets the title to the opened tab and the button to the other one.
     */
    final void switchButton() {
        mbt_register.setVisibility(View.VISIBLE);
        if (is_login) {
            is_login = false;
            onTabSelected(REGISTER);
            mtv_title.setText(MyApplication.string(R.string.register));
            mbt_register.setText(MyApplication.string(R.string.login));
        } else {
            is_login = true;
            onTabSelected(LOGIN);
            mbt_register.setText(MyApplication.string(R.string.register));
            mtv_title.setText(MyApplication.string(R.string.login));
        }
    }

    /**
     * 动态添加frgment
     *
     * @param index position
     */
    private void addFragment(int index) {
        // Each fragment is created once per index and reused afterwards; onRegister drops the
        // SETPASSWORD fragment first so its bundle holds the current values.
        if (mFragment[index] == null) {
            switch (index) {
                case LOGIN:
                    mbt_register.setVisibility(View.VISIBLE);
                    mFragment[index] = new LoginFragment();
                    break;
                case REGISTER:
                    mbt_register.setVisibility(View.VISIBLE);
                    mFragment[index] = new RegisterFragment();
                    break;
                case SETPASSWORD:
                    mbt_register.setVisibility(View.GONE);
                    mFragment[index] = new SetPasswordFragment();
                    Bundle b = new Bundle();
                    b.putString("phoneNumber", mPhone);
                    b.putString("receiveCodes", mCodes);
                    mFragment[index].setArguments(b);
                    break;
            }
        }
    }

    /**
     * Shows a fragment the manager already holds and otherwise adds it; the second test is the
     * negation of the first, so exactly one branch runs.
     */
    private void switchFragment(FragmentTransaction transaction, Fragment v) {
        if (v.isAdded()) {
            transaction.show(v);
        } else if (!v.isAdded()) {
            transaction.add(R.id.rl_login_body, v);
        }
    }

    /**
     * Example: from LOGIN to REGISTER, last_tag becomes 0, the register fragment is created and
     * added, the login fragment is hidden in the same transaction, and mIndex becomes 1.
     */
    private void onTabSelected(int tabIndex) {
        last_tag = mIndex;
        FragmentTransaction transaction = mManager.beginTransaction();
        Fragment fragment = mFragment[tabIndex];
        if (fragment != null) {
            switchFragment(transaction, fragment);
        } else {
            addFragment(tabIndex);
            // For the three tab indices addFragment has just filled this slot, so it is non-null
            // here.
            switchFragment(transaction, mFragment[tabIndex]);
        }
        // Skipped when the same tab is selected again, so one transaction never shows and hides
        // the same fragment.
        if (mFragment[last_tag] != null && (mFragment[last_tag].isAdded()) && (last_tag != tabIndex)) {
            transaction.hide(mFragment[last_tag]);
        }

        transaction.commit();
        mIndex = tabIndex;
    }

    private void showAlertDialog(int contentText) {
        // Cancel goes back through switchButton before dismissing; confirm only dismisses and
        // stays on the register tab.
        mDialog = new RegisterDialog(this);
        mDialog.setTitleRes(R.string.remid);
        mDialog.setSureRes(R.string.wait);
        mDialog.setCancelRes(R.string.back);
        mDialog.setContentRes(contentText);
        mDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchButton();
                mDialog.dismiss();
            }
        });
        mDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onRestoreInstanceState reads back into mIndex.
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIndex = savedInstanceState.getInt("index");
    }

    /**
     * SSO授权的回调代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.c().a(requestCode);
        // Nothing runs unless a handler exists for this request code and the code is 5668.
        if (ssoHandler != null && requestCode == 5668) {
            // Both branches forward to the handler; every result code other than 0 calls createDlg
            // first.
            if (resultCode == 0) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            } else {
                createDlg();
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            AppUtils.postVisibility(false, v);
            // Returning false leaves the touch unconsumed, so the body's normal touch handling
            // still runs.
            return false;
        }
    };

    @Override
    public void onRegister(String phone, String codes) {
        // Kept for addFragment, which copies them into the password fragment's arguments.
        mPhone = phone;
        mCodes = codes;
        if (mFragment[SETPASSWORD] != null) {
            // The removal commits in its own transaction before onTabSelected begins the one that
            // adds the replacement.
            mManager.beginTransaction().remove(mFragment[SETPASSWORD]).commit();
            mFragment[SETPASSWORD] = null;
        }
        // The current tab becomes last_tag, which the back button uses to choose where to return
        // from the password tab.
        onTabSelected(SETPASSWORD);
    }

}
