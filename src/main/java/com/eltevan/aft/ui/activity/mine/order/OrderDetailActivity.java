/*
 * Shows one order passed as a serialized Order extra. initView binds the views and makes the
 * buy-more icon open ProjectListActivity. initData fills the fields with price, quantity, seller,
 * image, order number and creation time. It also wires the add-comment view to open
 * CommentActivity with this order's number, commodity id and a commodity type converted for
 * comments.
 */
package com.eltevan.aft.ui.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.kedao.project.ProjectListActivity;

import java.text.SimpleDateFormat;

import lbs.com.network.entities.order.Order;

public class OrderDetailActivity extends BaseActivity {

    public TextView companyName;
    public TextView price;
    public TextView name;
    public TextView singleCount;
    public TextView count;
    public TextView totalPrice;
    ImageView imageView;
    Button comment;
    public TextView successTv;
    ImageView buyMore;

    private TextView orderNo;
    private TextView orderTime;
    public TextView addComment;
    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_detail);
        initTitleBar();
        companyName = findViewById(R.id.companyName);
        price = findViewById(R.id.price);
        name = findViewById(R.id.name);
        singleCount = findViewById(R.id.singleCount);
        count = findViewById(R.id.count);
        totalPrice = findViewById(R.id.totalPrice);
        imageView = findViewById(R.id.imageView);
        comment = findViewById(R.id.comment);
        successTv = findViewById(R.id.successTv);

        orderNo = findViewById(R.id.orderNo);
        orderTime = findViewById(R.id.orderTime);
        addComment = findViewById(R.id.addComment);


        buyMore = findViewById(R.id.buyMore);
        buyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, ProjectListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        order = (Order) getIntent().getSerializableExtra("order");
        // Without an order the screen stays open with unfilled views and the add-comment listener
        // is never attached.
        if (order == null) {
            toast("未查询到该订单");
            return;
        }

        singleCount.setText(order.getCommodityQuantity() + "");
        name.setText(order.getCommodityName());
        // Unit price is the order amount divided by the quantity in float, so an amount of 10 for
        // 4 items shows ¥2.5万元; an amount of 0 shows 面议 for both prices.
        price.setText(order.getOrderAmount() == 0 ? "面议" : "¥" + (float) order.getOrderAmount() / order.getCommodityQuantity() + "万元");
        totalPrice.setText(order.getOrderAmount() != 0 ? "¥" + order.getOrderAmount() + "万元" : "面议");
        String sellerName = order.getSellerName();
        // The comment button and the success label are always hidden on this screen; addComment is
        // the comment entry point.
        comment.setVisibility(View.GONE);
        companyName.setText(sellerName == null ? "匿名" : sellerName);
        count.setText(order.getCommodityQuantity() + "");
        RequestOptions options = new RequestOptions()
                .error(R.drawable.order_default)
                .placeholder(R.drawable.order_default);

        // Only the first of the comma-separated image paths is loaded; a null path loads the bare
        // base URL, and the error drawable covers a failed load.
        Glide.with(this)
                .load("http://static.shop.example/upload" + (order.getImgUrl() != null ? order.getImgUrl().split(",")[0] : ""))
                .apply(options)
                .into(imageView);

        successTv.setVisibility(View.GONE);

        orderNo.setText(order.getOrderNo());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // createTime is parsed as epoch milliseconds and formatted in the device's default time
        // zone.
        orderTime.setText(simpleDateFormat.format(Long.valueOf(order.getCreateTime())));

        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commodity type is mapped as OrderListActivity maps it for its comment button.
                Intent intent = new Intent(OrderDetailActivity.this, CommentActivity.class);
                intent.putExtra("orderNo",order.getOrderNo());
                intent.putExtra("commodityId",order.getCommodityId());
                int t = order.getCommodityType();
                // Worked mapping: 2 becomes 1, 3 becomes 2, 5 becomes 4, 6 becomes 3, and every
                // other value becomes 0.
                intent.putExtra("commodityType", t == 2 || t == 3 || t == 5 ? t - 1 : t == 6 ? 3 : 0);
                startActivity(intent);
            }
        });

    }
}
