package com.eltevan.aft.ui.activity.mine.demand;

import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.login;
import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.open;
import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import com.eltevan.aft.TestServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** F3: the public achievement and demand lists, filtered by industry and type and searched by name; buy from a row. */
@RunWith(RobolectricTestRunner.class)
public class DemandAchievementListTest {
  StubServer server;

  @Before public void start() {
    server = TestServer.start();
    server.reset();
    Phone.front = null;
    Phone.idle(1000);
  }

  static RecyclerView laid(RecyclerView r) {
    r.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
    r.layout(0, 0, 900, 3000);
    return r;
  }

  static List<String> names(Activity a) {
    RecyclerView r = laid(a.findViewById(R.id.list));
    List<String> out = new ArrayList<>();
    for (int k = 0; k < r.getChildCount(); k++) out.add(((TextView) r.getChildAt(k).findViewById(R.id.name)).getText().toString());
    return out;
  }

  /** Opens a filter header's popup and taps the item at the given position. */
  static void choose(Activity a, int header, int pos) {
    a.findViewById(header).performClick();
    View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    laid(content.findViewById(R.id.recyclerView)).getChildAt(pos).performClick();
    settle();
  }

  static Intent list(int type) {
    return new Intent(RuntimeEnvironment.getApplication(), DemandAchievementListActivity.class).putExtra("type", type);
  }

  @Test public void filterSearchAndBuy() {
    login("13800000001");
    DemandAchievementListActivity a = open(DemandAchievementListActivity.class, list(0));
    assertEquals("[可降解医用缝合线, 低功耗图像识别芯片, 石墨烯导热薄膜制备技术]", names(a).toString());
    choose(a, R.id.industryLayout, 2);
    assertEquals("新材料", ((TextView) a.findViewById(R.id.industryText)).getText().toString());
    assertEquals("[石墨烯导热薄膜制备技术]", names(a).toString());
    choose(a, R.id.typeLayout, 1);
    assertEquals("专利技术", ((TextView) a.findViewById(R.id.typeText)).getText().toString());
    assertEquals("{pageNo=[1], pageSize=[10], dataCategory=[0], fieldA=[2]}", server.last("/open/app/discovery/achievementList").toString());
    a.findViewById(R.id.searchImg).performClick();
    ((TextView) a.findViewById(R.id.input)).setText("芯片");
    a.findViewById(R.id.searchTv).performClick();
    settle();
    assertEquals("[芯片]", server.last("/open/app/discovery/achievementList").get("name").toString());
    assertEquals("[]", names(a).toString());
    ((TextView) a.findViewById(R.id.input)).setText("石墨烯");
    a.findViewById(R.id.searchTv).performClick();
    settle();
    laid(a.findViewById(R.id.list)).getChildAt(0).performClick();
    Activity detail = Phone.next();
    settle();
    assertEquals(View.VISIBLE, detail.findViewById(R.id.buyLayout).getVisibility());
    detail.findViewById(R.id.buy).performClick();
    Activity order = Phone.next();
    assertEquals("SubmitOrderActivity", order.getClass().getSimpleName());
    assertEquals("石墨烯导热薄膜制备技术", ((TextView) order.findViewById(R.id.name)).getText().toString());
    // the demand list filters by demand type
    DemandAchievementListActivity d = open(DemandAchievementListActivity.class, list(1));
    choose(d, R.id.typeLayout, 4);
    assertEquals("[新药临床试验资金需求]", names(d).toString());
    assertEquals("[3]", server.last("/open/app/discovery/demandList").get("demandType").toString());
  }
}
