// Replacement backend for the app (stand-in for the real server): entry point, HTTP layer and router.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers http://127.0.0.1:PORT/api/App&lt;Module&gt;-&lt;action&gt;[/arg...][?query] (GET, or POST with a form body)
 * and serves uploaded files at http://127.0.0.1:PORT/&lt;relative path&gt;.
 * Runs until killed: java backend.Server [port, default 18080] [seed file, default stubs/seed.json]
 */
public class Server {
    private static HttpServer http;
    private static ExecutorService pool;
    private static Store store;
    private static final Map<String, Module> modules = new HashMap<>();

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String seed = args.length > 1 ? args[1] : "stubs/seed.json";
        start(port, seed);
        System.out.println("backend: http://127.0.0.1:" + port + "/api/  seed " + seed + "  uploads " + store.dir);
    }

    /** Starts the server in this JVM; does nothing when it already runs. */
    public static synchronized void start(int port, String seedPath) {
        if (http != null) {
            return;
        }
        try {
            store = new Store(seedPath);
            modules.clear();
            for (Module m : new Module[]{new AppMember(store), new AppComm(store), new AppTop(store), new AppSelect(store),
                    new AppSafetyIns(store), new AppSafetyPatrol(store), new AppPatrol(store), new AppNGFE(store),
                    new AppUe(store), new AppMtg(store), new AppHandle(store)}) {
                modules.put(m.getClass().getSimpleName(), m);
            }
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            http.createContext("/", Server::serve);
            pool = Executors.newCachedThreadPool();
            http.setExecutor(pool);
            http.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reloads the seed and drops everything posted. */
    public static synchronized void reset() {
        if (store != null) {
            synchronized (store) {
                store.load();
            }
        }
    }

    /** The messages kept from AppMember-leaveHelpMsg ({uid, content, time}), oldest first. */
    public static synchronized List<Map<String, Object>> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    private static void serve(HttpExchange ex) {
        Out out;
        try {
            String path = ex.getRequestURI().getPath();
            out = path.startsWith("/api/") ? api(ex, path.substring(5)) : file(path.substring(1));
        } catch (Exception e) {
            e.printStackTrace();
            out = Out.json(500, Module.envelope(0, "server error: " + e, null));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        } catch (IOException e) {
            System.out.println("backend: client went away: " + e);
        } finally {
            ex.close();
        }
    }

    /** Routes on the path segment App&lt;Module&gt;-&lt;action&gt;; segments after it are passed on as arguments. */
    private static Out api(HttpExchange ex, String rest) throws Exception {
        String[] seg = rest.split("/");
        int i = seg.length - 1;
        while (i >= 0 && !(seg[i].startsWith("App") && seg[i].contains("-"))) {
            i--;
        }
        String route = i < 0 ? rest : seg[i];
        Module m = i < 0 ? null : modules.get(route.substring(0, route.indexOf('-')));
        Out out = null;
        if (m != null) {
            Req r = new Req(ex, Arrays.asList(seg).subList(i + 1, seg.length), store);
            synchronized (store) {
                out = m.dispatch(route.substring(route.indexOf('-') + 1), r);
            }
        }
        return out != null ? out : Out.json(404, Module.envelope(0, "unknown api: " + route, null));
    }

    /** Files the server keeps (uploads), by their relative path under imgUri. */
    private static Out file(String rel) throws IOException {
        Path f = store.dir.resolve(rel).normalize();
        if (rel.isEmpty() || !f.startsWith(store.dir) || !Files.isRegularFile(f)) {
            return new Out(404, "text/plain; charset=utf-8", ("not found: " + rel).getBytes(StandardCharsets.UTF_8));
        }
        String n = f.getFileName().toString();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
        return new Out(200, type, Files.readAllBytes(f));
    }
}
