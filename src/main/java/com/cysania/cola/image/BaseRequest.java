/*
 * Base callback for HTTP calls made through HttpUtils. It keeps the params map, the client object
 * and the handle the client returns. Every successful response is parsed into a ResponseBean and
 * handed to the subclass's onResult. On cancellation and failure it passes true to the handle's a
 * method and hides any loading dialog, and parse failures are routed into onFailure.
 */
package com.cysania.cola.image;

import android.app.Dialog;

import com.b.a.c_2;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.rensafen.common.util.JsonUtils;

import java.util.Map;

public abstract class BaseRequest<T> extends com.b.a.e.a.d<T> {
    private Map<String, Object> params;

    private c_2 httpConfig;
    /**
     * HttpUtils assigns this after the request is issued; until then it is null, which the null
     * checks below allow for.
     */
    public com.b.a.e.c<T> mHttpHandler;

    private Dialog loadingDlg;

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public BaseRequest() {
    }

    public BaseRequest(Map<String, Object> params) {
        this.params = params;
    }


    public c_2 getHttp() {
        return httpConfig;
    }

    public void setHttp(c_2 http) {
        this.httpConfig = http;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (this.mHttpHandler != null) {
            this.mHttpHandler.a(true);
        }
        this.hideDialog();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void hideDialog() {
        if (this.loadingDlg != null) {
            this.loadingDlg.hide();
        }
    }

    /**
     * Subclasses override this to return true if they want a network-error toast on failure.
     */
    public boolean isShowErrorToast() {
        return false;
    }

    @Override
    public void onFailure(com.b.a.d.c requestError, String errorMsg) {
        this.hideDialog();
        if (this.mHttpHandler != null) {
            this.mHttpHandler.a(true);
        }
        if (isShowErrorToast())
            ToastUtil.show("网络错误，请检查网络");

    }

    @Override
    public void onSuccess(com.b.a.e.e<T> responseInfo) {
        ResponseBean bean = JsonUtils.jsonToObject(responseInfo.a.toString(), ResponseBean.class);
        this.hideDialog();
        // Error code 5 logs the person out, and onResult still runs with the same bean afterwards.
        if(bean != null && 5 == bean.getStatus().getErrorCode()){
            Person.doLogout();
        }
        if (bean != null){
            this.onResult(bean);
        }else{
            com.b.a.g.d.b("===========数据取得错误===========");
            this.onFailure(null, "数据取得错误");
        }
    }

    public abstract void onResult(ResponseBean json);
}
