/*
 * Checks global search: the first query comes from the opening intent, each hit opens the detail
 * screen of its kind, and paging stops at the last page. start opens the page with a query and
 * keeps the input and result list in fields, which the search helper and both tests reuse. A news
 * hit is special: it fetches its detail first and passes the fetched object on.
 */
package com.eltevan.aft.ui.activity.kedao;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B2: global search; a hit opens the detail of its type. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {
  GlobalSearchActivity a;
  EditText input;
  RecyclerView list;

  @Before public void start() {
    fresh();
    a = open(GlobalSearchActivity.class, new Intent().putExtra("name", "检测"));
    input = a.findViewById(R.id.input);
    list = a.findViewById(R.id.list);
  }

  /**
   * Types the query and then taps the given control; the tests pass either the searchTv text
   * button or the search mark, and both run a search.
   */
  void search(int button, String text) {
    input.setText(text);
    click(a.findViewById(button));
  }

  @Test public void hitsOpenTheDetailOfTheirType() {
    // The name extra of the opening intent becomes the first query sent.
    assertEquals("检测", sent("/portal/globalSearch", "name"));
    assertEquals(1, count(list));
    assertTrue(texts(row(list, 0)).contains("项目"));
    click(row(list, 0));
    Intent i = started();
    assertEquals("ProjectDetailActivity", name(i));
    assertEquals("p1", i.getStringExtra("id"));
    search(R.id.searchTv, "王建国");
    click(row(list, 0));
    i = started();
    assertEquals("ExpertDetailActivity", name(i));
    assertEquals("e1", i.getStringExtra("id"));
    // An expert hit opens the expert detail with type 0; the hit found through the keyboard action
    // below opens it with type 1.
    assertEquals(0, i.getIntExtra("type", -1));
    // Searches through the keyboard's action instead of a button.
    ime(input, "孙丽");
    click(row(list, 0));
    assertEquals(1, started().getIntExtra("type", -1));
    search(R.id.searchTv, "黄律师");
    click(row(list, 0));
    assertEquals("SafeguardingRightsDetail", name(started()));
    search(R.id.searchTv, "奖励办法");
    click(row(list, 0));
    // Tapping a news hit first requests its detail with the hit's id, n2.
    assertEquals("n2", sent("/open/app/discovery/policyDetail", "id"));
    PolicyAndNews data = (PolicyAndNews) started().getSerializableExtra("data");
    // Only a yyyy-MM-dd date may reach the next screen, so any time part must be gone.
    assertTrue(data.getReleaseDate().matches("\\d{4}-\\d\\d-\\d\\d"));
    // the search mark searches too
    search(R.id.search, "石墨烯");
    assertEquals("石墨烯", sent("/portal/globalSearch", "name"));
    assertTrue(texts(row(list, 0)).contains("成果"));
  }

  @Test public void pagesToTheLastAndAnEmptyResultShowsNoData() {
    // An empty query returns the first page of ten rows; each call to more loads the next page.
    search(R.id.searchTv, "");
    assertEquals(10, count(list));
    more(list);
    more(list);
    assertEquals("3", sent("/portal/globalSearch", "pageNo"));
    // Three pages of ten give 30 rows, after which the end-of-data toast appears.
    assertEquals(30, count(list));
    assertEquals("数据已加载完毕", toast());
    search(R.id.searchTv, "没有这个词");
    assertEquals(0, count(list));
    // A query with no hits must empty the list, clearing the rows of earlier queries, and show the
    // nodata view.
    assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
  }
}
