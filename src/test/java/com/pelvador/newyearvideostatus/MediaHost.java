/*
 * A JUnit rule that answers each request from files under stubs/media-host, read relative to the
 * working directory. Every requested path is appended to a static log, and a missing file gets a
 * 404 with no body. The static await helper lets tests wait for background work by alternately
 * advancing the main looper and sleeping.
 */
package com.pelvador.newyearvideostatus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

// Serves stubs/media-host from 127.0.0.1 and points AppConstants.baseUrl at it.
public class MediaHost extends ExternalResource {
    /**
     * Static and never cleared, so it accumulates across tests; the copy-on-write list lets server
     * threads add while test threads read.
     */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File("stubs/media-host" + path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 means no body, whereas 0 would mean chunked; an existing empty file
            // therefore gets 200 with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Must run before any activity builds its URL, and it is overwritten per test because the
        // port changes.
        AppConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /**
     * Runs up to 1000 rounds of 10 ms looper time plus 10 ms real sleep, about 10 s in all; the
     * sleep lets background threads progress and idleFor runs queued main-thread callbacks such as
     * onPostExecute.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
