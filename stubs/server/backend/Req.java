// Replacement backend for the app (stand-in for the real server): one request, query and form params merged, uploads saved.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Req {
    final Map<String, String> p = new HashMap<>();
    /** Names of the params that carried a base64 file; their value is now the stored relative path. */
    final Set<String> fileKeys = new HashSet<>();
    /** Path segments after App&lt;Module&gt;-&lt;action&gt;. */
    final List<String> args;

    Req(HttpExchange ex, List<String> args, Store store) throws IOException {
        this.args = args;
        parse(ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (isFile(e.getKey()) && !e.getValue().isEmpty()) {
                e.setValue(store.saveFile(e.getValue(), e.getKey().contains("mp3") ? "mp3" : null));
                fileKeys.add(e.getKey());
            }
        }
    }

    /** Upload fields: face, img_n, pic_*, answer_*_img_*, mp3_*, nogo_pic_n, step_*_mp3 ... */
    static boolean isFile(String name) {
        if (name.equals("face")) {
            return true;
        }
        for (String part : name.split("_")) {
            if (part.equals("img") || part.equals("pic") || part.equals("mp3")) {
                return true;
            }
        }
        return false;
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        boolean wide = false;
        for (int i = 0; i < raw.length() && !wide; i++) {
            wide = raw.charAt(i) > 127;
        }
        if (wide) { // raw UTF-8 bytes read as ISO-8859-1 (an unencoded WebView URL)
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The param, "" when absent. */
    String get(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    boolean has(String k) {
        return !get(k).isEmpty();
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(get(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean en() {
        return "en".equals(get("lang"));
    }

    /** Text in the request's language. */
    String t(String cn, String en) {
        return en() ? en : cn;
    }

    /** Stored paths of the files posted as prefix + n, in the order of n. */
    List<String> files(String prefix) {
        List<String> keys = new ArrayList<>();
        for (String k : fileKeys) {
            if (k.startsWith(prefix) && k.substring(prefix.length()).matches("\\d+")) {
                keys.add(k);
            }
        }
        keys.sort((a, b) -> Integer.parseInt(a.substring(prefix.length())) - Integer.parseInt(b.substring(prefix.length())));
        List<String> out = new ArrayList<>();
        for (String k : keys) {
            out.add(p.get(k));
        }
        return out;
    }
}
