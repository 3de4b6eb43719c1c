/*
 * Expert search screen that hosts an ExpertListFragment and drives it from a search box, a sort
 * toggle and an industry drop-down. Each edit of the box updates the fragment's name. request()
 * sends the industry id, sort type and name together; it runs on the keyboard search action, on
 * each sort toggle and on each industry pick. The industry popup is built from the industries
 * cached in TempData, fetched first if the cache is empty; until then, clicks only show a toast.
 * Opening the popup dims the window to alpha 0.8, and dismissing it restores 1 and clears the
 * selected state of the header.
 */
package com.eltevan.aft.ui.activity.kedao.expert;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.MyDropDownMenuAdapter;
import com.eltevan.aft.ui.fragments.ExpertListFragment;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.TempDataHelper;
import lbs.com.network.entities.industry.TopIndustry;

public class ExpertList extends BaseActivity implements View.OnClickListener {

    private LinearLayout fragmentContainer;
    ExpertListFragment expertListFragment;

    private TextView industryText;
    private LinearLayout industryLayout;
    private ImageView industryImg;
    private PopupWindow industryWindow;
    private RecyclerView industryList;

    private EditText input;

    private TextView typeText;
    private LinearLayout typeLayout;
    private RecyclerView typeList;
    private ImageView typeImg;

    /**
     * Index 0 is a catch-all entry with id -1, followed by the cached industries in their cached
     * order.
     */
    List<TopIndustry> topIndustries;
    private MyDropDownMenuAdapter typeAdapter;

    private String name;
    /**
     * Is either 0 or 1, starts at 0 and flips on each tap of the sort header.
     */
    private int sortType;
    /**
     * Stays null until the popup is built; request() then sends -1 as the industry id.
     */
    private MyDropDownMenuAdapter industryAdapter;

    /**
     * Mirrors whether the popup is open. It is set only through updateIndustryLayout, which the
     * dismiss listener calls with false.
     */
    boolean industryShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_expert_list);
        initTitleBar();

        industryLayout = findViewById(R.id.industryLayout);
        industryLayout.setOnClickListener(this);

        typeLayout = findViewById(R.id.typeLayout);
        typeLayout.setOnClickListener(this);

        typeImg = findViewById(R.id.typeImg);
        typeText = findViewById(R.id.typeText);

        industryImg = findViewById(R.id.industryImg);
        industryText = findViewById(R.id.industryText);

        fragmentContainer = findViewById(R.id.fragmentContainer);

        name = getIntent().getStringExtra("name");
        input = findViewById(R.id.input);
        if (name != null) input.setText(name);

        // The fragment is created with the box's current text, so a "name" extra becomes the first
        // query.
        expertListFragment = ExpertListFragment.newInstance(input.getText().toString());
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    request();
                    // Returning true consumes the search action so the keyboard does not handle it
                    // again.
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
                // Only updates the name held by the fragment; a new request waits for search, sort
                // or industry input.
                expertListFragment.setName(input.getText().toString());
            }
        });

        // commitNow attaches the fragment synchronously, so it is already in place before any
        // later request() call.
        getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(), expertListFragment).commitNow();
    }

    @Override
    protected void initData() {
        super.initData();
        // Fetches the industries only when the cache is empty. On failure no popup is built, and
        // onClick keeps showing the waiting toast while the cache stays empty.
        if (TempData.getInstance().getIndustries() == null) {
            showLoadingDialog();
            TempDataHelper.getInstance().getIndustry(this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoadingDialog(false);
                    toast("获取行业信息成功");
                    initIndustryWindow();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dismissLoadingDialog(false);
                    toast("获取行业信息失败");
                }
            });
        } else {
            initIndustryWindow();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup needs the industry list, so both headers are blocked until the cache is
        // filled.
        if (TempData.getInstance().getIndustries() == null) {
            toast("正在获取行业信息");
            return;
        }

        if (v.getId() == industryLayout.getId()) {
            // The window can still be null here, for example when the cache was filled without the
            // initData callback building it, so it is built on first tap.
            if (industryWindow == null) {
                initIndustryWindow();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.8f;
                getWindow().setAttributes(params);
                industryWindow.showAsDropDown(industryLayout);
                updateIndustryLayout(true);
            } else {
                if (industryShowing) {
                    // Dismissing runs the dismiss listener, which resets the selected state and
                    // the window alpha.
                    industryWindow.dismiss();
                } else {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.8f;
                    getWindow().setAttributes(params);
                    industryWindow.showAsDropDown(industryLayout);
                    updateIndustryLayout(true);
                }
            }
        } else if (v.getId() == typeLayout.getId()) {
            // Flips between the two sort orders: 0 becomes 1 with the favorable-rate label, and 1
            // becomes 0 with the time label. The list is then requested again.
            if (sortType == 0) {
                sortType = 1;
                typeText.setText("好评率");
            } else {
                typeText.setText("时间");
                sortType = 0;
            }

            request();
        }
    }

    private void updateIndustryLayout(boolean isShowing) {
        // Keeps the flag and the selected look of the header's icon, text and layout in step with
        // the popup.
        industryShowing = isShowing;
        industryImg.setSelected(isShowing);
        industryText.setSelected(isShowing);
        industryLayout.setSelected(isShowing);
    }

    private void request() {
        // Sends the id of the currently selected industry, -1 before the popup exists, together
        // with the sort type and the current text of the box.
        expertListFragment.request(industryAdapter == null ? -1 : ((TopIndustry) industryAdapter.getCurrentSelectedItem()).getId(), sortType, input.getText().toString());
    }

    private void initIndustryWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_menu_layout, null, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from Lollipop, so older devices get no shadow.
            view.setElevation(5.0f);
        }

        industryList = view.findViewById(R.id.recyclerView);
        // Industries are laid out in a grid of three columns.
        industryList.setLayoutManager(new GridLayoutManager(this, 3));

        topIndustries = new ArrayList<>();
        topIndustries.add(new TopIndustry(null, -1, "不限", -1, 0f));
        topIndustries.addAll(TempData.getInstance().getIndustries());

        industryAdapter = new MyDropDownMenuAdapter<TopIndustry>(topIndustries) {
            @Override
            public void onBindViewHolder(MyDropDownMenuAdapter.MyViewHolder holder, int position) {
                holder.textView.setText(getStringText(position));

                // Only the item at currentSelectedIndex is drawn as selected.
                if (position == currentSelectedIndex) {
                    holder.textView.setSelected(true);
                } else {
                    holder.textView.setSelected(false);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the new index and redraws the highlight before onItemClick runs,
                        // so request() reads the new selection.
                        currentSelectedIndex = position;
                        notifyDataSetChanged();
                        onItemClick(mValues.get(position), position);
                    }
                });
            }

            @Override
            public String getStringText(int position) {
                return topIndustries.get(position).getName();
            }

            @Override
            public void onItemClick(TopIndustry item, int position) {
                request();
                // Closes the popup after a pick, and the dismiss listener restores the header and
                // the window alpha.
                industryWindow.dismiss();
            }
        };
        industryList.setAdapter(industryAdapter);

        industryWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent background and outside touches enabled, a tap outside the popup
        // closes it.
        industryWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        industryWindow.setOutsideTouchable(true);
        industryWindow.setFocusable(true);
        industryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateIndustryLayout(false);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
}
