/*
 * Checks the legal consultant list and the consultant detail. The list always asks with
 * consultantType 4, reloads when a sort tab is tapped, and has a search bar that the search icon
 * shows and the back key hides again. The detail test logs in, then checks the header, the third
 * page's text, follow, buy and anonymous comment, reading what was sent from the stub server.
 */
package com.eltevan.aft.ui.activity.kedao.rights;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B11: legal consultants with sort and search, and a consultant's detail. */
@RunWith(RobolectricTestRunner.class)
public class SafeguardingRightsActivityTest {
  @Before public void start() {
    fresh();
  }

  /**
   * Reads the named parameter of a consultantList request, as the stub server recorded it.
   */
  String param(String k) {
    return sent("/open/app/discovery/consultantList", k);
  }

  @Test public void sortTabsAndSearchReloadTheLegalConsultants() {
    SafeguardingRightsActivity a = open(SafeguardingRightsActivity.class, new Intent());
    RecyclerView list = a.findViewById(R.id.list);
    // The list always asks for consultant type 4, and the type is still sent after changing the
    // sort.
    assertEquals("4", param("consultantType"));
    assertEquals(1, count(list));
    // The two tabs send sortType 1 and 0.
    click(a.findViewById(R.id.typeLayout1));
    assertEquals("1", param("sortType"));
    click(a.findViewById(R.id.typeLayout0));
    assertEquals("0", param("sortType"));
    assertEquals("4", param("consultantType"));
    // The search icon reveals the edit bar that the back key hides later.
    click(a.findViewById(R.id.searchImg));
    assertEquals(View.VISIBLE, a.findViewById(R.id.editLayout).getVisibility());
    ((TextView) a.findViewById(R.id.input)).setText("孙");
    click(a.findViewById(R.id.searchTv));
    assertEquals("孙", param("name"));
    assertEquals(0, count(list));
    // A name with no hits empties the list and shows the nodata view.
    assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
    ((TextView) a.findViewById(R.id.input)).setText("黄");
    click(a.findViewById(R.id.searchTv));
    click(row(list, 0));
    Intent i = started();
    assertEquals("SafeguardingRightsDetail", name(i));
    assertEquals("c5", i.getStringExtra("id"));
    // A consultant row opens the detail with its id and type 4.
    assertEquals(4, i.getIntExtra("type", -1));
    // With the search bar open, back hides the bar and the screen stays open.
    a.onBackPressed();
    assertEquals(View.GONE, a.findViewById(R.id.editLayout).getVisibility());
    assertFalse(a.isFinishing());
  }

  @Test public void detailTabsFollowOrderAndComment() {
    login("13800000001");
    SafeguardingRightsDetail d = open(SafeguardingRightsDetail.class, new Intent().putExtra("id", "c5").putExtra("type", 4));
    assertEquals(" 北京正义律师事务所", text(d, R.id.title));
    // The third page of the detail holds the consultant's case text.
    assertTrue(texts(page(d, 2)).contains("代理专利侵权诉讼胜诉"));
    click(d.findViewById(R.id.like));
    assertEquals("关注成功", toast());
    // Following a consultant sends interest type 2.
    assertEquals("2", sent("/app/user/interestAdd", "type"));
    click(d.findViewById(R.id.buy));
    Intent buy = started();
    // The order screen gets type 1 and the consultant's name as owner.
    assertEquals(1, buy.getIntExtra("type", -1));
    assertEquals("黄律师", buy.getStringExtra("ownerName"));
    click(d.findViewById(R.id.anonymousComment));
    // Anonymous comments on a consultant use commodity type 4.
    assertEquals(4, started().getIntExtra("commodityType", -1));
  }
}
