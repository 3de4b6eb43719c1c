/*
 * Provides the form for creating or editing a demand. initView wires the text fields, the
 * demand-type spinner, the two linked industry spinners and a three-column image grid, then, if a
 * DemandEntity arrived in the "demand" extra, initDemand fills the form from it. Pressing commit
 * runs apply for a new demand or update for an existing one. Both check the same fields, read the
 * industry ids from the spinner positions, join the uploaded image URLs with commas and send
 * everything through NetworkHelper. Each picked image is cropped and uploaded, and its returned
 * URL is put into imgList ahead of the "aaaa" entry that marks the add cell.
 */
package com.eltevan.aft.ui.activity.mine.demand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import lbs.com.network.entities.demand.DemandEntity;
import lbs.com.network.entities.enums.AuditStatusEnum;
import lbs.com.network.entities.industry.SecondIndustry;
import lbs.com.network.entities.industry.TopIndustry;
import lbs.com.network.util.StringUtils;

/**
 * onCreate only defers to BaseActivity, and all view setup lives in the initView override. Both
 * buttons send their clicks to this class's onClick.
 */
public class DemandEditActivity extends BaseActivity implements View.OnClickListener {

    DemandEntity demandEntity = null;//传进来的需求实体，有值表示修改需求，为null表示添加需求
    EditText introduction;//需求介绍
    EditText name;//需求标题
    Spinner demandTypeSpinner;//需求类型
    EditText keyword;//关键词
    Spinner industrySpinner1;//一级分类
    Spinner industrySpinner2;//二级分类
    EditText price;//需求价格
    RecyclerView gvImgView;//需求参考图片
    Button commit;//提交
    Button cancel;//取消
    TextView tradeTV;//预算资金的lable
    /**
     * Index 0 is a placeholder added in initIndustrySpinner, so positions in industrySpinner1
     * match indexes in this list.
     */
    List<TopIndustry> industry;//一级分类数据集合
    TopLevelIndustryAdapter topLevelIndustryAdapter;//一级分类adapter
    int initIndex1;//编辑需求的时候  初始化第一个选择的项
    int initIndex2;//编辑需求的时候  初始化第二个选择的项
    /**
     * Holds uploaded image URLs followed by the "aaaa" entry that the grid shows as the add cell.
     * setResultImg passes this list to ReleaseImgAdapter, and each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<String> imgList = new ArrayList<>();//需求参考图片集合
    ReleaseImgAdapter releaseImgAdapter;
    /**
     * Request code for the picture selector. onActivityResult handles only results that carry it.
     */
    private final int IMG_PICK = 987;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come before every findViewById call below, because those lookups search the layout
        // set here.
        setContentView(R.layout.activity_demand_edit);
        initTitleBar();
        gvImgView = (RecyclerView) findViewById(R.id.gvImgView);
        introduction = (EditText) findViewById(R.id.introduction);
        name = (EditText) findViewById(R.id.name);
        keyword = (EditText) findViewById(R.id.keyword);
        price = (EditText) findViewById(R.id.price);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // A null extra means a new demand. initDemand and onClick both branch on this field.
        demandEntity = (DemandEntity) getIntent().getSerializableExtra("demand");

        tradeTV = findViewById(R.id.tradeText);

        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        demandTypeSpinner = (Spinner) findViewById(R.id.demandTypeSpinner);
        // Position 0 of the demand_type array acts as the unselected entry. apply and update
        // reject position 0 and send the position minus 1 as the type, so position 4 is type 3.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.demand_type)));
        demandTypeSpinner.setAdapter(spinnerAdapter);
        demandTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only spinner position 4 (type 3) uses the "需求资金" label; every other position uses "预算资金".
                if (i == 4) {
                    tradeTV.setText("需求资金");
                } else {
                    tradeTV.setText("预算资金");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Order matters: initDemand below reads topLevelIndustryAdapter and releaseImgAdapter,
        // which these two calls create.
        initIndustrySpinner();
        setResultImg();

        if (demandEntity != null) {
            initDemand();
        }
    }

