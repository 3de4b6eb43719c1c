/*
 * Checks the trade page, which shows achievement and demand lists, shortcuts and a search bar, and
 * the trade search list it opens. Publishing and the user's own lists start the login screen until
 * someone logs in, and then open their own screens in the same order as the tiles. The search list
 * test also rotates the screen and searches on the recreated activity, reached through front.
 */
package com.eltevan.aft.ui.activity.kedao.trade;

import static com.eltevan.aft.Phone.*;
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

/** B8: the trade page and the trade search. */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
  @Before public void start() {
    fresh();
  }

  @Test public void listsOpenItemsAndSearchOpensTheSearchList() {
    TradeActivity a = open(TradeActivity.class, new Intent());
    // Both lists show three rows; the first achievement row opens a3 and the third demand row
    // opens a demand detail.
    RecyclerView achievements = a.findViewById(R.id.achievementRecyclerView), demands = a.findViewById(R.id.demandRecyclerView);
    assertEquals(3, count(achievements));
    assertEquals(3, count(demands));
    click(row(achievements, 0));
    assertEquals("a3", started().getStringExtra("id"));
    click(row(demands, 2));
    assertEquals("DemandDetailActivity", name(started()));
    click(a.findViewById(R.id.moreDemand));
    // The more-demand shortcut opens its list with type 1.
    assertEquals(1, started().getIntExtra("type", -1));
    click(a.findViewById(R.id.searchImg));
    assertEquals(View.VISIBLE, a.findViewById(R.id.editLayout).getVisibility());
    // A keyboard search from the revealed bar opens the search list with the typed name.
    ime(a.findViewById(R.id.input), "导热");
    assertEquals("导热", started().getStringExtra("name"));
    // Back while the search bar is open hides the bar.
    a.onBackPressed();
    assertEquals(View.GONE, a.findViewById(R.id.editLayout).getVisibility());
  }

  @Test public void publishingAndOwnListsNeedALogin() {
    TradeActivity a = open(TradeActivity.class, new Intent());
    // The order of tiles matches the order of screens, which the second loop relies on.
    int[] tiles = {R.id.releaseAchievement, R.id.releaseDemand, R.id.myAchievement, R.id.myDemand};
    for (int t : tiles) {
      click(a.findViewById(t));
      assertEquals("LoginActivity", name(started()));
    }
    login("13800000001");
    String[] screens = {"AchievementEditActivity", "DemandEditActivity", "MyAchievementListActivity", "MyDemandListActivity"};
    for (int k = 0; k < tiles.length; k++) {
      click(a.findViewById(tiles[k]));
      assertEquals(screens[k], name(started()));
    }
  }

  @Test public void searchListsAchievementsAndDemandsOnly() {
    TradeSearchListActivity a = open(TradeSearchListActivity.class, new Intent().putExtra("name", "导热"));
    RecyclerView list = a.findViewById(R.id.list);
    // The query goes to the achievements-and-demands search endpoint and returns two rows.
    assertEquals("导热", sent("/open/app/home/AchievementsDemandSearch", "name"));
    assertEquals(2, count(list));
    ((EditText) a.findViewById(R.id.input)).setText("芯片");
    click(a.findViewById(R.id.search));
    assertEquals(1, count(list));
    // The single hit for the second query is an achievement.
    assertTrue(texts(row(list, 0)).contains("成果"));
    // rotated, the screen holds one list, and a search reaches it
    rotate();
    assertEquals(1, shownCount());
    ((EditText) front.findViewById(R.id.input)).setText("导热");
    click(front.findViewById(R.id.search));
    // A search on the recreated screen fills the list on that screen.
    assertEquals(2, count(front.findViewById(R.id.list)));
  }
}
