package com.eltevan.aft.ui.activity.kedao.trade;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B8: the trade page and the trade search. */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  @Test public void listsOpenItemsAndSearchOpensTheSearchList() {
    TradeActivity a = open(TradeActivity.class, new Intent());
    RecyclerView achievements = a.findViewById(R.id.achievementRecyclerView), demands = a.findViewById(R.id.demandRecyclerView);
    assertEquals(3, achievements.getAdapter().getItemCount());
    assertEquals(3, demands.getAdapter().getItemCount());
    click(row(achievements, 0));
    Intent i = started();
    assertEquals("AchievementDetailActivity", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals("a3", i.getStringExtra("id"));
    click(row(demands, 2));
    assertEquals("d1", started().getStringExtra("id"));
    click(a.findViewById(R.id.moreDemand));
    assertEquals(1, started().getIntExtra("type", -1));
    click(a.findViewById(R.id.trade_evaluate));
    assertEquals("http://m.tradeportal.example/1.0/template/app/assessment.html", started().getStringExtra("url"));
    click(a.findViewById(R.id.searchImg));
    assertEquals(View.VISIBLE, a.findViewById(R.id.editLayout).getVisibility());
    ime(a.findViewById(R.id.input), "导热");
    assertEquals("导热", started().getStringExtra("name"));
    a.onBackPressed();
    assertEquals(View.GONE, a.findViewById(R.id.editLayout).getVisibility());
    assertTrue(!a.isFinishing());
  }

  @Test public void publishingAndOwnListsNeedALogin() {
    TradeActivity a = open(TradeActivity.class, new Intent());
    int[] tiles = {R.id.releaseAchievement, R.id.releaseDemand, R.id.myAchievement, R.id.myDemand};
    for (int t : tiles) {
      click(a.findViewById(t));
      assertEquals("LoginActivity", startedClass());
    }
    login();
    String[] screens = {"AchievementEditActivity", "DemandEditActivity", "MyAchievementListActivity", "MyDemandListActivity"};
    for (int k = 0; k < tiles.length; k++) {
      click(a.findViewById(tiles[k]));
      assertEquals(screens[k], startedClass());
    }
  }

  @Test public void searchListsAchievementsAndDemandsOnly() {
    TradeSearchListActivity a = open(TradeSearchListActivity.class, new Intent().putExtra("name", "导热"));
    RecyclerView list = a.findViewById(R.id.list);
    assertEquals("导热", server.last("/open/app/home/AchievementsDemandSearch").get("name").get(0));
    assertEquals(2, list.getAdapter().getItemCount());
    click(row(list, 1));
    assertEquals("DemandDetailActivity", startedClass());
    ((EditText) a.findViewById(R.id.input)).setText("芯片");
    click(a.findViewById(R.id.search));
    assertEquals(1, list.getAdapter().getItemCount());
    assertTrue(texts(row(list, 0)).contains("成果"));
  }
}
