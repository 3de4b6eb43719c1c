/*
 * Opens the main screen on its fourth tab and checks the mine tab for a logged-in user, a login
 * with no user record and a guest. GATED and OPENS are parallel arrays: entry k of GATED must open
 * the screen named by entry k of OPENS when logged in, while a guest is sent to login from every
 * GATED entry. The logged-in case comes from a mobile and password saved in preferences before the
 * main screen opens.
 */
package com.eltevan.aft.ui.fragments;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.activity.mine.InviteActivity;
import com.eltevan.aft.ui.activity.mine.MyDiscountActivity;
import com.eltevan.aft.ui.activity.mine.achievement.MyAchievementListActivity;
import com.eltevan.aft.ui.activity.mine.demand.MyDemandListActivity;
import com.eltevan.aft.ui.activity.mine.like.MyCollectionActivity;
import com.eltevan.aft.ui.activity.mine.like.MyFollow;
import com.eltevan.aft.ui.activity.mine.message.MessageListActivity;
import com.eltevan.aft.ui.activity.mine.order.OrderListActivity;
import com.eltevan.aft.ui.activity.mine.settings.MyInfoActivity;
import lbs.com.network.TempData;
import lbs.com.network.util.SharedPreferencesUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E1: the mine tab, its login gate and its entries; the saved login (A3) fills its header. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
  /**
   * Ten entries, each paired by index with the screen in OPENS that it opens when logged in.
   */
  static final int[] GATED = {R.id.clientOrder, R.id.serverOrder, R.id.message, R.id.achievement, R.id.demand, R.id.care,
      R.id.collector, R.id.invite, R.id.my_discount, R.id.head};
  static final Class<?>[] OPENS = {OrderListActivity.class, OrderListActivity.class, MessageListActivity.class,
      MyAchievementListActivity.class, MyDemandListActivity.class, MyFollow.class, MyCollectionActivity.class,
      InviteActivity.class, MyDiscountActivity.class, MyInfoActivity.class};

  @Before public void start() {
    // No stored data is read here, so the returned server is not kept.
    fresh();
  }

  MainActivity mine() {
    MainActivity m = open(MainActivity.class, null);
    // Tab 3 is the mine tab.
    tab(m, 3);
    return m;
  }

  @Test public void savedLoginShowsTheUserAndEveryEntryOpensItsScreen() {
    // Saved before the main screen opens, so its start-up can log in with them.
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.MOBILE, "13800000001");
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.PASSWORD, "123456");
    MainActivity m = mine();
    assertTrue(TempData.getInstance().getLoginState());
    assertEquals(View.VISIBLE, m.findViewById(R.id.userNameLayout).getVisibility());
    assertEquals("张明,欢迎您", text(m, R.id.name));
    assertEquals("个人用户", text(m, R.id.userLevel));
    for (int k = 0; k < GATED.length; k++) assertEquals(OPENS[k].getSimpleName(), name(opens(m.findViewById(GATED[k]))));
    // Both order entries open the same list screen and differ only in the userType extra, 0 or 1.
    assertEquals(0, opens(m.findViewById(R.id.clientOrder)).getIntExtra("userType", -1));
    assertEquals(1, opens(m.findViewById(R.id.serverOrder)).getIntExtra("userType", -1));
    assertEquals("ContactUsActivity", name(opens(m.findViewById(R.id.chat))));
  }

  @Test public void aLoginWithNoUserYetShowsThePlaceholderName() {
    // Login state is set without a user, so the header falls back to its placeholder name.
    TempData.getInstance().setLoginState(true);
    MainActivity m = mine();
    assertEquals("未知用户,欢迎您", text(m, R.id.name));
  }

  @Test public void guestIsSentToLoginFromGatedEntries() {
    MainActivity m = mine();
    assertEquals(View.VISIBLE, m.findViewById(R.id.loginAndRegister).getVisibility());
    for (int id : GATED) assertEquals("LoginActivity", name(opens(m.findViewById(id))));
    // Settings, register and login open without a login.
    assertEquals("Settings", name(opens(m.findViewById(R.id.setting))));
    assertEquals("RegisterActivity", name(opens(m.findViewById(R.id.register))));
    assertEquals("LoginActivity", name(opens(m.findViewById(R.id.login))));
  }
}
