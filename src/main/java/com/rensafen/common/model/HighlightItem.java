/*
 * Model holding three strings that fromJson fills from a JSON object string.
 */
package com.rensafen.common.model;

import android.text.TextUtils;

import com.rensafen.common.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class HighlightItem extends JsonConverter {

    public String title;

    public String content;

    public String highlight;

    @Override
    public String toJson() throws JSONException {
        return null;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        // Null or empty input leaves every field unchanged; optString gives an empty string for
        // any missing key.
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = new JSONObject(json);
            title = object.optString("title");
            content = object.optString("content");
            // Keeps the raw is_highlight value as text, not as a boolean.
            highlight = object.optString("is_highlight");
        }
    }
}
