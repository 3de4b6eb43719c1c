/*
 * Hosts the main screen: four fragment pages in a ViewPager driven by a bottom bar, plus one login
 * attempt with the saved account when the data is set up. initView finds the pager and the bar,
 * and initData fills and links them, so initView has to run first. Back moves the task to the
 * background instead of closing the screen. The login steps match LoginService.login: they fill
 * TempData with the user, or broadcast CHOOSE_TYPE for a user without a type.
 */
package com.eltevan.aft.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.ui.adapter.MyViewPagerAdapter;
import com.eltevan.aft.ui.fragments.AdviserFragment;
import com.eltevan.aft.ui.fragments.JtDiscoveryFragment;
import com.eltevan.aft.ui.fragments.KedaoFragment;
import com.eltevan.aft.ui.fragments.MineFragment;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.SharedPreferencesUtils;

public class MainActivity extends BaseActivity {


    List<Fragment> fragmentList;
    ViewPager viewPager;
    BottomBarLayout bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_main);
        viewPager=(ViewPager)findViewById(R.id.vp_content);
        bottomBar=(BottomBarLayout) findViewById(R.id.bbl);
    }

    /**
     * super is not called, so back never finishes this activity. With false, the task moves only
     * when this activity is its root; otherwise the press has no effect.
     */
    @Override
    public void onBackPressed() {
        //返回键不退出,调用此方法可使应用置于后台
        this.moveTaskToBack(false);
    }

    @Override
    protected void initData() {
        super.initData();

        // Page index matters because tab selection sets the page by position: 0 is KedaoFragment,
        // 1 AdviserFragment, 2 JtDiscoveryFragment and 3 MineFragment.
        fragmentList=new ArrayList<>();
        fragmentList.add(new KedaoFragment());
        fragmentList.add(AdviserFragment.newInstance(null));
        fragmentList.add(new JtDiscoveryFragment());
        fragmentList.add(new MineFragment());
        MyViewPagerAdapter myAdapter= new MyViewPagerAdapter(this.getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(myAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current one alive. From page 0, page 1 stays loaded;
        // moving to page 3 keeps page 2 and lets page 1 be destroyed.
        viewPager.setOffscreenPageLimit(1);
        bottomBar.setViewPager(viewPager);
        bottomBar.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                // Tab taps switch pages directly and call closeInputMethod on each change.
                viewPager.setCurrentItem(currentPosition);
                closeInputMethod();
            }
        });

        // Runs on each initData, apart from LoginService's five-minute loop, so a saved account is
        // signed in without waiting for that loop's first pass.
        login();
    }



    @Override
    protected void onResume() {
        super.onResume();

    }


    public void login(){
        Context context = this.getApplicationContext();
        final String mobile = (String) SharedPreferencesUtils.
                getParam(context, SharedPreferencesUtils.MOBILE, "");
        final String password = (String) SharedPreferencesUtils.
                getParam(context, SharedPreferencesUtils.PASSWORD, "");
        // Both saved values must be non-empty. The empty-string defaults mean there is no saved
        // account, and then no request is sent.
        if (mobile != null && password != null) {
            if (mobile.length() > 0 && password.length() > 0) {
                NetworkHelper.getInstance().login(mobile, password, 0,this,new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final RequestResult result = RequestResult.fromJson(response.body().toString(), User.class);
                            // A reply with errors leaves TempData untouched.
                            if(result.getError()!=null && result.getError().size()>0){
                                return;
                            }else{
                                if(result.getData()!=null) {
                                    // A user without a type is not stored. After 100 ms on a new
                                    // thread, the mobile, password and user are broadcast under
                                    // CHOOSE_TYPE, to receivers in this package only.
                                    if(((User) result.getData()).getType()==null){
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(100);
                                                    Intent intent = new Intent();
                                                    intent.setAction(JtActions.CHOOSE_TYPE);
                                                    intent.setPackage(MainActivity.this.getPackageName());
                                                    intent.putExtra("mobile",mobile);
                                                    intent.putExtra("password",password);
                                                    intent.putExtra("user",(Serializable) result.getData());
                                                    MainActivity.this.sendBroadcast(intent);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                        return;
                                    }
                                    // Only a user with a type reaches here, where TempData gets
                                    // the user and the logged-in flag.
                                    TempData.getInstance().setUser((User) result.getData());
                                    TempData.getInstance().setLoginState(true);
                                }
                            }

                        } catch (Exception e) {
                            // Bad JSON or a failed cast is printed and ignored, so the screen
                            // stays as it was and the user is not told.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
            }
        }
    }

}
