/*
 * Covers the collection and follow lists for a user logged in before each test on a fresh stub
 * server. Each tab click is checked by the type parameter of the last list request and by the
 * texts of the shown fragment. Opening a row is checked by the next activity's class and extras.
 * The follow test first adds a follow through the network helper, so the expert tab has an entry
 * beyond the stored data.
 */
package com.eltevan.aft.ui.activity.mine.like;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.kedao.expert.ExpertDetailActivity;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementDetailActivity;
import com.lzy.okgo.model.Response;

import java.util.List;

import lbs.com.network.NetworkHelper;
import lbs.com.network.JtStringCallback;
import lbs.com.network.entities.RequestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** H1, H2: my collections by type and the experts and advisers I follow. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {
    StubServer server;

    @Before public void start() {
        server = fresh();
        login("13800000001");
    }

    /** H1: projects first, then achievements (a row opens the item); no demand collected shows nodata. */
    @Test public void collectionsByType() {
        open(MyCollectionActivity.class, new Intent());
        // The screen opens on projects, sent as type 2; achievements are type 0 and demands type 1
        // below.
        assertEquals("2", server.last("/app/user/appMyCollection").get("type").get(0));
        assertTrue(texts(shown().getView()).contains("工业机器人视觉检测系统"));
        click(front.findViewById(R.id.achievement));
        assertEquals("0", server.last("/app/user/appMyCollection").get("type").get(0));
        List<String> t = texts(shown().getView());
        // Switching tab replaces the shown list rather than adding to it, so the project row must
        // be gone.
        assertTrue(t.toString(), t.contains("石墨烯导热薄膜制备技术") && !t.contains("工业机器人视觉检测系统"));
        row(shown(), 0).performClick();
        Activity a = next();
        assertTrue(a instanceof AchievementDetailActivity);
        assertEquals("a1", a.getIntent().getStringExtra("id"));
        // The collection screen is opened again because the achievement detail opened above is now
        // in front.
        open(MyCollectionActivity.class, new Intent());
        click(front.findViewById(R.id.demand));
        assertEquals("1", server.last("/app/user/appMyCollection").get("type").get(0));
        // No demand is collected, so the demand tab shows its empty-state view.
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.nodata).getVisibility());
    }

    @Test public void aRotatedCollectionScreenShowsOneList() {
        open(MyCollectionActivity.class, new Intent());
        rotate();
        // After rotation exactly one list fragment is shown, and it still holds the project row.
        assertEquals(1, shownCount());
        assertTrue(texts(shown().getView()).contains("工业机器人视觉检测系统"));
    }

    /** H2: the expert tab lists followed experts, the adviser tab followed advisers (the seed follows adviser c1). */
    @Test public void followsByTab() {
        // The callback ignores the result; settle() runs before the screen opens, so the list
        // request sees the new follow.
        NetworkHelper.getInstance().sendInterestedIn(RuntimeEnvironment.getApplication(), 2, "e2", 0, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response<String> response) {
            }
        });
        settle();
        open(MyFollow.class, new Intent());
        assertEquals("0", server.last("/app/user/appMyInterested").get("type").get(0));
        List<String> t = texts(shown().getView());
        // The title line is matched with its leading space, as the row renders it.
        assertTrue(t.toString(), t.contains("刘芳") && t.contains(" 中科院化学所 研究员"));
        click(front.findViewById(R.id.adviser));
        // The clicked tab is marked selected, and its request carries type 1.
        assertTrue(front.findViewById(R.id.adviser).isSelected());
        assertEquals("1", server.last("/app/user/appMyInterested").get("type").get(0));
        t = texts(shown().getView());
        assertTrue(t.toString(), t.contains("孙丽") && !t.contains("刘芳"));
        row(shown(), 0).performClick();
        Activity a = next();
        assertTrue(a instanceof ExpertDetailActivity);
        assertEquals("c1", a.getIntent().getStringExtra("id"));
        // The adviser row opens the expert detail with type 1, not the default 0.
        assertEquals(1, a.getIntent().getIntExtra("type", 0));
    }
}
