/*
 * Shows the trade home screen: a pull-to-refresh page with two non-scrolling lists, one of
 * achievements and one of demands, both filled from a single getTradePageData request in initData.
 * initView must run before initData, because the response handler uses the adapters, lists and
 * refresh layout that initView creates. Every click goes through one onClick that compares view
 * ids, and the publish and personal-list entries open LoginActivity when TempData reports no
 * login. A search icon swaps the title bar for an animated text box whose text is handed to
 * TradeSearchListActivity, and back collapses that box before leaving the screen.
 */
package com.eltevan.aft.ui.activity.kedao.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementDetailActivity;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementEditActivity;
import com.eltevan.aft.ui.activity.mine.achievement.MyAchievementListActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandAchievementListActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandDetailActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandEditActivity;
import com.eltevan.aft.ui.activity.mine.demand.MyDemandListActivity;
import com.eltevan.aft.ui.adapter.AAndDAdapter;
import com.eltevan.aft.ui.components.MyImageView;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.demand.AAndDItem;
import lbs.com.network.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeActivity extends BaseActivity implements View.OnClickListener, OnLoadmoreListener, OnRefreshListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LinearLayout backLayout;
    /**
     * titleSearchLayout and editLayout are shown one at a time: tapping searchImg hides the title
     * and shows the edit box, and onBackPressed reverses that.
     */
    private LinearLayout titleSearchLayout;

    private LinearLayout editLayout;

    @Override
    protected void initView() {
        super.initView();
        // Must come before every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_trade);

        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        titleSearchLayout = findViewById(R.id.titleSearchLayout);
        titleSearchLayout.setOnClickListener(this);

        editLayout = findViewById(R.id.editLayout);

        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);

        searchImg = findViewById(R.id.searchImg);
        searchImg.setOnClickListener(this);

        releaseDemand = findViewById(R.id.releaseDemand);
        releaseAchievement = findViewById(R.id.releaseAchievement);
        releaseDemand.setOnClickListener(this);
        releaseAchievement.setOnClickListener(this);

        myDemand = findViewById(R.id.myDemand);
        myAchievement = findViewById(R.id.myAchievement);
        myDemand.setOnClickListener(this);
        myAchievement.setOnClickListener(this);

        editText = findViewById(R.id.input);
        // Builds expand and alphaAnimation here so both exist before searchImg or back can be
        // tapped.
        initAnimation();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key searches just like searchTv; returning true consumes
                // the action, and any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search();
                    return true;
                }
                return false;
            }
        });


        moreAchievement = findViewById(R.id.moreAchievement);
        moreAchievement.setOnClickListener(this);
        moreDemand = findViewById(R.id.moreDemand);
        moreDemand.setOnClickListener(this);

        // Creates the lists and adapters before any request is made, because initData writes into
        // these same list objects.
        initRecyclerViews();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used: load-more is off, and each refresh re-runs the whole
        // page request in initData, which replaces both lists.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        trade_evaluate = (MyImageView) findViewById(R.id.trade_evaluate);
        trade_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the assessment page in the shared web screen, passing the title and url as
                // extras.
                Intent intent = new Intent(TradeActivity.this, CommonWebActivity.class);
                //评估界面地址
                intent.putExtra("title", "评估");
                intent.putExtra("url", "http://m.tradeportal.example/1.0/template/app/assessment.html");
                startActivity(intent);
            }
        });
    }

    /**
     * These lists are handed to the adapters once and then edited in place by initData with clear
     * and addAll, so the adapters keep seeing current data; assigning new list objects instead
     * would leave the adapters showing the old ones.
     */
    private List<AAndDItem> achievements;
    private List<AAndDItem> demands;
    private RecyclerView achievementRecyclerView;
    private RecyclerView demandRecyclerView;
    private AAndDAdapter achievementAdapter;
    private AAndDAdapter demandAdapter;

    private void initRecyclerViews() {
        achievements = new ArrayList<>();
        demands = new ArrayList<>();

        achievementRecyclerView = findViewById(R.id.achievementRecyclerView);
        // Vertical scrolling is switched off so the list lays out all of its rows instead of
        // scrolling inside itself; demandRecyclerView below is set up the same way.
        achievementRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        demandRecyclerView = findViewById(R.id.demandRecyclerView);
        demandRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        achievementAdapter = new AAndDAdapter(this, achievements, new AAndDAdapter.OnClickListener() {
            @Override
            public void onClick(AAndDItem item) {
                Intent intent = new Intent(TradeActivity.this, AchievementDetailActivity.class);
                intent.putExtra("id", item.getId());
                // Both detail screens get the item id and showBuy set to true; the demand adapter
                // below does the same for DemandDetailActivity.
                intent.putExtra("showBuy", true);
                startActivity(intent);
            }
        });
        achievementRecyclerView.setAdapter(achievementAdapter);

        demandAdapter = new AAndDAdapter(this, demands, new AAndDAdapter.OnClickListener() {
            @Override
            public void onClick(AAndDItem item) {
                Intent intent = new Intent(TradeActivity.this, DemandDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("showBuy", true);
                startActivity(intent);
            }
        });
        demandRecyclerView.setAdapter(demandAdapter);
    }


    private TextView searchTv;
    private EditText editText;
    private ImageView searchImg;

    private MyImageView trade_evaluate;

    @Override
    public void onClick(View view) {
        // Matches the clicked view against each field by id. The first four entries require
        // TempData's login state and open LoginActivity instead when it is false.
        if (view.getId() == releaseAchievement.getId()) {
            if (TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, AchievementEditActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (view.getId() == releaseDemand.getId()) {
            if (TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, DemandEditActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (view.getId() == myAchievement.getId()) {
            if (TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, MyAchievementListActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (view.getId() == myDemand.getId()) {
            if (TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, MyDemandListActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (view.getId() == moreAchievement.getId()) {
            Intent intent = new Intent(this, DemandAchievementListActivity.class);
            // moreAchievement passes type 0 and moreDemand passes type 1, the same codes initData
            // sets on achievement and demand items.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (view.getId() == moreDemand.getId()) {
            Intent intent = new Intent(this, DemandAchievementListActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (view.getId() == backLayout.getId()) {
            onBackPressed();
        } else if (view.getId() == searchTv.getId()) {
            search();
        } else if (view.getId() == searchImg.getId()) {
            // Swaps the title bar for the edit box, plays the horizontal expand, then gives the
            // input focus before calling changeInputMethod.
            titleSearchLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editLayout.startAnimation(expand);
            editText.requestFocus();
            changeInputMethod();
        }
    }

    /**
     * Passes the raw text, possibly empty, as the name extra; TradeSearchListActivity copies it
     * into its own box only when it is not blank.
     */
    private void search() {
        Intent intent = new Intent(this, TradeSearchListActivity.class);
        String name = editText.getText().toString();
        intent.putExtra("name", name);
        startActivity(intent);
    }


    ConstraintLayout releaseDemand;
    ConstraintLayout releaseAchievement;
    ConstraintLayout myDemand;
    ConstraintLayout myAchievement;

    private LinearLayout moreAchievement;
    private LinearLayout moreDemand;

    private SmartRefreshLayout refreshLayout;

    @Override
    protected void initData() {
        super.initData();
        // The loading dialog and the refresh spinner are both closed in onParse and in onError, so
        // neither stays up after a reply.
        showLoadingDialog();
        NetworkHelper.getInstance().getTradePageData(this, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {

                // Closed before parsing so the dialog and spinner stop even when the branch below
                // shows an error or a JSONException is caught.
                dismissLoadingDialog(true);
                refreshLayout.finishRefresh();
                try {
                    // A non-empty error list shows only its first message and leaves both lists as
                    // they were.
                    if (result.getError().size() > 0) {
                        toast(result.getError().get(0).getMessage());
                    } else {
                        String body = response.body().toString();
                        JSONObject root = new JSONObject(body);
                        JSONObject jsonObject = root.getJSONObject("data");


                        // The data object must hold achievement, demand and homeImg arrays; if any
                        // one is missing, getJSONArray throws, and the catch below shows a toast
                        // before either list is touched.
                        JSONArray achievement = jsonObject.getJSONArray("achievement");
                        JSONArray demand = jsonObject.getJSONArray("demand");
                        JSONArray homeImg = jsonObject.getJSONArray("homeImg");

                        List<AAndDItem> achievementList = GsonUtil.GsonToList(achievement, AAndDItem.class);
                        List<AAndDItem> demandList = GsonUtil.GsonToList(demand, AAndDItem.class);

                        // A null parse result keeps the previous contents; otherwise the list is
                        // replaced. For example, three parsed achievements replace whatever was
                        // shown, each tagged with type 0 first, while demands get type 1.
                        if (achievementList != null) {
                            achievements.clear();
                            for (AAndDItem item : achievementList) {
                                item.setType(0);
                            }
                            achievements.addAll(achievementList);
                        }
                        if (demandList != null) {
                            demands.clear();
                            for (AAndDItem item : demandList) {
                                item.setType(1);
                            }
                            demands.addAll(demandList);
                        }
                        // Both adapters are notified together, even when only one list was
                        // replaced.
                        achievementAdapter.notifyDataSetChanged();
                        demandAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On network failure the current lists stay as they are; the user sees a toast,
                // and the dialog and spinner are stopped.
                super.onError(response);
                toast("网络异常");
                dismissLoadingDialog(true);
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box, fading the title back in and calling
        // closeInputMethod; the screen itself closes only when the box is already hidden.
        if (editLayout.getVisibility() == View.VISIBLE) {
            titleSearchLayout.setVisibility(View.VISIBLE);
            titleSearchLayout.startAnimation(alphaAnimation);
            editLayout.setVisibility(View.GONE);
            closeInputMethod();
        } else {
            super.onBackPressed();
        }
    }

    private ScaleAnimation expand;
    private AlphaAnimation alphaAnimation;

    /**
     * expand scales x from 0 to 1 while y stays at 1, with the default pivot at the view's
     * top-left corner, so the box grows rightward from its left edge over 300 ms; alphaAnimation
     * fades the title in over 500 ms.
     */
    private void initAnimation() {
        //横向展开
        expand = new ScaleAnimation(0.0f, 1.0f,
                1.0f, 1.0f);
        expand.setDuration(300);

        //渐显
        alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(500);
    }

    /**
     * Load-more is disabled in initView, so this is not expected to be called.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }

    /**
     * Pull-to-refresh goes through the anonymous listener set on refreshLayout in initView, not
     * through this method, because the activity itself is not registered as that listener.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
