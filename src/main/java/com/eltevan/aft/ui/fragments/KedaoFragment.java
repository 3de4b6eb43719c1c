/*
 * Drives the home tab: a banner of promoted images, a row of feature shortcuts, a search box and a
 * paged list of recommended projects, all inside a scroll view whose position fades in the title
 * bar. Every load goes through requestData, which is called with page 1 on creation and on
 * pull-to-refresh and with currentPage + 1 on load-more. Its callback appends or replaces the
 * project rows and, for page 1 only, reloads imgList and restarts the banner. onScrollChanged uses
 * the changed flag so the background and icon swaps run only when the threshold is crossed.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.kedao.ApplicationActivity;
import com.eltevan.aft.ui.activity.kedao.GlobalSearchActivity;
import com.eltevan.aft.ui.activity.kedao.project.ProjectDetailActivity;
import com.eltevan.aft.ui.activity.kedao.project.ProjectListActivity;
import com.eltevan.aft.ui.activity.kedao.rights.SafeguardingRightsActivity;
import com.eltevan.aft.ui.activity.kedao.trade.TradeActivity;
import com.eltevan.aft.ui.adapter.HomePageProjectAdapter;
import com.eltevan.aft.ui.components.GlideImageLoader;
import com.eltevan.aft.ui.components.ObservableScrollView;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.entities.HomeImg;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KedaoFragment extends BaseFragment implements View.OnClickListener, OnLoadmoreListener, OnRefreshListener, ObservableScrollView.ScrollViewListener {

    SmartRefreshLayout smartRefreshLayout;
    Banner banner;
    /**
     * Backing list of the project adapter; requestData changes it in place and never reassigns it.
     */
    private List<CollectionListItem> values = new ArrayList<>();
    /**
     * Kept in the same order as the images given to the banner, so a click position indexes
     * straight into this list.
     */
    private List<HomeImg> imgList = new ArrayList<>();
    private HomePageProjectAdapter homePageProjectAdapter;
    RecyclerView recyclerView;
    private LinearLayout apply, earn, trading, evaluate, rights, moreProject;
    /**
     * Page number reported by the last response, not the one requested; load-more asks for the
     * next page after it.
     */
    private int currentPage;
    ImageView more;
    private EditText input;
    private Button search;
    private LinearLayout titleLayout, titleBarLayout, inputLayout;
    /**
     * True while the gray search background and gray menu icon are shown.
     */
    private boolean changed = false;
    private ObservableScrollView scrollView;

    /**
     * Both parameters are ignored and an empty Bundle is set.
     */
    public static KedaoFragment newInstance(String param1, String param2) {
        KedaoFragment fragment = new KedaoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // E.g. after page 2 has loaded, load-more asks for page 3; before any response has arrived
        // currentPage is 0, so it asks for page 1.
        requestData(this.currentPage + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestData(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ctxView = inflater.inflate(R.layout.fragment_kedao, container, false);
        smartRefreshLayout = ctxView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        more = ctxView.findViewById(R.id.more);
        more.setOnClickListener(this);
        banner = ctxView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Skips a click that arrives before imgList is filled or after a reload has
                // shortened it.
                if (imgList == null || imgList.size() <= position)
                    return;
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("titleName", "");
                String forwardUrl = imgList.get(position).getForwardUrl();
                // The forward path is made to end in .html, e.g. a path ending in /news/12 becomes
                // /news/12.html, before the host is put in front and the app query flag after it.
                if (!forwardUrl.endsWith(".html")) {
                    forwardUrl = forwardUrl + ".html";
                }
                intent.putExtra("url", "http://m.apphost.example" + forwardUrl + "?app=1");
                startActivity(intent);
            }
        });
        recyclerView = ctxView.findViewById(R.id.recyclerView);
        initRecyclerView();
        apply = ctxView.findViewById(R.id.apply);
        apply.setOnClickListener(this);
        earn = ctxView.findViewById(R.id.earn);
        earn.setOnClickListener(this);
        trading = ctxView.findViewById(R.id.trading);
        trading.setOnClickListener(this);
        input = ctxView.findViewById(R.id.input);
        // The keyboard search action does the same as the search button. Returning true consumes
        // that action, and any other action is left to the default handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);
                    intent.putExtra("name", input.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        evaluate = ctxView.findViewById(R.id.evaluate);
        evaluate.setOnClickListener(this);
        rights = ctxView.findViewById(R.id.rights);
        rights.setOnClickListener(this);
        moreProject = ctxView.findViewById(R.id.moreProject);
        moreProject.setOnClickListener(this);
        titleLayout = ctxView.findViewById(R.id.titleLayout);
        titleBarLayout = ctxView.findViewById(R.id.titleBarLayout);
        inputLayout = ctxView.findViewById(R.id.inputLayout);
        scrollView = ctxView.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        search = ctxView.findViewById(R.id.search);
        search.setOnClickListener(this);
        // Both callbacks in requestData dismiss this dialog, on a parsed response and on a network
        // error.
        showLoadingDialog();
        requestData(1);
        return ctxView;
    }

    private void initRecyclerView() {
        // Vertical scrolling is turned off so the list lays out at full height and the enclosing
        // scroll view does all the scrolling.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {  //禁止纵向滑动
                return false;
            }
        };
        recyclerView.setLayoutManager(mLinearLayoutManager);
        homePageProjectAdapter = new HomePageProjectAdapter(values, getActivity(), new HomePageProjectAdapter.OnItemClick() {
            @Override
            public void onClick(CollectionListItem collectionListItem, int i) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                intent.putExtra("id", collectionListItem.getId());
                intent.putExtra("showBuy", true);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(homePageProjectAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onButtonPressed(Uri uri) {

    }

    private void upBanner(List<String> images) {
        // An empty or null image list leaves the current banner as it is instead of clearing it.
        if (images == null || images.size() == 0) {
            return;
        }
        banner.setImages(images);
        banner.start();
    }

    @Override
    public void onClick(View v) {
        // One listener serves eight views, so the clicked view is identified by comparing its id
        // with each field's id.
        if (v.getId() == more.getId()) {
            showMenu(v);
        } else if (v.getId() == apply.getId()) {
            Intent intent = new Intent(getActivity(), ProjectListActivity.class);
            // Only this branch passes module 1; moreProject opens the same list without this
            // extra.
            intent.putExtra("module", 1);
            startActivity(intent);
        } else if (v.getId() == earn.getId()) {
            startActivity(new Intent(getActivity(), ApplicationActivity.class));
        } else if (v.getId() == trading.getId()) {
            startActivity(new Intent(getActivity(), TradeActivity.class));
        } else if (v.getId() == moreProject.getId()) {
            startActivity(new Intent(getActivity(), ProjectListActivity.class));
        } else if (rights.getId() == v.getId()) {
            startActivity(new Intent(getActivity(), SafeguardingRightsActivity.class));
        } else if (evaluate.getId() == v.getId()) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("title", "评估");
            intent.putExtra("url", "http://m.apphost.example/1.0/template/app/assessment.html");
            startActivity(intent);
        } else if (v.getId() == search.getId()) {
            Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);
            intent.putExtra("name", input.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Both are finished whichever gesture started the request, because one callback serves refresh
     * and load-more.
     */
    private void finishLoadAndRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    private void requestData(int pageNo) {
        NetworkHelper.getInstance().getHomeData(getActivity(), pageNo, 10, new JtStringCallback() {
            @Override
            public void onParse(RequestResult requestResult, Response response) {
                // The dialog and spinners are stopped before the error check so they stop on every
                // parsed response.
                dismissLoadingDialog(false);
                finishLoadAndRefresh();
                // A server error returns here without touching the rows or the banner.
                if (requestResult.getError().size() > 0) {
                    toast(requestResult.getError().get(0).getMessage());
                    return;
                }
                String dataStr = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONObject recommendedObj = dataObj.getJSONObject("recommended");
                    PageEntity<CollectionListItem> pageEntity = PageEntity.fromJson(recommendedObj.toString(), CollectionListItem.class);
                    // Taken from the response, so a later load-more continues from the page the
                    // server actually returned.
                    currentPage = pageEntity.getPageNo();
                    // Page 1 replaces the rows and later pages append; e.g. a second page of ten
                    // items grows a ten-row list to twenty.
                    if (pageEntity.getPageNo() == 1) {
                        values.clear();
                    }
                    values.addAll(pageEntity.getList());
                    homePageProjectAdapter.notifyDataSetChanged();
                    // Banner data is read only when page 1 arrives, so load-more never changes the
                    // banner.
                    if (pageEntity.getPageNo() == 1) {
                        JSONArray homeImgArr = dataObj.getJSONArray("homeImg");
                        List<HomeImg> list = GsonUtil.GsonToList(homeImgArr, HomeImg.class);
                        // A null parse result leaves the previous banner entries in place.
                        if (list != null) {
                            imgList.clear();
                            imgList.addAll(list);
                        }
                        if (imgList != null && imgList.size() > 0) {
                            // URLs are collected in imgList order so each banner position matches
                            // the same index in imgList for clicks.
                            List<String> images = new ArrayList<>();
                            for (HomeImg homeImg : imgList) {
                                images.add(homeImg.getImgUrl());
                            }
                            upBanner(images);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast("网络异常");
                finishLoadAndRefresh();
                dismissLoadingDialog(false);
            }
        });
    }

    int maxPx = 0;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Computed once and then cached: 90 dp converted to pixels is the scroll distance over
        // which the title bar fades in.
        if (maxPx == 0) {
            maxPx = DensityUtil.dp2px(90);
        }
        // Offsets beyond maxPx are clamped, so percent stays between 0 and 1 for any non-negative
        // y.
        float px = Math.min(y, maxPx);
        double percent = (px + 0.0) / (maxPx + 0.0);
        // Beyond 60 percent of the fade distance the search box and menu icon switch to gray
        // variants. The changed flag means each swap runs once per crossing, not on every scroll
        // event.
        if (percent > 0.6) {
            if (!changed) {
                inputLayout.setBackgroundResource(R.drawable.search_little_radius_gray_bg);
                more.setImageResource(R.drawable.more_gray);
                changed = true;
            }
        } else {
            if (changed) {
                inputLayout.setBackgroundResource(R.drawable.search_little_radius_bg);
                more.setImageResource(R.drawable.more);
                changed = false;
            }
        }
        // Maps percent to an alpha from 0 to 255: at 0 it gives -1, which is clamped to 0; at 0.5
        // it gives 127; at 1 it gives 255.
        int alpha = (int) (256 * percent - 1);
        if (alpha < 0) {
            alpha = 0;
        }
        // titleBarLayout gets white and titleLayout a blue tint at the same alpha, so the two fade
        // in together as the page scrolls.
        titleBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        titleLayout.setBackgroundColor(Color.argb(alpha, 6, 121, 214));
    }
}
