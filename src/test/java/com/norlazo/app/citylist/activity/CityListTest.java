/*
 * Checks the city picker's data and screen. The tests cover pinyin order and the letter bar jump,
 * the recent-city table that records picks, and a picker opened before the city data are loaded.
 * start() clears the helper's initial city and then waits for fresh() to load it again, so each
 * test sees complete data. The last test swaps the helper's singleton out by reflection to open a
 * picker before init() runs.
 */
package com.norlazo.app.citylist.activity;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.norlazo.app.citylist.CityListHelper;
import com.norlazo.app.citylist.R;
import com.norlazo.app.citylist.db.DatabaseHelper;
import com.norlazo.app.citylist.entity.City;
import com.norlazo.app.citylist.view.LetterListView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the city picker rests on: pinyin order and letter index, recent cities, data that arrive after it opened. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

  /**
   * Polls every 50 up to 100 times, about five seconds, until the helper reports an initial city
   * again.
   */
  @Before public void start() throws InterruptedException {
    CityListHelper.getInstance().setInitCity(null);
    fresh();
    for (int i = 0; i < 100 && CityListHelper.getInstance().getInitCity() == null; i++) Thread.sleep(50);
  }

  /** The picker as the adviser filter opens it. */
  static CityListMainActivity picker(City current) {
    return open(CityListMainActivity.class, new Intent().putExtra("city", current));
  }

  static void touchLetter(LetterListView bar, String letter) {
    // Aims at the middle of the letter's slot: for index 2 on a bar of height 500 with 10 letters,
    // y = 2.5 * 500 / 10 = 125.
    float y = (Arrays.asList(LetterListView.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / LetterListView.LETTERS.length;
    long t = SystemClock.uptimeMillis();
    // A down and an up at the same point make one tap, and idle(200) lets the list move before the
    // caller checks it.
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    idle(200);
  }

  @Test public void citiesInPinyinOrderAndTheLetterBarJumpsToTheirLetter() {
    List<String> names = new ArrayList<>();
    for (City c : CityListHelper.getInstance().getAllCities()) names.add(c.getName());
    // Three header entries come first, then cities ordered by pinyin: 宝鸡 (bao) before 北京 (bei), 重庆
    // (chong) after 成都 (cheng), 武汉 (wuhan) before 无锡 (wuxi).
    assertEquals(List.of("定位", "热门", "全部", "宝鸡", "北京", "成都", "重庆", "佛山", "广州", "杭州", "绵阳", "南京", "宁波",
        "上海", "深圳", "苏州", "天津", "温州", "武汉", "无锡", "西安", "咸阳", "宜昌", "珠海"), names);
    CityListMainActivity a = picker(null);
    ListView list = a.findViewById(R.id.city_container);
    LetterListView bar = a.findViewById(R.id.letter_container);
    touchLetter(bar, "W");
    // Counting from 定位 at 0, 温州 is the first W city, at position 17.
    assertEquals(17, list.getFirstVisiblePosition());
    // Only the first city of a letter shows the letter header; 武汉, also under W, hides it.
    assertTrue(find((View) find(list, "温州").getParent(), "W").isShown());
    assertFalse(find((View) find(list, "武汉").getParent(), "W").isShown());
    touchLetter(bar, "A");
    // No city starts with A, so the list stays where the W touch left it.
    assertEquals(17, list.getFirstVisiblePosition());
    touchLetter(bar, "热门");
    assertEquals(1, list.getFirstVisiblePosition());
  }

  @Test public void pickedCitiesAreKeptOnceEachNewestFirst() {
    CityListMainActivity a = picker(null);
    ListView list = a.findViewById(R.id.city_container);
    // Picking 上海 twice must keep one row for it, moved to newest.
    tap(list, "上海");
    tap(list, "北京");
    tap(list, "上海");
    tap(list, "黄浦区");
    SQLiteDatabase db = new DatabaseHelper(a).getReadableDatabase();
    Cursor c = db.rawQuery("select * from recent_city order by date desc limit 0, 3", null);
    List<String> recent = new ArrayList<>();
    while (c.moveToNext()) recent.add(c.getString(1));
    c.close();
    db.close();
    assertEquals(List.of("黄浦区", "上海", "北京"), recent);
    a.findViewById(R.id.rightTv).performClick();
    City chosen = (City) shadowOf(a).getResultIntent().getSerializableExtra("city");
    // Confirming returns the last pick with its province, city and area ids.
    assertEquals(List.of(310000, 310100, 310101), List.of(chosen.getProvinceId(), chosen.getCityId(), chosen.getAreaId()));
  }

  @Test public void aPickerOpenedBeforeTheCityDataKeepsItsListsWhenTheyArrive() throws Exception {
    // Clearing the singleton makes the next getInstance() a helper whose data are not loaded yet.
    Field f = CityListHelper.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    CityListMainActivity early = picker(null);
    CityListHelper.getInstance().init();
    ListView list = early.findViewById(R.id.city_container);
    list.requestLayout();
    idle(500);
    // The picker that opened empty stays empty after init() and returns no city, while a picker
    // opened afterwards shows all 24 entries.
    assertEquals(0, list.getCount());
    early.findViewById(R.id.rightTv).performClick();
    assertNull(shadowOf(early).getResultIntent().getSerializableExtra("city"));
    assertEquals(24, ((ListView) picker(null).findViewById(R.id.city_container)).getCount());
  }
}
