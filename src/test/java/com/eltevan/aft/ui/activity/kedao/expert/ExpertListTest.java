/*
 * Checks the expert list: the name from the intent, the industry filter picked in a popup, and the
 * sort toggle, reading each filter back from the expertsList request parameters. The second test
 * clears the cached industries so the list starts without them, and shows that a search made then
 * sends no industry filter at all.
 */
package com.eltevan.aft.ui.activity.kedao.expert;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import lbs.com.network.TempData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B9: experts by name, industry and sort. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  /**
   * Reads the named parameter of an expertsList request, as the stub server recorded it.
   */
  String param(String k) {
    return sent("/open/app/discovery/expertsList", k);
  }

  @Test public void searchFilterAndSortTheExperts() {
    ExpertList a = open(ExpertList.class, new Intent().putExtra("name", "王"));
    RecyclerView list = a.findViewById(R.id.list);
    assertEquals("王", param("name"));
    assertEquals(1, count(list));
    click(row(list, 0));
    Intent i = started();
    assertEquals("e1", i.getStringExtra("id"));
    assertEquals(0, i.getIntExtra("type", -1));
    ((EditText) a.findViewById(R.id.input)).setText("");
    click(a.findViewById(R.id.industryLayout));
    // Row 2 of the industry popup sends industry 2, which leaves a single expert.
    click(row(popup().findViewById(R.id.recyclerView), 2));
    assertEquals("2", param("industry"));
    assertEquals(1, count(list));
    assertEquals("刘芳", texts(row(list, 0)).get(0));
    // One tap on the sort layout switches to sortType 1 and relabels the tab.
    click(a.findViewById(R.id.typeLayout));
    assertEquals("1", param("sortType"));
    assertEquals("好评率", text(a, R.id.typeText));
  }

  @Test public void searchingBeforeTheIndustriesArriveSearchesAllIndustries() {
    // With no cached industries, the sort tap can only toast that industries are still being
    // fetched.
    TempData.getInstance().setIndustries(null);
    // The activity is built and driven while the test holds the server object's monitor; the toast
    // asserted inside shows the industries had not arrived by the tap.
    synchronized (server) {
      ExpertList a = Robolectric.buildActivity(ExpertList.class, new Intent().putExtra("name", "刘")).setup().get();
      // front is assigned by hand because this activity is built directly with Robolectric.
      front = a;
      a.findViewById(R.id.typeLayout).performClick();
      assertEquals("正在获取行业信息", toast());
      EditText input = a.findViewById(R.id.input);
      input.setText("陈");
      input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }
    settle();
    assertEquals("陈", param("name"));
    // No industry parameter was sent, so a search made before the industries arrive covers all
    // industries.
    assertEquals(null, param("industry"));
  }
}
