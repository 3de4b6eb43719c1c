/*
 * Drives the achievement screens end to end against a fresh stub server made before every test.
 * The edit form uploads a picture and submits, and the user's list and detail read the stored
 * record back. A status written straight into the server's data unlocks editing, and a collect
 * request writes an interest record. Other tests check that the form reports the first missing
 * field, that a detail keeps its text across rotation, and how a server error, a missing session
 * and a non-JSON reply are shown.
 */
package com.eltevan.aft.ui.activity.mine.achievement;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import com.google.gson.JsonObject;
import lbs.com.network.TempData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** F1: publish an achievement with a picture, see it in my list and its detail, edit it, collect one. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
  StubServer server;

  /**
   * A new server per test keeps changes to its data, such as the status change below, out of the
   * other tests.
   */
  @Before public void start() {
    server = fresh();
  }

  @Test public void publishWithPictureListDetailEditAndCollect() throws Exception {
    login("13800000001");
    AchievementEditActivity edit = open(AchievementEditActivity.class, null);
    pickPicture(edit);
    assertEquals("上传成功", toast());
    type(edit, R.id.introduction, "一种新型电池");
    type(edit, R.id.name, "固态电池");
    type(edit, R.id.keyword, "电池");
    type(edit, R.id.price, "12");
    pick(edit, R.id.dataCategorySpinner, 2);
    pick(edit, R.id.categorySpinner, 5);
    pick(edit, R.id.industrySpinner1, 2);
    pick(edit, R.id.industrySpinner2, 1);
    click(edit.findViewById(R.id.commit));
    assertEquals("提交成功", toast());
    assertTrue(edit.isFinishing());
    // The submit must send the file name the upload answered with, placed under the achievement
    // picture path with a .png ending.
    assertEquals("[/achievement_picture/" + server.last("/app/user/uploadPicture").get("filename").get(0) + ".png]",
        server.last("/app/user/appAddAchievement").get("pictureUrlMin").toString());
    MyAchievementListActivity list = open(MyAchievementListActivity.class, null);
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    View row = row(rows, 0);
    assertEquals("固态电池", ((TextView) row.findViewById(R.id.name)).getText().toString());
    row.performClick();
    Intent toDetail = started();
    AchievementDetailActivity detail = open(AchievementDetailActivity.class, toDetail);
    // A new submission is under review, and in that state the detail refuses editing with a
    // message.
    assertEquals("审核中", text(detail, R.id.status));
    assertEquals("新材料/复合材料", text(detail, R.id.industry));
    detail.findViewById(R.id.edit).performClick();
    assertEquals("当前不可编辑", toast());
    // the reviewer rejects it: now it may be edited
    JsonObject stored = server.db().getAsJsonArray("achievements").get(5).getAsJsonObject();
    stored.addProperty("auditStatus", 3);
    // The detail is opened again so that it reads the changed status from the server.
    detail = open(AchievementDetailActivity.class, toDetail);
    detail.findViewById(R.id.edit).performClick();
    edit = (AchievementEditActivity) next();
    assertEquals("固态电池", text(edit, R.id.name));
    // The edit screen restores both industry spinners to the positions picked at publish time, 2
    // and 1.
    assertEquals(2, ((Spinner) edit.findViewById(R.id.industrySpinner1)).getSelectedItemPosition());
    assertEquals(1, ((Spinner) edit.findViewById(R.id.industrySpinner2)).getSelectedItemPosition());
    type(edit, R.id.name, "全固态电池");
    click(edit.findViewById(R.id.commit));
    assertEquals("提交成功", toast());
    assertEquals("全固态电池", stored.get("name").getAsString());
    // Saving an edit sets the status back to 1, so the record leaves the rejected state.
    assertEquals(1, stored.get("auditStatus").getAsInt());
    assertEquals(22, stored.get("fieldB").getAsInt());
    // collect it
    click(detail.findViewById(R.id.like));
    assertEquals("收藏成功", toast());
    // A collect is stored with type 0, the achievement's id and the logged-in user's id u1.
    assertTrue(server.db().get("interests").toString().contains("{\"userId\":\"u1\",\"type\":0,\"objectId\":\"a6\"}"));
  }

  @Test public void aRotatedDetailShowsItsIntroduction() {
    open(AchievementDetailActivity.class, new Intent().putExtra("id", "a1"));
    rotate();
    assertTrue(texts(front.findViewById(R.id.viewPager)).contains("导热系数达1500W/mK，可用于手机散热。"));
  }

  @Test public void formChecksInOrder() {
    login("13800000001");
    AchievementEditActivity edit = open(AchievementEditActivity.class, null);
    // Both spinners share one message, so the order of this array must match the order of the
    // checks.
    String[] toasts = {"请输入描述", "请输入标题", "请输入关键词", "请选择分类", "请选择分类"};
    Runnable[] fill = {() -> type(edit, R.id.introduction, "简介"), () -> type(edit, R.id.name, "标题"),
        () -> type(edit, R.id.keyword, "词"), () -> pick(edit, R.id.dataCategorySpinner, 1), () -> pick(edit, R.id.categorySpinner, 1)};
    // Each pass presses submit with one field still empty, expects that field's message, then
    // fills it. Price is never typed, so a submit succeeds without it.
    for (int k = 0; k < toasts.length; k++) {
      edit.findViewById(R.id.commit).performClick();
      assertEquals(toasts[k], toast());
      fill[k].run();
    }
    // No request reaches the server while any check fails.
    assertEquals(0, server.count("/app/user/appAddAchievement"));
    click(edit.findViewById(R.id.commit));
    assertEquals("提交成功", toast());
  }

  @Test public void errorPaths() throws Exception {
    // The session stays off until login is called near the end of this test.
    TempData.getInstance().setLoginState(false);
    // a server error on the detail is shown and the screen stays
    AchievementDetailActivity detail = open(AchievementDetailActivity.class, new Intent().putExtra("id", "a4").putExtra("showBuy", true));
    assertEquals("成果不存在", toast());
    assertFalse(detail.isFinishing());
    // without a session the upload answers "403": its message, then the login screen
    AchievementEditActivity edit = open(AchievementEditActivity.class, null);
    pickPicture(edit);
    assertEquals("请先登录", toast());
    // Besides showing the message, a 403 on the upload starts the login screen.
    assertEquals("LoginActivity", name(started()));
    // a submit refused by the server keeps the form
    type(edit, R.id.introduction, "简介");
    type(edit, R.id.name, "标题");
    type(edit, R.id.keyword, "词");
    pick(edit, R.id.dataCategorySpinner, 1);
    pick(edit, R.id.categorySpinner, 1);
    click(edit.findViewById(R.id.commit));
    assertEquals("请先登录", toast());
    // The refused form is kept open with its input.
    assertFalse(edit.isFinishing());
    // my list on a reply that is no JSON
    login("13800000001");
    // Inside this block the list request gets an HTML page instead of JSON; the list shows the
    // generic error message and stays open.
    replying("<html>维护中</html>", () -> {
      MyAchievementListActivity list = open(MyAchievementListActivity.class, null);
      assertEquals("系统异常,请稍后再试", toast());
      assertFalse(list.isFinishing());
    });
  }
}
