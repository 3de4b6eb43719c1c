// Stand-in for OkGo's StringCallback: called on the main thread with the body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    /** Network failure or an HTTP status other than 2xx (then the body is kept). */
    public void onError(Response<String> response) {
    }
}
