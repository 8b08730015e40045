/*
 * Contract for types that write themselves to a JSON string and fill themselves from one.
 */
package com.rensafen.common;

import org.json.JSONException;

/**
 * @description Json转换
 */
public abstract class JsonConverter {

	public abstract String toJson() throws JSONException;

	public abstract void fromJson(String json) throws JSONException;
}
