/*
 * Gives fragments shared helpers: a toast, a drop-down menu of account shortcuts, hiding the soft
 * keyboard, and a modal loading dialog. The menu sends a user who is not logged in, according to
 * TempData, to LoginActivity; otherwise it opens the screen for the chosen position. The loading
 * dialog is rebuilt on each show and closed through the last one built. onCreateView inflates
 * fragment_base.
 */
package com.eltevan.aft.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementEditActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandEditActivity;
import com.eltevan.aft.ui.activity.mine.like.MyCollectionActivity;
import com.eltevan.aft.ui.activity.mine.like.MyFollow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.util.DensityUtil;
import lbs.com.network.util.JtToast;

public class BaseFragment extends Fragment {
    protected SmartRefreshLayout smartRefreshLayout;
    private LoadingDialog loadingDialog;

    protected View ctxView;

    public BaseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the fragment_base layout without attaching it, as the false flag requires, so
        // the fragment machinery does the attaching.
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    protected void toast(String msg){
        JtToast.getInstance().show(msg);
    }

    /**
     * Builds a new menu on every call, so nothing from an earlier showing is reused.
     */
    protected void showMenu(View anchor){
        TopRightMenu menu=new TopRightMenu(getActivity());
        List<MenuItem> menuItems=new ArrayList<>();

        // Item order must match the click switch below: positions 0 to 3 open
        // MyCollectionActivity, MyFollow, AchievementEditActivity and DemandEditActivity. Adding
        // or reordering items needs a matching case.
        menuItems.add(new MenuItem(R.drawable.blue_empty_star,"我的收藏"));
        menuItems.add(new MenuItem(R.drawable.myconcern,"我的关注"));
        menuItems.add(new MenuItem(R.drawable.fbcg,"发布成果"));
        menuItems.add(new MenuItem(R.drawable.fbxq,"发布需求"));
        // The menu is 130 dp wide and drops down 90 dp to the left of the anchor and 15 px below
        // it.
        menu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .showIcon(true)
                .dimBackground(true)
                .needAnimationStyle(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setWidth(DensityUtil.dp2px(getActivity(),130))
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // The login check runs before the switch, so while logged out every item,
                        // whatever its position, opens LoginActivity.
                        if(!TempData.getInstance().getLoginState()){
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return ;
                        }
                        switch (position){
                            case 0:
                                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(getActivity(), MyFollow.class);
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent(getActivity(), AchievementEditActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                                intent = new Intent(getActivity(), DemandEditActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                })
                .showAsDropDown(anchor, DensityUtil.dp2px(getActivity(),90)*-1, 15);
    }

    protected void closeInputMethod(){
        // Any failure is swallowed, for example a NullPointerException when no view has focus or
        // the fragment is detached. Callers may therefore call this at any time, and in those
        // cases it does nothing.
        try {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    // 构建 Dialog
    private void initLoadingDialog(){
        // Each call replaces the field with a new dialog, so dismissLoadingDialog reaches only the
        // most recent one.
        loadingDialog = new LoadingDialog(getActivity());

        loadingDialog.setLoadingText("请稍候");
    }

    protected void showLoadingDialog(){
        // Pair this with dismissLoadingDialog; the dialog is built before show, so the field is
        // non-null afterwards.
        initLoadingDialog();
        loadingDialog.show();
    }

    protected void dismissLoadingDialog(Boolean isSuccess){
        // Before the first showLoadingDialog the field is null, and this does nothing.
        if(loadingDialog!=null){
            loadingDialog.close();
        }
    }
}
