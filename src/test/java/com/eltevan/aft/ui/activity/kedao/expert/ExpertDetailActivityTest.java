/*
 * Checks the detail screen for experts and consultants: header text, the comments page, follow and
 * unfollow, ordering and anonymous comments. The first test logs in first so that follow and buy
 * reach the server; the second stays logged out, so those taps start the login screen instead.
 * Follow state is checked both on the heart icon and in the stub server's stored interests, and an
 * unknown id must make the screen finish.
 */
package com.eltevan.aft.ui.activity.kedao.expert;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.eltevan.aft.R;
import lbs.com.network.entities.order.CommodityInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B10: an expert's or consultant's detail, follow, order and anonymous comment. */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  /**
   * Opens the detail by id and type; these tests use type 0 for an expert and type 1 for a
   * consultant.
   */
  ExpertDetailActivity detail(String id, int type) {
    return open(ExpertDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", type));
  }

  @Test public void detailFollowOrderAndComment() {
    // Logging in before opening means like and buy act instead of sending the user to log in.
    login("13800000001");
    ExpertDetailActivity a = detail("e1", 0);
    assertEquals("王建国", text(a, R.id.name));
    assertEquals(" 清华大学 教授", text(a, R.id.title));
    assertEquals("98%", text(a, R.id.favorableRate));
    // The second page holds the comments list, loaded by a request carrying the expert's id.
    assertEquals(1, count(page(a, 1).findViewById(R.id.list)));
    assertEquals("e1", sent("/open/app/user/expertsComment", "id"));
    click(a.findViewById(R.id.like));
    assertEquals("关注成功", toast());
    assertEquals(R.mipmap.red_heart, icon(a, R.id.like));
    // The follow must reach the server's stored interests, not only the icon.
    assertTrue(server.db().getAsJsonArray("interests").toString().contains("\"objectId\":\"e1\""));
    // A second tap on the same heart unfollows and turns the icon back to empty.
    click(a.findViewById(R.id.like));
    assertEquals("取消关注成功", toast());
    assertEquals(R.mipmap.empty_heart, icon(a, R.id.like));
    click(a.findViewById(R.id.buy));
    Intent buy = started();
    assertEquals("SubmitOrderActivity", name(buy));
    assertEquals("e1", ((CommodityInfo) buy.getSerializableExtra("info")).getId());
    // The owner's mobile number from the detail goes to the order screen with the commodity info.
    assertEquals("13700000001", buy.getStringExtra("ownerMobile"));
    click(a.findViewById(R.id.anonymousComment));
    // Anonymous comments use commodity type 3 for an expert; the consultant below gets 4.
    assertEquals(3, started().getIntExtra("commodityType", -1));
  }

  @Test public void consultantWordingGatesAndUnknownId() {
    ExpertDetailActivity a = detail("c1", 1);
    assertEquals("专利代理人", text(a, R.id.title));
    click(a.findViewById(R.id.like));
    assertEquals("LoginActivity", name(started()));
    click(a.findViewById(R.id.buy));
    assertEquals("LoginActivity", name(started()));
    click(a.findViewById(R.id.anonymousComment));
    assertEquals(4, started().getIntExtra("commodityType", -1));
    // The server knows no x9, so the screen toasts that the detail failed and finishes itself.
    ExpertDetailActivity none = detail("x9", 0);
    assertEquals("获取详情失败", toast());
    assertTrue(none.isFinishing());
  }
}
