package com.eltevan.aft.ui.activity.kedao.rights;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B11: legal consultants with sort and search, and a consultant's detail. */
@RunWith(RobolectricTestRunner.class)
public class SafeguardingRightsActivityTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  String param(String k) {
    return server.last("/open/app/discovery/consultantList").get(k).get(0);
  }

  @Test public void sortTabsAndSearchReloadTheLegalConsultants() {
    SafeguardingRightsActivity a = open(SafeguardingRightsActivity.class, new Intent());
    RecyclerView list = a.findViewById(R.id.list);
    assertEquals("4", param("consultantType"));
    assertEquals(1, list.getAdapter().getItemCount());
    click(a.findViewById(R.id.typeLayout1));
    assertEquals("1", param("sortType"));
    click(a.findViewById(R.id.typeLayout0));
    assertEquals("0", param("sortType"));
    assertEquals("4", param("consultantType"));
    click(a.findViewById(R.id.searchImg));
    assertEquals(View.VISIBLE, a.findViewById(R.id.editLayout).getVisibility());
    ((TextView) a.findViewById(R.id.input)).setText("孙");
    click(a.findViewById(R.id.searchTv));
    assertEquals("孙", param("name"));
    assertEquals(0, list.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
    ((TextView) a.findViewById(R.id.input)).setText("黄");
    click(a.findViewById(R.id.searchTv));
    click(row(list, 0));
    Intent i = started();
    assertEquals("SafeguardingRightsDetail", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals("c5", i.getStringExtra("id"));
    assertEquals(4, i.getIntExtra("type", -1));
    a.onBackPressed();
    assertEquals(View.GONE, a.findViewById(R.id.editLayout).getVisibility());
    assertFalse(a.isFinishing());
  }

  @Test public void detailTabsFollowOrderAndComment() {
    login();
    SafeguardingRightsDetail d = open(SafeguardingRightsDetail.class, new Intent().putExtra("id", "c5").putExtra("type", 4));
    assertEquals(" 北京正义律师事务所", ((TextView) d.findViewById(R.id.title)).getText().toString());
    ViewPager pages = d.findViewById(R.id.viewPager);
    assertTrue(texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView()).contains("代理专利侵权诉讼胜诉"));
    click(d.findViewById(R.id.like));
    assertEquals("关注成功", toast());
    assertEquals("2", server.last("/app/user/interestAdd").get("type").get(0));
    click(d.findViewById(R.id.buy));
    Intent buy = started();
    assertEquals(1, buy.getIntExtra("type", -1));
    assertEquals("黄律师", buy.getStringExtra("ownerName"));
    click(d.findViewById(R.id.anonymousComment));
    assertEquals(4, started().getIntExtra("commodityType", -1));
  }
}
