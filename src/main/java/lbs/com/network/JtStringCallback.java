/*
 * Base callback that parses every successful response body into a RequestResult and hands it, with
 * the raw response, to onParse. A parse exception is only printed and onParse still runs with a
 * null result, so subclasses must check for null.
 */
package lbs.com.network;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import lbs.com.network.entities.RequestResult;
import lbs.com.network.util.GsonUtil;

public abstract class JtStringCallback extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
        String json = response.body().toString();
        RequestResult result = null;
        try {
            result = GsonUtil.GsonToObject(json, RequestResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onParse(result, response);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }
    public abstract void onParse(RequestResult result, Response<String> response);
}
