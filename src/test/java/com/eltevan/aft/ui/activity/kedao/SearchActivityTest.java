/*
 * Checks that the kind picked in the popup decides which list screen a search opens, and that the
 * query and, for some kinds, a type extra go with it.
 */
package com.eltevan.aft.ui.activity.kedao;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import com.eltevan.aft.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B5: pick what to search for, then search opens the matching list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
  @Test public void thePickedKindDecidesTheListThatOpens() {
    fresh();
    SearchActivity a = open(SearchActivity.class, new Intent());
    EditText input = a.findViewById(R.id.input);
    input.setText("王");
    click(a.findViewById(R.id.search));
    Intent i = started();
    assertEquals("ProjectListActivity", name(i));
    assertEquals("王", i.getStringExtra("name"));
    // Index k is the popup row picked; row 0 is the default kind, already checked before the loop.
    String[] lists = {"ProjectListActivity", "DemandAchievementListActivity", "DemandAchievementListActivity", "ExpertList", "AdviserActivity"};
    for (int k = 1; k < 5; k++) {
      click(a.findViewById(R.id.changeLayout));
      click(row(popup().findViewById(R.id.recyclerView), k));
      ime(input, "王");
      i = started();
      assertEquals(lists[k], name(i));
      assertEquals("王", i.getStringExtra("name"));
      // Only rows 1 and 2, both opening DemandAchievementListActivity, carry a type, which is k
      // minus 1: row 1 gives 0 and row 2 gives 1.
      if (k < 3) assertEquals(k - 1, i.getIntExtra("type", -1));
    }
    // The last pick, row 4, stays shown as the selected kind.
    assertEquals("顾问", text(a, R.id.selected));
  }
}
