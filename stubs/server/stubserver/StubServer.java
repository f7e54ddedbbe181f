// Stands in for the servers the app calls: its own backend (Backend) and the third-party services
// (ThirdParty), on ports 80 and 443 of the address the hosts file stubs/hosts gives their names.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves all the names of stubs/hosts from one plain-HTTP listener on port 80 and one HTTPS
 * listener on port 443, started at most once per JVM through a system property. Each request goes
 * by its Host header to ThirdParty for the listed third-party names and to Backend for any other
 * name. A path neither knows gets an empty 404, and a runtime failure in either becomes a 500
 * whose body is the exception's text.
 */
public final class StubServer {
    private static final List<String> THIRD_PARTY = Arrays.asList("www.googleapis.com", "ajax.googleapis.com",
            "query.yahooapis.com", "chart.finance.yahoo.com", "muslimsalat.com", "api.twitter.com",
            "twitter.com", "pbs.twimg.com", "m.facebook.com", "graph.facebook.com");

    /** Starts the server once per JVM: Robolectric may load this class in several class loaders. */
    public static synchronized void startOnce() {
        if (System.getProperties().putIfAbsent("stubserver.started", "true") != null) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName("backend.pilgrim-app.example");
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/stub-key.p12")) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            // Clients see the certificate in target/stub-key.p12 rather than the real hosts' own,
            // so TLS succeeds only where that certificate is trusted.
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress(address, 80), 0), https}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(pool);
                server.start();
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        Reply reply;
        try {
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            URI uri = x.getRequestURI();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = x.getRequestBody().read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            String auth = x.getRequestHeaders().getFirst("Authorization");
            reply = THIRD_PARTY.contains(host)
                    ? ThirdParty.answer(host, uri.getRawPath(), uri.getRawQuery(), text, auth)
                    : Backend.answer(uri.getPath(), uri.getRawQuery(),
                            auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null, text);
            if (reply == null) {
                reply = new Reply(404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        x.getResponseHeaders().set("Content-Type", reply.type);
        x.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        x.getResponseBody().write(reply.body);
        x.close();
    }

    /** Parses JSON text into maps, lists, strings, Long/Double, Boolean and null. */
    static Object parse(String s) {
        return value(s, new int[] {0});
    }

    private static Object value(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            List<Object> list = new ArrayList<Object>();
            at[0]++;
            while (true) {
                // Commas are skipped wherever they appear, so unlike a strict JSON parser this
                // accepts "[1,,2]" as [1, 2], and it also accepts values with no comma between
                // them.
                while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') {
                    at[0]++;
                }
                if (s.charAt(at[0]) == '}' || s.charAt(at[0]) == ']') {
                    at[0]++;
                    return c == '{' ? map : list;
                }
                if (c == '[') {
                    list.add(value(s, at));
                    continue;
                }
                String key = (String) value(s, at);
                at[0] = s.indexOf(':', at[0]) + 1;
                map.put(key, value(s, at));
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (at[0]++; (c = s.charAt(at[0]++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(at[0]++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
                        at[0] += 4;
                    } else {
                        int i = "bfnrt".indexOf(c);
                        c = i < 0 ? c : "\b\f\n\r\t".charAt(i);
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
        int start = at[0];
        while (at[0] < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(at[0])) < 0) {
            at[0]++;
        }
        String word = s.substring(start, at[0]);
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        return word.matches("-?\\d{1,18}") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
    }

    /** Writes maps, collections, strings, numbers, booleans and null as JSON text. */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object e : (Collection<?>) o) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        } else {
            b.append(o);
        }
    }
}
