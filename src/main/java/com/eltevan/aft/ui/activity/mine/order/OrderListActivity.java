/*
 * Lists orders under a horizontal tab strip with one OrderListFragment per OrderTypeEnums value.
 * initView builds the fragment list before the tab strip and then shows the first fragment,
 * because switchFragment needs the list filled. A tab tap records the position, scrolls the strip
 * and switches to the fragment at the same index. A row interaction from a fragment opens
 * CommentActivity, unless userType is 1.
 */
package com.eltevan.aft.ui.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.data.OrderTypeEnums;
import com.eltevan.aft.ui.adapter.AutoMoveOrderTabAdapter;
import com.eltevan.aft.ui.fragments.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.entities.order.Order;
import lbs.com.network.util.DensityUtil;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OrderListFragment.OnListFragmentInteractionListener {

    int currentUserType = 0;//当前用户类型
    int userType;//当前用户类型
    int orderType = 0;//订单类型
    int pxUnit = 0;

    LinearLayout container;

    List<OrderListFragment> listFragments;

    RecyclerView recyclerView;
    AutoMoveOrderTabAdapter orderTypeTextAdapter;
    LinearLayoutManager layoutManager;
    int prePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_list);
        userType = getIntent().getIntExtra("userType", 0);
        initTitleBar();

        // 85 dp converted to pixels for this device's density.
        pxUnit = DensityUtil.dp2px(this, 85);
        container = findViewById(R.id.fragmentsContainer);

        initListFragment();//初始化fragment

        initRecyclerView();//初始顶部横向滑动标题栏

        switchFragment(0);

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        orderTypeTextAdapter = new AutoMoveOrderTabAdapter(this, new AutoMoveOrderTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OrderTypeEnums orderTypeText, int position) {
                // The tab position doubles as the index into listFragments, which follows
                // OrderTypeEnums declaration order.
                orderType = position;
                // Scrolling three items past the tapped tab reveals the tabs that follow it. For
                // example, moving from tab 2 to tab 5 scrolls to 8, and moving from 5 back to 1
                // scrolls to max(1 - 3, 0) = 0. Tapping the current tab does not scroll.
                if (position > prePosition) {
                    recyclerView.smoothScrollToPosition(position + 3);
                } else if (position < prePosition) {
                    recyclerView.smoothScrollToPosition((position - 3) < 0 ? 0 : position - 3);
                }
                prePosition = position;
                switchFragment(position);
            }
        });

        recyclerView.setAdapter(orderTypeTextAdapter);


    }

    @Override
    public void onClick(View v) {

    }

    private void changeListFragment() {
    }

    @Override
    public void onListFragmentInteraction(Order item) {
        // Users of type 1 get no comment screen from the list.
        if (userType == 1) {
            return;
        }
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("orderNo", item.getOrderNo());
        intent.putExtra("commodityId", item.getCommodityId());

        //订单商品类型转换为评论的商品类型
        int commodityType = 0;
        // Worked mapping: order types 0 and 1 become 0, 2 becomes 1, 3 becomes 2, 5 becomes 4, 6
        // becomes 3, and any other value keeps the initial 0.
        if (item.getCommodityType() == 0 || item.getCommodityType() == 1) {
            commodityType = 0;
        } else if (item.getCommodityType() == 2 || item.getCommodityType() == 3 || item.getCommodityType() == 5) {
            commodityType = item.getCommodityType() - 1;
        } else if (item.getCommodityType() == 6) {
            commodityType = item.getCommodityType() - 3;
        }
        intent.putExtra("commodityType", commodityType);
        startActivity(intent);

    }

    //fragment 切换逻辑
    public void switchFragment(int position) {

        if (listFragments != null && listFragments.size() > 0) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // position must be a valid index into listFragments; switchFragment(0) and tab taps
            // are its only callers here.
            Fragment fragment = listFragments.get(position);//根据下标获取对应的fragment
            //隐藏其他已添加的fragment
            for (int i = 0; i < listFragments.size(); i++) {
                if (i != position) {
                    Fragment fragment1 = listFragments.get(i);
                    // Only fragments already added can be hidden; those never selected are not in
                    // the manager yet.
                    if (fragment1.isAdded()) {
                        transaction.hide(fragment1);
                    }
                }
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                // Fragments are added lazily on first selection and only shown or hidden after
                // that, so each keeps its state while switching.
                transaction.add(container.getId(), fragment);
            }
            // commit is asynchronous, so the switch appears once the main thread runs the
            // transaction.
            transaction.commit();

        }


    }

    //初始化fragment
    protected void initListFragment() {

        listFragments = new ArrayList<>();

        for (OrderTypeEnums orderTypeEnum : OrderTypeEnums.values()) {
            // The null check passes a real null for an enum value without a type, instead of
            // String.valueOf turning it into the text "null".
            listFragments.add(OrderListFragment.newInstance(userType, orderTypeEnum.getType() == null ? null : String.valueOf(orderTypeEnum.getType())));
        }
    }
}
