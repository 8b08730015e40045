/*
 * Detail of one round, parsed from a response that has a required detail object, an optional
 * current-round object and a list kept as text. Winner fields are filled only when winner_info is
 * non-empty, and endTime only when rest_time is positive. Otherwise they keep their previous
 * values, which are null for a fresh object. endTime is placed on the
 * SystemClock.elapsedRealtime() clock, so a countdown against it is unaffected by changes to the
 * wall clock.
 */
package com.cysania.cola.response;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝详情
 */
public class YungouDetail extends JsonResponse {
    /**
     * 夺宝详情JSON串
     */
    public JSONObject yungouDetail;
    /**
     * ID
     */
    public int id;
    /**
     * 期号
     */
    public int nper;
    /**
     * 商品图片
     */
    public String photos;
    /**
     * 商品名
     */
    public String name;
    /**
     * 状态
     */
    public String status;
    /**
     * 总夺宝码数
     */
    public int allCount;
    /**
     * 已经购买的夺宝码数
     */
    public int usedCount;
    /**
     * 剩余夺宝码数
     */
    public int residueCount;
    /**
     * 中奖信息JSON串
     */
    public String winnerInfo;
    /**
     * 中奖人夺宝码数量
     */
    public String joinCount;
    /**
     * 中奖人昵称
     */
    public String winNickname;
    /**
     * 中奖人等级图片
     */
    public String levelImgA;
    /**
     * 幸运号码
     */
    public String roundnumber;
    /**
     * 终止时间戳
     */
    public Long etime;
    /**
     * 用户UID
     */
    public String uid;
    /**
     * 结束时刻(SystemClock.elapsedRealtime()的毫秒数)
     */
    public Long endTime;
    /**
     * 即将产生的夺宝信息JSON串
     */
    public String yungouIng;
    /**
     * 即将产生的夺宝产品ID
     */
    public int ingId;
    /**
     * 即将产生的夺宝产品期号
     */
    public int ingNper;
    /**
     * 历史上期夺宝信息列表JSON串
     */
    public String yungouList;
    /**
     * 用户已经参与本期夺宝的次数
     */
    public int userJoinCount;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        // The key is spelled "yungou_datail". getJSONObject throws JSONException when it is missing
        // or not an object, and the reads below require it to be present.
        yungouDetail = jsonObject.getJSONObject("yungou_datail");
        id = yungouDetail.optInt("id");
        nper = yungouDetail.optInt("nper");
        photos = yungouDetail.optString("photos");
        name = yungouDetail.optString("name");
        status = yungouDetail.optString("status");
        allCount = yungouDetail.optInt("allcount");
        usedCount = yungouDetail.optInt("usedcount");
        residueCount = yungouDetail.optInt("residuecount");
        // winner_info is an object that optString turns into text, and it is parsed again here; a
        // string that is not a JSON object makes new JSONObject throw JSONException.
        winnerInfo = yungouDetail.optString("winner_info");
        if (!TextUtils.isEmpty(winnerInfo)) {
            JSONObject winnerObject = new JSONObject(winnerInfo);
            joinCount = winnerObject.optString("join_count");
            winNickname = winnerObject.optString("win_nickname");
            levelImgA = winnerObject.optString("level_img_a");
            roundnumber = winnerObject.optString("roundnumber");
            etime = winnerObject.optLong("etime");
            uid = winnerObject.optString("uid");
        }
        // rest_time is in seconds. With rest_time 90 and elapsedRealtime at 1,000,000 ms, endTime
        // becomes 1,090,000 ms. A zero, negative or missing value leaves endTime unchanged.
        Long restTime = yungouDetail.optLong("rest_time");
        if (restTime > 0) {
            endTime = SystemClock.elapsedRealtime() + restTime * 1000;
        }
        // yungou_ing is optional. When it is present, its id and nper fill ingId and ingNper;
        // otherwise those two fields keep their previous values.
        yungouIng = jsonObject.optString("yungou_ing");
        if (!TextUtils.isEmpty(yungouIng)) {
            JSONObject winnerObject = new JSONObject(yungouIng);
            ingId = winnerObject.optInt("id");
            ingNper = winnerObject.optInt("nper");
        }
        // yungou_list is kept as raw JSON text for the caller to parse.
        yungouList = jsonObject.optString("yungou_list");
        userJoinCount = jsonObject.optInt("user_join_count");
    }
}
