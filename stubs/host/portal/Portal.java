package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;

/**
 * Stand-in for the vendor portal at http://www.skincare.example, which cannot be had here: a
 * small HTTP server on port 80 of the loopback address that the JVM resolves that name to
 * (stubs/portal/hosts, or the file given to Maven as -Dportal.hosts). A cgi request carries its
 * fields as its raw query, the reversed Base64 of a JSON object; the portal decodes it and keeps
 * it, a line per request, in target/portal/NAME.json. The licence check (registration.cgi) always
 * refuses, and the share and service links answer as for a code that is not registered;
 * skinrecord.cgi answers with the path of a suggestion list. Any other path is a file from
 * stubs/portal/www.
 */
public final class Portal {
    public static final File WWW = new File("stubs/portal/www");
    public static final File RECEIVED = new File("target/portal");
    private static final String REFUSED = "{\"Status\":\"Error\",\"Desc\":\"Acount not found.\"}";
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        RECEIVED.mkdirs();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.skincare.example"), 80), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext("/", Portal::handle);
        server.start();
    }

    /** The fields of the last request that reached a cgi, or null. */
    public static String lastReceived(String cgi) throws IOException {
        File log = new File(RECEIVED, cgi + ".json");
        if (!log.exists()) return null;
        String[] lines = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("\n");
        return lines[lines.length - 1];
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.startsWith("/cgi-bin/") && path.endsWith(".cgi")) {
            String cgi = path.substring(9, path.length() - 4);
            String fields = query == null ? "{}" : new String(Base64.getDecoder().decode(new StringBuilder(query).reverse().toString()), StandardCharsets.UTF_8);
            Files.write(new File(RECEIVED, cgi + ".json").toPath(), (fields + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            if (cgi.equals("skinrecord")) {
                reply(exchange, 200, "{\"Status\":\"Success\",\"Suggestion\":\"/etc/json/suggestion.json\"}".getBytes(StandardCharsets.UTF_8));
            } else if (cgi.equals("customerinfo")) {
                reply(exchange, 200, "{\"Status\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, REFUSED.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        File file = new File(WWW, path);
        if (path.contains("..") || !file.isFile()) reply(exchange, 404, new byte[0]);
        else reply(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
