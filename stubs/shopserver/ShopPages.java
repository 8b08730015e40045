// Stand-in for the app's shop server: the plain web pages the app opens (rules, help, draw
// calculation, prize claiming, pay results...), at /page/NAME/ID, built from the shop's state.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import shopserver.Shop.Coupon;
import shopserver.Shop.Join;
import shopserver.Shop.Order;
import shopserver.Shop.Period;
import shopserver.Shop.Post;
import shopserver.Shop.Product;
import shopserver.Shop.User;

class ShopPages {

	final Shop shop;

	ShopPages(Shop shop) {
		this.shop = shop;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ms));
	}

	/** The page of /page/NAME/ID/... (anything after the id, e.g. a user suffix, is ignored), or null. */
	String page(String[] seg) {
		String name = seg[0];
		// the id follows the name, or a "recharge_id" segment (pay_success_url); user suffixes come after
		int id = seg.length > 2 && "recharge_id".equals(seg[1]) ? Req.toInt(seg[2]) : seg.length > 1 ? Req.toInt(seg[1]) : 0;
		Period d = shop.periods.get(id);
		Product p = shop.products.get(id);
		Order o = shop.orders.get(id);
		if ("calc".equals(name) && d != null) {
			return calc(d);
		}
		if ("record_before".equals(name) && p != null) {
			StringBuilder b = new StringBuilder("<ul>");
			for (Period x : shop.periods.values()) {
				if (x.p == p && x.winner != null) {
					b.append("<li>第").append(x.nper).append("期 幸运号码 ").append(x.winnumber).append(" 获得者 ")
							.append(esc(x.winner.u.nickname)).append("</li>");
				}
			}
			return html(p.name + " 往期揭晓", b.append("</ul>").toString());
		}
		if ("goods".equals(name) && p != null) {
			StringBuilder b = new StringBuilder("<p>" + esc(p.desc) + "</p><p>价值：" + p.money + "元</p>");
			for (Object img : p.photos) {
				b.append("<img width=\"100%\" src=\"").append(esc(String.valueOf(img))).append("\">");
			}
			return html(p.name, b.toString());
		}
		if ("user".equals(name) && shop.users.get(id) != null) {
			User u = shop.users.get(id);
			int n = 0;
			for (Period x : shop.periods.values()) {
				n += shop.joinCount(x, u);
			}
			return html(u.nickname, "<img src=\"" + esc(u.avatar) + "\" width=\"64\"><p>累计参与 " + n + " 人次</p>");
		}
		if ("post".equals(name) && shop.posts.get(id) != null) {
			Post x = shop.posts.get(id);
			StringBuilder b = new StringBuilder("<p>" + esc(x.u.nickname) + "：" + esc(x.content) + "</p>");
			for (String img : x.imgs) {
				b.append("<img width=\"100%\" src=\"").append(esc(img)).append("\">");
			}
			return html("(第" + x.period.nper + "期)" + x.period.p.name, b.toString());
		}
		if (("address".equals(name) || "card".equals(name)) && d != null && d.winner != null) {
			// Claiming the prize: confirming the address (or taking the card) completes it; there is no
			// shipping here. The page then hands the new status back to the app (WebAct's window.cola).
			String state = "<p>奖品已领取</p>";
			if (seg.length > 2 && "confirm".equals(seg[2]) && "nofill".equals(d.prize)) {
				d.prize = "finish_noshow";
				state += "<script>if (window.cola) cola.prizeDone(101, " + id + ", \"finish_noshow\", \"\");</script>";
			} else if ("nofill".equals(d.prize)) {
				state = "<p><a href=\"" + shop.url("page/" + name + "/" + id + "/confirm") + "\">确认领取</a></p>";
			}
			return html(d.p.name + " 领奖", "<p>第" + d.nper + "期 幸运号码 " + d.winnumber + "</p>" + state);
		}
		if ("pay".equals(name) && o != null) {
			return html("支付", "<p>订单 " + o.number + "，金额 " + Shop.yuan(o.total) + " 元。</p><p>暂无可用的支付通道，订单未支付。</p>");
		}
		if (("pay_success".equals(name) || "pay_share".equals(name)) && o != null) {
			if (!"paid".equals(o.state)) {
				return html("支付结果", "<p>订单 " + o.number + " 未支付。</p>");
			}
			StringBuilder b = new StringBuilder("<p>订单 " + o.number + " 支付成功，共 " + Shop.yuan(o.total) + " 元。</p><ul>");
			for (Join j : o.joins) {
				b.append("<li>(第").append(j.period.nper).append("期)").append(esc(j.period.p.name)).append(" ")
						.append(j.count).append("人次：").append(j.numbers()).append("</li>");
			}
			return html("支付结果", b.append("</ul>").toString());
		}
		User u = shop.users.get(id);
		if ("coupons".equals(name) && u != null) {
			StringBuilder b = new StringBuilder("<ul>");
			for (Coupon c : shop.coupons) {
				if (c.u == u) {
					b.append("<li>").append(c.content()).append(c.used ? " 已使用" : " 未使用").append("</li>");
				}
			}
			return html("我的优惠券", b.append("</ul>").toString());
		}
		if ("choose_coupons".equals(name) && u != null) {
			// /page/choose_coupons/UID/TOTAL: the coupons that apply to an order of TOTAL yuan; a tap hands one to the app
			String url = shop.url("page/choose_coupons/" + id + "/" + seg[2]);
			StringBuilder b = new StringBuilder("<ul>");
			for (Coupon c : shop.coupons(u, Req.toInt(seg[2]) * 100L)) {
				b.append("<li><a href=\"javascript:cola.chooseCoupon(").append(c.id).append(", '").append(c.content())
						.append("', '").append(url).append("', ").append(c.money / 100).append(")\">").append(c.content())
						.append("</a></li>");
			}
			return html("选择优惠券", b.append("</ul>").toString());
		}
		if ("item".equals(name)) {
			for (Object x : shop.data.getJSONArray("goods")) {
				JSONObject g = (JSONObject) x;
				if (g.getIntValue("id") == id) {
					return html(g.getString("title"), "<img width=\"100%\" src=\"" + esc(g.getString("img")) + "\"><p>"
							+ g.getString("source") + "价：" + g.getString("price") + "元（原价" + g.getString("preprice") + "元）</p>");
				}
			}
		}
		JSONObject fixed = shop.data.getJSONObject("pages").getJSONObject(name);
		if (fixed != null) {
			return html(fixed.getString("title"), "<p>" + esc(fixed.getString("body")) + "</p>");
		}
		return null;
	}

	/** How the lucky number came out: every participation's buy time, their sum, and the rule. */
	String calc(Period d) {
		StringBuilder b = new StringBuilder("<p>幸运号码 = 10000001 + 所有参与记录的购买时间（毫秒）之和 除以 总需人次 的余数</p><table>");
		for (Join j : d.joins) {
			b.append("<tr><td>").append(time(j.buyMs)).append("</td><td>").append(j.buyMs).append("</td><td>")
					.append(esc(j.u.nickname)).append("</td><td>").append(j.count).append("人次</td></tr>");
		}
		b.append("</table>");
		if (d.winner != null) {
			b.append("<p>求和：").append(d.sum).append("</p><p>").append(d.sum).append(" % ").append(d.p.allcount)
					.append(" = ").append(d.sum % d.p.allcount).append("</p><p>幸运号码：").append(d.winnumber)
					.append("，获得者：").append(esc(d.winner.u.nickname)).append("</p>");
		} else {
			b.append("<p>").append("ING".equals(d.status) ? "尚未满员" : "正在揭晓").append("</p>");
		}
		return html("(第" + d.nper + "期)" + d.p.name + " 计算详情", b.toString());
	}
}
