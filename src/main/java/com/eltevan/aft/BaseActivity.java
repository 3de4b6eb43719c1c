/*
 * Base screen for the app's activities. onCreate drops restored fragments and lets the window draw
 * under a transparent status bar. It then runs the overridable hooks initView, initData and
 * initHandler, building the loading dialog between the first two. While the screen is resumed, a
 * receiver listens for requests to choose an account type and sends the choice through
 * NetworkHelper.modifyInfo. The callback made in initView handles the reply: it stores the user
 * and credentials, broadcasts INFO_MODIFIED and closes a LoginActivity. The class also wires title
 * bars, a login-gated top-right menu, keyboard helpers and a running-task check.
 */
package com.eltevan.aft;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementEditActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandEditActivity;
import com.eltevan.aft.ui.activity.mine.like.MyCollectionActivity;
import com.eltevan.aft.ui.activity.mine.like.MyFollow;
import com.eltevan.aft.ui.adapter.DelegateAdapter;
import com.lzy.okgo.model.Response;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.DensityUtil;
import lbs.com.network.util.JtToast;
import lbs.com.network.util.SharedPreferencesUtils;

public class BaseActivity extends AppCompatActivity {
    protected BGATitleBar bgaTitleBar;
    Context context;
    ImageView backImg;
    TextView centerTitle;

