/*
 * Checks account flows that begin with no one logged in. It covers auto login from saved
 * credentials, including the dialog where an untyped user chooses a type, and login through the
 * login service. It also covers the title-bar menu that sends guests to login, and the ad screen's
 * countdown, tap and skip paths. Each test starts from fresh() and keeps the returned server so it
 * can read the server's database directly.
 */
package com.eltevan.aft.ui;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import cn.bingoogolapple.titlebar.BGATitleBar;
import com.eltevan.aft.R;
import com.eltevan.aft.service.LoginService;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import lbs.com.network.TempData;
import lbs.com.network.util.SharedPreferencesUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** A3 auto login with the type chooser, A4 the top-right menu, A5 the ad screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountShellTest {
  /**
   * Set in start() so tests can inspect the server's stored users after the app writes to them.
   */
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  /** Taps item k of the menu the anchor opened. */
  static void menu(View anchor, int k) {
    // Items are picked by their child index in the popup's content view, so reordering the menu
    // changes which screen each test reaches.
    anchor.performClick();
    ((ViewGroup) popup()).getChildAt(k).performClick();
  }

  @Test public void autoLoginLetsAnUntypedUserChooseItsType() {
    // These credentials belong to the third seeded user, who has no type yet; opening the main
    // screen auto-logs in with them.
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.MOBILE, "13800000003");
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.PASSWORD, "123456");
    MainActivity m = open(MainActivity.class, null);
    // Login is not yet complete here: it waits on the type dialog, so the state is still false.
    assertFalse(TempData.getInstance().getLoginState());
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    d.findViewById(R.id.company).performClick();
    click(d.findViewById(R.id.confirm));
    // The server's users array at index 2 now holds type "1", the value the company choice sends.
    assertEquals("1", server.db().getAsJsonArray("users").get(2).getAsJsonObject().get("type").getAsString());
    assertTrue(TempData.getInstance().getLoginState());
    assertEquals("1", TempData.getInstance().getUser().getType());
    assertFalse(m.isFinishing());
  }

  @Test public void loginServiceLogsInWithTheSavedCredentials() {
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.MOBILE, "13800000002");
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.PASSWORD, "123456");
    // login() is called straight on the created service, without going through startCommand.
    Robolectric.buildService(LoginService.class).create().get().login();
    settle();
    assertTrue(TempData.getInstance().getLoginState());
    assertEquals("华科创新", TempData.getInstance().getUser().getNickname());
  }

  @Test public void topRightMenuAsksGuestsToLogIn() {
    ContactUsActivity a = open(ContactUsActivity.class, null);
    View more = ((BGATitleBar) a.findViewById(R.id.titlebar)).getRightCtv();
    // Item 0 for a guest opens the login screen.
    menu(more, 0);
    assertEquals("LoginActivity", name(started()));
    login("13800000001");
    // After login() the same menu's item 3 opens the demand editor instead.
    menu(more, 3);
    assertEquals("DemandEditActivity", name(started()));
    // the same menu from the home tab
    MainActivity m = open(MainActivity.class, null);
    menu(m.findViewById(R.id.more), 1);
    assertEquals("MyFollow", name(started()));
  }

  @Test public void adCountsDownToMainOrOpensRegister() throws Exception {
    AdActivity a = open(AdActivity.class, null);
    a.findViewById(R.id.adimg).performClick();
    assertEquals("RegisterActivity", name(started()));
    assertTrue(a.isFinishing());
    a = open(AdActivity.class, null);
    // The loop waits up to 35 rounds of 100 ms real sleep plus 10 ms of looper time, about 3.5 s,
    // until the countdown starts an activity.
    for (int i = 0; i < 35 && shadowOf(a).peekNextStartedActivity() == null; i++) { Thread.sleep(100); idle(10); }
    // When the countdown ends, the label has reached 跳过0s.
    assertEquals("跳过0s", text(a, R.id.skip));
    assertEquals("MainActivity", name(started()));
    assertTrue(a.isFinishing());
    a = open(AdActivity.class, null);
    a.findViewById(R.id.skip).performClick();
    assertEquals("MainActivity", name(started()));
    // Skip already opened the main screen. Waiting past the countdown, 3.3 s, must not start a
    // second one.
    Thread.sleep(3300);
    idle(10);
    assertNull(shadowOf(a).getNextStartedActivity());
    // left by back, the countdown opens nothing
    a = open(AdActivity.class, null);
    a.onBackPressed();
    // controller is the screen open() built last, so this drives that ad screen through pause,
    // stop and destroy.
    controller.pause().stop().destroy();
    Thread.sleep(3300);
    idle(10);
    assertNull(shadowOf(a).getNextStartedActivity());
  }
}
