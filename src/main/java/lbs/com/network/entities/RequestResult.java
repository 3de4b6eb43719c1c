/*
 * Envelope that pairs the inherited error list with one data value of type T.
 */
package lbs.com.network.entities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/*
    返回信封 {"error":[…],"data":…}
 */
public class RequestResult<T> extends BaseResult {
    private T data;

    public T getData() {
        return data;
    }

    /**
     * The parameterised type makes Gson build data as an instance of clazz. For generic data such
     * as a list, a subclass that fixes T, like Industry, can be parsed instead.
     */
    public static <T> RequestResult<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(RequestResult.class, clazz).getType());
    }
}
