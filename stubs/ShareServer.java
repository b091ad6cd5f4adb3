// Stand-in for the app's own share server (guitartabs/api.php), which can't be had here: it takes
// a shared tabs file and keeps it as pending, and does nothing else. Start it with
//   java stubs/ShareServer.java PORT FOLDER
// and point the app at it with -Dguitartabs.server_domain=127.0.0.1:PORT.

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class ShareServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("share server on 127.0.0.1:" + args[0] + ", pending files in " + args[1]);
    }

    // POST /guitartabs/api.php?action=share&filename=NAME keeps the body as FOLDER/NAME.gts.
    public static HttpServer start(int port, final File folder) throws IOException {
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/guitartabs/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<String, String>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String name = query.get("filename");
                if (!exchange.getRequestMethod().equals("POST")) {
                    answer(exchange, 405, "POST only");
                } else if (!"share".equals(query.get("action")) || name == null || name.isEmpty()) {
                    answer(exchange, 400, "unknown action");
                } else {
                    InputStream body = exchange.getRequestBody();
                    Files.copy(body, new File(folder, new File(name).getName() + ".gts").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    answer(exchange, 200, "pending");
                }
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
