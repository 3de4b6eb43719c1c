/*
 * Builds a landing screen that shows several fixed groups of projects and a grid of categories,
 * all filled from one network request. initView inflates the layout, binds every slot and creates
 * the empty backing lists and their click listeners. initData fetches the page data, and
 * handleProjects and handleCategory copy each JSON array into those lists. refreshData then writes
 * names and images into a fixed number of slots per group. The lists and refreshLayout that
 * initData uses are created in initView, so initView has to run first; pull-to-refresh simply
 * calls initData again, and a scroll listener fades the title bar in as the page scrolls.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.kedao.project.ProjectDetailActivity;
import com.eltevan.aft.ui.activity.kedao.project.ProjectListActivity;
import com.eltevan.aft.ui.activity.kedao.project.ProjectModuleCategoryActivity;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.ui.adapter.ApplicationCategoryAdapter;
import com.eltevan.aft.ui.components.MyImageView;
import com.eltevan.aft.ui.components.ObservableScrollView;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.application_module.ApplicationProjectEntity;
import lbs.com.network.entities.application_module.ApplicationThirdCategory;
import lbs.com.network.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout titleOutLayout, titleLayout;
    private LinearLayout useModule2, useModule3, useModule4, useModule5, moreCategoryUsage;
    private ImageView more, back;
    private Button search;
    private EditText input;
    private ObservableScrollView scrollView;
    /**
     * Records whether the gray title icons are showing, so the scroll listener swaps drawables
     * only when the threshold is crossed and not on every scroll event.
     */
    private boolean changed = false;
    private LinearLayout searchBg;
    private MyImageView contactUs;
    /**
     * Pixel height over which the title bar fades in. Zero means not yet computed; the scroll
     * listener fills it on first use.
     */
    int maxPx = 0;


    private TextView ppjs1, ppjs2;
    /**
     * Slot lists are indexed in step with their project list: slot i shows project i. This group
     * has two text slots and two image slots.
     */
    private List<TextView> ppjstvs;
    private List<ImageView> ppjsimgs;
    private ImageView ppjsimg1, ppjsimg2;
    /**
     * Each project list is created once in its init method and then refilled in place by
     * handleProjects. refreshData and the click listeners both read it at the moment they run.
     */
    private List<ApplicationProjectEntity> ppjsProjects;

    private TextView jgsccg1, jgsccg2, jgsccg3;
    private List<TextView> jgsccgtvs;
    private List<ApplicationProjectEntity> jgsccgProjects;

    private TextView zfsccgtv;
    private LinearLayout zfsccgLayout;
    private ImageView zfsccgimg;
    private List<ApplicationProjectEntity> zfsccgProject;

    private TextView gjsckf1, gjsckf2, gjsckf3;
    private List<TextView> gjsckftvs;
    private List<ApplicationProjectEntity> gjsckfProjects;

    private RecyclerView zffcRecyclerView;
    /**
     * Holds the categories for the grid. The same list object is handed to the adapter in
     * initzffc, so it is refilled in place and never reassigned.
     */
    private List<ApplicationThirdCategory> applicationThirdCategories;
    private ApplicationCategoryAdapter applicationCategoryAdapter;

    private TextView jsms1, jsms2, jsms3;

    private List<TextView> jsmstvs;
    private List<ApplicationProjectEntity> jsmsProjects;

    private TextView rzzs1, rzzs2, rzzs3;
    private List<TextView> rzzstvs;
    private List<ApplicationProjectEntity> rzzsProjects;

    private TextView gflqtv;
    private LinearLayout gflqLayout;
    private ImageView gflqimg;
    private List<ApplicationProjectEntity> gflqProjects;

    private TextView tsjy1, tsjy2;
    private List<ApplicationProjectEntity> tsjyProjects;
    private List<TextView> tsjytvs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Shows a loading dialog and requests the whole page in one call. On success, nine named
     * arrays are parsed into their lists and the views are redrawn. Both the success and error
     * paths close the dialog and stop the pull-to-refresh spinner, so this method serves the first
     * load and every refresh.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoadingDialog();
        NetworkHelper.getInstance().getApplicationPageData(this, new JtStringCallback() {
            @Override
            public void onParse(RequestResult requestResult, Response response) {
                // Runs before any parsing, so the dialog and the spinner close even when the
                // server reports an error or the JSON is bad.
                dismissLoadingDialog(false);
                refreshLayout.finishRefresh();
                try {
                    // A non-empty error list means the server refused the request. Only the first
                    // message is shown, and the views keep whatever they showed before.
                    if (requestResult.getError().size() > 0) {
                        toast(requestResult.getError().get(0).getMessage());
                    } else {
                        // The raw body is parsed again with org.json instead of being read from
                        // requestResult. Each getJSONArray throws if its key is absent. The catch
                        // below then shows a generic toast, but groups parsed before the missing
                        // key already hold new data while refreshData is skipped.
                        JSONObject dataObj = new JSONObject(response.body().toString()).getJSONObject("data");
                        //品牌建设
                        JSONArray brandBuildingArray = dataObj.getJSONArray("brandBuilding");
                        //解析项目
                        handleProjects(brandBuildingArray, ppjsProjects);

                        //军工
                        JSONArray jgsccgArray = dataObj.getJSONArray("military");
                        //解析项目
                        handleProjects(jgsccgArray, jgsccgProjects);

                        //政府
                        JSONArray zfsccgArray = dataObj.getJSONArray("government");
                        //解析项目
                        handleProjects(zfsccgArray, zfsccgProject);

                        //国际
                        JSONArray gjsckfArray = dataObj.getJSONArray("international");
                        //解析项目
                        handleProjects(gjsckfArray, gjsckfProjects);

                        //技术项目分类
                        JSONArray category = dataObj.getJSONArray("technologyProject");
                        //解析分类
                        handleCategory(category, applicationThirdCategories);


                        //节税
                        JSONArray jsmsArray = dataObj.getJSONArray("taxReduction");
                        //解析项目
                        handleProjects(jsmsArray, jsmsProjects);

                        //融资
                        JSONArray rzrsArray = dataObj.getJSONArray("financingLease");
                        //解析项目
                        handleProjects(rzrsArray, rzzsProjects);

                        //国防军械
                        JSONArray gfqxArray = dataObj.getJSONArray("defenseWeapon");
                        //解析项目
                        handleProjects(gfqxArray, gflqProjects);

                        //自用
                        JSONArray zyjbArray = dataObj.getJSONArray("ownUse");
                        //解析项目
                        handleProjects(zyjbArray, tsjyProjects);


                        // Called only after all nine arrays parsed without an exception, so the
                        // views are redrawn from a complete set of lists.
                        refreshData();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("系统异常");
                }

            }

            // Network or transport failure: the same cleanup as the success path, then a
            // network-error toast; the lists are left unchanged.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog(false);
                refreshLayout.finishRefresh();
                toast("网络异常");
            }
        });
    }

    /**
     * Replaces the contents of the given list, not the field, with the parsed projects. A null or
     * empty result leaves the old contents in place. So if a group comes back empty on refresh, it
     * keeps showing and opening the previous projects.
     */
    private void handleProjects(JSONArray array, List<ApplicationProjectEntity> projects) {
        List<ApplicationProjectEntity> result = GsonUtil.GsonToList(array, ApplicationProjectEntity.class);
        if (result != null && result.size() > 0) {
            projects.clear();
            projects.addAll(result);
        }
    }

    /**
     * Same in-place rule as handleProjects, applied to the category list. Keeping the list object
     * the adapter was given is what lets notifyDataSetChanged in refreshData show the new items.
     */
    private void handleCategory(JSONArray array, List<ApplicationThirdCategory> applicationThirdCategories) {
        List<ApplicationThirdCategory> result = GsonUtil.GsonToList(array, ApplicationThirdCategory.class);
        if (result != null && result.size() > 0) {
            applicationThirdCategories.clear();
            applicationThirdCategories.addAll(result);
        }
    }

    /**
     * Copies the lists into the views. Each loop bound equals that group's number of slots, and
     * the size check skips slots beyond the list. Example: with one military project, only the
     * first of the three military slots gets new text; the other two keep their earlier text.
     */
    private void refreshData() {
        //品牌建设
        for (int i = 0; i < 2; i++) {
            if (ppjsProjects.size() > i) {
                ppjstvs.get(i).setText(ppjsProjects.get(i).getName());
                // The image URL is a fixed prefix plus getMinImgUrl. There is no null check here,
                // so a null path is joined as the text "null". The default drawable is shown while
                // loading and if the load fails.
                Glide.with(this)
                        .load("http://img.example/upload" + ppjsProjects.get(i).getMinImgUrl())
                        .apply(new RequestOptions().error(R.drawable.project_default).placeholder(R.drawable.project_default))
                        .into(ppjsimgs.get(i));
            }
        }

        //军工
        for (int i = 0; i < 3; i++) {
            if (jgsccgProjects.size() > i) {
                jgsccgtvs.get(i).setText(jgsccgProjects.get(i).getName());
            }
        }

        //政府
        if (zfsccgProject != null && zfsccgProject.size() > 0) {
            zfsccgtv.setText(zfsccgProject.get(0).getName());
            // The image is loaded only if the path is non-null and contains a dot. Otherwise the
            // image view keeps whatever it already showed.
            if (zfsccgProject.get(0).getMinImgUrl() != null && zfsccgProject.get(0).getMinImgUrl().contains(".")) {
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.project_default)
                        .placeholder(R.drawable.project_default);
                Glide.with(this).load("http://img.example/upload" + zfsccgProject.get(0).getMinImgUrl()).apply(requestOptions).into(zfsccgimg);
            }
        }

        //国际
        for (int i = 0; i < 3; i++) {
            if (gjsckfProjects.size() > i) {
                gjsckftvs.get(i).setText(gjsckfProjects.get(i).getName());

            }
        }

        //技术项目分类
        applicationCategoryAdapter.notifyDataSetChanged();

        //节税
        for (int i = 0; i < 3; i++) {
            if (jsmsProjects.size() > i) {
                jsmstvs.get(i).setText(jsmsProjects.get(i).getName());
            }
        }

        //融资
        for (int i = 0; i < 3; i++) {
            if (rzzsProjects.size() > i) {
                rzzstvs.get(i).setText(rzzsProjects.get(i).getName());
            }
        }

        //国防军械
        if (gflqProjects != null && gflqProjects.size() > 0) {
            gflqtv.setText(gflqProjects.get(0).getName());
            // Same guard as the government slot: the image is requested only for a non-null path
            // containing a dot.
            if (gflqProjects.get(0).getMinImgUrl() != null && gflqProjects.get(0).getMinImgUrl().contains(".")) {
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.project_default)
                        .placeholder(R.drawable.project_default);
                Glide.with(this).load("http://img.example/upload" + gflqProjects.get(0).getMinImgUrl()).apply(requestOptions).into(gflqimg);
            }
        }

        //自用
        for (int i = 0; i < 2; i++) {
            if (tsjyProjects.size() > i) {
                tsjytvs.get(i).setText(tsjyProjects.get(i).getName());
            }
        }
    }

    /**
     * Each if is checked separately against the clicked view's id; one click matches at most one
     * branch because the ids differ. The "module" extra tells the list screen which module to
     * open. useModule2 sends 2, useModule3 sends 4, useModule4 sends 3 and useModule5 sends 5, so
     * the number does not follow the view's name.
     */
    @Override
    public void onClick(View v) {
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
        if (v.getId() == more.getId()) {
            showMenu(more);
        }
        if (v.getId() == back.getId()) {
            onBackPressed();
        }

        if (v.getId() == contactUs.getId()) {
            Intent intent = new Intent(this, ContactUsActivity.class);
            startActivity(intent);
        }
        if (v.getId() == search.getId()) {
            search();
        }
    }


    /**
     * Re-runs the full request. The spinner is stopped inside initData's callbacks, not here, and
     * the loading dialog also shows during a pull.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    /**
     * Sets the content view here rather than in onCreate. Every findViewById below depends on that
     * call coming first.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_application);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled; this page has no paging to load.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        titleOutLayout = (LinearLayout) findViewById(R.id.titleOutLayout);

        //使用模块2
        useModule2 = (LinearLayout) findViewById(R.id.useModule2);
        useModule2.setOnClickListener(this);
        //使用模块3
        useModule3 = (LinearLayout) findViewById(R.id.useModule3);
        useModule3.setOnClickListener(this);
        //使用模块4
        useModule4 = (LinearLayout) findViewById(R.id.useModule4);
        useModule4.setOnClickListener(this);
        //使用模块5
        useModule5 = (LinearLayout) findViewById(R.id.useModule5);
        useModule5.setOnClickListener(this);

        //更多品类使用
        moreCategoryUsage = (LinearLayout) findViewById(R.id.moreCategoryUsage);
        moreCategoryUsage.setOnClickListener(this);

        searchBg = (LinearLayout) findViewById(R.id.searchBg);

        //菜单
        more = (ImageView) findViewById(R.id.more);
        more.setOnClickListener(this);
        //返回
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        //搜索
        search = (Button) findViewById(R.id.search);
        search.setOnClickListener(this);
        //输入框
        input = (EditText) findViewById(R.id.input);
        // Lets the keyboard's search action do the same as the search button.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the search action; any other action returns false
                    // and gets the default handling.
                    return true;
                }
                return false;
            }
        });
        //联系我们
        contactUs = (MyImageView) findViewById(R.id.contactUs);
        contactUs.setOnClickListener(this);


        // The groups are set up in the same order the response is parsed in initData, so each list
        // exists before handleProjects can write to it.
        initScrollView();


        //品牌建设
        initppjs();

        //军工
        initjgsccg();

        //政府
        initzfsccg();

        //国际
        initgjsckf();

        //技术项目分类
        initzffc();

        //节税
        initjsms();

        //融资
        initrzzs();

        //国防军械
        initgflq();

        //自用
        inittsjy();
    }

    /**
     * Binds the three military text slots and gives each one a click listener. The slot index is
     * copied into a final local so the anonymous listener can capture it.
     */
    private void initjgsccg() {
        jgsccg1 = (TextView) findViewById(R.id.jgsccg1);
        jgsccg2 = (TextView) findViewById(R.id.jgsccg2);
        jgsccg3 = (TextView) findViewById(R.id.jgsccg3);
        jgsccgtvs = new ArrayList<>();
        jgsccgtvs.add(jgsccg1);
        jgsccgtvs.add(jgsccg2);
        jgsccgtvs.add(jgsccg3);

        jgsccgProjects = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            final int index = i;
            jgsccgtvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, not bind time. Before data arrives, or when fewer
                    // projects came back than there are slots, tapping an unused slot does
                    // nothing.
                    if (jgsccgProjects != null && jgsccgProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", jgsccgProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Two brand-building slots, each made of a text and an image. Both views of a slot open the
     * same project, chosen by the shared index.
     */
    private void initppjs() {
        ppjs1 = (TextView) findViewById(R.id.ppjstv1);
        ppjs2 = (TextView) findViewById(R.id.ppjstv2);
        ppjstvs = new ArrayList<>();
        ppjstvs.add(ppjs1);
        ppjstvs.add(ppjs2);
        ppjsimg1 = (ImageView) findViewById(R.id.ppjsimg1);
        ppjsimg2 = (ImageView) findViewById(R.id.ppjsimg2);
        ppjsimgs = new ArrayList<>();
        ppjsimgs.add(ppjsimg1);
        ppjsimgs.add(ppjsimg2);

        ppjsProjects = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            final int index = i;
            ppjsimgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ppjsProjects != null && ppjsProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", ppjsProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });

            ppjstvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ppjsProjects != null && ppjsProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", ppjsProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The government group shows only the first project. The whole layout is the click target, and
     * it does nothing until at least one project has loaded.
     */
    private void initzfsccg() {
        zfsccgtv = (TextView) findViewById(R.id.zfsccgtv);
        zfsccgLayout = (LinearLayout) findViewById(R.id.zfsccgLayout);
        zfsccgimg = (ImageView) findViewById(R.id.zfsccgimg);

        zfsccgProject = new ArrayList<>();
        zfsccgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zfsccgProject != null && zfsccgProject.size() > 0) {
                    Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("id", zfsccgProject.get(0).getId());
                    intent.putExtra("showBuy", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Three international text slots, wired the same way as the military group: each opens the
     * project at its index with "showBuy" set.
     */
    private void initgjsckf() {
        gjsckf1 = (TextView) findViewById(R.id.gjsckf1);
        gjsckf2 = (TextView) findViewById(R.id.gjsckf2);
        gjsckf3 = (TextView) findViewById(R.id.gjsckf3);
        gjsckftvs = new ArrayList<>();
        gjsckftvs.add(gjsckf1);
        gjsckftvs.add(gjsckf2);
        gjsckftvs.add(gjsckf3);

        gjsckfProjects = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            final int index = i;
            gjsckftvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gjsckfProjects != null && gjsckfProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", gjsckfProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Sets up the category grid with two columns. Scrolling is turned off in both directions, so
     * the grid lays out its full height inside the outer scroll view, and only the page scrolls.
     */
    private void initzffc() {

        zffcRecyclerView = (RecyclerView) findViewById(R.id.zffcRecyclerView);


        applicationThirdCategories = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        zffcRecyclerView.setLayoutManager(gridLayoutManager);
        // A tap on a category opens the project list filtered by that category's id, sent as
        // "secondId". It sends no "module" extra, unlike the buttons in onClick.
        applicationCategoryAdapter = new ApplicationCategoryAdapter(applicationThirdCategories, this, new ApplicationCategoryAdapter.OnItemClick() {
            @Override
            public void onClick(ApplicationThirdCategory applicationThirdCategory, int position) {
                Intent intent = new Intent(ApplicationActivity.this, ProjectListActivity.class);
                intent.putExtra("secondId", applicationThirdCategory.getId());
                startActivity(intent);
            }
        });
        zffcRecyclerView.setAdapter(applicationCategoryAdapter);
    }

    /**
     * Three tax-reduction slots; a tap opens the project at that index, if it exists, with
     * "showBuy" set.
     */
    private void initjsms() {
        jsms1 = (TextView) findViewById(R.id.jsms1);
        jsms2 = (TextView) findViewById(R.id.jsms2);
        jsms3 = (TextView) findViewById(R.id.jsms3);
        jsmstvs = new ArrayList<>();
        jsmstvs.add(jsms1);
        jsmstvs.add(jsms2);
        jsmstvs.add(jsms3);

        jsmsProjects = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            final int index = i;
            jsmstvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jsmsProjects != null && jsmsProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", jsmsProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Three financing slots, wired the same way as the other three-slot groups.
     */
    private void initrzzs() {
        rzzs1 = (TextView) findViewById(R.id.rzzs1);
        rzzs2 = (TextView) findViewById(R.id.rzzs2);
        rzzs3 = (TextView) findViewById(R.id.rzzs3);
        rzzstvs = new ArrayList<>();
        rzzstvs.add(rzzs1);
        rzzstvs.add(rzzs2);
        rzzstvs.add(rzzs3);

        rzzsProjects = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            final int index = i;
            rzzstvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rzzsProjects != null && rzzsProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", rzzsProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Single-project group like the government one: the layout opens the first project only once
     * the list is non-empty.
     */
    private void initgflq() {
        gflqtv = (TextView) findViewById(R.id.gflqtv);
        gflqLayout = (LinearLayout) findViewById(R.id.gflqLayout);
        gflqimg = (ImageView) findViewById(R.id.gflqimg);

        gflqProjects = new ArrayList<>();

        gflqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gflqProjects != null && gflqProjects.size() > 0) {
                    Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("id", gflqProjects.get(0).getId());
                    intent.putExtra("showBuy", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Two own-use text slots backed by tsjyProjects; tsjyProjects is indexed by the captured slot
     * number when a slot is tapped.
     */
    private void inittsjy() {
        tsjy1 = (TextView) findViewById(R.id.tsjy1);
        tsjy2 = (TextView) findViewById(R.id.tsjy2);

        tsjyProjects = new ArrayList<>();
        tsjytvs = new ArrayList<>();
        tsjytvs.add(tsjy1);
        tsjytvs.add(tsjy2);

        for (int i = 0; i < 2; i++) {
            final int index = i;
            tsjytvs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rzzsProjects != null && tsjyProjects.size() > index) {
                        Intent intent = new Intent(ApplicationActivity.this, ProjectDetailActivity.class);
                        intent.putExtra("id", tsjyProjects.get(index).getId());
                        intent.putExtra("showBuy", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Opens the project list with the typed text as "name". The text is sent as typed, and an
     * empty field is passed on as an empty string.
     */
    private void search() {
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("name", input.getText().toString());
        startActivity(intent);
    }


    /**
     * Maps the vertical scroll offset to a fraction d from 0 to 1 over maxPx (90dp). d sets the
     * title bar's background alpha, and above 0.6 the icons switch to their gray versions. Example
     * at 3x density: maxPx is 270. At y = 135, d is 0.5: white icons, alpha 127. Above y = 162 the
     * gray icons appear. At y of 270 or more, d is 1 and the bar is opaque.
     */
    private void initScrollView() {
        scrollView = findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Computed lazily on the first scroll event and then reused; it stays zero only
                // until that first event.
                if (maxPx == 0) {
                    maxPx = DensityUtil.dp2px(90f);
                }
                // Clamping y to maxPx keeps d at most 1 however far the page scrolls.
                float value = Math.min(y, maxPx);
                double d = (0.0 + value) / (0.0 + maxPx);
                if (d > 0.6) {
                    // The changed flag makes each swap happen once per threshold crossing.
                    // Scrolling back below 0.6 restores the white drawables and clears the flag.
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
                // Scales d to an alpha where d = 1 gives 255, the largest value Color.argb
                // accepts. At d = 0 the result is -1, which the next line raises to 0, fully
                // transparent.
                int i = (int) (d * 256 - 1);
                if (i < 0) i = 0;
                titleLayout.setBackgroundColor(Color.argb(i, 0xff, 0xff, 0xff));
                // The outer title layout gets its own fixed color with the same alpha, so both
                // layers fade in together.
                titleOutLayout.setBackgroundColor(Color.argb(i, 0x6, 0x79, 0xd6));
            }
        });
    }
}
