/*
 * Hosts a four-tab discovery screen: four TextViews act as tabs, and a container LinearLayout
 * shows one child fragment at a time. onCreateView wires the tabs, builds the child list in
 * initListFragment and shows index 0. A tab click sets type, and refreshType highlights just that
 * tab. switchFragment then hides the other added children and shows or adds the chosen one. The
 * tab code is also the index into listFragments, so the two must stay in the same order.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView policy;
    private TextView consultation;
    //联系我们
    private TextView contactUs;
    private TextView encyclopedias;

    /**
     * Index of the active tab and of its fragment in listFragments; it starts at 0, matching the
     * policy tab that onCreateView marks selected.
     */
    private int type = 0;

    /**
     * The codes follow positions in initListFragment, not field order: contactUs is 3 and
     * encyclopedias is 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == policy.getId()){
            type = 0;
            refreshType();
        }else if (v.getId() == consultation.getId()){
            type = 1;
            refreshType();
        }else if (v.getId() == contactUs.getId()){
            type = 3;
            refreshType();
        }else if (v.getId() == encyclopedias.getId()){
            type = 2;
            refreshType();
        }
    }

    /**
     * Sets the selected state so only the tab for type is highlighted, then switches the content;
     * onClick only produces 0 to 3, and each has a branch here and an entry in listFragments.
     */
    private void refreshType() {
        if (type == 0){
            policy.setSelected(true);
            consultation.setSelected(false);
            contactUs.setSelected(false);
            encyclopedias.setSelected(false);
        }else if (type == 1){
            policy.setSelected(false);
            consultation.setSelected(true);
            contactUs.setSelected(false);
            encyclopedias.setSelected(false);
        }else if (type == 2){
            policy.setSelected(false);
            consultation.setSelected(false);
            encyclopedias.setSelected(true);
            contactUs.setSelected(false);
        }else if (type == 3){
            policy.setSelected(false);
            consultation.setSelected(false);
            encyclopedias.setSelected(false);
            contactUs.setSelected(true);
        }
        switchFragment(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discovery, container, false);
        consultation = view.findViewById(R.id.consultation);
        policy = view.findViewById(R.id.policy);
        contactUs = view.findViewById(R.id.contactUs);
        encyclopedias = view.findViewById(R.id.encyclopedias);
        contactUs.setOnClickListener(this);
        consultation.setOnClickListener(this);
        policy.setOnClickListener(this);
        policy.setSelected(true);
        consultation.setSelected(false);
        contactUs.setSelected(false);
        encyclopedias.setOnClickListener(this);
        encyclopedias.setSelected(false);
        // Container whose id receives added child fragments; it must be looked up before
        // switchFragment runs.
        fragments = view.findViewById(R.id.fragments);
        // initListFragment must run first, because switchFragment does nothing while listFragments
        // is null or empty.
        initListFragment();
        switchFragment(0);
        return view;
    }
    List<Fragment> listFragments;
    LinearLayout fragments;

    public void switchFragment(int index) {
        if (listFragments != null && listFragments.size() > 0) {
            // Uses the activity's fragment manager, so the children are added to the activity
            // under the container id from this fragment's layout.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // index must be 0 to 3; any other value throws from get.
            Fragment selectFragment = listFragments.get(index);
            // Hides every other child that is already added; children never selected are not added
            // yet and need no hide.
            for (int i = 0; i < listFragments.size(); i++) {
                if (i != index) {
                    Fragment hideFragment = listFragments.get(i);
                    if (hideFragment.isAdded()) {
                        transaction.hide(hideFragment);
                    }
                }
            }
            // A child is added only on its first selection and is shown or hidden after that, so
            // it keeps its state across tab switches. Example: going from policy to consultation
            // adds index 1 and hides 0; going back shows 0 again without adding it anew.
            if (selectFragment.isAdded()) {
                transaction.show(selectFragment);
            } else {
                transaction.add(fragments.getId(), selectFragment);
            }
            transaction.commit();
        }
    }

    /**
     * The list order fixes the tab codes: 0, 1 and 2 are JitaoPolicyAndNewsFragment instances with
     * the argument pairs shown, and 3 is ContactUsFragment.
     */
    protected void initListFragment() {
        listFragments = new ArrayList<>();
        listFragments.add(JitaoPolicyAndNewsFragment.newInstance(1,1));
        listFragments.add(JitaoPolicyAndNewsFragment.newInstance(0,0));
        listFragments.add(JitaoPolicyAndNewsFragment.newInstance(0,98));
        listFragments.add(new ContactUsFragment());
    }


}
