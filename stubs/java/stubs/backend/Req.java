// Stand-in for the app's REST backend, which can't be had here: reads one request's parameters
// (query string, url-encoded form, flat JSON object, or multipart/form-data with file parts).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Store.UploadedFile> files = new ArrayList<>();

    Req(String query, String contentType, byte[] body) {
        form(query);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (body.length == 0) return;
        if (ct.startsWith("multipart/")) {
            multipart(body, boundary(contentType));
        } else if (ct.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (String k : e.getAsJsonObject().keySet()) params.put(k, Store.str(e.getAsJsonObject(), k));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) return p.substring(9).replace("\"", "");
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipEol(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            part(body, start, end);
            pos = next;
        }
    }

    private void part(byte[] b, int start, int end) {
        int sep = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), skip = 4;
        if (sep < 0 || sep > end) { sep = indexOf(b, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start); skip = 2; }
        if (sep < 0 || sep > end) return;
        String headers = new String(b, start, sep - start, StandardCharsets.UTF_8);
        String name = null, filename = null, type = "application/octet-stream";
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) return;
        int from = sep + skip;
        byte[] content = java.util.Arrays.copyOfRange(b, from, Math.max(from, end));
        if (filename == null) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        } else {
            Store.UploadedFile f = new Store.UploadedFile();
            f.field = name; f.filename = filename; f.contentType = type; f.bytes = content;
            files.add(f);
        }
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int skipEol(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
