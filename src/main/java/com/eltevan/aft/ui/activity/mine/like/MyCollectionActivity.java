/*
 * Shows the user's collected items under three tabs, each backed by its own fragment in one
 * container. initView wires the tabs, builds the fragment list and opens the project tab. A tab
 * click stores its index in type, refreshType marks only that tab as selected, and switchFragment
 * shows the matching fragment. A fragment is added to the container the first time its tab is
 * chosen and is only hidden after that, never removed, so it keeps its state between switches.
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
import com.eltevan.aft.ui.fragments.MyCollectDemandAndAchievementFragment;
import com.eltevan.aft.ui.fragments.MyCollectionProjectFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout fragments;

    private TextView demand;
    private TextView achievement;
    private TextView project;
    /**
     * Index of the current tab and of its fragment in listFragments: 0 achievement, 1 demand, 2
     * project. It starts at 2 to match the tab selected in initView.
     */
    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_collection);

        initTitleBar();

        demand = findViewById(R.id.demand);
        achievement = findViewById(R.id.achievement);
        project = findViewById(R.id.project);
        project.setOnClickListener(this);
        demand.setOnClickListener(this);
        achievement.setOnClickListener(this);

        achievement.setSelected(false);
        demand.setSelected(false);
        project.setSelected(true);
        fragments = findViewById(R.id.fragments);

        // The list must exist before switchFragment runs, because switchFragment does nothing
        // while listFragments is null or empty.
        initListFragment();
        switchFragment(2);
    }

    private void refreshType() {
        if (type == 0) {
            achievement.setSelected(true);
            demand.setSelected(false);
            project.setSelected(false);
        } else if (type == 1) {
            achievement.setSelected(false);
            demand.setSelected(true);
            project.setSelected(false);
        } else if (type == 2) {
            achievement.setSelected(false);
            demand.setSelected(false);
            project.setSelected(true);
        }
        switchFragment(type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == achievement.getId()) {
            type = 0;
            refreshType();
        } else if (v.getId() == demand.getId()) {
            type = 1;
            refreshType();
        } else if (v.getId() == project.getId()) {
            type = 2;
            refreshType();
        }
    }

    /**
     * Builds one transaction that hides every other fragment already added, then shows the chosen
     * one if it is added or adds it to the fragments container if not. Position must be 0 to 2.
     * For example, the first switch from 2 to 0 hides the project fragment and adds fragment 0.
     */
    public void switchFragment(int position) {
        if (listFragments != null && listFragments.size() > 0) {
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
        // Positions 0 and 1 use the same fragment class, told apart by the index passed to
        // newInstance, which matches the achievement and demand tab values. The project fragment
        // goes last, at index 2.
        for (int i = 0; i < 2; i++) {
            Fragment fragment = MyCollectDemandAndAchievementFragment.newInstance(i);
            listFragments.add(fragment);
        }
        Fragment projectFragment = MyCollectionProjectFragment.newInstance();
        listFragments.add(projectFragment);
    }
}
