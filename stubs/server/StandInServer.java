// Stand-in for the app's hosts (https://app.example and https://forum.example): one JDK HttpServer
// that serves both hosts' paths, answering from seed.json and the state it keeps.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    static final String APP = "https://app.example";

    interface Handler { Object handle(Req r) throws Exception; }

    /** A non-JSON answer: bytes with their content type. */
    static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** One request: its path, headers, and the params of its query, form, JSON or multipart body. */
    static final class Req {
        final String path; final Headers headers;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Raw> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        Req(String path, Headers headers) { this.path = path; this.headers = headers; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        String header(String k) { String v = headers.getFirst(k); return v == null ? "" : v.trim(); }
    }

    static final class User {
        String id, phone, password, aptk, secret, setupCode, nick = "", email = "", avatar = "", wechat = "";
        boolean firstLogin = true;
        int card;
        final Set<String> rights = new HashSet<>();
    }

    final Seed seed;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Raw> files = new HashMap<>();
    final Map<String, Integer> media = new HashMap<>();
    final List<Map<String, String>> feedbacks = new ArrayList<>();
    final AccountRoutes account;
    private final HttpServer http;
    private int fileCount;

    private StandInServer(Seed seed, HttpServer http) {
        this.seed = seed;
        this.http = http;
        account = new AccountRoutes(this);
        new ExamRoutes(this);
        new ClubRoutes(this);
        on("/Upload/upImageV2", r -> {
            String url = upload(r, "upfile");
            return url == null ? status(0, "请选择图片") : status(1, "上传成功", m("big_img", url, "small_img", url));
        });
        on("/Upload/ossUpload", r -> {
            String url = upload(r, "file");
            return url == null ? m("url", "", "msg", "缺少文件 file") : m("url", url);
        });
        prefixRoutes.put("/files/", r -> {
            String name = r.path.substring("/files/".length());
            return files.containsKey(name) || !name.startsWith("img-") ? files.get(name) : new Raw("image/png", placeholder(name));
        });
        prefixRoutes.put("/media/", r -> {
            Integer seconds = media.get(r.path.substring("/media/".length()));
            return seconds == null ? null : new Raw("audio/wav", wav(seconds));
        });
        prefixRoutes.put("/web/", r -> {
            String name = r.path.substring("/web/".length());
            return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1><p id=\"uid\"></p><button onclick=\"var u=window.android?"
                    + "android.getUserId():'';document.getElementById('uid').textContent='uid: '+u\">我的账号</button>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Starts on the given port (0: a free one) of the loopback address. */
    public static StandInServer start(int port) throws Exception {
        // bound first: the routes hand out URLs at the stand-in's own address
        StandInServer s = new StandInServer(Seed.load(), HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code issued for a phone (also printed on stdout), or null. */
    public synchronized String lastCode(String phone) { return account.lastCode(phone); }

    /** The feedback received so far: type, content, img, version, phone, uid. */
    public synchronized List<Map<String, String>> feedbacks() { return new ArrayList<>(feedbacks); }

    /**
     * A client that sends requests for app.example and forum.example to the stand-in (the address of
     * the system property "standin.url" if set, else the given instance), keeping path, query and
     * headers (Host too).
     */
    public static OkHttpClient httpClient(StandInServer server) {
        HttpUrl base = HttpUrl.get(server.base());
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request q = chain.request();
            String host = q.url().host();
            if (!host.equals("app.example") && !host.equals("forum.example")) return chain.proceed(q);
            HttpUrl url = q.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(q.newBuilder().url(url).header("Host", host).build());
        }).build();
    }

    /** The stand-in's own address: the system property "standin.url" if set, else the loopback address and the port. */
    String base() {
        String prop = System.getProperty("standin.url");
        return prop != null && !prop.isEmpty() ? prop.replaceAll("/+$", "")
                : "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server for app.example and forum.example on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.port());
        Thread.currentThread().join();
    }

    // The two hosts' path sets don't overlap, so one table keyed by path serves both.
    void on(String path, Handler h) { routes.put(path, h); }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path);
            for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) if (h == null && r.path.startsWith(e.getKey())) h = e.getValue();
            out = h == null ? null : h.handle(r);
            if (out == null) { code = 404; out = m("code", 404, "msg", "not found: " + r.path); }
        } catch (Exception e) {
            code = 500;
            out = m("code", 500, "msg", String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(code, raw.body.length == 0 ? -1 : raw.body.length);
        ex.getResponseBody().write(raw.body);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestURI().getPath(), ex.getRequestHeaders());
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) multipart(body, b.group(1), r);
        } else if (type.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(text, r.p);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, dash, 0); at >= 0; ) {
            int start = at + dash.length + 2, next = indexOf(body, dash, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), new Raw(type.find() ? type.group(1) : "application/octet-stream", content));
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- shared helpers ----

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** App-host envelope: status 1 / 0 with msg (and data when given). */
    static Map<String, Object> status(int status, String msg) { return status(status, msg, null); }

    static Map<String, Object> status(int status, String msg, Object data) {
        Map<String, Object> m = m("status", status, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** Code envelope: 1 on /exam/paper, 200 on the forum host; data left out when null. */
    static Map<String, Object> code(int code, String msg, Object data) {
        Map<String, Object> m = m("code", code, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** Page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean matches(String name, String keyword) {
        return name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    static String time(long ms) { return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms)); }

    /** The caller: the user named by the apud header (else by a uid param), or null. */
    User user(Req r) {
        String id = r.header("apud");
        return users.get(id.isEmpty() ? r.s("uid") : id);
    }

    /** Stores an uploaded part in memory; returns the URL it is served at, or null if the part is missing. */
    String upload(Req r, String field) {
        Raw f = r.files.get(field);
        if (f == null || f.body.length == 0) return null;
        return store(r.fileNames.get(field), f.type, f.body);
    }

    String store(String name, String type, byte[] data) {
        String key = (++fileCount) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, new Raw(type, data));
        return base() + "/files/" + key;
    }

    /** URL of a generated WAV of the given length, served under /media/. */
    String mediaUrl(String name, int seconds) {
        media.put(name + ".wav", seconds);
        return base() + "/media/" + name + ".wav";
    }

    /** 8 kHz mono 8-bit PCM WAV of a 440 Hz tone. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int t = 0; t < 4; t++) System.arraycopy(tags[t].getBytes(StandardCharsets.US_ASCII), 0, b, at[t], 4);
        le(b, 4, 36 + n); le(b, 16, 16); b[20] = 1; b[22] = 1; le(b, 24, 8000); le(b, 28, 8000); b[32] = 1; b[34] = 8; le(b, 40, n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000));
        return b;
    }

    /** A small solid PNG whose colour follows the name, for the image URLs of the seed's items. */
    static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Length in seconds read from a WAV header: data size / byte rate. */
    static int wavSeconds(byte[] wav) { return le(wav, 40) / le(wav, 28); }

    private static void le(byte[] b, int at, int v) { for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i)); }

    private static int le(byte[] b, int at) { int v = 0; for (int i = 3; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xff); return v; }

    /** Seconds of an "hh:mm:ss" length. */
    static int seconds(String length) {
        int s = 0;
        for (String part : length.split(":")) s = s * 60 + Integer.parseInt(part.trim());
        return s;
    }
}
