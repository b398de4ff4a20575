/*
 * Stand-in for the vendor's API servers (push registration and user accounts), which can't be had
 * here. It serves HTTPS on this machine, keeps the push registrations and favourite changes it
 * receives while it runs, and prints each request. Started by ./start beside this file; the app
 * reaches it through the JVM flags that the README names. Not part of the app's build.
 *
 *   POST /alerts/android/register.php      registers registration_id (kept until unregistered)
 *   POST /alerts/android/unregister.php    unregisters registration_id
 *   POST /account/<festival>/user-<id>/favorites/update/   a user's favourite added or removed
 *   GET  /registrations                    what it keeps, as text
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorApiServer {

    private static final Pattern FAVORITES_UPDATE = Pattern.compile("/account/[^/]+/user-([^/]+)/favorites/update/");

    /** registration_id to the form it was registered with */
    private static final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    private static final List<String> favoriteChanges = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        String keyStore = args[0];
        char[] password = args[1].toCharArray();
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", VendorApiServer::handle);
        server.start();
        System.out.println("vendor API stand-in listening on https://127.0.0.1:" + port);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + path + " " + form);

        String registrationId = form.get("registration_id");
        Matcher favorites = FAVORITES_UPDATE.matcher(path);
        if (path.equals("/alerts/android/register.php") || path.equals("/alerts/android/unregister.php")) {
            if (registrationId == null || registrationId.isEmpty()) {
                reply(exchange, 400, "{\"status\":\"error\",\"message\":\"missing registration_id\"}");
            } else if (path.endsWith("/register.php")) {
                registrations.put(registrationId, form);
                reply(exchange, 200, "{\"status\":\"ok\"}");
            } else {
                boolean known = registrations.remove(registrationId) != null;
                reply(exchange, 200, "{\"status\":\"ok\",\"known\":" + known + "}");
            }
        } else if (favorites.matches() && exchange.getRequestMethod().equals("POST")) {
            favoriteChanges.add("user " + favorites.group(1) + " " + form);
            reply(exchange, 200, "{\"status\":\"ok\"}");
        } else if (path.equals("/registrations")) {
            reply(exchange, 200, "registrations " + registrations + "\nfavourite changes " + favoriteChanges + "\n");
        } else {
            reply(exchange, 404, "{\"status\":\"error\",\"message\":\"not found\"}");
        }
        System.out.println("  registered: " + registrations.keySet());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
