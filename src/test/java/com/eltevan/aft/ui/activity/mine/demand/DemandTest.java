/*
 * Exercises demand publishing against a fresh stub server made before each test. The form uploads
 * a picture and submits, and the chosen demand type decides both the label beside the price and
 * the money field the price is sent as. The list, detail and edit screens then read the stored
 * record back. A status written straight into the server's data allows editing, and an edit writes
 * the new amount and status into that record. Other tests cover the form's check order and errors
 * from the server, a missing session and a non-JSON reply.
 */
package com.eltevan.aft.ui.activity.mine.demand;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** F2: publish a demand with a picture, see it in my list and its detail, edit it, follow it. */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {
  StubServer server;

  @Before public void start() {
    server = fresh();
  }

  @Test public void publishWithPictureListDetailEditAndFollow() throws Exception {
    login("13800000001");
    DemandEditActivity edit = open(DemandEditActivity.class, null);
    pickPicture(edit);
    assertEquals("上传成功", toast());
    type(edit, R.id.introduction, "临床三期资金");
    type(edit, R.id.name, "新药资金");
    type(edit, R.id.keyword, "新药");
    type(edit, R.id.price, "300");
    // Position 4 labels the price as requested funding and sends it as crowdCost; position 3, in
    // the next test, labels it as budget and sends budgetCost.
    pick(edit, R.id.demandTypeSpinner, 4);
    assertEquals("需求资金", text(edit, R.id.tradeText));
    click(edit.findViewById(R.id.commit));
    assertEquals("提交成功", toast());
    assertEquals("[300]", server.last("/app/user/appAddDemand").get("crowdCost").toString());
    assertTrue(server.last("/app/user/appAddDemand").get("pictureUrlMin").get(0).startsWith("/demand_picture/"));
    MyDemandListActivity list = open(MyDemandListActivity.class, null);
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    View row = row(rows, 0);
    assertEquals("新药资金", ((TextView) row.findViewById(R.id.name)).getText().toString());
    row.performClick();
    Intent toDetail = started();
    // Index 4 is the demand just published, after the four already stored; status 3 is set before
    // the detail opens so its edit button opens the form.
    JsonObject stored = server.db().getAsJsonArray("demands").get(4).getAsJsonObject();
    stored.addProperty("auditStatus", 3);
    DemandDetailActivity detail = open(DemandDetailActivity.class, toDetail);
    assertEquals("研产资金需求", text(detail, R.id.demandType));
    // The amount comes back as a decimal, so 300 is shown as 300.0 with the currency sign and
    // unit.
    assertEquals("¥300.0万元", text(detail, R.id.price));
    // a demand published with no industry opens for editing with its money label and amount
    detail.findViewById(R.id.edit).performClick();
    edit = (DemandEditActivity) next();
    assertEquals("需求资金", text(edit, R.id.tradeText));
    // The price field is filled from the stored decimal, hence 300.0 rather than 300.
    assertEquals("300.0", text(edit, R.id.price));
    type(edit, R.id.price, "200");
    click(edit.findViewById(R.id.commit));
    assertEquals("提交成功", toast());
    // Saving writes 200 over the stored amount and puts the status back to 1.
    assertEquals(200, stored.get("crowdCost").getAsInt());
    assertEquals(1, stored.get("auditStatus").getAsInt());
    click(detail.findViewById(R.id.like));
    assertEquals("关注成功", toast());
  }

  @Test public void formChecksInOrderAndMoneyLabel() {
    login("13800000001");
    DemandEditActivity edit = open(DemandEditActivity.class, null);
    // This form checks description, keyword, title, then type, an order that differs from the
    // achievement form.
    String[] toasts = {"请输入需求描述", "请输入关键词", "请输入标题", "请选择需求类型"};
    Runnable[] fill = {() -> type(edit, R.id.introduction, "描述"), () -> type(edit, R.id.keyword, "词"),
        () -> type(edit, R.id.name, "标题"), () -> pick(edit, R.id.demandTypeSpinner, 3)};
    for (int k = 0; k < toasts.length; k++) {
      edit.findViewById(R.id.commit).performClick();
      assertEquals(toasts[k], toast());
      fill[k].run();
    }
    assertEquals(0, server.count("/app/user/appAddDemand"));
    // The label has switched as soon as position 3 is picked, before any price is typed.
    assertEquals("预算资金", text(edit, R.id.tradeText));
    type(edit, R.id.price, "8");
    click(edit.findViewById(R.id.commit));
    assertEquals("提交成功", toast());
    assertEquals("[8]", server.last("/app/user/appAddDemand").get("budgetCost").toString());
  }

  @Test public void errorPaths() throws Exception {
    TempData.getInstance().setLoginState(false);
    // The record d4 makes the detail request fail; the message is shown and the screen stays open.
    DemandDetailActivity detail = open(DemandDetailActivity.class, new Intent().putExtra("id", "d4").putExtra("showBuy", true));
    assertEquals("需求不存在", toast());
    assertFalse(detail.isFinishing());
    DemandEditActivity edit = open(DemandEditActivity.class, null);
    pickPicture(edit);
    assertEquals("请先登录", toast());
    // Without a session the upload shows its message and also starts the login screen.
    assertEquals("LoginActivity", name(started()));
    type(edit, R.id.introduction, "描述");
    type(edit, R.id.keyword, "词");
    type(edit, R.id.name, "标题");
    pick(edit, R.id.demandTypeSpinner, 1);
    click(edit.findViewById(R.id.commit));
    assertEquals("请先登录", toast());
    // The refused form is kept open with its input.
    assertFalse(edit.isFinishing());
    login("13800000001");
    // An HTML reply to the list request gives the generic error message and leaves the list open.
    replying("<html>维护中</html>", () -> {
      MyDemandListActivity list = open(MyDemandListActivity.class, null);
      assertEquals("系统异常,请稍后再试", toast());
      assertFalse(list.isFinishing());
    });
  }
}
