// Stand-in for the app's shop server: the acts the app calls, each answering from the shop's state.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.Shop.Chat;
import shopserver.Shop.Coupon;
import shopserver.Shop.Join;
import shopserver.Shop.Line;
import shopserver.Shop.Log;
import shopserver.Shop.Order;
import shopserver.Shop.Period;
import shopserver.Shop.Post;
import shopserver.Shop.Product;
import shopserver.Shop.User;

class ShopActs {

	static final int SIZE = 10;

	final Shop shop;
	final Map<Integer, Integer> goodsLikes = new HashMap<Integer, Integer>();

	ShopActs(Shop shop) {
		this.shop = shop;
	}

	/** Runs one act into r. */
	void run(Req r) {
		shop.tick();
		String a = r.act;
		if ("homeData".equals(a)) homeData(r);
		else if ("configure".equals(a)) configure(r);
		else if ("config".equals(a)) r.data = update();
		else if ("wallpaper".equals(a)) r.data = shop.data.getJSONObject("wallpaper");
		else if ("cate".equals(a)) r.data = shop.data.getJSONArray("categories");
		else if ("doLike".equals(a)) doLike(r);
		else if ("checkLike".equals(a)) r.data = o("is_like", me(r).likes.contains(r.i("pid")) ? "1" : "0");
		else if ("secKindList".equals(a)) secKindList(r);
		else if ("secList".equals(a)) secList(r);
		else if ("yungouDetail".equals(a)) yungouDetail(r);
		else if ("yungouWinInfo".equals(a)) yungouWinInfo(r);
		else if ("recordYungouDetail".equals(a)) recordYungouDetail(r);
		else if ("login".equals(a)) login(r);
		else if ("slogin".equals(a)) r.data = person(me(r));
		else if ("refreshPhoneVerify".equals(a)) r.data = captcha();
		else if ("sendSms".equals(a)) sendSms(r, false);
		else if ("findPassword".equals(a)) sendSms(r, true);
		else if ("checkPhoneVerify".equals(a)) checkPhoneVerify(r);
		else if ("register".equals(a)) register(r);
		else if ("savePassword".equals(a)) savePassword(r);
		else if ("syncLogin".equals(a)) syncLogin(r);
		else if ("syncPhoneRegister".equals(a)) syncPhoneRegister(r);
		else if ("bindExistSyncPhone".equals(a)) bindExistSyncPhone(r);
		else if ("checkSync".equals(a)) checkSync(r);
		else if ("syncExistAccount".equals(a)) syncExistAccount(r);
		else if ("refreshInfo".equals(a)) r.data = person(me(r));
		else if ("editUserinfo".equals(a)) editUserinfo(r);
		else if ("uploadImage".equals(a)) uploadImage(r);
		else if ("logout".equals(a)) logout(r);
		else if ("addBuycar".equals(a)) addBuycar(r);
		else if ("buycarInfo".equals(a)) buycarInfo(r);
		else if ("deleteBuycar".equals(a)) deleteBuycar(r);
		else if ("miaoshaInfo".equals(a)) miaoshaInfo(r);
		else if ("getBuycarInfo".equals(a)) getBuycarInfo(r);
		else if ("payMiaosha".equals(a)) payMiaosha(r);
		else if ("recharge".equals(a)) recharge(r);
		else if ("doPayOkShop".equals(a)) doPayOkShop(r);
		else if ("deleteYungouOrder".equals(a)) deleteYungouOrder(r);
		else if ("recordYungou".equals(a)) recordYungou(r);
		else if ("recordYungouWinV3".equals(a)) recordYungouWin(r);
		else if ("checkCash".equals(a)) checkCash(r);
		else if ("recordMoneyV3".equals(a)) recordMoney(r);
		else if ("yungouBuyRecords".equals(a)) shareList(r);
		else if ("recordYungouShow".equals(a)) myPosts(r);
		else if ("recordMiaoshaShow".equals(a)) unshared(r);
		else if ("miaoshaShowTips".equals(a)) r.data = shop.tip("show");
		else if ("uploadYungouShow".equals(a)) uploadYungouShow(r);
		else if ("userYungouShow".equals(a)) userYungouShow(r);
		else if ("editMiaoshaShow".equals(a)) editMiaoshaShow(r);
		else if ("shareRedpackage".equals(a)) shareRedpackage(r);
		else if ("readRedpacket".equals(a)) readRedpacket(r);
		else if ("redpacketSeen".equals(a)) redpacketSeen(r);
		else if ("waveTips".equals(a)) r.data = shop.data.getJSONObject("shake").getJSONArray("tips");
		else if ("joinWave".equals(a)) joinWave(r);
		else if ("waveLeaveNum".equals(a)) r.data = o("leave_num", shakesLeft(me(r)));
		else if ("discoveryMenu".equals(a)) discoveryMenu(r);
		else if ("chatList".equals(a)) chatList(r);
		else if ("chat".equals(a)) chat(r);
		else throw new Req.Fail(404, "未知接口：" + a);
	}

