/*
 * Shows the detail page for one expert, looked up by the "id" intent extra, with a header, a like
 * button, a buy button and four swipeable tabs. initView binds the views and builds the fragments,
 * pager and tabs in that order. initData reads the id that initView stored, fetches the detail and
 * hands it to initExpert. initExpert fills the header and the three text tabs and keeps the result
 * in expertDetail. onClick refuses every action until that field is set. Toggling the like sends a
 * request and then runs initExpert again with the flipped state.
 */
package com.eltevan.aft.ui.activity.kedao.rights;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.order.AnonymousCommentActivity;
import com.eltevan.aft.ui.activity.mine.order.SubmitOrderActivity;
import com.eltevan.aft.ui.components.BitmapToRound_Util;
import com.eltevan.aft.ui.fragments.SubmittableCommentListFragment;
import com.eltevan.aft.ui.fragments.TextViewFragment;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.entities.user.ExpertDetail;
import lbs.com.network.util.StringUtils;

public class SafeguardingRightsDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Typed references so initExpert can push text into these tabs later; they are also entries 0
     * to 2 of fragmentList.
     */
    private TextViewFragment summaryFragment;
    private TextViewFragment goodAt;
    private TextViewFragment example;
    /**
     * The order here is relied on elsewhere: index 3 must be the comment list, because onRestart
     * casts it and the tab listener checks for position 3.
     */
    List<Fragment> fragmentList;
    private List<String> fragmentNames;
    private FragmentPagerAdapter mAdapter;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private TextView title;
    private TextView name;
    private TextView favorableRate;
    private TextView likeCount;
    private TextView summary;
    ImageView head;
    private Button buy;
    ImageView like;
    /**
     * A null id makes initData toast and finish the activity before any request is sent.
     */
    String id;
    /**
     * Stays null until a load succeeds, and can be set back to null by initExpert; onClick blocks
     * every action while it is null.
     */
    private ExpertDetail expertDetail;
    private LinearLayout anonymousComment;
    /**
     * The last portrait path handed to Glide. initExpert uses it to skip reloading the same image
     * and to avoid putting the default picture over a loaded one.
     */
    private String currentHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_safeguarding_rights_detail);
        initTitleBar();
       // Read before initFragments, because the comment list fragment is created with this id.
       id = getIntent().getStringExtra("id");

        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        favorableRate = findViewById(R.id.favorableRate);
        likeCount = findViewById(R.id.likeCount);
        summary = findViewById(R.id.summary);
        head = findViewById(R.id.head);
        buy = findViewById(R.id.buy);
        buy.setOnClickListener(this);
        like = findViewById(R.id.like);
        like.setOnClickListener(this);
        anonymousComment = findViewById(R.id.anonymousComment);
        anonymousComment.setOnClickListener(this);
        // The order matters: the adapter reads the lists built by initFragments, and the tab setup
        // needs the pager's adapter to be in place.
        initFragments();
        initViewPager();
        initTabLayout();
    }

    private void initFragments() {
        fragmentList = new ArrayList<>();
        fragmentNames = new ArrayList<>();
        fragmentNames.add("简介");
        fragmentNames.add("擅长");
        fragmentNames.add("案例");
        fragmentNames.add("评价");
        summaryFragment = TextViewFragment.newInstance();
        fragmentList.add(summaryFragment);
        goodAt = TextViewFragment.newInstance();
        fragmentList.add(goodAt);
        example = TextViewFragment.newInstance();
        fragmentList.add(example);
        // The comment list is created with the expert id and 1, unlike the three text tabs, which
        // get their content later from initExpert.
        fragmentList.add(SubmittableCommentListFragment.newInstance(id, 1));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the comment list each time the activity comes back from being stopped, for
        // example after the anonymous comment screen started in onClick closes.
        SubmittableCommentListFragment fragment = (SubmittableCommentListFragment) fragmentList.get(3);
        fragment.refresh();
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initFragments instead of creating new ones, so
                // the typed fields keep pointing at the fragments actually shown.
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
        // Three neighbours on each side covers indexes 0 to 3, so the pages of all four tabs stay
        // alive whichever tab is showing.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initTabLayout() {
        appBarLayout = findViewById(R.id.appBar);
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager below rebuilds the tabs from the adapter's getPageTitle, so the
        // titles shown come from fragmentNames through the adapter.
        for (int i = 0; i < fragmentNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentNames.get(i)));
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the comments tab collapses the app bar, giving the list the full
                // height.
                if (tab.getPosition() == 3) {//评价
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
    public void onClick(View v) {
        // Covers both a load that has not finished and a load that failed or returned a server
        // error.
        if (expertDetail == null) {
            toast("当前不可操作");
            return;
        }
        if (v.getId() == anonymousComment.getId()) {
            Intent intent = new Intent(this, AnonymousCommentActivity.class);
            // Passes commodity type 4 and uses the expert's uid as the commodity id.
            intent.putExtra("commodityType", 4);
            intent.putExtra("commodityId", expertDetail.getUid());
            startActivity(intent);
            return;
        }
        if (v.getId() == buy.getId()) {
            // Visitors who are not logged in are sent to login, and no order screen opens.
            if (!TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            Intent intent = new Intent(this, SubmitOrderActivity.class);
            CommodityInfo commodityInfo = new CommodityInfo();
            commodityInfo.setName(expertDetail.getUsername());
            // The order is built with a fixed price of 0.0 and type 1, with the expert's name and
            // uid as the commodity.
            commodityInfo.setPrice(0.0);
            commodityInfo.setId(expertDetail.getUid());
            intent.putExtra("type", 1);
            intent.putExtra("info", commodityInfo);
            // Only a null name falls back here, while initExpert also treats a blank name as
            // missing.
            intent.putExtra("ownerName", expertDetail.getUsername() == null ? "匿名" : expertDetail.getUsername());
            intent.putExtra("ownerMobile", expertDetail.getMobile());
            startActivity(intent);
        }
        if (v.getId() == like.getId()) {
            if (!TempData.getInstance().getLoginState()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // The current state is captured before the request and is used in the callback to
            // choose the message and the new value. For example, 0 shows the follow message and
            // stores 1, and 1 shows the unfollow message and stores 0.
            final int interest = expertDetail.getInterested();
            showLoadingDialog();
            NetworkHelper.getInstance().sendInterestedIn(this, 2, expertDetail.getUid(), interest, new JtStringCallback() {
                @Override
                public void onParse(RequestResult result, Response response) {
                    dismissLoadingDialog(false);
                    // A null result and a non-empty error list both leave the stored state
                    // unchanged.
                    if (result != null) {
                        if (result.getError().size() > 0) {
                            toast(result.getError().get(0).getMessage());
                        } else {
                            if (interest == 0) {
                                toast("关注成功");
                            } else {
                                toast("取消关注成功");
                            }
                            expertDetail.setInterested(interest == 0 ? 1 : 0);
                            // Redraws the page so the heart icon matches the flipped state. The
                            // portrait is not reloaded, because its path equals currentHead.
                            initExpert(expertDetail);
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

    @Override
    protected void initData() {
        super.initData();
        if (id == null) {
            toast("获取详情失败");
            finish();
            return;
        }
        showLoadingDialog();
        NetworkHelper.getInstance().getExpertDetail(this, id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);
                // The body is parsed as an ExpertDetail. A parse exception ends the activity, as a
                // missing result does.
                String jsonString = response.body().toString();
                RequestResult result;
                try {
                    result = RequestResult.fromJson(jsonString, ExpertDetail.class);
                    // A missing result or missing data closes the page. Server errors, by
                    // contrast, only show a toast and leave the page open with expertDetail null,
                    // so the buttons stay disabled.
                    if (result == null || result.getData() == null) {
                        toast("获取详情失败");
                        finish();
                    } else {
                        if (result.getError().size() > 0) {
                            toast(result.getError().get(0).getMessage());
                        } else {
                            initExpert((ExpertDetail) result.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("获取详情失败");
                    finish();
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

    private void initExpert(ExpertDetail data) {
        // Assigned before the null check, so a null argument also clears the field and disables
        // onClick.
        this.expertDetail = data;
        if (data == null) {
            return;
        }
        // The work unit gets a leading space when present. When it is blank, the title shows the
        // fallback text instead.
        String desc = !StringUtils.isBlank(data.getWorkUnit()) ? " " + data.getWorkUnit() : "";
        title.setText(StringUtils.isBlank(desc) ? "未知职位" : desc);
        likeCount.setText(data.getCountInterest() + "");
        if (data.getInterested() == 0) {
            like.setImageResource(R.mipmap.empty_heart);
        } else {
            like.setImageResource(R.mipmap.red_heart);
        }
        summaryFragment.setContent(data.getIntroduction(), "暂无简介");
        goodAt.setContent(data.getGoodAtIndustry(), "暂未填写擅长领域");
        example.setContent(data.getTypicalCase(), "暂无案例");
        name.setText(StringUtils.isBlank(data.getUsername()) ? "匿名" : data.getUsername());
        favorableRate.setText(!StringUtils.isBlank(data.getFavorableRate()) ? data.getFavorableRate() : "");
        int defaultHeadRes;
        // The "type" extra picks the default portrait: a missing extra or 0 gives the expert
        // image, and any other value gives the adviser image.
        if (getIntent().getIntExtra("type", 0) == 0) {
            defaultHeadRes = R.drawable.expert_default;
        } else {
            defaultHeadRes = R.drawable.adviser_default;
        }
        // The load is skipped when the path is blank, has no dot, or matches currentHead. The
        // default is set only when nothing has been loaded yet (currentHead is null), so a redraw
        // keeps an image already shown.
        if (StringUtils.isBlank(data.getPersonPortraitUrl()) || !data.getPersonPortraitUrl().contains(".") || data.getPersonPortraitUrl().equals(currentHead)) {
            if (currentHead == null) {
                head.setImageResource(defaultHeadRes);
            }
        } else {
            currentHead = data.getPersonPortraitUrl();
            // The relative path is appended to the upload base address. The default portrait
            // serves as both the placeholder and the error image.
            Glide.with(this).
                    load("http://static.portal.example/upload" + data.getPersonPortraitUrl()).
                    apply(new RequestOptions().placeholder(defaultHeadRes).error(defaultHeadRes).transform(new BitmapTransformation() {
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            // Ignores outWidth and outHeight and rounds the decoded bitmap as it
                            // is.
                            return BitmapToRound_Util.getInstance().toRoundBitmap(toTransform);
                        }

                        @Override
                        public void updateDiskCacheKey(MessageDigest messageDigest) {

                        }
                    })).into(head);
        }
    }
}
