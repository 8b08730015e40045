/*
 * Shows which third-party accounts (QQ, Sina Weibo, WeChat) are linked to the signed-in user and
 * lets the user link one that is not yet linked. setView posts the current session to the
 * bind-status endpoint, and its callback sets the three is_*_bind flags, repaints the labels
 * through bindState and reveals the content, or shows a refresh row on failure. Tapping an
 * unlinked row stores type and starts OAuth through login. Its onComplete fills openId and
 * accessToken and calls LoginBind, which posts them with the session and marks that platform as
 * linked on success. onActivityResult hands SSO results back to the SDK handler so the OAuth
 * callbacks can fire.
 */
package com.cysania.cola.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.JsonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.j;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐号绑定
 *
 */
public class AccountBindAct extends BaseActivity {
    private ImageView miv_back;
    private TextView mtv_title;
    TextView mtv_chat;
    TextView mtv_qq;
    TextView mtv_sina;
    private RelativeLayout mrl_wechat;
    private RelativeLayout mrl_qq;
    private RelativeLayout mrl_sina;
    LinearLayout mll_content;
    LinearLayout mll_refresh;
    ProgressBar miv_animation;

    // 首先在您的Activity中添加如下成员变量
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("third_bind");

    /**
     * The three flags start false and are overwritten by every bind-status response. A successful
     * LoginBind sets one of them to true. Click reads them so that it starts no OAuth for a
     * platform that is already linked.
     */
    boolean is_qq_bind = false;
    boolean is_sina_bind=false;
    boolean is_wechat_bind=false;
    /**
     * type, openId and accessToken carry one bind attempt across callbacks. Click sets type to
     * "QQ", "sina" or "Wechat", onComplete fills the other two, and LoginBind reads all three.
     * LoginBind's response callback reads type again when the response arrives; it is not captured
     * when the request is sent.
     */
    String type;
    String openId;
    String accessToken;

    /**
     * Only looks up views. setView and setListener then use these fields.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_account_bind);
        miv_back = (ImageView)findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView)findViewById(R.id.tv_base_top_title);
        mtv_chat = (TextView)findViewById(R.id.tv_wechat_bind);
        mtv_qq = (TextView)findViewById(R.id.tv_qq_bind);
        mtv_sina = (TextView)findViewById(R.id.tv_sina_bind);
        mrl_wechat = (RelativeLayout)findViewById(R.id.rl_ob_wechat);
        mrl_qq = (RelativeLayout)findViewById(R.id.rl_ob_qq);
        mrl_sina = (RelativeLayout)findViewById(R.id.rl_ob_sina);
        mll_content = (LinearLayout)findViewById(R.id.ll_other_bind_body);
        miv_animation = (ProgressBar)findViewById(R.id.iv_content_animation);
        mll_refresh = (LinearLayout)findViewById(R.id.ll_content_refresh);
    }

    /**
     * Starts the bind-status request first, then registers the SDK handlers and shows the progress
     * bar with the content hidden. The content becomes visible only when a successful response
     * with parsable data arrives.
     */
    @Override
    public void setView() {
        checkBindState();
        // 检查新浪微博客户端是否安装,结果未使用
        DeviceUtils.isPackageInstalled("com.sina.weibo");
        addQQQZonePlatform();
        addWechatPlatform();

        mtv_title.setText(MyApplication.string(R.string.account_bind));
        mll_content.setVisibility(View.GONE);
        miv_animation.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        miv_back.setOnClickListener(onClick);
        mrl_qq.setOnClickListener(onClick);
        mrl_sina.setOnClickListener(onClick);
        mrl_wechat.setOnClickListener(onClick);
        mll_content.setOnClickListener(onClick);
        mll_refresh.setOnClickListener(onClick);
    }

    /**
     * Registers QQ SSO with the social SDK, then installs a further SSO handler on mController's
     * config. onActivityResult later looks up a handler by request code in that same config.
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,appId,appKey);
        // 添加QQ支持
        qqSsoHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(new j());
    }

    /**
     * Registers the WeChat handler with circle mode and refresh tokens turned off. In this class
     * it is only used for login.
     */
    private void addWechatPlatform(){
        UMWXHandler weixin = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        weixin.setToCircle(false);
        weixin.setRefreshTokenAvailable(false);
        weixin.addToSocialSDK();
    }

