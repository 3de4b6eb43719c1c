/*
 * Checks the project detail screen: header text, price format, comments, collect and uncollect,
 * buying and anonymous comments. The first test logs in and starts from a project this user has
 * already collected; the second stays logged out and then sets only the login flag, to check how
 * like and buy are gated. An unknown id must finish only its own screen.
 */
package com.eltevan.aft.ui.activity.kedao.project;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.eltevan.aft.R;
import lbs.com.network.entities.order.CommodityInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B7: a project's detail, comments, collect, buy and anonymous comment. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  /**
   * Both tests open the detail with showBuy set to true.
   */
  ProjectDetailActivity detail(String id) {
    return open(ProjectDetailActivity.class, new Intent().putExtra("id", id).putExtra("showBuy", true));
  }

  @Test public void detailCommentsCollectBuyAndComment() {
    login("13800000001");
    ProjectDetailActivity a = detail("p1");
    assertEquals("工业机器人视觉检测系统", text(a, R.id.title));
    // The price is shown with a currency mark and a unit; p2 below shows the negotiable label
    // instead.
    assertEquals("¥35.5万元", text(a, R.id.price));
    assertEquals("李工", text(a, R.id.companyName));
    // The blue star shows p1 is already collected for this user, so the first tap removes the
    // collection.
    assertEquals(R.drawable.bluestar, icon(a, R.id.like));
    assertEquals(2, count(page(a, 1).findViewById(R.id.list)));
    click(a.findViewById(R.id.like));
    // The tap sends type 3, and the toast shows that it cancelled the collection.
    assertEquals("3", sent("/app/user/interestAdd", "type"));
    assertEquals("取消收藏成功", toast());
    assertEquals(R.drawable.graystar, icon(a, R.id.like));
    click(a.findViewById(R.id.like));
    assertEquals("收藏成功", toast());
    // The second tap stores p1 again among the server's interests.
    assertTrue(server.db().getAsJsonArray("interests").toString().contains("\"objectId\":\"p1\""));
    click(a.findViewById(R.id.buy));
    Intent buy = started();
    assertEquals("SubmitOrderActivity", name(buy));
    CommodityInfo info = (CommodityInfo) buy.getSerializableExtra("info");
    assertEquals("p1", info.getId());
    // The order screen gets commodity type 1 for a project and allows changing the count.
    assertEquals(1, info.getType());
    assertTrue(buy.getBooleanExtra("countChangeable", false));
    click(a.findViewById(R.id.anonymousComment));
    Intent comment = started();
    // Anonymous comments on a project use commodity type 0 with the project id.
    assertEquals(0, comment.getIntExtra("commodityType", -1));
    assertEquals("p1", comment.getStringExtra("commodityId"));
  }

  @Test public void gatesAndErrors() {
    ProjectDetailActivity a = detail("p2");
    assertEquals("面议", text(a, R.id.price));
    click(a.findViewById(R.id.like));
    assertEquals("LoginActivity", name(started()));
    click(a.findViewById(R.id.buy));
    assertEquals("LoginActivity", name(started()));
    // Only the login flag is set, with no one logged in; the tap then toasts a request to log in
    // and the star stays gray.
    lbs.com.network.TempData.getInstance().setLoginState(true);
    click(a.findViewById(R.id.like));
    assertEquals("请先登录", toast());
    assertEquals(R.drawable.graystar, icon(a, R.id.like));
    ProjectDetailActivity none = detail("p99");
    assertEquals("获取详情失败", toast());
    assertTrue(none.isFinishing());
    // The failed p99 screen finishes, while the earlier p2 screen stays open.
    assertFalse(a.isFinishing());
  }
}
