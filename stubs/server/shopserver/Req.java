// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the areas see it: method, path, the parameters of the query string and of a form
 * or multipart body (UTF-8), the files of a multipart body, and the headers.
 */
final class Req {

    /** A file part of a multipart body. */
    static final class Upload {
        final String field;
        final String filename;
        final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final String host;
    /** Query parameters, then body parameters; a later value of the same name wins in param(). */
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    final HttpExchange exchange;
    /** The decoded "k=v&k=v" texts of the query and the body, for the request log. */
    final String queryText;
    final String bodyText;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h;
        queryText = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            bodyText = parseMultipart(body, type);
        } else if (body.length > 0) {
            bodyText = parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            bodyText = "";
        }
    }

    /** The last value of a parameter, or null. */
    String param(String name) {
        List<String> l = params.get(name);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The value of a parameter, or "" when absent. */
    String p(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private String parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            add(k, v);
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(k).append('=').append(v);
        }
        return text.toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private String parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        StringBuilder text = new StringBuilder();
        if (boundary == null) {
            return "";
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                pos = next;
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (text.length() > 0) {
                    text.append('&');
                }
                if (filename != null) {
                    files.add(new Upload(name, filename, content));
                    text.append(name).append("=@").append(filename);
                } else {
                    String v = new String(content, StandardCharsets.UTF_8);
                    add(name, v);
                    text.append(name).append('=').append(v);
                }
            }
            pos = next;
        }
        return text.toString();
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase();
        int i = lower.indexOf("; " + key + "=\"");
        if (i < 0) {
            i = lower.indexOf(";" + key + "=\"");
            if (i < 0) {
                return null;
            }
            i += key.length() + 3;
        } else {
            i += key.length() + 4;
        }
        int j = head.indexOf('"', i);
        return j < 0 ? null : head.substring(i, j);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The request log line: "METHOD /path?query|form-body" with decoded values. */
    String logLine() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path);
        if (!queryText.isEmpty()) {
            sb.append('?').append(queryText);
        }
        if (!bodyText.isEmpty()) {
            sb.append('|').append(bodyText);
        }
        return sb.toString();
    }
}
