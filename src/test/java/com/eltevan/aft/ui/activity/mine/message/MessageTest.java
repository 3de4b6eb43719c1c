/*
 * Checks the message list against a fresh stub server. Unread titles are red and read ones dark
 * grey. Tapping a row sends a read request, updates the stored readBy list and recolours the row
 * before the detail opens. The second test copies a stored message to build more than a page. It
 * then checks that a refresh replaces the list, load-more appends the next page, and an empty
 * store shows the empty-state view.
 */
package com.eltevan.aft.ui.activity.mine.message;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** H3: my messages; opening one shows its body and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test public void readingAMessageMarksItRead() {
        StubServer server = fresh();
        login("13800000001");
        RecyclerView list = open(MessageListActivity.class, null).findViewById(R.id.recyclerView);
        // newest first: m3 (read), m2, m1
        TextView title = row(list, 2).findViewById(R.id.content);
        assertEquals("欢迎使用", title.getText().toString());
        // m1 has not been read by this user, so its title is red; m3 at row 0 is already read and
        // dark grey.
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(Color.rgb(60, 60, 60), ((TextView) row(list, 0).findViewById(R.id.content)).getCurrentTextColor());
        click(row(list, 2));
        // The read request names the tapped message by id.
        assertEquals("m1", server.last("/app/user/appReadMessage").get("id").get(0));
        assertTrue(server.db().getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonArray("readBy").toString().contains("u1"));
        // The row turns grey right after the tap, without reloading the list.
        assertEquals(Color.rgb(60, 60, 60), ((TextView) row(list, 2).findViewById(R.id.content)).getCurrentTextColor());
        assertTrue(next() instanceof MessageDetailActivity);
        // The detail shows the full body of the tapped message.
        assertEquals("欢迎加入技术服务平台，完善资料后即可发布成果与需求。", text(front, R.id.content));
    }

    /** Paging and empty lists: the company user gets only the messages to everyone; a refresh replaces, load-more appends. */
    @Test public void messagesArePaged() {
        StubServer server = fresh();
        login("13800000002");
        open(MessageListActivity.class, new Intent());
        RecyclerView list = front.findViewById(R.id.recyclerView);
        // This user sees only two of the stored messages.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            // Each copy keeps message 0's audience, which this user can see, since the total below
            // grows by all ten.
            JsonObject m = server.db().getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", "x" + i);
            server.db().getAsJsonArray("messages").add(m);
        }
        ((MessageListActivity) front).onRefresh(null);
        settle();
        // Twelve messages now match, but a refresh loads only the first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
        ((MessageListActivity) front).onLoadmore(null);
        settle();
        // Load-more asks for page 2 and appends its 2 messages: 10 + 2 = 12.
        assertEquals("2", server.last("/app/user/applistMessage").get("pageNo").get(0));
        assertEquals(12, list.getAdapter().getItemCount());
        // Adding under an existing name replaces the messages array with an empty one, so the next
        // refresh must clear the old rows.
        server.db().add("messages", new JsonArray());
        ((MessageListActivity) front).onRefresh(null);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, front.findViewById(R.id.nodata).getVisibility());
    }
}
