/*
 * Builds a scrolling page with a header image, a five-column grid of tags and a list of
 * recommended project items, all filled from one paged network call. initView wires the views,
 * click handlers and both lists. initData sets the fade distance, shows a loading dialog and asks
 * for page 1. Pull-to-refresh asks for page 1 again, and load-more asks for the page after the
 * last one the server returned. Taps on module icons, tags and search open other screens, with
 * extras that choose what they show. Scrolling fades the title bar from clear to solid.
 */
package com.eltevan.aft.ui.activity.kedao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.kedao.expert.ExpertList;
import com.eltevan.aft.ui.activity.kedao.project.ProjectListActivity;
import com.eltevan.aft.ui.activity.kedao.project.ProjectModuleCategoryActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandAchievementListActivity;
import com.eltevan.aft.ui.adapter.EarnMoneyProjectItemAdapter;
import com.eltevan.aft.ui.adapter.TagItemAdapter;
import com.eltevan.aft.ui.components.MyImageView;
import com.eltevan.aft.ui.components.ObservableScrollView;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.entities.HomeImg;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.project.Tag;
import lbs.com.network.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class EarnMoneyActivity extends BaseActivity implements View.OnClickListener, OnLoadmoreListener, OnRefreshListener {

    /**
     * Drives both pull-to-refresh and load-more. finishLoadAndRefresh stops both animations after
     * every response, whichever one started the request.
     */
    private SmartRefreshLayout refreshLayout;

    private RecyclerView tagRecyclerView;

    private RecyclerView recyclerView;

    /**
     * values and tagList are the backing lists handed to the two adapters. request changes them in
     * place and then notifies, so they must not be swapped for new lists after initRecyclerView.
     */
    EarnMoneyProjectItemAdapter earnMoneyProjectItemAdapter;

    List<CollectionListItem> values;

    List<Tag> tagList;

    private ObservableScrollView scrollView;


    private LinearLayout titleLayout;

    private LinearLayout titleOutLayout;

    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque. It stays
     * 0 until initData sets it to 90dp.
     */
    int maxPx = 0;

    private LinearLayout searchBg;

    private ImageView back;

    private ImageView more;

    /**
     * Page number last reported by the server, 0 before any response. Load-more requests
     * currentPage + 1.
     */
    private int currentPage = 0;

    private ImageView topimg;

    private ImageView useModule2;
    private ImageView useModule3;
    private ImageView useModule4;
    private ImageView useModule5;


    private LinearLayout moreProject;
    private LinearLayout moreCategoryUsage;

    private ImageView demandList;
    private ImageView achievementList;
    private ImageView expertList;
    /**
     * True while the gray search background and icons are shown. The scroll listener uses it to
     * swap drawables only when crossing the 0.6 threshold, not on every scroll event.
     */
    private boolean changed = false;
    private TagItemAdapter tagItemAdapter;
    private Button search;
    private EditText input;
    /**
     * Path of the header image currently loaded, so a response with the same first image does not
     * load it again through Glide.
     */
    private String imgUrl = null;

    private MyImageView tuoguan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // setContentView comes first because every findViewById below needs the inflated layout.
        setContentView(R.layout.activity_earn_mony);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        titleLayout = findViewById(R.id.titleLayout);
        titleOutLayout = findViewById(R.id.titleOutLayout);

        useModule2 = findViewById(R.id.useModule2);
        useModule2.setOnClickListener(this);

        useModule3 = findViewById(R.id.useModule3);
        useModule3.setOnClickListener(this);

        useModule4 = findViewById(R.id.useModule4);
        useModule4.setOnClickListener(this);

        useModule5 = findViewById(R.id.useModule5);
        useModule5.setOnClickListener(this);

        moreCategoryUsage = findViewById(R.id.moreCategoryUsage);
        moreCategoryUsage.setOnClickListener(this);

        demandList = findViewById(R.id.demandList);
        demandList.setOnClickListener(this);

        achievementList = findViewById(R.id.achievementList);
        achievementList.setOnClickListener(this);

        expertList = findViewById(R.id.expertList);
        expertList.setOnClickListener(this);

        searchBg = findViewById(R.id.searchBg);
        more = findViewById(R.id.more);
        more.setOnClickListener(this);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);


        topimg = findViewById(R.id.topimg);

        search = findViewById(R.id.search);

        tuoguan = findViewById(R.id.tuoguan);
        // tuoguan opens the common web screen with a fixed title and a fixed page address.
        tuoguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EarnMoneyActivity.this, CommonWebActivity.class);
                intent.putExtra("title", "托管");
                intent.putExtra("url", "http://m.techportal.example/1.0/template/app/trusteeship.html");
                startActivity(intent);
            }
        });

        input = findViewById(R.id.input);
        // Tapping the input field itself also starts a search with whatever text it holds, which
        // may be empty.
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Returning true consumes the keyboard search action. Other actions return false, so their
        // default handling still runs.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // initRecyclerView creates values, tagList and the adapters that request's callback
        // updates, so it must run before any response arrives.
        initRecyclerView();
        initScrollView();
    }

    private void search(){
        // Opens the project list filtered by the typed text, passed as the "name" extra.
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("name",input.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // If the last response reported page 3, this asks for page 4. After that response,
        // currentPage becomes whatever page the server reports.
        request(currentPage + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        request(1);
    }

    private void finishLoadAndRefresh() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {

        // Each check is a separate if, so a click runs every branch whose view id matches; with
        // distinct ids only one fires. The module extras are 2 for moreCategoryUsage and
        // useModule2, 4 for useModule3, 3 for useModule4 and 5 for useModule5.
        if (v.getId() == moreCategoryUsage.getId()) {
            Intent intent = new Intent(this, ProjectModuleCategoryActivity.class);
            intent.putExtra("module", 2);

            startActivity(intent);
        }

        if (v.getId() == useModule2.getId()) {
            Intent intent = new Intent(this, ProjectListActivity.class);
            intent.putExtra("module", 2);
            startActivity(intent);
        }

        if (v.getId() == useModule3.getId()) {
            Intent intent = new Intent(this, ProjectListActivity.class);
            intent.putExtra("module", 4);
            startActivity(intent);
        }

        if (v.getId() == useModule4.getId()) {
            Intent intent = new Intent(this, ProjectListActivity.class);
            intent.putExtra("module", 3);
            startActivity(intent);
        }

        if (v.getId() == useModule5.getId()) {
            Intent intent = new Intent(this, ProjectListActivity.class);
            intent.putExtra("module", 5);
            startActivity(intent);
        }

        // achievementList passes type 0 and demandList passes type 1 to the same list screen,
        // matching the values SearchActivity uses.
        if (v.getId() == achievementList.getId()) {
            Intent intent = new Intent(this, DemandAchievementListActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }

        if (v.getId() == demandList.getId()) {
            Intent intent = new Intent(this, DemandAchievementListActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        if (v.getId() == expertList.getId()) {
            startActivity(new Intent(this, ExpertList.class));
        }


        // showMenu is inherited from BaseActivity and is anchored on the more icon.
        if (v.getId() == more.getId()) {
            showMenu(more);
        }

        if (v.getId() == back.getId()) {
            finish();
        }

    }

    private void request(int page) {
        NetworkHelper.getInstance().getEarnMoneyProject(this, page, new JtStringCallback() {

            @Override
            public void onParse(RequestResult result, Response response) {
                // The dialog and the refresh/load animations are closed first, so they stop
                // whether the result is an error, valid data or unparseable JSON.
                dismissLoadingDialog(false);
                finishLoadAndRefresh();
                // A non-empty error list shows only the first message and leaves the current lists
                // untouched.
                if (result.getError().size() > 0) {
                    toast(result.getError().get(0).getMessage());
                } else {
                    // The data object holds three parts: a "tag" page, a "recommended" page and a
                    // "homeImg" array. A missing key throws JSONException, which is caught below.
                    String body = response.body().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONObject tag = jsonObject.getJSONObject("tag");
                        PageEntity<CollectionListItem> pageEntity = PageEntity.fromJson(jsonObject.getJSONObject("recommended").toString(), CollectionListItem.class);
                        List<HomeImg> imgs = GsonUtil.GsonToList(jsonObject.getJSONArray("homeImg"),HomeImg.class);
                        // Only the first image is used. It is loaded when none has been loaded yet
                        // or when its path differs from imgUrl. A null or empty array keeps the
                        // current image.
                        if (imgs != null && imgs.size() > 0 && (imgUrl == null || !imgUrl.equals(imgs.get(0).getImgUrl()))) {
                            imgUrl = imgs.get(0).getImgUrl();
                            RequestOptions options = new RequestOptions()
                                    .error(R.drawable.imgerror);
                            // The server's image path is appended to a fixed upload base address.
                            // A failed load shows the imgerror drawable.
                            Glide.with(EarnMoneyActivity.this).load("http://ss.techportal.example/upload" + imgUrl).apply(options).into(topimg);
                        }
                        PageEntity<Tag> tagPageEntity = PageEntity.fromJson(tag.toString(), Tag.class);
                        currentPage = pageEntity.getPageNo();
                        // Page 1 (the first load or a refresh) replaces the list, and later pages
                        // append. For example, a refresh that returns pageNo 1 with 10 items
                        // leaves exactly those 10.
                        if (pageEntity.getPageNo() == 1) {
                            values.clear();
                        }
                        if (pageEntity.getList() != null) {
                            values.addAll(pageEntity.getList());
                        }

                        // The tag grid is cleared only when the response carries at least one tag,
                        // so an empty or missing list keeps the old tags. A non-empty list
                        // replaces them, on load-more pages too.
                        if (tagPageEntity.getList() != null && tagPageEntity.getList().size() > 0) {
                            tagList.clear();
                        }

                        if (tagPageEntity.getList() != null) {
                            tagList.addAll(tagPageEntity.getList());
                        }
                        earnMoneyProjectItemAdapter.notifyDataSetChanged();
                        tagItemAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("系统异常");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Like onParse, this stops the dialog and the refresh/load animations so the page
                // does not stay in a loading state.
                super.onError(response);
                toast("网络异常");
                finishLoadAndRefresh();
                dismissLoadingDialog(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the fade distance before the first request. The scroll listener also computes it if
        // it is still 0.
        maxPx = DensityUtil.dp2px(90);
        showLoadingDialog();
        request(1);
    }

    private void initRecyclerView() {
        values = new ArrayList<>();
        tagList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical scrolling is off, so the project list never scrolls on its own. Its item click
        // callback does nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        earnMoneyProjectItemAdapter = new EarnMoneyProjectItemAdapter(values, this, new EarnMoneyProjectItemAdapter.OnItemClick() {
            @Override
            public void onClick(CollectionListItem collectionListItem, int id) {

            }
        });
        recyclerView.setAdapter(earnMoneyProjectItemAdapter);

        tagRecyclerView = (RecyclerView) findViewById(R.id.tagRecyclerView);
        // Five tag columns per row, with horizontal scrolling off. Tapping a tag opens the project
        // list with the Tag object as the "tag" extra.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        tagRecyclerView.setLayoutManager(gridLayoutManager);
        tagItemAdapter = new TagItemAdapter(tagList, this, new TagItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Tag tag) {
                Intent intent = new Intent(EarnMoneyActivity.this, ProjectListActivity.class);
                intent.putExtra("tag", tag);
                startActivity(intent);
            }
        });
        tagRecyclerView.setAdapter(tagItemAdapter);
    }

    private void initScrollView() {
        scrollView = findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Keeps maxPx from being 0 at this point, which would make the ratio below a
                // division by zero.
                if (maxPx == 0) {
                    maxPx = DensityUtil.dp2px(90);
                }
                // Title bar fades in as the content scrolls up to maxPx
                float a = Math.min(y, maxPx);
                // d is y capped at maxPx and divided by maxPx, so it runs from 0 to 1. Above 0.6
                // the search bar and icons switch to gray; at or below 0.6 they switch back to
                // white.
                double d = ((a + 0.0) / (Float.valueOf(maxPx) + 0.0));
                if (d > 0.6) {
                    if (!changed) {
                        searchBg.setBackgroundResource(R.drawable.search_gray_bg);
                        back.setImageResource(R.drawable.back_gray);
                        more.setImageResource(R.drawable.more_gray);
                        changed = true;
                    }
                } else {
                    if (changed) {
                        searchBg.setBackgroundResource(R.drawable.search_white_bg);
                        back.setImageResource(R.mipmap.back);
                        more.setImageResource(R.drawable.more);
                        changed = false;
                    }
                }
                // Maps d to an alpha from 0 to 255: d = 0 gives -1, which is clamped to 0; d = 0.5
                // gives 127; d = 1 gives 255. The inner title layout fades in as white and the
                // outer one as the fixed color 6,121,214.
                int op = (int) ((0.0 + d) * 256 - 1);
                if (op < 0) {
                    op = 0;
                }
                titleLayout.setBackgroundColor(Color.argb(op, 255, 255, 255));
                titleOutLayout.setBackgroundColor(Color.argb(op, 6, 121, 214));
            }
        });

    }
}
