/*
 * Tells whether text parses as a JSON object. null gives false, and so does any JSONException,
 * such as for an array.
 */
package com.zalrerex.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    public static boolean isJsonObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
