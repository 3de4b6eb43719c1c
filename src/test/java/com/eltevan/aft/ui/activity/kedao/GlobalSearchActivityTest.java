package com.eltevan.aft.ui.activity.kedao;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B2: global search; a hit opens the detail of its type. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {
  StubServer server;
  GlobalSearchActivity a;
  EditText input;
  RecyclerView list;

  @Before public void start() {
    server = fresh();
    a = open(GlobalSearchActivity.class, new Intent().putExtra("name", "检测"));
    input = a.findViewById(R.id.input);
    list = a.findViewById(R.id.list);
  }

  void search(int button, String text) {
    input.setText(text);
    click(a.findViewById(button));
  }

  @Test public void hitsOpenTheDetailOfTheirType() {
    assertEquals("检测", server.last("/portal/globalSearch").get("name").get(0));
    assertEquals(1, list.getAdapter().getItemCount());
    assertTrue(texts(row(list, 0)).contains("项目"));
    click(row(list, 0));
    Intent i = started();
    assertEquals("ProjectDetailActivity", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals("p1", i.getStringExtra("id"));
    search(R.id.searchTv, "王建国");
    click(row(list, 0));
    i = started();
    assertEquals("ExpertDetailActivity", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals("e1", i.getStringExtra("id"));
    assertEquals(0, i.getIntExtra("type", -1));
    ime(input, "孙丽");
    click(row(list, 0));
    assertEquals(1, started().getIntExtra("type", -1));
    search(R.id.searchTv, "黄律师");
    click(row(list, 0));
    assertEquals("SafeguardingRightsDetail", startedClass());
    search(R.id.searchTv, "奖励办法");
    click(row(list, 0));
    assertEquals("n2", server.last("/open/app/discovery/policyDetail").get("id").get(0));
    PolicyAndNews data = (PolicyAndNews) started().getSerializableExtra("data");
    assertTrue(data.getReleaseDate().matches("\\d{4}-\\d\\d-\\d\\d"));
  }

  @Test public void theSearchMarkSearchesToo() {
    search(R.id.search, "石墨烯");
    assertEquals("石墨烯", server.last("/portal/globalSearch").get("name").get(0));
    assertTrue(texts(row(list, 0)).contains("成果"));
  }

  @Test public void pagesToTheLastAndAnEmptyResultShowsNoData() {
    search(R.id.searchTv, "");
    assertEquals(10, list.getAdapter().getItemCount());
    more(list);
    more(list);
    assertEquals("3", server.last("/portal/globalSearch").get("pageNo").get(0));
    assertEquals(30, list.getAdapter().getItemCount());
    assertEquals("数据已加载完毕", toast());
    search(R.id.searchTv, "没有这个词");
    assertEquals(0, list.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
  }
}
