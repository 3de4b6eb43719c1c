/*
 * Form screen for creating a new achievement, or for editing one passed in the intent under
 * "achievement". initView builds four text fields, four option spinners, a two-level industry
 * spinner pair and a three-column picture grid, then fills them from the entity when one is
 * present. Picking a picture opens a single-image cropper, onActivityResult uploads the cropped
 * file, and the returned URL is added to imgList before the add cell. The commit button routes to
 * apply for a new entry or to update for an existing one in an editable audit status. Both
 * validate the same fields, build the same payload and close the screen on success.
 */
package com.eltevan.aft.ui.activity.mine.achievement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.adapter.ReleaseImgAdapter;
import com.eltevan.aft.ui.adapter.SpinnerAdapter;
import com.eltevan.aft.ui.adapter.TopLevelIndustryAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.achievement.AchievementEntity;
import lbs.com.network.entities.enums.AuditStatusEnum;
import lbs.com.network.entities.industry.SecondIndustry;
import lbs.com.network.entities.industry.TopIndustry;
import lbs.com.network.util.StringUtils;

public class AchievementEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entity being edited; null means the screen creates a new achievement, and this choice drives
     * both initAchievement and onClick.
     */
    AchievementEntity achievementEntity = null;
    Spinner industrySpinner1;
    Spinner industrySpinner2;
    Spinner dataCategorySpinner; //数据分类
    Spinner maturitySpinner; //成熟度
    Spinner tradingModeSpinner; //交易方式
    Spinner categorySpinner;
    TopLevelIndustryAdapter topLevelIndustryAdapter;
    Button cancel;
    Button commit;
    /**
     * Top-level industries shown by industrySpinner1: index 0 is a local prompt entry, so the i-th
     * cached industry appears at spinner position i + 1.
     */
    List<TopIndustry> industry;
    RecyclerView gvImgView;
    ReleaseImgAdapter releaseImgAdapter;
    /**
     * Picture URLs shown in the grid, in upload order; the literal "aaaa" entry marks the
     * add-picture cell and is skipped when the payload is built.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Request code that ties the picker launched from the grid to the IMG_PICK branch of
     * onActivityResult.
     */
    private final int IMG_PICK = 987;
    EditText introduction; //技术简介
    EditText name; //标题
    EditText keyword; //关键词
    EditText price;
    /**
     * Spinner positions restored from an existing entity; initIndex2 is looked up within the
     * children of initIndex1.
     */
    int initIndex1;
    int initIndex2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_achievement_edit);
        initTitleBar();
        introduction = findViewById(R.id.introduction);
        name = findViewById(R.id.name);
        keyword = findViewById(R.id.keyword);
        price = findViewById(R.id.price);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // Read before the spinners are built, but only applied at the end of initView, after every
        // adapter that initAchievement selects into exists.
        achievementEntity = (AchievementEntity) getIntent().getSerializableExtra("achievement");

        dataCategorySpinner = findViewById(R.id.dataCategorySpinner);
        // Each option spinner reserves position 0 for "no value": stored codes are shown at code +
        // 1 and sent back as position - 1.
        SpinnerAdapter dataCategoryAdapter = new SpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.achievement_type)));
        dataCategorySpinner.setAdapter(dataCategoryAdapter);

        maturitySpinner = findViewById(R.id.maturitySpinner);
        SpinnerAdapter maturityAdapter = new SpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.maturity)));
        maturitySpinner.setAdapter(maturityAdapter);

        tradingModeSpinner = findViewById(R.id.tradingModeType);
        SpinnerAdapter tradingModeAdapter = new SpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.tradingMode)));
        tradingModeSpinner.setAdapter(tradingModeAdapter);

        categorySpinner = findViewById(R.id.categorySpinner);

        SpinnerAdapter categoryAdapter = new SpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.achievement_category)));
        categorySpinner.setAdapter(categoryAdapter);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(this);
        // Must run before initAchievement, which looks up industry positions through
        // topLevelIndustryAdapter.
        initIndustrySpinner();
        gvImgView = findViewById(R.id.gvImgView);
        // Creates releaseImgAdapter, which initAchievement notifies after it fills imgList.
        setResultImg();
        if(achievementEntity != null){ //初始化项目信息
            initAchievement();
        }

    }

    private void initIndustrySpinner() {
        industrySpinner1 = findViewById(R.id.industrySpinner1);
        industrySpinner2 = findViewById(R.id.industrySpinner2);
        industry = new ArrayList<>();
        List<SecondIndustry> secondIndustries = new ArrayList<>();
        // A prompt entry with a single prompt child goes first, so an unselected pair of spinners
        // still maps to an entry that has a child at position 0 for the id lookups in apply and
        // update.
        secondIndustries.add(new SecondIndustry(-2,"请选择二级行业",-1,0.1f));
        industry.add(new TopIndustry(secondIndustries,-1,"请选择一级分类",-3,0.1f));

        // Cached industries are appended only when loaded; otherwise the spinner offers just the
        // prompt.
        if(TempData.getInstance().getIndustries() != null){
            industry.addAll(TempData.getInstance().getIndustries());
        }
        topLevelIndustryAdapter = new TopLevelIndustryAdapter(industry,this);
        industrySpinner1.setAdapter(topLevelIndustryAdapter);
        // The second spinner uses an adapter owned by the top-level adapter, so its rows follow
        // whichever top entry was last passed to setTopSelected.
        industrySpinner2.setAdapter(topLevelIndustryAdapter.getSecondIndustryAdapter());
        industrySpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the second spinner's rows in step with the chosen top industry.
                topLevelIndustryAdapter.setTopSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initAchievement(){
        introduction.setText(achievementEntity.getIntroduction() == null ? "" : achievementEntity.getIntroduction());
        name.setText(achievementEntity.getName() == null ? "" : achievementEntity.getName());
        // A null code leaves the prompt at position 0; otherwise the code shifts by one, e.g. a
        // stored data category of 2 selects position 3.
        dataCategorySpinner.setSelection(achievementEntity.getDataCategory()  != null ? achievementEntity.getDataCategory() + 1 : 0);
        categorySpinner.setSelection(achievementEntity.getCategory() != null ? achievementEntity.getCategory() + 1 : 0);
        keyword.setText(achievementEntity.getKeyword() == null ? "" : achievementEntity.getKeyword());
        // A missing top-level industry falls back to the prompt at index 0.
        if(achievementEntity.getFieldA() == null){ //项目行业
            initIndex1 = 0;
        }else{
            initIndex1 = topLevelIndustryAdapter.getTopIndexByValue(achievementEntity.getFieldA());
        }
        if(achievementEntity.getFieldB() == null){ //项目行业
            initIndex2 = 0;
        }else{
            // The second-level index is searched among the children of the top entry found above,
            // so initIndex1 must be set first.
            initIndex2 = topLevelIndustryAdapter.getSecondIndexByValue(achievementEntity.getFieldB(),initIndex1);
        }
        // setTopSelected is called directly, before selecting the second spinner, so the child
        // rows for initIndex1 are in place when initIndex2 is applied; any exception is printed
        // and the rest of the form is still filled.
        try{
            industrySpinner1.setSelection(initIndex1);
            topLevelIndustryAdapter.setTopSelected(initIndex1);
            industrySpinner2.setSelection(initIndex2);
        }catch (Exception e){
            e.printStackTrace();
        }

        maturitySpinner.setSelection(achievementEntity.getMaturity() != null ? achievementEntity.getMaturity() + 1 : 0);
        tradingModeSpinner.setSelection(achievementEntity.getTransferMode() != null ? achievementEntity.getTransferMode() + 1 : 0);
        // A price of zero or less leaves the field empty instead of showing 0.
        if(achievementEntity.getTransferPrice() > 0){
            price.setText("" + achievementEntity.getTransferPrice());
        }
        //配图列表
        if(!StringUtils.isBlank(achievementEntity.getPictureUrlMin()) && achievementEntity.getPictureUrlMin().contains(".")){
            // Stored pictures are a comma-separated string, read only when non-blank and
            // containing a dot; the list is cleared first so entries are not duplicated.
            imgList.clear();
            imgList.addAll(Arrays.asList(achievementEntity.getPictureUrlMin().split(",")));
            // The add cell is appended only below three pictures: "a.jpg,b.jpg" yields two URLs
            // plus "aaaa", while three URLs fill the grid with no add cell.
            if(imgList.size()<3){
                imgList.add("aaaa");
            }
            releaseImgAdapter.notifyDataSetChanged();
        }
    }

    private void setResultImg() {
        gvImgView.setHasFixedSize(true);
        // Three columns per row, matching the three-picture threshold used in initAchievement.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gvImgView.setLayoutManager(gridLayoutManager);
        releaseImgAdapter = new ReleaseImgAdapter(this, imgList);
        gvImgView.setAdapter(releaseImgAdapter);

        // The picker selects exactly one image, crops it at a 20:13 aspect ratio with free-style
        // cropping, scaling and rotation allowed, and reports back under IMG_PICK.
        releaseImgAdapter.setOnItemClickListener(new ReleaseImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a tap on the add-picture cell opens the picker.
                if ("aaaa".equals(imgList.get(position))) {
                    //添加
                    PictureSelector.create(AchievementEditActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .enableCrop(true)
                            .withAspectRatio(20, 13)
                            .freeStyleCropEnabled(true)
                            .scaleEnabled(true)
                            .rotateEnabled(true)
                            .forResult(IMG_PICK);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMG_PICK:
                // A cancelled pick is ignored and imgList stays as it was.
                if(resultCode == RESULT_OK){
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        // Each item is uploaded by its cropped path, since cropping is enabled in
                        // the picker; with maxSelectNum 1 this is a single upload.
                        upImgToServer(AchievementEditActivity.this, media.getCutPath());
                    }
                }
                break;
        }
    }

    private void upImgToServer(Context context, String filePath) {
        // The current time in milliseconds serves as the upload id string.
        String id = System.currentTimeMillis() + "";
        // The loading dialog is dismissed in both onSuccess and onError.
        showLoadingDialog();
        NetworkHelper.getInstance().uploadPictureRequest(context, filePath, id, "achievement_picture", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);
                String res = response.body().toString();
                Log.e("配图", res);
                // A null parse result means the body could not be read as a request result.
                RequestResult result = RequestResult.fromJson(res, String.class);
                if (result == null) {
                    toast("数据异常，请稍后再试");
                    return;
                }
                // On success the add cell is removed, the new URL appended and the add cell put
                // back, so "aaaa" stays last in imgList.
                if (result.getError().size() == 0) {
                    imgList.remove("aaaa");
                    imgList.add((String) result.getData());
                    imgList.add("aaaa");
                    releaseImgAdapter.notifyDataSetChanged();
                    toast("上传成功");
                } else {
                    toast(result.getError().get(0).getMessage());
                    // An error field of "403" sends the user to the login screen after the message
                    // is shown.
                    if(result.getError().get(0).getField().equals("403")){
                        startActivity(new Intent(AchievementEditActivity.this,LoginActivity.class));
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog(false);
                toast("网络异常");
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == commit.getId()) { //提交
            if(achievementEntity != null){
                // Only Draft, Rejected and OffShell entries may be resubmitted; any other audit
                // status is refused with a toast and nothing is sent.
                if(achievementEntity.getAuditStatus() == AuditStatusEnum.Draft.getIndex() ||
                        achievementEntity.getAuditStatus() == AuditStatusEnum.Rejected.getIndex() ||
                        achievementEntity.getAuditStatus() == AuditStatusEnum.OffShell.getIndex()){
                    update();
                }else{
                    toast("当前状态不可提交");
                }

            }else{
                // No entity means a new achievement is created.
                apply();
            }

        } else if (view.getId() == cancel.getId()) { //取消
            finish();
        }
    }

    /**
     * 申请
     */
    private void apply() {
        // Checks run in order and stop at the first failure, each with its own toast; maturity and
        // trading mode are not checked, so position 0 there is sent as -1.
        if (StringUtils.isBlank(introduction.getText().toString())) {
            toast("请输入描述");
            return;
        }
        if (StringUtils.isBlank(name.getText().toString())) {
            toast("请输入标题");
            return;
        }
        if (StringUtils.isBlank(keyword.getText().toString())) {
            toast("请输入关键词");
            return;
        }
        if(dataCategorySpinner.getSelectedItemPosition() <= 0){
            toast("请选择分类");
            return;
        }
        if(categorySpinner.getSelectedItemPosition() <= 0){
            toast("请选择分类");
            return;
        }
        String img = "";
        int fieldA = 0;
        int fieldB = 0;
        // The ids come from the selected top entry and its child at the second spinner's position;
        // with nothing chosen both come from the local prompt entries.
        if(industry != null){
            fieldA = industry.get(industrySpinner1.getSelectedItemPosition()).getId();
            fieldB = industry.get(industrySpinner1.getSelectedItemPosition()).getChildren().get(industrySpinner2.getSelectedItemPosition()).getId();
        }
        // Pictures are joined with commas, skipping the add cell: ["a.jpg", "b.jpg", "aaaa"]
        // becomes "a.jpg,b.jpg".
        for (int i = 0; i < imgList.size(); i++) {
            if(!"aaaa".equals(imgList.get(i))) {
                if (i != 0) {
                    img += "," + imgList.get(i);
                } else {
                    img += imgList.get(i);
                }
            }
        }
        showLoadingDialog();

        // Every spinner value is sent as position - 1, undoing the one-place shift of the prompt
        // row.
        NetworkHelper.getInstance().addAchievement(this, introduction.getText().toString(), //项目描述
                name.getText().toString(),//标题
                dataCategorySpinner.getSelectedItemPosition() - 1,
                keyword.getText().toString(), //关键词
                fieldA, //项目行业一级
                fieldB, //项目行业二级
                maturitySpinner.getSelectedItemPosition() - 1,
                tradingModeSpinner.getSelectedItemPosition() - 1,
                price.getText().toString(), //价格
                img, //配图
                categorySpinner.getSelectedItemPosition() - 1,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoadingDialog(false);
                        // A server error message keeps the form open for correction, while
                        // success, an unreadable body or a parse exception all close the screen.
                        try {
                            RequestResult result = RequestResult.fromJson(response.body().toString(), Object.class);
                            if(result != null){
                                if(result.getError().size() > 0){
                                    toast(result.getError().get(0).getMessage());
                                }else{
                                    toast("提交成功");
                                    finish();
                                }
                            }else{
                                toast("提交失败，请稍后再试");
                                finish();
                            }

                        }catch (Exception e){
                            toast("提交失败，请稍后再试");
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The screen stays open on a network error, so the entered values remain.
                        toast("网络异常，请稍后再试");
                        dismissLoadingDialog(false);
                    }
                });
    }

    /**
     * 修改
     */
    private void update() {
        // Same validation, industry ids and picture string as apply; only the request differs,
        // adding a fixed value of 1 and the entity id.
        if (StringUtils.isBlank(introduction.getText().toString())) {
            toast("请输入描述");
            return;
        }
        if (StringUtils.isBlank(name.getText().toString())) {
            toast("请输入标题");
            return;
        }
        if (StringUtils.isBlank(keyword.getText().toString())) {
            toast("请输入关键词");
            return;
        }
        if(dataCategorySpinner.getSelectedItemPosition() <= 0){
            toast("请选择分类");
            return;
        }
        if(categorySpinner.getSelectedItemPosition() <= 0){
            toast("请选择分类");
            return;
        }
        String img = "";
        int fieldA = 0;
        int fieldB = 0;
        if(industry != null){
            fieldA = industry.get(industrySpinner1.getSelectedItemPosition()).getId();
            fieldB = industry.get(industrySpinner1.getSelectedItemPosition()).getChildren().get(industrySpinner2.getSelectedItemPosition()).getId();
        }
        for (int i = 0; i < imgList.size(); i++) {
            if(!"aaaa".equals(imgList.get(i))) {
                if (i != 0) {
                    img += "," + imgList.get(i);
                } else {
                    img += imgList.get(i);
                }
            }
        }
        showLoadingDialog();
        // achievementEntity is non-null here because onClick calls update only when it is set.
        NetworkHelper.getInstance().updateAchievement(this, 1, introduction.getText().toString(), //项目描述
                name.getText().toString(),//标题
                achievementEntity.getId(),
                dataCategorySpinner.getSelectedItemPosition() - 1,
                keyword.getText().toString(), //关键词
                fieldA, //项目行业一级
                fieldB, //项目行业二级
                maturitySpinner.getSelectedItemPosition() - 1,
                tradingModeSpinner.getSelectedItemPosition() - 1,
                price.getText().toString(), //价格
                img, //配图
                categorySpinner.getSelectedItemPosition() - 1,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoadingDialog(false);
                        // Result handling matches apply: an error message keeps the form open,
                        // anything else closes it.
                        try {
                            RequestResult result = RequestResult.fromJson(response.body().toString(), Object.class);
                            if(result != null){
                                if(result.getError().size() > 0){
                                    toast(result.getError().get(0).getMessage());
                                }else{
                                    toast("提交成功");
                                    finish();
                                }
                            }else{
                                toast("提交失败，请稍后再试");
                                finish();
                            }

                        }catch (Exception e){
                            toast("提交失败，请稍后再试");
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("网络异常，请稍后再试");
                        dismissLoadingDialog(false);
                    }
                });
    }
}
