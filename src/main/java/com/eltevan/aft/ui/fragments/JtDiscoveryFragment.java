/*
 * Builds the discovery tab: four shortcut tiles that open list or contact screens, and a
 * pull-to-refresh list of news items fetched as a single page. initView wires the tiles and the
 * refresh layout, then initData attaches the adapter and calls autoRefresh, which runs onRefresh.
 * onRefresh replaces the contents of mValues with the first page and notifies the adapter.
 * Load-more is switched off, so the list holds only that one page, requested with a size of ten.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.activity.discovery.PolicyNewsDetailActivity;
import com.eltevan.aft.ui.activity.discovery.PolicyNewsListActivity;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.ui.adapter.NewsPolicyAdapter;
import com.eltevan.aft.ui.components.MyImageView;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;

import org.json.JSONException;
import org.json.JSONObject;

public class JtDiscoveryFragment extends BaseFragment implements OnRefreshListener {

    private OnFragmentInteractionListener mListener;
    private View ctxView;
    private MyImageView policy, tech, encyclopedias, kefu;
    private RecyclerView recyclerView;
    /**
     * Shared by initData and onRefresh: the refresh callback changes this list in place and
     * notifies myAdapter, so both must refer to the same instance.
     */
    private List<PolicyAndNews> mValues;
    private NewsPolicyAdapter myAdapter;

    public JtDiscoveryFragment() {
        // Required empty public constructor
    }

    public static JtDiscoveryFragment newInstance() {
        JtDiscoveryFragment fragment = new JtDiscoveryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ctxView = inflater.inflate(R.layout.fragment_jt_discovery, container, false);
        initView();
        return ctxView;
    }

    private SmartRefreshLayout refreshLayout;

    /**
     * Each list tile opens PolicyNewsListActivity with a title and an entityType/type pair that
     * selects the feed; the pairs used are 1/1, 0/0 and 0/98.
     */
    private void initView() {
        policy = ctxView.findViewById(R.id.policy);
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PolicyNewsListActivity.class);
                intent.putExtra("title", "政策解读");
                intent.putExtra("entityType", 1);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        tech = ctxView.findViewById(R.id.tech);
        tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PolicyNewsListActivity.class);
                intent.putExtra("title", "科技资讯");
                intent.putExtra("entityType", 0);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        encyclopedias = ctxView.findViewById(R.id.encyclopedias);
        encyclopedias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PolicyNewsListActivity.class);
                intent.putExtra("title", "知产百科");
                intent.putExtra("entityType", 0);
                intent.putExtra("type", 98);
                startActivity(intent);
            }
        });
        kefu = ctxView.findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout = ctxView.findViewById(R.id.refreshLayout);
        // Only refresh is enabled, because onRefresh always asks for page 1 and no load-more
        // handler is set here.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = ctxView.findViewById(R.id.recyclerView);
        // Must exist before initData, because the adapter is built around this same list.
        mValues = new ArrayList<>();
        initData();
    }

    private void initData() {
        // entityType 0 makes the adapter treat rows as news, and the anonymous subclass swaps in
        // the jt_point row layout through getLayoutId.
        myAdapter = new NewsPolicyAdapter(mValues, getActivity(), 0, new NewsPolicyAdapter.OnItemClick() {
            @Override
            public void onClick(PolicyAndNews data, int i) {
                Intent intent = new Intent(getActivity(), PolicyNewsDetailActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("titleName", "资讯详情");
                startActivity(intent);
            }
        }) {
            @Override
            protected int getLayoutId() {
                return R.layout.jt_point;
            }
        };
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(myAdapter);
        // Fires onRefresh, so the first page is fetched as soon as the view is built.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Always page 1 with size 10 for entityType 0 and type 99, the feed shown inline on this
        // tab.
        NetworkHelper.getInstance().getPolicyAndNewsList(getActivity(), 0, 99, 1, 10, new JtStringCallback() {
            @Override
            public void onParse(RequestResult requestResult, Response response) {
                // Called first so the spinner stops on every parsed response, including error
                // results and JSON failures.
                refreshlayout.finishRefresh();
                try {
                    // A null result, or a missing or empty error list, counts as success. Only a
                    // non-empty error list reaches the toast branch, so get(0) there always has an
                    // element.
                    if (requestResult == null || requestResult.getError() == null || requestResult.getError().size() <= 0) {
                        String dataStr = response.body().toString();
                        JSONObject jsonObject = new JSONObject(dataStr);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The raw body is parsed again, and the page object under the top-level
                        // data key is mapped to a PageEntity of PolicyAndNews.
                        PageEntity<PolicyAndNews> pageEntity = PageEntity.fromJson(dataObj.toString(), PolicyAndNews.class);
                        // Clearing and then adding replaces the rows in place, so the adapter
                        // stays bound to the same list.
                        mValues.clear();
                        mValues.addAll(pageEntity.getList());
                        myAdapter.notifyDataSetChanged();
                    } else {
                        toast(requestResult.getError().get(0).getMessage());
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog(false);
                // Passing false marks this refresh as failed rather than finished successfully.
                refreshlayout.finishRefresh(false);
                toast("网络异常");
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
