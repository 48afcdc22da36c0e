package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update-info server: answers every GET with the JSON file it is given (the
 * latest version's version, versionName, updateUrl, recentChangesHtml). It listens on a free port
 * of this machine and, while running, receives this JVM's HTTP requests as their proxy, so the
 * app's setting (R.string.update_info_url, a localhost address) reaches it whatever its port.
 */
public final class UpdateInfoServer {
    private static HttpServer server;

    private UpdateInfoServer() {}

    public static synchronized void start(final File json) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(json.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Stops answering: requests then fail to connect, as with the server down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
