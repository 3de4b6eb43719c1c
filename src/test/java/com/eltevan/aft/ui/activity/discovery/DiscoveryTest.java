package com.eltevan.aft.ui.activity.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import com.eltevan.aft.TestServer;
import com.lzy.okgo.OkGo;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.mine.AgreementActivity;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.ui.fragments.DiscoveryFragment;
import com.eltevan.aft.ui.fragments.PolicyAndNewsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import jp.wasabeef.richeditor.RichEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** D1–D5: the discovery tab, article lists and details, web pages, and the lists nothing hosts. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
  static final String BASE = "/open/app/discovery/";
  StubServer server;

  /** Leaves the stand-in server as seeded, with an empty request log, for the classes run after this one. */
  @After public void clean() {
    TestServer.start().reset();
  }

  @Before public void start() {
    server = TestServer.start();
    server.reset();
    Phone.front = null;
    Phone.idle(1000);
  }

  static void settle() {
    for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
      Phone.idle(100);
      quiet = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
    }
  }

  static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    if (v.getVisibility() != View.VISIBLE) return out;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(texts(((ViewGroup) v).getChildAt(k)));
    return out;
  }

  static Activity start(Class<? extends Activity> c, Intent i) {
    Phone.front = Robolectric.buildActivity(c, i).setup().get();
    settle();
    return Phone.front;
  }

  /** Opens what the front screen started and lets its data arrive. */
  static Activity next() {
    Activity a = Phone.next();
    settle();
    return a;
  }

  static Activity host(Fragment f) {
    FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    Phone.front = a;
    settle();
    return a;
  }

  static String html(Activity detail) {
    return ((RichEditor) detail.findViewById(R.id.content)).getHtml();
  }

  static Intent started(Activity a, View tile) {
    tile.performClick();
    return shadowOf(a).getNextStartedActivity();
  }

  @Test public void discoveryTabShowsViewpointsAndOpensListsAndContact() {
    MainActivity main = (MainActivity) start(MainActivity.class, new Intent());
    ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
    settle();
    ViewPager pager = main.findViewById(R.id.vp_content);
    View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    assertEquals("1", server.last(BASE + "listJtViewpoint").get("pageNo").get(0));
    assertTrue(texts(tab).containsAll(List.of("技术转移需要专业经纪人", "中小企业如何用好科技政策")));
    Intent i = started(main, tab.findViewById(R.id.policy));
    assertEquals(List.of("政策解读", 1, 1), List.of(i.getStringExtra("title"), i.getIntExtra("entityType", 0), i.getIntExtra("type", 0)));
    i = started(main, tab.findViewById(R.id.encyclopedias));
    assertEquals(List.of("知产百科", 0, 98), List.of(i.getStringExtra("title"), i.getIntExtra("entityType", 9), i.getIntExtra("type", 0)));
    assertEquals(ContactUsActivity.class.getName(), started(main, tab.findViewById(R.id.kefu)).getComponent().getClassName());
    ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    Activity detail = next();
    assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("资讯详情", "技术转移需要专业经纪人")));
    assertTrue(html(detail).contains("专业的技术经纪人"));
  }

  @Test public void policyListOpensTheArticleItShows() {
    Activity list = start(PolicyNewsListActivity.class, new Intent().putExtra("title", "政策解读").putExtra("entityType", 1).putExtra("type", 1));
    assertEquals("10", server.last(BASE + "listPolicy").get("pageSize").get(0));
    List<String> shown = texts(list.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("政策解读", "关于支持高新技术企业发展的若干措施", "2024-03-01")));
    ((RecyclerView) list.findViewById(R.id.list)).getChildAt(0).performClick();
    Activity detail = next();
    assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("政策详情", "关于支持高新技术企业发展的若干措施", "2024-03-01")));
    assertTrue(html(detail).contains("一次性奖励"));
  }

  @Test public void articleByIdComesFromTheServer() {
    Activity d = start(PolicyNewsDetailActivity.class, new Intent().putExtra("id", "n4").putExtra("type", 1));
    assertEquals("n4", server.last(BASE + "newsDetail").get("id").get(0));
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1709856000000L);
    assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("详情", "全省技术交易额再创新高", time)));
    assertTrue(html(d).contains("同比增长25%"));
  }

  @Test public void articleByItemShowsItAndByIdPicksTheEndpointByType() {
    Activity d = start(PolicyNewsListActivity.class, new Intent().putExtra("title", "知产百科").putExtra("type", 98));
    ((RecyclerView) d.findViewById(R.id.list)).getChildAt(1).performClick();
    d = next();
    assertTrue(texts(d.getWindow().getDecorView()).containsAll(List.of("百科详情", "专利与商标的区别")));
    assertTrue(html(d).contains("商业标识"));
    assertEquals(0, server.count(BASE + "policyDetail") + server.count(BASE + "newsDetail"));
    d = start(PolicyNewsDetailActivity.class, new Intent().putExtra("id", "n1"));
    assertEquals(1, server.count(BASE + "policyDetail"));
    assertTrue(html(d).contains("一次性奖励"));
    d = start(PolicyNewsDetailActivity.class, new Intent().putExtra("id", "n4"));
    assertEquals("获取详情失败", ShadowToast.getTextOfLatestToast());
    assertFalse(d.isFinishing());
    d = start(PolicyNewsDetailActivity.class, new Intent());
    assertTrue(d.isFinishing());
  }

  @Test public void webPagesOpenAndBuyLeadsToContact() {
    Activity a = start(AgreementActivity.class, new Intent());
    assertTrue(texts(a.getWindow().getDecorView()).contains("用户协议"));
    assertEquals("http://m.agreement-host.example/1.0/template/app/agreement.html", shadowOf((WebView) a.findViewById(R.id.wv_show)).getLastLoadedUrl());
    String url = "http://m.apphost.example/1.0/template/app/assessment.html";
    a = start(CommonWebActivity.class, new Intent().putExtra("title", "评估").putExtra("url", url));
    assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_show)).getLastLoadedUrl());
    a.findViewById(R.id.buy).performClick();
    assertEquals(ContactUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    a = start(CommonWebActivity.class, new Intent().putExtra("showBuy", 1).putExtra("url", url));
    assertEquals(View.GONE, a.findViewById(R.id.buy).getVisibility());
  }

  @Test public void discoveryAndPolicyListsWorkWhenHosted() {
    Activity a = host(new DiscoveryFragment());
    assertTrue(texts(a.findViewById(R.id.fragments)).contains("科技成果转化奖励办法"));
    a.findViewById(R.id.encyclopedias).performClick();
    settle();
    assertTrue(texts(a.findViewById(R.id.fragments)).contains("什么是技术成熟度"));
    assertFalse(texts(a.findViewById(R.id.fragments)).contains("科技成果转化奖励办法"));
    a.findViewById(R.id.contactUs).performClick();
    settle();
    assertTrue(texts(a.findViewById(R.id.fragments)).contains("拨打电话"));
    a = host(PolicyAndNewsFragment.newInstance(1, 1));
    assertTrue(texts(a.findViewById(R.id.list)).containsAll(List.of("关于支持高新技术企业发展的若干措施", "2024-03-01")));
  }

  /** Pulls the list's end up, as a finger loading the next page. */
  static void pullUp(Activity a) {
    RecyclerView list = a.findViewById(R.id.list);
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    Phone.idle(200);
    View layout = a.findViewById(R.id.refreshLayout);
    long t = SystemClock.uptimeMillis();
    for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
      layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    settle();
  }

  @Test public void pagesLoadOneAfterAnotherUntilTheLast() {
    JsonArray articles = server.db().getAsJsonArray("articles");
    for (int k = 0; k < 12; k++) {
      JsonObject n = new JsonObject();
      n.addProperty("id", "x" + k);
      n.addProperty("kind", "news");
      n.addProperty("title", "资讯" + k);
      n.addProperty("releaseDate", String.valueOf(1700000000000L - k));
      articles.add(n);
    }
    Activity a = start(PolicyNewsListActivity.class, new Intent().putExtra("title", "科技资讯"));
    RecyclerView list = a.findViewById(R.id.list);
    assertEquals(10, list.getAdapter().getItemCount());
    pullUp(a);
    assertEquals("2", server.last(BASE + "listInformation").get("pageNo").get(0));
    assertEquals(15, list.getAdapter().getItemCount());
    assertEquals("数据已加载完毕", ShadowToast.getTextOfLatestToast());
    a = host(PolicyAndNewsFragment.newInstance(0, 0));
    assertEquals(10, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
    pullUp(a);
    assertEquals("2", server.last(BASE + "listInformation").get("pageNo").get(0));
    assertEquals(15, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
  }
}
