/*
 * Hosts a consultant search screen: a text box, a sort toggle, a location picker and a popup list
 * of consultant types sit above a ConsultantListFragment child that shows the results.
 * onCreateView finds the views, fills the input from the "name" argument, attaches the child with
 * commitNow and builds the type popup through initData. Each filter change (search button or
 * keyboard search action, sort toggle, type pick, city result) ends in request(), which passes
 * sortType, the city's province/city/area ids, the input text and the chosen type's index to the
 * child's request. The popup dims the activity window to alpha 0.8 while open, and its dismiss
 * listener restores alpha 1 and clears the header's selected state.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlazo.app.citylist.activity.CityListMainActivity;
import com.norlazo.app.citylist.entity.City;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.adapter.MyDropDownMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lbs.com.network.entities.enums.ConsultantTypeEnum;

public class AdviserFragment extends BaseFragment implements View.OnClickListener {
    private EditText input;
    private Button search;
    private LinearLayout typeLayout;
    private LinearLayout industryLayout;
    private TextView typeText;
    private ImageView typeImg;
    private ImageView industryImg;
    private TextView industryText;
    private RecyclerView industryList;
    private LinearLayout fragmentContainer;
    List<AdviserFragment> fragmentList;
    List<ConsultantTypeEnum> consultantTypeEnums;
    /**
     * True while the type popup is open; only updateIndustryLayout writes it.
     */
    boolean industryShowing = false;
    private MyDropDownMenuAdapter industryAdapter;
    private MyDropDownMenuAdapter typeAdapter;
    private PopupWindow industryWindow;
    private RecyclerView typeList;
    private String name;
    private ImageView locationImg;
    private int location;
    /**
     * Null until the picker returns a city or request() first runs; request() replaces null with
     * an empty City so its ids can still be read.
     */
    City city;
    /**
     * Sort order sent to the list: starts at 0, and each tap on typeLayout flips it between 0 and
     * 1.
     */
    private int sortType;
    private boolean isKeyUp = true;

    private int onResumeCount = 0;
    public AdviserFragment() {
    }

    /**
     * The name becomes the "name" argument, which onCreateView puts into the search box and passes
     * to the child list.
     */
    public static AdviserFragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        AdviserFragment fragment = new AdviserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void search() {
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Everything that reaches consultantListFragment must come after the child is created below,
     * so the child is built before initData runs and before this method returns the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adviser, container, false);
        industryLayout = (LinearLayout) view.findViewById(R.id.industryLayout);
        industryLayout.setOnClickListener(this);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        typeLayout.setOnClickListener(this);
        typeImg = (ImageView) view.findViewById(R.id.typeImg);
        typeText = (TextView) view.findViewById(R.id.typeText);
        industryImg = (ImageView) view.findViewById(R.id.industryImg);
        industryText = (TextView) view.findViewById(R.id.industryText);
        fragmentContainer = (LinearLayout) view.findViewById(R.id.fragmentContainer);
        locationImg = (ImageView) view.findViewById(R.id.locationImg);
        locationImg.setOnClickListener(this);
        search = (Button) view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        input = (EditText) view.findViewById(R.id.input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // input.setText below fires this watcher before the child exists on first
                // creation, so the null check is needed. The typed name is only stored here; no
                // request is made until a search or filter change.
                if (consultantListFragment != null) {
                    consultantListFragment.setName(input.getText().toString());
                }
            }
        });
        // Expects arguments set by newInstance: getArguments() is null otherwise and this line
        // throws.
        name = getArguments().getString("name");
        if (name != null) {
            input.setText(name);
        }
        // commitNow attaches the child synchronously, so consultantListFragment is ready before
        // any search or text change reaches it. replace drops the child that a former view of this
        // fragment left behind, as when the home screen's pager brings this tab back.
        consultantListFragment = ConsultantListFragment.newInstance(name);
        getChildFragmentManager().beginTransaction().replace(fragmentContainer.getId(), consultantListFragment).commitNow();
        initData();
        return view;
    }
    /**
     * The popup list holds every ConsultantTypeEnum value in declaration order; the adapter gets
     * this same list.
     */
    private void initData() {
        consultantTypeEnums = new ArrayList<>();
        consultantTypeEnums.addAll(Arrays.asList(ConsultantTypeEnum.values()));
        initIndustryWindow();
    }
    /**
     * Each branch compares the clicked view's id, so one listener serves the type header, location
     * icon and type popup header.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == typeLayout.getId()) {
            // Example: sortType 0 becomes 1 with the label "好评率" (rating); 1 becomes 0 with "时间"
            // (time). The list is then re-requested with the new order.
            if (sortType == 0) {
                sortType = 1;
                typeText.setText("好评率");
            }else{
                typeText.setText("时间");
                sortType = 0;
            }
            request();
        }
        if (view.getId() == locationImg.getId()) {
            // The current city, possibly null, goes to the picker; the chosen city comes back in
            // onActivityResult.
            Intent intent = new Intent(getActivity(), CityListMainActivity.class);
            intent.putExtra("city", city);
            startActivityForResult(intent, 0x77);
        }
        if (view.getId() == industryLayout.getId()) {
            // Opening the popup dims the activity window to alpha 0.8 and marks the header
            // selected; the popup's dismiss listener undoes both.
            if (industryWindow == null) {
                initIndustryWindow();
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 0.8f;
                getActivity().getWindow().setAttributes(params);
                industryWindow.showAsDropDown(industryLayout);
                updateIndustryLayout(true);
            } else {
                if (isKeyUp) {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 0.8f;
                    getActivity().getWindow().setAttributes(params);
                    industryWindow.showAsDropDown(industryLayout);
                    updateIndustryLayout(true);
                } else {
                    industryWindow.dismiss();
                }

            }
        }
    }
    /**
     * Collects every filter into one call, so each filter change re-sends all of them, starting
     * again from page one in the child.
     */
    private void request() {
        if (city == null) {
            city = new City();
        }
        // The type argument is the index of the popup's current selection, read through
        // industryAdapter, so initIndustryWindow must have run first.
        consultantListFragment.request(sortType,city.getProvinceId(),city.getCityId(),city.getAreaId(),input.getText().toString(), ((ConsultantTypeEnum) industryAdapter.getCurrentSelectedItem()).getIndex());
    }
    /**
     * Builds the type popup; the adapter created here is the one request() reads the selected type
     * from.
     */
    private void initIndustryWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.adviser_enum_layout, null, false);
        if (Build.VERSION.SDK_INT >= 21) {
            popView.setElevation(5.0f);
        }
        industryList = (RecyclerView) popView.findViewById(R.id.recyclerView);
        industryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        industryAdapter = new MyDropDownMenuAdapter<ConsultantTypeEnum>(consultantTypeEnums) {
            @Override
            protected int getLayoutId() {
                return R.layout.adviser_type_item;
            }

            @Override
            public void onBindViewHolder(MyViewHolder viewHolder, int position) {
                viewHolder.textView.setText(getStringText(position));
                viewHolder.hintView1.setVisibility(View.VISIBLE);
                viewHolder.hintView2.setVisibility(View.VISIBLE);
                // Only the row at currentSelectedIndex is drawn as selected, so after a tap
                // notifyDataSetChanged moves the highlight.
                if (position == currentSelectedIndex) {
                    viewHolder.textView.setSelected(true);
                } else {
                    viewHolder.textView.setSelected(false);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentSelectedIndex is set before onItemClick runs, so the request() it
                        // triggers sees the newly chosen type.
                        currentSelectedIndex = position;
                        notifyDataSetChanged();
                        ConsultantTypeEnum entity = mValues.get(position);
                        onItemClick(entity, position);

                    }
                });
            }

            @Override
            public String getStringText(int position) {
                // Reads the fragment's consultantTypeEnums, the same list handed to the adapter,
                // so positions match.
                return consultantTypeEnums.get(position).getName();
            }
            // Re-requests with the new type, shows its name in the header and closes the popup,
            // which runs the dismiss listener.
            @Override
            public void onItemClick(ConsultantTypeEnum entity, int pos) {
                request();
                industryText.setText(entity.getName());
                industryWindow.dismiss();
            }
        };
        industryList.setAdapter(industryAdapter);
        industryWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background with outside-touchable and focusable lets a tap outside or the
        // back key close the popup, which fires the dismiss listener below.
        industryWindow.setBackgroundDrawable(new ColorDrawable(0));
        industryWindow.setOutsideTouchable(true); // 设置popWindow外部可点击
        industryWindow.setFocusable(true);
        // Undoes what opening did: clears the header's selected state and restores the window
        // alpha to 1.
        industryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateIndustryLayout(false);
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }
    /**
     * 刷新筛选头布局
     * @param showing 显示还是隐藏
     */
    private void updateIndustryLayout(boolean showing) {
        // Setting the selected state on the icon, text and layout lets their selectors show
        // whether the popup is open.
        industryShowing = showing;
        industryImg.setSelected(showing);
        industryText.setSelected(showing);
        industryLayout.setSelected(showing);
    }

    /**
     * The child list created in onCreateView; request() and the text watcher both act on it.
     */
    ConsultantListFragment consultantListFragment;


    /**
     * Reacts only when the result code is 0x77, then re-requests with the returned city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0x77) {
            // A missing "city" extra becomes an empty City, so request() and the log line below do
            // not hit null.
            city = (City) data.getSerializableExtra("city");
            if (city == null) {
                city = new City();
            }
            Log.e("city:",city.toString());
            request();
        }
    }
}
