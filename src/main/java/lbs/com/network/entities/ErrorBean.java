/*
 * One server error with a field code and a message. toString returns only the message, so printing
 * the object shows the text.
 */
package lbs.com.network.entities;

import java.io.Serializable;

/*
    服务器返回的错误，field为"403"时需要登录
 */
public class ErrorBean implements Serializable {
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
