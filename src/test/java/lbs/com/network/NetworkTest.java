/*
 * Checks the network layer under a plain Application, with a StubServer from fresh() and a
 * NetworkHelper re-initialised before each test. It covers four areas: TempData parsing the
 * location asset off the main thread, and TempDataHelper caching industries before its callback
 * while keeping the cache when a fetch fails. It also checks that the login cookie opens app calls
 * and survives a second init, and that multi-valued parameters and multipart uploads reach the
 * server intact. Tests that need a session call login first and then check its effect with a later
 * call.
 */
package lbs.com.network;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lbs.com.network.entities.industry.TopIndustry;
import lbs.com.network.entities.location.Location;
import lbs.com.network.entities.location.Province;
import lbs.com.network.entities.user.User;
import server.StubServer;
import com.eltevan.aft.Phone.Call;

import static com.eltevan.aft.Phone.*;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// a plain Application: NetworkHelper is set up here as InitializeService does it
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkTest {
    /**
     * The server that fresh() returns for this test; assertions read its db(), last() and file()
     * after calls.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = fresh();
        app = RuntimeEnvironment.getApplication();
        // Runs after fresh() so each test's client is built against the new server; the cookie
        // test calls init again to imitate a restart.
        NetworkHelper.getInstance().init(app);
    }

    /**
     * Logs in 13800000001 with the given password and waits for the reply, whatever it is; callers
     * judge the outcome through a later call.
     */
    private void login(String password) throws InterruptedException {
        Call c = new Call();
        NetworkHelper.getInstance().login("13800000001", password, 0, app, c);
        c.await();
    }

    @Test
    public void locationDataIsReadFromTheAppsAssetOnABackgroundThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // Slots that the callback fills with the thread it ran on and the location it saw; an
        // array is used because the anonymous class cannot assign locals.
        final Object[] seen = new Object[2];
        // TempData is a singleton, so clearing it ensures the location checked below comes from
        // this parse and not from an earlier test.
        TempData.getInstance().setLocation(null);
        TempData.getInstance().initLocationEntity(app, new TempData.onParseEnd() {
            @Override
            public void onParseEnd() {
                seen[0] = Thread.currentThread();
                seen[1] = TempData.getInstance().getLocation();
                done.countDown();
            }
        });
        // Waits at most 10 seconds; false here means the callback never fired.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The callback did not run on the main looper's thread, so the parse stays off the UI
        // thread.
        assertNotSame(Looper.getMainLooper().getThread(), seen[0]);
        Location location = (Location) seen[1];
        // The object seen in the callback is the one TempData still holds, so it was stored before
        // the callback ran.
        assertSame(location, TempData.getInstance().getLocation());
        assertSame(app, TempData.getInstance().getContext());
        List<Province> list = location.getList();
        assertEquals(10, list.size());
        Province beijing = list.get(0);
        assertEquals("北京", beijing.getName());
        assertEquals(1, beijing.getIsDirect());
        assertEquals("东城区", beijing.getCityList().get(0).getAreaList().get(0).getName());
        // the whole file was read: the last province is there with its cities and areas
        Province last = list.get(list.size() - 1);
        assertEquals("陕西", last.getName());
        assertEquals(0, last.getIsDirect());
        assertTrue(last.getCityList().get(0).getAreaList().size() > 0);
    }

    @Test
    public void industriesAreCachedBeforeTheCallbackAndKeptOnErrors() throws Exception {
        TempData.getInstance().setIndustries(null);
        final Object[] atCallback = {null};
        // Captures the cache inside onSuccess before handing the response to Call's own handling,
        // to show that the list is stored before the callback runs.
        Call c = new Call() {
            @Override
            public void onSuccess(Response<String> response) {
                atCallback[0] = TempData.getInstance().getIndustries();
                super.onSuccess(response);
            }
        };
        TempDataHelper.getInstance().getIndustry(app, c);
        assertTrue(c.await().ok);
        List<TopIndustry> industries = TempData.getInstance().getIndustries();
        // The list captured in the callback is the same object that is cached afterwards, not an
        // equal copy.
        assertSame(industries, atCallback[0]);
        assertEquals(server.db().getAsJsonArray("industries").size(), industries.size());
        assertEquals("电子信息", industries.get(0).getName());
        assertEquals(11, industries.get(0).getChildren().get(0).getId());

        // a server that answers the envelope with an error: onError, the cache stays
        replying("{\"error\":[{\"field\":\"500\",\"message\":\"服务器异常\"}],\"data\":null}", () -> {
            Call e = new Call();
            TempDataHelper.getInstance().getIndustry(app, e);
            assertEquals(false, e.await().ok);
            assertEquals("500", e.error());
        });
        // Checked after replying returns, so the failed fetch must have left the earlier list in
        // place.
        assertSame(industries, TempData.getInstance().getIndustries());
        // nobody listens there: onError with no body, the cache stays
        replying(null, () -> {
            Call e = new Call();
            TempDataHelper.getInstance().getIndustry(app, e);
            assertEquals(false, e.await().ok);
            assertNull(e.body);
        });
        assertSame(industries, TempData.getInstance().getIndustries());
    }

    @Test
    public void theSessionCookieOpensAppCallsAndOutlivesARestart() throws InterruptedException {
        Call c = new Call();
        NetworkHelper.getInstance().getMyInviteCode(app, c);
        // Before any login the call is refused with 403, and after the wrong password 654321 it is
        // still refused.
        assertEquals("403", c.await().error());
        login("654321");
        c = new Call();
        NetworkHelper.getInstance().getMyInviteCode(app, c);
        assertEquals("403", c.await().error());

        // Only the right password yields a session that getMyInviteCode accepts, returning AFT001.
        login("123456");
        c = new Call();
        NetworkHelper.getInstance().getMyInviteCode(app, c);
        assertEquals("AFT001", c.await().result(String.class).getData());
        // the cookie is kept in SharedPreferences: a new client, as after a restart, still sends it
        NetworkHelper.getInstance().init(app);
        c = new Call();
        NetworkHelper.getInstance().modifyInfo(app, "新昵称", null, null, null, c);
        User user = c.await().result(User.class).getData();
        assertEquals("新昵称", user.getNickname());
        // The returned user keeps mobile 13800000001, so the call after re-init ran in the same
        // session.
        assertEquals("13800000001", user.getMobile());
    }

    @Test
    public void aKeyGivenSeveralValuesSendsThemAll() throws InterruptedException {
        login("123456");
        Call c = new Call();
        NetworkHelper.getInstance().updateAchievement(app, 1, "<p>回收率95%</p>", "碳纤维回收", "a4", 0,
                "碳纤维,回收,复合材料", 2, 22, 1, 0, "20", "", 0, c);
        assertNull(c.await().error());
        // The comma-joined keyword string reached the server as three separate keywords[] values,
        // in order, and is stored joined again by commas.
        assertEquals(Arrays.asList("碳纤维", "回收", "复合材料"), server.last("/app/user/updateAchievement").get("keywords[]"));
        // a4 is the fourth achievement in the server's data.
        JsonObject a4 = server.db().getAsJsonArray("achievements").get(3).getAsJsonObject();
        assertEquals("a4", a4.get("id").getAsString());
        assertEquals("碳纤维,回收,复合材料", a4.get("keyword").getAsString());
        assertEquals(1, a4.get("auditStatus").getAsInt());
    }

    @Test
    public void picturesAreUploadedAsMultipartFiles() throws Exception {
        login("123456");
        byte[] bytes = new byte[3000];
        // Each byte is i*31 truncated to a byte, so any reordering, loss or padding in the upload
        // shows in the array comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        File png = new File(app.getCacheDir(), "crop.png");
        Files.write(png.toPath(), bytes);

        Call c = new Call();
        NetworkHelper.getInstance().uploadPictureRequest(app, png.getPath(), "1700000000000", "achievement_picture", c);
        String path = c.await().result(String.class).getData();
        // The folder and timestamp passed in become the stored path, with .png added.
        assertEquals("/achievement_picture/1700000000000.png", path);
        assertArrayEquals(bytes, server.file(path));

        c = new Call();
        NetworkHelper.getInstance().uploadHeadImg(app, png.getPath(), c);
        path = c.await().result(String.class).getData();
        // The head upload picks its own name from the user id u1 and ends in .png; the path is
        // passed as the failure message.
        assertTrue(path, path.startsWith("/head/u1_") && path.endsWith(".png"));
        assertArrayEquals(bytes, server.file(path));
        assertEquals(Arrays.asList("head_portrait"), server.last("/app/user/uploadHeadPortrait").get("sign"));
    }
}
