/*
 * Shows one achievement record, fetched by the id in the launching intent, as an image banner, a
 * set of labelled fields and a two-page pager: an introduction text page and a comment list. The
 * record is requested again on every resume. Each parsed response goes through initAchievement,
 * which stores the entity that every click handler reads. Clicks do nothing useful until that
 * entity exists. Anonymous comments need no login, while editing, toggling interest and ordering
 * send a logged-out user to the login screen first. Two boolean intent extras decide whether the
 * edit and buy bars are visible.
 */
package com.eltevan.aft.ui.activity.mine.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import lbs.com.network.entities.achievement.AchievementEntity;
import lbs.com.network.entities.enums.AchievementDataCategory;
import lbs.com.network.entities.enums.AchievementTransferMode;
import lbs.com.network.entities.enums.AuditStatusEnum;
import lbs.com.network.entities.enums.Maturity;
import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.util.StringUtils;

public class AchievementDetailActivity  extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView likeCount;
    private TextView orderCount;
    private TextView status;
    private TextView achievementType;
    private TextView maturity;
    private TextView tradeType;
    private TextView price;
    private TextView industry;
    LinearLayout anonymousComment;

    private TextView content;
    private Banner banner;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FragmentPagerAdapter mAdapter;
    List<Fragment> fragmentList;
    private List<String> fragmentNames;
    Button edit;
    Button buy;
    LinearLayout editLayout;
    LinearLayout buyLayout;
    /**
     * Copied from the intent extras "show" and "showBuy" in initData; both default to false, which
     * hides the matching bar.
     */
    boolean showEdit;
    boolean showBuy;

    private TextViewFragment summaryFragment;

    /**
     * Stays null until the first detail response is parsed. onClick refuses every action while it
     * is null, and the interest toggle mutates this same object.
     */
    AchievementEntity achievementEntity;
    /**
     * Read in initView before initFragments runs, because the comment list fragment is created
     * with it; requestData finishes the activity when it is null.
     */
    String id;

    ImageView like;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_achievement_detail);
        initTitleBar();
        editLayout = findViewById(R.id.editLayout);
        banner = (Banner) findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner keeps a 20:13 width-to-height ratio of the screen width, e.g. a 1080 px wide
        // display gives 1080 * 13 / 20 = 702 px of height.
        params.height = (int) ((double) (getResources().getDisplayMetrics().widthPixels) * 13.0 / 20.0);
        banner.setLayoutParams(params);

        title = (TextView) findViewById(R.id.title);
        likeCount = (TextView) findViewById(R.id.likeCount);
        orderCount = (TextView) findViewById(R.id.orderCount);

        status = (TextView) findViewById(R.id.status);
        achievementType = (TextView) findViewById(R.id.achievementType);
        maturity = (TextView) findViewById(R.id.maturity);
        tradeType = (TextView) findViewById(R.id.tradeType);
        industry = (TextView) findViewById(R.id.industry);
        price = (TextView) findViewById(R.id.price);

        content = (TextView) findViewById(R.id.content);

        edit = (Button) findViewById(R.id.edit);
        edit.setOnClickListener(this);

        buy = (Button) findViewById(R.id.buy);
        buy.setOnClickListener(this);
        buyLayout = findViewById(R.id.buyLayout);

        like = (ImageView) findViewById(R.id.like);
        like.setOnClickListener(this);

        // Must stay above initFragments(), which passes this id to the comment list fragment.
        id = getIntent().getStringExtra("id");

        anonymousComment = (LinearLayout) findViewById(R.id.anonymousComment);
        anonymousComment.setOnClickListener(this);

        initFragments();
        initViewPager();
        initTabLayout();
    }

    private void initFragments() {
        fragmentList = new ArrayList<Fragment>();
        fragmentNames = new ArrayList<String>();
        // The order of these names must match the order of fragmentList, since getPageTitle uses
        // the same position for both lists.
        fragmentNames.add("成果介绍");
        fragmentNames.add("评价");
        summaryFragment = TextViewFragment.newInstance();
        fragmentList.add(summaryFragment);
        // The comment list must stay at index 1: onRestart casts fragmentList.get(1) to
        // SubmittableCommentListFragment, and the tab listener treats position 1 as the comment
        // page.
        fragmentList.add(SubmittableCommentListFragment.newInstance(id,2));
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Every page comes from the prebuilt fragmentList rather than being created in getItem, so
        // summaryFragment stays the instance that initAchievement later fills.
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
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        for (int i = 0; i < fragmentNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentNames.get(i)));
        }
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the comment page collapses the app bar so the list gets the full
                // screen height; returning to the first tab leaves the bar as it is.
                if (tab.getPosition() == 1)
                    appBarLayout.setExpanded(false);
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
        // Both bars are hidden unless the caller explicitly passes true, so a plain launch shows
        // neither edit nor buy controls.
        showEdit = getIntent().getBooleanExtra("show",false);
        if(showEdit){
            editLayout.setVisibility(View.VISIBLE);
        }else{
            editLayout.setVisibility(View.GONE);
        }
        showBuy = getIntent().getBooleanExtra("showBuy",false);
        if(showBuy){
            buyLayout.setVisibility(View.VISIBLE);
        }else{
            buyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from being stopped, for example after returning from
        // the comment or order screens, so new comments appear in the list.
        SubmittableCommentListFragment commentListFragment = (SubmittableCommentListFragment) fragmentList.get(1);
        commentListFragment.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the detail on every resume, so changes made in the edit screen or elsewhere
        // show up when the user returns.
        requestData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void requestData() {
        // Without an id no request can be built, so the screen closes immediately instead of
        // showing an empty page.
        if (id == null) {
            toast("id参数错误");
            finish();
            return;
        }
        showLoadingDialog();

        NetworkHelper.getInstance().getAchievementDetail(this, id, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast("网络异常");
                dismissLoadingDialog(false);
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);
                // Anything thrown while parsing, including exceptions raised inside
                // initAchievement while filling the views, lands in the catch, which shows a
                // failure toast and closes the activity.
                try {
                    RequestResult requestResult = RequestResult.fromJson
                            (response.body().toString(), AchievementEntity.class);
                    if (requestResult != null) {

                        // A non-empty error list means the server rejected the request; only the
                        // first message is shown, and the views keep whatever they displayed
                        // before.
                        if (requestResult.getError().size() > 0) {
                            toast(requestResult.getError().get(0).getMessage());
                            return;
                        }

                        AchievementEntity data = (AchievementEntity) requestResult.getData();
                        initAchievement(data);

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

    private void initAchievement(AchievementEntity data) {
        achievementEntity = data;
        // The null entity is still stored above, so a response with no data also puts onClick back
        // into its refusing state.
        if (achievementEntity == null)
            return;

        // Images are only loaded when the value looks like it holds at least one file name; it is
        // split on commas, e.g. "a.jpg,b.jpg" becomes two banner pages.
        if (data.getPictureUrlMin() != null && data.getPictureUrlMin().contains(".")) {
            String split[] = data.getPictureUrlMin().split(",");
            banner.setBackgroundResource(R.drawable.whitebg);
            banner.setImages(Arrays.asList(split));
            banner.start();
        }

        title.setText(StringUtils.isBlank(data.getName()) ? "未知标题": data.getName());
        likeCount.setText(data.getInterestCount() == null ? "0" : data.getInterestCount() + "");
        orderCount.setText(data.getOrderCount() == null ? "0" : data.getOrderCount() + "");

        // Each of these four fields shows a fixed placeholder when the server sends null, and
        // otherwise maps the numeric code through its enum's find lookup to a display name.
        status.setText(data.getAuditStatus() == null ? "未知" : AuditStatusEnum.find(data.getAuditStatus()).getName());
        achievementType.setText(data.getDataCategory() == null ? "未知" : AchievementDataCategory.find(data.getDataCategory()).getName());
        maturity.setText(data.getMaturity() == null ? "未知" : Maturity.find(data.getMaturity()).getName());
        tradeType.setText(data.getTransferMode() == null ? "未知" : AchievementTransferMode.find(data.getTransferMode()).getName());
        industry.setText(data.getField1() == null ? "" : data.getField1());
        // A transfer price of 0 shows the negotiable label; any other value, e.g. 50, is shown as
        // the currency sign, the number and a unit suffix.
        price.setText("" + (data.getTransferPrice() == 0 ? "面议" : "¥" + data.getTransferPrice() + "万元"));

        summaryFragment.setContent(data.getIntroduction(), "暂无介绍");

        Log.e("//interest", data.getInterest() + "");
        // An interest value of 0 paints the gray star; any other value paints the blue star. The
        // interest toggle in onClick relies on repainting through this method.
        if (data.getInterest() == 0) {
            like.setImageResource(R.drawable.graystar);
        } else {
            like.setImageResource(R.drawable.bluestar);
        }

    }

    @Override
    public void onClick(View v) {
        // Covers the time before the first response arrives and the case where it carried no data.
        if (achievementEntity == null) {
            toast("当前不可操作");
            return;
        }

        // Anonymous comments are checked before the login test on purpose, so they remain
        // available to logged-out users.
        if (v.getId()==anonymousComment.getId()){
            Intent intent = new Intent(this, AnonymousCommentActivity.class);
            intent.putExtra("commodityType", 1);
            intent.putExtra("commodityId", achievementEntity.getId());
            startActivity(intent);
            return;
        }

        // Every remaining action (edit, interest, buy) needs a logged-in user; otherwise the login
        // screen opens and the click ends here.
        if (!TempData.getInstance().getLoginState()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        if (v.getId() == edit.getId()) {
            // Editing is allowed only for records in the Draft, Rejected or OffShell audit state;
            // any other state, such as one still under review, only gets a toast.
            if (achievementEntity.getAuditStatus() == AuditStatusEnum.Draft.getIndex() ||
                    achievementEntity.getAuditStatus() == AuditStatusEnum.Rejected.getIndex()||
                    achievementEntity.getAuditStatus() == AuditStatusEnum.OffShell.getIndex()) {
                Intent intent = new Intent(this, AchievementEditActivity.class);
                intent.putExtra("achievement", achievementEntity);
                startActivity(intent);
            } else {
                toast("当前不可编辑");
            }
        } else if (v.getId() == like.getId()) {
            // The current value is captured before the request, and the success toast and the
            // later flip both use this captured value rather than the field.
            final int interest = achievementEntity.getInterest();
            showLoadingDialog();
            NetworkHelper.getInstance().sendInterestedIn(this, 0, achievementEntity.getId(), interest, new JtStringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("网络异常，请稍后再试");
                    dismissLoadingDialog(false);
                }

                @Override
                public void onParse(RequestResult requestResult, Response response) {
                    dismissLoadingDialog(false);

                    if (requestResult != null) {
                        if (requestResult.getError().size() > 0) {
                            toast(requestResult.getError().get(0).getMessage());
                            return;
                        }
                        if (interest == 0) {
                            toast("收藏成功");
                        } else {
                            toast("取消收藏成功");
                        }

                        // Flips the local flag without re-fetching: 0 becomes 1 and any nonzero
                        // value becomes 0. initAchievement then repaints the star and the other
                        // fields from the same entity.
                        achievementEntity.setInterest(interest == 0 ? 1 : 0);
                        initAchievement(achievementEntity);
                    } else {
                        toast("收藏失败，请稍后再试");
                    }
                }
            });
        } else if (v.getId() == buy.getId()) {
            if (achievementEntity == null) {
                toast("当前不可办理");
                return;
            }

            if (!TempData.getInstance().getLoginState()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                return;
            }

            // Builds the order payload from the loaded entity, with type 2 and the transfer price
            // as the order price, and opens the order submission screen.
            Intent intent = new Intent(this, SubmitOrderActivity.class);
            CommodityInfo commodityInfo = new CommodityInfo();
            commodityInfo.setId(achievementEntity.getId());
            commodityInfo.setPrice(achievementEntity.getTransferPrice());
            commodityInfo.setName(achievementEntity.getName());
            commodityInfo.setType(2);
            intent.putExtra("info", commodityInfo);
            // A missing owner name is replaced with a fixed label, while the mobile number is
            // passed on as is, even when it is null.
            intent.putExtra("ownerName", achievementEntity.getOwnerName() == null ? "匿名" : achievementEntity.getOwnerName());
            intent.putExtra("ownerMobile", achievementEntity.getOwnerMobile());
            startActivity(intent);
        }
    }
}
