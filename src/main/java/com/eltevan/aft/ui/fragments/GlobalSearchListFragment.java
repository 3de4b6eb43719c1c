/*
 * Runs a keyword search across several kinds of records and lists the mixed results, with
 * JtCollectSearch as the entity class. The keyword comes from an EditText handed in through
 * setEditText. requestList passes the same text to the adapter and to NetworkHelper.globalSearch,
 * whose reply goes to the inherited easyHandler. Tapping a result maps its source table to a
 * CollectType code and opens the matching detail screen. For policy and news items the detail is
 * fetched first and passed along in the intent.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.eltevan.aft.ui.activity.discovery.PolicyNewsDetailActivity;
import com.eltevan.aft.ui.activity.kedao.expert.ExpertDetailActivity;
import com.eltevan.aft.ui.activity.kedao.project.ProjectDetailActivity;
import com.eltevan.aft.ui.activity.kedao.rights.SafeguardingRightsDetail;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementDetailActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandDetailActivity;
import com.eltevan.aft.ui.adapter.GlobalSearchItemAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.JtCollectSearch;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.enums.CollectType;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;

public class GlobalSearchListFragment extends CommonListFragment {
    /**
     * Set by the hosting screen; while it is null, searches send an empty keyword.
     */
    protected EditText editText;
    /**
     * Shared by both detail callbacks to turn a release timestamp into year-month-day text in the
     * device's default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    void setEntityClassAndInitData() {
        aClass = JtCollectSearch.class;
    }

    public static GlobalSearchListFragment newInstance() {
        // The bundle is empty; nothing is read from the arguments.
        Bundle bundle = new Bundle();
        GlobalSearchListFragment fragment = new GlobalSearchListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initAdapterWithRecyclerView() {
        myAdapter = new GlobalSearchItemAdapter(getActivity(), mValues, new GlobalSearchItemAdapter.OnClickListener() {
            @Override
            public void onClick(JtCollectSearch search) {

                // Codes 0 to 7 and 9 each have a case; any other code matches none, and the tap
                // does nothing.
                switch (CollectType.findByTable(search.getFromTable()).getCode()) {
                    // Achievements and demands (codes 0 and 1) pass showBuy true; the other
                    // screens get no such extra.
                    case 0: {
                        Intent intent = new Intent(getActivity(), AchievementDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        intent.putExtra("showBuy", true);
                        getActivity().startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        intent.putExtra("showBuy", true);
                        getActivity().startActivity(intent);
                        break;
                    }
                    // Codes 2 and 4 both open ProjectDetailActivity with only the row id.
                    case 2: {
                        Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        getActivity().startActivity(intent);
                        break;
                    }
                    case 3: {
                        // The intent is built before the request and captured by the callback,
                        // which adds the fetched detail and starts the screen only when the lookup
                        // succeeds.
                        Intent intent = new Intent(getActivity(), PolicyNewsDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        showLoadingDialog();
                        NetworkHelper.getInstance().getPolicyDetail(getContext(), search.getRowId(), new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The dialog is dismissed before parsing, so it closes on every
                                // success path, including the failures below.
                                dismissLoadingDialog(false);
                                String json = response.body().toString();
                                try {
                                    RequestResult result = RequestResult.fromJson(json, PolicyAndNews.class);
                                    // Navigation needs both a result and its data. When both exist
                                    // but errors are listed, the first error message is shown
                                    // instead. Either way the method returns before the generic
                                    // failure toast.
                                    if (result!=null && result.getData()!=null){
                                        if (result.getError().size()>0){
                                            toast(result.getError().get(0).getMessage());
                                        }else{
                                            PolicyAndNews back = (PolicyAndNews) result.getData();
                                            // The release date arrives as millisecond text:
                                            // Long.valueOf parses it and the formatter rewrites it
                                            // as year-month-day before the object is passed on.
                                            // Non-numeric text throws, and the catch reports that
                                            // as a failed lookup.
                                            back.setReleaseDate(simpleDateFormat.format(Long.valueOf(back.getReleaseDate())));
                                            intent.putExtra("data", back);
                                            getActivity().startActivity(intent);
                                        }
                                        return;
                                    }
                                    toast("获取详情失败");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toast("获取详情失败");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // On a network failure the toast shows and the dialog closes, with
                                // no navigation.
                                toast("获取详情失败");
                                dismissLoadingDialog(false);
                            }
                        });
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        getActivity().startActivity(intent);
                        break;
                    }
                    // Codes 5 and 6 both open ExpertDetailActivity, with type 0 and 1
                    // respectively.
                    case 5: {
                        Intent intent = new Intent(getActivity(), ExpertDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        intent.putExtra("type", 0);
                        getActivity().startActivity(intent);
                        break;
                    }
                    case 6: {
                        Intent intent = new Intent(getActivity(), ExpertDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        intent.putExtra("type", 1);
                        getActivity().startActivity(intent);
                        break;
                    }
                    case 7: {
                        Intent intent = new Intent(getActivity(), PolicyNewsDetailActivity.class);
                        intent.putExtra("id", search.getRowId());
                        showLoadingDialog();
                        // Same flow as code 3, but fetched with getNewsDetail; the reply is parsed
                        // into the same PolicyAndNews type.
                        NetworkHelper.getInstance().getNewsDetail(getContext(), search.getRowId(), new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                dismissLoadingDialog(false);
                                String json = response.body().toString();
                                try {
                                    RequestResult result = RequestResult.fromJson(json, PolicyAndNews.class);
                                    if (result!=null && result.getData()!=null){
                                        if (result.getError().size()>0){
                                            toast(result.getError().get(0).getMessage());
                                        }else{
                                            PolicyAndNews back = (PolicyAndNews) result.getData();
                                            back.setReleaseDate(simpleDateFormat.format(Long.valueOf(back.getReleaseDate())));
                                            intent.putExtra("data", back);
                                            getActivity().startActivity(intent);
                                        }
                                        return;
                                    }
                                    toast("获取详情失败");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toast("获取详情失败");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toast("获取详情失败");
                                dismissLoadingDialog(false);
                            }
                        });
                        break;
                    }
                    // Code 9 opens SafeguardingRightsDetail with type 1.
                    case 9: {
                        Intent intent = new Intent(getActivity(), SafeguardingRightsDetail.class);
                        intent.putExtra("id", search.getRowId());
                        intent.putExtra("type", 1);
                        getActivity().startActivity(intent);
                        break;
                    }
                }

            }
        });
    }


    /**
     * Reads the EditText once for the adapter's keyword and again for the request; both use the
     * empty string when no EditText is set. The cast holds because initAdapterWithRecyclerView
     * always builds a GlobalSearchItemAdapter.
     */
    @Override
    protected void requestList(int pageNo) {
        ((GlobalSearchItemAdapter) myAdapter).setKeyword(editText==null?"":editText.getText().toString());
        NetworkHelper.getInstance().globalSearch(getActivity(), editText==null?"":editText.getText().toString(), pageNo, pageSize, easyHandler);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Shows the loading dialog, then asks for the given page with the current keyword; pass 1 to
     * start a new search.
     */
    public void request(int pageNo) {
        showLoadingDialog();
        requestList(pageNo);
    }
}
