// Stand-in for SmartRefreshLayout 1.0.x's DensityUtil (com.scwang.smartrefresh.layout.util).
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
