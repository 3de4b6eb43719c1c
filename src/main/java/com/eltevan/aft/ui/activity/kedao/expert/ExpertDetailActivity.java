/*
 * Shows the detail page of one expert or consultant, chosen by the "id" and "type" extras of the
 * launching intent. initView builds the views and a two-page pager: a summary page and a comment
 * list. initData fetches the detail by that id and passes it to initExpert, which fills the header
 * and the summary page. initData reads the id that initView assigns, so initView has to run first.
 * Every click depends on the fetched ExpertDetail; the follow button flips its interest flag after
 * the server succeeds and then redraws through initExpert.
 */
package com.eltevan.aft.ui.activity.kedao.expert;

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
import lbs.com.network.entities.enums.ConsultantTypeEnum;
import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.entities.user.ExpertDetail;
import lbs.com.network.util.StringUtils;

public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView name;
    private TextView favorableRate;
    private TextView likeCount;
    private TextView summary;
    private Button buy;
    ImageView like;
    private LinearLayout anonymousComment;
    ImageView head;
    /**
     * Stays null until a detail request succeeds, and onClick refuses every action while it is
     * null. The follow toggle changes this object in place.
     */
    private ExpertDetail expertDetail;
    /**
     * Holds the portrait path last given to Glide. initExpert skips the load when the path is
     * unchanged, for example when it re-runs after a follow toggle. It also keeps a loaded
     * portrait from being replaced by the default image when a later detail has no portrait.
     */
    private String currentHead;
    String id;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter mAdapter;
    private List<String> fragmentNames;
    private TextViewFragment summaryFragment;
    /**
     * Index 0 holds the summary fragment and index 1 the comment list; onRestart casts index 1, so
     * the order matters.
     */
    List<Fragment> fragmentList;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Guards all three buttons, since each one reads fields of the fetched detail.
        if (expertDetail == null) {
            toast("当前不可操作");
            return;
        }

        if (v.getId() == anonymousComment.getId()) {
            Intent intent = new Intent(this, AnonymousCommentActivity.class);
            // The commodity type is the screen type plus 3; for example, type 1 sends 4.
            intent.putExtra("commodityType", getIntent().getIntExtra("type", 0) + 3);
            intent.putExtra("commodityId", expertDetail.getUid());
            startActivity(intent);
        } else if (v.getId() == buy.getId()) {
            // Buying requires a login; without one the login screen opens and no order is started.
            if (!TempData.getInstance().getLoginState()) {
                Intent toLogin = new Intent(this, LoginActivity.class);
                startActivity(toLogin);
                return;
            }

            Intent intent = new Intent(this, SubmitOrderActivity.class);
            // The order is built from the expert's uid and name with a fixed price of 0.0, and the
            // screen type is passed through unchanged.
            CommodityInfo info = new CommodityInfo();
            info.setName(expertDetail.getUsername());
            info.setPrice(0.0);
            info.setId(expertDetail.getUid());
            intent.putExtra("type", getIntent().getIntExtra("type", 0));
            intent.putExtra("info", info);
            // A null username is sent as the anonymous placeholder, matching what initExpert shows
            // in the name field.
            intent.putExtra("ownerName", expertDetail.getUsername() == null ? "匿名" : expertDetail.getUsername());
            intent.putExtra("ownerMobile", expertDetail.getMobile());
            startActivity(intent);
        }

        if (v.getId() == like.getId()) {
            if (!TempData.getInstance().getLoginState()) {
                Intent toLogin = new Intent(this, LoginActivity.class);
                startActivity(toLogin);
                return;
            }

            // the current state is sent; the server toggles it
            final int interest = expertDetail.getInterested();
            showLoadingDialog();
            NetworkHelper.getInstance().sendInterestedIn(this, 2, expertDetail.getUid(), interest, new JtStringCallback() {
                @Override
                public void onParse(RequestResult result, Response response) {
                    dismissLoadingDialog(false);
                    if (result == null) {
                        toast("关注失败，请稍后再试");
                    } else {
                        // A non-empty error list means the server refused the change, so the local
                        // flag is left as it was.
                        if (result.getError().size() > 0)
                            toast(result.getError().get(0).getMessage());
                        else {
                            if (interest == 0) {
                                toast("关注成功");
                            } else
                                toast("取消关注成功");

                            // Flips the local flag: 0 becomes 1 and any other value becomes 0.
                            // initExpert then redraws the heart icon from the new value.
                            expertDetail.setInterested(interest == 0 ? 1 : 0);
                            initExpert(expertDetail);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // The loading dialog is closed on failure as well, so the screen does not stay
                    // blocked.
                    super.onError(response);
                    toast("网络异常，请稍后再试");
                    dismissLoadingDialog(false);
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has to be set before any findViewById call below.
        setContentView(R.layout.activity_expert_detail);
        initTitleBar();
        id = getIntent().getStringExtra("id");
        // Type 1 relabels the title bar as a consultant page; other types keep the layout's
        // default title.
        if (getIntent().getIntExtra("type", 0) == 1)
            bgaTitleBar.setTitleText("顾问详情");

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

        // initFragments must run first, because the pager adapter and the tabs both read
        // fragmentList and fragmentNames.
        initFragments();
        initViewPager();
        initTabLayout();
    }

    @Override
    protected void onRestart() {
        // Reloads the comment list when the user returns to this screen, for example after posting
        // an anonymous comment.
        super.onRestart();
        ((SubmittableCommentListFragment) fragmentList.get(1)).refresh();
    }

    private void initFragments() {
        fragmentList = new ArrayList<>();
        fragmentNames = new ArrayList<>();

        fragmentNames.add(getIntent().getIntExtra("type", 0) == 1 ? "顾问简介" : "专家简介");
        fragmentNames.add("评价");

        summaryFragment = TextViewFragment.newInstance();
        fragmentList.add(summaryFragment);
        // Uses the id assigned in initView just before this call.
        fragmentList.add(SubmittableCommentListFragment.newInstance(id,1));
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // The adapter reads the same lists directly, so the page count and titles follow
        // fragmentList and fragmentNames.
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
        tabLayout = findViewById(R.id.tabs);

        for (int i = 0; i < fragmentNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentNames.get(i)));
        }
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. Those come from the
        // same fragmentNames, so the labels stay the same.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the comment tab at index 1 collapses the app bar. Selecting the
                // summary tab leaves the app bar as it is.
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
        // Without an id there is nothing to fetch, so the screen closes at once.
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

                String result = response.body().toString();
                try {
                    RequestResult<ExpertDetail> requestResult = RequestResult.fromJson(result, ExpertDetail.class);
                    // A missing result or missing data closes the screen.
                    if (requestResult == null || requestResult.getData() == null) {
                        toast("获取详情失败");
                        finish();
                    } else {
                        // Server-side errors only show a toast and keep the screen open.
                        // expertDetail stays null in that case, so clicks keep being refused.
                        if (requestResult.getError().size() > 0) {
                            toast(requestResult.getError().get(0).getMessage());
                            return;
                        }

                        initExpert(requestResult.getData());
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
                // A network failure also closes the screen, since there is nothing to show.
                finish();
            }
        });
    }

    private void initExpert(ExpertDetail expertDetail) {
        // The detail is stored before the null check, so passing null clears it and disables
        // clicks again.
        this.expertDetail = expertDetail;

        if (expertDetail == null) return;
        String workUnit = "";
        String professionalTitle = "";
        if (!StringUtils.isBlank(expertDetail.getWorkUnit())) {
            // Each part gets a leading space. A work unit "A" and a title "B" give " A B"; if both
            // are blank, the unknown-position text is shown.
            workUnit = " " + expertDetail.getWorkUnit();
        }

        if (getIntent().getIntExtra("type", 0) == 1) {
            // Type 1 shows the name of the consultant-type enum entry instead of the work unit and
            // title.
            title.setText(ConsultantTypeEnum.find(expertDetail.getConsultantType()).getName());
        } else {
            if (!StringUtils.isBlank(expertDetail.getProfessionalTitle())) {
                professionalTitle = " " + expertDetail.getProfessionalTitle();
            }

            String tit = workUnit + professionalTitle;
            title.setText(StringUtils.isBlank(tit) ? "未知职位" : tit);
        }

        likeCount.setText(expertDetail.getCountInterest() + "");
        // Zero shows the empty heart; any other value shows the red heart.
        if (expertDetail.getInterested() == 0) {
            like.setImageResource(R.mipmap.empty_heart);
        } else {
            like.setImageResource(R.mipmap.red_heart);
        }

        // The summary page falls back to its no-introduction text when the introduction is empty.
        summaryFragment.setContent(expertDetail.getIntroduction(), "暂无简介");
        name.setText(StringUtils.isBlank(expertDetail.getUsername()) ? "匿名" : expertDetail.getUsername());
        String rate = "";
        if (!StringUtils.isBlank(expertDetail.getFavorableRate())) {
            rate = expertDetail.getFavorableRate();
        }
        favorableRate.setText(rate);

        int defaultHeadRes = 0;
        // Only type 0 uses the expert default avatar; every other type uses the adviser default.
        if (getIntent().getIntExtra("type", 0) == 0)
            defaultHeadRes = R.drawable.expert_default;
        else
            defaultHeadRes = R.drawable.adviser_default;

        // A path that is blank or has no dot (for example "abc") counts as no portrait. The
        // default image is set only if no portrait has been loaded yet.
        if (StringUtils.isBlank(expertDetail.getPersonPortraitUrl()) || !expertDetail.getPersonPortraitUrl().contains(".")) {
            if (currentHead == null) {
                head.setImageResource(defaultHeadRes);
            }
        } else if (!expertDetail.getPersonPortraitUrl().equals(currentHead)) {
            currentHead = expertDetail.getPersonPortraitUrl();

            // The portrait path is appended to a fixed host prefix. The default image serves as
            // both the placeholder and the error image.
            Glide.with(this)
                    .load("http://ss.portrait-host.example/upload" + expertDetail.getPersonPortraitUrl())
                    .apply(new RequestOptions()
                            .placeholder(defaultHeadRes)
                            .error(defaultHeadRes)
                            .transform(new BitmapTransformation() {
                                @Override
                                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                    // Rounds the decoded bitmap with the shared utility; the
                                    // requested outWidth and outHeight are not used.
                                    return BitmapToRound_Util.getInstance().toRoundBitmap(toTransform);
                                }

                                @Override
                                public void updateDiskCacheKey(MessageDigest messageDigest) {

                                }
                            })
                    )
                    .into(head);
        }
    }
}
