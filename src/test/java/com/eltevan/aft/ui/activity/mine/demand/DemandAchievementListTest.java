/*
 * Covers the public achievement and demand lists. One helper collects the names of the rows on
 * screen; another opens a filter header's popup and taps an entry. After each filter or search,
 * the test checks both the rows shown and the query parameters the stub server last received. It
 * then follows a row to its detail and buys it, and finally filters the demand list.
 */
package com.eltevan.aft.ui.activity.mine.demand;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F3: the public achievement and demand lists, filtered by industry and type and searched by name; buy from a row. */
@RunWith(RobolectricTestRunner.class)
public class DemandAchievementListTest {
  /**
   * Only child views the list has attached are read, so only rows that have been laid out are
   * returned, in screen order.
   */
  static List<String> names(Activity a) {
    RecyclerView r = laid(a.findViewById(R.id.list));
    List<String> out = new ArrayList<>();
    for (int k = 0; k < r.getChildCount(); k++) out.add(((TextView) r.getChildAt(k).findViewById(R.id.name)).getText().toString());
    return out;
  }

  /** Opens a filter header's popup and taps the item at the given position. */
  static void choose(Activity a, int header, int pos) {
    a.findViewById(header).performClick();
    click(row((RecyclerView) popup().findViewById(R.id.recyclerView), pos));
  }

  @Test public void filterSearchAndBuy() {
    fresh();
    login("13800000001");
    DemandAchievementListActivity a = open(DemandAchievementListActivity.class, new Intent().putExtra("type", 0));
    // Type 0 opens the achievement list, which unfiltered shows these three rows in this order.
    assertEquals("[可降解医用缝合线, 低功耗图像识别芯片, 石墨烯导热薄膜制备技术]", names(a).toString());
    choose(a, R.id.industryLayout, 2);
    assertEquals("新材料", text(a, R.id.industryText));
    assertEquals("[石墨烯导热薄膜制备技术]", names(a).toString());
    choose(a, R.id.typeLayout, 1);
    assertEquals("专利技术", text(a, R.id.typeText));
    // Both filters travel with the first-page request of 10 rows, and no name is sent until a
    // search is made.
    assertEquals("{pageNo=[1], pageSize=[10], dataCategory=[0], fieldA=[2]}", server.last("/open/app/discovery/achievementList").toString());
    a.findViewById(R.id.searchImg).performClick();
    type(a, R.id.input, "芯片");
    click(a.findViewById(R.id.searchTv));
    assertEquals("[芯片]", server.last("/open/app/discovery/achievementList").get("name").toString());
    // The chip achievement was in the unfiltered list, so this empty result shows the industry and
    // type filters still apply to a search.
    assertEquals("[]", names(a).toString());
    type(a, R.id.input, "石墨烯");
    click(a.findViewById(R.id.searchTv));
    // After searching for the matching name, its row is opened; the detail offers buying, and the
    // order screen carries the row's name.
    row((RecyclerView) a.findViewById(R.id.list), 0).performClick();
    Activity detail = next();
    assertEquals(View.VISIBLE, detail.findViewById(R.id.buyLayout).getVisibility());
    detail.findViewById(R.id.buy).performClick();
    Activity order = next();
    assertEquals("SubmitOrderActivity", order.getClass().getSimpleName());
    assertEquals("石墨烯导热薄膜制备技术", text(order, R.id.name));
    // the demand list filters by demand type
    DemandAchievementListActivity d = open(DemandAchievementListActivity.class, new Intent().putExtra("type", 1));
    choose(d, R.id.typeLayout, 4);
    assertEquals("[新药临床试验资金需求]", names(d).toString());
    // Popup position 4 is sent to the server as demandType 3.
    assertEquals("[3]", server.last("/open/app/discovery/demandList").get("demandType").toString());
  }
}
