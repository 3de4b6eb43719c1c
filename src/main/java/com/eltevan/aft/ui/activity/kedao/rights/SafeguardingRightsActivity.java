/*
 * Hosts a consultant list fragment under a title bar with two sort tabs, a search field and an
 * industry drop-down. Each user choice becomes a call to request(), which sends the sort, location
 * and typed name to ConsultantListFragment. The title shows either a compact search row or an
 * expanded input row. Tapping searchImg expands it, and the back key or the keyboard closing
 * collapses it again. A global layout listener works out keyboard visibility from the window's
 * visible frame. Typing keeps the fragment's name in sync even before a search is submitted.
 */
package com.eltevan.aft.ui.activity.kedao.rights;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlazo.app.citylist.entity.City;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.MyDropDownMenuAdapter;
import com.eltevan.aft.ui.fragments.AdviserFragment;
import com.eltevan.aft.ui.fragments.ConsultantListFragment;

import java.util.List;

import lbs.com.network.entities.enums.ConsultantTypeEnum;

public class SafeguardingRightsActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout backLayout;
    // 产业
    private LinearLayout industryLayout;
    private ImageView industryImg;
    private TextView industryText;

    private LinearLayout editLayout;

    /**
     * Location used in requests. It stays null until request() replaces it with a default City,
     * whose province, city and area ids are then sent.
     */
    City city;

    // 标题搜索布局相关
    private ImageView searchImg;
    private TextView searchTv;
    private LinearLayout titleSearchLayout;

    private EditText input;

    // 搜索框展开、收起的动画
    private ScaleAnimation expand, reduce;
    private AlphaAnimation alphaAnimation;
    private LinearLayout searchBg;

    private LinearLayout fragmentContainer;
    List<AdviserFragment> fragmentList;
    ConsultantListFragment consultantListFragment;

    // 类型
    private LinearLayout typeLayout0, typeLayout1;
    private TextView typeText0, typeText1;
    private ImageView typeImg0, typeImg1;
    /**
     * Sort order sent with each request: 0 for the first type tab, 1 for the second. The default
     * of 0 matches typeLayout0 being marked selected in initView.
     */
    private int sortType;

    // 行业的下拉菜单
    boolean industryShowing = false;
    private PopupWindow industryWindow;
    private RecyclerView industryList;
    private MyDropDownMenuAdapter industryAdapter;
    List<ConsultantTypeEnum> consultantTypeEnums;

    private int location;
    private boolean isKeyUp = true;
    /**
     * True while the keyboard is judged open. It lets the layout listener act only when the
     * keyboard goes from open to closed.
     */
    private boolean showing = false;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Builds the drop-down as a PopupWindow around a RecyclerView of consultantTypeEnums. That
     * list must be set before this runs, because the adapter and getStringText both read it.
     */
    private void initIndustryWindow() {
        View windowLayout = LayoutInflater.from(this).inflate(R.layout.popup_menu_layout, null, false);
        // setElevation exists only from Lollipop on, so older devices show the popup without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            windowLayout.setElevation(5);
        }
        industryList = (RecyclerView) windowLayout.findViewById(R.id.recyclerView);
        industryList.setLayoutManager(new LinearLayoutManager(this));
        industryAdapter = new MyDropDownMenuAdapter<ConsultantTypeEnum>(consultantTypeEnums) {

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                holder.textView.setText(getStringText(position));
                holder.hintView1.setVisibility(View.VISIBLE);
                holder.hintView2.setVisibility(View.VISIBLE);
                // Only the row at currentSelectedIndex is marked selected. Every bind resets the
                // other rows, so recycled views do not keep an old highlight.
                if (position == currentSelectedIndex) {
                    holder.textView.setSelected(true);
                } else {
                    holder.textView.setSelected(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is stored and all rows are rebound before onItemClick runs, so
                        // the highlight moves to the tapped row.
                        currentSelectedIndex = position;
                        notifyDataSetChanged();
                        onItemClick(mValues.get(position), position);
                    }
                });
            }

            @Override
            public String getStringText(int position) {
                return consultantTypeEnums.get(position).getName();
            }

            @Override
            public void onItemClick(ConsultantTypeEnum item, int position) {
                // A chosen industry reruns the search, shows its name in the bar label and closes
                // the popup. Closing it fires the dismiss listener below.
                request();
                industryText.setText(item.getName());
                industryWindow.dismiss();
            }
        };
        industryList.setAdapter(industryAdapter);
        industryWindow = new PopupWindow(windowLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with being outside-touchable and focusable, lets a tap
        // outside the popup or the back key close it.
        industryWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        industryWindow.setOutsideTouchable(true);
        industryWindow.setFocusable(true);
        industryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the bar goes back to its unselected look and the
                // window alpha is reset to fully opaque.
                updateIndustryLayout(false);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Keeps the flag and the selected state of the icon, label and layout in step, so the
     * drop-down indicator matches the popup.
     */
    private void updateIndustryLayout(boolean showing) {
        industryShowing = showing;
        industryImg.setSelected(showing);
        industryText.setSelected(showing);
        industryLayout.setSelected(showing);
    }

    private void request() {
        // A default City avoids a null dereference when no location has been picked. Its ids are
        // whatever City starts with.
        if (city == null) {
            city = new City();
        }

        // Asks with the chosen sort, the current input text and type 4.
        consultantListFragment.request(sortType,
                city.getProvinceId(),
                city.getCityId(),
                city.getAreaId(),
                input.getText().toString(),
                4);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_safeguarding_rights);

        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        industryLayout = (LinearLayout) findViewById(R.id.industryLayout);
        industryLayout.setOnClickListener(this);
        titleSearchLayout = (LinearLayout) findViewById(R.id.titleSearchLayout);
        titleSearchLayout.setOnClickListener(this);

        typeLayout0 = (LinearLayout) findViewById(R.id.typeLayout0);
        typeLayout0.setOnClickListener(this);
        typeLayout1 = (LinearLayout) findViewById(R.id.typeLayout1);
        typeLayout1.setOnClickListener(this);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        typeImg0 = (ImageView) findViewById(R.id.typeImg0);
        typeImg1 = (ImageView) findViewById(R.id.typeImg1);
        // The first sort tab starts selected, to match sortType's default of 0.
        typeImg0.setSelected(true);
        typeText0 = (TextView) findViewById(R.id.typeText0);
        typeText1 = (TextView) findViewById(R.id.typeText1);
        typeText1.setSelected(false);
        typeText0.setSelected(true);
        industryImg = (ImageView) findViewById(R.id.industryImg);
        industryText = (TextView) findViewById(R.id.industryText);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);


        searchTv = (TextView) findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);
        searchImg = (ImageView) findViewById(R.id.searchImg);
        searchImg.setOnClickListener(this);

        input = (EditText) findViewById(R.id.input);

        searchBg = (LinearLayout) findViewById(R.id.searchBg);
        initKeyboardListener();
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a request. Other actions return
                // false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    request();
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
                // The watcher is registered before the fragment is created below, so this check
                // covers text changes in that gap. Each change passes the full current text.
                if (consultantListFragment != null){
                    consultantListFragment.setName(input.getText().toString());
                }
            }
        });

        initAnimation();
        consultantListFragment = ConsultantListFragment.newInstance("", 4);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitNow attaches the fragment synchronously, so it is in place before initView returns
        // and later request() calls can reach it.
        fragmentManager.beginTransaction()
                .add(fragmentContainer.getId(), consultantListFragment).commitNow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backLayout.getId()) {
            onBackPressed();
        }

        // Each sort tab sets sortType, marks its own text and icon selected and clears the other
        // tab's. It reissues the request even if that tab was already selected.
        if (v.getId() == typeLayout0.getId()) {
            sortType = 0;
            typeText0.setSelected(true);
            typeText1.setSelected(false);
            typeImg0.setSelected(true);
            typeImg1.setSelected(false);
            request();
        } else if (v.getId() == typeLayout1.getId()) {
            sortType = 1;
            typeText0.setSelected(false);
            typeText1.setSelected(true);
            typeImg0.setSelected(false);
            typeImg1.setSelected(true);
            request();
        }
        if (v.getId() == searchTv.getId()) {
            request();
        }

        // Swaps the compact title for the input row and grows it horizontally from zero width over
        // 300 ms. The field is focused before changeInputMethod is called.
        if (v.getId() == searchImg.getId()) {
            titleSearchLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editLayout.startAnimation(expand);
            input.requestFocus();
            changeInputMethod();
        }
    }

    private void initKeyboardListener() {
        searchBg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //判断窗口可见区域大小
                        Rect r = new Rect();
                        //获取当前页面窗口的显示范围
                        searchBg.getWindowVisibleDisplayFrame(r);
                        //根视图的高度
                        int screenHeight = searchBg.getRootView().getHeight();
                        // Gap between the root view's height and the bottom of the visible frame.
                        // For example, a 1920 px root whose visible frame ends at 1100 gives 820,
                        // which is above 200, so the keyboard counts as open. A frame ending at
                        // 1920 gives 0.
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > 200) {
                            //键盘高度超过200，认为软键盘弹起
                            showing = true;
                        } else {
                            //键盘隐藏
                            if (showing) {
                                // Restores the title only if the keyboard was open on the previous
                                // layout pass. Repeated layouts with the keyboard already closed
                                // change nothing.
                                titleSearchLayout.setVisibility(View.VISIBLE);
                                titleSearchLayout.startAnimation(alphaAnimation);
                                editLayout.setVisibility(View.GONE);
                            }
                            showing = false;
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // While the search row is open, back collapses it and hides the keyboard instead of
        // leaving. The next press, with editLayout gone, reaches the default behaviour.
        if (editLayout.getVisibility() == View.VISIBLE) {
            titleSearchLayout.setVisibility(View.VISIBLE);
            titleSearchLayout.startAnimation(alphaAnimation);
            editLayout.setVisibility(View.GONE);
            closeInputMethod();
        } else {
            super.onBackPressed();
        }
    }

    private void initAnimation() {
        // 准备表示缩小的动画.
        reduce = new ScaleAnimation(1, 0, 1, 1);
        // Scales X from 0 to 1 while Y stays at 1, pivoting on the left edge, so the input row
        // seems to grow out to the right.
        expand = new ScaleAnimation(0, 1, 1, 1);
        expand.setDuration(300);
        // Fades the restored title row in over 500 ms.
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
    }
}
