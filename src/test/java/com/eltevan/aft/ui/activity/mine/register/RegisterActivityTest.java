/*
 * Drives the registration screen against a fresh stub server in two ways. The first path fills the
 * form and types the SMS code the server recorded for the number. It then checks the stored user
 * record, the toast, that the screen finishes and that the new account can log in. The second path
 * walks through each refusal in turn: local field checks first, then a taken number, then a wrong
 * code. Both paths share fill(), which leaves every field complete except the code.
 */
package com.eltevan.aft.ui.activity.mine.register;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import com.eltevan.aft.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import lbs.com.network.TempData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** E3: register with the SMS code the server sent; RegisterStepOne opens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
  /**
   * A number the refusal test expects to have no user record, so a successful registration is the
   * only way it appears in the server's users.
   */
  static final String MOBILE = "13900000009";
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  JsonObject user(String mobile) {
    // Scans the server's stored users by mobile and returns null when none matches, which the
    // refusal test relies on to prove nothing was saved.
    for (JsonElement e : server.db().getAsJsonArray("users")) {
      if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
    }
    return null;
  }

  /**
   * Asks for the code before typing the other fields, so the latest toast after fill() is the code
   * request's answer.
   */
  RegisterActivity fill(String mobile) {
    RegisterActivity a = open(RegisterActivity.class, null);
    type(a, R.id.mobileTv, mobile);
    click(a.findViewById(R.id.getCode));
    type(a, R.id.customName, "李四科技");
    type(a, R.id.pwdTv, "abcdef");
    type(a, R.id.confirmPassword, "abcdef");
    // Spinner position 2 is what the success test later sees stored as type "1".
    pick(a, R.id.userTypeSpinner, 2);
    ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
    return a;
  }

  @Test public void registersWithTheIssuedCodeThenLogsIn() {
    RegisterActivity a = fill(MOBILE);
    // This toast comes from the getCode click made inside fill().
    assertEquals("已发送验证码", toast());
    // server.code(MOBILE) reads the code the server issued for this number, so the test never
    // hard-codes it.
    type(a, R.id.codeTv, server.code(MOBILE));
    click(a.findViewById(R.id.apply));
    JsonObject u = user(MOBILE);
    assertNotNull(u);
    assertEquals("1", u.get("type").getAsString());
    assertEquals("李四科技", u.get("unitName").getAsString());
    assertTrue(toast().startsWith("恭喜您，注册成功"));
    assertTrue(a.isFinishing());
    // the new account logs in with its password
    login(MOBILE, "abcdef");
    assertEquals(MOBILE, TempData.getInstance().getUser().getMobile());
    // RegisterStepOne builds its content view once the new account is logged in.
    assertNotNull(open(RegisterStepOne.class, null).findViewById(android.R.id.content));
  }

  @Test public void checksFieldsAndShowsTheServersRefusal() {
    RegisterActivity a = open(RegisterActivity.class, null);
    type(a, R.id.mobileTv, "1390000");
    // performClick is used for refusals the screen makes on its own, and click for steps whose
    // answer comes from the server.
    a.findViewById(R.id.getCode).performClick();
    assertEquals("请输入正确的手机号", toast());
    // The apply button repeats the mobile format check, so a short number is refused there too.
    a.findViewById(R.id.apply).performClick();
    assertEquals("请输入正确的手机号", toast());
    // a registered mobile gets no code
    type(a, R.id.mobileTv, "13800000001");
    click(a.findViewById(R.id.getCode));
    assertEquals("该手机号已注册", toast());
    // A fresh filled form, so each later refusal differs from a valid submission in only one
    // field.
    a = fill(MOBILE);
    type(a, R.id.pwdTv, "abc");
    a.findViewById(R.id.apply).performClick();
    assertEquals("请输入6-20位密码", toast());
    type(a, R.id.pwdTv, "abcdef");
    ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(false);
    a.findViewById(R.id.apply).performClick();
    assertEquals("请阅读并接收用户协议", toast());
    ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
    String code = server.code(MOBILE);
    // Picks whichever of two codes differs from the issued one: if the server sent "000000" it
    // types "111111", otherwise "000000", so the code is always wrong.
    type(a, R.id.codeTv, code.equals("000000") ? "111111" : "000000");
    click(a.findViewById(R.id.apply));
    assertEquals("验证码错误", toast());
    // A refused registration leaves no user record and keeps the screen open.
    assertNull(user(MOBILE));
    assertFalse(a.isFinishing());
  }
}
