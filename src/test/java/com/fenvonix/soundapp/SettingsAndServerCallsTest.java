/*
 * Checks that Preferences stores ad key lists, language and a minimum time, and that RestClient's
 * three request methods reach a local HttpServer and return its reply, or an empty string when
 * nothing listens. Robolectric gives each test fresh preferences, so defaults hold until set;
 * stopServer ends any server a test started.
 */
package com.fenvonix.soundapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvonix.soundapp.utils.Preferences;
import com.fenvonix.soundapp.utils.Utils;
import com.fenvonix.soundapp.utils.https.RestClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONStringer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Preferences in the running app, RestClient against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndServerCallsTest {
    /**
     * Set by startServer; stays null in tests without one, which stopServer checks.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void keyListsComeBackAsSet() throws Exception {
        // Confirms Robolectric created MyApplication, whose onCreate fills the static context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ArrayList<String> banners = new ArrayList<>(Arrays.asList("banner-1", "banner-2", "banner-3"));
        ArrayList<String> fullScreens = new ArrayList<>(Arrays.asList("full-1", "full-2"));
        Preferences.setBannerKeyList(banners);
        Preferences.setFullScreenKeyList(fullScreens);
        assertEquals(banners, Preferences.getBannerKeyList());
        assertEquals(fullScreens, Preferences.getFullScreenKeyList());
    }

    @Test
    public void defaultsAndSecondsKeptAsMilliseconds() throws Exception {
        assertTrue(Preferences.getBannerKeyList().isEmpty());
        assertTrue(Preferences.getFullScreenKeyList().isEmpty());
        assertEquals(Utils.english, Preferences.getLanguage());
        // Default is 30000 ms; setMinSecond takes seconds and getMinSecond gives milliseconds, so
        // 45 reads back as 45000.
        assertEquals(30000, Preferences.getMinSecond());
        Preferences.setMinSecond(45);
        assertEquals(45000, Preferences.getMinSecond());
    }

    /** Answers each request with its method, content type and body. */
    String startServer() throws Exception {
        // Port 0 makes the system pick a free port, read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A missing Content-Type prints as null, which is how the GET answer becomes "GET null
            // " with its empty body.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + body).getBytes(StandardCharsets.UTF_8);
            // The length must match the bytes written, hence the encoded length rather than the
            // character count.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The "/" context handles every path, so this path reaches the same handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Application/GetApplication_Copy";
    }

    @Test
    public void postsJsonAndGetsReturnTheBody() throws Exception {
        String url = startServer();
        JSONStringer json = new JSONStringer().object().key("key").value("Bell").endObject();
        // Both POST forms must send that JSON unchanged with an application/json content type.
        String expected = "POST application/json {\"key\":\"Bell\"}";
        assertEquals(expected, RestClient.getInstance().postRequestToServer(url, json));
        assertEquals(expected, RestClient.getInstance().sendPostReq(url, json));
        assertEquals("GET null ", RestClient.getInstance().postRequestToServer(url));
    }

    @Test
    public void failedCallsReturnEmpty() throws Exception {
        int port;
        // Binding port 0 and closing at once yields a port that is likely without a listener, so
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/";
        JSONStringer json = new JSONStringer().object().endObject();
        // Each method turns the failed connection into an empty string rather than throwing.
        assertEquals("", RestClient.getInstance().postRequestToServer(url, json));
        assertEquals("", RestClient.getInstance().sendPostReq(url, json));
        assertEquals("", RestClient.getInstance().postRequestToServer(url));
    }
}
