/*
 * Launches the app from its launcher on the seeded stub server and checks the first-run path. That
 * path covers the agreement dialog and both of its answers, the four tabs of the main screen, and
 * what a later launch does. Each test begins from fresh(), so the server is reset and nobody is
 * logged in.
 */
package com.eltevan.aft;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.SplashActivity;
import lbs.com.network.TempData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A1, A2: the app starts from its launcher on the stand-in server and its four tabs open. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Before public void start() {
    fresh();
  }

  /**
   * Builds the splash screen and settles its requests. It returns the agreement dialog only while
   * it is showing, so null means the splash went straight on.
   */
  Dialog launch() {
    front = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    settle();
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
  }

  @Test public void firstLaunchAsksAgreementThenOpensMainWithItsTabs() {
    // The industry list has already been requested once before any screen is built, during the
    // settle inside fresh().
    assertEquals(1, server.count("/open/industryList"));
    assertFalse(TempData.getInstance().getIndustries().isEmpty());
    assertNotNull(TempData.getInstance().getLocation());
    Dialog d = launch();
    assertNotNull(d);
    d.findViewById(R.id.ok).performClick();
    // idle() runs the services that accepting asked to start and advances the main looper 1 s, so
    // the splash has started the main screen before next() builds it.
    idle(1000);
    MainActivity main = (MainActivity) next();
    ViewPager pager = main.findViewById(R.id.vp_content);
    assertEquals(4, pager.getAdapter().getCount());
    tab(main, 2);
    assertEquals(2, pager.getCurrentItem());
    assertEquals(1, server.count("/open/app/discovery/listJtViewpoint"));
    // Back on the main screen must not finish it; isFinishing() stays false.
    main.onBackPressed();
    assertFalse(main.isFinishing());
    // a later launch goes straight to the main screen
    assertEquals(null, launch());
    assertEquals("MainActivity", name(started()));
  }

  @Test public void disagreeingClosesTheApp() {
    Dialog d = launch();
    d.findViewById(R.id.cancel).performClick();
    // Declining finishes the splash and starts nothing, so no main screen is left to open.
    assertTrue(front.isFinishing());
    assertEquals(null, started());
  }
}
