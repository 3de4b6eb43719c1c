package com.eltevan.aft.ui.fragments;

import static com.eltevan.aft.ui.activity.mine.LoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.ui.activity.mine.InviteActivity;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.eltevan.aft.ui.activity.mine.LoginActivityTest;
import com.eltevan.aft.ui.activity.mine.MyDiscountActivity;
import com.eltevan.aft.ui.activity.mine.achievement.MyAchievementListActivity;
import com.eltevan.aft.ui.activity.mine.demand.MyDemandListActivity;
import com.eltevan.aft.ui.activity.mine.like.MyCollectionActivity;
import com.eltevan.aft.ui.activity.mine.like.MyFollow;
import com.eltevan.aft.ui.activity.mine.message.MessageListActivity;
import com.eltevan.aft.ui.activity.mine.order.OrderListActivity;
import com.eltevan.aft.ui.activity.mine.register.RegisterActivity;
import com.eltevan.aft.ui.activity.mine.settings.MyInfoActivity;
import com.eltevan.aft.ui.activity.mine.settings.Settings;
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
  static final int[] GATED = {R.id.clientOrder, R.id.serverOrder, R.id.message, R.id.achievement, R.id.demand, R.id.care,
      R.id.collector, R.id.invite, R.id.my_discount, R.id.head};
  static final Class<?>[] OPENS = {OrderListActivity.class, OrderListActivity.class, MessageListActivity.class,
      MyAchievementListActivity.class, MyDemandListActivity.class, MyFollow.class, MyCollectionActivity.class,
      InviteActivity.class, MyDiscountActivity.class, MyInfoActivity.class};

  @Before public void start() {
    LoginActivityTest.fresh();
  }

  MainActivity mine() {
    MainActivity m = open(MainActivity.class, null);
    ((ViewGroup) m.findViewById(R.id.bbl)).getChildAt(3).performClick();
    LoginActivityTest.settle();
    return m;
  }

  Intent tap(MainActivity m, int id) {
    m.findViewById(id).performClick();
    return shadowOf(m).getNextStartedActivity();
  }

  @Test public void savedLoginShowsTheUserAndEveryEntryOpensItsScreen() {
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.MOBILE, "13800000001");
    SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.PASSWORD, "123456");
    MainActivity m = mine();
    assertTrue(TempData.getInstance().getLoginState());
    assertEquals(View.VISIBLE, m.findViewById(R.id.userNameLayout).getVisibility());
    assertEquals("张明,欢迎您", ((TextView) m.findViewById(R.id.name)).getText().toString());
    assertEquals("个人用户", ((TextView) m.findViewById(R.id.userLevel)).getText().toString());
    for (int k = 0; k < GATED.length; k++) assertEquals(OPENS[k].getName(), tap(m, GATED[k]).getComponent().getClassName());
    assertEquals(0, tap(m, R.id.clientOrder).getIntExtra("userType", -1));
    assertEquals(1, tap(m, R.id.serverOrder).getIntExtra("userType", -1));
    assertEquals(ContactUsActivity.class.getName(), tap(m, R.id.chat).getComponent().getClassName());
  }

  @Test public void guestIsSentToLoginFromGatedEntries() {
    MainActivity m = mine();
    assertEquals(View.VISIBLE, m.findViewById(R.id.loginAndRegister).getVisibility());
    for (int id : GATED) assertEquals(LoginActivity.class.getName(), tap(m, id).getComponent().getClassName());
    assertEquals(Settings.class.getName(), tap(m, R.id.setting).getComponent().getClassName());
    assertEquals(RegisterActivity.class.getName(), tap(m, R.id.register).getComponent().getClassName());
    assertEquals(LoginActivity.class.getName(), tap(m, R.id.login).getComponent().getClassName());
  }
}
