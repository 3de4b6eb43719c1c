/*
 * Shows a paged order list filtered by a client type and an order type string, with
 * pull-to-refresh and load-more. newInstance stores both filters as arguments, onCreate reads them
 * back, and onCreateView passes them to the adapter with the host listener, then starts
 * autoRefresh for page 1. Each response to requestList replaces or extends the shared orders list,
 * records the server's page number and sets the nodata view. The host activity must implement
 * OnListFragmentInteractionListener: onAttach enforces this and onDetach clears the reference.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.adapter.MyOrderListRecyclerViewAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.order.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    int clientType;
    String orderTypeString;
    List<Order> orders;

    int pageSize = 10;
    /**
     * Stays 0 until a response arrives, so a load-more before then requests page 1.
     */
    int currentPageNo = 0;

    LinearLayout nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist_list, container, false);
        Context context = view.getContext();
        SmartRefreshLayout rootView = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout = rootView;
        rootView.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        orders = new ArrayList<>();
        // The listener assigned in onAttach, which runs before onCreateView, is passed to the
        // adapter here; onDetach later clears only this fragment's field.
        myOrderListRecyclerViewAdapter = new MyOrderListRecyclerViewAdapter(orders, mListener, clientType, orderTypeString, getActivity());
        recyclerView.setAdapter(myOrderListRecyclerViewAdapter);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        smartRefreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // For example, after page 3 has loaded, currentPageNo is 3 and this requests page 4.
        requestList(currentPageNo + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestList(1);
    }

    private void requestList(final int pageNo) {
        // clientType + "" turns the int into its decimal text, so 3 is sent as "3".
        NetworkHelper.getInstance().getOrderList(orderTypeString, clientType + "", pageNo, pageSize, getActivity(), new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                // Stopped before the error check, so a server error also ends the spinner.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                // A server error shows only its first message and returns early; orders and nodata
                // stay unchanged.
                if (result.getError().size() > 0) {
                    toast(result.getError().get(0).getMessage());
                    return;
                }
                String requestData = response.body().toString();
                try {
                    JSONObject job = new JSONObject(requestData);
                    JSONObject data = job.getJSONObject("data");
                    PageEntity<Order> pageEntity = PageEntity.fromJson(data.toString(), Order.class);
                    // The server's page number, not the requested one, decides what the next
                    // load-more asks for.
                    currentPageNo = pageEntity.getPageNo();
                    // Page 1 replaces the list and any later page appends to it.
                    if (pageNo == 1)
                        orders.clear();
                    orders.addAll(pageEntity.getList());
                    myOrderListRecyclerViewAdapter.notifyDataSetChanged();
                    // Only a toast is shown on the last page; load-more is not turned off.
                    if (pageEntity.isLastPage()) {
                        toast("数据已加载完毕");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
                // Also reached after a JSON failure, so nodata reflects whatever the list held
                // before.
                if (orders == null || orders.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Marks the request as failed. Orders loaded earlier stay visible, and nodata
                // appears only if nothing has loaded.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore(false);
                if (orders == null || orders.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

                toast("网络异常");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface throws at once, so only hosts that
        // implement it can show this fragment.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the detached host.
        mListener = null;
    }

    /**
     * Implemented by the host activity and handed to the adapter as the per-order callback.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Order item);
    }

    private OnListFragmentInteractionListener mListener;
    MyOrderListRecyclerViewAdapter myOrderListRecyclerViewAdapter;

    public static OrderListFragment newInstance(int clientType, String orderTypeString) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("clientType", clientType);
        args.putString("orderTypeString", orderTypeString);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, clientType stays 0 and orderTypeString stays null, and both are
        // passed on unchanged to the adapter and the request.
        if (getArguments() != null) {
            clientType = getArguments().getInt("clientType");
            orderTypeString = getArguments().getString("orderTypeString");
        }
    }
}
