/*
 * Reuses the global search list, but sends each page request to the trade search with the current
 * text of the search box.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;

import com.eltevan.aft.ui.adapter.GlobalSearchItemAdapter;

import lbs.com.network.NetworkHelper;

/**
 * Search over achievements and demands only, listed and opened as in the global search.
 */
public class TradeSearchFragment extends GlobalSearchListFragment {

    public static TradeSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        TradeSearchFragment fragment = new TradeSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestList(int pageNo) {
        // Before the view exists, editText is null and the search runs with an empty keyword.
        String text = editText == null ? "" : editText.getText().toString();
        ((GlobalSearchItemAdapter) myAdapter).setKeyword(text);
        // Results go to the inherited easyHandler. The adapter cast just above requires myAdapter
        // to be a GlobalSearchItemAdapter, and it receives the same keyword the request uses.
        NetworkHelper.getInstance().tradeSearch(getActivity(), text, pageNo, pageSize, easyHandler);
    }
}
