package com.eltevan.aft.ui.activity.mine.demand;

import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.login;
import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.open;
import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.pickPicture;
import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.settle;
import static com.eltevan.aft.ui.activity.mine.achievement.AchievementTest.withHtmlReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.Phone;
import com.eltevan.aft.R;
import com.eltevan.aft.TestServer;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.google.gson.JsonObject;
import lbs.com.network.TempData;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** F2: publish a demand with a picture, see it in my list and its detail, edit it, follow it. */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {
  StubServer server;

  @Before public void start() {
    server = TestServer.start();
    server.reset();
    Phone.front = null;
    Phone.idle(1000);
  }

  static void text(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
  static String shown(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
  static void type(Activity a, int pos) { ((Spinner) a.findViewById(R.id.demandTypeSpinner)).setSelection(pos); Phone.idle(100); }

  @Test public void publishWithPictureListDetailEditAndFollow() throws Exception {
    login("13800000001");
    DemandEditActivity edit = open(DemandEditActivity.class, null);
    pickPicture(edit);
    assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    text(edit, R.id.introduction, "临床三期资金");
    text(edit, R.id.name, "新药资金");
    text(edit, R.id.keyword, "新药");
    text(edit, R.id.price, "300");
    type(edit, 4);
    assertEquals("需求资金", shown(edit, R.id.tradeText));
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals("[300]", server.last("/app/user/appAddDemand").get("crowdCost").toString());
    assertTrue(server.last("/app/user/appAddDemand").get("pictureUrlMin").get(0).startsWith("/demand_picture/"));
    MyDemandListActivity list = open(MyDemandListActivity.class, null);
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    rows.measure(0, 0);
    rows.layout(0, 0, 600, 2000);
    View row = rows.getChildAt(0);
    assertEquals("新药资金", ((TextView) row.findViewById(R.id.name)).getText().toString());
    row.performClick();
    Intent toDetail = shadowOf(list).getNextStartedActivity();
    JsonObject stored = server.db().getAsJsonArray("demands").get(4).getAsJsonObject();
    stored.addProperty("auditStatus", 3);
    DemandDetailActivity detail = open(DemandDetailActivity.class, toDetail);
    assertEquals("研产资金需求", shown(detail, R.id.demandType));
    assertEquals("¥300.0万元", shown(detail, R.id.price));
    // a demand published with no industry opens for editing with its money label and amount
    detail.findViewById(R.id.edit).performClick();
    edit = (DemandEditActivity) Phone.next();
    assertEquals("需求资金", shown(edit, R.id.tradeText));
    assertEquals("300.0", shown(edit, R.id.price));
    text(edit, R.id.price, "200");
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals(200, stored.get("crowdCost").getAsInt());
    assertEquals(1, stored.get("auditStatus").getAsInt());
    detail.findViewById(R.id.like).performClick();
    settle();
    assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
  }

  @Test public void formChecksInOrderAndMoneyLabel() {
    login("13800000001");
    DemandEditActivity edit = open(DemandEditActivity.class, null);
    String[] toasts = {"请输入需求描述", "请输入关键词", "请输入标题", "请选择需求类型"};
    Runnable[] fill = {() -> text(edit, R.id.introduction, "描述"), () -> text(edit, R.id.keyword, "词"),
        () -> text(edit, R.id.name, "标题"), () -> type(edit, 3)};
    for (int k = 0; k < toasts.length; k++) {
      edit.findViewById(R.id.commit).performClick();
      assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
      fill[k].run();
    }
    assertEquals(0, server.count("/app/user/appAddDemand"));
    assertEquals("预算资金", shown(edit, R.id.tradeText));
    text(edit, R.id.price, "8");
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals("[8]", server.last("/app/user/appAddDemand").get("budgetCost").toString());
  }

  @Test public void errorPaths() throws Exception {
    TempData.getInstance().setLoginState(false);
    DemandDetailActivity detail = open(DemandDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        DemandDetailActivity.class).putExtra("id", "d4").putExtra("showBuy", true));
    assertEquals("需求不存在", ShadowToast.getTextOfLatestToast());
    assertFalse(detail.isFinishing());
    DemandEditActivity edit = open(DemandEditActivity.class, null);
    pickPicture(edit);
    assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    text(edit, R.id.introduction, "描述");
    text(edit, R.id.keyword, "词");
    text(edit, R.id.name, "标题");
    type(edit, 1);
    edit.findViewById(R.id.commit).performClick();
    settle();
    assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    assertFalse(edit.isFinishing());
    login("13800000001");
    withHtmlReplies(() -> {
      MyDemandListActivity list = open(MyDemandListActivity.class, null);
      assertEquals("系统异常,请稍后再试", ShadowToast.getTextOfLatestToast());
      assertFalse(list.isFinishing());
    });
  }
}
