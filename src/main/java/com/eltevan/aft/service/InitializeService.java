/*
 * Runs the app's setup when the service is created: toasts, networking, MobSDK, an industry-list
 * request, pinyin and the city list, the refresh-layout defaults, and the start of LoginService.
 * All of it happens in onCreate through performInit, on the main thread. Intents that reach
 * onHandleIntent are checked for INIT_ACTION, but none of the setup depends on them. As an
 * IntentService it stops itself once its queued intents are handled, so a later start creates it
 * again and repeats performInit.
 */
package com.eltevan.aft.service;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.norlazo.app.citylist.CityListHelper;
import com.norlazo.app.citylist.utils.PingYinUtil;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.TempDataHelper;
import lbs.com.network.util.JtToast;

public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The setup lives here rather than in onHandleIntent, so it runs once per service instance
        // even if no intent is ever queued.
        performInit();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if(JtActions.INIT_ACTION.equals(action)){
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates unchanged; IntentService queues the intent for its worker thread here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 执行初始化操作
     */
    private void performInit() {
        //实例化Toast
        JtToast.getInstance().init(this.getApplicationContext());
        // The toast setup above comes before getIndustry, whose onError shows a toast through
        // JtToast.
        NetworkHelper.getInstance().init((Application) this.getApplicationContext());
        initShareSdk();
        getIndustry();

        //初始化JPush的服务
        initJpush();
        initImagePicker();
        initLocationEntity();
        initWechatShare();
        initRefreshHeaderAndFooter();
        startLoginService();
    }

    /**
     * Registers process-wide factories, so only SmartRefreshLayouts created after this call pick
     * up the classic header and footer.
     */
    private void initRefreshHeaderAndFooter(){
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for each new layout, giving it white and message_checked as primary colors
                // before its header is built.
                layout.setPrimaryColorsId(R.color.white, R.color.message_checked);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context);
            }
        });
    }

    private void initShareSdk(){
        MobSDK.init(this);
    }


    /**
     * 初始化二级城市列表
     */
    private void initLocationEntity(){
        //初始化拼音
        PingYinUtil.initPinyin(this);
        //请求地址列表，并解析
        TempData.getInstance().initLocationEntity(this,new TempData.onParseEnd(){
            @Override
            public void onParseEnd() {
                // CityListHelper is set up only after TempData reports that the location data has
                // been parsed.
                CityListHelper.getInstance().init();
            }
        });
    }

    /**
     * 开启登录时的辅助服务
     */
    private void startLoginService(){
        // Starts LoginService, whose own thread then logs in again every five minutes.
        Intent intent = new Intent(this,LoginService.class);
        this.startService(intent);
    }

    private void getIndustry(){
        // The success handler ignores the response; a failure only shows a toast, and nothing
        // retries the request.
        TempDataHelper.getInstance().getIndustry(this,new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                JtToast.getInstance().show("获取行业列表失败");
            }
        });
    }

    // 初始化 ImagePicker
    private void initImagePicker() {
    }

    /**
     * 初始化极光推送
     */
    private void initJpush() {
    }

    private void initWechatShare() {
    }
}
