/*
 * Base for replies that fill their own fields from a JSON string.
 */
package com.cysania.cola.c.json;

import org.json.JSONException;

public abstract class JsonResponse {

	public abstract void fromJson(String jsonStr) throws JSONException;

}
