// Stand-in for the app's shop server: one request as the app sends it, and the reply being built.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Req {

	/** A failed act: its errorCode and errorDesc, and data if any. */
	static class Fail extends RuntimeException {
		final int code;
		Object data;

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}

		Fail(String desc) {
			this(1, desc);
		}
	}

	String act;
	JSONObject json;
	Map<String, String> params;
	byte[] file;
	String ip;

	// the reply
	Object data = "";
	JSONObject paginated;
	JSONObject ext;
	JSONObject status = new JSONObject(true);

	Req(String act, JSONObject json, Map<String, String> params, byte[] file, String ip) {
		this.act = act;
		this.json = json;
		this.params = params;
		this.file = file;
		this.ip = ip;
	}

	/** Text of a key; numbers sent as numbers read the same as numbers sent as text. */
	String s(String key) {
		String v = json.getString(key);
		return v == null ? "" : v.trim();
	}

	int i(String key) {
		return toInt(json.get(key));
	}

	static int toInt(Object v) {
		if (v == null) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	long l(String key) {
		try {
			return (long) Double.parseDouble(s(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A nested object, whether sent as an object or as its JSON text. */
	JSONObject obj(String key) {
		return toObj(json.get(key));
	}

	static JSONObject toObj(Object v) {
		if (v instanceof JSONObject) {
			return (JSONObject) v;
		}
		if (v instanceof String && ((String) v).trim().startsWith("{")) {
			try {
				return JSON.parseObject((String) v);
			} catch (Exception e) {
				return new JSONObject();
			}
		}
		return new JSONObject();
	}

	/** A list, whether sent as an array or as its JSON text. */
	JSONArray arr(String key) {
		Object v = json.get(key);
		if (v instanceof JSONArray) {
			return (JSONArray) v;
		}
		if (v instanceof String && ((String) v).trim().startsWith("[")) {
			try {
				return JSON.parseArray((String) v);
			} catch (Exception e) {
				return new JSONArray();
			}
		}
		return new JSONArray();
	}

	/** The page asked for; page 0 or none reads as 1. */
	int page() {
		return Math.max(1, toInt(obj("pagination").get("page")));
	}

	/** Sets the paginated block for a list of total records served in pages of size. */
	void paginate(int total, int page, int size) {
		paginated = new JSONObject(true);
		paginated.put("total", total);
		paginated.put("count", page);
		paginated.put("more", page * size < total ? 1 : 0);
	}

	void ext(String key, Object value) {
		if (ext == null) {
			ext = new JSONObject(true);
		}
		ext.put(key, value);
	}

	/** The envelope the app parses. */
	String reply() {
		JSONObject out = new JSONObject(true);
		if (!status.containsKey("succeed")) {
			status.put("succeed", 1);
			status.put("errorCode", 0);
			status.put("errorDesc", "");
		}
		out.put("status", status);
		out.put("data", data == null ? "" : data);
		if (paginated != null) {
			out.put("paginated", paginated);
		}
		if (ext != null) {
			out.put("extends_data", ext);
		}
		return JSON.toJSONString(out);
	}

	void fail(Fail f) {
		status.put("succeed", 0);
		status.put("errorCode", f.code);
		status.put("errorDesc", f.getMessage());
		data = f.data == null ? "" : f.data;
		paginated = null;
	}
}
