/*
 * Reads and writes single values in the private preference file share_data, picking the typed
 * getter or putter from the runtime type of the value or default. The key constants name the
 * values stored there.
 */
package lbs.com.network.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    public static String MOBILE = "mobile";
    public static String PASSWORD = "password";
    public static String TYPE = "type";
    public static String IS_PUSH = "is_push";
    //是否已同意协议
    public static String IS_LOGIN = "is_login";

    /*
        按默认值的类型存值
     */
    public static void setParam(Context context, String key, Object object) {
        // Dispatches on the value's type: Integer and Boolean keep their type. Anything else is
        // stored as String.valueOf, so 5L becomes "5" and null becomes "null".
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes the change to disk in the background and returns at once, while the
        // in-memory value is visible to later reads straight away.
        editor.apply();
    }

    /*
        按默认值的类型取值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Reached for any default that is not Integer or Boolean; that default must be a String or
        // null, or the cast throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
