/*
 * Shows the people the user follows under two tabs, experts and advisers, swapping between two
 * fragments in one container. initView selects the expert tab and shows fragment 0. A tab click
 * sets currentUserType, and refreshType updates the tab selection and passes that same value to
 * switchFragment as the list index. Fragments are added on first display and only hidden
 * afterwards, so each keeps its state.
 */
package com.eltevan.aft.ui.activity.mine.like;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.fragments.ExpertFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFollow extends BaseActivity implements View.OnClickListener {
    LinearLayout fragments;

    private TextView expert;
    private TextView adviser;
    private int currentUserType = 0;//0 专家 1 行家

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_follow);

        initTitleBar();

        adviser = (TextView) findViewById(R.id.adviser);
        expert = (TextView) findViewById(R.id.expert);
        adviser.setOnClickListener(this);
        expert.setOnClickListener(this);
        expert.setSelected(true);
        adviser.setSelected(false);
        fragments = (LinearLayout) findViewById(R.id.fragments);

        // Must run before switchFragment, which does nothing while listFragments is null or empty.
        initListFragment();
        switchFragment(0);
    }

    private void refreshType() {
        if (currentUserType == 0) {
            expert.setSelected(true);
            adviser.setSelected(false);
        } else {
            expert.setSelected(false);
            adviser.setSelected(true);
        }
        switchFragment(currentUserType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == expert.getId()) {
            currentUserType = 0;
            refreshType();
        } else if (v.getId() == adviser.getId()) {
            currentUserType = 1;
            refreshType();
        }
    }

    /**
     * Any other fragment already added is hidden, and the chosen one is shown, or added to the
     * container the first time it appears. The whole change is committed as one transaction. A
     * position at or past the list size, such as 2 here, is ignored.
     */
    public void switchFragment(int position) {
        if (listFragments != null && listFragments.size() > 0 && position < listFragments.size()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = listFragments.get(position);
            for (int i = 0; i < listFragments.size(); i++) {
                if (i != position) {
                    Fragment f = listFragments.get(i);
                    if (f.isAdded()) {
                        transaction.hide(f);
                    }
                }
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(fragments.getId(), fragment);
            }
            transaction.commit();
        }
    }

    List<Fragment> listFragments;

    protected void initListFragment() {
        listFragments = new ArrayList<Fragment>();
        // Index i holds ExpertFragment.newInstance(i): 0 experts, 1 advisers, as the tabs.
        for (int i = 0; i < 2; i++) {
            Fragment expertFragment = ExpertFragment.newInstance(i);
            listFragments.add(expertFragment);
        }
    }
}
