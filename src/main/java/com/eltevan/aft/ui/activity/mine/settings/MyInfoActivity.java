/*
 * Shows the cached user's nickname, mobile number and round avatar, and lets the user change the
 * avatar or open the nickname and introduction editors. Changing the avatar is a chain of steps.
 * PictureSelector picks and crops one image, and onActivityResult passes the cropped file to
 * upImgToServer. When the upload returns a string path, modify saves it as the head portrait. One
 * loading dialog covers the whole chain and is dismissed at whichever step ends it. initData
 * refreshes the views on restart and after a successful avatar change.
 */
package com.eltevan.aft.ui.activity.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.ui.components.BitmapToRound_Util;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;

import java.security.MessageDigest;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView head;
    TextView name, mobile;
    LinearLayout modifyHead, nameLayout, introduceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_info);
        initTitleBar();
        head = (ImageView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        modifyHead = findViewById(R.id.modifyHead);
        nameLayout = findViewById(R.id.nameLayout);
        introduceLayout = findViewById(R.id.introduceLayout);
        modifyHead.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Everything is read from the cached user each time, so edits that other screens have
        // written to TempData show up here.
        name.setText(TempData.getInstance().getUser().getNickname());
        mobile.setText(TempData.getInstance().getUser().getMobile());
        // The avatar address is a fixed upload base followed by the stored head portrait path. The
        // default head image shows while loading and when loading fails.
        Glide
                .with(this)
                .load("http://ss.app.example/upload" + TempData.getInstance().getUser().getHeadPortraitUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.head_default)
                        .error(R.drawable.head_default)
                        .transform(new BitmapTransformation() {
                            @Override
                            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                // Ignores the pool and the target size, and returns the round
                                // bitmap made by BitmapToRound_Util.
                                return BitmapToRound_Util.getInstance().toRoundBitmap(toTransform);
                            }

                            @Override
                            public void updateDiskCacheKey(MessageDigest messageDigest) {
                            }
                        }))
                .into(head);
    }

    //修改头像
    private void modifyHeadPic() {
        // Opens the gallery for images only and requires exactly one pick. It forces a crop that
        // starts at a 1:1 ratio, which the user may drag freely, zoom and rotate. The result comes
        // back to onActivityResult under IMG_PICK.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .enableCrop(true)
                .withAspectRatio(1, 1)//裁剪时候的宽高比
                .freeStyleCropEnabled(true)//支持用户自由拖动选择框
                .scaleEnabled(true)//裁剪时候图片可缩放
                .rotateEnabled(true)//支持图片旋转
                .forResult(IMG_PICK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyHead:
                modifyHeadPic();
                break;
            case R.id.nameLayout:
                startActivity(new Intent(MyInfoActivity.this, ModifyNickNameActivity.class));
                break;
            case R.id.introduceLayout:
                startActivity(new Intent(MyInfoActivity.this, ModifyIntroductionActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from the nickname or introduction screen restarts this activity, so the
        // views are reloaded from the cache here.
        super.onRestart();
        initData();
    }

    /**
     * Request code that links the picker launch to its result; onActivityResult ignores any other
     * code.
     */
    private static final int IMG_PICK = 999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any result other than RESULT_OK, is ignored, so no upload and no
        // dialog start.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMG_PICK:
                    // 图片选择结果回调
                    List<LocalMedia> selectListPic = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = null;
                    for (int i = 0; i < selectListPic.size(); i++) {
                        media = selectListPic.get(i);
                        // The cropped file path is uploaded, not the original, and each entry in
                        // the list starts its own upload.
                        upImgToServer(this, media.getCutPath());
                    }
                    break;
            }
        }
    }

    //上传图片
    private void upImgToServer(Context context, String imgPath) {
        showLoadingDialog();
        NetworkHelper.getInstance().uploadHeadImg(context, imgPath, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                // Only a String data value is accepted as the uploaded path, and it is passed on
                // while the dialog is still showing. Any other value, or a null result, ends the
                // chain with a failure toast.
                if (result != null) {
                    if (result.getData() instanceof String) {
                        modify((String) result.getData());
                    } else {
                        dismissLoadingDialog(false);
                        toast("修改失败");
                    }
                } else {
                    dismissLoadingDialog(false);
                    toast("修改失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissLoadingDialog(false);
                toast("修改失败");
            }
        });
    }

    //修改信息
    private void modify(String url) {
        // Sends the uploaded path as the second modifyInfo value, the head portrait, with the
        // others set to null. This request closes the dialog that was opened before the upload.
        NetworkHelper.getInstance().modifyInfo(this, null, url, null, null, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                dismissLoadingDialog(false);
                try {
                    if (result.getError().size() > 0) {
                        toast(result.getError().get(0).getMessage());
                    } else {
                        // The cache is updated before initData, so the reload requests the new
                        // avatar path. The broadcast tells other screens that the profile changed.
                        TempData.getInstance().getUser().setHeadPortraitUrl(url);
                        toast("修改成功");
                        Intent intent = new Intent();
                        initData();
                        intent.setAction(JtActions.INFO_MODIFIED);
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("网络异常");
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
