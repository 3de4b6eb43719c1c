// Stand-in for MobSDK (com.mob), the share/sign-in service: init keeps the context and no more.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
