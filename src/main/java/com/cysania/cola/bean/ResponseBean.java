/*
 * Models the server's reply envelope, with a getter and setter for each part. getItems pulls the
 * items member out of the data text. Paginated holds the page counters nested inside the reply.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server response envelope read by fastjson: status, data, paginated and extends_data. data and
 * extends_data are kept as JSON text for the callers to parse.
 */
public class ResponseBean {
	private Status status;
	private String data;
	private Paginated paginated;
	private String extends_data;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Paginated getPaginated() {
		return paginated;
	}

	public void setPaginated(Paginated paginated) {
		this.paginated = paginated;
	}

	public String getExtends_data() {
		return extends_data;
	}

	public void setExtends_data(String extends_data) {
		this.extends_data = extends_data;
	}

	/**
	 * The goods list of a list page: data.items as JSON text, null when data holds none.
	 */
	public String getItems() {
		// Null or empty data skips parsing and returns null, the same result as an absent items
		// key.
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		try {
			// Passing null as the fallback makes a missing items key return null instead of an
			// empty string. A present array comes back as its JSON text, e.g. {"items":[1,2]}
			// gives "[1,2]".
			return new JSONObject(data).optString("items", null);
		} catch (JSONException e) {
			// Data that is not a JSON object is treated as having no items.
			return null;
		}
	}

	/**
	 * 分页信息
	 */
	public static class Paginated {
		/**
		 * 总记录数（0：无数据）
		 */
		private int total;
		/**
		 * 当前页
		 */
		private int count;
		/**
		 * 1：还有下一页
		 */
		private int more;
		private String timestamp;
		/**
		 * 数据更新时间
		 */
		private Long data;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getMore() {
			return more;
		}

		public void setMore(int more) {
			this.more = more;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public Long getData() {
			return data;
		}

		public void setData(Long data) {
			this.data = data;
		}
	}
}
