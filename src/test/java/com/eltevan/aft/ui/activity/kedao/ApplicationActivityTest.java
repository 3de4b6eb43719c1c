/*
 * Drives the application page in Robolectric against a stub server and checks what each section
 * shows and which screen each tap starts. start gives every test a new server and an already
 * opened page, so the first load is counted before any assertion runs. The second test then
 * removes data from the server and pulls to refresh, to show that a failed reload leaves the
 * earlier sections in place.
 */
package com.eltevan.aft.ui.activity.kedao;

import static com.eltevan.aft.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltevan.aft.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** B3: the application page's sections, category grid, shortcuts and search. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {
  StubServer server;
  ApplicationActivity a;

  /**
   * fresh() comes before open because the page loads on opening, and the request counts of one and
   * two in the tests assume that load hit this server.
   */
  @Before public void start() {
    server = fresh();
    a = open(ApplicationActivity.class, new Intent());
  }

  @Test public void sectionsShowTheirProjectsAndOpenThem() {
    // Exactly one load on open; a page that loaded twice would break this count and the count of
    // two after the pull below.
    assertEquals(1, server.count("/open/app/home/getApplicationData"));
    assertEquals("数控设备融资租赁方案", text(a, R.id.ppjstv1));
    assertEquals("军品配套精密零件加工", text(a, R.id.jgsccg1));
    assertEquals("工业污水膜处理成套设备", text(a, R.id.zfsccgtv));
    assertEquals("军品配套精密零件加工", text(a, R.id.gflqtv));
    assertNotNull(((ImageView) a.findViewById(R.id.zfsccgimg)).getDrawable());
    assertNotNull(((ImageView) a.findViewById(R.id.gflqimg)).getDrawable());
    // started() is read right after each click, so each assertion sees the intent of that tap
    // only: here the project id p2 plus a buy flag that must be put as true.
    click(a.findViewById(R.id.zfsccgLayout));
    Intent i = started();
    assertEquals("p2", i.getStringExtra("id"));
    assertTrue(i.getBooleanExtra("showBuy", false));
    RecyclerView grid = a.findViewById(R.id.zffcRecyclerView);
    // The category grid holds four entries, and its first entry opens a list filtered by
    // second-level id s11.
    assertEquals(4, count(grid));
    click(row(grid, 0));
    assertEquals("s11", started().getStringExtra("secondId"));
    click(a.findViewById(R.id.useModule3));
    assertEquals(4, started().getIntExtra("module", -1));
    click(a.findViewById(R.id.moreCategoryUsage));
    assertEquals("ProjectModuleCategoryActivity", name(started()));
    ((TextView) a.findViewById(R.id.input)).setText("融资");
    click(a.findViewById(R.id.search));
    assertEquals("融资", started().getStringExtra("name"));
  }

  @Test public void aFailedReloadSaysSoAndKeepsTheSections() {
    // Dropping the tags entry from the stub data is how this test makes the reload fail.
    server.db().remove("tags");
    pull(a.findViewById(R.id.refreshLayout), 400);
    // The pull sends a second request, which makes two in total with the load on open.
    assertEquals(2, server.count("/open/app/home/getApplicationData"));
    assertEquals("网络异常", toast());
    // Text from the first load is still shown, so the error path must not clear the sections.
    assertEquals("工业污水膜处理成套设备", text(a, R.id.zfsccgtv));
  }
}
