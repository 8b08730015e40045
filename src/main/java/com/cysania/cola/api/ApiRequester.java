/*
 * Builds the JSON body for each backend call and hands it, with an endpoint from ApiUrls, to
 * FileDownloader's get, post or upload, which later deliver the reply to the caller's
 * RequestCallback. Most bodies share two nested objects: a session object holding the current
 * person's uid and sid, and a pagination object holding the page number. Some methods add the
 * session only when Person.isLogin() is true, while others read the current person without any
 * check, so they assume someone is logged in. Each method returns at once and the outcome arrives
 * through the callback.
 */
package com.cysania.cola.api;

import android.text.TextUtils;

import com.cysania.cola.MyApplication;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.response.PurchaseItem;

import java.util.ArrayList;

import org.json.JSONArray;

public class ApiRequester {

    /**
     * Sends the session only for a logged-in person, so the home feed can also be fetched
     * anonymously. Example: page 2 while logged in as uid U with sid S gives
     * {"session":{"uid":U,"sid":S},"pagination":{"page":2}}, and when logged out it gives just
     * {"pagination":{"page":2}}.
     */
    public static <T> void getHomeData(int page, RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        JsonBuilder paginationBuilder = new JsonBuilder();

        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            sessionBuilder.put("uid", person.getUid());
            sessionBuilder.put("sid", person.getSid());
            // getJson hands over the live inner object, so the session is nested as a JSON object,
            // not as a quoted string.
            builder.put("session", sessionBuilder.getJson());
        }
        paginationBuilder.put("page", page);
        builder.put("pagination", paginationBuilder.getJson());

        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.homeData, data, param);
    }

    /**
     * Sends the installed app's version name and code with no session, so it works before any
     * login.
     */
    public static <T> void getConfigure(RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("versionName", DeviceUtils.getAppVersionName());
        builder.put("versionCode", DeviceUtils.getAppVersionCode());
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.configure, data, param);
    }

    /**
     * Sends only the session of the person held by MyApplication; nothing here checks login first.
     */
    public static <T> void slogin(RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.slogin, data, param);
    }

    /**
     * Same guarded session as getHomeData but without pagination; when logged out the body is the
     * empty object {}.
     */
    public static <T> void readRedpacket(RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            sessionBuilder.put("uid", person.getUid());
            sessionBuilder.put("sid", person.getSid());
            builder.put("session", sessionBuilder.getJson());
        }
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.readRedpacket, data, param);
    }

    /**
     * Same body rules as readRedpacket, only the endpoint differs.
     */
    public static <T> void getShareRedpackage(RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        if (Person.isLogin()) {
            Person person = Person.getCurPerson();
            sessionBuilder.put("uid", person.getUid());
            sessionBuilder.put("sid", person.getSid());
            builder.put("session", sessionBuilder.getJson());
        }
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.shareRedpackage, data, param);
    }

    /**
     * Posts the credentials; the two verification values are added only when non-empty, so a plain
     * login sends just name and password.
     */
    public static <T> void login(String name, String password, String randstr, String ticket, RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("name", name);
        builder.put("password", password);
        if (!TextUtils.isEmpty(randstr)) {
            builder.put("verify_token", randstr);
        }
        if (!TextUtils.isEmpty(ticket)) {
            builder.put("phone_verify", ticket);
        }
        String data = builder.toJsonString();
        FileDownloader.post(ApiUrls.login, data, param);
    }

    /**
     * The img value travels as an ordinary string field in the posted JSON; no file is attached on
     * this path.
     */
    public static <T> void editMiaoshaoShow(String id, String img, String content, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        builder.put("id", id);
        builder.put("img", img);
        builder.put("content", content);
        String data = builder.toJsonString();
        FileDownloader.post(ApiUrls.editMiaoshaShow, data, param);
    }

    /**
     * Goes through FileDownloader.upload, so the session JSON is sent in the json part and the
     * file at path img in the img part. The type field is always 2 for this call.
     */
    public static <T> void uploadImage(String img, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        builder.put("type", 2);
        String data = builder.toJsonString();
        FileDownloader.upload(ApiUrls.uploadImage, data, img, param);
    }

    /**
     * No session is sent; the third-party identity sits in a nested sync_info object. With
     * Android's JSONObject, a null nick or avatar removes that key instead of storing null.
     */
    public static <T> void syncLogin(String uid, String type, String token, String nick, String avatar, RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder reqBuilder = new JsonBuilder();
        reqBuilder.put("synclogin_openid", uid);
        reqBuilder.put("synclogin_type", type);
        reqBuilder.put("synclogin_token", token);
        reqBuilder.put("nickname", nick);
        reqBuilder.put("avatar", avatar);
        builder.put("sync_info", reqBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.post(ApiUrls.syncLogin, data, param);
    }

    /**
     * Passes a null body, so FileDownloader.request sends the json parameter as null.
     */
    public static <T> void miaoshaShowTips(RequestCallback<T> param) {
        FileDownloader.get(ApiUrls.miaoshaShowTips, null, param);
    }

    /**
     * Same multipart path as uploadImage, but the body ties the image to an order id instead of a
     * type.
     */
    public static <T> void uploadYungouShow(String orderid, String img, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        builder.put("yungou_order_id", orderid);
        String data = builder.toJsonString();
        FileDownloader.upload(ApiUrls.uploadYungouShow, data, img, param);
    }

    /**
     * Unlike uploadYungouShow, no file is attached; img is posted as a string field next to the
     * text.
     */
    public static <T> void userYungouShow(String orderid, String img, String content, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        builder.put("yungou_order_id", orderid);
        builder.put("content", content);
        builder.put("img", img);
        String data = builder.toJsonString();
        FileDownloader.post(ApiUrls.userYungouShow, data, param);
    }

    /**
     * Posts a body that is only the session object.
     */
    public static <T> void checkCash(RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.post(ApiUrls.checkCash, data, param);
    }

    /**
     * Reads the person from Person.getCurPerson() rather than MyApplication and, unlike
     * getHomeData, does not check Person.isLogin() before reading uid and sid.
     */
    public static <T> void recordYungouShow(int page, RequestCallback<T> param) {
        Person person = Person.getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        JsonBuilder paginationBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        paginationBuilder.put("page", page);
        builder.put("pagination", paginationBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.recordYungouShow, data, param);
    }

    /**
     * The ttt argument becomes the top-level status field. Example: page 1 with ttt "0" gives
     * {"session":{...},"pagination":{"page":1},"status":"0"}.
     */
    public static <T> void recordMiaoshaoShow(int page, String ttt, RequestCallback<T> param) {
        Person person = Person.getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        JsonBuilder paginationBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        paginationBuilder.put("page", page);
        builder.put("pagination", paginationBuilder.getJson());
        builder.put("status", ttt);
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.recordMiaoshaShow, data, param);
    }

    /**
     * Builds the same session-plus-pagination body as recordYungouShow, only inserting pagination
     * first, and sends it with POST rather than GET.
     */
    public static <T> void recordMoneyV3(int page, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        JsonBuilder paginationBuilder = new JsonBuilder();
        paginationBuilder.put("page", page);
        builder.put("pagination", paginationBuilder.getJson());
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.post(ApiUrls.recordMoneyV3, data, param);
    }

    /**
     * Same body as recordMoneyV3, but sent with GET.
     */
    public static <T> void recordYungouWinV3(int page, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        JsonBuilder paginationBuilder = new JsonBuilder();
        paginationBuilder.put("page", page);
        builder.put("pagination", paginationBuilder.getJson());
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.recordYungouWinV3, data, param);
    }

    /**
     * The body is only the session object, sent with GET.
     */
    public static <T> void refreshInfo(RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.refreshInfo, data, param);
    }

    /**
     * The JSONArray goes in through the Object overload, so it is serialised as a JSON array, not
     * as a quoted string.
     */
    public static <T> void addBuycar(JSONArray jlist, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        builder.put("buycar_info", jlist);
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.addBuycar, data, param);
    }

    public static <T> void deleteBuyCar(String buycarId, RequestCallback<T> param) {
        Person person = MyApplication.getInstance().getCurPerson();
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        sessionBuilder.put("uid", person.getUid());
        sessionBuilder.put("sid", person.getSid());
        builder.put("session", sessionBuilder.getJson());
        builder.put("buycar_id", buycarId);
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.deleteBuycar, data, param);
    }

    /**
     * Chooses whose session to send: with an empty or null yungouAppUserId the current person's
     * uid and sid are used; otherwise the given id goes in as uid alone, with no sid. Example:
     * yungouAppUserId "42" gives {"session":{"uid":"42"},"id":id}.
     */
    public static <T> void recordYungouDetail(String id, String yungouAppUserId, RequestCallback<T> param) {
        Person person = null;
        if (null == person) {
            person = MyApplication.getInstance().getCurPerson();
        }
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder sessionBuilder = new JsonBuilder();
        if (TextUtils.isEmpty(yungouAppUserId)) {
            sessionBuilder.put("uid", person.getUid());
            sessionBuilder.put("sid", person.getSid());
        } else {
            sessionBuilder.put("uid", yungouAppUserId);
        }
        builder.put("session", sessionBuilder.getJson());
        builder.put("id", id);
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.recordYungouDetail, data, param);
    }

    /**
     * Sends pagination and ygpid only, with no session, so it does not depend on login.
     */
    public static <T> void getYungouBuyRecords(int page, String ygpid, RequestCallback<T> param) {
        JsonBuilder builder = new JsonBuilder();
        JsonBuilder paginationBuilder = new JsonBuilder();
        paginationBuilder.put("page", page);
        builder.put("pagination", paginationBuilder.getJson());
        builder.put("ygpid", ygpid);
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.yungouBuyRecords, data, param);
    }

    /**
     * Joins each item's ygid with commas into one id string. Example: ygids 7, 9 and 12 give
     * {"id":"7,9,12"}, and an empty list gives {"id":""}. listItems must not be null, since size()
     * is called on it directly.
     */
    public static <T> void getMiaoshaInfo(ArrayList<PurchaseItem> listItems, RequestCallback<T> param) {
        int size = listItems.size();
        JsonBuilder builder = new JsonBuilder();
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            PurchaseItem item = listItems.get(i);
            // The comma goes before every id except the first, so the string never has a leading
            // or trailing separator.
            if (i > 0) {
                idBuilder.append(",");
            }
            idBuilder.append(item.ygid);
        }
        String ids = idBuilder.toString();
        builder.put("id", ids);
        String data = builder.toJsonString();
        FileDownloader.get(ApiUrls.miaoshaInfo, data, param);
    }

    /**
     * Like miaoshaShowTips, sends no body.
     */
    public static <T> void getWallpaper(RequestCallback<T> param) {
        FileDownloader.get(ApiUrls.wallpaper, null, param);
    }

}