    private void initDemand() {
        introduction.setText(demandEntity.getProblemDes() == null ? "" : demandEntity.getProblemDes());
        name.setText(demandEntity.getName() == null ? "" : demandEntity.getName());
        // The stored type is the spinner position minus 1, so type 0 selects position 1, and a
        // null type leaves the unselected position 0.
        demandTypeSpinner.setSelection(demandEntity.getDemandType() == null ? 0 : demandEntity.getDemandType() + 1);
        keyword.setText(demandEntity.getKeyword() == null ? "" : demandEntity.getKeyword());
        // Turns the stored industry ids into spinner indexes. The second lookup is limited to the
        // children of the top-level index found here, so it must run after the first.
        initIndex1 = demandEntity.getFieldA() == null ? 0 : topLevelIndustryAdapter.getTopIndexByValue(demandEntity.getFieldA());
        initIndex2 = demandEntity.getFieldB() == null ? 0 : topLevelIndustryAdapter.getSecondIndexByValue(demandEntity.getFieldB(), initIndex1);
        // setTopSelected is called here as well as by the first spinner's listener, so the second
        // spinner's list already matches initIndex1 when initIndex2 is applied. A failure is only
        // logged, so the rest of the form still fills.
        try {
            industrySpinner1.setSelection(initIndex1);
            topLevelIndustryAdapter.setTopSelected(initIndex1);
            industrySpinner2.setSelection(initIndex2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 3 shows crowdCost under the "需求资金" label, and any other type shows budgetCost under
        // "预算资金". A cost of zero or less leaves the price empty.
        if (demandEntity.getDemandType() == null) {
            tradeTV.setText("预算资金");
        } else if (demandEntity.getDemandType() == 3) {
            tradeTV.setText("需求资金");
            price.setText(demandEntity.getCrowdCost() <= 0 ? "" : demandEntity.getCrowdCost() + "");
        } else if (demandEntity.getDemandType() != null && demandEntity.getDemandType() != 3) {
            tradeTV.setText("预算资金");
            price.setText(demandEntity.getBudgetCost() <= 0 ? "" : demandEntity.getBudgetCost() + "");
        }


        //设置预览图片
        if (!StringUtils.isBlank(demandEntity.getPictureUrlMin()) && demandEntity.getPictureUrlMin().contains(".")) {
            imgList.clear();
            imgList.addAll(Arrays.asList(demandEntity.getPictureUrlMin().split(",")));
            if (imgList.size() < 3) {
                imgList.add("aaaa");
            }
            releaseImgAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the top-level list with a placeholder at index 0, whose only child is a placeholder
     * second-level entry. The industries cached in TempData follow it, if there are any.
     */
    private void initIndustrySpinner() {
        industrySpinner1 = (Spinner) findViewById(R.id.industrySpinner1);
        industrySpinner2 = (Spinner) findViewById(R.id.industrySpinner2);
        industry = new ArrayList<>();
        SecondIndustry secondIndustry = new SecondIndustry(-2, "请选择二级行业", -1, (float) 0.1);
        List<SecondIndustry> secondIndustries = new ArrayList<>();
        secondIndustries.add(secondIndustry);
        industry.add(new TopIndustry(secondIndustries, -1, "请选择一级分类", -3, (float) 0.1));
        if (TempData.getInstance().getIndustries() != null) {
            industry.addAll(TempData.getInstance().getIndustries());
        }
        topLevelIndustryAdapter = new TopLevelIndustryAdapter(industry, this);
        industrySpinner1.setAdapter(topLevelIndustryAdapter);
        // The second spinner shows the child adapter owned by the top-level adapter. Picking a
        // top-level item calls setTopSelected, so that child list follows the first spinner's
        // selection.
        industrySpinner2.setAdapter(topLevelIndustryAdapter.getSecondIndustryAdapter());
        industrySpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                topLevelIndustryAdapter.setTopSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setResultImg() {
        //显示返回图片
        gvImgView.setHasFixedSize(true);
        // Three columns, matching the three-image limit applied when the grid is filled from an
        // existing demand.
        final GridLayoutManager mgr = new GridLayoutManager(this, 3);
        gvImgView.setLayoutManager(mgr);
        releaseImgAdapter = new ReleaseImgAdapter(this, imgList);
        gvImgView.setAdapter(releaseImgAdapter);
        releaseImgAdapter.setOnItemClickListener(new ReleaseImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the add cell opens the picker. Taps on other cells are ignored.
                if ("aaaa".equals(imgList.get(position))) {
                    // Allows exactly one image per pick, cropped at a 20:13 ratio with free-style
                    // cropping, scaling and rotation allowed. The result returns to
                    // onActivityResult under IMG_PICK.
                    PictureSelector.create(DemandEditActivity.this)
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
    public void onClick(View v) {

        // An existing demand may be resubmitted only while its audit status is Draft, Rejected or
        // OffShell. Any other status shows a toast and sends nothing.
        if (v.getId() == commit.getId()) {
            if (demandEntity != null) {
                if (demandEntity.getAuditStatus() == AuditStatusEnum.Draft.getIndex() || demandEntity.getAuditStatus() == AuditStatusEnum.Rejected.getIndex() || demandEntity.getAuditStatus() == AuditStatusEnum.OffShell.getIndex()) {
                    update();
                } else {
                    toast("当前状态不可提交");
                }
            } else {
                apply();

            }
        } else if (v.getId() == cancel.getId()) {
            finish();
        }
    }

    /**
     * Checks the description, keyword, title and type in that order. The first failure shows its
     * toast and returns before any request is made.
     */
    private void apply() {
        if (StringUtils.isBlank(introduction.getText().toString())) {
            toast("请输入需求描述");
            return;
        }
        if (StringUtils.isBlank(keyword.getText().toString())) {
            toast("请输入关键词");
            return;
        }
        if (StringUtils.isBlank(name.getText().toString())) {
            toast("请输入标题");
            return;
        }
        if (demandTypeSpinner.getSelectedItemPosition() <= 0) {
            toast("请选择需求类型");
            return;
        }
        int fieldA = 0;
        int fieldB = 0;
        // Both ids are read by list index, so the spinner positions must match the industry list
        // and the child list. When nothing is chosen, the placeholders at index 0 supply their own
        // ids.
        if (industry != null) {
            fieldA = industry.get(industrySpinner1.getSelectedItemPosition()).getId();
            SecondIndustry secondIndustry = industry.get(industrySpinner1.getSelectedItemPosition()).getChildren().get(industrySpinner2.getSelectedItemPosition());
            fieldB = secondIndustry.getId();
        }
        // Skips the "aaaa" add cell and joins the remaining entries with commas. For example,
        // ["x.jpg","y.jpg","aaaa"] gives "x.jpg,y.jpg".
        String pictureUrlMin = "";
        for (int i = 0; i < imgList.size(); i++) {
            if (!"aaaa".equals(imgList.get(i))) {
                if (i != 0) {
                    pictureUrlMin += "," + imgList.get(i);
                } else {
                    pictureUrlMin += imgList.get(i);
                }
            }
        }
        showLoadingDialog();
        // The price is sent as the raw field text, which may be empty. The type is the spinner
        // position minus 1.
        NetworkHelper.getInstance().addDemand(this,
                introduction.getText().toString(),
                name.getText().toString(),
                demandTypeSpinner.getSelectedItemPosition() - 1,
                keyword.getText().toString(),
                fieldA,
                fieldB,
                price.getText().toString(),
                pictureUrlMin,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoadingDialog(false);
                        // If the reply holds errors, the first message is shown and the form stays
                        // open. A success, an unparsable reply or a parse exception all close the
                        // activity.
                        try {
                            RequestResult result = RequestResult.fromJson(response.body()
                                    .toString(), Object.class);
                            if (result != null) {

                                if (result.getError().size() > 0) {
                                    toast(result.getError().get(0).getMessage());
                                } else {
                                    toast("提交成功");
                                    finish();
                                }
                            } else {
                                toast("提交失败，请稍后再试");
                                finish();
                            }
                        } catch (Exception e) {
                            toast("提交失败，请稍后再试");
                            finish();
                        }
                    }

                    // On a network failure the activity stays open so the same form can be
                    // submitted again.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("网络异常，请稍后再试");
                        dismissLoadingDialog(false);
                    }
                });

    }


    /**
     * Runs the same checks and builds the same payload as apply. It then calls updateDemand with
     * the demand's id and a fixed 1 ahead of the form values.
     */
    private void update() {
        if (StringUtils.isBlank(introduction.getText().toString())) {
            toast("请输入需求描述");
            return;
        }
        if (StringUtils.isBlank(keyword.getText().toString())) {
            toast("请输入关键词");
            return;
        }
        if (StringUtils.isBlank(name.getText().toString())) {
            toast("请输入标题");
            return;
        }
        if (demandTypeSpinner.getSelectedItemPosition() <= 0) {
            toast("请选择需求类型");
            return;
        }
        int fieldA = 0;
        int fieldB = 0;
        if (industry != null) {
            fieldA = industry.get(industrySpinner1.getSelectedItemPosition()).getId();
            SecondIndustry secondIndustry = industry.get(industrySpinner1.getSelectedItemPosition()).getChildren().get(industrySpinner2.getSelectedItemPosition());
            fieldB = secondIndustry.getId();
        }

        // Same joining as in apply: the "aaaa" cell is left out and the other entries are
        // comma-separated.
        String pictureUrlMin = "";
        for (int i = 0; i < imgList.size(); i++) {
            if (!"aaaa".equals(imgList.get(i))) {
                if (i != 0) {
                    pictureUrlMin += "," + imgList.get(i);
                } else {
                    pictureUrlMin += imgList.get(i);
                }
            }
        }

        showLoadingDialog();
        NetworkHelper.getInstance().updateDemand(this,
                demandEntity.getId(),
                1, introduction.getText().toString(),
                name.getText().toString(),
                demandTypeSpinner.getSelectedItemPosition() - 1,
                keyword.getText().toString(),
                fieldA,
                fieldB,
                price.getText().toString(),
                pictureUrlMin,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoadingDialog(false);
                        try {
                            RequestResult result = RequestResult.fromJson(response.body()
                                    .toString(), Object.class);
                            if (result != null) {

                                // Same outcome handling as apply: errors keep the form open, and
                                // any other reply closes it.
                                if (result.getError().size() > 0) {
                                    toast(result.getError().get(0).getMessage());
                                } else {
                                    toast("提交成功");
                                    finish();
                                }
                            } else {
                                toast("提交失败，请稍后再试");
                                finish();
                            }
                        } catch (Exception e) {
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

    /**
     * Each picked item is uploaded by its crop output path, since the picker was opened with
     * cropping enabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == IMG_PICK) {
                List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : mList) {
                    upImgToServer(this, media.getCutPath());
                }
            }
        }
    }

    /**
     * Uploads one file tagged "demand_picture", with the current time in milliseconds as its
     * timestamp. A loading dialog stays up until the reply arrives.
     */
    private void upImgToServer(Context context, String filePath) {
        String timestamp = System.currentTimeMillis() + "";
        showLoadingDialog();
        NetworkHelper.getInstance().uploadPictureRequest(context, filePath, timestamp, "demand_picture", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissLoadingDialog(false);
                String result = response.body().toString();
                Log.e("配图", result);
                RequestResult requestResult = RequestResult.fromJson(result, String.class);
                if (requestResult == null) {
                    toast("数据异常，请稍后再试");
                } else if (requestResult.getError().size() == 0) {
                    // Moves the add cell to the end so URLs stay in upload order. For example,
                    // ["x.jpg","aaaa"] becomes ["x.jpg","y.jpg","aaaa"].
                    imgList.remove("aaaa");
                    imgList.add((String) requestResult.getData());
                    imgList.add("aaaa");
                    releaseImgAdapter.notifyDataSetChanged();
                    toast("上传成功");

                } else {
                    toast(requestResult.getError().get(0).getMessage());
                    // When the first error's field is "403", the login screen is also opened after
                    // the toast.
                    if (requestResult.getError().get(0).getField().equals("403")) {
                        startActivity(new Intent(DemandEditActivity.this, LoginActivity.class));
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


}
