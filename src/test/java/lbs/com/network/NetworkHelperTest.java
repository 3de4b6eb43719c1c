package lbs.com.network;

import static com.eltevan.aft.ui.activity.mine.order.OrderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** I1: the public calls no screen makes, answered by the server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
    final StringBuilder body = new StringBuilder();
    final StringCallback keep = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            body.setLength(0);
            body.append(response.body());
        }
    };

    JsonObject answer() {
        settle();
        return JsonParser.parseString(body.toString()).getAsJsonObject();
    }

    @After public void end() {
        logout();
    }

    @Test public void loginCheck() {
        StubServer server = login("13800000002");
        NetworkHelper.getInstance().loginCheck("13800000001", "123456", RuntimeEnvironment.getApplication(), keep);
        JsonObject a = answer();
        assertEquals(0, a.getAsJsonArray("error").size());
        assertTrue(a.get("data").getAsBoolean());
        NetworkHelper.getInstance().loginCheck("13800000001", "654321", RuntimeEnvironment.getApplication(), keep);
        assertEquals(1, answer().getAsJsonArray("error").size());
        assertEquals("13800000001", server.last("/open/loginCheck").get("mobile").get(0));
    }

    @Test public void jpushMessageDetailMarksItRead() {
        StubServer server = login("13800000001");
        NetworkHelper.getInstance().getJpushMessageDetail(RuntimeEnvironment.getApplication(), "m2", keep);
        JsonObject m = answer().getAsJsonObject("data");
        assertEquals("成果审核通知", m.get("title").getAsString());
        assertTrue(m.get("isRead").getAsBoolean());
        assertTrue(server.db().getAsJsonArray("messages").get(1).getAsJsonObject().getAsJsonArray("readBy").toString().contains("u1"));
    }

    @Test public void expertComments() {
        login("13800000003");
        NetworkHelper.getInstance().getExpertComment(RuntimeEnvironment.getApplication(), "e1", 1, 10, keep);
        JsonObject page = answer().getAsJsonObject("data");
        assertEquals(1, page.getAsJsonArray("list").size());
        assertEquals("王教授的建议很专业。", page.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(page.get("lastPage").getAsBoolean());
    }
}
