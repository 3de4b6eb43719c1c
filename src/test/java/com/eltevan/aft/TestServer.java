package com.eltevan.aft;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.StubServer;

/**
 * The stand-in server for the tests: started once per class loader on a free port of 127.0.0.1, and made the JVM's HTTP
 * proxy, so the app's http://…example URLs reach it. Call {@link #start()} before each test (Robolectric sandboxes each
 * hold their own server, and this points the proxy at the caller's).
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start("127.0.0.1", 0, "stubs/server/seed.json");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }
}
