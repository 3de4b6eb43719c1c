package com.eltevan.aft.ui.fragments;

import static com.eltevan.aft.ui.activity.kedao.Steps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.consultant.AdviserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** The consultant list asks first with the name its host was opened with. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantListFragmentTest {
  @Test public void theFirstListUsesTheGivenName() {
    StubServer server = fresh();
    AdviserActivity a = open(AdviserActivity.class, new Intent().putExtra("name", "周"));
    assertEquals("周", server.last("/open/app/discovery/consultantList").get("name").get(0));
    assertEquals(1, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
  }
}
