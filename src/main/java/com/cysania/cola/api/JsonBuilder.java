/*
 * Wraps one JSONObject with typed put overloads that log and swallow JSON errors, so call sites
 * need no try blocks; a failing put just leaves that key absent.
 */
package com.cysania.cola.api;

import org.json.JSONObject;

public class JsonBuilder {

	private JSONObject json = null;

	public JsonBuilder() {
		 if(null == json){
			 json = new JSONObject();
		 }
	}

	public void put(String key, int value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void put(String key, double value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void put(String key, long value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void put(String key, boolean value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, String value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String toJsonString() {
		return json.toString();
	}

	/**
	 * Returns the live object, not a copy: nesting it in another builder embeds it as an object,
	 * and later puts here would show up there too.
	 */
	public JSONObject getJson() {
		return json;
	}
}
