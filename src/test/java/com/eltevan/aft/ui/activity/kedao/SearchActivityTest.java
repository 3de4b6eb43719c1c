package com.eltevan.aft.ui.activity.kedao;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    assertEquals("ProjectListActivity", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals("王", i.getStringExtra("name"));
    String[] lists = {"ProjectListActivity", "DemandAchievementListActivity", "DemandAchievementListActivity", "ExpertList", "AdviserActivity"};
    for (int k = 1; k < 5; k++) {
      click(a.findViewById(R.id.changeLayout));
      PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
      click(row((RecyclerView) p.getContentView().findViewById(R.id.recyclerView), k));
      ime(input, "王");
      i = started();
      assertEquals(lists[k], i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
      assertEquals("王", i.getStringExtra("name"));
      if (k < 3) assertEquals(k - 1, i.getIntExtra("type", -1));
    }
    assertEquals("顾问", ((TextView) a.findViewById(R.id.selected)).getText().toString());
  }
}
