/*
 * Tests ordering, order lists and comments against a fresh stub server, logged in before each
 * test. The submit screen is opened with a commodity built the way the detail screens build it,
 * and its quantity stepper is driven through its child views. What reaches the server is read back
 * from the last request's parameters, where the order list arrives as a JSON string, or from the
 * newest stored record. List tests drive tabs and paging through the shown fragment and its
 * listeners. The comment tests fill a rating and text on whichever screen is in front.
 */
package com.eltevan.aft.ui.activity.mine.order;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

import lbs.com.network.entities.order.CommodityInfo;
import lbs.com.network.entities.order.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** G1–G3: orders and comments, logged in as the seed's personal user (13800000001). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    StubServer server;

    JsonArray orders() {
        return server.db().getAsJsonArray("orders");
    }

    JsonObject newest(String coll) {
        JsonArray a = server.db().getAsJsonArray(coll);
        // The last element is taken as the newest, so this relies on the stub appending new
        // records at the end.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** The intent ProjectDetailActivity builds for the seed project p1 (35.5 万元, module 1). */
    static Intent projectOrder() {
        CommodityInfo info = new CommodityInfo();
        info.setId("p1");
        info.setPrice(35.5);
        info.setName("工业机器人视觉检测系统");
        // Type 1 is what the submitted order later carries as commodityType.
        info.setType(1);
        // countChangeable lets the stepper change the quantity; an intent without it keeps one
        // copy, as amountsFollowTheQuantity shows.
        return new Intent().putExtra("info", info).putExtra("ownerName", "李工").putExtra("ownerMobile", "13900000011")
                .putExtra("countChangeable", true);
    }

    /**
     * Sets the stars and text on the screen in front and submits. It is used on the order comment,
     * anonymous comment and detail comment screens alike.
     */
    void comment(int stars, String content) {
        ((ScaleRatingBar) front.findViewById(R.id.ratingbar)).setRating(stars);
        type(front, R.id.contentTv, content);
        click(front.findViewById(R.id.commit));
    }

    @Before public void start() {
        server = fresh();
        login("13800000001");
    }

    /** G1, product: three copies of a project are ordered; the success screen shows the new order's number and total. */
    @Test public void projectOrderShowsItsNumber() {
        open(SubmitOrderActivity.class, projectOrder());
        assertEquals("¥35.5万元", text(front, R.id.commodityPrice));
        assertEquals("张明", text(front, R.id.contactName));
        assertEquals("李工", text(front, R.id.serverName));
        ViewGroup count = front.findViewById(R.id.serviceCount);
        // Child 2 of the stepper adds one, child 0 takes one away and child 1 shows the count, so
        // two taps take 1 to 3.
        count.getChildAt(2).performClick();
        count.getChildAt(2).performClick();
        assertEquals("3", text(front, R.id.totalCount));
        // The total is price times quantity: 35.5 × 3 = 106.5, shown with the currency sign and
        // unit.
        assertEquals("¥106.5万元", text(front, R.id.totalPrice));
        click(front.findViewById(R.id.commit));
        assertEquals("提交成功", toast());
        // orderList arrives as one parameter holding a JSON array of order lines; the first line
        // is the project.
        JsonObject sent = JsonParser.parseString(server.last("/app/order/submitOrder").get("orderList").get(0))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("p1", sent.get("commodityId").getAsString());
        assertEquals(1, sent.get("commodityType").getAsInt());
        assertEquals(3, sent.get("commodityQuantity").getAsInt());
        JsonObject made = newest("orders");
        assertEquals(106.5, made.get("orderAmount").getAsDouble(), 1e-9);
        // The submit screen closes itself and opens the success screen, which shows the number of
        // the stored order.
        assertTrue(front.isFinishing());
        assertTrue(next() instanceof SubmitSuccessActivity);
        assertEquals(made.get("orderNo").getAsString(), text(front, R.id.orderNo));
        assertEquals("¥106.5万元", text(front, R.id.orderPrice));
    }

    /** G1, consultation: the intent ExpertDetailActivity builds for expert e1 (type 0). */
    @Test public void consultationOrderShowsItsNumber() {
        CommodityInfo info = new CommodityInfo();
        info.setName("王建国");
        info.setPrice(0.0);
        info.setId("e1");
        open(SubmitOrderActivity.class, new Intent().putExtra("type", 0).putExtra("info", info)
                .putExtra("ownerName", "王建国").putExtra("ownerMobile", "13700000001"));
        // A price of 0.0 is shown as negotiable instead of an amount.
        assertEquals("面议", text(front, R.id.totalPrice));
        click(front.findViewById(R.id.commit));
        JsonObject sent = JsonParser.parseString(server.last("/app/order/submitConsultOrder").get("orderList").get(0))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("e1", sent.get("sellerId").getAsString());
        assertEquals("0", sent.get("consultType").getAsString());
        // One order was stored before, so the consultation makes two.
        assertEquals(2, orders().size());
        next();
        assertEquals(newest("orders").get("orderNo").getAsString(), text(front, R.id.orderNo));
        assertEquals("面议", text(front, R.id.orderPrice));
    }

    /** G2: my orders by type; a row opens the order. */
    @Test public void ordersByTypeOpenOne() {
        open(OrderListActivity.class, new Intent().putExtra("userType", 0));
        // The first tab sends no orderType, and userType is passed on from the intent.
        assertNull(server.last("/app/user/orderList").get("orderType"));
        assertEquals("0", server.last("/app/user/orderList").get("userType").get(0));
        assertTrue(texts(shown().getView()).contains("石墨烯导热薄膜制备技术"));
        RecyclerView tabs = front.findViewById(R.id.list);
        // Tabs are picked by adapter position; position 3 sends orderType 3 and has no orders for
        // this user.
        click(tabs.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("3", server.last("/app/user/orderList").get("orderType").get(0));
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.nodata).getVisibility());
        click(tabs.findViewHolderForAdapterPosition(2).itemView);
        row(shown(), 0).performClick();
        assertTrue(next() instanceof OrderDetailActivity);
        // The detail is filled from the stored order: its number, name, total and company.
        assertEquals("202402200930150001", text(front, R.id.orderNo));
        assertEquals("石墨烯导热薄膜制备技术", text(front, R.id.name));
        assertEquals("¥80.0万元", text(front, R.id.totalPrice));
        assertEquals("华科创新", text(front, R.id.companyName));
    }

    /** G3: a comment on my order (the row's button) and an anonymous one are listed with the item's comments. */
    @Test public void commentsAreListed() {
        open(OrderListActivity.class, new Intent().putExtra("userType", 0));
        // The row's own comment button, not the row, opens the comment screen for that order.
        row(shown(), 0).findViewById(R.id.comment).performClick();
        assertTrue(next() instanceof CommentActivity);
        comment(4, "交付及时");
        assertEquals("提交成功", toast());
        // The comment carries the order's commodity type and number.
        assertEquals("1", server.last("/app/order/applyComment").get("commodityType").get(0));
        assertEquals("202402200930150001", server.last("/app/order/applyComment").get("orderNo").get(0));
        open(AnonymousCommentActivity.class, new Intent().putExtra("commodityType", 1).putExtra("commodityId", "a1"));
        comment(3, "资料齐全");
        // A successful anonymous comment closes its screen.
        assertTrue(front.isFinishing());
        open(CommentListActivity.class, new Intent().putExtra("id", "a1").putExtra("type", 2));
        List<String> t = texts(shown().getView());
        // Both comments on a1 are listed, the first under the user's name and the other under the
        // anonymous label.
        assertTrue(t.toString(), t.contains("交付及时") && t.contains("张明") && t.contains("资料齐全") && t.contains("匿名用户"));
    }

    /** Amounts and quantities: the stepper stays at 1 or more, is fixed unless the caller allows it, and the list divides. */
    @Test public void amountsFollowTheQuantity() {
        open(SubmitOrderActivity.class, projectOrder());
        ViewGroup count = front.findViewById(R.id.serviceCount);
        // Taking one away from 1 leaves 1, so the quantity never drops below one.
        count.getChildAt(0).performClick();
        assertEquals("1", ((TextView) count.getChildAt(1)).getText().toString());
        count.getChildAt(2).performClick();
        click(front.findViewById(R.id.commit));
        open(OrderListActivity.class, new Intent().putExtra("userType", 0));
        List<String> t = texts(row(shown(), 0));
        // The list row shows the unit price, the total 35.5 × 2 = 71.0 and the quantity 2.
        assertTrue(t.toString(), t.contains("¥35.5万元") && t.contains("¥71.0万元") && t.contains("2"));
        // an achievement (AchievementDetailActivity): one copy, fixed; no price is 面议
        CommodityInfo info = new CommodityInfo();
        info.setId("a2");
        info.setType(2);
        open(SubmitOrderActivity.class, new Intent().putExtra("info", info));
        count = front.findViewById(R.id.serviceCount);
        // Without countChangeable the add button leaves the count at 1, and an unset price shows
        // as negotiable.
        count.getChildAt(2).performClick();
        assertEquals("1", ((TextView) count.getChildAt(1)).getText().toString());
        assertEquals("面议", text(front, R.id.totalPrice));
        click(front.findViewById(R.id.commit));
        assertEquals(1, newest("orders").get("commodityQuantity").getAsInt());
    }

    /** Paging: ten a page, load-more appends the rest, a refresh starts again; the seller's empty list shows nodata. */
    @Test public void ordersArePaged() {
        // Eleven copies plus the stored order give this user 12 orders, each with its own number
        // and a distinct createTime.
        for (int i = 0; i < 11; i++) {
            JsonObject o = orders().get(0).getAsJsonObject().deepCopy();
            o.addProperty("orderNo", "N" + i);
            o.addProperty("createTime", 1700000000000L + i);
            orders().add(o);
        }
        open(OrderListActivity.class, new Intent().putExtra("userType", 0));
        Fragment f = shown();
        RecyclerView list = f.getView().findViewById(R.id.list);
        // The first page holds 10 of the 12.
        assertEquals(10, list.getAdapter().getItemCount());
        ((OnLoadmoreListener) f).onLoadmore(null);
        settle();
        assertEquals("2", server.last("/app/user/orderList").get("pageNo").get(0));
        assertEquals(12, list.getAdapter().getItemCount());
        // Load-more asks for page 2, appends the last 2 rows and then reports that everything is
        // loaded.
        assertEquals("数据已加载完毕", toast());
        ((OnRefreshListener) f).onRefresh(null);
        settle();
        // A refresh drops the appended rows and returns to the first 10.
        assertEquals(10, list.getAdapter().getItemCount());
        open(OrderListActivity.class, new Intent().putExtra("userType", 1));
        assertEquals("1", server.last("/app/user/orderList").get("userType").get(0));
        // userType 1 calls the same endpoint and finds nothing for this user, so the empty-state
        // view shows.
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.nodata).getVisibility());
    }

    /** Error paths: no commodity closes the order screen; an empty comment is not sent, the detail's comment keeps the type;
     *  an order is commented once; an untyped order is not opened. */
    @Test public void refusals() {
        open(SubmitOrderActivity.class, new Intent());
        // With no commodity in the intent the submit screen shows its failure message and closes.
        assertEquals("生成咨询单失败", toast());
        assertTrue(front.isFinishing());
        // The stored order is parsed into the app's Order class so that it can be passed as the
        // detail's extra.
        Order seed = new Gson().fromJson(orders().get(0), Order.class);
        open(OrderDetailActivity.class, new Intent().putExtra("order", seed));
        front.findViewById(R.id.addComment).performClick();
        next();
        comment(5, "");
        assertEquals("请输入评论内容", toast());
        // An empty comment is refused on the screen and nothing reaches the server.
        assertEquals(0, server.count("/app/order/applyComment"));
        comment(5, "好");
        // The detail's comment screen passes on the order's commodity type 1.
        assertEquals("1", server.last("/app/order/applyComment").get("commodityType").get(0));
        open(CommentActivity.class, new Intent().putExtra("orderNo", seed.getOrderNo()).putExtra("commodityId", "a1"));
        comment(5, "再评");
        // A second comment on an order that already has one is refused, and the screen stays open.
        assertEquals("该咨询单已评价", toast());
        assertTrue(!front.isFinishing());
        // a row without a commodity type opens nothing, also when its row view showed a typed order before
        open(OrderListActivity.class, new Intent().putExtra("userType", 0));
        // Removing the type from the stored record and refreshing on the same screen rebinds the
        // row view that showed the typed order.
        orders().get(0).getAsJsonObject().remove("commodityType");
        ((OnRefreshListener) shown()).onRefresh(null);
        settle();
        row(shown(), 0).performClick();
        // No activity is started for the untyped row.
        assertNull(shadowOf(front).getNextStartedActivity());
    }
}