    /**
     * 查看绑定状态
     */
    private void checkBindState(){
        // The body nests the session as {"session": {"uid": ..., "sid": ...}}.
        // Person.getCurPerson() must return a user, or the getUid call throws before anything is
        // posted.
        Map<String,Object> params = new HashMap<>();
        Map<String,String> params2 = new HashMap<>();

        Person person = Person.getCurPerson();
        params2.put("uid",String.valueOf(person.getUid()));
        params2.put("sid",person.getSid());

        params.put("session",params2);

        HttpUtils.post(ApiUrls.checkSyncUrl,params,new BaseRequest<String>(){
            @Override
            public void onResult(ResponseBean bean) {
                // The progress bar is hidden on every response, before the status is checked.
                miv_animation.setVisibility(View.GONE);
                if (bean.getStatus().isSucceed()){
                    // Each flag is true only when its field's string form is "1", compared
                    // ignoring case. A missing key becomes "" and so false. Example:
                    // {"qq_sync":"1","sina_sync":"0"} leaves QQ linked and both Sina and WeChat
                    // unlinked.
                    Map<String,Object> resMap = JsonUtils.jsonToMap(bean.getData());
                    // If the data does not parse to a map, the content stays hidden and no refresh
                    // row is shown.
                    if (resMap != null){
                        String is_qq = (resMap.get("qq_sync") == null) ? "" : resMap.get("qq_sync").toString();
                        String is_sina = (resMap.get("sina_sync") == null) ? "" : resMap.get("sina_sync").toString();
                        String is_wechat = (resMap.get("wechat_sync") == null) ? "" : resMap.get("wechat_sync").toString();
                        if ("1".equalsIgnoreCase(is_qq)){
                            is_qq_bind = true;
                        }else {
                            is_qq_bind = false;
                        }
                        if ("1".equalsIgnoreCase(is_sina)){
                            is_sina_bind = true;
                        }else{
                            is_sina_bind = false;
                        }
                        if ("1".equalsIgnoreCase(is_wechat)){
                            is_wechat_bind = true;
                        }else{
                            is_wechat_bind = false;
                        }
                        bindState();
                        mll_content.setVisibility(View.VISIBLE);
                        miv_animation.setVisibility(View.GONE);

                    }

                }else{
                    // A server-side error shows its description and brings up the refresh row;
                    // tapping that row runs this request again.
                    ToastUtil.show(bean.getStatus().getErrorDesc());
                    mll_refresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(c error, String msg) {
                // On a network failure no toast appears; only the refresh row is offered.
                miv_animation.setVisibility(View.GONE);
                mll_refresh.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化绑定状态
     */
    final void bindState(){
        if (is_qq_bind == true){
            mtv_qq.setText(R.string.tv_bind);
            mtv_qq.setTextColor(Color.GRAY);
        }else{
            mtv_qq.setText(R.string.tv_unbind);
            mtv_qq.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        }
        if (is_sina_bind == true){
            mtv_sina.setText(R.string.tv_bind);
            mtv_sina.setTextColor(Color.GRAY);
        }else{
            mtv_sina.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
            mtv_sina.setText(R.string.tv_unbind);
        }
        if (is_wechat_bind == true){
            mtv_chat.setText(R.string.tv_bind);
            mtv_chat.setTextColor(Color.GRAY);
        }else{
            mtv_chat.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
            mtv_chat.setText(R.string.tv_unbind);
        }
    }

    /**
     * 第三方帐号登录绑定
     */
    final void LoginBind() {
        createDlg();
        Person person = Person.getCurPerson();
        Map<String,Object> params = new HashMap<>();
        Map<String,String> params2 = new HashMap<>();
        Map<String,String> params3 = new HashMap<>();

        // The resulting body is {"sync_info": {"synclogin_openid", "synclogin_type",
        // "synclogin_token"}, "session": {"uid", "sid"}}, with type sent as Click set it, for
        // example "QQ".
        params2.put("synclogin_openid",openId);
        params2.put("synclogin_type",type);
        params2.put("synclogin_token",accessToken);

        params3.put("uid",String.valueOf(person.getUid()));
        params3.put("sid",person.getSid());

        params.put("sync_info",params2);
        params.put("session",params3);

        HttpUtils.post(ApiUrls.syncExistAccountUrl,params,new BaseRequest<String>(){

            @Override
            public void onResult(ResponseBean bean) {
                // closeDlg runs first in both callbacks, matching the createDlg at the start of
                // LoginBind.
                closeDlg();
                if (bean.getStatus().isSucceed()){
                    if ("sina".equalsIgnoreCase(type) ){
                        is_sina_bind = true;
                        mtv_sina.setText(R.string.tv_bind);
                        mtv_sina.setTextColor(Color.GRAY);
                    }else if ("QQ".equalsIgnoreCase(type)){
                        is_qq_bind = true;
                        mtv_qq.setText(R.string.tv_bind);
                        mtv_qq.setTextColor(Color.GRAY);
                    }else{
                        is_wechat_bind = true;
                        mtv_chat.setText(R.string.tv_bind);
                        mtv_chat.setTextColor(Color.GRAY);
                    }
                    ToastUtil.show(R.string.bind_success);
                }else{
                    ToastUtil.show(bean.getStatus().getErrorDesc());
                }
            }

            @Override
            public void onFailure(c error, String msg) {
                closeDlg();
                // Any failure shows the no_network toast, whatever msg holds.
                ToastUtil.show(R.string.no_network);
            }
        });
    }

    /**
     * Starts OAuth for the given platform. onStart opens the loading dialog, and onError, onCancel
     * and a failed onComplete close it. A successful onComplete leaves closing to LoginBind's
     * callbacks.
     */
    private void login(SHARE_MEDIA platform) {
        mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

            /**
             * @功能描述 : 弹出加载框
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                createDlg();
            }

            /**
             * @功能描述 : 关闭加载框
             */
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                closeDlg();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                //获取相关授权信息
                String uid = value.getString("uid");
                // An empty or missing uid is treated as failed authorization for all three
                // platforms.
                if (!TextUtils.isEmpty(uid)) {
                    openId=uid;
                    // For WeChat, openId is replaced by unionid, so uid there serves only as the
                    // success check.
                    if (SHARE_MEDIA.WEIXIN.equals(platform) ) {
                        openId=value.getString("unionid");
                    }
                    //获取accessToken
                    if ("sina".equalsIgnoreCase(type)){
                        if (DeviceUtils.isPackageInstalled("com.sina.weibo")) {
                            accessToken=value.getString("access_token");
                        }else{
                            accessToken = value.getString("access_key");
                        }
                    }else{
                        accessToken=value.getString("access_token");
                    }

                    LoginBind();

                } else {
                    closeDlg();
                    ToastUtil.show("授权失败");
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                //取消加载dialog
                closeDlg();
            }
        });
    }

    /**
     * 点击事件处理
     */
    @Override
    public void Click(View v){
        // type is set before the linked check, so tapping a linked row still changes it but starts
        // nothing.
        switch (v.getId()){
            case R.id.bt_base_top_back:// 返回点击事件
                finish();
                break;
            case R.id.rl_ob_qq:
                type="QQ";
                if (!is_qq_bind){
                    login(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.rl_ob_sina:
                type = "sina";
                if (!is_sina_bind){
                    login(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.rl_ob_wechat:
                type="Wechat";
                if (!is_wechat_bind){
                    // WeChat login needs the client app installed. Without it a toast asks the
                    // user to install it, and no OAuth starts.
                    if (DeviceUtils.isPackageInstalled("com.tencent.mm")) {
                        login(SHARE_MEDIA.WEIXIN);
                    }else  {
                        ToastUtil.show("请安装微信");
                    }
                }
                break;
            // Hides the refresh row, shows the progress bar again and reruns the status request.
            case R.id.ll_content_refresh:
                miv_animation.setVisibility(View.VISIBLE);
                mll_refresh.setVisibility(View.GONE);
                checkBindState();
                break;
        }
    }

    /**
     * 根据不同的请求码来获取分享或登录的反馈码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK's SSO result comes back here. It is forwarded only for request code 5668 and
        // only when a handler is registered for that code, whatever resultCode is, so the auth
        // listener in login gets its callback.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null && requestCode == 5668) {
            if (resultCode == 0) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            } else {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
