/*
 * Exercises the discovery tab and its article screens. Entry intents carry a title, an entityType
 * and a type, and these choose which list endpoint and detail endpoint are used. The tests read
 * the stub server's request counts and last parameters, and the texts and editor HTML the screens
 * show. replying() swaps in a one-answer server for edge cases. The last test grows the seeded
 * articles to check paging both in the list screen and in a hosted fragment.
 */
package com.eltevan.aft.ui.activity.discovery;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.mine.AgreementActivity;
import com.eltevan.aft.ui.fragments.DiscoveryFragment;
import com.eltevan.aft.ui.fragments.PolicyAndNewsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.List;
import jp.wasabeef.richeditor.RichEditor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** D1–D5: the discovery tab, article lists and details, web pages, and the lists nothing hosts. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
  /**
   * Prefix of every discovery endpoint path the tests count or read.
   */
  static final String BASE = "/open/app/discovery/";
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  /**
   * Detail screens show the article body in a RichEditor, so its HTML is where the text is
   * checked.
   */
  static String html(Activity detail) {
    return ((RichEditor) detail.findViewById(R.id.content)).getHtml();
  }

  @Test public void discoveryTabShowsViewpointsAndOpensListsAndContact() {
    // Tab 2 is discovery; opening it asks for page 1 of viewpoints.
    View tab = tab(open(MainActivity.class, null), 2);
    assertEquals("1", sent(BASE + "listJtViewpoint", "pageNo"));
    assertTrue(texts(tab).containsAll(List.of("技术转移需要专业经纪人", "中小企业如何用好科技政策")));
    Intent i = opens(tab.findViewById(R.id.policy));
    assertEquals(List.of("政策解读", 1, 1), List.of(i.getStringExtra("title"), i.getIntExtra("entityType", 0), i.getIntExtra("type", 0)));
    i = opens(tab.findViewById(R.id.encyclopedias));
    // A default of 9 is used for entityType, so an absent extra cannot pass as the expected 0.
    assertEquals(List.of("知产百科", 0, 98), List.of(i.getStringExtra("title"), i.getIntExtra("entityType", 9), i.getIntExtra("type", 0)));
    assertEquals("ContactUsActivity", name(opens(tab.findViewById(R.id.kefu))));
    ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    // next() builds the detail activity the tapped row started.
    Activity detail = next();
    assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("资讯详情", "技术转移需要专业经纪人")));
    assertTrue(html(detail).contains("专业的技术经纪人"));
  }

  @Test public void policyListOpensTheArticleItShows() {
    Activity list = open(PolicyNewsListActivity.class, new Intent().putExtra("title", "政策解读").putExtra("entityType", 1).putExtra("type", 1));
    // The policy list asks for pages of 10.
    assertEquals("10", sent(BASE + "listPolicy", "pageSize"));
    List<String> shown = texts(list.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("政策解读", "关于支持高新技术企业发展的若干措施", "2024-03-01")));
    ((RecyclerView) list.findViewById(R.id.list)).getChildAt(0).performClick();
    Activity detail = next();
    assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("政策详情", "关于支持高新技术企业发展的若干措施", "2024-03-01")));
    assertTrue(html(detail).contains("一次性奖励"));
  }

  @Test public void aPolicyWithNoDateIsListedWithoutOne() throws Exception {
    // Every request gets the same answer: one item with no releaseDate. Both the list screen and
    // the hosted fragment must still show its title.
    replying("{\"error\":[],\"data\":{\"pageNo\":1,\"lastPage\":true,\"list\":[{\"id\":\"x\",\"title\":\"无日期政策\"}]}}", () -> {
      Activity list = open(PolicyNewsListActivity.class, new Intent().putExtra("title", "政策解读").putExtra("entityType", 1).putExtra("type", 1));
      assertTrue(texts(list.findViewById(R.id.list)).contains("无日期政策"));
      Activity hosted = host(PolicyAndNewsFragment.newInstance(1, 1));
      assertTrue(texts(hosted.findViewById(R.id.list)).contains("无日期政策"));
    });
  }

  @Test public void articleByItemShowsItAndByIdPicksTheEndpointByType() {
    // With type 98 the list shows encyclopedia entries. Row 1 opens its detail from the item it
    // already holds.
    Activity d = open(PolicyNewsListActivity.class, new Intent().putExtra("title", "知产百科").putExtra("type", 98));
    ((RecyclerView) d.findViewById(R.id.list)).getChildAt(1).performClick();
    d = next();
    assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("百科详情", "专利与商标的区别")));
    assertTrue(html(d).contains("商业标识"));
    // Opening a detail from an item calls neither detail endpoint.
    assertEquals(0, server.count(BASE + "policyDetail") + server.count(BASE + "newsDetail"));
    // An id with no type fetches from policyDetail.
    d = open(PolicyNewsDetailActivity.class, new Intent().putExtra("id", "n1"));
    assertEquals(1, server.count(BASE + "policyDetail"));
    assertTrue(html(d).contains("一次性奖励"));
    // Type 1 switches the fetch to newsDetail with the same id.
    d = open(PolicyNewsDetailActivity.class, new Intent().putExtra("id", "n4").putExtra("type", 1));
    assertEquals("n4", sent(BASE + "newsDetail", "id"));
    // The expected time is formatted with the JVM's default time zone, so it must match how the
    // screen formats the same value.
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1709856000000L);
    assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("详情", "全省技术交易额再创新高", time)));
    assertTrue(html(d).contains("同比增长25%"));
    // Without a type, n4 is requested from policyDetail, which does not have it. The screen shows
    // 获取详情失败 and stays open.
    d = open(PolicyNewsDetailActivity.class, new Intent().putExtra("id", "n4"));
    assertEquals("获取详情失败", toast());
    assertFalse(d.isFinishing());
    // With no id at all the detail screen finishes at once.
    d = open(PolicyNewsDetailActivity.class, new Intent());
    assertTrue(d.isFinishing());
  }

  @Test public void webPagesOpenAndBuyLeadsToContact() {
    Activity a = open(AgreementActivity.class, new Intent());
    assertTrue(texts(a.getWindow().getDecorView()).contains("用户协议"));
    assertEquals("http://m.agreement-host.example/1.0/template/app/agreement.html", shadowOf((WebView) a.findViewById(R.id.wv_show)).getLastLoadedUrl());
    String url = "http://m.apphost.example/1.0/template/app/assessment.html";
    a = open(CommonWebActivity.class, new Intent().putExtra("title", "评估").putExtra("url", url));
    assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_show)).getLastLoadedUrl());
    assertEquals("ContactUsActivity", name(opens(a.findViewById(R.id.buy))));
    // showBuy 1 hides the buy button.
    a = open(CommonWebActivity.class, new Intent().putExtra("showBuy", 1).putExtra("url", url));
    assertEquals(View.GONE, a.findViewById(R.id.buy).getVisibility());
  }

  @Test public void discoveryAndPolicyListsWorkWhenHosted() {
    // The hosted DiscoveryFragment swaps its own content inside R.id.fragments. The encyclopedia
    // tab replaces the policy list rather than adding to it.
    Activity a = host(new DiscoveryFragment());
    assertTrue(texts(a.findViewById(R.id.fragments)).contains("科技成果转化奖励办法"));
    click(a.findViewById(R.id.encyclopedias));
    assertTrue(texts(a.findViewById(R.id.fragments)).contains("什么是技术成熟度"));
    assertFalse(texts(a.findViewById(R.id.fragments)).contains("科技成果转化奖励办法"));
    click(a.findViewById(R.id.contactUs));
    assertTrue(texts(a.findViewById(R.id.fragments)).contains("拨打电话"));
    // PolicyAndNewsFragment with 1, 1 lists the same policies and dates as the policy list screen.
    a = host(PolicyAndNewsFragment.newInstance(1, 1));
    assertTrue(texts(a.findViewById(R.id.list)).containsAll(List.of("关于支持高新技术企业发展的若干措施", "2024-03-01")));
  }

  @Test public void pagesLoadOneAfterAnotherUntilTheLast() {
    // Twelve news items are added to the seeded articles. Each releaseDate is 1 ms older than the
    // last, so they sort in the order added.
    JsonArray articles = server.db().getAsJsonArray("articles");
    for (int k = 0; k < 12; k++) {
      JsonObject n = new JsonObject();
      n.addProperty("id", "x" + k);
      n.addProperty("kind", "news");
      n.addProperty("title", "资讯" + k);
      n.addProperty("releaseDate", String.valueOf(1700000000000L - k));
      articles.add(n);
    }
    Activity a = open(PolicyNewsListActivity.class, new Intent().putExtra("title", "科技资讯"));
    RecyclerView list = a.findViewById(R.id.list);
    // The first page holds 10. After more() loads page 2 the count is 15: 12 added items plus 3
    // already in the seed. 数据已加载完毕 marks the last page.
    assertEquals(10, count(list));
    more(list);
    assertEquals("2", sent(BASE + "listInformation", "pageNo"));
    assertEquals(15, count(list));
    assertEquals("数据已加载完毕", toast());
    // The hosted fragment with 0, 0 pages the same news. sent() reads the fragment's own page-2
    // request, the latest one.
    list = host(PolicyAndNewsFragment.newInstance(0, 0)).findViewById(R.id.list);
    assertEquals(10, count(list));
    more(list);
    assertEquals("2", sent(BASE + "listInformation", "pageNo"));
    assertEquals(15, count(list));
  }
}
