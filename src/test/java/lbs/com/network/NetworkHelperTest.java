/*
 * Exercises NetworkHelper calls one at a time against the stub server and checks the JSON envelope
 * each one returns. Each test starts with fresh(), logs in as a given mobile number, hands a Call
 * to a NetworkHelper method and reads the reply through answer. The assertions check the
 * envelope's error array and data field. Where a call has a side effect, they also check the
 * server's stored data from server.db(), or the parameter that sent reports for a path.
 */
package lbs.com.network;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltevan.aft.Phone.Call;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** I1: the public calls no screen makes, answered by the server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
    /**
     * Blocks until the call completes, then parses its body, so a body that is not a JSON object
     * makes this throw and fails the test.
     */
    static JsonObject answer(Call c) throws InterruptedException {
        return JsonParser.parseString(c.await().body).getAsJsonObject();
    }

    @Test public void loginCheck() throws InterruptedException {
        fresh();
        login("13800000002");
        Call c = new Call();
        // The session belongs to 13800000002, while the pair checked here is 13800000001 with
        // 123456.
        NetworkHelper.getInstance().loginCheck("13800000001", "123456", RuntimeEnvironment.getApplication(), c);
        JsonObject a = answer(c);
        // A matching pair gives an empty error array and data true; the wrong password below gives
        // exactly one error entry.
        assertEquals(0, a.getAsJsonArray("error").size());
        assertTrue(a.get("data").getAsBoolean());
        // Reassigns c to a new Call so that answer reads this second reply and not the first one.
        NetworkHelper.getInstance().loginCheck("13800000001", "654321", RuntimeEnvironment.getApplication(), c = new Call());
        assertEquals(1, answer(c).getAsJsonArray("error").size());
        assertEquals("13800000001", sent("/open/loginCheck", "mobile"));
    }

    @Test public void jpushMessageDetailMarksItRead() throws InterruptedException {
        fresh();
        login("13800000001");
        Call c = new Call();
        NetworkHelper.getInstance().getJpushMessageDetail(RuntimeEnvironment.getApplication(), "m2", c);
        JsonObject m = answer(c).getAsJsonObject("data");
        assertEquals("成果审核通知", m.get("title").getAsString());
        assertTrue(m.get("isRead").getAsBoolean());
        // The second stored message's readBy must now contain u1, which shows that fetching the
        // detail marked it read on the server for the logged-in user.
        assertTrue(server.db().getAsJsonArray("messages").get(1).getAsJsonObject().getAsJsonArray("readBy").toString().contains("u1"));
    }

    @Test public void expertComments() throws InterruptedException {
        fresh();
        login("13800000003");
        Call c = new Call();
        NetworkHelper.getInstance().getExpertComment(RuntimeEnvironment.getApplication(), "e1", 1, 10, c);
        JsonObject page = answer(c).getAsJsonObject("data");
        assertEquals(1, page.getAsJsonArray("list").size());
        assertEquals("王教授的建议很专业。", page.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
        // One comment on page 1 with a page size of 10, so this is also the last page.
        assertTrue(page.get("lastPage").getAsBoolean());
    }
}
