// Stand-in for BottomBarLayout (com.chaychan.library): a row of BottomBarItems kept in step with a ViewPager.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class BottomBarLayout extends LinearLayout {
    private ViewPager viewPager;
    private OnItemSelectedListener listener;
    private int current;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            getChildAt(i).setOnClickListener(v -> select(position));
        }
        update();
    }

    public void setViewPager(ViewPager viewPager) {
        if (getChildCount() != viewPager.getAdapter().getCount()) {
            throw new IllegalArgumentException("子View数量必须和ViewPager条目数量一致");
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        current = viewPager.getCurrentItem();
        update();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        if (position == current) {
            return;
        }
        int previous = current;
        current = position;
        update();
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        if (listener != null) {
            listener.onItemSelected((BottomBarItem) getChildAt(position), previous, position);
        }
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            ((BottomBarItem) getChildAt(i)).setStatus(i == current);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
