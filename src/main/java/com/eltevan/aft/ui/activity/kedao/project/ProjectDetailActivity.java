/*
 * Shows one project fetched by id, with a banner, price and owner details, and a pager holding an
 * introduction tab and a comment tab. initView reads the intent extras, sizes the banner and wires
 * up the pager and tabs. initData then requests the detail, and initProject fills the views and
 * stores the result in jtProjectDetail. That stored object gates the click handler: until it is
 * set, the like, comment and buy buttons only show a toast. Liking toggles the interest flag on
 * the server and mirrors it locally, while buying forwards a CommodityInfo to the order screen.
 */
package com.eltevan.aft.ui.activity.kedao.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.order.AnonymousCommentActivity;
import com.eltevan.aft.ui.activity.mine.order.SubmitOrderActivity;
import com.eltevan.aft.ui.components.GlideImageLoader;
import com.eltevan.aft.ui.fragments.RichEditorFragment;
import com.eltevan.aft.ui.fragments.SubmittableCommentListFragment;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.entities.project.JtProjectDetail;
import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextUtil;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView oneSentenceMarketing;
    private TextView price;
    private TextView companyName;
    private TextView likeCount;
    private TextView value;
    private TextView condition;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapter mAdapter;
    private List<String> fragmentNames;
    /**
     * Order matters: index 0 is the rich-text introduction and index 1 the comment list, which
     * onRestart casts by position.
     */
    List<Fragment> fragmentList;

    private RichEditorFragment richEditorFragment;

    private LinearLayout buyLayout;
    private Banner banner;

    private ImageView like;
    private Button buy;
    /**
     * Read from the "showBuy" extra; the false default hides the buy bar.
     */
    private boolean showBuy = false;
    private LinearLayout anonymousComment;

    /**
     * Project id from the "id" extra, used both for the detail request and for the comment
     * fragment.
     */
    String id;


    /**
     * Null until a detail response succeeds; onClick refuses every action while it is null.
     */
    private JtProjectDetail jtProjectDetail;
    private TextView userName;
    private TextView commentContent;
    private TextView moreComment;

    private TextView time;
    private PopupWindow commentWindow;
    private TextView summary;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The field is assigned before the null check, so a null argument also clears it and leaves
     * the views untouched. Blank text fields fall back to placeholder strings.
     */
    private void initProject(JtProjectDetail jtProjectDetail){
        this.jtProjectDetail = jtProjectDetail;
        if(jtProjectDetail == null){
            return;
        }

        title.setText(StringUtils.isBlank(jtProjectDetail.getName()) ? "暂无名称" : jtProjectDetail.getName());
        oneSentenceMarketing.setText(StringUtils.isBlank(jtProjectDetail.getAdvertisement()) ? "" : jtProjectDetail.getAdvertisement());

        // The fragment receives the introduction as fetched; the HTML-to-text conversion further
        // down only rewrites the value kept on jtProjectDetail.
        richEditorFragment.setContent(jtProjectDetail.getIntroduce(), "暂无简介");
        // A positive price gets a currency sign prepended and a unit suffix appended; zero or a
        // negative price shows the negotiable label instead.
        String strPrice = jtProjectDetail.getPrice() > 0 ? "¥"+jtProjectDetail.getPrice()+"万元" : "面议";
        price.setText(strPrice);
        companyName.setText(StringUtils.isBlank(jtProjectDetail.getOwnerName()) ? "匿名" : jtProjectDetail.getOwnerName());
        likeCount.setText("" + jtProjectDetail.getInterestCount());

        // Any nonzero interested value counts as liked and shows the blue star.
        if(jtProjectDetail.getInterested() == 0){
            like.setImageResource(R.drawable.graystar);
        }
        else{
            like.setImageResource(R.drawable.bluestar);
        }

        if(jtProjectDetail.getIntroduce() != null){
            jtProjectDetail.setIntroduce(TextUtil.getTextFromHtml(jtProjectDetail.getIntroduce()));
        }

        // The banner starts only when the URL field is non-blank and contains a dot; the comma
        // split turns, for example, "a.jpg,b.jpg" into two images.
        if (!StringUtils.isBlank(jtProjectDetail.getMinImgUrl()) && jtProjectDetail.getMinImgUrl().contains(".")) {
            String[] array = jtProjectDetail.getMinImgUrl().split(",");
            banner.setBackgroundResource(R.drawable.whitebg);
            banner.setImages(Arrays.asList(array));
            banner.start();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // id is read from the intent in initView; without it there is nothing to request, so the
        // page closes at once.
        if(id == null){
            toast("获取详情失败");
            finish();
            return;
        }

        showLoadingDialog();
        NetworkHelper.getInstance().getProjectDetail(this, id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);

                String jtDataStr = response.body().toString();

                try {
                    RequestResult<JtProjectDetail> detail = RequestResult.fromJson(jtDataStr, JtProjectDetail.class);

                    // A missing envelope or missing data closes the page. The error list is
                    // checked only when data is present, and then it only shows a toast, leaving
                    // the page open.
                    if(detail == null || detail.getData() == null){
                        toast("获取详情失败");
                        finish();
                        return;
                    }
                    else{
                        if(detail.getError().size() > 0){
                            toast(detail.getError().get(0).getMessage());
                        }
                        else{
                            initProject(detail.getData());
                        }

                        return;
                    }

                } catch (Exception e) {
                    // Parse failures, including a null response body, land here and close the
                    // page.
                    e.printStackTrace();
                    toast("获取详情失败");
                    finish();
                    return;
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast("网络异常，请稍后再试");
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Position 1 is the comment list built in initFragments, so the comments reload each time
        // the activity comes back to the foreground, for example after the anonymous comment
        // screen it opens.
        SubmittableCommentListFragment f = (SubmittableCommentListFragment) fragmentList.get(1);
        f.refresh();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_project_detail);
        initTitleBar();
        title = findViewById(R.id.title);
        oneSentenceMarketing = findViewById(R.id.oneSentenceMarketing);
        price = findViewById(R.id.price);
        companyName = findViewById(R.id.companyName);
        likeCount = findViewById(R.id.likeCount);

        value = findViewById(R.id.value);
        condition = findViewById(R.id.condition);
        like = findViewById(R.id.like);
        like.setOnClickListener(this);

        buyLayout = findViewById(R.id.buyLayout);

        banner = findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader(R.drawable.project_default, "http://files.example/upload"));
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Banner height is 13/20 of the screen width; for example, a 1080 px wide screen gives
        // (int)(1080*13.0/20) = 702 px.
        layoutParams.height = (int) (screenWidth * 13.0 / 20);
        banner.setLayoutParams(layoutParams);
        showBuy = getIntent().getBooleanExtra("showBuy", false);
        if (showBuy) {
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            buyLayout.setVisibility(View.GONE);
        }

        buy = findViewById(R.id.buy);
        buy.setOnClickListener(this);

        anonymousComment = findViewById(R.id.anonymousComment);
        anonymousComment.setOnClickListener(this);

        // Must be read before initFragments, which passes id to the comment fragment.
        id = getIntent().getStringExtra("id");



        // The order is required: the pager adapter reads fragmentList, and the tab setup reads
        // fragmentNames and needs the pager to exist.
        initFragments();
        initViewPager();
        initTabLayout();
    }

    private void initFragments(){
        fragmentList = new ArrayList<>();
        fragmentNames = new ArrayList<>();
        fragmentNames.add("业务项目简介");
        fragmentNames.add("评价");

        richEditorFragment = RichEditorFragment.newInstance();
        fragmentList.add(richEditorFragment);
        fragmentList.add(SubmittableCommentListFragment.newInstance(id, 0));
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragmentNames.get(position);
            }
        };

        viewPager.setAdapter(mAdapter);
    }

    private void initTabLayout(){
        appBarLayout = findViewById(R.id.appBar);
        tabLayout = findViewById(R.id.tabs);
        for (int i = 0; i < fragmentNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentNames.get(i)));
        }
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which come from the
        // same fragmentNames list as the tabs added above.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the comment tab collapses the app bar, giving the comment list the
                // space above it.
                if (tab.getPosition() == 1) {
                    appBarLayout.setExpanded(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every branch needs the loaded detail, so this guard runs before the clicked view is
        // identified.
        if (jtProjectDetail == null) {
            toast("当前不可操作");
            return;
        }
        if (view.getId() == anonymousComment.getId()) {
            Intent intent = new Intent(ProjectDetailActivity.this, AnonymousCommentActivity.class);
            // The comment screen receives the project id as commodityId together with
            // commodityType 0.
            intent.putExtra("commodityType", 0);
            intent.putExtra("commodityId", jtProjectDetail.getId());
            startActivity(intent);
        }

        else if(view.getId() == like.getId()){
            // Liking requires login; otherwise the login screen opens and no request is sent.
            if (!TempData.getInstance().getLoginState()) {
                startActivity(new Intent(ProjectDetailActivity.this, LoginActivity.class));
                return;
            }

            // The current flag is captured before the request and sent with it, and the success
            // branch flips it: 0 becomes 1 with the blue star, and 1 becomes 0 with the gray star.
            final int interest = jtProjectDetail.getInterested();

            showLoadingDialog();
            NetworkHelper.getInstance().sendInterestedIn(this, 3, jtProjectDetail.getId(), interest, new JtStringCallback(){

                @Override
                public void onParse(RequestResult result, Response response) {
                    dismissLoadingDialog(false);
                    // A null result leaves the flag and the icon as they were and only reports the
                    // failure.
                    if(result != null){
                        if(result.getError().size() > 0){
                            toast(result.getError().get(0).getMessage());
                        }
                        else {
                            if (interest == 0) {
                                toast("收藏成功");
                                jtProjectDetail.setInterested(1);
                                like.setImageResource(R.drawable.bluestar);
                            } else {
                                toast("取消收藏成功");
                                jtProjectDetail.setInterested(0);
                                like.setImageResource(R.drawable.graystar);
                            }
                        }
                    }
                    else{
                        toast("收藏失败，请稍后再试");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);

                    toast("网络异常，请稍后再试");
                    dismissLoadingDialog(false);
                }
            });
        }

        else if (view.getId() == buy.getId()) {
            if (jtProjectDetail == null) {
                toast("当前不可办理");
                return;
            }
            if (!TempData.getInstance().getLoginState()) {
                startActivity(new Intent(ProjectDetailActivity.this, LoginActivity.class));
                return;
            }

            // CommodityInfo carries the id, price, name and type; the type is 1 only for module 1
            // and 0 otherwise.
            Intent intent = new Intent(ProjectDetailActivity.this, SubmitOrderActivity.class);
            CommodityInfo commodityInfo = new CommodityInfo();
            commodityInfo.setId(jtProjectDetail.getId());
            commodityInfo.setPrice(jtProjectDetail.getPrice());
            commodityInfo.setName(jtProjectDetail.getName());
            commodityInfo.setType(jtProjectDetail.getModule() == 1 ? 1 : 0);
            intent.putExtra("info", commodityInfo);
            // A null owner name is replaced with the anonymous label, while the mobile number is
            // passed as is and may be null.
            intent.putExtra("ownerName", jtProjectDetail.getOwnerName() == null ? "匿名" : jtProjectDetail.getOwnerName());
            intent.putExtra("ownerMobile", jtProjectDetail.getOwnerMobile());
            intent.putExtra("countChangeable", true);
            startActivity(intent);
        }
    }
}
