package com.eltevan.aft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.ui.SplashActivity;
import com.lzy.okgo.OkGo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The phone's part of the start (README): runs the started services, lets the main looper run and brings up each started activity. */
@RunWith(RobolectricTestRunner.class)
public class Phone {
  public static Activity front;

  /** The start: the stand-in server, then the app from its launcher as a phone runs it; prints each screen. */
  @Test public void start() {
    TestServer.start();
    settle();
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
    ViewGroup bar = front.findViewById(R.id.bbl);
    ViewPager pager = front.findViewById(R.id.vp_content);
    for (int k = 0; k < bar.getChildCount(); k++) {
      bar.getChildAt(k).performClick();
      settle();
      List<String> t = new ArrayList<>();
      texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), t);
      System.out.println("[MainActivity, tab " + k + "] " + t);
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

  /** Idles until every request of the app has had its answer delivered. */
  public static void settle() {
    long end = System.currentTimeMillis() + 8000;
    for (int quiet = 0; quiet < 12 && System.currentTimeMillis() < end; ) {
      idle(100);
      synchronized (OkGo.getInstance().calls) { quiet = OkGo.getInstance().calls.isEmpty() ? quiet + 1 : 0; }
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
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

  static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) texts(((ViewGroup) v).getChildAt(k), out);
  }

  /** Prints the screen in front and the texts it shows (a dialog above it first). */
  public static void print() {
    List<String> t = new ArrayList<>();
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing()) { texts(d.getWindow().getDecorView(), t); System.out.println("[dialog] " + t); t.clear(); }
    texts(front.getWindow().getDecorView(), t);
    System.out.println("[" + front.getClass().getSimpleName() + "] " + t);
  }
}
