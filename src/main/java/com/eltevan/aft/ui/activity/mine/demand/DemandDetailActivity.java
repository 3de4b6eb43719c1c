/*
 * Shows one demand record fetched by id: a banner of images, text fields, a price line, an audit
 * status, and a two-page pager holding a summary text page and a comment list. The id comes from
 * the launching intent and is read in initView before the pages are built, because the comment
 * page is created with it. Each onResume fetches the detail again; a successful parse goes through
 * initDemand, which stores the entity and fills every view. Click handling depends on that stored
 * entity: comment, edit, buy and like all start from it, and a like toggles the entity's interest
 * flag locally and renders it again.
 */
package com.eltevan.aft.ui.activity.mine.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.eltevan.aft.ui.fragments.SubmittableCommentListFragment;
import com.eltevan.aft.ui.fragments.TextViewFragment;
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
import lbs.com.network.entities.demand.DemandEntity;
import lbs.com.network.entities.enums.AuditStatusEnum;
import lbs.com.network.entities.enums.DemandTypeEnum;
import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.util.StringUtils;

//首页-需求详情
public class DemandDetailActivity extends BaseActivity implements View.OnClickListener {
    private Banner banner;
    private TextView keyword, demandType, content, industry, likeCount, orderCount,  title,price,status;
    private Button edit ,buy;
    ImageView like;
    /**
     * Null until the first successful detail load, and null again if the server returns no data;
     * onClick refuses every action while it is null.
     */
    private DemandEntity demandEntity;
    LinearLayout editLayout,buyLayout,anonymousComment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private TextViewFragment summaryFragment;
    /**
     * Both flags come from intent extras in initData and only toggle visibility of the edit and
     * buy bars.
     */
    boolean showEdit;
    boolean showBuy;
    List<Fragment> fragmentList;
    private FragmentPagerAdapter mAdapter;
    private List<String> fragmentNames;
    /**
     * Read in initView; a missing extra leaves it null, which makes requestData close the
     * activity.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_demand_detail);
        initTitleBar();
        editLayout = findViewById(R.id.editLayout);
        banner = findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner keeps a 20:13 aspect ratio against screen width, e.g. a 1080 px wide screen
        // gives 1080 * 13 / 20 = 702 px; the int cast truncates any fraction.
        params.height = (int)(((double)getResources().getDisplayMetrics().widthPixels) * 13 / (double)20);
        banner.setLayoutParams(params  );
        title = findViewById(R.id.title);
        likeCount = findViewById(R.id.likeCount);
        orderCount = findViewById(R.id.orderCount);
        demandType = findViewById(R.id.demandType);
        keyword = findViewById(R.id.keyword);
        industry = findViewById(R.id.industry);
        price = findViewById(R.id.price);
        content = findViewById(R.id.content);
        status = findViewById(R.id.status);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);

        buyLayout = findViewById(R.id.buyLayout);
        like = (ImageView) findViewById(R.id.like);
        like.setOnClickListener(this);
        buy = findViewById(R.id.buy);
        buy.setOnClickListener(this);
        // Must run before initFragments below, since the comment page is built with this id;
        // reading it later would hand that page null.
        id  = getIntent().getStringExtra("id");
        anonymousComment = findViewById(R.id.anonymousComment);
        anonymousComment.setOnClickListener(this);
        // Order matters: the tab setup reads fragmentNames and links to viewPager, so both must
        // already exist.
        initFragments();
        initViewPager();
        initTabLayout();
    }
    private void initFragments() {

        // fragmentNames and fragmentList are index-aligned, title i for page i, and must keep the
        // same length because the adapter reads both by position.
        fragmentList = new ArrayList<>();
        fragmentNames = new ArrayList<>();
        fragmentNames.add("需求介绍");
        fragmentNames.add("评价");

        summaryFragment = TextViewFragment.newInstance();
        fragmentList.add(summaryFragment);
        // This page sits at index 1, which onRestart's cast and the tab listener's position check
        // both rely on.
        fragmentList.add(SubmittableCommentListFragment.newInstance(id, 2));
    }

    private void initViewPager() {

        viewPager = findViewById(R.id.viewPager);
        // Pages are served straight from fragmentList, so the adapter never creates fragments
        // itself; the pager's getItem, getCount and titles all come from the two lists.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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

    private void initTabLayout() {
        appBarLayout = findViewById(R.id.appBar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        for (int i = 0; i < fragmentNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentNames.get(i)));
        }
        //传递给ViewPager
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Collapse the app bar when the comments tab is shown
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
    protected void initData() {
        super.initData();
        // Defaults to false, so the edit bar stays hidden unless the caller explicitly passes the
        // extra; the buy bar below follows the same rule.
        showEdit = getIntent().getBooleanExtra("show",false);
        if(showEdit)
            editLayout.setVisibility(View.VISIBLE);
        else
            editLayout.setVisibility(View.GONE);

         showBuy = getIntent().getBooleanExtra("showBuy",false);
        if(showBuy)
            buyLayout.setVisibility(View.VISIBLE);
        else
            buyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in another screen, such as the edit screen,
        // appear when the user comes back.
        requestData();
    }

    private void requestData() {
        // Without an id there is nothing to fetch, so the screen toasts and closes instead of
        // sending a request.
        if(id == null){
            toast("id参数错误");
            finish();
            return;
        }
        showLoadingDialog();
        NetworkHelper.getInstance().getDemandDetail(this, id, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast("网络异常");
                dismissLoadingDialog(false);
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);
                try {
                    // Any exception while reading or parsing the body lands in the catch below and
                    // closes the screen; a server-reported error only toasts and keeps whatever
                    // was shown before.
                    RequestResult result = RequestResult.fromJson(response.body().toString(), DemandEntity.class);
                    if (result != null) {
                        if (result.getError().size() > 0) {
                            // Only the first error message is shown.
                            toast(result.getError().get(0).getMessage());
                        } else {
                            initDemand((DemandEntity) result.getData());
                        }
                    } else {
                        toast("获取详情失败");
                        finish();
                    }
                } catch (Exception e) {
                    toast("获取详情失败");
                    finish();
                }
            }
        });
    }

    private void initDemand(DemandEntity demand) {
        this.demandEntity = demand;
        // The null is stored before returning, so a load with no data also disables all click
        // actions.
        if (demand == null){
            return;
        }
        // The value is treated as a comma-separated URL list; anything null or without a dot falls
        // back to the default drawable. For example, a value of a.jpg,b.jpg gives two banner
        // images.
        if (demandEntity.getPictureUrlMin() == null || !demandEntity.getPictureUrlMin().contains(".")) {
            banner.setBackgroundResource(R.drawable.demand_default);
        } else {
            String[] images = demandEntity.getPictureUrlMin().split(",");
            banner.setBackgroundResource(R.drawable.whitebg);
            banner.setImages(Arrays.asList(images));
            banner.start();
        }
        title.setText(StringUtils.isBlank(demandEntity.getName())? "未知标题": demandEntity.getName());
        // A null count is shown as 0 rather than the text null.
        likeCount.setText(demand.getInterestCount() == null ? "0" : demandEntity.getInterestCount() + "");
        orderCount.setText(demand.getOrderCount() == null ? "0" : demandEntity.getOrderCount() + "");
        keyword.setText(StringUtils.isBlank(demand.getKeyword()) ? "暂无" : demand.getKeyword());
        industry.setText(demandEntity.getField1() == null ? "" : demand.getField1());
        String moneyDesc = "面议";
        // Type 3 shows crowdCost and every other type shows budgetCost; a zero amount keeps the
        // negotiable placeholder. For example, a budgetCost of 5 shows ¥5 followed by the
        // ten-thousand-yuan unit.
        if (demandEntity.getDemandType() == 3) {
            if (demand.getCrowdCost() != 0) {
                moneyDesc = "¥" + demandEntity.getCrowdCost() + "万元";
            }
        } else {
            if (demand.getBudgetCost() != 0) {
                moneyDesc = "¥" + demandEntity.getBudgetCost() + "万元";
            }
        }
        price.setText(moneyDesc);
        // Passes the problem description together with the fallback text to show when there is no
        // description.
        summaryFragment.setContent(demand.getProblemDes(), "暂无介绍");

        // Both labels come from looking up the record's numeric codes in their enums.
        demandType.setText(DemandTypeEnum.find(demand.getDemandType()).getName());
        status.setText(AuditStatusEnum.find(demand.getAuditStatus()).getName());
        // Interest 0 shows the gray star and any other value the blue star; the like click flips
        // this value and calls this method again.
        if(demand.getInterest()==0){
            like.setImageResource(R.drawable.graystar);
        }else{
            like.setImageResource(R.drawable.bluestar);
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the comment page when the user returns from another screen, such as the
        // anonymous comment screen. It casts index 1, so it depends on the page order set in
        // initFragments.
        super.onRestart();
        ((SubmittableCommentListFragment)fragmentList.get(1)).refresh();
    }

    @Override
    public void onClick(View v) {
        if(demandEntity==null){
            toast("当前不可操作");
            return;
        }
        // Anonymous comments skip the login check; edit, buy and like below all require login
        // first.
        if ( v.getId() == anonymousComment.getId()) {
            Intent intent = new Intent(this, AnonymousCommentActivity.class);
            intent.putExtra("commodityType",2);
            intent.putExtra("commodityId", demandEntity.getId());
            startActivity(intent);
        } else {
            if (!TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (v.getId() == edit.getId()) {

                // Editing is allowed only in the Draft, Rejected or OffShell audit states; any
                // other state only toasts.
                if(!(demandEntity.getAuditStatus()==AuditStatusEnum.Draft.getIndex() || demandEntity.getAuditStatus()==AuditStatusEnum.Rejected.getIndex() || demandEntity.getAuditStatus()==AuditStatusEnum.OffShell.getIndex())){
                    toast("当前不可编辑");
                } else {
                    Intent intent = new Intent(this, DemandEditActivity.class);
                    intent.putExtra("demand", demandEntity);
                    startActivity(intent);

                }

            } else if (v.getId() == buy.getId()) {

                if (!TempData.getInstance().getLoginState()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }

                Intent intent = new Intent(this, SubmitOrderActivity.class);
                CommodityInfo commodityInfo = new CommodityInfo();
                commodityInfo.setId(demandEntity.getId());
                // The price uses the same type-3 rule as the displayed price, so the order carries
                // the amount the user saw.
                commodityInfo.setPrice(demandEntity.getDemandType() == 3 ? demandEntity.getCrowdCost() : demandEntity.getBudgetCost());
                commodityInfo.setName(demandEntity.getName());
                commodityInfo.setType(3);
                intent.putExtra("info", commodityInfo);
                // A null owner name is replaced by an anonymous placeholder before being passed
                // on.
                intent.putExtra("ownerName", demandEntity.getOwnerName()==null?"匿名":demandEntity.getOwnerName());
                intent.putExtra("ownerMobile", demandEntity.getOwnerMobile());

                startActivity(intent);

            } else if (v.getId() == like.getId()) {
                // The interest value is captured before the request, so the callback picks its
                // message and flips the flag from the state at click time: 0 becomes 1, and any
                // other value becomes 0.
                int interest = demandEntity.getInterest();
                showLoadingDialog();
                NetworkHelper.getInstance().sendInterestedIn(this,1, demandEntity.getId(), interest, new JtStringCallback() {
                    @Override
                    public void onParse(RequestResult result, Response response) {
                        dismissLoadingDialog(false);
                        if (result != null) {
                            if (result.getError().size() > 0) {
                                toast(result.getError().get(0).getMessage());
                            } else {
                                if (interest == 0) {
                                    toast("关注成功");
                                } else {
                                    toast("取消关注成功");
                                }
                                // After flipping the flag, initDemand runs again to redraw every
                                // view, which updates the star and restarts the banner.
                                demandEntity.setInterest( interest==0?1:0);
                                initDemand(demandEntity);
                            }
                        } else {
                            toast("关注失败，请稍后再试");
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
        }
    }
}
