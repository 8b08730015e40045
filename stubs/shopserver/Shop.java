// Stand-in for the app's shop server: its state (users, catalogue, periods and draws, carts,
// orders, coupons, balances, wins, posts, chats) and the rules that change it.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Shop {

	static final long FIRST_NUMBER = 10000001L;

	static class User {
		int uid;
		String phone, email = "", password, nickname, avatar, alipay = "", sid, inviteCode;
		long redMoney, money, wmoney, score; // money in cents, score in points
		Map<String, String> sync = new HashMap<String, String>(); // platform -> openid
		Set<Integer> likes = new HashSet<Integer>();
		boolean newPacketSeen, sharePacketTaken, shakePacketRead = true, winUnseen;
		long shakeDay;
		int shakes;
		String lastShakeMoney = "0.00";
	}

	static class Product {
		int ygpid, allcount, defaultCount, prizeType;
		String name, desc, cid, money;
		JSONArray photos;
		Period current;
	}

	static class Period {
		int id, nper, used;
		Product p;
		String status = "ING";
		long btime, etime; // seconds; etime = draw time once full
		List<Join> joins = new ArrayList<Join>();
		Join winner;
		long winnumber, sum;
		String prize = "nofill"; // nofill until the winner claims it, then finish_noshow
	}

	static class Join {
		int id;
		User u;
		Period period;
		int count;
		long first, buyMs;
		String ip;

		String numbers() {
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < count; k++) {
				sb.append(k > 0 ? "," : "").append(first + k);
			}
			return sb.toString();
		}
	}

	static class Line {
		int id, count;
		User u;
		Period period;
	}

	static class Order {
		int id;
		String number, type, other, state = "unpaid";
		User u;
		long total;
		Coupon coupon;
		List<int[]> lines = new ArrayList<int[]>(); // period id, count
		List<Integer> cartIds = new ArrayList<Integer>();
		List<Join> joins = new ArrayList<Join>();
	}

	static class Coupon {
		int id;
		User u;
		long money, least; // cents: its value, and the least order total it applies to
		boolean used;

		String content() {
			return "满" + least / 100 + "减" + money / 100;
		}
	}

	static class Log {
		User u;
		String info, money, color;
		long time;
	}

	static class Post {
		int id; // = period id
		Period period;
		User u;
		String content, status, err = "";
		List<String> imgs = new ArrayList<String>();
		long time;
	}

	static class Chat {
		String key, type, content;
		long time;
	}

	final String base;
	final JSONObject data;
	final Random random = new Random();
	int drawDelay;
	int nextId = 1000;

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
	final Map<Integer, Period> periods = new LinkedHashMap<Integer, Period>();
	final List<Line> lines = new ArrayList<Line>();
	final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	final List<Log> logs = new ArrayList<Log>();
	final List<Coupon> coupons = new ArrayList<Coupon>();
	final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	final List<Chat> chats = new ArrayList<Chat>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, Integer> smsSends = new HashMap<String, Integer>();
	final Map<String, String> captchas = new HashMap<String, String>(); // token -> answer
	String lastCaptcha;
	final Map<String, Integer> loginFails = new HashMap<String, Integer>();
	final Set<String> verifiedPhones = new HashSet<String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	Shop(String base, JSONObject data) {
		this.base = base;
		this.data = data;
		drawDelay = data.getIntValue("draw_seconds");
		for (Object o : data.getJSONArray("products")) {
			JSONObject j = (JSONObject) o;
			Product p = new Product();
			p.ygpid = j.getIntValue("ygpid");
			p.name = j.getString("name");
			p.desc = j.getString("desc");
			p.cid = j.getString("cid");
			p.money = j.getString("money");
			p.allcount = j.getIntValue("allcount");
			p.defaultCount = Math.max(1, j.getIntValue("default_count"));
			p.prizeType = j.getIntValue("prize_type");
			p.photos = j.getJSONArray("photos");
			products.put(p.ygpid, p);
			openPeriod(p, 1);
		}
		for (Object o : data.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			User u = addUser(j.getString("phone"), j.getString("password"), j.getString("nickname"));
			u.redMoney = cents(j.getString("red_money"));
			u.wmoney = cents(j.getString("wmoney"));
			u.score = j.getLongValue("score");
			u.newPacketSeen = true;
			for (Object c : j.getJSONArray("coupons")) {
				Coupon k = new Coupon();
				k.id = coupons.size() + 1;
				k.u = u;
				k.money = cents(((JSONObject) c).getString("money"));
				k.least = cents(((JSONObject) c).getString("least"));
				coupons.add(k);
			}
		}
	}

	// ---- helpers

	static long now() {
		return System.currentTimeMillis();
	}

	static long cents(String yuan) {
		if (yuan == null || yuan.length() == 0) {
			return 0;
		}
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	static String yuan(long cents) {
		return String.format("%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
	}

	String url(String path) {
		return base + path;
	}

	String img(String file) {
		return base + "img/" + file;
	}

	String tip(String key) {
		String t = data.getJSONObject("tips").getString(key);
		return t == null ? "" : t;
	}

	// ---- users and sessions

	User addUser(String phone, String password, String nickname) {
		User u = new User();
		u.uid = users.size() + 1;
		u.phone = phone;
		u.password = password;
		u.nickname = nickname != null ? nickname : "用户" + phone.substring(Math.max(0, phone.length() - 4));
		u.avatar = img("icon.png");
		u.inviteCode = String.valueOf(800000 + u.uid);
		users.put(u.uid, u);
		return u;
	}

	User byPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.phone) || (u.email.length() > 0 && phone.equals(u.email))) {
				return u;
			}
		}
		return null;
	}

	User bySync(String type, String openid) {
		for (User u : users.values()) {
			if (openid.length() > 0 && openid.equals(u.sync.get(type.toLowerCase()))) {
				return u;
			}
		}
		return null;
	}

	String newSid(User u) {
		u.sid = UUID.randomUUID().toString().replace("-", "");
		return u.sid;
	}

	/** The user of a session {uid, sid}, or null when it names none. */
	User session(JSONObject s) {
		User u = users.get(Req.toInt(s.get("uid")));
		String sid = s.getString("sid");
		if (u == null || u.sid == null || !u.sid.equals(sid)) {
			return null;
		}
		return u;
	}

	String makeSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		Integer n = smsSends.get(phone);
		smsSends.put(phone, n == null ? 1 : n + 1);
		return code;
	}

	boolean checkSms(String phone, String code) {
		String c = smsCodes.get(phone);
		return c != null && c.equals(code);
	}

	/** A new picture code: its token; the answer is kept for the check. */
	String makeCaptcha() {
		String token = UUID.randomUUID().toString().replace("-", "");
		lastCaptcha = String.format("%04d", random.nextInt(10000));
		captchas.put(token, lastCaptcha);
		return token;
	}

	/** Checks and uses up a picture code. */
	boolean checkCaptcha(String token, String answer) {
		String a = captchas.remove(token);
		return a != null && a.equals(answer);
	}

	void log(User u, String info, long cents) {
		Log l = new Log();
		l.u = u;
		l.info = info;
		l.money = (cents >= 0 ? "+" : "") + yuan(cents);
		l.color = cents >= 0 ? "#27ae60" : "#e74c3c";
		l.time = now() / 1000;
		logs.add(0, l);
	}

	// ---- periods, participations and draws

	Period openPeriod(Product p, int nper) {
		Period d = new Period();
		d.id = nextId++;
		d.p = p;
		d.nper = nper;
		d.btime = now() / 1000;
		periods.put(d.id, d);
		p.current = d;
		return d;
	}

	/** The period a purchase of this period id goes to: itself while selling, else its product's current one. */
	Period selling(int id) {
		Period d = periods.get(id);
		if (d == null) {
			return null;
		}
		return "ING".equals(d.status) ? d : d.p.current;
	}

	/** Sells count shares of a selling period; when it fills it starts its countdown and the next period opens. */
	Join join(User u, Period d, int count, String ip) {
		Join j = new Join();
		j.id = nextId++;
		j.u = u;
		j.period = d;
		j.count = count;
		j.first = FIRST_NUMBER + d.used;
		j.buyMs = now();
		j.ip = ip;
		d.joins.add(j);
		d.used += count;
		if (d.used >= d.p.allcount) {
			d.status = "OPENING";
			d.etime = now() / 1000 + drawDelay;
			openPeriod(d.p, d.nper + 1);
		}
		return j;
	}

	/**
	 * Draws every period whose countdown is over. The lucky number is 10000001 + (sum of the
	 * participations' buy times in ms) mod total shares; its holder wins.
	 */
	void tick() {
		long t = now() / 1000;
		for (Period d : periods.values()) {
			if ("OPENING".equals(d.status) && d.etime <= t) {
				long sum = 0;
				for (Join j : d.joins) {
					sum += j.buyMs;
				}
				d.sum = sum;
				d.winnumber = FIRST_NUMBER + sum % d.p.allcount;
				for (Join j : d.joins) {
					if (d.winnumber >= j.first && d.winnumber < j.first + j.count) {
						d.winner = j;
					}
				}
				d.status = "END";
				d.winner.u.winUnseen = true;
			}
		}
	}

	int joinCount(Period d, User u) {
		int n = 0;
		for (Join j : d.joins) {
			if (j.u == u) {
				n += j.count;
			}
		}
		return n;
	}

	// ---- carts

	List<Line> cart(User u) {
		List<Line> out = new ArrayList<Line>();
		for (Line l : lines) {
			if (l.u == u) {
				out.add(l);
			}
		}
		return out;
	}

	/** Sets the count of a period in the cart (0 removes it); a filled period's line moves to the next period. */
	void setCart(User u, int periodId, int count) {
		Period d = selling(periodId);
		if (d == null) {
			return;
		}
		Line line = null;
		for (Line l : cart(u)) {
			if (l.period == d || l.period.id == periodId) {
				line = l;
			}
		}
		if (count <= 0) {
			lines.remove(line);
			return;
		}
		if (line == null) {
			line = new Line();
			line.id = nextId++;
			line.u = u;
			lines.add(line);
		}
		line.period = d;
		line.count = Math.min(count, d.p.allcount - d.used);
	}

	/** Moves lines whose period has filled on to the product's current period. */
	void refreshCart(User u) {
		for (Line l : cart(u)) {
			if (!"ING".equals(l.period.status)) {
				l.period = l.period.p.current;
			}
			l.count = Math.max(1, Math.min(l.count, l.period.p.allcount - l.period.used));
		}
	}

	// ---- coupons

	/** A user's unused coupons that apply to an order total (cents), the best first. */
	List<Coupon> coupons(User u, long total) {
		List<Coupon> out = new ArrayList<Coupon>();
		for (Coupon c : coupons) {
			if (c.u == u && !c.used && c.least <= total) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<Coupon>() {
			@Override
			public int compare(Coupon a, Coupon b) {
				return Long.compare(b.money, a.money);
			}
		});
		return out;
	}

	// ---- orders

	/**
	 * Creates an order of (period id, count) lines, each capped at what its selling period has
	 * left. Balance, coin and point methods pay at once; an outside payment (payMoney) stays
	 * unpaid (no gateway exists here) and may take a coupon off its total.
	 */
	Order order(User u, JSONArray items, String type, String other, int couponId, String ip) {
		Order o = new Order();
		o.id = nextId++;
		o.number = "C" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.id;
		o.u = u;
		o.type = type;
		o.other = other;
		Map<Period, Integer> want = new LinkedHashMap<Period, Integer>();
		for (Object x : items) {
			JSONObject it = Req.toObj(x);
			Period d = selling(Req.toInt(it.get("id")));
			int count = Req.toInt(it.get("count"));
			if (d == null || count <= 0) {
				continue;
			}
			Integer had = want.get(d);
			want.put(d, Math.min((had == null ? 0 : had) + count, d.p.allcount - d.used));
			for (String b : String.valueOf(it.get("buycar_id")).split(",")) {
				if (Req.toInt(b) > 0) {
					o.cartIds.add(Req.toInt(b));
				}
			}
		}
		for (Map.Entry<Period, Integer> e : want.entrySet()) {
			if (e.getValue() > 0) {
				o.lines.add(new int[] { e.getKey().id, e.getValue() });
				o.total += e.getValue() * 100L;
			}
		}
		if (o.lines.isEmpty()) {
			throw new Req.Fail("商品已售罄，请选择其他商品");
		}
		if (!"payMoney".equals(type)) {
			pay(o, ip);
		} else if (couponId > 0) {
			Coupon c = couponId <= coupons.size() ? coupons.get(couponId - 1) : null;
			if (c == null || !coupons(u, o.total).contains(c)) {
				throw new Req.Fail("优惠券不可用");
			}
			o.total -= c.money;
			o.coupon = c;
		}
		orders.put(o.id, o);
		return o;
	}

	private void pay(Order o, String ip) {
		User u = o.u;
		if ("payWmoney".equals(o.type)) {
			if (u.wmoney < o.total) {
				throw new Req.Fail("可乐币不足");
			}
			u.wmoney -= o.total;
		} else if ("payToxMoney".equals(o.type)) {
			if (u.score < o.total) {
				throw new Req.Fail("积分不足");
			}
			u.score -= o.total;
		} else if ("payRed".equals(o.type)) {
			if (u.redMoney < o.total) {
				throw new Req.Fail("余额不足，请充值");
			}
			u.redMoney -= o.total;
			log(u, "夺宝消费", -o.total);
		} else {
			throw new Req.Fail("请选择支付方式");
		}
		for (int[] l : o.lines) {
			Period d = selling(l[0]);
			o.joins.add(join(u, d, Math.min(l[1], d.p.allcount - d.used), ip));
		}
		for (Line l : cart(u)) {
			if (o.cartIds.contains(l.id) || containsPeriod(o, l.period.id)) {
				lines.remove(l);
			}
		}
		o.state = "paid";
		if (o.coupon != null) {
			o.coupon.used = true;
		}
	}

	private static boolean containsPeriod(Order o, int id) {
		for (int[] l : o.lines) {
			if (l[0] == id) {
				return true;
			}
		}
		return false;
	}

	// ---- share posts

	/** Reviews a post by rule: at least 6 characters and 1 to 9 photos uploaded here pass. */
	void review(Post p) {
		String why = "";
		if (p.content.codePointCount(0, p.content.length()) < 6) {
			why = "晒单内容不能少于6个字";
		} else if (p.imgs.isEmpty() || p.imgs.size() > 9) {
			why = "请上传1到9张晒单图片";
		} else {
			for (String i : p.imgs) {
				if (!uploads.containsKey(i.substring(i.lastIndexOf('/') + 1))) {
					why = "晒单图片无效，请重新上传";
				}
			}
		}
		p.status = why.length() == 0 ? "PASS" : "FAIL";
		p.err = why;
	}

	/** The prize status of a won period: claimed or not, then how its share post fared. */
	String prizeStatus(Period d) {
		Post p = posts.get(d.id);
		return p != null ? "finish_show_" + p.status.toLowerCase() : d.prize;
	}
}
