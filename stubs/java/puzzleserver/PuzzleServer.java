// Stand-in for the puzzle server behind PuzzleApi (the real one can't be reached here): a small
// HTTP server on 127.0.0.1 that serves the data files kept in stubs/puzzle-server/. GET
// api/v2/puzzle_config answers with puzzle_config.json, whose svgUrl, thumbnailUrl and bgUrl are
// paths relative to the base URL; any other path is the file of that name. Paths under error/
// answer 500, so a test can point PuzzleApi.baseUrl at baseUrl() + "error/" to get a server error.
package puzzleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PuzzleServer {
    private final HttpServer server;

    private PuzzleServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving stubs/puzzle-server/ (relative to the working directory) on a free port. */
    public static PuzzleServer start() throws IOException {
        final File root = new File("stubs/puzzle-server").getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/api/v2/puzzle_config")) {
                    path = "/puzzle_config.json";
                }
                File file = new File(root, path).getCanonicalFile();
                if (path.startsWith("/error/")) {
                    exchange.sendResponseHeaders(500, -1);
                } else if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return new PuzzleServer(server);
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".svg")) {
            return "image/svg+xml";
        }
        return "image/png";
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
