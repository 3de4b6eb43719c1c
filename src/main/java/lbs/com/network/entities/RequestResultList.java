/*
 * Envelope whose data is a list of T, beside the inherited error list.
 */
package lbs.com.network.entities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/*
    data为列表的返回信封
 */
public class RequestResultList<T> extends BaseResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public static <T> RequestResultList<T> fromJson(String json, Class<T> clazz) {
        // Parameterising the type builds each element as clazz; data stays null when the reply has
        // no data key.
        return new Gson().fromJson(json, TypeToken.getParameterized(RequestResultList.class, clazz).getType());
    }
}
