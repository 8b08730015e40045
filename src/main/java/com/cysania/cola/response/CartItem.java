/*
 * One shopping-cart entry built from a JSON object, with two parsers that differ only in how
 * buyCount is set. fromJson takes buyCount from the rncount key, while fromJsonLimited takes a
 * requested count and caps it at the parsed residueCount. Both return early on null or empty text,
 * which leaves every field unchanged. Neither parser touches selected.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.rensafen.common.JsonConverter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem extends JsonConverter implements Serializable {
    /**
     * cartitem编号
     */
    public String id;
    /**
     * 购物车编号
     */
    public String buycarId;
    /**
     * 商品编号
     */
    public String ygpId;
    /**
     * 商品名称
     */
    public String name;
    /**
     * 商品单价(币币)
     */
    public String money;
    /**
     * 已购买量
     */
    public int usedCount;
    /**
     * 剩余量
     */
    public int residueCount;
    /**
     * 商品封面
     */
    public String photos;
    /**
     * 购买参与数量
     */
    public int buyCount;
    /**
     * 期号
     */
    public int nper;
    /**
     * 商品信息
     */
    public String info;
    /**
     * 总量
     */
    public int totalCount;
    /**
     * 是否选中
     */
    public boolean selected = false;

    /**
     * selected is not read from JSON, so re-parsing an item keeps its current value.
     */
    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.optString("id");
        buycarId = jsonObject.optString("buycar_id");
        ygpId = jsonObject.optString("ygpid");
        name = jsonObject.optString("name");
        money = jsonObject.optString("money");
        usedCount = jsonObject.optInt("usedcount");
        residueCount = jsonObject.optInt("residuecount");
        photos = jsonObject.optString("photos");
        buyCount = jsonObject.optInt("rncount");
        nper = jsonObject.optInt("nper");
        info = jsonObject.optString("info");
        totalCount = jsonObject.optInt("totalcount");
    }

    /**
     * residueCount has to be read before the cap below, so this method repeats the field reads;
     * calling fromJson afterwards would overwrite buyCount with rncount.
     */
    public void fromJsonLimited(String json, int nbr) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.optString("id");
        buycarId = jsonObject.optString("buycar_id");
        ygpId = jsonObject.optString("ygpid");
        name = jsonObject.optString("name");
        money = jsonObject.optString("money");
        usedCount = jsonObject.optInt("usedcount");
        residueCount = jsonObject.optInt("residuecount");
        photos = jsonObject.optString("photos");
        // Caps the requested count at what remains: nbr 5 with residuecount 3 gives buyCount 3,
        // and nbr 2 gives 2. An nbr of zero or below is kept as given.
        if (nbr <= residueCount) {
            buyCount = nbr;
        } else {
            buyCount = residueCount;
        }
        nper = jsonObject.optInt("nper");
        info = jsonObject.optString("info");
        totalCount = jsonObject.optInt("totalcount");
    }

    @Override
    public String toJson() throws JSONException {
        return null;
    }
}
