// Stand-in for the app's shop server: a small in-process HTTP server (JDK httpserver + fastjson)
// answering every act the app calls from in-memory state seeded by shop.json beside this file.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.cola.constants.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Every act is served at any path, routed on the "act" query parameter (the app uses /home/m).
 * Besides: /img/NAME (shipped PNGs), /upload/NAME (uploaded photos), /apk/NAME (the update
 * package), /page/NAME/ID... (web pages). Every url it hands out starts with its base url.
 */
public class ShopServer {

	/** The port the app's default ApiUrls.baseUrl points at. */
	public static final int DEFAULT_PORT = 18766;

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base;
	private final Shop shop;
	private final ShopActs acts;
	private final ShopPages pages;

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		String text = new String(read(ShopServer.class.getResourceAsStream("shop.json")), "UTF-8");
		shop = new Shop(base, JSON.parseObject(text.replace("{base}", base)));
		acts = new ShopActs(shop);
		pages = new ShopPages(shop);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "shopserver");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (IOException e) {
					// the client went away
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					ex.close();
				}
			}
		});
		http.start();
	}

	/**
	 * Starts a server on 127.0.0.1 (port 0 = a free one) and points the app at it: sets
	 * ApiUrls.baseUrl and the system property cola.baseUrl to its base url.
	 */
	public static ShopServer start(int port) {
		try {
			ShopServer s = new ShopServer(port);
			System.setProperty("cola.baseUrl", s.base);
			ApiUrls.baseUrl = s.base;
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the server on the default port (or the one given) until killed. */
	public static void main(String[] args) throws Exception {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("shop server at " + s.baseUrl());
		Thread.currentThread().join();
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code sent to a phone (register or password reset), or null. */
	public String lastSmsCode(String phone) {
		synchronized (shop) {
			return shop.smsCodes.get(phone);
		}
	}

	/** The answer of the last picture code handed out, or null. */
	public String lastCaptcha() {
		synchronized (shop) {
			return shop.lastCaptcha;
		}
	}

	/** Creates a user who can log in with phone and password; returns the uid. */
	public int addUser(String phone, String password) {
		synchronized (shop) {
			Shop.User u = shop.addUser(phone, password, null);
			u.newPacketSeen = true;
			return u.uid;
		}
	}

	/** Sets a user's balances (yuan text, e.g. "100.00"; score in points). */
	public void setBalance(String phone, String redMoney, String wmoney, long score) {
		synchronized (shop) {
			Shop.User u = shop.byPhone(phone);
			u.redMoney = Shop.cents(redMoney);
			u.wmoney = Shop.cents(wmoney);
			u.score = score;
		}
	}

	/** The app version the server offers (configure system_config and config): code, name, "1" = forced. */
	public void setVersion(int versionCode, String version, String isUpdate) {
		synchronized (shop) {
			JSONObject u = shop.data.getJSONObject("update");
			u.put("versionCode", versionCode);
			u.put("version", version);
			u.put("is_update", isUpdate);
		}
	}

	/** A setting configure sends (shop.json "config"), e.g. the pay switch "is_show_aibei_alipay". */
	public void setConfig(String key, Object value) {
		synchronized (shop) {
			shop.data.getJSONObject("config").put(key, value);
		}
	}

	/** The count a user's cart holds of a period (0 when it holds none). */
	public int cartCount(String phone, int periodId) {
		synchronized (shop) {
			for (Shop.Line l : shop.cart(shop.byPhone(phone))) {
				if (l.period.id == periodId) {
					return l.count;
				}
			}
			return 0;
		}
	}

	/** The reviewer refuses the share post of a won period (post id = period id) with a reason. */
	public void rejectPost(int periodId, String reason) {
		synchronized (shop) {
			Shop.Post p = shop.posts.get(periodId);
			p.status = "FAIL";
			p.err = reason;
		}
	}

	/** Another buyer's purchase: a user buys count shares of a running period (as a paid order would). */
	public void buy(String phone, int periodId, int count) {
		synchronized (shop) {
			Shop.Period d = shop.selling(periodId);
			shop.join(shop.byPhone(phone), d, Math.min(count, d.p.allcount - d.used), "127.0.0.1");
		}
	}

	/** Ends the countdowns now: every filled period still to be drawn is drawn at the next request. */
	public void drawNow() {
		synchronized (shop) {
			for (Shop.Period d : shop.periods.values()) {
				if ("OPENING".equals(d.status)) {
					d.etime = Shop.now() / 1000;
				}
			}
		}
	}

	/** Seconds between a period filling and its draw (shop.json draw_seconds by default). */
	public void setDrawDelay(int seconds) {
		synchronized (shop) {
			shop.drawDelay = seconds;
		}
	}

	// ---- http

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		parseQuery(ex.getRequestURI().getRawQuery(), params);
		if (path.startsWith("/img/")) {
			String name = path.substring(5).replace("/", "");
			byte[] png = name.endsWith(".png") ? read(ShopServer.class.getResourceAsStream(name)) : null;
			send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
			return;
		}
		if (path.startsWith("/upload/")) {
			byte[] f;
			synchronized (shop) {
				f = shop.uploads.get(path.substring(8));
			}
			send(ex, f == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f == null ? new byte[0] : f);
			return;
		}
		if (path.startsWith("/apk/")) {
			send(ex, 200, "application/vnd.android.package-archive", apk());
			return;
		}
		if (path.startsWith("/page/")) {
			String html;
			synchronized (shop) {
				shop.tick();
				html = pages.page(path.substring(6).split("[/\\\\]"));
			}
			send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes("UTF-8"));
			return;
		}
		// the json field: query string first, then the body (urlencoded or multipart)
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[][] file = new byte[1][];
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, file);
		} else if (body.length > 0) {
			Map<String, String> form = new HashMap<String, String>();
			parseQuery(new String(body, "UTF-8"), form);
			for (Map.Entry<String, String> e : form.entrySet()) {
				if (!params.containsKey(e.getKey()) || params.get(e.getKey()).length() == 0) {
					params.put(e.getKey(), e.getValue());
				}
			}
		}
		String act = params.get("act");
		if (act == null) {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		String text = params.get("json");
		Req r = new Req(act, new JSONObject(), params, file[0], ex.getRemoteAddress().getAddress().getHostAddress());
		String out;
		synchronized (shop) {
			try {
				if (text != null && text.trim().length() > 0 && !"null".equals(text.trim())) {
					r.json = JSON.parseObject(text.trim());
				}
			} catch (Exception e) {
				r.json = null;
			}
			if (r.json == null) {
				r.fail(new Req.Fail(400, "请求格式错误"));
			} else {
				try {
					acts.run(r);
				} catch (Req.Fail f) {
					r.fail(f);
				} catch (RuntimeException e) {
					e.printStackTrace();
					r.fail(new Req.Fail(500, "服务器错误"));
				}
			}
			out = r.reply();
		}
		send(ex, 200, "application/json; charset=utf-8", out.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	static byte[] read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void parseQuery(String q, Map<String, String> into) throws IOException {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Form fields of a multipart body go to params; the "img" file part's bytes to file[0]. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, byte[][] file)
			throws IOException {
		byte[] mark = ("--" + boundary).getBytes("ISO-8859-1");
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			int next = indexOf(body, mark, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, "UTF-8");
			int from = headEnd + 4, to = next - 2; // the part ends with CRLF before the boundary
			byte[] value = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
			String name = attr(head, "name");
			if (head.contains("filename=")) {
				if ("img".equals(name)) {
					file[0] = value;
				}
			} else if (name != null && (!params.containsKey(name) || params.get(name).length() == 0)) {
				params.put(name, new String(value, "UTF-8"));
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The update package: an empty zip archive, enough to be downloaded. */
	private static byte[] apk() {
		byte[] zip = new byte[22];
		zip[0] = 'P';
		zip[1] = 'K';
		zip[2] = 5;
		zip[3] = 6;
		return zip;
	}

	// 3x5 digit glyphs, one row of 3 bits per entry
	private static final int[][] DIGITS = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 },
			{ 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	/** A picture of the digits of a code, base64 PNG. */
	static String codePng(String code) {
		int scale = 6, w = code.length() * 4 * scale + scale, h = 7 * scale;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, 0xf2f2f2);
			}
		}
		for (int c = 0; c < code.length(); c++) {
			int[] g = DIGITS[code.charAt(c) - '0'];
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if ((g[row] >> (2 - col) & 1) == 1) {
						for (int dy = 0; dy < scale; dy++) {
							for (int dx = 0; dx < scale; dx++) {
								img.setRGB(scale + (c * 4 + col) * scale + dx, scale + row * scale + dy, 0x333333);
							}
						}
					}
				}
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
