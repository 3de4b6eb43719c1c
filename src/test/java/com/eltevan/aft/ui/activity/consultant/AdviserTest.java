/*
 * Drives the adviser list through its filters. The tests read each request the list sends and the
 * rows it shows. The name search, sort layout, type popup and city picker each change one
 * parameter of the consultant-list request, which sent() reads back from the server. Results
 * between the picker and the list are passed by hand, because the two activities are built
 * separately. The province/city selector and the rotation and tab-return cases that must keep a
 * single list are also checked.
 */
package com.eltevan.aft.ui.activity.consultant;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.MainActivity;
import com.norlazo.app.citylist.CityListHelper;
import com.norlazo.app.citylist.entity.City;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1 advisers by name, sort, type and city; C2 the city picker back to the filter; C3 the province/city picker. */
@RunWith(RobolectricTestRunner.class)
public class AdviserTest {
  /**
   * The server path whose last request parameters sent() reads.
   */
  static final String LIST = "/open/app/discovery/consultantList";

  @Before public void start() throws InterruptedException {
    // The initial city is cleared before fresh(). The loop then waits up to 100×50 ms, 5 s, for
    // the app to set it again, so the picker's current city is known.
    CityListHelper.getInstance().setInitCity(null);
    fresh();
    for (int i = 0; i < 100 && CityListHelper.getInstance().getInitCity() == null; i++) Thread.sleep(50);
  }

  Activity adviser(String name) {
    // The name extra prefills the search, and the first request carries it.
    return open(AdviserActivity.class, new Intent().putExtra("name", name));
  }

  @Test public void advisersByNameSortAndTypeOpenTheDetail() {
    Activity a = adviser("孙");
    assertEquals("孙", sent(LIST, "name"));
    assertTrue(texts(a.findViewById(R.id.fragmentContainer)).contains("孙丽"));
    type(a, R.id.input, "周");
    click(a.findViewById(R.id.search));
    assertEquals("周", sent(LIST, "name"));
    // One tap on the sort layout switches it to 好评率 and sends sortType 1.
    click(a.findViewById(R.id.typeLayout));
    assertEquals("好评率", text(a, R.id.typeText));
    assertEquals("1", sent(LIST, "sortType"));
    a.findViewById(R.id.industryLayout).performClick();
    // The popup content is laid out first so its rows exist for tap() to find.
    PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    View menu = laid(w.getContentView());
    tap(menu, "专利代理人");
    // Picking a type closes the popup. 专利代理人 sends consultantType 0, and that filter returns no
    // rows, hence 暂无数据.
    assertFalse(w.isShowing());
    assertEquals("0", sent(LIST, "consultantType"));
    assertTrue(texts(a.findViewById(R.id.fragmentContainer)).contains("暂无数据"));
    // The same menu view is tapped again after the popup has closed, to change the type a second
    // time.
    tap(menu, "专利顾问");
    assertEquals("专利顾问", text(a, R.id.industryText));
    tap(a.findViewById(R.id.fragmentContainer), "周涛");
    // The detail intent carries the adviser's id c2 and type 1.
    Intent detail = started();
    assertEquals("ExpertDetailActivity", name(detail));
    assertEquals("c2", detail.getStringExtra("id"));
    assertEquals(1, detail.getIntExtra("type", 0));
  }

  /** A rotated adviser screen, and the home screen's adviser tab brought back, each hold one list. */
  @Test public void aRotatedOrReturnedAdviserPageHoldsOneList() {
    adviser("孙");
    // After rotation exactly one fragment is visible, so restoring the screen adds no duplicate
    // list.
    rotate();
    assertEquals(1, shownCount());
    MainActivity m = open(MainActivity.class, null);
    // Going to tab 3 and back to tab 1 must leave the adviser page with a single child fragment.
    tab(m, 1);
    tab(m, 3);
    tab(m, 1);
    Fragment page = ((FragmentPagerAdapter) ((ViewPager) m.findViewById(R.id.vp_content)).getAdapter()).getItem(1);
    assertEquals(1, page.getChildFragmentManager().getFragments().size());
  }

  @Test public void cityPickerReturnsTheAreaAndTheListIsFilteredByIt() {
    Activity a = adviser(null);
    a.findViewById(R.id.locationImg).performClick();
    // The intent is peeked, not taken, so next() can still build the picker. It is also kept so
    // the result can be returned against it.
    Intent request = shadowOf(a).peekNextStartedActivity();
    Activity picker = next();
    List<String> shown = texts(picker.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(List.of("选择城市", "当前：北京", "朝阳区", "热门城市", "全国", "深圳")));
    tap(picker.findViewById(R.id.city_container), "深圳");
    assertTrue(texts(picker.findViewById(R.id.city_container)).containsAll(List.of("当前：深圳", "南山区")));
    tap(picker.findViewById(R.id.city_container), "南山区");
    picker.findViewById(R.id.rightTv).performClick();
    assertTrue(picker.isFinishing());
    // The picker finishes with result code 0x77, and that code and its intent are handed to the
    // list screen unchanged.
    assertEquals(0x77, shadowOf(picker).getResultCode());
    shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    settle();
    // The chosen area sends three codes: province 440000, city 440300 and area 440305.
    assertEquals(List.of("440000", "440300", "440305"), List.of(sent(LIST, "province"), sent(LIST, "city"), sent(LIST, "area")));
    assertTrue(texts(a.findViewById(R.id.fragmentContainer)).contains("郑伟"));
    // the picker opens on the city chosen before, and confirming keeps it
    front = a;
    a.findViewById(R.id.locationImg).performClick();
    picker = next();
    assertTrue(texts(picker.findViewById(R.id.city_container)).contains("当前：南山区"));
    picker.findViewById(R.id.rightTv).performClick();
    // Confirming without a new choice returns the area chosen before, id 440305.
    assertEquals(440305, ((City) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getAreaId());
  }

  @Test public void locationSelectorListsTheCitiesOfTheTappedProvince() {
    Activity s = open(LocationSelectorActivity.class, null);
    assertTrue(texts(s.findViewById(R.id.recyclerView)).containsAll(List.of("北京", "上海", "江苏")));
    tap(s.findViewById(R.id.recyclerView), "江苏");
    // Tapping a province fills the second list with exactly its cities, in this order.
    assertEquals(List.of("南京", "无锡", "苏州"), texts(s.findViewById(R.id.secondaryRecyclerView)));
    tap(s.findViewById(R.id.secondaryRecyclerView), "苏州");
    assertEquals("苏州", toast());
  }
}
