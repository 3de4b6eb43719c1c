/*
 * Reports whether a string is null, empty or only whitespace.
 */
package lbs.com.network.util;

public class StringUtils {
    /*
        null、空串或只有空白时为真
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
