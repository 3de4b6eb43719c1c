/*
 * Exercises the settings screen, the profile editors and the password change, each time logged in
 * to the seeded account against a fresh stub server. Results are read back in up to three places
 * where they apply: the server's stored user through me(), the in-memory user in TempData, and the
 * saved preferences. press() answers whichever AlertDialog was shown last, so every confirmation
 * dialog is answered right after the click that opens it.
 */
package com.eltevan.aft.ui.activity.mine.settings;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import java.io.File;
import java.nio.file.Files;
import lbs.com.network.TempData;
import lbs.com.network.util.SharedPreferencesUtils;
import okhttp3.HttpUrl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import server.StubServer;

/** E5 settings, E6 my info (avatar, nickname, introduction) and change password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  StubServer server;

  /**
   * Every test starts from the seeded data, logged in as the seeded user whose password is
   * "123456".
   */
  @Before public void start() {
    server = fresh();
    login("13800000001");
  }

  /**
   * Assumes the logged-in account is the first entry of the server's users, and reads its current
   * stored state on each call.
   */
  JsonObject me() {
    return server.db().getAsJsonArray("users").get(0).getAsJsonObject();
  }

  /**
   * Clicks the given button of the latest dialog and then idles for 100 before the caller's next
   * check.
   */
  static void press(int button) {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    idle(100);
  }

  @Test public void settingsPagesPushSwitchAndLogout() {
    Settings a = open(Settings.class, null);
    a.findViewById(R.id.ll_push).performClick();
    assertEquals("是否开启个性化推荐内容...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    press(DialogInterface.BUTTON_POSITIVE);
    // Confirming the dialog stores IS_PUSH as true.
    assertEquals(true, SharedPreferencesUtils.getParam(a, SharedPreferencesUtils.IS_PUSH, false));
    a.findViewById(R.id.ll_push).performClick();
    // The second click offers to switch off, so the dialog's title follows the flag saved a moment
    // earlier.
    assertEquals("是否关闭个性化推荐内容...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    a.findViewById(R.id.opinion).performClick();
    assertEquals("ContactUsActivity", name(started()));
    a.findViewById(R.id.tv_agreement).performClick();
    assertEquals("AgreementActivity", name(started()));
    a.findViewById(R.id.modifyPassword).performClick();
    assertEquals("ChangePasswordActivity", name(started()));
    a.findViewById(R.id.privacy).performClick();
    // The privacy entry's intent is replayed into CommonWebActivity to check that the web view
    // loads exactly the url extra and hides the buy button.
    Intent web = started();
    CommonWebActivity w = open(CommonWebActivity.class, web);
    assertEquals(web.getStringExtra("url"), shadowOf((WebView) w.findViewById(R.id.wv_show)).getLastLoadedUrl());
    assertEquals(View.GONE, w.findViewById(R.id.buy).getVisibility());
    // A non-null list is set first, so the null afterwards can only come from the clear action.
    TempData.getInstance().setMyMessageList(new java.util.ArrayList<>());
    a.findViewById(R.id.clear).performClick();
    assertNull(TempData.getInstance().getMyMessageList());
    assertEquals("已清除缓存", toast());
    HttpUrl api = HttpUrl.get("http://www.service-portal.example/app/user/orderList");
    // Before logout the cookie jar holds a session cookie for the API host; the same lookup after
    // logout must come back empty.
    assertFalse(OkGo.getInstance().getCookieJar().getCookieStore().loadCookie(api).isEmpty());
    a.findViewById(R.id.logout).performClick();
    press(DialogInterface.BUTTON_POSITIVE);
    assertFalse(TempData.getInstance().getLoginState());
    assertNull(TempData.getInstance().getUser());
    assertTrue(OkGo.getInstance().getCookieJar().getCookieStore().loadCookie(api).isEmpty());
    // The default "x" differs from "", so this passes only if an empty password was actually
    // written.
    assertEquals("", SharedPreferencesUtils.getParam(a, SharedPreferencesUtils.PASSWORD, "x"));
    assertEquals("已退出登录", toast());
    assertTrue(a.isFinishing());
    // a guest asking to change the password logs in first
    a = open(Settings.class, null);
    a.findViewById(R.id.modifyPassword).performClick();
    assertEquals("LoginActivity", name(started()));
  }

  @Test public void myInfoUploadsTheAvatarAndEditsNameAndIntroduction() throws Exception {
    MyInfoActivity a = open(MyInfoActivity.class, null);
    assertEquals("张明", text(a, R.id.name));
    a.findViewById(R.id.modifyHead).performClick();
    Intent pick = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    File f = new File(a.getCacheDir(), "me.png");
    // Starts with the PNG signature followed by arbitrary bytes; the server's copy is compared
    // byte for byte.
    byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    Files.write(f.toPath(), png);
    // Feeds the picked file back as the result of the content-pick intent, which starts the
    // upload.
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    settle();
    // The server answers the upload with a path; both the stored user and TempData must hold that
    // same path.
    String path = me().get("headPortraitUrl").getAsString();
    assertArrayEquals(png, server.file(path));
    assertEquals(path, TempData.getInstance().getUser().getHeadPortraitUrl());
    assertEquals("修改成功", toast());

    a.findViewById(R.id.nameLayout).performClick();
    ModifyNickNameActivity n = open(ModifyNickNameActivity.class, shadowOf(a).getNextStartedActivity());
    assertEquals("张明", text(n, R.id.editText));
    // An empty nickname is refused on the screen before any request, so performClick is enough.
    type(n, R.id.editText, "");
    n.findViewById(R.id.save).performClick();
    assertEquals("请输入昵称", toast());
    type(n, R.id.editText, "明哥");
    click(n.findViewById(R.id.save));
    assertEquals("明哥", me().get("nickname").getAsString());
    assertEquals("明哥", TempData.getInstance().getUser().getNickname());
    assertTrue(n.isFinishing());

    a.findViewById(R.id.introduceLayout).performClick();
    ModifyIntroductionActivity i = open(ModifyIntroductionActivity.class, shadowOf(a).getNextStartedActivity());
    type(i, R.id.editText, "");
    i.findViewById(R.id.save).performClick();
    assertEquals("请输入简介", toast());
    type(i, R.id.editText, "做材料");
    click(i.findViewById(R.id.save));
    assertEquals("做材料", me().get("introduction").getAsString());
    assertEquals("做材料", TempData.getInstance().getUser().getIntroduction());
  }

  @Test public void changePasswordChecksOldAndRepeatedPassword() {
    ChangePasswordActivity a = open(ChangePasswordActivity.class, null);
    // A five-character old password fails the format check before any request is sent.
    type(a, R.id.oldPassword, "12345");
    a.findViewById(R.id.commit).performClick();
    assertEquals("请输入正确的密码", toast());
    // "111111" passes the format check, but the server rejects it because the seeded password is
    // "123456", which stays unchanged.
    type(a, R.id.oldPassword, "111111");
    type(a, R.id.newPassword, "abcdef");
    type(a, R.id.newPasswordAgain, "abcdeg");
    a.findViewById(R.id.commit).performClick();
    assertEquals("两次密码输入不一致", toast());
    type(a, R.id.newPasswordAgain, "abcdef");
    click(a.findViewById(R.id.commit));
    assertEquals("原密码错误", toast());
    assertEquals("123456", me().get("password").getAsString());
    type(a, R.id.oldPassword, "123456");
    click(a.findViewById(R.id.commit));
    assertEquals("abcdef", me().get("password").getAsString());
    // Besides the server record, the saved login password is updated, so a later automatic login
    // uses the new one.
    assertEquals("abcdef", SharedPreferencesUtils.getParam(a, SharedPreferencesUtils.PASSWORD, ""));
    assertEquals("修改成功", toast());
    assertTrue(a.isFinishing());
  }
}
