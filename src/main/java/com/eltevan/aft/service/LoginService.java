/*
 * Keeps the saved account signed in by logging in again every five minutes on a background thread.
 * onCreate builds the thread, and onStartCommand starts it. Each pass reads the stored mobile and
 * password and calls NetworkHelper.login. A successful reply either stores the user in TempData
 * and marks the app as logged in, or, when the user has no type yet, broadcasts CHOOSE_TYPE to
 * this app's own package instead.
 */
package com.eltevan.aft.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.eltevan.aft.data.JtActions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;

import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.SharedPreferencesUtils;

public class LoginService extends Service {
    public LoginService(){

    }

    /**
     * Created in onCreate and started on the first onStartCommand; later starts find it alive and
     * leave it running.
     */
    private Thread loginThread;

    @Override
    public void onCreate() {
        super.onCreate();

        loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops for the life of the process. The first login happens only after the first
                // wait of 5*60*1000 = 300000 ms. An interrupt ends that wait without a login, and
                // the loop goes on.
                while(true){
                    try {
                        //每五分钟登录一次
                        Thread.sleep(5*60*1000);
                        login();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only startService use works, since onBind throws for any bind request.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("initLogin","initLogin");
        if(!loginThread.isAlive()){
            loginThread.start();
        }
        return super.onStartCommand(intent,flags,startId);
    }

    public void login(){
        Context context = this.getApplicationContext();
        // Missing preferences default to an empty string, so a first run with no saved account
        // skips the request entirely.
        final String mobile = (String) SharedPreferencesUtils.
                getParam(context, SharedPreferencesUtils.MOBILE, "");
        final String password = (String) SharedPreferencesUtils.
                getParam(context, SharedPreferencesUtils.PASSWORD, "");
        if (mobile != null && password != null) {
            if (mobile.length() > 0 && password.length() > 0) {
                NetworkHelper.getInstance().login(mobile, password, 0,this,new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final RequestResult result = RequestResult.fromJson(response.body().toString(),User.class);
                            // A non-empty error list ends handling and leaves the previous login
                            // state as it was.
                            if(result.getError()!=null && result.getError().size()>0){
                                return;
                            }else{
                                if(result.getData()!=null) {
                                    // A user without a type is not stored. Instead, a new thread
                                    // pauses 100 ms and then broadcasts the credentials and the
                                    // user object under CHOOSE_TYPE, limited by setPackage to this
                                    // app's package.
                                    if(((User) result.getData()).getType()==null){
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(100);
                                                    Intent intent = new Intent();
                                                    intent.setAction(JtActions.CHOOSE_TYPE);
                                                    intent.setPackage(LoginService.this.getPackageName());
                                                    intent.putExtra("mobile",mobile);
                                                    intent.putExtra("password",password);
                                                    intent.putExtra("user",(Serializable) result.getData());
                                                    LoginService.this.sendBroadcast(intent);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                        return;
                                    }
                                    // Only this branch updates shared state, so TempData shows a
                                    // login only when the reply carried a user with a type.
                                    TempData.getInstance().setUser((User) result.getData());
                                    TempData.getInstance().setLoginState(true);
                                }
                            }

                        } catch (Exception e) {
                            // Parsing or cast failures are printed and dropped, which leaves
                            // TempData unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
            }
        }
    }
}
