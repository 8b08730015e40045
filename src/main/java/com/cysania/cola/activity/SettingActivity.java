/*
 * Settings screen that shows push, version and cache state and turns each row into an action.
 * Views are found in initView, filled in setView and wired in setListener; setView sends message 1
 * so the handler computes the cache size, and clearing the cache sends message 2 to blank the
 * label and show a toast. The help, problem, protocol and about rows open WebAct with a name, url
 * and type in the extras, and the check row fetches the config url and passes the JSON to
 * doUpdate, which may show an update dialog and sets MyApplication.isUpdate. The push box switches
 * the Umeng PushAgent and stores the choice under "isPush" in the "Users" preferences, and the
 * exit button builds a confirm dialog that logs out on the server and then locally.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.UpdateConfigBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.PromptDialog;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.image.UpdateChecker;
import com.cysania.cola.ToastUtil;
import com.rensafen.common.config.StoragePaths;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.FileUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.x;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置页面
 *
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity {
    private ImageView mbt_back;//返回
    private Button mbt_exit;//退出登录
    private CheckBox mcb_push;//接听推送
    private TextView mtv_title, mtv_version, mtv_cache;
    private RelativeLayout mrl_new,//新手帮助
            mrl_question,//常见问题
            mrl_protocol,//用户协议
            mrl_check,//检查更新
            mrl_clear,//清理缓存
            mrl_about;//关于我们
    /**
     * The "Users" preferences file; it is assigned in setView and written by the push listener, so
     * that listener needs setView to have run first.
     */
    SharedPreferences mpreferences;//用户配置
    /**
     * Running cache size that showCache adds to; a value of 0 leaves the cache label empty.
     */
    private float mBlock;
    //退出登录提示框
    PromptDialog mAlertDialog;
    /**
     * Fetched again from MyApplication on every change of the push box, before enable or disable
     * is called on it.
     */
    PushAgent mPushAgent;//友盟推送

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending cache messages so handleMessage does not touch the views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_my_setting);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mrl_new = (RelativeLayout) findViewById(R.id.rl_setting_new_help);
        mrl_question = (RelativeLayout) findViewById(R.id.rl_setting_common_problem);
        mrl_protocol = (RelativeLayout) findViewById(R.id.rl_setting_user_protocol);
        mcb_push = (CheckBox) findViewById(R.id.cb_setting_select);
        mrl_check = (RelativeLayout) findViewById(R.id.rl_setting_check);
        mtv_cache = (TextView) findViewById(R.id.tv_setting_clear);
        mrl_clear = (RelativeLayout) findViewById(R.id.rl_setting_clear);
        mtv_version = (TextView) findViewById(R.id.tv_setting_version);
        mrl_about = (RelativeLayout) findViewById(R.id.rl_setting_about_us);
        mbt_exit = (Button) findViewById(R.id.bt_setting_exit);
    }

    /**
     * 绘制页面，设置资源
     */
    @Override
    public void setView() {
        // The logout button is shown only to a logged-in Person.
        if(!Person.getCurPerson().islogin())
            mbt_exit.setVisibility(View.GONE);
        // Mirrors the in-memory push flag; setChecked here fires onCheck only if that listener is
        // already attached.
        if (MyApplication.IS_PUSH) {
            mcb_push.setChecked(true);
        } else {
            mcb_push.setChecked(false);
        }
        // isUpdate, set by doUpdate, decides between the update prompt in red and the version
        // label followed by the installed version name.
        if (MyApplication.isUpdate) {
            mtv_version.setText(MyApplication.string(R.string.update));
            mtv_version.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        } else if (!MyApplication.isUpdate) {
            String version = MyApplication.string(R.string.version);
            String appVerName = DeviceUtils.getAppVersionName();
            mtv_version.setText(version + appVerName);
        }
        mtv_title.setText(MyApplication.string(R.string.set_up));
        setActivityName(SettingActivity.class.getSimpleName());
        mpreferences = getSharedPreferences("Users", MODE_PRIVATE);
        // Message 1 runs showCache on the handler's thread and fills the cache size label.
        handler.sendEmptyMessage(1);
    }

    /**
     * 定制化 事件
     */
    @Override
    public void setListener() {
        // Every view except the push box gets the inherited onClick listener; the box gets
        // onCheck.
        mbt_back.setOnClickListener(onClick);
        mrl_new.setOnClickListener(onClick);
        mrl_question.setOnClickListener(onClick);
        mrl_protocol.setOnClickListener(onClick);
        mrl_clear.setOnClickListener(onClick);
        mrl_check.setOnClickListener(onClick);
        mrl_about.setOnClickListener(onClick);
        mbt_exit.setOnClickListener(onClick);
        mcb_push.setOnCheckedChangeListener(onCheck);
    }

    /**
     * 重写点击事件
     */
    @Override
    public void Click(View v) {
        Bundle bundle;
        Intent web;
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_setting_new_help:
                web = new Intent();
                web.setClass(SettingActivity.this, WebAct.class);
                bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.new_help));
                bundle.putString("url", MyApplication.string(R.string.new_url));
                bundle.putInt("type", 2);
                web.putExtras(bundle);
                startActivity(web);
                break;
            case R.id.rl_setting_common_problem:
                web = new Intent();
                web.setClass(SettingActivity.this, WebAct.class);
                bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.common_problem));
                bundle.putString("url", MyApplication.string(R.string.help_url));
                bundle.putInt("type", 0);
                web.putExtras(bundle);
                startActivity(web);
                break;
            case R.id.rl_setting_user_protocol:
                web = new Intent();
                web.setClass(SettingActivity.this, WebAct.class);
                bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.user_protocol));
                bundle.putString("url", MyApplication.string(R.string.user_url));
                bundle.putInt("type", 0);
                web.putExtras(bundle);
                startActivity(web);
                break;
            case R.id.rl_setting_clear:
                // Clearing the cache also sets is_show_share to false in the same "Users"
                // preferences that hold isPush; commit writes it synchronously.
                clearCache(getCacheDir());
                SharedPreferences mSharedPreferences = SettingActivity.this.getSharedPreferences("Users", MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putBoolean("is_show_share",false);
                editor.commit();
                // clearCache has already made the row focusable again, so this line leaves it
                // unfocusable once the click is handled.
                mrl_clear.setFocusable(false);
                break;
            case R.id.rl_setting_check:
                updateVersion();
                break;
            case R.id.rl_setting_about_us:
                web = new Intent();
                web.setClass(SettingActivity.this, WebAct.class);
                bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.about_us));
                // The about url gets a backslash-delimited suffix, so for a version name V it ends
                // in \version\V.
                bundle.putString("url",MyApplication.string(R.string.about_us_url)+"\\version\\"+DeviceUtils.getAppVersionName());
                bundle.putInt("type", 0);
                web.putExtras(bundle);
                startActivity(web);
                break;
            case R.id.bt_setting_exit:
                show_AlertDialog();
                break;
            default:
                break;
        }
    }

    private void updateVersion() {
        // The progress dialog opens before the request and is closed in both onResult and
        // onFailure.
        createDlg();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("versionName", DeviceUtils.getAppVersionName());
        params.put("versionCode", DeviceUtils.getAppVersionCode());
        HttpUtils.get(ApiUrls.configUrl, params, 0, new BaseRequest<String>() {
            @Override
            public void onResult(ResponseBean response) {
                closeDlg();
                if (response.getStatus().isSucceed()) {
                    String jsonData = response.getData();
                    // Empty data skips doUpdate, so isUpdate keeps whatever value it held before
                    // this check.
                    if(!TextUtils.isEmpty(jsonData)) {
                        doUpdate(jsonData);
                    }
                    // Read after doUpdate, so the latest-version toast appears when no newer
                    // version was found, when parsing failed, or, with empty data, when isUpdate
                    // was already false.
                    if(!MyApplication.isUpdate){
                        ToastUtil.show(R.string.latest_version);
                    }
                } else {
                    // A non-success status is reported with the same toast as a network failure.
                    ToastUtil.show(R.string.no_network);
                }
            }

            @Override
            public void onFailure(c error, String content) {
                closeDlg();
                ToastUtil.show(R.string.no_network);
            }
        });
    }

    /**
     * Parses the config JSON into UpdateConfigBean and decides whether to prompt. A positive
     * versionCode is compared with the installed code: a server code of 12 against an installed 10
     * shows the dialog and sets isUpdate true, while 10 against 10 sets it false. A versionCode of
     * 0 or below shows the dialog without any comparison, and any exception while parsing or
     * showing clears isUpdate.
     */
    final void doUpdate(String jsonData) {
        try {
            UpdateConfigBean updateConfig = new UpdateConfigBean();
            updateConfig.fromJson(jsonData);
            UpdateChecker checker = new UpdateChecker(SettingActivity.this);
            if (updateConfig.versionCode > 0) {
                int curVerCode = DeviceUtils.getAppVersionCode();
                if (updateConfig.versionCode > curVerCode) {
                    checker.showUpdateDialog(updateConfig.version, updateConfig.upgrade_url, updateConfig.is_update, updateConfig.update_content);
                    MyApplication.isUpdate = true;
                }
                else{
                    MyApplication.isUpdate = false;
                }
            } else {
                checker.showUpdateDialog(updateConfig.version, updateConfig.upgrade_url, updateConfig.is_update, updateConfig.update_content);
                MyApplication.isUpdate = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.isUpdate = false;
        }
    }

    /**
     * Sends the current user's uid and sid, nested under "session", to the logout url. The
     * activity finishes on a successful result or on failure; a response that comes back with a
     * non-success status leaves it open.
     */
    final void exitLogin() {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> session = new HashMap<String, Object>();
        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session);
        HttpUtils.post(ApiUrls.logoutUrl, params, new BaseRequest<String>() {
            @Override
            public void onResult(ResponseBean response) {
                if (response.getStatus().isSucceed()) {
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }

            @Override
            public void onFailure(c error, String content) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    /**
     * 接听推送按钮选择
     */
    private CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton b, boolean ischecked) {
            mPushAgent = MyApplication.getInstance().getPushAgent();
            SharedPreferences.Editor editor = mpreferences.edit();
            // The new state goes into both MyApplication.IS_PUSH and the saved "isPush" value, so
            // the in-memory flag and the preference follow the box together.
            MyApplication.IS_PUSH = ischecked;
            if (ischecked) {
                mPushAgent.enable(mRegisterCallback);
                editor.putBoolean("isPush", true);
            } else {
                // Disable is requested only when this condition on the agent holds; the stored
                // preference becomes false either way.
                if (mPushAgent.c() || x.j(SettingActivity.this)){
                    //反注册，参数为IUmengUnregisterCallback类的实例
                    mPushAgent.disable(mUnregisterCallback);
                }
                editor.putBoolean("isPush", false);
            }
            editor.commit();
        }
    };

    /**
     * Sizes one location depending on storage: with no SD card mounted it sums the app cache
     * directory, otherwise the image cache directory. The total is shown in MB with two decimals,
     * so 5242880 gives 5242880 / 1024 / 1024 = 5.0, shown as "5.00MB"; a total of exactly 0 shows
     * an empty label.
     */
    final void showCache() {
        if (getCacheDir() != null && getCacheDir().exists()
                && getCacheDir().isDirectory() && !AppUtils.isSdCardMounted()) {
            mBlock += FileUtils.getDirSize(getCacheDir());
        }
        if (AppUtils.isSdCardMounted()) {
            String path = StoragePaths.IMAGE_CACHE_DIR;
            File imgMemu = new File(path);
            if (imgMemu.exists())
                mBlock += FileUtils.getDirSize(imgMemu);
        }
        if (mBlock == 0) {
            mtv_cache.setText("");
        } else {
            DecimalFormat df = new DecimalFormat("#0.00");
            mtv_cache.setText(df.format(mBlock / 1024 / 1024) + "MB");
        }
    }

    /**
     * The image cache directory is emptied while external storage is mounted; otherwise the
     * given directory is emptied.
     */
    private void clearCache(final File dir) {
        // Mount state is read here through Environment, while showCache checks
        // AppUtils.isSdCardMounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = StoragePaths.IMAGE_CACHE_DIR;
            File imgMemu = new File(path);
            if (imgMemu.exists())
                FileUtils.deleteFilesInDir(imgMemu);
        } else if (dir != null && dir.exists()) {
            FileUtils.deleteFilesInDir(dir);
        }
        // Message 2 blanks the label and shows the success toast; because it goes through the
        // handler, it runs after the current click handling returns.
        handler.sendEmptyMessage(2);
        mrl_clear.setFocusable(true);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to that
     * thread's looper; what 1 refreshes the size, what 2 reports a finished clear, and other codes
     * are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showCache();
                    break;
                case 2:
                    mtv_cache.setText("");
                    ToastUtil.show(R.string.cache_success);
                    break;
            }
        }
    };

    /**
     * Passed to PushAgent.enable when the box is checked; on registration it only posts an empty
     * Runnable to the handler.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(final String registrationId) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Passed to PushAgent.disable; like the register callback, it posts an empty Runnable to the
     * handler.
     */
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

        @Override
        public void onUnregistered(String registrationId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    };

    /**
     * Builds the logout confirmation with the type-0 title and content; the sure button logs out
     * and dismisses, while cancel only dismisses and leaves the user signed in.
     */
    private void show_AlertDialog() {
        mAlertDialog = new PromptDialog(this);
        mAlertDialog.setTitleByType(0);
        mAlertDialog.setContentByType(0);
        // 设置点击监听器
        mAlertDialog
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // exitLogin builds the session from Person.getCurPerson, so it runs
                        // before the local logout.
                        exitLogin();
                        Person.doLogout();
                        mAlertDialog.dismiss();
                    }
                });
        mAlertDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

}
