package com.eltevan.aft.ui.activity.kedao.expert;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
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

  ExpertDetailActivity open(String id, int type) {
    return com.eltevan.aft.ui.activity.kedao.Steps.open(ExpertDetailActivity.class, new Intent().putExtra("id", id).putExtra("type", type));
  }

  static String text(ExpertDetailActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static int heart(ExpertDetailActivity a) {
    return shadowOf(((ImageView) a.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
  }

  @Test public void detailFollowOrderAndComment() {
    login();
    ExpertDetailActivity a = open("e1", 0);
    assertEquals("王建国", text(a, R.id.name));
    assertEquals(" 清华大学 教授", text(a, R.id.title));
    assertEquals("98%", text(a, R.id.favorableRate));
    ViewPager pages = a.findViewById(R.id.viewPager);
    RecyclerView comments = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.list);
    assertEquals(1, comments.getAdapter().getItemCount());
    assertEquals("e1", server.last("/open/app/user/expertsComment").get("id").get(0));
    click(a.findViewById(R.id.like));
    assertEquals("关注成功", toast());
    assertEquals(R.mipmap.red_heart, heart(a));
    assertTrue(server.db().getAsJsonArray("interests").toString().contains("\"objectId\":\"e1\""));
    click(a.findViewById(R.id.like));
    assertEquals("取消关注成功", toast());
    assertEquals(R.mipmap.empty_heart, heart(a));
    click(a.findViewById(R.id.buy));
    Intent buy = started();
    assertEquals("SubmitOrderActivity", buy.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals("e1", ((CommodityInfo) buy.getSerializableExtra("info")).getId());
    assertEquals("13700000001", buy.getStringExtra("ownerMobile"));
    click(a.findViewById(R.id.anonymousComment));
    assertEquals(3, started().getIntExtra("commodityType", -1));
  }

  @Test public void consultantWordingGatesAndUnknownId() {
    ExpertDetailActivity a = open("c1", 1);
    assertEquals("专利代理人", text(a, R.id.title));
    click(a.findViewById(R.id.like));
    assertEquals("LoginActivity", startedClass());
    click(a.findViewById(R.id.buy));
    assertEquals("LoginActivity", startedClass());
    click(a.findViewById(R.id.anonymousComment));
    assertEquals(4, started().getIntExtra("commodityType", -1));
    ExpertDetailActivity none = open("x9", 0);
    assertEquals("获取详情失败", toast());
    assertTrue(none.isFinishing());
  }
}
