/*
 * Wraps the OkGo/OkHttp HTTP client for the app's server API. init configures OkGo's global client
 * once, with logging, timeouts, persisted cookies, a cache policy and a common User-Agent header.
 * Every other method builds one GET or POST against a fixed endpoint, adds query or form
 * parameters, and hands the string response to the caller's StringCallback asynchronously. The
 * request methods rely on the global settings that init installs, so init should run first. Each
 * request is tagged with the caller's Context, which OkGo can use to cancel requests by tag.
 */
package lbs.com.network;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import lbs.com.network.util.StringUtils;

import okhttp3.OkHttpClient;

/**
 * Holds no state except its own instance. All client configuration lives in OkGo's global
 * singleton, so every method works the same whichever reference calls it.
 */
public class NetworkHelper {
    /**
     * Lazily created single instance returned by getInstance; null until the first call.
     */
    private static NetworkHelper instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private NetworkHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    /**
     * Must finish its builder setup before builder.build() runs inside setOkHttpClient.
     * Interceptors, timeouts or cookie handling added to the builder after that call would not
     * reach the client OkGo uses.
     */
    public void init(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // BASIC level logs the request line and the response status, not the headers or bodies.
        // The log tag is the string passed here.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");//log打印
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        // Log output goes through java.util.logging at INFO level.
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        // An established connection may wait up to 60000 ms on a single read or write. Opening a
        // connection must succeed within 4000 ms, or the call fails and the callback gets its
        // error path.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(4000, TimeUnit.MILLISECONDS);

        // SPCookieStore keeps cookies in Android SharedPreferences. Cookies set by any response
        // therefore survive app restarts and are attached to later requests to the same host.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));


        // Any exception during OkGo setup is printed and swallowed. The caller gets no error, and
        // OkGo keeps whatever state it had reached.
        try {
            HttpHeaders header = new HttpHeaders();
            header.put("User-Agent", "AFT");
            HttpParams params = new HttpParams();
            // FIRST_CACHE_THEN_REQUEST lets a callback receive a cached copy first and then the
            // network result. A cache time of -1 makes cached entries never expire. Both settings
            // apply to every request that doesn't set its own cacheMode; only uploadPictureRequest
            // does. The User-Agent header goes on every request, and the params object is empty,
            // so no common parameter is added.
            OkGo.getInstance().init(application)
                    .setOkHttpClient(builder.build())
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                    .setCacheTime(-1)
                    .addCommonHeaders(header)//全局公共头
                    .addCommonParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the mobile number as a query parameter on a GET. The response reaches the callback;
     * this method returns nothing.
     */
    public void getAuthCode(String mobile, Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/getRegisterMCode")
                .tag(context);
        request.params("mobile", mobile);
        request.execute(callback);
    }

    /**
     * Same pattern as getAuthCode against the reset-code endpoint, with only mobile sent as a
     * parameter.
     */
    public void getResetCode(String mobile, int type, Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/getResetMCode")
                .tag(context);
        request.params("mobile", mobile);
        request.execute(callback);
    }

    /**
     * Always posts mobile, password and mobileCode. type is added only when it is 0 or more, so
     * passing -1 leaves it out. unitName and beInviteCode are added only when not blank, so an
     * optional invite code can be passed as null or "".
     */
    public void register(String unitName, String mobile, String password, int type, String mobileCode, String beInviteCode, Context context, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/mregister")
                .tag(context);
        request.params("mobile", mobile);
        request.params("password", password);
        request.params("mobileCode", mobileCode);
        if (type >= 0) {
            request.params("type", type);
        }
        if (!StringUtils.isBlank(unitName)) {
            request.params("unitName", unitName);
        }
        if (!StringUtils.isBlank(beInviteCode)) {
            request.params("beInviteCode", beInviteCode);
        }
        request.execute(callback);
    }

    /**
     * Sets User-Agent on the request itself as well, with the same value as the common header from
     * init. Posts mobile and password as form fields.
     */
    public void loginCheck(String mobile, String password, Context context, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/open/loginCheck")
                .headers("User-Agent", "AFT")
                .tag(context);
        request.params("mobile", mobile);
        request.params("password", password);
        request.execute(callback);
    }

    /**
     * Same fields as loginCheck, posted to the login endpoint. type is added only when it is 0 or
     * more.
     */
    public void login(String mobile, String password, int type, Context context, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/mlogin")
                .headers("User-Agent", "AFT")
                .tag(context);
        request.params("mobile", mobile);
        request.params("password", password);
        if (type >= 0) {
            request.params("type", type);
        }

        request.execute(callback);
    }

    /**
     * The typed get<String> returns a chained builder, so parameters and execute follow in one
     * expression. pageNo and pageSize are always sent unchanged.
     */
    public void getMessageList(Context context, int pageNo, int pageSize, StringCallback callback) {
        OkGo.<String>get("http://www.service-portal.example/app/user/applistMessage")
                .tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Reads one message by id. The id is sent as a query parameter even when it is null or empty.
     */
    public void getMessageDetail(Context context, String id, StringCallback callback) {
        OkGo.<String>get("http://www.service-portal.example/app/user/appReadMessage")
                .tag(context)
                .params("id", id)
                .execute(callback);
    }

    /**
     * Same as getMessageDetail, but the identifier goes to a different endpoint under the
     * parameter name messageId.
     */
    public void getJpushMessageDetail(Context context, String messageId, StringCallback callback) {
        OkGo.<String>get("http://www.service-portal.example/app/user/readJpushMessage")
                .tag(context)
                .params("messageId", messageId)
                .execute(callback);
    }

    /**
     * orderType is left out when blank. userType, pageNo and pageSize are always sent, in that
     * order after the optional filter.
     */
    public void getOrderList(String orderType, String userType, int pageNo, int pageSize, Context
            context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/app/user/orderList")
                .tag(context);
        if (!StringUtils.isBlank(orderType)) {
            request.params("orderType", orderType);
        }
        request.params("userType", userType)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Posts every argument with no filtering, so a star of 0 or an empty content string reaches
     * the server as given.
     */
    public void commitComment(int commodityType, String orderNo, String commodityId, int star, String content, Context context, StringCallback callback) {
        PostRequest request =
                OkGo.post("http://www.service-portal.example/app/order/applyComment")
                        .tag(context)
                        .params("orderNo", orderNo)
                        .params("commodityId", commodityId)
                        .params("star", star)
                        .params("content", content)
                        .params("commodityType", commodityType);
        request.execute(callback);
    }

    /**
     * Sends the current password as pwd and the replacement as newPwd, with no checks on either.
     */
    public void changePassword(String pwd, String newPwd, Context context, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/updatePassword")
                .tag(context);
        request.params("pwd", pwd);
        request.params("newPwd", newPwd);
        request.execute(callback);
    }

    /**
     * Posts newPwd, mobile and resetCode, in that order.
     */
    public void forgetPassword(int type, String newPwd, String mobile, String resetCode, Context context, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/open/appResetPwd")
                .tag(context);
        request.params("newPwd", newPwd);
        request.params("mobile", mobile);
        request.params("resetCode", resetCode);
        request.execute(callback);
    }

    /**
     * Pages the user's achievement list; pageNo and pageSize are always sent.
     */
    public void getMyAchievementList(Context context, int pageNo, int pageSize, StringCallback
            callback) {
        OkGo.<String>get("http://www.service-portal.example/app/user/appAchievementList")
                .tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Fetches one achievement by id from an endpoint under the open path.
     */
    public void getAchievementDetail(Context context, String id, StringCallback callback) {
        OkGo.<String>get("http://www.service-portal.example/open/app/user/achievementDetail")
                .tag(context)
                .params("id", id)
                .execute(callback);
    }

    /**
     * Pages the user's demand list with the same two paging parameters as the other list calls.
     */
    public void getMyDemandList(Context context, int pageNo, int pageSize, StringCallback
            callback) {
        OkGo.<String>get("http://www.service-portal.example/app/user/demandList")
                .tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * Sends no parameters; only the common header from init goes with the request.
     */
    public void getIndustryList(Context context, StringCallback callback) {
        OkGo.<String>get("http://www.service-portal.example/open/industryList")
                .tag(context)
                .execute(callback);
    }

    /**
     * isMultipart(true) forces a multipart body, and the File parameter becomes the file part.
     * isSpliceUrl(true) tells OkGo to append the other params to the URL as well. NO_CACHE
     * overrides the global cache-first policy, so the upload always goes to the network and its
     * response is not stored in the cache.
     */
    public void uploadPictureRequest(Context context, String filePath, String filename, String sign, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/uploadPicture")
                .tag(context)
                .isSpliceUrl(true)
                .isMultipart(true)
                .headers("User-Agent", "AFT")
                .params("file", new File(filePath))
                .params("filename", filename)
                .params("sign", sign)
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(callback);
    }

    public void getDemandDetail(Context context, String id, StringCallback callback) {
        OkGo.<String>get("http://www.service-portal.example/open/app/user/demandDetail")
                .tag(context)
                .params("id", id)
                .execute(callback);
    }

    /**
     * Sends only the fields that pass their guards, so the caller marks a field as unchanged with
     * a negative number or a blank string. auditStatus is sent only for 0 to 4, and dataCategory
     * only for 0 to 2. fieldA and fieldB are sent only when positive, so 0 counts as unset for
     * them. maturity, transferMode and category do send 0. pictureUrl goes out under the name
     * pictureUrlMin.
     */
    public void updateAchievement(Context context, int auditStatus, String introduction, String name,
                                  String id, int dataCategory, String keyword, int fieldA, int fieldB,
                                  int maturity, int transferMode, String transferPrice, String pictureUrl,
                                  int category, StringCallback callback) {

        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/updateAchievement")
                .tag(context);
        if (!StringUtils.isBlank(introduction)) {
            request.params("introduction", introduction);
        }
        if (auditStatus >= 0 && auditStatus <= 4) {
            request.params("auditStatus", auditStatus);
        }
        if (category >= 0) {
            request.params("category", category);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        if (!StringUtils.isBlank(id)) {
            request.params("id", id);
        }

        if (dataCategory >= 0 && dataCategory < 3) {
            request.params("dataCategory", dataCategory);
        }
        // The whole keyword string is sent as keyword. Each comma-separated piece is also added as
        // a repeated keywords[] value. For example, "ai,iot" gives keyword=ai,iot plus
        // keywords[]=ai and keywords[]=iot. split drops trailing empty pieces, so "ai," yields one
        // piece, but ",ai" yields an empty piece followed by "ai".
        if (!StringUtils.isBlank(keyword)) {
            request.params("keyword", keyword);
            List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(keyword.split(",")));
            for (String s : list) {
                request.params("keywords[]", s);
            }
        }
        if (fieldA > 0) {
            request.params("fieldA", fieldA);
        }
        if (fieldB > 0) {
            request.params("fieldB", fieldB);
        }
        if (maturity >= 0) {
            request.params("maturity", maturity);
        }
        if (transferMode >= 0) {
            request.params("transferMode", transferMode);
        }
        if (!StringUtils.isBlank(transferPrice)) {
            request.params("transferPrice", transferPrice);
        }
        if (!StringUtils.isBlank(pictureUrl)) {
            request.params("pictureUrlMin", pictureUrl);
        }
        request.execute(callback);
    }

    /**
     * Uses the same guards as updateAchievement but has no id or auditStatus. The keyword string
     * is sent whole under keyword1 and is never split into keywords[] entries.
     */
    public void addAchievement(Context context, String introduction, String name, int dataCategory, String keyword, int fieldA,
                               int fieldB, int maturity,
                               int transferMode, String transferPrice, String pictureUrl, int category, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/appAddAchievement").tag(context);
        if (!StringUtils.isBlank(introduction)) {
            request.params("introduction", introduction);
        }
        if (category >= 0) {
            request.params("category", category);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }

        if (dataCategory >= 0 && dataCategory < 3) {
            request.params("dataCategory", dataCategory);
        }
        if (!StringUtils.isBlank(keyword)) {
            request.params("keyword1", keyword);
        }
        if (fieldA > 0) {
            request.params("fieldA", fieldA);
        }
        if (fieldB > 0) {
            request.params("fieldB", fieldB);
        }
        if (maturity >= 0) {
            request.params("maturity", maturity);
        }
        if (transferMode >= 0) {
            request.params("transferMode", transferMode);
        }
        if (!StringUtils.isBlank(transferPrice)) {
            request.params("transferPrice", transferPrice);
        }
        if (!StringUtils.isBlank(pictureUrl)) {
            request.params("pictureUrlMin", pictureUrl);
        }
        request.execute(callback);
    }

    /**
     * Always sends pageNo, pageSize and type. No value is filtered, so a negative type is sent as
     * given.
     */
    public void getMyFollow(int type, int pageNo, int pageSize, Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/app/user/appMyInterested")
                .tag(context);
        request.params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("type", type)
                .execute(callback);
    }

    /**
     * Same parameters as getMyFollow, sent to the collection endpoint.
     */
    public void getMyCollect(int type, int pageNo, int pageSize, Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/app/user/appMyCollection")
                .tag(context);
        request.params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("type", type)
                .execute(callback);
    }

    /**
     * id is sent only when not blank, and auditStatus only for 0 to 4. demandType,
     * industryCategoryA and industryCategoryB are sent when 0 or more, so 0 counts as a real value
     * here, unlike fieldA in the achievement calls. keyword gets the same whole-string plus split
     * keywords[] treatment as in updateAchievement.
     */
    public void updateDemand(Context context, String id, int auditStatus, String problemDes, String name,
                             int demandType, String keyword, int industryCategoryA, int industryCategoryB,
                             String cost, String pictureUrl, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/updateDemand").tag(context);
        if (!StringUtils.isBlank(id)) {
            request.params("id", id);
        }
        if (auditStatus >= 0 && auditStatus <= 4) {
            request.params("auditStatus", auditStatus);
        }
        if (!StringUtils.isBlank(problemDes)) {
            request.params("problemDes", problemDes);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        if (demandType >= 0) {
            request.params("demandType", demandType);
        }
        if (!StringUtils.isBlank(keyword)) {
            request.params("keyword", keyword);
            List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(keyword.split(",")));
            for (String s : list) {
                request.params("keywords[]", s);
            }
        }
        if (industryCategoryA >= 0) {
            request.params("industryCategoryA", industryCategoryA);
        }
        if (industryCategoryB >= 0) {
            request.params("industryCategoryB", industryCategoryB);
        }
        // A non-blank cost goes under crowdCost only when demandType is exactly 3; any other
        // value, including a negative one, puts it under budgetCost. For example, demandType -1
        // with cost "500" sends budgetCost=500 and no demandType at all.
        if (!StringUtils.isBlank(cost)) {
            if (demandType == 3) {
                request.params("crowdCost", cost);
            } else {
                request.params("budgetCost", cost);
            }
        }
        if (!StringUtils.isBlank(pictureUrl)) {
            request.params("pictureUrlMin", pictureUrl);
        }
        request.execute(callback);
    }

    /**
     * Uses the same guards and the same cost routing by demandType as updateDemand, without id or
     * auditStatus. keyword is sent whole as keyword1 and is not split.
     */
    public void addDemand(Context context, String problemDes, String name,
                          int demandType, String keyword, int industryCategoryA, int industryCategoryB,
                          String cost, String pictureUrl, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/appAddDemand").tag(context);
        if (!StringUtils.isBlank(problemDes)) {
            request.params("problemDes", problemDes);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        if (demandType >= 0) {
            request.params("demandType", demandType);
        }
        if (!StringUtils.isBlank(keyword)) {
            request.params("keyword1", keyword);
        }
        if (industryCategoryA >= 0) {
            request.params("industryCategoryA", industryCategoryA);
        }
        if (industryCategoryB >= 0) {
            request.params("industryCategoryB", industryCategoryB);
        }
        if (!StringUtils.isBlank(cost)) {
            if (demandType == 3) {
                request.params("crowdCost", cost);
            } else {
                request.params("budgetCost", cost);
            }
        }
        if (!StringUtils.isBlank(pictureUrl)) {
            request.params("pictureUrlMin", pictureUrl);
        }
        request.execute(callback);
    }

    /**
     * module 1 selects the listPolicy path and ignores type. Otherwise type 0 selects
     * listInformation, type 98 selects listEncyclopedia, and any other type selects
     * listJtViewpoint. For example, module 2 with type 5 reaches listJtViewpoint. Neither module
     * nor type is sent as a parameter; only paging is.
     */
    public void getPolicyAndNewsList(Context context, int module, int type, int pageNo, int pageSize, StringCallback callback) {

        GetRequest request = OkGo.get("http://www.service-portal.example" +
                (module == 1 ? "/open/app/discovery/listPolicy" : (type == 0 ? "/open/app/discovery/listInformation" : (type == 98 ? "/open/app/discovery/listEncyclopedia" : "/open/app/discovery/listJtViewpoint")))
        ).tag(context);
        request.params("pageNo", pageNo);
        request.params("pageSize", pageSize);
        request.execute(callback);
    }

    /**
     * The ids string is posted unchanged as orderList, so the caller decides how several ids are
     * joined.
     */
    public void submitOrder(Context context, String ids, StringCallback callback) {
        OkGo.<String>post("http://www.service-portal.example/app/order/submitOrder").tag(context)
                .params("orderList", ids)
                .execute(callback);
    }

    /**
     * Builds the request in one chain and then executes it separately; only id is sent.
     */
    public void getProjectDetail(Context context, String id, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/projectDetail").tag(context)
                .params("id", id);
        request.execute(callback);
    }

    /**
     * Pages the comments for one item by id; every parameter is always sent.
     */
    public void getCommentList(Context context, String id, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/projectComment").tag(context)
                .params("id", id)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        request.execute(callback);
    }

    /**
     * Same shape as getCommentList, against the expert comment endpoint.
     */
    public void getExpertComment(Context context, String id, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/user/expertsComment").tag(context)
                .params("id", id)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        request.execute(callback);
    }

    /**
     * module is always sent as given, with no range check.
     */
    public void getPropertyCategory(Context context, int module, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/getCategoryList").tag(context)
                .params("module", module);
        request.execute(callback);
    }

    /**
     * Sends no parameters beyond the common header.
     */
    public void getModuleCategoryList(Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/categoryList").tag(context);
        request.execute(callback);
    }

    /**
     * The item identifier goes out as objectId. type, objectId and interest are all sent without
     * checks.
     */
    public void sendInterestedIn(Context context, int type, String id, int interest, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/interestAdd")
                .tag(context)
                .params("type", type)
                .params("objectId", id)
                .params("interest", interest);
        request.execute(callback);
    }

    /**
     * Paging is always sent. type maps to demandType and industry to industryCategoryA, and each
     * is left out when negative. name is left out when blank, so a call with -1, -1 and "" fetches
     * the unfiltered list.
     */
    public void getDemandList(Context context, String name, int type, int industry, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/discovery/demandList").tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);

        if (type >= 0) {
            request.params("demandType", type);
        }
        if (industry >= 0) {
            request.params("industryCategoryA", industry);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        request.execute(callback);
    }

    /**
     * dataCategory and fieldA are left out only when negative, so a fieldA of 0 is sent here,
     * unlike in addAchievement and updateAchievement.
     */
    public void getAchievementList(Context context, String name, int dataCategory, int fieldA, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/discovery/achievementList").tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);

        if (dataCategory >= 0) {
            request.params("dataCategory", dataCategory);
        }
        if (fieldA >= 0) {
            request.params("fieldA", fieldA);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        request.execute(callback);
    }

    /**
     * Sends a fixed apiUrl of makeMoney along with pageNo. No pageSize is sent.
     */
    public void getEarnMoneyProject(Context context, int pageNo, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/recommendedApplication").tag(context)
                .params("pageNo", pageNo)
                .params("apiUrl", "makeMoney");
        request.execute(callback);
    }

    /**
     * name is left out when blank, and industry and sortType when negative. Paging is always added
     * last.
     */
    public void getExpertList(Context context, String name, int industry, int sortType, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/discovery/expertsList").tag(context);
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        if (industry >= 0) {
            request.params("industry", industry);
        }
        if (sortType >= 0) {
            request.params("sortType", sortType);
        }
        request.params("pageNo", pageNo);
        request.params("pageSize", pageSize);
        request.execute(callback);
    }

    public void getExpertDetail(Context context, String id, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/user/expertsDetail").tag(context)
                .params("id", id);
        request.execute(callback);
    }

    /**
     * sortType is sent only when it is exactly 0 or 1, so 2 or -1 leave it out. type goes out as
     * consultantType when 0 or more. province, city and area are sent only when positive, so 0
     * counts as no region for each.
     */
    public void getConsultantList(Context context, int sortType, int province, int city, int area, String name, int type, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/discovery/consultantList").tag(context);
        if (sortType == 0 || sortType == 1) {
            request.params("sortType", sortType);
        }
        if (type >= 0) {
            request.params("consultantType", type);
        }
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        if (province > 0) {
            request.params("province", province);
        }
        if (city > 0) {
            request.params("city", city);
        }
        if (area > 0) {
            request.params("area", area);
        }
        request.params("pageNo", pageNo);
        request.params("pageSize", pageSize);
        request.execute(callback);
    }

    /**
     * tagId goes out as tag, and module only when positive. auditStatus is always fixed at 2
     * regardless of the arguments. topId and secondId are optional and are left out when blank.
     */
    public void getProjectList(Context context, String tagId, String name, int module, int pageNo, int pageSize, String topId, String secondId, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/projectList").tag(context);
        if (!StringUtils.isBlank(name)) {
            request.params("name", name);
        }
        if (!StringUtils.isBlank(tagId)) {
            request.params("tag", tagId);
        }
        if (module > 0) {
            request.params("module", module);
        }
        request.params("pageNo", pageNo);
        request.params("pageSize", pageSize);
        request.params("auditStatus", 2);

        if (!StringUtils.isBlank(topId)) {
            request.params("topId", topId);
        }
        if (!StringUtils.isBlank(secondId)) {
            request.params("secondId", secondId);
        }
        request.execute(callback);
    }

    /**
     * Same shape as submitOrder, posted to the consult order endpoint; ids is sent unchanged as
     * orderList.
     */
    public void submitExpertOrder(Context context, String ids, StringCallback callback) {
        OkGo.<String>post("http://www.service-portal.example/app/order/submitConsultOrder").tag(context)
                .params("orderList", ids)
                .execute(callback);
    }

    /**
     * Sends paging plus a fixed apiUrl of home.
     */
    public void getHomeData(Context context, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/getHomeData").tag(context)
                .params("pageNo", pageNo).params("pageSize", pageSize)
                .params("apiUrl", "home");
        request.execute(callback);
    }

    /**
     * Posts to an endpoint under the open path with star, commodityType, commodityId and content.
     * It sends no orderNo, unlike commitComment.
     */
    public void sendAnonymousComment(int star, int commodityType, String commodityId, String content, Context context, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/open/addComment")
                .tag(context)
                .params("star", star)
                .params("commodityType", commodityType)
                .params("commodityId", commodityId)
                .params("content", content);
        request.execute(callback);
    }

    /**
     * A blank search still sends the paged request, only without a name parameter.
     */
    public void globalSearch(Context context, String search, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/portal/globalSearch").tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        if (!StringUtils.isBlank(search)) {
            request.params("name", search);
        }
        request.execute(callback);
    }

    /**
     * Same filtering as globalSearch, against the achievement and demand search endpoint.
     */
    public void tradeSearch(Context context, String search, int pageNo, int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/AchievementsDemandSearch").tag(context)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        if (!StringUtils.isBlank(search)) {
            request.params("name", search);
        }
        request.execute(callback);
    }

    /**
     * Fetches one policy by id.
     */
    public void getPolicyDetail(Context context, String id, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/discovery/policyDetail").tag(context)
                .params("id", id);
        request.execute(callback);
    }

    /**
     * Fetches one news item by id.
     */
    public void getNewsDetail(Context context, String id, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/discovery/newsDetail").tag(context)
                .params("id", id);
        request.execute(callback);
    }

    /**
     * Sends only a fixed apiUrl of APPTradePage.
     */
    public void getTradePageData(Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/getTransactionData").tag(context)
                .params("apiUrl", "APPTradePage");
        request.execute(callback);
    }

    /**
     * Sends no parameters beyond the common header.
     */
    public void getApplicationPageData(Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/open/app/home/getApplicationData").tag(context);
        request.execute(callback);
    }

    /**
     * Renames arguments on the wire: useStatus becomes status and sortRules becomes sortType. All
     * five values are always sent.
     */
    public void getMyDiscount(Context context, int useStatus, int sort, int sortRules, int pageNo,
                              int pageSize, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/api/user/voucher/selectDetailList").tag(context)
                .params("status", useStatus)
                .params("sort", sort)
                .params("sortType", sortRules)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize);
        request.execute(callback);
    }

    /**
     * Sends no parameters beyond the common header.
     */
    public void getMyInviteCode(Context context, StringCallback callback) {
        GetRequest request = OkGo.get("http://www.service-portal.example/api/user/InvitationCode").tag(context);
        request.execute(callback);
    }

    /**
     * Each field is posted only when not blank, and avatarLink goes out as headPortraitUrl. type
     * is a String here, not an int as in the other calls. A call with every field blank posts no
     * parameters at all.
     */
    public void modifyInfo(Context context, String nickname, String avatarLink, String introduction, String type, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/updateUser").tag(context);
        if (!StringUtils.isBlank(nickname)) {
            request.params("nickname", nickname);
        }
        if (!StringUtils.isBlank(avatarLink)) {
            request.params("headPortraitUrl", avatarLink);
        }
        if (!StringUtils.isBlank(introduction)) {
            request.params("introduction", introduction);
        }
        if (!StringUtils.isBlank(type)) {
            request.params("type", type);
        }
        request.execute(callback);
    }

    /**
     * The File parameter alone makes OkGo build a multipart body, and sign is fixed to
     * head_portrait. Unlike uploadPictureRequest, this request keeps the global cache mode from
     * init.
     */
    public void uploadHeadImg(Context context, String path, StringCallback callback) {
        PostRequest request = OkGo.post("http://www.service-portal.example/app/user/uploadHeadPortrait").tag(context)
                .params("file", new File(path))
                .params("sign", "head_portrait");
        request.execute(callback);
    }
}
