/*
 * Application entry point that installs MultiDex when the base context attaches, before onCreate
 * runs, and then, once created, starts InitializeService with the INIT_ACTION action.
 */
package com.eltevan.aft;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.service.InitializeService;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("init appStart", "app");
        Intent initIntent = new Intent(this, InitializeService.class);
        initIntent.setAction(JtActions.INIT_ACTION);
        startService(initIntent);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }


}
