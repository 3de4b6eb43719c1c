package com.eltevan.aft.ui.activity.mine.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import com.eltevan.aft.TestServer;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** F1: publish an achievement with a picture, see it in my list and its detail, edit it, collect one. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
  StubServer server;

  @Before public void start() {
    server = TestServer.start();
    server.reset();
    Phone.front = null;
    Phone.idle(1000);
  }

  /** Lets the main looper run until every OkGo call has been answered. */
  public static void settle() {
    for (int k = 0; k < 300; k++) {
      Phone.idle(50);
      synchronized (OkGo.getInstance().calls) { if (OkGo.getInstance().calls.isEmpty()) break; }
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
    Phone.idle(50);
  }

  /** Logs in as the app does after LoginActivity's answer (user kept in TempData, session cookie kept by OkGo). */
  public static void login(String mobile) {
    NetworkHelper.getInstance().login(mobile, "123456", -1, RuntimeEnvironment.getApplication(), new StringCallback() {
      @Override public void onSuccess(Response<String> response) {
        TempData.getInstance().setUser(RequestResult.fromJson(response.body(), User.class).getData());
        TempData.getInstance().setLoginState(true);
      }
    });
    settle();
  }

  public static <T extends Activity> T open(Class<T> c, Intent i) {
    T a = Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
    Phone.front = a;
    settle();
    return a;
  }

  /** Taps the add cell of the picture grid and answers the picker with a file; the upload follows. */
  public static void pickPicture(Activity a) throws Exception {
    RecyclerView grid = a.findViewById(R.id.gvImgView);
    grid.measure(0, 0);
    grid.layout(0, 0, 600, 200);
    grid.getChildAt(grid.getChildCount() - 1).performClick();
    org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
    File f = File.createTempFile("pic", ".png");
    Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    settle();
  }

  /** Points the proxy for a while at a server that answers every request with a page that is no JSON. */
  public static void withHtmlReplies(Runnable r) throws Exception {
    HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    h.createContext("/", ex -> {
      byte[] b = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    h.start();
    OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    System.setProperty("http.proxyPort", String.valueOf(h.getAddress().getPort()));
    try { r.run(); } finally {
      h.stop(0);
      TestServer.start();
      OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    }
  }

  static void text(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
  static void pick(Activity a, int id, int pos) { ((Spinner) a.findViewById(id)).setSelection(pos); }
  static String shown(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

  @Test public void publishWithPictureListDetailEditAndCollect() throws Exception {
    login("13800000001");
    AchievementEditActivity edit = open(AchievementEditActivity.class, null);
    pickPicture(edit);
    assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    text(edit, R.id.introduction, "一种新型电池");
    text(edit, R.id.name, "固态电池");
    text(edit, R.id.keyword, "电池");
    text(edit, R.id.price, "12");
    pick(edit, R.id.dataCategorySpinner, 2);
    pick(edit, R.id.categorySpinner, 5);
    pick(edit, R.id.industrySpinner1, 2);
    Phone.idle(100);
    pick(edit, R.id.industrySpinner2, 1);
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertTrue(edit.isFinishing());
    assertEquals("[/achievement_picture/" + server.last("/app/user/uploadPicture").get("filename").get(0) + ".png]",
        server.last("/app/user/appAddAchievement").get("pictureUrlMin").toString());
    MyAchievementListActivity list = open(MyAchievementListActivity.class, null);
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    rows.measure(0, 0);
    rows.layout(0, 0, 600, 2000);
    View row = rows.getChildAt(0);
    assertEquals("固态电池", ((TextView) row.findViewById(R.id.name)).getText().toString());
    row.performClick();
    Intent toDetail = shadowOf(list).getNextStartedActivity();
    AchievementDetailActivity detail = open(AchievementDetailActivity.class, toDetail);
    assertEquals("审核中", shown(detail, R.id.status));
    assertEquals("新材料/复合材料", shown(detail, R.id.industry));
    detail.findViewById(R.id.edit).performClick();
    assertEquals("当前不可编辑", ShadowToast.getTextOfLatestToast());
    // the reviewer rejects it: now it may be edited
    JsonObject stored = server.db().getAsJsonArray("achievements").get(5).getAsJsonObject();
    stored.addProperty("auditStatus", 3);
    detail = open(AchievementDetailActivity.class, toDetail);
    detail.findViewById(R.id.edit).performClick();
    edit = (AchievementEditActivity) Phone.next();
    assertEquals("固态电池", shown(edit, R.id.name));
    assertEquals(2, ((Spinner) edit.findViewById(R.id.industrySpinner1)).getSelectedItemPosition());
    assertEquals(1, ((Spinner) edit.findViewById(R.id.industrySpinner2)).getSelectedItemPosition());
    text(edit, R.id.name, "全固态电池");
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals("全固态电池", stored.get("name").getAsString());
    assertEquals(1, stored.get("auditStatus").getAsInt());
    assertEquals(22, stored.get("fieldB").getAsInt());
    // collect it
    detail.findViewById(R.id.like).performClick();
    settle();
    assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    assertTrue(server.db().get("interests").toString().contains("{\"userId\":\"u1\",\"type\":0,\"objectId\":\"a6\"}"));
  }

  @Test public void formChecksInOrder() {
    login("13800000001");
    AchievementEditActivity edit = open(AchievementEditActivity.class, null);
    String[] toasts = {"请输入描述", "请输入标题", "请输入关键词", "请选择分类", "请选择分类"};
    Runnable[] fill = {() -> text(edit, R.id.introduction, "简介"), () -> text(edit, R.id.name, "标题"),
        () -> text(edit, R.id.keyword, "词"), () -> pick(edit, R.id.dataCategorySpinner, 1), () -> pick(edit, R.id.categorySpinner, 1)};
    for (int k = 0; k < toasts.length; k++) {
      edit.findViewById(R.id.commit).performClick();
      assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
      fill[k].run();
    }
    assertEquals(0, server.count("/app/user/appAddAchievement"));
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
  }

  @Test public void errorPaths() throws Exception {
    TempData.getInstance().setLoginState(false);
    // a server error on the detail is shown and the screen stays
    AchievementDetailActivity detail = open(AchievementDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        AchievementDetailActivity.class).putExtra("id", "a4").putExtra("showBuy", true));
    assertEquals("成果不存在", ShadowToast.getTextOfLatestToast());
    assertFalse(detail.isFinishing());
    // without a session the upload answers "403": its message, then the login screen
    AchievementEditActivity edit = open(AchievementEditActivity.class, null);
    pickPicture(edit);
    assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    // a submit refused by the server keeps the form
    text(edit, R.id.introduction, "简介");
    text(edit, R.id.name, "标题");
    text(edit, R.id.keyword, "词");
    pick(edit, R.id.dataCategorySpinner, 1);
    pick(edit, R.id.categorySpinner, 1);
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    assertFalse(edit.isFinishing());
    // my list on a reply that is no JSON
    login("13800000001");
    withHtmlReplies(() -> {
      MyAchievementListActivity list = open(MyAchievementListActivity.class, null);
      assertEquals("系统异常,请稍后再试", ShadowToast.getTextOfLatestToast());
      assertFalse(list.isFinishing());
    });
  }
}
