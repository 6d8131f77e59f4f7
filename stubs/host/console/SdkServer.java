/*
 * Stand-in for the SDK's server: a local HTTP server that answers each path with the file of that
 * path in the folder it serves, else with the JSON file of that path plus ".json", and 404 for
 * any other path. It keeps each
 * request it was sent, as "<method> <path and query> <body>".
 */
package console;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SdkServer {

    private static HttpServer server;
    private static volatile Path root;

    public static final ConcurrentLinkedQueue<String> requests = new ConcurrentLinkedQueue<>();

    private SdkServer() {
    }

    public static synchronized void start(String url, Path folder) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        serve(folder);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Path root = SdkServer.root;
            Path exact = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            Path file = Files.isRegularFile(exact) ? exact : Path.of(exact + ".json");
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "{\"code\":404}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", file != exact ? "application/json"
                    : Optional.ofNullable(Files.probeContentType(file)).orElse("application/octet-stream"));
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /**
     * Answers from this folder from now on.
     */
    public static void serve(Path folder) {
        root = folder.toAbsolutePath().normalize();
    }
}
