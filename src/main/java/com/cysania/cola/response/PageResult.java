/*
 * Wrapper for a paged response. fromJson keeps data as raw JSON text. optString turns the nested
 * paginated and status objects back into text, and those strings are handed to Pagination and
 * ResultStatus for their own parsing.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页结果
 */
public class PageResult extends JsonResponse {
    /**
     * 数据
     */
    public String data;
    /**
     * 分页信息
     */
    public Pagination pagination;
    /**
     * 结果信息
     */
    public ResultStatus status;
    /**
     * 附加信息
     */
    public String info;
    /**
     * 提示信息
     */
    public String tips;
    /**
     * 无数据提示
     */
    public String noRecordTips;
    /**
     * 最新提示（余额页）
     */
    public String latest;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        JSONObject jsonObject = new JSONObject(json);

        // data stays as text; an array or object under this key comes back as its JSON string.
        data = jsonObject.optString("data");

        String p = jsonObject.optString("paginated");
        // When paginated or status is absent, the matching field stays null, so callers must check
        // it before use.
        if (!TextUtils.isEmpty(p)) {
            pagination = new Pagination();
            pagination.fromJson(p);
        }
        String s = jsonObject.optString("status");
        if (!TextUtils.isEmpty(s)) {
            status = new ResultStatus();
            status.fromJson(s);
        }
        // info, tips, noRecordTips and latest are set only when extends_data exists; otherwise they stay
        // null.
        String e = jsonObject.optString("extends_data");
        if (!TextUtils.isEmpty(e)) {
            JSONObject eJsonObject = new JSONObject(e);
            info = eJsonObject.optString("info");
            tips = eJsonObject.optString("tips");
            noRecordTips = eJsonObject.optString("no_record_tips");
            latest = eJsonObject.optString("latest");
        }
    }
}
