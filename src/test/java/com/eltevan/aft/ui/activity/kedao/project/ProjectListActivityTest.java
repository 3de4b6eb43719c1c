/*
 * Checks the project list and the two category pickers. The list reads its filters from the intent
 * (module, tag, name) and from a category picked in ProjectCategorySelectorActivity, and each
 * filter is checked in the projectList request parameters. The pick is made by opening the
 * selector with the intent the list started and handing its result back by hand.
 * ProjectModuleCategoryActivity shows modules next to nested category lists, and a child tap opens
 * a list for that child and the module picked.
 */
package com.eltevan.aft.ui.activity.kedao.project;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import lbs.com.network.entities.project.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B6: project lists by module, category, tag and name, and the two category pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListActivityTest {
  @Before public void start() {
    fresh();
  }

  @Test public void moduleListFiltersByPickedCategoryAndName() {
    // Module 1 from the intent goes out as the module parameter and yields two projects.
    ProjectListActivity a = open(ProjectListActivity.class, new Intent().putExtra("module", 1));
    RecyclerView list = a.findViewById(R.id.list);
    assertEquals("1", sent("/open/app/home/projectList", "module"));
    assertEquals(2, count(list));
    assertTrue(texts(row(list, 0)).contains("低能耗膜分离工艺"));
    // The second row opens p1, so the list keeps the order of the reply.
    click(row(list, 1));
    assertEquals("p1", started().getStringExtra("id"));
    click(a.findViewById(R.id.categoryImg));
    Intent pick = started();
    // The selector is opened with the exact intent the list started, so the result can be matched
    // to that request.
    ProjectCategorySelectorActivity s = open(ProjectCategorySelectorActivity.class, pick);
    click(row((RecyclerView) s.findViewById(R.id.secondaryRecyclerView), 0));
    // The selector's result code and intent are handed back to the list through its shadow.
    shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    // Lets the reload caused by the pick finish before its request and rows are checked.
    settle();
    assertEquals("s11", sent("/open/app/home/projectList", "secondId"));
    assertEquals(1, count(list));
    ((EditText) a.findViewById(R.id.input)).setText("没有");
    click(a.findViewById(R.id.search));
    assertEquals("没有", sent("/open/app/home/projectList", "name"));
    assertEquals(0, count(list));
    // A name with no hits empties the list and shows the nodata view.
    assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
    // a tag and a name from the caller
    Tag tag = new com.google.gson.Gson().fromJson("{\"id\":\"g5\"}", Tag.class);
    a = open(ProjectListActivity.class, new Intent().putExtra("tag", tag).putExtra("name", "高新"));
    assertEquals("g5", sent("/open/app/home/projectList", "tag"));
    assertEquals("高新", sent("/open/app/home/projectList", "name"));
    assertEquals(1, count(a.findViewById(R.id.list)));
  }

  @Test public void moduleCategoriesOpenTheListOfAChild() {
    ProjectModuleCategoryActivity a = open(ProjectModuleCategoryActivity.class, new Intent().putExtra("module", 2));
    RecyclerView modules = a.findViewById(R.id.recyclerView), tops = a.findViewById(R.id.secondaryRecyclerView);
    assertEquals(5, count(modules));
    assertTrue(texts(row(tops, 0)).contains("军民融合"));
    // Each top category row holds its own nested list; its first child sends secondId s31.
    click(row((RecyclerView) row(tops, 0).findViewById(R.id.recyclerView), 0));
    assertEquals("s31", started().getStringExtra("secondId"));
    // Picking the fifth module changes the module that later child taps send, here 5.
    click(row(modules, 4));
    click(row((RecyclerView) row(tops, 0).findViewById(R.id.recyclerView), 0));
    assertEquals(5, started().getIntExtra("module", -1));
  }
}
