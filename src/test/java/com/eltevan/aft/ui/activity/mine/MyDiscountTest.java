/*
 * Checks the coupon screen against a stub server. A coupon row is appended to the server's data
 * before the screen opens. Each of the three pager tabs is then visited, and its first row's name,
 * amount, validity text and name colour, and its row count, are compared with expected values
 * indexed by tab. A second test logs in as a user with no coupons and expects the empty-state
 * view.
 */
package com.eltevan.aft.ui.activity.mine;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.titlebar.BGATitleBar;
import com.eltevan.aft.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** G4: my coupons in their three states, and the coupon rules. */
@RunWith(RobolectricTestRunner.class)
public class MyDiscountTest {
    @Test public void couponsInThreeStates() {
        StubServer server = fresh();
        login("13800000001");
        // an unused coupon of 12.9 元 shows as a whole number
        JsonObject v = server.db().getAsJsonArray("coupons").get(0).getAsJsonObject().deepCopy();
        v.addProperty("money", "12.9");
        v.addProperty("endTime", "2036-01-01 00:00:00");
        server.db().getAsJsonArray("coupons").add(v);
        open(MyDiscountActivity.class, new Intent());
        // 12.9 must appear as 12, its whole part, not rounded up to 13.
        assertTrue(texts(page(front, 0)).contains("12"));
        // By the time the screen has opened, the server has received three list requests, one per
        // tab.
        assertEquals(3, server.count("/api/user/voucher/selectDetailList"));
        ViewPager pager = front.findViewById(R.id.viewPager);
        String[] names = {"新用户咨询抵用券", "成果交易抵用券", "春节专享券"};
        String[] money = {"50", "200", "100"};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            settle();
            View f = page(front, i);
            List<String> t = texts(f);
            assertTrue(t.toString(), t.contains(names[i]) && t.contains(money[i]) && t.contains("有效时间：2024.01.01-" + (i == 2 ? "2024.02.29" : "2035.12.31")));
            RecyclerView list = f.findViewById(R.id.list);
            // Only tab 0 shows its names in the highlight colour; the other two tabs show them in
            // grey.
            assertEquals(i == 0 ? 0xFF66CDF1 : 0xFFCCCCCC, ((TextView) row(list, 0).findViewById(R.id.name)).getCurrentTextColor());
            assertEquals(i == 0 ? 2 : 1, count(list));
        }
        ((BGATitleBar) front.findViewById(R.id.titlebar)).getRightCtv().performClick();
        // The right-hand button of the title bar opens the coupon description screen.
        assertTrue(next() instanceof DiscountDescripActivity);
    }

    @Test public void noCouponsShowNodata() {
        fresh();
        login("13800000002");
        open(MyDiscountActivity.class, new Intent());
        ViewPager pager = front.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        settle();
        // This user has nothing on tab 1, so the empty-state view is visible instead of rows.
        assertEquals(View.VISIBLE, page(front, 1).findViewById(R.id.nodata).getVisibility());
    }
}
