package com.eltevan.aft.ui.activity.kedao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.eltevan.aft.Phone;
import com.eltevan.aft.TestServer;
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

/** Steps the jobs of the home tab share: a fresh server and app, login, opening a screen, pulling its list, reading it. */
public final class Steps {
  private Steps() {}

  public static StubServer fresh() {
    StubServer s = TestServer.start();
    s.reset();
    TempData.getInstance().setLoginState(false);
    TempData.getInstance().setUser(null);
    Phone.front = null;
    settle(500);
    return s;
  }

  /** Idles the phone until every request the app made has been answered. */
  public static void settle(long ms) {
    List<?> calls = com.lzy.okgo.OkGo.getInstance().calls;
    Phone.idle(ms);
    for (int k = 0; k < 400; k++) {
      synchronized (calls) { if (calls.isEmpty()) return; }
      try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
      Phone.idle(50);
    }
  }

  /** Logs in as the seed's personal user, as LoginActivity does. */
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

  /** The screen the front one started last (null if none); it stays unopened. */
  public static Intent started() {
    return shadowOf(Phone.front).getNextStartedActivity();
  }

  public static String startedClass() {
    Intent i = started();
    return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
  }

  /** The row view the list shows at this position. */
  public static View row(androidx.recyclerview.widget.RecyclerView list, int k) {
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

  /** A finger drag on a refresh layout: down, two moves, up; dy > 0 pulls down (refresh), dy < 0 pulls up (more). */
  public static void pull(View layout, int dy) {
    long t = SystemClock.uptimeMillis();
    float x = 10, y = 400;
    int[] a = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    float[] d = {0, dy / 2f, dy, dy};
    for (int k = 0; k < a.length; k++) {
      MotionEvent e = MotionEvent.obtain(t, t + k * 50, a[k], x, y + d[k], 0);
      layout.dispatchTouchEvent(e);
      e.recycle();
    }
    settle(2000);
  }

  /** Scrolls the list to its end, where it loads the next page. */
  public static void more(androidx.recyclerview.widget.RecyclerView list) {
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    settle(2000);
  }

  public static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    collect(v, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), out);
  }
}
