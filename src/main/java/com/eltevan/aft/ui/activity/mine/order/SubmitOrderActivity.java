/*
 * Shows a confirmation screen for one purchase and submits it as an order. initView reads the
 * intent extras (order type, commodity, owner name and mobile, whether the quantity may change)
 * and binds the views. initData fills the contact and seller rows from the logged-in user and
 * those extras, then builds either a consult order (type 0 or above) or a product order (type
 * below 0). Pressing submit serializes that order as a one-element JSON list and posts it through
 * NetworkHelper. On success it opens SubmitSuccessActivity with the parsed result and the total as
 * shown.
 */
package com.eltevan.aft.ui.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.components.JtShopCarNumberComponent;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.RequestResultList;
import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.entities.order.ConsultOrder;
import lbs.com.network.entities.order.JtOrderInput;
import lbs.com.network.util.GsonUtil;
import lbs.com.network.util.StringUtils;

/**
 * 确认下单
 */

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener, JtShopCarNumberComponent.OnTextChangedListener {

    /**
     * Taken from the intent extra "type" and -1 when absent. A value of 0 or above selects the
     * consult-order path throughout this class and is sent as the consult type; any lower value
     * selects the product-order path.
     */
    int type;
    //提交专家请求数据
    ConsultOrder consultOrder;
    //提交普通订单数据
    JtOrderInput.JtSingleOrder jtSingleOrder;
    boolean countChangeable = false;// 服务份数是否可以更改

    /**
     * Commodity passed as the "info" extra. When it is null, initData closes the screen before any
     * order object is built, and updateTotalPrice and submission both read it.
     */
    CommodityInfo commodityInfo;
    /**
     * Seller contact shown in the server rows; a blank mobile is shown as 保密 and a blank name as
     * 匿名.
     */
    String ownerMobile, ownerName;
    //基本信息
    private TextView name;
    private TextView commodityPrice;
    private TextView contactName;
    private TextView contactMobile;

    //交易信息
    private JtShopCarNumberComponent serviceCount;//购买份数
    private TextView totalPrice;//总价钱
    private TextView totalCount;//购买份数（没有编辑的）
    private TextView commit;//提交

    //专家信息
    private TextView serverName;
    private TextView serverMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_submit_order);

        // Each extra falls back to a default when missing: -1 for type, null for the commodity and
        // strings, false for countChangeable.
        type = getIntent().getIntExtra("type", -1);
        commodityInfo = (CommodityInfo) getIntent().getSerializableExtra("info");
        ownerMobile = getIntent().getStringExtra("ownerMobile");
        ownerName = getIntent().getStringExtra("ownerName");
        countChangeable = getIntent().getBooleanExtra("countChangeable", false);

        initTitleBar();

        serviceCount = findViewById(R.id.serviceCount);
        // Registering this activity as the listener keeps the shown count and total in step with
        // the quantity widget; see onTextChanged.
        serviceCount.setOnTextChangedListener(this);

        name = findViewById(R.id.name);
        commodityPrice = findViewById(R.id.commodityPrice);
        contactName = findViewById(R.id.contactName);
        contactMobile = findViewById(R.id.contactMobile);
        totalPrice = findViewById(R.id.totalPrice);
        totalCount = findViewById(R.id.totalCount);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(this);
        serverName = findViewById(R.id.serverName);
        serverMobile = findViewById(R.id.serverMobile);
    }

    @Override
    protected void initData() {

        // The quantity widget is editable only when the caller passed countChangeable as true.
        if (!countChangeable) {
            serviceCount.setChangeAble(false);
        } else {
            serviceCount.setChangeAble(true);
        }
        super.initData();
        // Contact and seller rows are filled only when a user is logged in; otherwise they keep
        // whatever the layout shows.
        if (TempData.getInstance().getUser() != null) {
            String temp = "未知用户";
            // Later checks overwrite earlier ones, so the shown name prefers the identify name,
            // then the nickname, then the username. For example, a user with a nickname and a
            // username but a blank identify name is shown by nickname, and a user with none of the
            // three is shown as 未知用户.
            if (TempData.getInstance().getUser().getUsername() != null && TempData.getInstance().getUser().getUsername().length() > 0) {
                temp = TempData.getInstance().getUser().getUsername();
            }
            if (TempData.getInstance().getUser().getNickname() != null && TempData.getInstance().getUser().getNickname().length() > 0) {
                temp = TempData.getInstance().getUser().getNickname();
            }
            if (TempData.getInstance().getUser().getIdentifyName() != null && TempData.getInstance().getUser().getIdentifyName().length() > 0) {
                temp = TempData.getInstance().getUser().getIdentifyName();
            }
            contactName.setText(temp);
            if (!StringUtils.isBlank(TempData.getInstance().getUser().getMobile())) {
                temp = TempData.getInstance().getUser().getMobile();
            } else {
                temp = "未知联系方式";
            }
            contactMobile.setText(temp);
            serverMobile.setText(StringUtils.isBlank(ownerMobile) ? "保密" : ownerMobile);
            serverName.setText(StringUtils.isBlank(ownerName) ? "匿名" : ownerName);
        }
        // Stops here so that no order is built and no price is read from a null commodity.
        if (commodityInfo == null) {
            toast("生成咨询单失败");
            finish();
            return;
        }

        // Starts at one, matching a single unit until the quantity widget reports a change.
        totalCount.setText("1");
        if (type >= 0) {//专家列表订单
            // Consult orders carry "0" for every amount and send the commodity id as the seller
            // id, so the price is left open and shown as 面议.
            consultOrder = new ConsultOrder()
                    .setConsultPrice("0")
                    .setDiscountPrice("0")
                    .setMemberPrice("0")
                    .setOrderAmount("0")
                    .setOrderChannel("0")
                    .setPayAmount("0")
                    .setPayType("0")
                    .setRefundAmount("0")
                    .setSellerId(commodityInfo.getId())
                    .setConsultType(type + "");

            name.setText(commodityInfo.getName());
            commodityPrice.setText("面议");
            totalPrice.setText("面议");
        } else {//产品订单
            // Quantity is left unset here; onClick copies it from the widget just before
            // submission, so later edits are included.
            jtSingleOrder = new JtOrderInput.JtSingleOrder()
                    .setPayType(0)
                    .setOrderChannel(0)
                    .setCommodityId(commodityInfo.getId())
                    .setCommodityType(commodityInfo.getType())
                    .setCommodityMode("");

            name.setText(commodityInfo.getName());
            String price = "面议";
            // A price of zero or less is shown as negotiable rather than as a number; positive
            // prices are labelled in units of ten thousand yuan.
            if (commodityInfo.getPrice() > 0) {
                price = "¥" + commodityInfo.getPrice()+"万元";
            }
            commodityPrice.setText(price);
            updateTotalPrice();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == commit.getId()) {

            showLoadingDialog();

            // Both branches send a one-element JSON list of the prepared order and handle the
            // reply the same way. They differ only in the endpoint and in the order object sent.
            if (type >= 0) {//专家订单
                List<ConsultOrder> list = new ArrayList<>();
                list.add(consultOrder);
                String data = GsonUtil.serialize(list);

                NetworkHelper.getInstance().submitExpertOrder(this, data, new JtStringCallback() {
                    @Override
                    public void onParse(RequestResult requestResult, Response response) {
                        dismissLoadingDialog(false);
                        // A reply without an error list counts as failure. A non-empty error list
                        // shows only its first message, and an empty list means success.
                        if (requestResult != null && requestResult.getError() != null) {
                            if (requestResult.getError().size() > 0) {
                                toast(requestResult.getError().get(0).getMessage());
                                return;
                            }

                            try {
                                // The raw body is parsed again as a list result so the order
                                // numbers can be passed to the success screen; a parse failure is
                                // reported as 提交失败.
                                RequestResultList<JtOrderInput.JtSingleOrder> resultList = RequestResultList.fromJson(response.body().toString(), JtOrderInput.JtSingleOrder.class);
                                toast("提交成功");
                                Intent intent = new Intent(SubmitOrderActivity.this, SubmitSuccessActivity.class);
                                intent.putExtra("requestResult", resultList);
                                // The total is passed as display text, so the success screen shows
                                // exactly what this screen showed, including 面议.
                                intent.putExtra("totalPrice",totalPrice.getText().toString());
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                toast("提交失败");
                                e.printStackTrace();
                            }
                        } else {
                            toast("提交失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("网络异常，请稍后再试");
                        dismissLoadingDialog(false);
                    }
                });

            } else {//产品订单
                jtSingleOrder.setCommodityQuantity(serviceCount.getCurrentNumber());
                List<JtOrderInput.JtSingleOrder> list = new ArrayList<>();
                list.add(jtSingleOrder);
                String data = GsonUtil.serialize(list);

                NetworkHelper.getInstance().submitOrder(this, data, new JtStringCallback() {
                    @Override
                    public void onParse(RequestResult requestResult, Response response) {
                        dismissLoadingDialog(false);
                        if (requestResult != null && requestResult.getError() != null) {
                            if (requestResult.getError().size() > 0) {
                                toast(requestResult.getError().get(0).getMessage());
                                return;
                            }

                            try {
                                RequestResultList<JtOrderInput.JtSingleOrder> resultList = RequestResultList.fromJson(response.body().toString(), JtOrderInput.JtSingleOrder.class);
                                toast("提交成功");
                                Intent intent = new Intent(SubmitOrderActivity.this, SubmitSuccessActivity.class);
                                intent.putExtra("requestResult", resultList);
                                intent.putExtra("totalPrice",totalPrice.getText().toString());
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                toast("提交失败");
                                e.printStackTrace();
                            }
                        } else {
                            toast("提交失败");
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


    }

    @Override
    public void onTextChanged(String text) {
        // The text argument is ignored; the widget's current number is read directly for both the
        // count and the total.
        totalCount.setText(serviceCount.getCurrentNumber() + "");
        updateTotalPrice();
    }

    /**
     * Multiplies the widget quantity by the unit price; for example, quantity 3 and unit price 2
     * show a total of 6 between ¥ and 万元. It needs commodityInfo to be non-null, which initData
     * checks before its first call.
     */
    private void updateTotalPrice() {
        int count = serviceCount.getCurrentNumber();
        if (commodityInfo.getPrice() > 0) {//商品默认的是万元
            String price = "¥" + (count * commodityInfo.getPrice())+"万元";
            totalPrice.setText(price);
        } else {
            totalPrice.setText("面议");
        }
    }
}
