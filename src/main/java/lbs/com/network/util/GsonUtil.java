/*
 * Wraps one shared Gson instance for turning JSON text into objects or typed lists and for
 * serialising objects back to JSON.
 */
package lbs.com.network.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.List;

public class GsonUtil {
    private static final Gson gson = new Gson();

    /*
        json转对象，无法解析时返回null
     */
    public static <T> T GsonToObject(String json, Class<T> cls) {
        // Malformed JSON throws a JsonSyntaxException, a JsonParseException subclass, which is
        // caught here and turned into null. A null input also yields null, so callers check the
        // result.
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the org.json array back into text and reparses it as List<cls>. Parse errors are not
     * caught in this method.
     */
    public static <T> List<T> GsonToList(JSONArray array, Class<T> cls) {
        return gson.fromJson(array.toString(), TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String serialize(Object object) {
        return gson.toJson(object);
    }
}
