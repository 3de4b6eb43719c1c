/*
 * Base class of the response envelopes, holding the server's error list. The list starts empty, so
 * a reply with no error key gives an empty list.
 */
package lbs.com.network.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
    返回信封的错误列表；不带泛型，原始类型使用时getError()仍是List<ErrorBean>
 */
public class BaseResult implements Serializable {
    private List<ErrorBean> error = new ArrayList<>();

    public List<ErrorBean> getError() {
        return error;
    }
}
