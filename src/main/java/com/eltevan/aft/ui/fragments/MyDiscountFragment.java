/*
 * Lists the user's vouchers for one status value, reusing CommonListFragment's paging. This
 * subclass supplies only the entity class, the status taken from its arguments, the adapter, and
 * the request call.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;

import com.eltevan.aft.ui.adapter.DiscountItemAdapter;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.DiscountItemEntity;
import lbs.com.network.entities.order.JtVoucherDetailListBo;

public class MyDiscountFragment extends CommonListFragment<JtVoucherDetailListBo> {

    private int status = 0;

    public MyDiscountFragment() {
    }

    public static MyDiscountFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        MyDiscountFragment fragment = new MyDiscountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void setEntityClassAndInitData() {
        aClass = JtVoucherDetailListBo.class;
        // Expects the fragment to come from newInstance, which is what puts status into the
        // arguments.
        status = getArguments().getInt("status");
    }

    @Override
    protected void initAdapterWithRecyclerView() {
        myAdapter = new DiscountItemAdapter(getActivity(), mValues, new DiscountItemAdapter.OnClickListener() {
            @Override
            public void onClick(DiscountItemEntity discountItemEntity) {

            }
        });
    }

    @Override
    protected void requestList(int pageNo) {
        // Sends status with the fixed values 1 and 1 plus the page values; the response goes to
        // the base class's easyHandler.
        NetworkHelper.getInstance().getMyDiscount(getActivity(), status, 1, 1,pageNo,pageSize,easyHandler);
    }
}
