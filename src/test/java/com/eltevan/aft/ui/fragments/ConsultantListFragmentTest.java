package com.eltevan.aft.ui.fragments;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.consultant.AdviserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consultant list asks first with the name its host was opened with. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantListFragmentTest {
  @Test public void theFirstListUsesTheGivenName() {
    fresh();
    AdviserActivity a = open(AdviserActivity.class, new Intent().putExtra("name", "周"));
    assertEquals("周", sent("/open/app/discovery/consultantList", "name"));
    assertEquals(1, count(a.findViewById(R.id.list)));
  }
}
