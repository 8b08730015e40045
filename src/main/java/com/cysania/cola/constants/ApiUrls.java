/*
 * Keeps the server's request names in two forms: bare act names, and full urls built by appending
 * the same names to HOST. baseUrl is the only mutable member. The full urls are constants fixed at
 * compile time, so changing baseUrl never rewrites them; the host swap has to happen where they
 * are used.
 */
package com.cysania.cola.constants;

/**
 * Addresses of the shop server. Acts (bare names) go through api/FileDownloader, which adds them
 * to its own url; full urls go through image/HttpUtils, which swaps their placeholder host for
 * {@link #baseUrl}.
 */
public class ApiUrls {

	/** The server this app talks to; MainActivity replaces it with the config's api_url. */
	public static String baseUrl = System.getProperty("cola.baseUrl", "http://127.0.0.1:18766/");

	/**
	 * The prefix every full url starts with. Each url is HOST plus its act, e.g. configureUrl ends
	 * in act=configure. HOST and the urls are constant expressions, so callers receive the text
	 * inlined and must be rebuilt after a change here.
	 */
	private static final String HOST = "http://a.shop.example/home/m?target=android&act=";

	// acts (api/ApiRequester)
	public static final String homeData = "homeData";
	/**
	 * Each act name is the raw value of the act parameter. The same text follows act= in the
	 * matching full url, so renaming a server act means changing both forms.
	 */
	public static final String configure = "configure";
	public static final String slogin = "slogin";
	public static final String readRedpacket = "readRedpacket";
	public static final String shareRedpackage = "shareRedpackage";
	/**
	 * Some acts exist only as bare names (login, uploadImage, syncLogin), so requests for them
	 * have to take the act path.
	 */
	public static final String login = "login";
	public static final String editMiaoshaShow = "editMiaoshaShow";
	public static final String uploadImage = "uploadImage";
	public static final String syncLogin = "syncLogin";
	public static final String miaoshaShowTips = "miaoshaShowTips";
	public static final String uploadYungouShow = "uploadYungouShow";
	public static final String userYungouShow = "userYungouShow";
	public static final String checkCash = "checkCash";
	public static final String recordYungouShow = "recordYungouShow";
	public static final String recordMiaoshaShow = "recordMiaoshaShow";
	public static final String recordMoneyV3 = "recordMoneyV3";
	public static final String recordYungouWinV3 = "recordYungouWinV3";
	public static final String refreshInfo = "refreshInfo";
	public static final String addBuycar = "addBuycar";
	public static final String deleteBuycar = "deleteBuycar";
	public static final String recordYungouDetail = "recordYungouDetail";
	public static final String yungouBuyRecords = "yungouBuyRecords";
	public static final String miaoshaInfo = "miaoshaInfo";
	/**
	 * wallpaper exists in both forms, as the act here and as wallpaperUrl, which both carry the
	 * same act text.
	 */
	public static final String wallpaper = "wallpaper";

	// full urls (image/HttpUtils)
	public static final String homeDataUrl = HOST + "homeData";
	public static final String configureUrl = HOST + "configure";
	/**
	 * configUrl (act config) and configureUrl (act configure) are different acts, not aliases.
	 */
	public static final String configUrl = HOST + "config";
	public static final String sloginUrl = HOST + "slogin";
	public static final String cateUrl = HOST + "cate";
	public static final String buyCarInfoUrl = HOST + "buycarInfo";
	/**
	 * buyCarInfoUrl and getBuycarInfoUrl also name two separate acts, buycarInfo and
	 * getBuycarInfo.
	 */
	public static final String getBuycarInfoUrl = HOST + "getBuycarInfo";
	public static final String addBuycarUrl = HOST + "addBuycar";
	public static final String readRedpacketUrl = HOST + "readRedpacket";
	/**
	 * getShareRedpackageUrl uses act shareRedpackage, the same text as the bare shareRedpackage
	 * act.
	 */
	public static final String getShareRedpackageUrl = HOST + "shareRedpackage";
	public static final String wallpaperUrl = HOST + "wallpaper";
	/**
	 * Acts from here on (doLike, sendSms, register and others) exist only as full urls, so they go
	 * through the full-url path.
	 */
	public static final String doLikeUrl = HOST + "doLike";
	public static final String checkLikeUrl = HOST + "checkLike";
	public static final String sendSmsUrl = HOST + "sendSms";
	public static final String checkPhoneVerifyUrl = HOST + "checkPhoneVerify";
	public static final String registerUrl = HOST + "register";
	public static final String refreshPhoneVerifyUrl = HOST + "refreshPhoneVerify";
	public static final String findPasswordUrl = HOST + "findPassword";
	public static final String savePasswordUrl = HOST + "savePassword";
	public static final String syncPhoneRegisterUrl = HOST + "syncPhoneRegister";
	public static final String bindExistSyncPhoneUrl = HOST + "bindExistSyncPhone";
	public static final String checkSyncUrl = HOST + "checkSync";
	public static final String syncExistAccountUrl = HOST + "syncExistAccount";
	public static final String editUserinfoUrl = HOST + "editUserinfo";
	public static final String logoutUrl = HOST + "logout";
	public static final String payMiaoshaUrl = HOST + "payMiaosha";
	public static final String doPayOkShopUrl = HOST + "doPayOkShop";
	public static final String rechargeUrl = HOST + "recharge";
	public static final String deleteYungouOrderUrl = HOST + "deleteYungouOrder";
	public static final String recordYungouUrl = HOST + "recordYungou";
	public static final String yungouDetailUrl = HOST + "yungouDetail";
	public static final String yungouWinInfoUrl = HOST + "yungouWinInfo";
	public static final String chatListUrl = HOST + "chatList";
	public static final String chatUrl = HOST + "chat";
	public static final String discoveryMenuUrl = HOST + "discoveryMenu";
	public static final String waveTipsUrl = HOST + "waveTips";
	public static final String joinWaveUrl = HOST + "joinWave";
	public static final String waveLeaveNumUrl = HOST + "waveLeaveNum";
	/**
	 * SEC_LIST and SEC_KIND_LIST follow the same HOST-plus-act rule despite their upper-case
	 * names.
	 */
	public static final String SEC_LIST = HOST + "secList";
	public static final String SEC_KIND_LIST = HOST + "secKindList";
}
