// Replacement backend for the app (stand-in for the real server): one HTTP answer (status, content type, body).
package backend;

import java.nio.charset.StandardCharsets;

/** One HTTP answer. */
class Out {
    final int code;
    final String type;
    final byte[] body;

    Out(int code, String type, byte[] body) {
        this.code = code;
        this.type = type;
        this.body = body;
    }

    static Out json(int code, String text) {
        return new Out(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Out html(String text) {
        return new Out(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
