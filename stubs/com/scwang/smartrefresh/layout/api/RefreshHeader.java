// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh.layout.api): the view shown above the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** One of SmartRefreshLayout.STATE_*. */
    void onStateChanged(int state);

    void setPrimaryColors(int... colors);
}
