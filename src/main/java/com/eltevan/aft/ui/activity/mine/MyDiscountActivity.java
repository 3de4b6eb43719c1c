/*
 * Shows the user's coupons in three tabs, unused, used and expired, each a MyDiscountFragment
 * created with index 0, 1 or 2. initData builds everything: the layout, the title bar delegate,
 * then a ViewPager whose adapter receives the names and fragments lists and is linked to the
 * TabLayout. addItem appends to those lists, adds a tab and notifies the adapter. A posted task
 * then uses reflection on TabLayout to space the tab views evenly with fixed dp margins.
 */
package com.eltevan.aft.ui.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import lbs.com.network.util.DensityUtil;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.DelegateAdapter;
import com.eltevan.aft.ui.fragments.MyDiscountFragment;
import com.ll.tab.adapters.TabViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 
 * @desription 我的优惠券
 */
public class MyDiscountActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    List<String> names;
    List<Fragment> fragments;
    TabViewPagerAdapter adapter;
    List<MyDiscountFragment>myDiscountFragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.activity_my_discount);

        initTitleBar();
        // The left title button goes back, and the right one opens the discount description
        // screen.
        bgaTitleBar.setDelegate(new DelegateAdapter(){

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                Intent intent=new Intent(MyDiscountActivity.this,DiscountDescripActivity.class);
                startActivity(intent);
                }
        });
        names = new ArrayList<>();
        fragments = new ArrayList<>();
        tabLayout = (TabLayout) findViewById(R.id.tab);
        // The posted task runs after initData returns, by which point initTabView has added all
        // three tabs, so the loop below sees every tab view.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setUpIndicatorWidth(tabLayout,30,30);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new TabViewPagerAdapter(getSupportFragmentManager(), names, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 covers both other pages, so all three fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        initTabView();

    }
    private void initTabView() {
        myDiscountFragments = new ArrayList<>();
        // Indexes 0 to 2 match the titles added below, in the same order.
        for (int i = 0; i <=2; i++) {
            MyDiscountFragment myDiscountFragment = MyDiscountFragment
                    .newInstance(i);
            myDiscountFragments.add(myDiscountFragment);
        }
        addItem("未使用", myDiscountFragments.get(0));
        addItem("已使用", myDiscountFragments.get(1));
        addItem("已失效", myDiscountFragments.get(2));
    }
    public void addItem(String title, Fragment fragment) {
        names.add(title);
        fragments.add(fragment);
        tabLayout.addTab(tabLayout.newTab());
        // The new tab is the last one, so its index is names.size() - 1, which is 2 when the third
        // title is added.
        tabLayout.getTabAt(names.size() - 1).setText(title);
        adapter.notifyDataSetChanged();
    }

    private void setUpIndicatorWidth(TabLayout tabLayout,int paddingStart,int paddingEnd) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // The field is looked up by its declared name; if it is absent tabStrip stays null and
            // the method returns without changes.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout llTab = null;
        try {
            if (tabStrip != null) {
                llTab = (LinearLayout) tabStrip.get(tabLayout);
            }
            // 找不到指示条容器时不做调整
            if (llTab == null) {
                return;
            }
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip equally, so with three tabs each gets a
                // third, less the start and end margins converted from dp to pixels.
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                // setMarginStart and setMarginEnd exist only from API 17, so older devices keep
                // zero margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(DensityUtil.dp2px(this, paddingStart));
                    params.setMarginEnd(DensityUtil.dp2px(this, paddingEnd));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
