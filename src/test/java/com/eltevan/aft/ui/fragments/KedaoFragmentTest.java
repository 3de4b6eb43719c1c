/*
 * Opens the main screen's first page and checks the home tab built from the stub server's home
 * data. One test follows each banner page, project row, button, tile and the search box to the
 * intent it starts. The other test adds projects until there is more than one page. It then pulls
 * up to append the next page and pulls down to reload the first, reading the pageNo the server
 * received each time.
 */
package com.eltevan.aft.ui.fragments;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B1: the home tab's banner and recommended projects. */
@RunWith(RobolectricTestRunner.class)
public class KedaoFragmentTest {
  StubServer server;
  View home;

  @Before public void start() {
    server = fresh();
  }

  void openHome() {
    // Page 0 of the main screen's pager is the home tab; its view is kept for rows() and the other
    // lookups.
    home = page(open(MainActivity.class, null), 0);
  }

  RecyclerView rows() {
    return home.findViewById(R.id.recyclerView);
  }

  @Test public void bannerAndRecommendedProjectsOpenTheirPages() {
    openHome();
    // The home request names which data it wants through its apiUrl parameter.
    assertEquals("home", sent("/open/app/home/getHomeData", "apiUrl"));
    assertEquals(4, count(rows()));
    // The banner's first child is the ViewPager holding one page per banner entry.
    ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    assertEquals(2, pages.getAdapter().getCount());
    click(pages.getChildAt(0));
    assertEquals("http://m.apphost.example/1.0/template/app/activity.html?app=1", started().getStringExtra("url"));
    click(row(rows(), 0));
    assertEquals("p5", started().getStringExtra("id"));
    click(home.findViewById(R.id.apply));
    assertEquals(1, started().getIntExtra("module", -1));
    // Tiles and expected screen names are paired by index.
    int[] tiles = {R.id.earn, R.id.trading, R.id.rights};
    String[] screens = {"ApplicationActivity", "TradeActivity", "SafeguardingRightsActivity"};
    for (int k = 0; k < tiles.length; k++) {
      click(home.findViewById(tiles[k]));
      assertEquals(screens[k], name(started()));
    }
    // Types a query and submits it from the keyboard; the search screen receives the text as its
    // name extra.
    ime(home.findViewById(R.id.input), "检测");
    assertEquals("检测", started().getStringExtra("name"));
  }

  @Test public void pullingUpAppendsTheNextPageAndPullingDownReloadsTheFirst() {
    JsonArray projects = server.db().getAsJsonArray("projects");
    // Adds nine copies of the first project with new ids and createTime 0 to 8, so the stored
    // projects exceed one page.
    for (int k = 0; k < 9; k++) {
      JsonObject p = projects.get(0).getAsJsonObject().deepCopy();
      p.addProperty("id", "x" + k);
      p.addProperty("createTime", k);
      projects.add(p);
    }
    openHome();
    // The first page shows ten rows; pulling up appends the remaining three, giving 13.
    assertEquals(10, count(rows()));
    pull(home.findViewById(R.id.refreshLayout), -400);
    assertEquals("2", sent("/open/app/home/getHomeData", "pageNo"));
    assertEquals(13, count(rows()));
    // The pull-down refresh is tested from the top of the scroll view.
    home.findViewById(R.id.scrollView).scrollTo(0, 0);
    pull(home.findViewById(R.id.refreshLayout), 400);
    assertEquals("1", sent("/open/app/home/getHomeData", "pageNo"));
    // A refresh replaces the list with page 1 instead of appending to it.
    assertEquals(10, count(rows()));
  }
}
