/*
 * Tests the GID module end to end. A local HttpServer answers /device/v1/query with the status and
 * body the test sets, and the tapsdk.http.base system property is pointed at it. Each test starts
 * the module through Creator.taptapCheckLogin and waits for its log line. It then checks the
 * stored preferences, the module's static currentGid, the callbacks heard and the request bodies
 * recorded. Setup cancels leftover requests and resets the module's static state, and teardown
 * restores the property and stops the server.
 */
package com.taptap.sdk.gid.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelneria.javascript.TestSupport;
import com.pelneria.javascript.interfaces.Creator;
import com.sun.net.httpserver.HttpServer;
import com.taptap.sdk.kit.internal.TapTapKit;
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.JobKt;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The GID module, started through TapTap's checkLogin, against a GID server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapGidTest {
    /**
     * Each GID callback is recorded as "code:gid"; in these tests code 2 comes with a server id
     * and 1 with a stored one. The list is concurrent because callbacks and server requests arrive
     * off the test thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server thread reads status and answer, which tests set before they
     * trigger a request.
     */
    private volatile int status = 200;
    private volatile String answer = "{\"data\": {\"id\": \"gid-net\"}}";
    private HttpServer server;
    private String base;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // Requests that earlier tests left waiting would read the server setting made below.
        JobKt.cancelChildren(TapTapKit.INSTANCE.getTapApplicationScope().getCoroutineContext(), (CancellationException) null);
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/device/v1/query", exchange -> {
            // Bodies are kept for metadata(i), numbered in the order the requests arrive.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is sent first so the body goes out with a fixed length.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Kept so stop() can restore the setting for later tests.
        base = System.getProperty("tapsdk.http.base");
        System.setProperty("tapsdk.http.base", "http://127.0.0.1:" + server.getAddress().getPort());
        activity = TestSupport.start();
        ((AtomicBoolean) field("initialized")).set(false);
        // Clears the static GID so a value from an earlier test cannot pass an assertion.
        TestSupport.clearStatic(TapTapGidInner.class, "currentGid");
        TapIdentifierUtil.INSTANCE.setOaid(null);
        // Removes listeners added by earlier tests so heard gets only this test's callbacks.
        TapGidService.INSTANCE.getGidCallbacks().clear();
        TapGidService.INSTANCE.getGidCallbacks().add((code, gid) -> heard.add(code + ":" + gid));
    }

    @After
    public void stop() {
        System.setProperty("tapsdk.http.base", base);
        server.stop(0);
    }

    private static Object field(String name) throws Exception {
        Field field = TapTapGidInner.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** The device data that request number i carried. */
    private JSONObject metadata(int i) throws Exception {
        // The body's metadata is itself a JSON string, so it is parsed twice.
        return new JSONObject(new JSONObject(requests.get(i)).getString("metadata"));
    }

    /** Waits until the GID module has logged a line that starts with prefix. */
    private static void awaitLog(String prefix) throws InterruptedException {
        // Polls up to 200 times at 50 ms each, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            // Every pass reads all lines under the tag, including earlier ones, so a second wait
            // for the same prefix needs ShadowLog cleared first.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TapTapGid")) {
                if (item.msg.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log " + prefix);
    }

    private String storedGid(String key) {
        return activity.getSharedPreferences("tap_gid", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void theServersGidIsKeptStoredAndHeard() throws Exception {
        Creator.taptapCheckLogin();
        awaitLog("queryGid onSuccess, newGid");
        assertEquals("gid-net", field("currentGid"));
        // The server's id becomes the current GID, is saved under gid_0 and is heard with code 2;
        // with no OAID set, adid goes out empty.
        assertEquals("gid-net", storedGid("gid_0"));
        assertEquals(List.of("2:gid-net"), heard);
        assertEquals("android", new JSONObject(requests.get(0)).getString("platform"));
        assertEquals("", metadata(0).getString("adid"));
    }

    @Test
    public void aCachedGidWinsOverTheDeprecatedOne() throws Exception {
        // commit writes synchronously, so both keys are stored before the module reads them.
        activity.getSharedPreferences("tap_gid", Context.MODE_PRIVATE).edit()
                .putString("gid_0", "gid-cache").putString("gid", "gid-old").commit();
        // A reply with no id leaves the cached GID in place.
        answer = "{\"data\": {}}";
        Creator.taptapCheckLogin();
        // This is asserted before waiting, because the cached GID is heard with code 1 before the
        // server answers.
        assertEquals(List.of("1:gid-cache"), heard);
        // The deprecated key stays when gid_0 already holds a value.
        assertEquals("gid-old", storedGid("gid"));
        awaitLog("queryGid onSuccess, newGid");
        assertEquals("gid-cache", field("currentGid"));
        // The cached GID goes to the server in the request metadata.
        assertEquals("gid-cache", metadata(0).getString("gid"));
    }

    @Test
    public void theDeprecatedGidMovesToTheRegion() throws Exception {
        activity.getSharedPreferences("tap_gid", Context.MODE_PRIVATE).edit().putString("gid", "gid-old").commit();
        answer = "{\"data\": {\"id\": \"\"}}";
        Creator.taptapCheckLogin();
        assertEquals(List.of("1:gid-old"), heard);
        // With only the deprecated key present, its value moves to gid_0 and the old key is
        // removed.
        assertEquals("gid-old", storedGid("gid_0"));
        assertEquals(null, storedGid("gid"));
        awaitLog("queryGid onSuccess, newGid");
        // An empty id changes nothing.
        assertEquals("gid-old", field("currentGid"));
        assertEquals(List.of("1:gid-old"), heard);
    }

    @Test
    public void anOaidOfZerosIsDroppedAndAnotherSent() throws Exception {
        // Set before the check: an OAID made only of zeros is sent as an empty adid.
        TapIdentifierUtil.INSTANCE.setOaid("0000-0000");
        Creator.taptapCheckLogin();
        awaitLog("queryGid onSuccess, newGid");
        assertEquals("", metadata(0).getString("adid"));
        ((AtomicBoolean) field("initialized")).set(false);
        ShadowLog.clear();
        TapIdentifierUtil.INSTANCE.setOaid("ab-12");
        Creator.taptapCheckLogin();
        awaitLog("queryGid onSuccess, newGid");
        // The second request carries the OAID behind an "O:" prefix.
        assertEquals("O:ab-12", metadata(1).getString("adid"));
    }

    @Test
    public void aServerErrorLeavesTheGid() throws Exception {
        // With HTTP 500 the error is logged and no GID is set or heard; one request has been made
        // when the assertions run.
        status = 500;
        Creator.taptapCheckLogin();
        awaitLog("queryGid onError, responseError = java.lang.IllegalStateException: HTTP 500");
        assertEquals(null, field("currentGid"));
        assertTrue(heard.isEmpty());
        assertEquals(1, requests.size());
    }
}
