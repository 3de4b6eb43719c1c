package com.eltevan.aft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerProbeTest {
    @Test
    public void industryListThroughTheProxy() throws Exception {
        TestServer.start();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.service-portal.example/open/industryList").build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(0, body.getAsJsonArray("error").size());
            assertTrue(body.getAsJsonArray("data").size() > 0);
            assertEquals("电子信息", body.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
        }
        assertEquals(1, TestServer.start().count("/open/industryList"));
    }
}
