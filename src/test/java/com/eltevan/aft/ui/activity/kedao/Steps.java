package com.eltevan.aft.ui.activity.kedao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import com.eltevan.aft.TestServer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Steps the home tab's jobs share: fresh server and app, login, open a screen, act on it, read it. */
public final class Steps {
  static StubServer server;

  private Steps() {}

  public static StubServer fresh() {
    StubServer s = server = TestServer.start();
    s.reset();
    TempData.getInstance().setLoginState(false);
    TempData.getInstance().setUser(null);
    Phone.front = null;
    settle(500);
    return s;
  }

  public static void settle(long ms) {
    List<?> calls = OkGo.getInstance().calls;
    Phone.idle(ms);
    for (int k = 0, quiet = 0; k < 400 && quiet < 3; k++) {
      synchronized (calls) { quiet = calls.isEmpty() ? quiet + 1 : 0; }
      try { Thread.sleep(25); } catch (InterruptedException e) { throw new IllegalStateException(e); }
      Phone.idle(50);
    }
  }

  /** Logs in as the seed's personal user. */
  public static void login() {
    NetworkHelper.getInstance().login("13800000001", "123456", 0, RuntimeEnvironment.getApplication(), new StringCallback() {
      @Override public void onSuccess(Response<String> r) {
        TempData.getInstance().setUser((User) RequestResult.fromJson(r.body(), User.class).getData());
        TempData.getInstance().setLoginState(true);
      }
    });
    settle(1000);
  }

  public static <T extends Activity> T open(Class<T> c, Intent i) {
    T a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    Phone.front = a;
    settle(2000);
    return a;
  }

  public static Intent started() {
    return shadowOf(Phone.front).getNextStartedActivity();
  }

  public static String name(Intent i) {
    return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
  }

  public static String sent(String path, String k) {
    List<String> v = server.last(path).get(k);
    return v == null ? null : v.get(0);
  }

  public static int count(RecyclerView list) {
    return list.getAdapter().getItemCount();
  }

  public static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  public static int icon(Activity a, int id) {
    return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  public static View page(Activity a, int k) {
    ViewPager p = a.findViewById(R.id.viewPager);
    return ((FragmentPagerAdapter) p.getAdapter()).getItem(k).getView();
  }

  public static View popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  public static View row(RecyclerView list, int k) {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 480, list.getMeasuredHeight());
    return list.findViewHolderForAdapterPosition(k).itemView;
  }

  public static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  public static void click(View v) {
    v.performClick();
    settle(2000);
  }

  public static void ime(TextView input, String text) {
    input.setText(text);
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    settle(2000);
  }

  /** A finger drag on a refresh layout; dy > 0 pulls down (refresh), dy < 0 pulls up (next page). */
  public static void pull(View layout, int dy) {
    long t = SystemClock.uptimeMillis();
    int[] a = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    float[] d = {0, dy / 2f, dy, dy};
    for (int k = 0; k < a.length; k++) {
      MotionEvent e = MotionEvent.obtain(t, t + k * 50, a[k], 10, 400 + d[k], 0);
      layout.dispatchTouchEvent(e);
      e.recycle();
    }
    settle(2000);
  }

  /** Scrolls the list to its end and drags on if that loaded nothing. */
  public static void more(RecyclerView list) {
    int n = count(list);
    list.scrollToPosition(n - 1);
    settle(2000);
    if (count(list) == n) pull((View) list.getParent(), -400);
  }

  public static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    if (v.getVisibility() != View.VISIBLE) return out;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(texts(((ViewGroup) v).getChildAt(k)));
    return out;
  }
}
