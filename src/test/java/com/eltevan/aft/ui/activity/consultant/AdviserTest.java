package com.eltevan.aft.ui.activity.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import com.eltevan.aft.TestServer;
import com.lzy.okgo.OkGo;
import com.eltevan.aft.ui.activity.kedao.expert.ExpertDetailActivity;
import com.norlazo.app.citylist.CityListHelper;
import com.norlazo.app.citylist.entity.City;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** C1 advisers by name, sort, type and city; C2 the city picker back to the filter; C3 the province/city picker. */
@RunWith(RobolectricTestRunner.class)
public class AdviserTest {
  static final String LIST = "/open/app/discovery/consultantList";
  StubServer server;

  /** Leaves the stand-in server as seeded, with an empty request log, for the classes run after this one. */
  @After public void clean() {
    TestServer.start().reset();
  }

  @Before public void start() throws InterruptedException {
    server = TestServer.start();
    server.reset();
    Phone.front = null;
    CityListHelper.getInstance().setInitCity(null);
    Phone.idle(1000);
    for (int i = 0; i < 100 && CityListHelper.getInstance().getInitCity() == null; i++) Thread.sleep(50);
  }

  /** Lets the stand-in server's answers arrive and the main looper run them. */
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

  /** Taps the row or cell that shows this text, as a finger would. */
  static void tap(View root, String text) {
    View v = find(root, text);
    while (!v.hasOnClickListeners()) v = (View) v.getParent();
    v.performClick();
    settle();
  }

  static View find(View v, String text) {
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
      View f = find(((ViewGroup) v).getChildAt(k), text);
      if (f != null) return f;
    }
    return null;
  }

  static String p(Map<String, List<String>> params, String k) {
    return params.containsKey(k) ? params.get(k).get(0) : null;
  }

  Activity adviser(String name) {
    Phone.front = Robolectric.buildActivity(AdviserActivity.class, new Intent().putExtra("name", name)).setup().get();
    settle();
    return Phone.front;
  }

  @Test public void advisersByNameSortAndTypeOpenTheDetail() {
    Activity a = adviser("孙");
    assertEquals("孙", p(server.last(LIST), "name"));
    assertTrue(texts(a.findViewById(R.id.fragmentContainer)).contains("孙丽"));
    ((TextView) a.findViewById(R.id.input)).setText("周");
    a.findViewById(R.id.search).performClick();
    settle();
    assertEquals("周", p(server.last(LIST), "name"));
    a.findViewById(R.id.typeLayout).performClick();
    settle();
    assertEquals("好评率", ((TextView) a.findViewById(R.id.typeText)).getText().toString());
    assertEquals("1", p(server.last(LIST), "sortType"));
    a.findViewById(R.id.industryLayout).performClick();
    PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    View menu = w.getContentView();
    menu.measure(0, 0);
    menu.layout(0, 0, 1000, 2000);
    tap(menu, "专利代理人");
    assertFalse(w.isShowing());
    assertEquals("0", p(server.last(LIST), "consultantType"));
    assertTrue(texts(a.findViewById(R.id.fragmentContainer)).contains("暂无数据"));
    tap(menu, "专利顾问");
    assertEquals("专利顾问", ((TextView) a.findViewById(R.id.industryText)).getText().toString());
    tap(a.findViewById(R.id.fragmentContainer), "周涛");
    Intent detail = shadowOf(a).getNextStartedActivity();
    assertEquals(ExpertDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("c2", detail.getStringExtra("id"));
    assertEquals(1, detail.getIntExtra("type", 0));
  }

  @Test public void cityPickerReturnsTheAreaAndTheListIsFilteredByIt() {
    Activity a = adviser(null);
    a.findViewById(R.id.locationImg).performClick();
    Intent request = shadowOf(a).peekNextStartedActivity();
    Activity picker = Phone.next();
    List<String> shown = texts(picker.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("选择城市", "当前：北京", "朝阳区", "热门城市", "全国", "深圳")));
    tap(picker.findViewById(R.id.city_container), "深圳");
    assertTrue(texts(picker.findViewById(R.id.city_container)).containsAll(List.of("当前：深圳", "南山区")));
    tap(picker.findViewById(R.id.city_container), "南山区");
    picker.findViewById(R.id.rightTv).performClick();
    assertTrue(picker.isFinishing());
    assertEquals(0x77, shadowOf(picker).getResultCode());
    shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    settle();
    Map<String, List<String>> q = server.last(LIST);
    assertEquals(List.of("440000", "440300", "440305"), List.of(p(q, "province"), p(q, "city"), p(q, "area")));
    assertTrue(texts(a.findViewById(R.id.fragmentContainer)).contains("郑伟"));
    // the picker opens on the city chosen before, and confirming keeps it
    Phone.front = a;
    a.findViewById(R.id.locationImg).performClick();
    picker = Phone.next();
    assertTrue(texts(picker.findViewById(R.id.city_container)).contains("当前：南山区"));
    picker.findViewById(R.id.rightTv).performClick();
    assertEquals(440305, ((City) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getAreaId());
  }

  @Test public void locationSelectorListsTheCitiesOfTheTappedProvince() {
    Activity s = Phone.front = Robolectric.buildActivity(LocationSelectorActivity.class).setup().get();
    settle();
    assertTrue(texts(s.findViewById(R.id.recyclerView)).containsAll(List.of("北京", "上海", "江苏")));
    tap(s.findViewById(R.id.recyclerView), "江苏");
    assertEquals(List.of("南京", "无锡", "苏州"), texts(s.findViewById(R.id.secondaryRecyclerView)));
    tap(s.findViewById(R.id.secondaryRecyclerView), "苏州");
    assertEquals("苏州", ShadowToast.getTextOfLatestToast());
  }
}
