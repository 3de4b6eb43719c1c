package com.eltevan.aft.ui.fragments;

import android.os.Bundle;

import lbs.com.network.NetworkHelper;

/**
 * CommentListFragment its host can reload; type 1 (expert or consultant) lists the expert comments.
 */
public class SubmittableCommentListFragment extends CommentListFragment {

    public static SubmittableCommentListFragment newInstance(String id, int type) {
        SubmittableCommentListFragment fragment = new SubmittableCommentListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestList(int pageNo) {
        if (getArguments().getInt("type") != 1) {
            super.requestList(pageNo);
            return;
        }
        // The expert list comes as a page under "data", which the base handler parses.
        NetworkHelper.getInstance().getExpertComment(getActivity(), getArguments().getString("id"), pageNo, pageSize, easyHandler);
    }

    /**
     * Reloads page 1 once the view exists.
     */
    public void refresh() {
        if (smartRefreshLayout != null) {
            request(1);
        }
    }
}