    protected LoadingDialog loadingDialog;
    /**
     * Created in initView and used only by the type chooser's confirm button, so an override of
     * initView must call super or this stays null.
     */
    private JtStringCallback jtStringcallback;
    /**
     * The type chooser dialog. It is kept so that a second request does not stack another dialog,
     * and so that it can be dismissed on success or on CHOOSE_TYPE_COMPLETE.
     */
    Dialog dialog;
    /**
     * Together with mobile and password, filled from the CHOOSE_TYPE broadcast extras and read
     * only when the modify request succeeds.
     */
    User user;
    String mobile;
    String password;
    /**
     * Replaced with a new instance on every onResume and unregistered in onPause.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Set to "0" by the personal option and "1" by the company option. It stays null until one is
     * tapped and, being a field, keeps an earlier choice across later dialogs.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen builds its fragments afresh in initView, so the ones the fragment manager
        // restored after a recreation, such as a rotation, are dropped first.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        restored.commitNow();
        // initView runs before initData and initHandler, so the context field and the shared
        // callback exist before any of them can start a request.
        fullScreen(this);
        initView();
        initLoadingDialog();
        initData();
        initHandler();
    }

    private void initLoadingDialog() {
        // A new dialog is built on every showLoadingDialog call, so the earlier instance is
        // replaced rather than reused.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("请稍候");
    }

    protected void initView() {
        // Overrides must call super.initView(), because the type chooser and the menu read context
        // and the callback set here.
        context = this;
        jtStringcallback = new JtStringCallback() {
            @Override
            public void onParse(RequestResult t, Response response) {
                // The spinner is closed before the result is examined, so it closes on both the
                // error and the success path.
                dismissLoadingDialog(false);
                try {
                    // A non-empty error list shows only its first message, and the chooser stays
                    // open for another try. Any exception thrown while reading the result is
                    // reported as a network failure instead.
                    if (t.getError().size() > 0) {
                        toast(t.getError().get(0).getMessage());
                    } else {
                        toast("登录成功");
                        dialog.dismiss();
                        // user comes from a broadcast extra and is null when that extra was
                        // absent; in that case the type is not written onto it.
                        if (user != null) {
                            user.setType(type);
                        }
                        TempData.getInstance().setUser(user);
                        TempData.getInstance().setLoginState(true);
                        // The mobile and password from the broadcast are written to shared
                        // preferences so they outlast this session.
                        SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtils.MOBILE, mobile);
                        SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtils.PASSWORD, password);

                        Intent intent = new Intent();
                        intent.setAction(JtActions.INFO_MODIFIED);
                        sendBroadcast(intent);

                        // context is this activity, so only a LoginActivity finishes itself after
                        // success; other screens stay open.
                        if (context instanceof LoginActivity) {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("网络异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a transport failure the chooser dialog stays open, so the user can press
                // confirm again.
                dismissLoadingDialog(false);
                toast("网络异常");
            }
        };
    }

    protected void initData() {
    }

    protected void initTitleBar() {
        bgaTitleBar = (BGATitleBar) findViewById(R.id.titlebar);
        // Layouts without R.id.titlebar skip the wiring without error.
        if (bgaTitleBar == null) {
            return;
        }
        bgaTitleBar.setDelegate(new DelegateAdapter() {

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // The left button goes through onBackPressed, so any back handling a subclass
                // overrides still applies.
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                showMenu(bgaTitleBar.getRightCtv());
            }
        });
    }

    /**
     * The layout must contain centerTitle and backImg. The back image finishes the activity
     * directly, bypassing onBackPressed.
     */
    protected void initMyTitleBar(String title) {
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(title);
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * toast的快捷方式
     *
     * @param msg 需要显示的的文字
     */
    protected void toast(String msg) {
        JtToast.getInstance().show(msg);
    }

    protected void initHandler() {

    }

    protected void showMenu(View v) {
        // A new menu is built on each tap. It is 130dp wide and is dropped below v, shifted left
        // by 100dp with a vertical offset of 15.
        TopRightMenu mTopRightMenu = new TopRightMenu(this);

        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.drawable.blue_empty_star, "我的收藏"));
        menuItems.add(new MenuItem(R.drawable.myconcern, "我的关注"));
        menuItems.add(new MenuItem(R.drawable.fbcg, "发布成果"));
        menuItems.add(new MenuItem(R.drawable.fbxq, "发布需求"));
        mTopRightMenu
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setWidth(DensityUtil.dp2px(this, 130))
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // While logged out, every item opens LoginActivity instead of its own
                        // screen.
                        if (!TempData.getInstance().getLoginState()) {
                            startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                        Intent intent;
                        // Positions follow the order the items were added: 0 collection, 1 follow,
                        // 2 achievement editor, 3 demand editor.
                        switch (position) {
                            case 0:
                                intent = new Intent(context, MyCollectionActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(context, MyFollow.class);
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent(context, AchievementEditActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                                intent = new Intent(context, DemandEditActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .showAsDropDown(v, -DensityUtil.dp2px(this, 100), 15);
    }

    protected void closeInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() can be null when no view has focus; the exception that follows is
            // caught and ignored, leaving the keyboard as it was.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }


    protected void changeInputMethod() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggling shows the keyboard when hidden and hides it when shown, so the result depends
        // on the current state.
        m.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // This acts only on the first child of the content frame, so it does nothing before a
        // content view has been set.
        ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mChildView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 全屏沉浸式
     *
     * @param activity 传递Activity过来
     */
    private void fullScreen(Activity activity) {
        // Below KitKat the window is left unchanged. From Lollipop on, the layout extends under a
        // transparent status bar. On KitKat the translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 API level 是大于等于 21(即android 5.0) 那么执行下面代码
                //5.0开始使用window的api设置状态栏的颜色
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
            /*
                把window的状态栏颜色设置成透明
             */
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // setStatusBarColor takes effect only while the window draws the system bar
                // backgrounds, so this flag is added first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //5.0以下的Android版本使用半透明状态栏
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }



    protected void showLoadingDialog() {
        initLoadingDialog();
        loadingDialog.show();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Listening happens only while resumed, so CHOOSE_TYPE broadcasts sent while this screen
        // is paused are not handled by it.
        initReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * The argument is ignored; the dialog closes whenever one exists.
     */
    protected void dismissLoadingDialog(Boolean dismiss) {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    /**
     * This is a non-cancelable two-option dialog. Confirm sends only the chosen type through
     * modifyInfo, and the shared callback handles the reply. It returns early if a chooser is
     * already showing.
     */
    private void showTypeChooser(String mobile, String password, User user) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.type_chooser, null, false);
        view.setFocusable(true);

        TextView personal = view.findViewById(R.id.personal);
        TextView company = view.findViewById(R.id.company);

        TextView confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing but warn until an option is picked.
                if (type == null) {
                    toast("请选择用户类型");
                    return;
                }
                showLoadingDialog();
                NetworkHelper.getInstance().modifyInfo(context, null, null, null, type, jtStringcallback);
            }
        });

        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "0";
                personal.setSelected(true);
                company.setSelected(false);
            }
        });

        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                personal.setSelected(false);
                company.setSelected(true);
            }
        });

        dialog = new Dialog(this);
        // Neither back nor an outside touch closes it; only a successful request or
        // CHOOSE_TYPE_COMPLETE dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    private void initReceiver() {
        if (broadcastReceiver != null) {
            try {
                // The previous receiver was already removed in onPause, so the exception thrown
                // here is caught and only printed.
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CHOOSE_TYPE carries mobile, password and a serialized User as extras.
                if (JtActions.CHOOSE_TYPE.equals(intent.getAction())) {
                    mobile = intent.getStringExtra("mobile");
                    password = intent.getStringExtra("password");
                    user = (User) intent.getSerializableExtra("user");
                    showTypeChooser(mobile, password, user);
                } else if (JtActions.CHOOSE_TYPE_COMPLETE.equals(intent.getAction())) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    onComplete();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(JtActions.CHOOSE_TYPE);
        filter.addAction(JtActions.CHOOSE_TYPE_COMPLETE);

        // Because the receiver is registered as not exported, broadcasts from other apps do not
        // reach it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Hook called after CHOOSE_TYPE_COMPLETE; subclasses override it to react, and the default
     * does nothing.
     */
    protected void onComplete() {

    }

    /**
     * Returns true only when the class resolves to a component that is the base activity of one of
     * at most 10 running tasks. An activity higher up a task's stack is not counted, and on newer
     * Android the list covers only the caller's own tasks.
     */
    protected boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager()); // 解析该Activity对应的组件
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最多10个正在运行的任务

            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }


}
