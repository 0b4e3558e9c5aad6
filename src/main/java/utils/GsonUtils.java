/*
 * Parses JSON into the generic type a TypeToken captures, creating a new Gson for each call.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {
    public static <T> T parseJson(String json, TypeToken<T> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }
}
