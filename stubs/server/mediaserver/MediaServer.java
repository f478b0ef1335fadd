package mediaserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the media platform's server, which can't be reached here. It answers
 * /{video|live-stream}/{id}.json, and any other file, from a folder, and an unknown path with 404
 * and {"message": "..."}. The player reaches it as its HTTP proxy (http.proxyHost, http.proxyPort).
 * Run: java stubs/server/mediaserver/MediaServer.java stubs/media 8080
 */
public final class MediaServer {

    private MediaServer() {
    }

    /** Serves the folder on the loopback address; port 0 takes a free one. */
    public static HttpServer start(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = root.resolve(path.substring(1)).normalize();
            int status = 200;
            byte[] body;
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = ("{\"message\": \"No media at " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Serves the folder on a free port and makes it this JVM's HTTP proxy. */
    public static HttpServer startAsProxy(Path folder) throws IOException {
        HttpServer server = start(folder, 0);
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Media server on port " + server.getAddress().getPort());
    }
}
