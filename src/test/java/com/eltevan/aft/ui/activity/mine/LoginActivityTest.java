/*
 * Checks login, the type chooser shown on a first login, password reset with an SMS code, the
 * invite code and the contact-us dial on both the activity and the fragment. Each test gets a
 * fresh stub server, and several read back what was sent with server.last or count requests, so
 * local field checks can be told apart from server answers. Taps that should send nothing use
 * performClick, while click is used where a request is expected, and the tests check how login
 * state, stored credentials and finishing follow from each answer.
 */
package com.eltevan.aft.ui.activity.mine;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.fragment.app.FragmentActivity;
import com.eltevan.aft.ui.fragments.ContactUsFragment;
import com.eltevan.aft.R;
import lbs.com.network.TempData;
import lbs.com.network.util.SharedPreferencesUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** E2 log in (and the first-login type chooser), E4 reset password, E7 contact us, E8 invite code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  @Test public void loginStoresUserAndCredentials() {
    LoginActivity a = open(LoginActivity.class, null);
    type(a, R.id.userName, "13800000002");
    type(a, R.id.password, "123456");
    click(a.findViewById(R.id.login));
    // server.last gives the parameters of the last request, each as a list of values.
    assertEquals("13800000002", server.last("/mlogin").get("mobile").get(0));
    assertTrue(TempData.getInstance().getLoginState());
    assertEquals("华科创新", TempData.getInstance().getUser().getNickname());
    assertEquals("登录成功", toast());
    // Mobile and password are saved to shared preferences, which is how the next login screen
    // fills in the user name.
    assertEquals("13800000002", SharedPreferencesUtils.getParam(a, SharedPreferencesUtils.MOBILE, ""));
    assertEquals("123456", SharedPreferencesUtils.getParam(a, SharedPreferencesUtils.PASSWORD, ""));
    assertTrue(a.isFinishing());
    // the next login screen fills in the saved credentials
    LoginActivity b = open(LoginActivity.class, null);
    assertEquals("13800000002", text(b, R.id.userName));
  }

  /**
   * This account's login answer leads to the type chooser, so login state stays false until a type
   * is confirmed.
   */
  @Test public void firstLoginSendsTheChosenType() {
    LoginActivity a = open(LoginActivity.class, null);
    type(a, R.id.userName, "13800000003");
    type(a, R.id.password, "123456");
    click(a.findViewById(R.id.login));
    assertFalse(TempData.getInstance().getLoginState());
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    // Confirming without a pick only toasts and sends nothing.
    d.findViewById(R.id.confirm).performClick();
    assertEquals("请选择用户类型", toast());
    d.findViewById(R.id.company).performClick();
    // Picking company and confirming sends type 1 to updateUser; only then is the user logged in,
    // the dialog closed and the screen finished.
    click(d.findViewById(R.id.confirm));
    assertEquals("1", server.last("/app/user/updateUser").get("type").get(0));
    assertEquals("1", TempData.getInstance().getUser().getType());
    assertTrue(TempData.getInstance().getLoginState());
    assertFalse(d.isShowing());
    assertTrue(a.isFinishing());
    assertEquals("13800000003", SharedPreferencesUtils.getParam(a, SharedPreferencesUtils.MOBILE, ""));
  }

  @Test public void loginRefusesShortFieldsAndShowsTheServersMessage() {
    LoginActivity a = open(LoginActivity.class, null);
    // Empty fields are refused locally.
    a.findViewById(R.id.login).performClick();
    assertEquals("请检查用户名和密码", toast());
    type(a, R.id.userName, "13800000001");
    // A five-character password is refused the same way, while the six-character one below reaches
    // the server.
    type(a, R.id.password, "12345");
    a.findViewById(R.id.login).performClick();
    assertEquals("请检查用户名和密码", toast());
    // settle lets any stray request arrive, so the count of zero proves the checks stopped before
    // sending.
    settle();
    assertEquals(0, server.count("/mlogin"));
    type(a, R.id.password, "654321");
    click(a.findViewById(R.id.login));
    // A wrong password shows the server's message and leaves the screen open and logged out.
    assertEquals("手机号或密码错误", toast());
    assertFalse(TempData.getInstance().getLoginState());
    assertFalse(a.isFinishing());
  }

  @Test public void resetPasswordWithTheSmsCode() {
    ForgetPasswordActivity a = open(ForgetPasswordActivity.class, null);
    type(a, R.id.mobileTv, "13800000001");
    click(a.findViewById(R.id.getCode));
    assertEquals("已发送验证码", toast());
    // The code is read from the stub server for this mobile number, so the reset uses the code it
    // expects.
    type(a, R.id.codeTv, server.code("13800000001"));
    type(a, R.id.pwdTv, "654321");
    type(a, R.id.confirmPassword, "654321");
    click(a.findViewById(R.id.apply));
    // The new password must be stored on the server's first user.
    assertEquals("654321", server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    assertTrue(a.isFinishing());
    assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    // Logging in with the new password proves the reset took effect.
    login("13800000001", "654321");
  }

  @Test public void resetPasswordChecksFieldsAndShowsTheServersMessage() {
    ForgetPasswordActivity a = open(ForgetPasswordActivity.class, null);
    // A ten-digit mobile is refused for both getting a code and applying.
    type(a, R.id.mobileTv, "1380000000");
    a.findViewById(R.id.getCode).performClick();
    assertEquals("请输入正确的手机号", toast());
    a.findViewById(R.id.apply).performClick();
    assertEquals("请输入正确的手机号", toast());
    type(a, R.id.mobileTv, "13900000001");
    click(a.findViewById(R.id.getCode));
    // An unregistered number is refused by the server, and its message is shown.
    assertEquals("该手机号未注册", toast());
    type(a, R.id.mobileTv, "13800000001");
    // Each field is then made valid one at a time to reach the next check: a five-digit code, a
    // five-character password and a mismatched confirmation are all refused locally.
    type(a, R.id.codeTv, "12345");
    a.findViewById(R.id.apply).performClick();
    assertEquals("请输入收到的验证码", toast());
    type(a, R.id.codeTv, "123456");
    type(a, R.id.pwdTv, "12345");
    a.findViewById(R.id.apply).performClick();
    assertEquals("请输入正确的密码", toast());
    type(a, R.id.pwdTv, "654321");
    type(a, R.id.confirmPassword, "654312");
    a.findViewById(R.id.apply).performClick();
    assertEquals("两次密码输入不一致", toast());
    type(a, R.id.confirmPassword, "654321");
    click(a.findViewById(R.id.apply));
    // Every local check passes, but 123456 is not the code the server expects, so its message is
    // shown and the screen stays open.
    assertEquals("验证码错误", toast());
    assertFalse(a.isFinishing());
  }

  @Test public void inviteShowsMyCodeOnceLoggedIn() {
    // Opening invite without a login toasts a request to log in.
    open(InviteActivity.class, null);
    assertEquals("请先登录", toast());
    login("13800000001", "123456");
    InviteActivity a = open(InviteActivity.class, null);
    assertEquals("AFT001", text(a, R.id.code));
  }

  @Test public void contactUsDialsOnceCallPhoneIsGranted() {
    ContactUsActivity a = open(ContactUsActivity.class, null);
    a.findViewById(R.id.contact).performClick();
    // Tapping contact asks for the call permission with request code 120.
    ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
    assertEquals(120, r.requestCode);
    // Drops the system's permission screen so the next check sees only what the result starts.
    shadowOf(a).getNextStartedActivity(); // the system's permission screen
    a.onRequestPermissionsResult(120, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    assertEquals("请求权限失败", toast());
    // A denial toasts and starts nothing.
    assertNull(shadowOf(a).getNextStartedActivity());
    a.onRequestPermissionsResult(120, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    Intent dial = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // A grant starts a dial intent for the activity's number.
    assertEquals("tel:4001234567", dial.getDataString());
    // the fragment gets its own result
    FragmentActivity host = host(new ContactUsFragment());
    host.findViewById(R.id.contact).performClick();
    r = shadowOf(host).getLastRequestedPermission();
    shadowOf(host).getNextStartedActivity();
    // The result is passed to the host activity, and it must reach the fragment.
    host.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    // Idles before reading the dial intent.
    idle(100);
    assertEquals("tel:4000000000", shadowOf(host).getNextStartedActivity().getDataString());
  }
}
