// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): pull down to refresh, load more at the content's end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    /**
     * States are plain ints in this stub, passed alone to onStateChanged; the library uses its
     * RefreshState enum and passes both the old and the new state.
     */
    public static final int STATE_PULL = 0, STATE_RELEASE = 1, STATE_WORKING = 2, STATE_DONE = 3, STATE_FAILED = 4;
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private int[] colors;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true, enableLoadmore = true;
    private boolean refreshing, loading, pending;
    private final int touchSlop, trigger;
    private float downY;
    private int drag;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = DensityUtil.dp2px(60);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    private void setUp() {
        if (header != null) {
            return;
        }
        RefreshHeader h = null;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshHeader) {
                h = (RefreshHeader) v;
            } else if (v instanceof RefreshFooter) {
                footer = (RefreshFooter) v;
            } else if (content == null) {
                content = v;
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
            }
        }
        if (h == null) {
            // Without a creator this stub falls back to ClassicsHeader and ClassicsFooter; the
            // library's defaults are BezierRadarHeader and BallPulseFooter.
            h = headerCreater != null ? headerCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(h.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, trigger));
        }
        if (footer == null) {
            footer = footerCreater != null ? footerCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, trigger));
        }
        header = h;
        header.getView().setVisibility(GONE);
        footer.getView().setVisibility(GONE);
        applyColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
        watch(content);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        applyColors();
        return this;
    }

    private void applyColors() {
        if (colors != null && header != null) {
            header.setPrimaryColors(colors);
            footer.setPrimaryColors(colors);
        }
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /** Shows the header and calls the refresh listener once the view is attached and the looper runs. */
    public boolean autoRefresh() {
        if (pending || refreshing || !enableRefresh) {
            return false;
        }
        pending = true;
        post(() -> {
            pending = false;
            if (!refreshing && !loading && canRefresh()) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            end(header.getView(), header::onStateChanged, success);
        }
        return this;
    }

    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    public RefreshLayout finishLoadmore(boolean success) {
        if (loading) {
            loading = false;
            end(footer.getView(), footer::onStateChanged, success);
        }
        return this;
    }

    private interface State {
        void on(int state);
    }

    private void end(View part, State state, boolean success) {
        state.on(success ? STATE_DONE : STATE_FAILED);
        // Hides the part after 400 ms with no animation, where the library animates it back out of
        // view.
        postDelayed(() -> {
            if (!refreshing && !loading) {
                part.setVisibility(GONE);
            }
        }, 400);
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadmore() {
        return enableLoadmore && loadmoreListener != null;
    }

    private void startRefresh() {
        refreshing = true;
        header.onStateChanged(STATE_WORKING);
        header.getView().setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        loading = true;
        footer.onStateChanged(STATE_WORKING);
        footer.getView().setVisibility(VISIBLE);
        loadmoreListener.onLoadmore(this);
    }

    /** The view that scrolls: the content, or the first visible list/scroll view inside it. */
    private View target() {
        View t = find(content);
        return t != null ? t : content;
    }

    private static boolean scrolls(View v) {
        return v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView || v instanceof WebView;
    }

    private static View find(View v) {
        if (scrolls(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = g.getChildAt(i).getVisibility() == VISIBLE ? find(g.getChildAt(i)) : null;
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Has each list/scroll view in the content report its scrolls, so reaching the end loads the next page. */
    private void watch(View v) {
        if (scrolls(v)) {
            v.setOnScrollChangeListener((view, x, y, oldX, oldY) -> checkEnd());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                watch(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void checkEnd() {
        if (content == null || drag != 0 || refreshing || loading || !canLoadmore()) {
            return;
        }
        View t = target();
        if (t.isShown() && t.canScrollVertically(-1) && !t.canScrollVertically(1)) {
            startLoadmore();
        }
    }

    private void detect(float dy) {
        if (content == null || refreshing || loading) {
            return;
        }
        View t = target();
        if (dy > touchSlop && canRefresh() && !t.canScrollVertically(-1)) {
            drag = 1;
        } else if (dy < -touchSlop && canLoadmore() && !t.canScrollVertically(1)) {
            drag = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            drag = 0;
            watch(content);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && drag == 0) {
            detect(e.getY() - downY);
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                drag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    detect(dy);
                }
                // The content does not follow the finger in this stub: the header or footer is
                // only made visible, whereas the library slides them and the content by the drag
                // distance.
                if (drag == 1) {
                    header.onStateChanged(dy >= trigger ? STATE_RELEASE : STATE_PULL);
                    header.getView().setVisibility(VISIBLE);
                } else if (drag == -1) {
                    footer.onStateChanged(-dy >= trigger ? STATE_RELEASE : STATE_PULL);
                    footer.getView().setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
                if (drag == 1 && up && dy >= trigger) {
                    startRefresh();
                } else if (drag == -1 && up && -dy >= trigger) {
                    startLoadmore();
                } else if (drag != 0) {
                    header.getView().setVisibility(GONE);
                    footer.getView().setVisibility(GONE);
                }
                drag = 0;
                return true;
            default:
                return true;
        }
    }
}