	// ---- helpers

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int k = 0; k + 1 < kv.length; k += 2) {
			j.put((String) kv[k], kv[k + 1]);
		}
		return j;
	}

	/** The logged-in user, or errorCode 5. */
	User me(Req r) {
		User u = shop.session(r.obj("session"));
		if (u == null) {
			throw new Req.Fail(5, "登录已过期，请重新登录");
		}
		return u;
	}

	/** The user when the session is good; a stale sid still answers, with errorCode 5. */
	User maybe(Req r) {
		JSONObject s = r.obj("session");
		User u = shop.session(s);
		if (u == null && Req.toInt(s.get("uid")) > 0 && s.getString("sid") != null) {
			r.status.put("succeed", 1);
			r.status.put("errorCode", 5);
			r.status.put("errorDesc", "登录已过期，请重新登录");
		}
		return u;
	}

	<T> List<T> page(Req r, List<T> all) {
		int p = r.page();
		int from = Math.min((p - 1) * SIZE, all.size());
		r.paginate(all.size(), p, SIZE);
		return new ArrayList<T>(all.subList(from, Math.min(from + SIZE, all.size())));
	}

	String photo(Product p) {
		return p.photos.getString(0);
	}

	String page(String name, Object id) {
		return shop.url("page/" + name + "/" + id);
	}

	long restMs(Period d) {
		return "OPENING".equals(d.status) ? Math.max(0, d.etime * 1000 - Shop.now()) : 0;
	}

	// ---- config, home, goods

	void configure(Req r) {
		JSONObject c = shop.data.getJSONObject("config").clone();
		c.put("api_url", shop.base);
		c.put("system_config", update());
		r.data = c;
	}

	JSONObject update() {
		JSONObject u = shop.data.getJSONObject("update").clone();
		u.put("upgrade_url", shop.url("apk/cola.apk"));
		u.put("now_time", Shop.now() / 1000);
		return u;
	}

	void homeData(Req r) {
		User u = maybe(r);
		JSONObject search = r.obj("search");
		String cid = search.getString("cid"), q = search.getString("q");
		String keyword = search.getString("keyword"), child = search.getString("chird_cid");
		List<JSONObject> items = new ArrayList<JSONObject>();
		if (search.isEmpty()) {
			for (Product p : shop.products.values()) {
				Period d = p.current;
				items.add(o("id", d.id, "item_type", "miaosha", "name", p.name, "photos", photo(p),
						"usedcount", d.used, "totalcount", p.allcount));
			}
		}
		for (Object x : shop.data.getJSONArray("goods")) {
			JSONObject g = (JSONObject) x;
			if (cid != null && cid.length() > 0 && !"0".equals(cid) && !("32".equals(cid)
					? Double.parseDouble(g.getString("price")) <= 9.9 : cid.equals(g.getString("cid")))) {
				continue;
			}
			if (child != null && child.length() > 0 && !child.equals(g.getString("chird_cid"))) {
				continue;
			}
			if (keyword != null && !g.getString("title").contains(keyword)) {
				continue;
			}
			if ("a".equals(q) && !g.getBooleanValue("best")) {
				continue;
			}
			JSONObject item = g.clone();
			int id = g.getIntValue("id");
			item.put("item_type", "item");
			item.put("likes", String.valueOf(likes(id)));
			item.put("is_like", u != null && u.likes.contains(id) ? 1 : 0);
			items.add(item);
		}
		if ("d".equals(q)) {
			Collections.sort(items, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Integer.parseInt(b.getString("likes")) - Integer.parseInt(a.getString("likes"));
				}
			});
		}
		JSONObject home = shop.data.getJSONObject("home");
		r.data = o("slider", home.get("slider"), "menu", home.get("menu"), "adver_info", home.get("adver_info"),
				"items", page(r, items));
	}

	int likes(int goodsId) {
		Integer n = goodsLikes.get(goodsId);
		if (n == null) {
			for (Object x : shop.data.getJSONArray("goods")) {
				if (((JSONObject) x).getIntValue("id") == goodsId) {
					n = ((JSONObject) x).getIntValue("likes");
				}
			}
		}
		return n == null ? 0 : n;
	}

	void doLike(Req r) {
		User u = me(r);
		JSONObject info = r.obj("like_info");
		int id = Req.toInt(info.get("pid"));
		if (u.likes.contains(id)) {
			throw new Req.Fail("您已经喜欢过了");
		}
		u.likes.add(id);
		goodsLikes.put(id, likes(id) + 1);
		u.score += 1;
		r.data = o("successDesc", "喜欢成功，积分+1", "likes", String.valueOf(likes(id)), "score", u.score);
	}

	// ---- periods

	void secKindList(Req r) {
		JSONArray out = new JSONArray();
		for (Object x : shop.data.getJSONArray("lottery_kinds")) {
			JSONObject k = ((JSONObject) x).clone();
			JSONArray kids = new JSONArray();
			for (Object y : k.getJSONArray("chird_cate")) {
				JSONObject c = ((JSONObject) y).clone();
				int n = 0;
				for (Product p : shop.products.values()) {
					if (p.cid.equals(c.getString("id"))) {
						n++;
					}
				}
				c.put("count", n);
				kids.add(c);
			}
			k.put("chird_cate", kids);
			out.add(k);
		}
		r.data = out;
	}

	JSONObject secBean(Period d) {
		Product p = d.p;
		Join w = d.winner;
		return o("id", String.valueOf(d.id), "ygpid", String.valueOf(p.ygpid), "nper", d.nper, "name", p.name,
				"photos", photo(p), "usedcount", d.used, "allcount", p.allcount,
				"residuecount", p.allcount - d.used, "buyCount", p.defaultCount, "status", d.status,
				"real_time", restMs(d), "etime2", d.etime, "uid", w == null ? "" : String.valueOf(w.u.uid),
				"win_nickname", w == null ? "" : w.u.nickname, "level_img_a", w == null ? "" : shop.img("icon.png"),
				"join_num", w == null ? 0 : shop.joinCount(d, w.u), "winnumber", w == null ? "" : String.valueOf(d.winnumber));
	}

	void secList(Req r) {
		boolean end = "END".equals(r.s("status"));
		String cid = r.s("cid"), sort = r.s("sort");
		long snapshot = r.page() > 1 && r.l("update_time") > 0 ? r.l("update_time") : Shop.now() / 1000;
		List<Period> list = new ArrayList<Period>();
		for (Period d : shop.periods.values()) {
			boolean done = !"ING".equals(d.status);
			if (done == end && (cid.length() == 0 || cid.equals(d.p.cid)) && (!end || d.etime - shop.drawDelay <= snapshot)) {
				list.add(d);
			}
		}
		if (end) {
			// announcing first, then the latest draws
			Collections.sort(list, new Comparator<Period>() {
				@Override
				public int compare(Period a, Period b) {
					return Long.compare(b.etime, a.etime);
				}
			});
		} else if (sort.startsWith("number")) {
			final int sign = "numberdesc".equals(sort) ? -1 : 1;
			Collections.sort(list, new Comparator<Period>() {
				@Override
				public int compare(Period a, Period b) {
					return sign * ((a.p.allcount - a.used) - (b.p.allcount - b.used));
				}
			});
		} else {
			// hottest (most sold share) first
			Collections.sort(list, new Comparator<Period>() {
				@Override
				public int compare(Period a, Period b) {
					return Double.compare((double) b.used / b.p.allcount, (double) a.used / a.p.allcount);
				}
			});
		}
		JSONArray out = new JSONArray();
		for (Period d : page(r, list)) {
			out.add(secBean(d));
		}
		r.paginated.put("data", snapshot);
		r.data = out;
	}

	Period period(Req r, String key) {
		Period d = shop.periods.get(r.i(key));
		if (d == null) {
			throw new Req.Fail("该期夺宝不存在");
		}
		return d;
	}

	JSONObject joinRecord(Join j) {
		return o("uid", String.valueOf(j.u.uid), "pid", String.valueOf(j.period.id), "win_nickname", j.u.nickname,
				"win_avatar", j.u.avatar, "level_img_a", shop.img("icon.png"), "clientip", j.ip, "rncount", j.count,
				"buytime", j.buyMs / 1000, "millisecond", j.buyMs % 1000, "click_type", 1,
				"current_user_url", page("user", j.u.uid));
	}

	JSONObject winnerInfo(Period d) {
		Join w = d.winner;
		return o("uid", String.valueOf(w.u.uid), "win_nickname", w.u.nickname, "win_avatar", w.u.avatar,
				"level_img_a", shop.img("icon.png"), "join_count", shop.joinCount(d, w.u), "etime", d.etime,
				"roundnumber", String.valueOf(d.winnumber), "winnumber", String.valueOf(d.winnumber),
				"caculate_detail_url", page("calc", d.id));
	}

	void yungouDetail(Req r) {
		JSONObject s = r.obj("session");
		User u = shop.session(s);
		int id = r.i("yungou_id");
		Period d = shop.periods.get(id);
		if ("1".equals(r.s("is_latest"))) {
			Product p = d != null ? d.p : shop.products.get(id);
			d = p == null ? null : p.current;
		}
		if (d == null) {
			throw new Req.Fail("该期夺宝不存在");
		}
		JSONObject pg = r.obj("pagination");
		long stamp = r.page() > 1 && pg.getLongValue("timestamp") > 0 ? pg.getLongValue("timestamp") : Shop.now();
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (int k = d.joins.size() - 1; k >= 0; k--) {
			if (d.joins.get(k).buyMs <= stamp) {
				records.add(joinRecord(d.joins.get(k)));
			}
		}
		List<JSONObject> rows = page(r, records);
		r.paginated.put("timestamp", String.valueOf(stamp));
		if (r.page() > 1) {
			r.data = o("record", rows);
			return;
		}
		Product p = d.p;
		StringBuilder mine = new StringBuilder();
		for (Join j : d.joins) {
			if (u != null && j.u == u) {
				mine.append(mine.length() > 0 ? "," : "").append(j.numbers());
			}
		}
		boolean newer = p.current != d;
		r.data = o("id", String.valueOf(d.id), "ygpid", String.valueOf(p.ygpid), "name", p.name, "desc", p.desc,
				"nper", d.nper, "photos", p.photos.toJSONString(), "url", page("goods", p.ygpid), "status", d.status,
				"allcount", p.allcount, "usedcount", d.used, "residuecount", p.allcount - d.used, "price", "1.00",
				"money", p.money, "defaultPrice", p.defaultCount, "buyCount", p.defaultCount,
				"is_show_shopcar_top", true, "is_login", u != null ? "1" : "0", "yun_list", mine.toString(),
				"record", rows, "winnumber", d.winner == null ? "" : String.valueOf(d.winnumber),
				"roundnumbers", d.winner == null ? "" : String.valueOf(d.winnumber),
				"winner_info", d.winner == null ? "" : winnerInfo(d), "rest_time", restMs(d) / 1000,
				"btime", d.btime, "etime", d.etime, "is_yungouing", newer ? "1" : "0", "yungouing", newer ? String.valueOf(p.current.id) : "",
				"yungouing_nper", newer ? String.valueOf(p.current.nper) : "", "caculate_detail_url", page("calc", d.id),
				"caculate_detail_url2", page("calc", d.id), "record_before_url", page("record_before", p.ygpid));
	}

	void yungouWinInfo(Req r) {
		Period d = period(r, "yungou_id");
		if (d.winner == null) {
			throw new Req.Fail("正在揭晓，请稍候");
		}
		r.data = winnerInfo(d);
	}

	void recordYungouDetail(Req r) {
		JSONObject s = r.obj("session");
		User u = s.getString("sid") != null ? me(r) : shop.users.get(Req.toInt(s.get("uid")));
		Period d = period(r, "id");
		Product p = d.p;
		JSONArray mine = new JSONArray();
		int count = 0;
		for (Join j : d.joins) {
			if (j.u == u) {
				mine.add(o("buytime", j.buyMs / 1000, "rncount", j.count, "numbers", j.numbers()));
				count += j.count;
			}
		}
		JSONObject detail = o("id", d.id, "nper", d.nper, "photos", photo(p), "name", p.name, "status", d.status,
				"allcount", p.allcount, "usedcount", d.used, "residuecount", p.allcount - d.used,
				"rest_time", restMs(d) / 1000, "winner_info", d.winner == null ? "" : winnerInfo(d));
		r.data = o("yungou_datail", detail, "yungou_ing", p.current != d ? o("id", p.current.id, "nper", p.current.nper) : "",
				"yungou_list", mine.toJSONString(), "user_join_count", count);
	}

	// ---- users

	JSONObject person(User u) {
		long win = 0;
		for (Period d : shop.periods.values()) {
			if (d.winner != null && d.winner.u == u) {
				win += Shop.cents(d.p.money);
			}
		}
		boolean failPost = false;
		for (Post p : shop.posts.values()) {
			failPost |= p.u == u && "FAIL".equals(p.status);
		}
		JSONObject packet = shop.data.getJSONObject("new_packet");
		JSONObject share = shop.data.getJSONObject("share");
		JSONObject shake = shop.data.getJSONObject("shake");
		return o("uid", u.uid, "sid", u.sid, "nickname", u.nickname, "email", u.email, "avatar128", u.avatar,
				"mobile", u.phone, "alipay", u.alipay, "score", u.score, "money", Shop.yuan(u.money),
				"red_money", Shop.yuan(u.redMoney), "wmoney", Shop.yuan(u.wmoney), "win_money", Shop.yuan(win),
				"wmoney_url", page("wmoney", u.uid), "score_url", page("score", u.uid), "get_cash_url", page("get_cash", u.uid),
				"coupons_url", page("coupons", u.uid), "recharge_url", page("recharge", u.uid),
				"coupons_count", shop.coupons(u, Long.MAX_VALUE).size(),
				"invite_code", u.inviteCode, "level_img_a", shop.img("icon.png"), "num_cart", shop.cart(u).size(),
				"is_winner", u.winUnseen ? 1 : 0, "is_show_fail_sun", failPost ? 1 : 0, "is_show_find", 0,
				"is_comment", false, "is_show_score", true, "is_suggest", false, "is_show_win", true, "is_lottery", false,
				"is_weired", false, "weired_money", "0.00", "is_read", u.shakePacketRead,
				"new_share_redpackage_config", !u.sharePacketTaken, "share_title", share.getString("title"),
				"share_url", share.getString("url"), "share_pic", shop.img("picture.png"), "share_content", share.getString("content"),
				"redpacket_info", o("title", shake.getString("packet_title"), "content", shake.getString("packet_content"),
						"img", shop.img("picture.png"), "url", page("redpacket", u.uid), "is_read", u.shakePacketRead),
				"redpacket", o("status", !u.newPacketSeen, "money", packet.getString("money"), "title", packet.getString("title"),
						"content", packet.getString("content"), "type", "现金红包",
						"callback_url", shop.url("home/m?target=android&act=redpacketSeen&uid=" + u.uid)));
	}

	JSONObject captcha() {
		String token = shop.makeCaptcha();
		return o("verify_token", token, "img", ShopServer.codePng(shop.lastCaptcha));
	}

	/** Asks for a picture code (errorCode 1200, or 1210 when the one given was wrong). */
	void needCaptcha(Req r, boolean given) {
		JSONObject c = captcha();
		r.status.put("img", c.getString("img"));
		r.status.put("verify_token", c.getString("verify_token"));
		throw new Req.Fail(given ? 1210 : 1200, given ? "图片验证码错误" : "请输入图片验证码");
	}

	/** A picture code is needed after three tries; true when one was given and is right. */
	boolean captchaOk(Req r, int tries) {
		String token = r.s("verify_token");
		if (token.length() > 0) {
			if (shop.checkCaptcha(token, r.s("phone_verify"))) {
				return true;
			}
			needCaptcha(r, true);
		}
		if (tries >= 3) {
			needCaptcha(r, false);
		}
		return false;
	}

	void login(Req r) {
		String name = r.s("name");
		Integer fails = shop.loginFails.get(name);
		captchaOk(r, fails == null ? 0 : fails);
		User u = shop.byPhone(name);
		if (u == null || !u.password.equals(r.s("password"))) {
			shop.loginFails.put(name, fails == null ? 1 : fails + 1);
			throw new Req.Fail("账号或密码错误");
		}
		shop.loginFails.remove(name);
		shop.newSid(u);
		r.data = person(u);
	}

	static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** Sends a code by SMS (kept for lastSmsCode): for registering, or for a password reset. */
	void sendSms(Req r, boolean reset) {
		String phone = reset ? r.s("email") : r.s("phone");
		if (!isPhone(phone)) {
			throw new Req.Fail("请输入正确的手机号");
		}
		User u = shop.byPhone(phone);
		if (reset && u == null) {
			throw new Req.Fail("该手机号未注册");
		}
		if (!reset && u != null) {
			throw new Req.Fail("该手机号已注册，请直接登录");
		}
		Integer sent = shop.smsSends.get(phone);
		if (captchaOk(r, sent == null ? 0 : sent)) {
			shop.smsSends.put(phone, 0);
		}
		shop.makeSms(phone);
		r.data = o("tips", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
	}

	void checkPhoneVerify(Req r) {
		String phone = r.s("phone");
		if (!shop.checkSms(phone, r.s("verify"))) {
			throw new Req.Fail("验证码错误");
		}
		shop.verifiedPhones.add(phone);
		r.data = "";
	}

	/** A new user of a phone whose code was checked (or is given here). */
	User newUser(Req r, String phone, String password) {
		if (!isPhone(phone)) {
			throw new Req.Fail("请输入正确的手机号");
		}
		if (shop.byPhone(phone) != null) {
			throw new Req.Fail("该手机号已注册，请直接登录");
		}
		String code = r.s("verify");
		if (code.length() > 0 ? !shop.checkSms(phone, code) : !shop.verifiedPhones.contains(phone)) {
			throw new Req.Fail("验证码错误");
		}
		if (password.length() < 6) {
			throw new Req.Fail("密码不能少于6位");
		}
		shop.smsCodes.remove(phone);
		shop.verifiedPhones.remove(phone);
		User u = shop.addUser(phone, password, null);
		long packet = Shop.cents(shop.data.getJSONObject("new_packet").getString("money"));
		u.redMoney += packet;
		shop.log(u, "新人红包", packet);
		shop.newSid(u);
		return u;
	}

	void register(Req r) {
		r.data = person(newUser(r, r.s("email"), r.s("password")));
	}

	void savePassword(Req r) {
		String phone = r.s("phone");
		User u = shop.byPhone(phone);
		if (u == null || !shop.checkSms(phone, r.s("verify"))) {
			throw new Req.Fail("验证码错误");
		}
		if (r.s("password").length() < 6) {
			throw new Req.Fail("密码不能少于6位");
		}
		shop.smsCodes.remove(phone);
		u.password = r.s("password");
		u.sid = null;
		r.data = "";
	}

	void syncLogin(Req r) {
		JSONObject info = r.obj("sync_info");
		String type = info.getString("synclogin_type"), openid = info.getString("synclogin_openid");
		if (type == null || openid == null || openid.length() == 0) {
			throw new Req.Fail("授权失败");
		}
		User u = shop.bySync(type, openid);
		if (u == null) {
			throw new Req.Fail(606, "请绑定手机号");
		}
		shop.newSid(u);
		r.data = person(u);
	}

	void syncPhoneRegister(Req r) {
		JSONObject info = r.obj("sync_info");
		User u = newUser(r, r.s("phone"), r.s("password"));
		u.sync.put(info.getString("sync_type").toLowerCase(), info.getString("sync_openid"));
		if (info.getString("nickname") != null && info.getString("nickname").length() > 0) {
			u.nickname = info.getString("nickname");
		}
		r.data = person(u);
	}

	void bindExistSyncPhone(Req r) {
		JSONObject info = r.obj("sync_info");
		User u = shop.byPhone(r.s("phone"));
		if (u == null || !u.password.equals(r.s("password"))) {
			throw new Req.Fail("账号或密码错误");
		}
		u.sync.put(info.getString("sync_type").toLowerCase(), info.getString("sync_openid"));
		shop.newSid(u);
		r.data = person(u);
	}

	void checkSync(Req r) {
		User u = me(r);
		r.data = o("qq_sync", u.sync.containsKey("qq") ? "1" : "0", "sina_sync", u.sync.containsKey("sina") ? "1" : "0",
				"wechat_sync", u.sync.containsKey("wechat") ? "1" : "0");
	}

	void syncExistAccount(Req r) {
		User u = me(r);
		JSONObject info = r.obj("sync_info");
		String type = info.getString("synclogin_type"), openid = info.getString("synclogin_openid");
		User other = shop.bySync(type, openid);
		if (other != null && other != u) {
			throw new Req.Fail("该账号已绑定其他用户");
		}
		u.sync.put(type.toLowerCase(), openid);
		r.data = "";
	}

	void editUserinfo(Req r) {
		User u = me(r);
		String type = r.s("type"), value = r.s("data");
		if ("nickname".equals(type)) {
			if (value.length() < 2 || value.length() > 12) {
				throw new Req.Fail("昵称长度为2到12个字");
			}
			u.nickname = value;
		} else if ("email".equals(type)) {
			if (!value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new Req.Fail("请输入正确的邮箱");
			}
			u.email = value;
		} else if ("alipay".equals(type)) {
			if (value.length() == 0) {
				throw new Req.Fail("请输入支付宝账号");
			}
			u.alipay = value;
		} else {
			throw new Req.Fail("不支持修改该信息");
		}
		r.data = person(u);
	}

	/** Stores an uploaded photo; the reason codes 412/413/430 refuse it. */
	String store(Req r) {
		byte[] f = r.file;
		if (f == null || f.length == 0) {
			throw new Req.Fail(412, "图片上传失败，请重试");
		}
		if (f.length > 5 * 1024 * 1024) {
			throw new Req.Fail(413, "图片不能超过5M");
		}
		boolean jpeg = f.length > 2 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8;
		boolean png = f.length > 4 && f[0] == (byte) 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
		if (!jpeg && !png) {
			throw new Req.Fail(430, "图片格式不正确");
		}
		String name = "u" + shop.nextId++ + (png ? ".png" : ".jpg");
		shop.uploads.put(name, f);
		return shop.url("upload/" + name);
	}

	void uploadImage(Req r) {
		User u = me(r);
		u.avatar = store(r);
		r.data = o("url", u.avatar);
	}

	void logout(Req r) {
		User u = shop.session(r.obj("session"));
		if (u != null) {
			u.sid = null;
		}
		r.data = "";
	}

	// ---- cart

	JSONObject cartItem(Period d, String buycarId, int count) {
		Product p = d.p;
		return o("id", String.valueOf(d.id), "buycar_id", buycarId, "ygpid", String.valueOf(p.ygpid), "name", p.name,
				"money", "1.00", "photos", photo(p), "nper", d.nper, "usedcount", d.used,
				"residuecount", p.allcount - d.used, "totalcount", p.allcount, "rncount", count, "info",
				"第" + d.nper + "期 总需" + p.allcount + "人次");
	}

	void addBuycar(Req r) {
		User u = me(r);
		for (Object x : r.arr("buycar_info")) {
			JSONObject it = Req.toObj(x);
			shop.setCart(u, Req.toInt(it.get("id")), Req.toInt(it.get("count")));
		}
		r.data = o("buycarinfo_count", shop.cart(u).size());
	}

	JSONObject cartOf(List<JSONObject> items) {
		return o("list", items, "unit", "元", "multiple", 1);
	}

	void buycarInfo(Req r) {
		User u = me(r);
		shop.refreshCart(u);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Line l : shop.cart(u)) {
			items.add(cartItem(l.period, String.valueOf(l.id), l.count));
		}
		r.data = cartOf(items);
	}

	void deleteBuycar(Req r) {
		User u = me(r);
		for (String id : r.s("buycar_id").split(",")) {
			for (Line l : shop.cart(u)) {
				if (String.valueOf(l.id).equals(id.trim())) {
					shop.lines.remove(l);
				}
			}
		}
		r.data = o("buycarinfo_count", shop.cart(u).size());
	}

	void miaoshaInfo(Req r) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (String id : r.s("id").split(",")) {
			Product p = shop.products.get(Req.toInt(id));
			if (p != null) {
				items.add(cartItem(p.current, "", p.defaultCount));
			}
		}
		r.data = cartOf(items);
	}

	void getBuycarInfo(Req r) {
		User u = me(r);
		shop.refreshCart(u);
		JSONArray items = new JSONArray();
		long total = 0;
		for (String id : r.s("buycar_id").split(",")) {
			for (Line l : shop.cart(u)) {
				if (String.valueOf(l.id).equals(id.trim())) {
					items.add(cartItem(l.period, String.valueOf(l.id), l.count));
					total += l.count * 100L;
				}
			}
		}
		if (items.isEmpty()) {
			throw new Req.Fail("购物车是空的");
		}
		r.data = items;
		// the best coupon that applies to the total; the choose page lists every one that does
		List<Coupon> usable = shop.coupons(u, total);
		Coupon best = usable.isEmpty() ? null : usable.get(0);
		r.ext("coupons_id", best == null ? "" : String.valueOf(best.id));
		r.ext("coupons_money", best == null ? "" : best.content());
		r.ext("coupons_price", best == null ? 0 : best.money / 100);
		r.ext("is_show_coupons", best == null ? "0" : "1");
		r.ext("choose_coupons_url", page("choose_coupons", u.uid + "/" + total / 100));
		r.ext("tips", shop.tip("pay"));
	}

	// ---- payment

	void payMiaosha(Req r) {
		User u = me(r);
		String other = r.s("pay_other");
		Order o = shop.order(u, r.arr("miaosha"), r.s("pay_type"), other, r.i("coupons_id"), r.ip);
		if ("paid".equals(o.state)) {
			r.data = o("success_url", page("pay_success", o.id), "share_success_url", page("pay_share", o.id));
			return;
		}
		r.data = pending(o, other, r.ip);
	}

	/** A recharge of whole yuan by an outside method: it stays unpaid, like every outside payment here. */
	void recharge(Req r) {
		User u = me(r);
		int money = r.i("money");
		if (money <= 0) {
			throw new Req.Fail("请输入充值金额");
		}
		if (r.s("pay_other").length() == 0) {
			throw new Req.Fail("请选择支付方式");
		}
		Order o = new Order();
		o.id = shop.nextId++;
		o.number = "R" + o.id;
		o.u = u;
		o.type = "recharge";
		o.other = r.s("pay_other");
		o.total = money * 100L;
		shop.orders.put(o.id, o);
		r.data = pending(o, o.other, r.ip);
	}

	/**
	 * No gateway exists here: the order stays unpaid, and every way to pay it ends on a page
	 * saying so. One object carries the keys of every outside method's order.
	 */
	JSONObject pending(Order o, String other, String ip) {
		String pay = page("pay", o.id), amount = Shop.yuan(o.total);
		String what = "recharge".equals(o.type) ? "余额充值" : "夺宝订单";
		return o("recharge_id", String.valueOf(o.id), "ordernumber", o.number, "ygor_id", String.valueOf(o.id),
				"share_success_url", page("pay_share", o.id), "alipay_pay_way", "1", "wechat_pay_way", "1", "pay_url", pay,
				"partner", "", "seller", "", "productName", what + o.number, "productDes", what, "money", amount,
				"notifyurl", pay, "rsa_private_key", "", "appid", "", "mch_id", "", "prepay_id", "", "package_value", "",
				"timestamp", String.valueOf(Shop.now() / 1000), "pay_key", "", "transdata", "",
				"payUrlHTML", "<html><body><p>暂无可用的支付通道，订单" + o.number + "未支付。</p></body></html>",
				"token_id", "", "pay_type", other, "agent_id", "", "allmoney", amount, "user_ip", ip,
				"goods_name", what, "remark", "", "goods_note", "", "return_url", pay);
	}

	Order order(Req r, User u, String key) {
		Order o = shop.orders.get(r.i(key));
		if (o == null || o.u != u) {
			throw new Req.Fail("订单不存在");
		}
		return o;
	}

	void doPayOkShop(Req r) {
		Order o = order(r, me(r), "recharge_id");
		if (!"paid".equals(o.state)) {
			throw new Req.Fail("订单未支付");
		}
		r.data = o("success_url", page("pay_success", o.id), "share_success_url", page("pay_share", o.id));
	}

	void deleteYungouOrder(Req r) {
		Order o = order(r, me(r), "yungou_order_id");
		if ("paid".equals(o.state)) {
			throw new Req.Fail("订单已支付，不能取消");
		}
		o.state = "cancel";
		r.data = "";
	}

	// ---- records

	void recordYungou(Req r) {
		User u = me(r);
		String status = r.s("status");
		List<Period> mine = new ArrayList<Period>();
		for (Period d : shop.periods.values()) {
			boolean ing = "ING".equals(d.status);
			if (shop.joinCount(d, u) > 0 && ("ING".equals(status) ? ing : !"END".equals(status) || !ing)) {
				mine.add(0, d);
			}
		}
		JSONArray out = new JSONArray();
		for (Period d : page(r, mine)) {
			JSONObject b = secBean(d);
			b.put("join_count", shop.joinCount(d, u));
			out.add(b);
		}
		r.data = out;
		r.ext("tips", shop.tip("no_record")); // the app shows tips on an empty list, no_record_tips above a list
		r.ext("no_record_tips", shop.tip("record"));
	}

	List<Period> wins(User u) {
		List<Period> out = new ArrayList<Period>();
		for (Period d : shop.periods.values()) {
			if (d.winner != null && d.winner.u == u) {
				out.add(0, d);
			}
		}
		return out;
	}

	void recordYungouWin(Req r) {
		User u = me(r);
		u.winUnseen = false;
		JSONArray out = new JSONArray();
		for (Period d : page(r, wins(u))) {
			Post post = shop.posts.get(d.id);
			out.add(o("ygid", String.valueOf(d.id), "uid", String.valueOf(u.uid), "ygor_id", String.valueOf(d.winner.id),
					"name", d.p.name, "photos", photo(d.p), "winnumber", String.valueOf(d.winnumber), "etime", d.etime,
					"nper", String.valueOf(d.nper), "join_count", String.valueOf(shop.joinCount(d, u)), "type", d.p.prizeType,
					"status", shop.prizeStatus(d), "address_url", page("address", d.id) + "/", "card_url", page("card", d.id) + "/",
					"sun_url", page("post", d.id), "is_show_error_msg", post != null && "FAIL".equals(post.status) ? post.err : "",
					"money_info", "价值：<font color=\"#e74c3c\">" + d.p.money + "</font>元"));
		}
		r.data = out;
		r.ext("tips", shop.tip("no_win"));
		r.ext("no_record_tips", shop.tip("win"));
	}

	void checkCash(Req r) {
		User u = me(r);
		r.data = o("red_money", Shop.yuan(u.redMoney), "money", Shop.yuan(u.money));
	}

	void recordMoney(Req r) {
		User u = me(r);
		List<Log> mine = new ArrayList<Log>();
		for (Log l : shop.logs) {
			if (l.u == u) {
				mine.add(l);
			}
		}
		JSONArray out = new JSONArray();
		for (Log l : page(r, mine)) {
			out.add(o("info", l.info, "money", l.money, "time", l.time, "color", l.color));
		}
		r.data = out;
		String latest = mine.isEmpty() ? "" : "最近一笔：" + mine.get(0).info + " " + mine.get(0).money + "元";
		r.ext("info", latest);
		r.ext("latest", latest);
	}

	// ---- share posts

	JSONObject post(Post p) {
		return o("id", String.valueOf(p.id), "pid", String.valueOf(p.id), "nickname", p.u.nickname, "avatar128", p.u.avatar,
				"level_img_a", shop.img("icon.png"), "title", "(第" + p.period.nper + "期)" + p.period.p.name,
				"create_time", p.time, "content", p.content, "img", JSON.toJSONString(p.imgs), "status", p.status,
				"err_info", p.err, "url", page("post", p.id));
	}

	void shareList(Req r) {
		String ygpid = r.s("ygpid");
		List<Post> list = new ArrayList<Post>();
		for (Post p : shop.posts.values()) {
			if ("PASS".equals(p.status) && (ygpid.length() == 0 || ygpid.equals(String.valueOf(p.period.p.ygpid)))) {
				list.add(0, p);
			}
		}
		JSONArray out = new JSONArray();
		for (Post p : page(r, list)) {
			out.add(post(p));
		}
		r.data = out;
	}

	void myPosts(Req r) {
		User u = me(r);
		List<Post> list = new ArrayList<Post>();
		for (Post p : shop.posts.values()) {
			if (p.u == u) {
				list.add(0, p);
			}
		}
		JSONArray out = new JSONArray();
		for (Post p : page(r, list)) {
			out.add(post(p));
		}
		r.data = out;
		r.ext("tips", shop.tip("no_show"));
		r.ext("no_record_tips", shop.tip("my_show"));
	}

	/** Wins not shared yet (or whose post failed review). */
	void unshared(Req r) {
		User u = me(r);
		List<Period> list = new ArrayList<Period>();
		for (Period d : wins(u)) {
			Post p = shop.posts.get(d.id);
			if (p == null || "FAIL".equals(p.status)) {
				list.add(d);
			}
		}
		JSONArray out = new JSONArray();
		for (Period d : page(r, list)) {
			out.add(o("id", String.valueOf(d.id), "photos", photo(d.p), "nper", d.nper, "name", d.p.name,
					"allcount", d.p.allcount, "join_count", String.valueOf(shop.joinCount(d, u)),
					"winnumber", String.valueOf(d.winnumber), "etime", d.etime));
		}
		r.data = out;
		r.ext("tips", shop.tip("no_unshared"));
		r.ext("no_record_tips", shop.tip("unshared"));
	}

	void uploadYungouShow(Req r) {
		User u = me(r);
		Period d = period(r, "yungou_order_id");
		if (d.winner == null || d.winner.u != u) {
			throw new Req.Fail("只能为自己的中奖记录晒单");
		}
		r.data = o("path", store(r));
	}

	List<String> imgs(Req r) {
		List<String> out = new ArrayList<String>();
		for (String s : r.s("img").replace("[", "").replace("]", "").replace("\"", "").split(",")) {
			if (s.trim().length() > 0) {
				out.add(s.trim());
			}
		}
		return out;
	}

	void userYungouShow(Req r) {
		User u = me(r);
		Period d = period(r, "yungou_order_id");
		if (d.winner == null || d.winner.u != u) {
			throw new Req.Fail("只能为自己的中奖记录晒单");
		}
		if (shop.posts.containsKey(d.id)) {
			throw new Req.Fail("该奖品已经晒过单了");
		}
		Post p = new Post();
		p.id = d.id;
		p.period = d;
		p.u = u;
		p.content = r.s("content");
		p.imgs = imgs(r);
		p.time = Shop.now() / 1000;
		shop.review(p);
		shop.posts.put(p.id, p);
		r.data = o("id", p.id, "url", page("post", p.id));
	}

	void editMiaoshaShow(Req r) {
		User u = me(r);
		Post p = shop.posts.get(r.i("id"));
		if (p == null || p.u != u) {
			throw new Req.Fail("晒单不存在");
		}
		if ("PASS".equals(p.status)) {
			throw new Req.Fail("晒单已通过审核，不能修改");
		}
		p.content = r.s("content");
		p.imgs = imgs(r);
		p.time = Shop.now() / 1000;
		shop.review(p);
		r.data = o("id", p.id, "url", page("post", p.id));
	}

	// ---- red packets and shake

	void shareRedpackage(Req r) {
		User u = me(r);
		if (u.sharePacketTaken) {
			throw new Req.Fail("您已经领取过分享红包了");
		}
		JSONObject packet = shop.data.getJSONObject("share_packet");
		long money = Shop.cents(packet.getString("money"));
		u.sharePacketTaken = true;
		u.redMoney += money;
		shop.log(u, "分享红包", money);
		r.data = o("title", packet.getString("title"), "content", packet.getString("content"),
				"money", packet.getString("money"), "unit", "元");
	}

	/** The shake red packet has been shared: only the uid is sent by one caller. */
	void readRedpacket(Req r) {
		User u = shop.users.get(Req.toInt(r.obj("session").get("uid")));
		if (u == null) {
			throw new Req.Fail(5, "请先登录");
		}
		u.shakePacketRead = true;
		r.data = "";
	}

	void redpacketSeen(Req r) {
		User u = shop.users.get(Req.toInt(r.params.get("uid")));
		if (u != null) {
			u.newPacketSeen = true;
		}
		r.data = "";
	}

	int shakesLeft(User u) {
		long day = Shop.now() / 86400000L;
		if (u.shakeDay != day) {
			u.shakeDay = day;
			u.shakes = 0;
		}
		return Math.max(0, shop.data.getJSONObject("shake").getIntValue("per_day") - u.shakes);
	}

	/** Odd shakes of a day give a red packet, even ones a period to join, chosen from the catalogue by the count. */
	void joinWave(Req r) {
		User u = me(r);
		if (shakesLeft(u) <= 0) {
			Req.Fail none = new Req.Fail("今天的摇一摇次数已用完，明天再来吧");
			none.data = o("is_redpacket", "0", "leave_num", 0);
			throw none;
		}
		u.shakes++;
		JSONObject shake = shop.data.getJSONObject("shake");
		if (u.shakes % 2 == 1) {
			JSONArray amounts = shake.getJSONArray("packets");
			String money = amounts.getString((u.uid + u.shakes) % amounts.size());
			u.redMoney += Shop.cents(money);
			u.shakePacketRead = false;
			shop.log(u, "摇一摇红包", Shop.cents(money));
			r.data = o("is_redpacket", "1", "money", money, "is_read", "0", "leave_money", Shop.yuan(u.redMoney),
					"data", o("packet_title", shake.getString("packet_title"), "packet_sub_title", shake.getString("packet_sub_title"),
							"packet_money", money, "content", shake.getString("packet_content"), "img", shop.img("picture.png"),
							"title", shake.getString("packet_title"), "url", page("redpacket", u.uid)));
		} else {
			List<Product> all = new ArrayList<Product>(shop.products.values());
			Product p = all.get((u.uid + u.shakes) % all.size());
			r.data = o("is_redpacket", "0", "money", "0", "is_read", u.shakePacketRead ? "1" : "0",
					"data", o("title", p.name, "price", p.money, "item_url", page("goods", p.ygpid), "img", photo(p),
							"id", String.valueOf(p.current.id), "type", "1"));
		}
	}

	// ---- discovery and chat

	void discoveryMenu(Req r) {
		User u = maybe(r);
		JSONArray out = new JSONArray();
		for (Object x : shop.data.getJSONArray("discovery")) {
			JSONObject e = ((JSONObject) x).clone();
			if ("2".equals(e.getString("type")) && u != null && u.sharePacketTaken) {
				continue;
			}
			e.put("is_winner", e.getBooleanValue("win_dot") && u != null && u.winUnseen);
			e.remove("win_dot");
			out.add(e);
		}
		r.data = out;
	}

	String chatKey(Req r) {
		User u = shop.session(r.obj("session"));
		return u != null ? "u" + u.uid : "i" + r.s("imei");
	}

	void chatList(Req r) {
		String key = chatKey(r);
		List<Chat> mine = new ArrayList<Chat>();
		for (Chat c : shop.chats) {
			if (c.key.equals(key)) {
				mine.add(0, c);
			}
		}
		List<Chat> rows = page(r, mine);
		Collections.reverse(rows);
		JSONArray out = new JSONArray();
		for (Chat c : rows) {
			out.add(o("type", c.type, "content", c.content, "avatar", "user".equals(c.type)
					? avatarOf(key) : shop.img("icon.png")));
		}
		r.data = out;
	}

	String avatarOf(String key) {
		User u = key.startsWith("u") ? shop.users.get(Integer.parseInt(key.substring(1))) : null;
		return u != null ? u.avatar : shop.img("icon.png");
	}

	/** Keeps the message and answers it from the help topics whose keyword it holds. */
	void chat(Req r) {
		String text = r.s("message");
		if (text.length() == 0) {
			throw new Req.Fail("请输入内容");
		}
		String key = chatKey(r);
		addChat(key, "user", text);
		JSONObject faq = shop.data.getJSONObject("chat_faq");
		String answer = null;
		for (String k : faq.keySet()) {
			if (answer == null && text.contains(k)) {
				answer = faq.getString(k);
			}
		}
		addChat(key, "service", answer != null ? answer : shop.tip("chat"));
		r.data = "";
	}

	void addChat(String key, String type, String content) {
		Chat c = new Chat();
		c.key = key;
		c.type = type;
		c.content = content;
		c.time = Shop.now();
		shop.chats.add(c);
	}
}
