/*
 * Shows the account tab: a header that switches between a login/register row and the user's
 * nickname, avatar and account type, plus a set of rows that each open another screen.
 * onCreateView binds every view, routes all clicks to onClick, then builds a Handler and registers
 * a broadcast receiver that forwards the exit and profile-change actions to it as messages 1 and
 * 2. onResume re-reads the login state from the TempData singleton each time the tab returns, so
 * the header follows logins made in other screens. While logged out, most rows send the user to
 * login, first loading the industry list through TempDataHelper when it is not yet cached.
 */
package com.eltevan.aft.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.ui.activity.mine.InviteActivity;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.MyDiscountActivity;
import com.eltevan.aft.ui.activity.mine.achievement.MyAchievementListActivity;
import com.eltevan.aft.ui.activity.mine.demand.MyDemandListActivity;
import com.eltevan.aft.ui.activity.mine.like.MyCollectionActivity;
import com.eltevan.aft.ui.activity.mine.like.MyFollow;
import com.eltevan.aft.ui.activity.mine.message.MessageListActivity;
import com.eltevan.aft.ui.activity.mine.order.OrderListActivity;
import com.eltevan.aft.ui.activity.mine.register.RegisterActivity;
import com.eltevan.aft.ui.activity.mine.settings.MyInfoActivity;
import com.eltevan.aft.ui.activity.mine.settings.Settings;
import com.eltevan.aft.ui.adapter.OrderTabAdapter;
import com.eltevan.aft.ui.components.BitmapToRound_Util;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.TempDataHelper;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    public static String PRIVACY_URL = "http://www.appsite.example/portal/privacyStatement";
    private View ctxView;
    private TextView login, register;
    LinearLayout message, contact;
    LinearLayout loginAndRegister;
    LinearLayout userNameLayout;
    LinearLayout setting;
    LinearLayout achievement;
    LinearLayout demand;
    LinearLayout care;
    LinearLayout collection;
    TextView name, userLevel;
    LinearLayout clientOrder, serverOrder, invite, myDiscount;
    RecyclerView order;
    List<OrderTabAdapter.OrderTabItem> items;
    OrderTabAdapter orderTabAdapter;
    private LinearLayoutManager mLayoutManager;
    private ImageView head;
    /**
     * Created in registerReceiver and kept in a field so onDestroyView can unregister the same
     * instance from the activity.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Built by initHandler. The receiver only posts message codes to it, and the view changes
     * themselves run in handleMessage.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctxView = inflater.inflate(R.layout.fragment_mine, container, false);
        login = (TextView) ctxView.findViewById(R.id.login);
        login.setOnClickListener(this);
        register = (TextView) ctxView.findViewById(R.id.register);
        register.setOnClickListener(this);
        userNameLayout = (LinearLayout) ctxView.findViewById(R.id.userNameLayout);
        loginAndRegister = (LinearLayout) ctxView.findViewById(R.id.loginAndRegister);
        name = (TextView) ctxView.findViewById(R.id.name);
        message = (LinearLayout) ctxView.findViewById(R.id.message);
        message.setOnClickListener(this);
        setting = ctxView.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        achievement = ctxView.findViewById(R.id.achievement);
        achievement.setOnClickListener(this);
        demand = ctxView.findViewById(R.id.demand);
        demand.setOnClickListener(this);
        care = ctxView.findViewById(R.id.care);
        care.setOnClickListener(this);
        collection = ctxView.findViewById(R.id.collector);
        collection.setOnClickListener(this);
        contact = ctxView.findViewById(R.id.chat);
        contact.setOnClickListener(this);
        head = ctxView.findViewById(R.id.head);
        head.setOnClickListener(this);
        userLevel = ctxView.findViewById(R.id.userLevel);
        clientOrder = ctxView.findViewById(R.id.clientOrder);
        clientOrder.setOnClickListener(this);
        serverOrder = ctxView.findViewById(R.id.serverOrder);
        serverOrder.setOnClickListener(this);
        myDiscount = ctxView.findViewById(R.id.my_discount);
        myDiscount.setOnClickListener(this);
        invite = ctxView.findViewById(R.id.invite);
        invite.setOnClickListener(this);
        // initHandler must run first, because the receiver registered next calls
        // handler.sendEmptyMessage and would hit a null field if a broadcast arrived before the
        // handler existed.
        initHandler();
        registerReceiver();
        return ctxView;
    }

    private void initHandler() {
        // A Handler made with no Looper argument binds to the calling thread's Looper, here the
        // main thread that runs onCreateView, so handleMessage may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 1 comes from the exit broadcast and only resets the avatar. The header rows
                // are switched by the next onResume, which reads the login state again.
                if(msg.what == 1) {
                    //退出  更改头像
                    head.setImageResource(R.drawable.head_default);
                }
                // Code 2 comes from the profile-modified broadcast and redraws the logged-in
                // header from the current TempData user.
                if(msg.what == 2) {
                    // 用户信息更新
                    setIsLogin(true);
                }
            }
        };
    }

    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(JtActions.EXIT.equals(intent.getAction())) {
                    handler.sendEmptyMessage(1);
                } else if(JtActions.INFO_MODIFIED.equals(intent.getAction())){
                    handler.sendEmptyMessage(2);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(JtActions.EXIT);
        intentFilter.addAction(JtActions.INFO_MODIFIED);
        // Registered on the host activity in each onCreateView and removed in onDestroyView, so
        // exactly one receiver is live per view lifetime.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so a login or logout done in another screen shows here
        // without needing a broadcast.
        setIsLogin(TempData.getInstance().getLoginState());
    }

    /**
     * isLogin true shows the user header and fills it from TempData's user. false only swaps the two
     * rows back and leaves the old text and avatar in place.
     */
    private void setIsLogin(boolean isLogin) {
        if(isLogin) {
            userNameLayout.setVisibility(View.VISIBLE);
            loginAndRegister.setVisibility(View.GONE);
            String nickname;
            // Falls back to the unknown-user label when there is no user, no nickname or an empty
            // nickname. For example, nickname "" gives "未知用户,欢迎您".
            if(TempData.getInstance().getUser() == null || TempData.getInstance().getUser().getNickname() == null
                || TempData.getInstance().getUser().getNickname().length() <= 0){
                nickname = "未知用户";
            } else {
                nickname = TempData.getInstance().getUser().getNickname();
            }
            name.setText(nickname + ",欢迎您");
            // The avatar loads only when both the user and the path exist; otherwise the view
            // keeps its current image. The stored path is appended to the server upload prefix,
            // the default head shows while loading and on failure, and each bitmap is cut to a
            // round shape by BitmapToRound_Util.
            if(TempData.getInstance().getUser() != null && TempData.getInstance().getUser().getHeadPortraitUrl() != null){
                Glide.with(getActivity()).load("http://ss.appsite.example/upload" + TempData.getInstance().getUser().getHeadPortraitUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.head_default).error(R.drawable.head_default).transform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

                        return BitmapToRound_Util.getInstance().toRoundBitmap(toTransform);
                    }

                    @Override
                    public void updateDiskCacheKey(MessageDigest messageDigest) {

                    }
                })).into(head);
            }
            String level;
            // A null user or null type gives the unknown label. Type "0" gives the personal label,
            // and every other value, for example "1", gives the enterprise label.
            if(TempData.getInstance().getUser() == null || TempData.getInstance().getUser().getType() == null) {
                level = "未知用户";
            } else {
                level = "0".equals(TempData.getInstance().getUser().getType()) ? "个人用户" : "企业用户";
            }
            userLevel.setText(level);
        } else {
            userNameLayout.setVisibility(View.GONE);
            loginAndRegister.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a horizontal strip of seven order tabs. The list order matters: the clicked position
     * is passed as orderType, so position 0 is the all-orders tab and position 6 is the expert
     * tab.
     */
    private void initOrder() {
        order = ctxView.findViewById(R.id.order);
        order.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        order.setLayoutManager(mLayoutManager);
        items = new ArrayList<>();
        items.add(new OrderTabAdapter.OrderTabItem("全部咨询单", R.drawable.all_order));
        items.add(new OrderTabAdapter.OrderTabItem("赚钱咨询单", R.drawable.earn_money_order));
        items.add(new OrderTabAdapter.OrderTabItem("成果咨询单", R.drawable.achievement_order));
        items.add(new OrderTabAdapter.OrderTabItem("需求咨询单", R.drawable.demand_order));
        items.add(new OrderTabAdapter.OrderTabItem("会员咨询单", R.drawable.menber_order));
        items.add(new OrderTabAdapter.OrderTabItem("顾问咨询单", R.drawable.adviser_order));
        items.add(new OrderTabAdapter.OrderTabItem("专家咨询单", R.drawable.expert_order));
        orderTabAdapter = new OrderTabAdapter(items, getActivity(), new OrderTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A logged-out tap opens login and returns, so OrderListActivity never starts
                // without a login.
                if(!TempData.getInstance().getLoginState()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("orderType",position);
                startActivity(intent);
            }
        });
        order.setAdapter(orderTabAdapter);
    }

    @Override
    public void onClick(View view) {
        // Logged-out gate: the listed rows and the avatar need an account. Login, register,
        // settings and contact us are not listed, so they fall through to the dispatch below in
        // either state.
        if(!TempData.getInstance().getLoginState()) {
            if(view.getId() == clientOrder.getId() || view.getId() == serverOrder.getId()
                    || view.getId() == message.getId() || view.getId() == achievement.getId()
                    || view.getId() == demand.getId() || view.getId() == care.getId()
                    || view.getId() == collection.getId() || view.getId() == invite.getId()
                    || view.getId() == myDiscount.getId() || view.getId() == head.getId()) {
                // With no cached industry list, the list is fetched first and login opens only
                // after it arrives. With a cached list, login opens at once.
                if (TempData.getInstance().getIndustries() == null) {
                    // 还没有缓存  去缓存的地方
                    checkWhileNotLogin();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                // Returning here keeps a gated tap from also opening its own screen in the
                // dispatch below.
                return;
            }
        }
        // Views are matched by resource id, so each bound view needs a distinct id in the layout
        // for the right branch to run.
        if (view.getId() == register.getId()) {
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            startActivity(intent);
        } else if(view.getId() == login.getId()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if(view.getId() == message.getId()){
            Intent intent = new Intent(getActivity(), MessageListActivity.class);
            startActivity(intent);
        } else if(view.getId() == setting.getId()){
            Intent intent = new Intent(getActivity(), Settings.class);
            startActivity(intent);
        } else if(view.getId() == achievement.getId()){
            Intent intent = new Intent(getActivity(), MyAchievementListActivity.class);
            startActivity(intent);
        } else if(view.getId() == demand.getId()) {
            Intent intent = new Intent(getActivity(), MyDemandListActivity.class);
            startActivity(intent);
        } else if(view.getId() == care.getId()) {
            Intent intent = new Intent(getActivity(), MyFollow.class);
            startActivity(intent);
        } else if(view.getId() == collection.getId()) {
            Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
            startActivity(intent);
        } else if(contact.getId() == view.getId()) {
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            startActivity(intent);
        } else if(view.getId() == clientOrder.getId()) {
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            // clientOrder and serverOrder open the same list screen and differ only in userType, 0
            // or 1.
            intent.putExtra("userType", 0);
            startActivity(intent);
        } else if(view.getId() == serverOrder.getId()) {
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            intent.putExtra("userType", 1);
            startActivity(intent);
        } else if(view.getId() == invite.getId()) {
            Intent intent = new Intent(getActivity(), InviteActivity.class);
            startActivity(intent);
        } else if(view.getId() == myDiscount.getId()) {
            Intent intent = new Intent(getActivity(), MyDiscountActivity.class);
            startActivity(intent);
        } else if (view.getId() == head.getId()) {
            Intent intent = new Intent(getActivity(), MyInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog and asks TempDataHelper for the industry list. On success it
     * dismisses the dialog and opens login; on failure it dismisses the dialog, shows a toast and
     * leaves the user on this tab.
     */
    private void checkWhileNotLogin() {
        showLoadingDialog();
        TempDataHelper.getInstance().getIndustry(getActivity(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                dismissLoadingDialog(false);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Response<String> response) {

                dismissLoadingDialog(false);
                toast("获取行业列表失败");
            }
        });
    }
}
