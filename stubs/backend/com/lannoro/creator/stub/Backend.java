/*
 * Stand-in for the app's web backend, which cannot be had here. It is started on 127.0.0.1
 * (at the port and path of the system property creator.baseUrl) by the tests and by the
 * README's start command. Every answer is made from what was sent; nothing is canned.
 */
package com.lannoro.creator.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class Backend {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    private final String baseUrl;
    private final String basePath;
    private final HttpServer server;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> images = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Long, JsonNode> apps = new ConcurrentHashMap<>();

    private Backend(String url) throws IOException {
        baseUrl = url.endsWith("/") ? url : url + "/";
        URI uri = URI.create(baseUrl);
        basePath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(basePath, this::handle);
    }

    public static Backend start() {
        String url = System.getProperty("creator.baseUrl");
        if (url == null || url.isEmpty()) throw new IllegalStateException("creator.baseUrl is not set");
        try {
            Backend b = new Backend(url);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend at " + url, e);
        }
    }

    public void stop() { server.stop(0); }
    public Map<Long, byte[]> images() { return images; }
    public Map<Long, byte[]> files() { return files; }
    public Map<Long, JsonNode> apps() { return apps; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rest = ex.getRequestURI().getPath().substring(basePath.length());
            boolean post = "POST".equals(ex.getRequestMethod()), get = "GET".equals(ex.getRequestMethod());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (post && rest.equals("registerDevice")) registerDevice(ex, body);
            else if (post && rest.equals("uploadImage")) upload(ex, body, "image", images);
            else if (post && rest.equals("uploadFile")) upload(ex, body, "file", files);
            else if (post && rest.equals("uploadApp")) uploadApp(ex, body);
            else if (get && rest.startsWith("app/") && apps.containsKey(id(rest.substring(4)))) page(ex, id(rest.substring(4)));
            else if (get && rest.startsWith("qr/") && apps.containsKey(id(rest.substring(3)))) qr(ex, id(rest.substring(3)));
            else send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static long id(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return Long.MIN_VALUE; }
    }

    private void registerDevice(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String deviceId = form.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            send(ex, 400, "text/plain; charset=UTF-8", "deviceId missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String email = deviceId + "@creator.example", password = UUID.randomUUID().toString();
        accounts.put(email, password);
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("email", email);
        answer.put("password", password);
        json(ex, answer);
    }

    private boolean allowed(String email, String password) {
        return email != null && password != null && password.equals(accounts.get(email));
    }

    private void upload(HttpExchange ex, byte[] body, String part, Map<Long, byte[]> store) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> strings = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!m.find()) throw new IOException("no multipart boundary");
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < next) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                Matcher name = NAME.matcher(headers), cs = CHARSET.matcher(headers);
                if (name.find()) {
                    parts.put(name.group(1), content);
                    strings.put(name.group(1), new String(content, cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        ObjectNode answer = MAPPER.createObjectNode();
        byte[] data = parts.get(part);
        if (data != null && allowed(strings.get("email"), strings.get("password"))) {
            long id = ids.getAndIncrement();
            store.put(id, data);
            answer.put("status", true);
            answer.put(part, id);
        } else {
            answer.put("status", false);
        }
        json(ex, answer);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void uploadApp(HttpExchange ex, byte[] body) throws IOException {
        JsonNode app = MAPPER.readTree(new String(body, StandardCharsets.UTF_8));
        ObjectNode answer = MAPPER.createObjectNode();
        if (app == null || !allowed(app.path("email").asText(), app.path("password").asText())) {
            answer.put("status", false);
        } else {
            long own = app.path("id").asLong(-1);
            long id = own > 0 ? own : ids.getAndIncrement();
            apps.put(id, app);
            answer.put("status", true);
            answer.put("id", id);
            answer.put("webview", baseUrl + "app/" + id);
            answer.put("qr", baseUrl + "qr/" + id);
        }
        json(ex, answer);
    }

    private void page(HttpExchange ex, long id) throws IOException {
        JsonNode app = apps.get(id);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>")
                .append(esc(text(app, "name"))).append("</title></head><body>\n<h1>")
                .append(esc(text(app, "name"))).append("</h1>\n");
        if (!text(app, "description").isEmpty()) html.append("<p>").append(esc(text(app, "description"))).append("</p>\n");
        for (JsonNode module : app.path("modules")) {
            html.append("<h2>").append(esc(text(module, "name"))).append("</h2>\n<ul>\n");
            for (JsonNode item : module.path("items")) {
                html.append("<li><strong>").append(esc(text(item, "title"))).append("</strong>");
                if (!text(item, "description").isEmpty()) html.append("<br>").append(esc(text(item, "description")));
                html.append("</li>\n");
            }
            html.append("</ul>\n");
        }
        send(ex, 200, "text/html; charset=UTF-8", html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The field as text; a JSON null or an absent field is empty, so the page leaves it out.
     */
    private static String text(JsonNode node, String field) {
        return node.path(field).isNull() ? "" : node.path(field).asText();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private void qr(HttpExchange ex, long id) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(baseUrl + "app/" + id, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++)
            for (int x = 0; x < matrix.getWidth(); x++) img.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void json(HttpExchange ex, JsonNode node) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsBytes(node));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
