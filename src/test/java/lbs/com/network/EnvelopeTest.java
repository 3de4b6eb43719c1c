/*
 * Checks the rules for the server's response envelope, an error list plus data, without the app's
 * own start-up. parse() feeds a body through JtStringCallback.onSuccess and captures what onParse
 * receives. This covers raw parsing of errors and a String data value, and a null result for
 * bodies that are not JSON. The typed parsers fill user, page, industry and order-list models. An
 * order list must survive Java serialization.
 */
package lbs.com.network;

import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.entities.ErrorBean;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.RequestResultList;
import lbs.com.network.entities.industry.Industry;
import lbs.com.network.entities.order.JtOrderInput;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.GsonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// a plain Application: these rules need none of the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvelopeTest {
    /**
     * Written by the anonymous callback inside parse(); called proves onParse ran at all.
     */
    private RequestResult parsed;
    private boolean called;

    private RequestResult parse(String body) {
        // Reset on every call so a previous parse cannot satisfy the check below.
        called = false;
        new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                called = true;
                parsed = result;
            }
        }.onSuccess(new Response<>(body));
        assertTrue(called);
        // onSuccess is called directly, so onParse has run before this returns.
        return parsed;
    }

    @Test
    public void callbackParsesTheEnvelopeRaw() {
        RequestResult r = parse("{\"error\":[{\"field\":\"403\",\"message\":\"请先登录\"}],\"data\":null}");
        ErrorBean e = r.getError().get(0);
        assertEquals("403", e.getField());
        assertEquals("请先登录", e.getMessage());
        // An ErrorBean's toString is its message alone, so it can be shown as text.
        assertEquals("请先登录", e.toString());
        // an upload answers a path as data; raw parsing keeps it a String
        assertEquals("/a/b.png", parse("{\"error\":[],\"data\":\"/a/b.png\"}").getData());
        // a body without "error" still gives an empty list, as callers call size() on it
        assertEquals(0, parse("{\"data\":1}").getError().size());
        // A body that is not JSON, or is empty, still reaches onParse, as a null result instead of
        // an exception.
        assertNull(parse("<html>502 Bad Gateway</html>"));
        assertNull(parse(""));
    }

    @Test
    public void typedEnvelopes() throws Exception {
        RequestResult<User> user = RequestResult.fromJson("{\"error\":[],\"data\":{\"mobile\":\"13800000000\"}}", User.class);
        assertEquals("13800000000", user.getData().getMobile());
        // A field missing from the JSON stays null.
        assertNull(user.getData().getType());

        PageEntity<CollectionListItem> page = PageEntity.fromJson(
                "{\"pageNo\":2,\"firstPage\":false,\"lastPage\":true,\"list\":[{\"id\":\"7\",\"fieidA\":\"化工\"}]}", CollectionListItem.class);
        assertEquals(2, page.getPageNo());
        assertFalse(page.isFirstPage());
        assertTrue(page.isLastPage());
        assertEquals("化工", page.getList().get(0).getFieidA());

        // Industry is parsed whole, envelope included, so its data list and the nested children
        // come from one call.
        Industry industry = GsonUtil.GsonToObject("{\"error\":[],\"data\":[{\"id\":3,\"name\":\"化工\",\"children\":[{\"id\":31,\"name\":\"涂料\"}]}]}", Industry.class);
        assertEquals(31, industry.getData().get(0).getChildren().get(0).getId());

        // SubmitOrderActivity hands this list to the next screen in an Intent
        RequestResultList<JtOrderInput.JtSingleOrder> orders = RequestResultList.fromJson(
                "{\"error\":[],\"data\":[{\"orderNo\":\"NO1\"}]}", JtOrderInput.JtSingleOrder.class);
        // A Java serialization round trip of the list, as Intent extras require.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(orders);
        RequestResultList<JtOrderInput.JtSingleOrder> back = (RequestResultList<JtOrderInput.JtSingleOrder>)
                new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("NO1", back.getData().get(0).getOrderNo());
        // The empty error list survives the round trip as a list, not null.
        assertEquals(0, back.getError().size());
    }
}
