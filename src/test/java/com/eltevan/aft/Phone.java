package com.eltevan.aft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.ui.SplashActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The phone's part of the start (README), and the steps the tests share: start, log in, open a screen, act on it, read it. */
@RunWith(RobolectricTestRunner.class)
public class Phone {
  public static Activity front;
  public static StubServer server;

  /** The start: the stand-in server, then the app from its launcher as a phone runs it; prints each screen. */
  @Test public void start() {
    fresh();
    front = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    idle(1000);
    print();
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) {
      System.out.println("-> 同意并继续");
      d.findViewById(R.id.ok).performClick();
      idle(1000);
    }
    next();
    for (int k = 0; k < ((ViewGroup) front.findViewById(R.id.bbl)).getChildCount(); k++) {
      System.out.println("[MainActivity, tab " + k + "] " + texts(tab(front, k)));
    }
  }

  /** Runs every service the app asked to start, then idles the main looper for the given time. */
  public static void idle(long ms) {
    Application app = RuntimeEnvironment.getApplication();
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      try {
        Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(c, i).create().startCommand(0, 1);
      } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** Idles until every request of the app has had its answer delivered and none has been in flight for a while. */
  public static void settle() {
    long end = System.currentTimeMillis() + 8000;
    for (int quiet = 0; quiet < 12 && System.currentTimeMillis() < end; ) {
      idle(100);
      synchronized (OkGo.getInstance().calls) { quiet = OkGo.getInstance().calls.isEmpty() ? quiet + 1 : 0; }
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  /** The app started afresh on the seeded stand-in server (the JVM's proxy points at it), nobody logged in. */
  public static StubServer fresh() {
    server = TestServer.start();
    server.reset();
    TempData.getInstance().setLoginState(false);
    TempData.getInstance().setUser(null);
    TempData.getInstance().setMyMessageList(null);
    front = null;
    settle();
    return server;
  }

  /** Logs in as LoginActivity does on the server's answer: the user in TempData, the credentials kept. */
  public static void login(String mobile, String password) {
    Context c = RuntimeEnvironment.getApplication();
    NetworkHelper.getInstance().login(mobile, password, 0, c, new StringCallback() {
      @Override public void onSuccess(Response<String> r) {
        User u = RequestResult.fromJson(r.body(), User.class).getData();
        TempData.getInstance().setUser(u);
        TempData.getInstance().setLoginState(u != null);
        if (u == null) return;
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.MOBILE, mobile);
        SharedPreferencesUtils.setParam(c, SharedPreferencesUtils.PASSWORD, password);
      }
    });
    settle();
    assertTrue("login " + mobile, TempData.getInstance().getLoginState());
  }

  public static void login(String mobile) {
    login(mobile, "123456");
  }

  /** Starts screen c with the intent its caller builds (null: a plain one) and lets its requests answer. */
  public static <T extends Activity> T open(Class<T> c, Intent i) {
    ActivityController<T> ac = Robolectric.buildActivity(c, (i == null ? new Intent() : i).setClass(RuntimeEnvironment.getApplication(), c)).setup();
    controller = ac;
    front = ac.get();
    settle();
    return ac.get();
  }

  /** The screen open() started last, to pause, stop, destroy or recreate it as the phone would. */
  public static ActivityController<? extends Activity> controller;

  /** Recreates the screen open() started last, as a rotation does; the new one is in front. */
  public static Activity rotate() {
    controller.recreate();
    front = controller.get();
    settle();
    return front;
  }

  /** The fragments of the front screen that are shown now. */
  public static int shownCount() {
    int n = 0;
    for (Fragment f : ((FragmentActivity) front).getSupportFragmentManager().getFragments()) if (f.isVisible()) n++;
    return n;
  }

  /** Hosts a fragment on a plain activity, as a screen would. */
  public static FragmentActivity host(Fragment f) {
    FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    front = a;
    settle();
    return a;
  }

  /** Starts the activity the front one (or the app) started last, as the phone would. */
  public static Activity next() {
    Intent i = front == null ? null : shadowOf(front).getNextStartedActivity();
    if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (i == null) return null;
    try {
      front = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    settle();
    return front;
  }

  /** The intent the front screen started last (not brought up). */
  public static Intent started() {
    return shadowOf(front).getNextStartedActivity();
  }

  /** Taps v; the intent that started. */
  public static Intent opens(View v) {
    v.performClick();
    return started();
  }

  public static String name(Intent i) {
    return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
  }

  /** The first value of k in the server's last request to path. */
  public static String sent(String path, String k) {
    List<String> v = server.last(path).get(k);
    return v == null ? null : v.get(0);
  }

  /** The fragment of the front screen that is shown now. */
  public static Fragment shown() {
    for (Fragment f : ((FragmentActivity) front).getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
    return null;
  }

  /** The view of page k of the screen's pager (the main screen's tabs too). */
  public static View page(Activity a, int k) {
    ViewPager p = a.findViewById(R.id.vp_content);
    if (p == null) p = a.findViewById(R.id.viewPager);
    return ((FragmentPagerAdapter) p.getAdapter()).getItem(k).getView();
  }

  /** Taps tab k of the main screen's bottom bar; gives its page. */
  public static View tab(Activity main, int k) {
    ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(k).performClick();
    settle();
    return page(main, k);
  }

  public static int count(RecyclerView list) {
    return list.getAdapter().getItemCount();
  }

  /** Lays v out on a 480 px wide screen, so a list's rows exist. */
  public static <V extends View> V laid(V v) {
    v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    v.layout(0, 0, 480, v.getMeasuredHeight());
    return v;
  }

  public static View row(RecyclerView list, int k) {
    return laid(list).findViewHolderForAdapterPosition(k).itemView;
  }

  public static View row(Fragment f, int k) {
    return row((RecyclerView) f.getView().findViewById(R.id.list), k);
  }

  public static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  public static void type(Activity a, int id, String s) {
    ((TextView) a.findViewById(id)).setText(s);
  }

  public static void pick(Activity a, int id, int position) {
    ((Spinner) a.findViewById(id)).setSelection(position);
    idle(100);
  }

  public static int icon(Activity a, int id) {
    return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  public static View popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  public static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  public static void click(View v) {
    v.performClick();
    settle();
  }

  public static void ime(TextView input, String text) {
    input.setText(text);
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    settle();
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
    settle();
  }

  /** Scrolls the list to its end and drags on if that loaded nothing. */
  public static void more(RecyclerView list) {
    int n = count(list);
    list.scrollToPosition(n - 1);
    settle();
    if (count(list) == n) pull((View) list.getParent(), -400);
  }

  static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) texts(((ViewGroup) v).getChildAt(k), out);
  }

  /** The texts shown under v. */
  public static List<String> texts(View v) {
    List<String> t = new ArrayList<>();
    texts(v, t);
    return t;
  }

  public static View find(View v, String text) {
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
      View f = find(((ViewGroup) v).getChildAt(k), text);
      if (f != null) return f;
    }
    return null;
  }

  /** Taps the row or cell that shows this text, as a finger would. */
  public static void tap(View root, String text) {
    View v = find(root, text);
    while (!v.hasOnClickListeners()) v = (View) v.getParent();
    click(v);
  }

  /** Taps the add cell of a picture grid and answers the system picker with a file; the upload follows. */
  public static void pickPicture(Activity a) throws Exception {
    RecyclerView grid = laid(a.findViewById(R.id.gvImgView));
    grid.getChildAt(grid.getChildCount() - 1).performClick();
    ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
    File f = File.createTempFile("pic", ".png");
    Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    settle();
  }

  /** Runs r with the proxy at a server that answers every request with body (null: at a port nobody listens on), then points it back. */
  public static void replying(String body, Step r) throws Exception {
    HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    h.createContext("/", ex -> {
      byte[] b = body.getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    h.start();
    int port = h.getAddress().getPort();
    if (body == null) h.stop(0);
    OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    System.setProperty("http.proxyPort", String.valueOf(port));
    try { r.run(); } finally {
      h.stop(0);
      TestServer.start();
      OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    }
  }

  public interface Step { void run() throws Exception; }

  /** Prints the screen in front and the texts it shows (a dialog above it first). */
  public static void print() {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) System.out.println("[dialog] " + texts(d.getWindow().getDecorView()));
    System.out.println("[" + front.getClass().getSimpleName() + "] " + texts(front.getWindow().getDecorView()));
  }

  /** Keeps what OkGo delivers; await() runs the main looper until it comes and checks it came on the main thread. */
  public static class Call extends StringCallback {
    public String body;
    public Boolean ok;
    Thread thread;

    @Override public void onSuccess(Response<String> response) {
      body = response.body();
      ok = true;
      thread = Thread.currentThread();
    }

    @Override public void onError(Response<String> response) {
      body = response.body();
      ok = false;
      thread = Thread.currentThread();
    }

    public Call await() throws InterruptedException {
      for (int i = 0; i < 1000 && ok == null; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ok == null) Thread.sleep(10);
      }
      assertNotNull("no callback", ok);
      assertSame(Looper.getMainLooper().getThread(), thread);
      return this;
    }

    public <T> RequestResult<T> result(Class<T> type) {
      return RequestResult.fromJson(body, type);
    }

    /** The field of the answer's first error, or null. */
    public String error() {
      RequestResult r = result(Object.class);
      return r.getError().isEmpty() ? null : r.getError().get(0).getField();
    }
  }
}
