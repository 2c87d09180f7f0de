package id.ralbenor.menujuasn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

/**
 * A local HTTP server for the portal's fixed https URLs: the JVM's https handler sends the app's
 * hosts to this machine's loopback while a test runs it, and refuses every other https address.
 */
public final class TestPortal extends ExternalResource {
    private HttpServer server;
    public volatile String lastBody;
    public volatile String lastAuthorization;

    public TestPortal() {
        // One factory a JVM; the port travels as a property since tests run in Robolectric's class loader.
        if (System.getProperty("portal.routed") == null) {
            System.setProperty("portal.routed", "yes");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String port = System.getProperty("portal.port");
                    if (port == null || !url.getHost().endsWith(".example")) {
                        throw new IOException("no network in tests: " + url);
                    }
                    return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), Integer.parseInt(port), url.getFile()).openConnection();
                }
            });
        }
    }

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        System.setProperty("portal.port", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("portal.port");
        server.stop(0);
    }

    /** Answers path with status and body; a handler given instead runs first. */
    public void answer(String path, int status, String body) {
        answer(path, status, body, null);
    }

    public void answer(String path, int status, String body, Runnable before) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException none) {
            // no answer set for path yet
        }
        server.createContext(path, (HttpHandler) (HttpExchange exchange) -> {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (before != null) {
                before.run();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }
}
