/*
 * Shows a filterable list of achievements or demands: the intent's "type" extra picks which, and
 * the list itself lives in a DemandAchievementListFragment added in initView. Two drop-down
 * PopupWindows let the user pick a type and an industry. Each pick, or a search from the keyboard
 * or the search button, goes through request(), which passes the selected type index, the selected
 * industry id and the search text to the fragment. The industry window needs the industry list in
 * TempData, so initData fetches it when it is missing. The shared fields industryShowing and
 * typeShowing track which window is open so that a second tap on a header closes it.
 */
package com.eltevan.aft.ui.activity.mine.demand;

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
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.MyDropDownMenuAdapter;
import com.eltevan.aft.ui.fragments.DemandAchievementListFragment;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.TempDataHelper;
import lbs.com.network.entities.enums.AchievementDataCategory;
import lbs.com.network.entities.enums.DemandTypeEnum;
import lbs.com.network.entities.industry.TopIndustry;

/**
 * 需求列表
 */

public class DemandAchievementListActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleName;

    private LinearLayout industryLayout;
    private LinearLayout typeLayout;
    private ImageView typeImg;
    private TextView typeText;
    private ImageView industryImg;
    private TextView industryText;
    private LinearLayout fragmentContainer;

    private EditText input;

    private LinearLayout backLayout;

    private LinearLayout titleSearchLayout;
    private LinearLayout editLayout;

    private TextView searchTv;
    private ImageView searchImg;

    private ScaleAnimation expand; //搜索框打开动画
    private AlphaAnimation alphaAnimation; //搜索框关闭动画、标题渐现

    private String name; //搜索的名字

    private RecyclerView industryList;
    private MyDropDownMenuAdapter industryAdapter;
    private RecyclerView typeList;
    private MyDropDownMenuAdapter typeAdapter;

    /**
     * The "不限" entry followed by every industry from TempData; rebuilt on each call to
     * initIndustryWindow.
     */
    List<TopIndustry> topIndustries;
    /**
     * A raw list so that it can hold either DemandTypeEnum or AchievementDataCategory values and
     * be passed to either typed adapter.
     */
    List typeEnums;
    /**
     * Set from the intent in initView and read by initTypeWindow and request(), so both depend on
     * initView having run first.
     */
    int listType;

    /**
     * Created once in initView; the text watcher and request() call into it, so it must exist
     * before any input event.
     */
    private DemandAchievementListFragment demandAchievementListFragment;

    private PopupWindow industryWindow;
    private PopupWindow typeWindow;
    /**
     * Set to true when a window is shown and back to false by its dismiss listener; onClick reads
     * these flags to choose between showing and dismissing.
     */
    boolean typeShowing = false;
    boolean industryShowing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData() {
        // Builds the type window first because it needs no network data; it reads listType, so
        // with listType still 0 it would build achievement categories.
        initTypeWindow();
        super.initData();
        if (TempData.getInstance().getIndustries()==null){ //没有获取到行业信息时开启
            showLoadingDialog();
            // The industry window is built only after this call succeeds, so industryAdapter stays
            // unset until then.
            TempDataHelper.getInstance().getIndustry(this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissLoadingDialog(false);
                    toast("获取行业信息成功");
                    // initIndustryWindow reads the industries from TempData rather than from this
                    // response.
                    initIndustryWindow();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // No industry window is built on failure, and onClick keeps refusing clicks
                    // while TempData holds no industries.
                    dismissLoadingDialog(false);
                    toast("获取行业信息失败");
                }
            });
        }else { //已经获取到行业信息时
            initIndustryWindow();
        }
    }


    @Override
    protected void initView() {
        super.initView();
        // The layout is set before any findViewById call below.
        setContentView(R.layout.activity_demand_list);
        titleName = findViewById(R.id.titleName);

        industryLayout = findViewById(R.id.industryLayout);
        industryLayout.setOnClickListener(this);
        typeLayout = findViewById(R.id.typeLayout);
        typeLayout.setOnClickListener(this);
        typeImg = findViewById(R.id.typeImg);
        typeText = findViewById(R.id.typeText);
        industryImg = findViewById(R.id.industryImg);
        industryText = findViewById(R.id.industryText);
        fragmentContainer = findViewById(R.id.fragmentContainer);
        // With no extra the default is 0, so the screen opens as the achievement list.
        listType = getIntent().getIntExtra("type",0);  //0为成果,1为需求
        Log.e("//type",""+listType);
        name = getIntent().getStringExtra("name");
        // Normalised to "" so that setText and the fragment's initial query never get null.
        if (name==null)name = "";
        input = findViewById(R.id.input);
        input.setText(name);

        backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        titleSearchLayout = findViewById(R.id.titleSearchLayout);
        titleSearchLayout.setOnClickListener(this);
        editLayout = findViewById(R.id.editLayout);
        searchTv = findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);
        searchImg = findViewById(R.id.searchImg);
        searchImg.setOnClickListener(this);

        initAnimation();

        // The fragment starts with the list type and whatever text was passed in, so an incoming
        // "name" is searched at once.
        demandAchievementListFragment = DemandAchievementListFragment.newInstance(listType,input.getText().toString());
        // commitNow attaches the fragment synchronously, so the listeners registered below can
        // call into it straight away.
        getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId(),demandAchievementListFragment).commitNow();

        // Only the achievement case overrides the labels; for demands the layout's own texts stay.
        if(listType==0){
            typeText.setText("成果类型");
            titleName.setText("成果列表");
        }

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 点击搜索按钮
                    request();
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit hands the current text to the fragment without sending a request; a
                // request is sent only by a search action or a filter pick.
                demandAchievementListFragment.setName(input.getText().toString());
            }
        });
    }

    /**
     * The expand animation scales x from 0 to 1 with y fixed and the default pivot at the left
     * edge, so the search bar grows rightward over 300 ms; alphaAnimation fades a view in over 500
     * ms. Both are built once and reused.
     */
    private void initAnimation(){
        expand = new ScaleAnimation(0f, 1f, 1f, 1f);
        expand.setDuration(300);
        alphaAnimation = new AlphaAnimation(0f,1f);
        alphaAnimation.setDuration(500);
    }

    @Override
    public void onClick(View view) {
        // Every click but back, search included, is ignored until the industry list is in
        // TempData, because the filter windows and request depend on it.
        if (TempData.getInstance().getIndustries()==null && view.getId() != backLayout.getId()){
            toast("正在获取行业信息");
            return;
        }
        // Tapping the industry header toggles its window: if the window is missing it is built and
        // shown, if it is open it is dismissed, and otherwise it is shown again.
        if (view.getId() == industryLayout.getId()){
            if (industryWindow==null){
                initIndustryWindow();
                // Sets the window alpha to 0.8 while the popup is open; the dismiss listener
                // restores it to 1.0.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                getWindow().setAttributes(lp);
                industryWindow.showAsDropDown(industryLayout);
                updateIndustryLayout(true);
            }else {
                // Dismissing fires the OnDismissListener, which clears industryShowing and
                // restores the alpha, so neither is reset here.
                if (industryShowing){
                    industryWindow.dismiss();
                }else {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    getWindow().setAttributes(lp);
                    industryWindow.showAsDropDown(industryLayout);
                    updateIndustryLayout(true);
                }
            }

        }else if (view.getId() == typeLayout.getId()){
            // The same toggle as for industries, applied to the type window and typeShowing.
            if (typeWindow==null){
                initTypeWindow();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                getWindow().setAttributes(lp);
                typeWindow.showAsDropDown(industryLayout);
                updateTypeLayout(true);
            }else {
                Log.e("//typeshowing",""+typeShowing);
                if (typeShowing){
                    typeWindow.dismiss();
                }else {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.8f;
                    getWindow().setAttributes(lp);
                    typeWindow.showAsDropDown(typeLayout);
                    updateTypeLayout(true);
                }
            }

        }else if (view.getId() == backLayout.getId()){
            onBackPressed();
        } else if (view.getId() == searchTv.getId()){
            request();
        }else if (view.getId() == searchImg.getId()){ //显示搜索框
            /** 显示动画 */
            titleSearchLayout.setVisibility(View.GONE);
            // The title row is hidden and the edit row shown and scaled in, then focus and the
            // keyboard move to input; onBackPressed reverses this.
            editLayout.setVisibility(View.VISIBLE);
            editLayout.startAnimation(expand);

            /** 焦点跳转至input */
            input.requestFocus();//输入框获得焦点

            /** 唤起键盘 */
            changeInputMethod();
        }

    }



    /**
     * Inflates the shared popup layout, fills a three-column grid with the "不限" entry plus the
     * fetched industries, and wraps it in a full-width PopupWindow. With 5 industries the grid
     * holds 6 cells in 2 rows, and a fetched industry at list index i sits at position i + 1.
     */
    private void initIndustryWindow(){
        View windowLayout = LayoutInflater.from(this).inflate(R.layout.popup_menu_layout,null,false);
        // setElevation exists only from API 21, so older devices get a flat popup.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            windowLayout.setElevation(5F);
        }
        industryList = windowLayout.findViewById(R.id.recyclerView);
        industryList.setLayoutManager(new GridLayoutManager(this,3));

        topIndustries = new ArrayList<>();
        // Prepended so that position 0 is always this entry and the fetched industries follow it.
        topIndustries.add(new TopIndustry(null,-1,"不限",-1,0));
        topIndustries.addAll(TempData.getInstance().getIndustries());
        industryAdapter = new MyDropDownMenuAdapter<TopIndustry>(topIndustries) {

            @Override
            public void onBindViewHolder(final MyViewHolder holder, final int position) {
                holder.textView.setText(getStringText(position));
                //设置选中效果
                if (position==currentSelectedIndex){
                    holder.textView.setSelected(true);
                }else {
                    holder.textView.setSelected(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new index is stored before onItemClick runs request(), which reads
                        // the adapter's current selected item, and notifyDataSetChanged rebinds
                        // every cell so that only this position shows as selected.
                        currentSelectedIndex = position;
                        notifyDataSetChanged();
                        onItemClick(mValues.get(position),position);
                    }
                });

            }


            @Override
            public String getStringText(int position) {
                return topIndustries.get(position).getName();
            }

            @Override
            public void onItemClick(TopIndustry data, int position) {
                //发送请求
                request();
                industryText.setText(getStringText(position));
                industryWindow.dismiss();
            }
        };
        industryList.setAdapter(industryAdapter);

        // Width MATCH_PARENT and height WRAP_CONTENT, so the grid spans the screen and is as tall
        // as its rows.
        industryWindow = new PopupWindow(windowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        industryWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        /** 这两行代码设置了PopupWindow消失的属性*/
        industryWindow.setOutsideTouchable(true);// 可以通过点击对话框外的区域来取消popupWindow
        industryWindow.setFocusable(true);//可以获得焦点,如果设置了outsideTouchable的话，就可以通过点击PopupWindow外部了
        // Runs on every way of closing the window, whether by a pick, by a second header tap or by
        // a touch outside, so the header state and screen alpha are always reset here.
        industryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateIndustryLayout(false);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Stores the open flag and sets the selected state on the header's arrow, text and container
     * together so they show the same state.
     */
    private void updateIndustryLayout(boolean b){
        industryShowing = b;
        industryImg.setSelected(b);
        industryText.setSelected(b);
        industryLayout.setSelected(b);

    }
    private void updateTypeLayout(boolean b){
        Log.e("//updateType",""+b);
        typeShowing = b;
        typeImg.setSelected(b);
        typeText.setSelected(b);
        typeLayout.setSelected(b);
    }
    /**
     * Built like the industry window but without a "不限" entry; listType decides whether demand
     * types (1) or achievement categories (any other value) fill the grid.
     */
    private void initTypeWindow(){

        View windowLayout = LayoutInflater.from(this).inflate(R.layout.popup_menu_layout,null,false);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            windowLayout.setElevation(5F);
        }
        typeList = windowLayout.findViewById(R.id.recyclerView);
        typeList.setLayoutManager(new GridLayoutManager(this,3));
        typeEnums = new ArrayList<>();

        // The enum values are copied in declaration order, so grid position n is the n-th
        // constant.
        if(listType==1)
        typeEnums.addAll(Arrays.asList(DemandTypeEnum.values()));
        else
            typeEnums.addAll(Arrays.asList(AchievementDataCategory.values()));
        // Two separate anonymous adapters are needed because the element type, and with it
        // onItemClick's parameter type, differs between the cases.
        if(listType==1)
        typeAdapter = new MyDropDownMenuAdapter<DemandTypeEnum>(typeEnums) {
            @Override
            public void onBindViewHolder(final MyViewHolder holder, final int position) {
                holder.textView.setText(getStringText(position));
                //设置选中效果
                if (position==currentSelectedIndex){
                    holder.textView.setSelected(true);
                }else {
                    holder.textView.setSelected(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectedIndex = position;
                        // In the demand variant the header label is updated before the request is
                        // sent.
                        typeText.setText(getStringText(position));
                        notifyDataSetChanged();
                        onItemClick(mValues.get(position),position);
                    }
                });

            }

            @NonNull
            @Override
            public String getStringText(int position) {
                return getmValues().get(position).getName();
            }

            @Override
            public void onItemClick(DemandTypeEnum data, int position) {
                //发送请求
                request();
                DemandAchievementListActivity.this.typeWindow.dismiss();
            }
        };
        else
            typeAdapter = new MyDropDownMenuAdapter<AchievementDataCategory>(typeEnums) {
                // In the achievement variant the header label is set after onItemClick, so the
                // request has already gone out and the window has been dismissed when the label
                // changes.
                @Override
                public void onBindViewHolder(final MyViewHolder holder, final int position) {
                    holder.textView.setText(getStringText(position));
                    //设置选中效果
                    if (position==currentSelectedIndex){
                        holder.textView.setSelected(true);
                    }else {
                        holder.textView.setSelected(false);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentSelectedIndex = position;
                            notifyDataSetChanged();
                            onItemClick(mValues.get(position),position);
                            typeText.setText(getStringText(position));
                        }
                    });

                }

                @NonNull
                @Override
                public String getStringText(int position) {
                    return getmValues().get(position).getName();
                }

                @Override
                public void onItemClick(AchievementDataCategory data, int position) {
                    //发送请求
                    request();
                    DemandAchievementListActivity.this.typeWindow.dismiss();
                }
            };
        typeList.setAdapter(typeAdapter);

        // Configured like the industry window: transparent background, dismissed by an outside
        // touch, and its dismiss listener resets typeShowing and the alpha.
        this.typeWindow = new PopupWindow(windowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.typeWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        /** 这两行代码设置了PopupWindow消失的属性*/
        this.typeWindow.setOutsideTouchable(true);// 可以通过点击对话框外的区域来取消popupWindow
        this.typeWindow.setFocusable(true);//可以获得焦点,如果设置了outsideTouchable的话，就可以通过点击PopupWindow外部了
        this.typeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateTypeLayout(false);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }


    /**
     * Combines the two current selections with the search text and asks the fragment to reload. It
     * needs both adapters to exist, which onClick guards for taps but not for the keyboard search
     * action.
     */
    private void request(){
        int type;
        // The cast follows listType: 0 reads an AchievementDataCategory index and any other value
        // reads a DemandTypeEnum index, so it must match the enum list initTypeWindow chose.
        if(listType==0){
            type = ((AchievementDataCategory)typeAdapter.getCurrentSelectedItem()).getIndex();
        }
        else type = ((DemandTypeEnum)typeAdapter.getCurrentSelectedItem()).getIndex();
        // The selection can be the prepended "不限" entry, whose getId() is passed on like any
        // other.
        TopIndustry topIndustry = (TopIndustry) industryAdapter.getCurrentSelectedItem();
        // The text is read fresh from input rather than from name, so the query reflects the
        // latest edits.
        demandAchievementListFragment.requestByTypeAndIndustry(topIndustry.getId(),type,input.getText().toString());

    }
    @Override
    public void onBackPressed() {
        // While the search bar is open, back closes it, fades the title row in again and hides the
        // keyboard; only when it is closed does the activity handle back normally.
        if (editLayout.getVisibility()==View.VISIBLE){
            titleSearchLayout.setVisibility(View.VISIBLE);
            titleSearchLayout.startAnimation(alphaAnimation);
            editLayout.setVisibility(View.GONE);
            closeInputMethod();

        }
        else super.onBackPressed();

    }
}
