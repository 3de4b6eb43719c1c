/*
 * Checks the earn-money page: the request it sends for recommended projects, its project and tag
 * lists, and the screen each tap or shortcut starts. The second test opens the page under a reply
 * whose tag and recommended blocks hold only a page number and whose image list is empty, and
 * expects both lists to show no rows.
 */
package com.eltevan.aft.ui.activity.kedao;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import lbs.com.network.entities.project.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B4: the earn-money page's projects, tags, shortcuts and trusteeship page. */
@RunWith(RobolectricTestRunner.class)
public class EarnMoneyActivityTest {
  @Test public void projectsTagsAndShortcutsOpenTheirScreens() {
    fresh();
    EarnMoneyActivity a = open(EarnMoneyActivity.class, new Intent());
    // The recommended request must carry apiUrl set to makeMoney.
    assertEquals("makeMoney", sent("/open/app/home/recommendedApplication", "apiUrl"));
    RecyclerView rows = a.findViewById(R.id.recyclerView), tags = a.findViewById(R.id.tagRecyclerView);
    assertEquals(4, count(rows));
    assertEquals(10, count(tags));
    click(row(rows, 0));
    Intent i = started();
    assertEquals("p6", i.getStringExtra("id"));
    // The default given here is true, so this only passes if the page explicitly puts show as
    // false.
    assertFalse(i.getBooleanExtra("show", true));
    click(row(tags, 1));
    // The tag travels as a serialized Tag object, and the second tag row carries id g2.
    assertEquals("g2", ((Tag) started().getSerializableExtra("tag")).getId());
    click(a.findViewById(R.id.tuoguan));
    assertEquals("http://m.techportal.example/1.0/template/app/trusteeship.html", started().getStringExtra("url"));
    click(a.findViewById(R.id.expertList));
    assertEquals("ExpertList", name(started()));
    click(a.findViewById(R.id.input));
    assertEquals("ProjectListActivity", name(started()));
  }

  @Test public void pagesWithNoListShowNoRows() throws Exception {
    fresh();
    // The page is opened inside the replying block so that its first load gets this body, which
    // has no list arrays at all.
    replying("{\"error\":[],\"data\":{\"tag\":{\"pageNo\":1},\"recommended\":{\"pageNo\":1},\"homeImg\":[]}}", () -> {
      EarnMoneyActivity a = open(EarnMoneyActivity.class, new Intent());
      assertEquals(0, count(a.findViewById(R.id.recyclerView)));
      assertEquals(0, count(a.findViewById(R.id.tagRecyclerView)));
    });
  }
}
