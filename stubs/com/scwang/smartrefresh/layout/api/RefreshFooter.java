// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh.layout.api): the view shown below the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** One of SmartRefreshLayout.STATE_*. */
    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
