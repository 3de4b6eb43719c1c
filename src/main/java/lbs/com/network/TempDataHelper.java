/*
 * Requests the industry list through NetworkHelper and caches a good result in TempData before
 * telling the caller. The caller's StringCallback is wrapped: a body that parses to an Industry
 * with an empty error list is stored and forwarded to onSuccess, while a null parse, a non-empty
 * error list or a transport error each go to the caller's onError with the same response.
 */
package lbs.com.network;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import lbs.com.network.entities.industry.Industry;
import lbs.com.network.util.GsonUtil;

public class TempDataHelper {

    /*
        单例模型下的对象
     */
    private static TempDataHelper instance;

    private TempDataHelper() {}

    public static TempDataHelper getInstance() {
        // Created lazily on the first call, with no locking around the check.
        if (instance == null) {
            instance = new TempDataHelper();
        }
        return instance;
    }

    /*
        请求行业列表
     */
    public void getIndustry(Context context, final StringCallback stringCallback) {
        NetworkHelper.getInstance().getIndustryList(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jsonStr = response.body().toString();
                //解析json字符串数据
                Industry entity = GsonUtil.GsonToObject(jsonStr, Industry.class);
                if (entity != null) {
                    if (entity.getError().size() > 0) {
                        stringCallback.onError(response);
                    } else {
                        //对行业数据进行缓存
                        TempData.getInstance().setIndustries(entity.getData());
                        stringCallback.onSuccess(response);
                    }
                } else {
                    stringCallback.onError(response);
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stringCallback.onError(response);
            }
        });
    }
}
