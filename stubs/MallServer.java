/*
 * MallServer - a stand-in for the mall's HTTP API server, which can't be had here.
 *
 * It serves every URL that the app's util.Constant names (shop list/categories/details/like/fav,
 * comments, image upload, behaviour records) and does the real work on its own small data file,
 * stubs/mall-data.txt: filters, sorting and paging are computed from that data, and likes, favs,
 * posted comments, uploads and behaviour records are kept in memory (uploads in a temp dir).
 * JDK only. Run it with:  java stubs/MallServer.java [port]   (else -Dport=..., else 8090; 0 = any)
 * Tests can use MallServer.start(port), port() and stop() in-process. It binds 127.0.0.1 only.
 * The data file is found via -Dmall.data=..., else stubs/mall-data.txt under the working
 * directory; data pictures that nobody uploaded are served as picture.png beside it.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request goes through handle, which reads the whole body, merges the query parameters with a
 * url-encoded body or splits a multipart body into parts, and then calls route while holding this
 * instance's lock, so the maps and lists that load fills are read and changed by one request at a
 * time. route chooses the reply by the path with its leading and trailing slashes removed: the
 * shop routes look up the sid, the comment routes look up the sid or mvid, the list routes filter,
 * sort and page the loaded records, and the like, fav, post, upload and behavior routes change
 * state that later requests read back. Reply bodies are JSON text built by obj, arr, val and q,
 * with m set to 1 on success, or to 0 with a msg when a request is refused. An unknown path, or
 * comment/shopinfo for a known shop that has no comments, gives 404, and any exception while
 * handling gives 500. start must run before port or stop, because both use the server that start
 * creates.
 */
public class MallServer {

    static final class Shop {
        int id, ct, vip, hg, hp, lc, fc, isLike, isFav;
        String n, f, dn, logo, desc;
    }
    record Cat(int id, String n) {}
    record Prod(int id, int sid, String n, String pr, String img) {}
    record Item(int id, int sid, String n) {}
    record Comment(int id, boolean film, int target, String n, String t, String avatar, String c, String p) {}
    record Raw(String json) {}
    record Part(String name, String filename, byte[] data) {}
    record Reply(int code, String type, byte[] body) {}

    static final String JSON = "application/json; charset=UTF-8";
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<Integer, Cat> cats = new LinkedHashMap<>();
    private final Map<Integer, Shop> shops = new LinkedHashMap<>();
    private final Map<Integer, String> films = new LinkedHashMap<>();
    private final List<Prod> prods = new ArrayList<>();
    private final List<Item> cards = new ArrayList<>(), promos = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> behaviors = new ArrayList<>();
    private int nextCommentId = 1;
    private HttpServer server;
    private ExecutorService pool;
    private Path uploadDir;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : Integer.getInteger("port", 8090);
        MallServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop)); // removes the uploads temp dir
        System.out.println("MallServer listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    /** Reads the data file, starts serving on 127.0.0.1:port (0 = a free port) and returns the server. */
    public static MallServer start(int port) {
        MallServer s = new MallServer();
        try {
            s.load(dataFile());
            s.uploadDir = Files.createTempDirectory("mallserver-uploads");
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "MallServer"); t.setDaemon(true); return t; });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (var files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) { }
    }

    // ---------------------------------------------------------------- data file

    static Path dataFile() throws IOException {
        String prop = System.getProperty("mall.data");
        if (prop != null && !prop.isBlank()) return Path.of(prop);
        Path p = Path.of("stubs", "mall-data.txt");
        if (Files.isRegularFile(p)) return p;
        throw new FileNotFoundException("mall-data.txt not found; set -Dmall.data=/path/to/mall-data.txt");
    }

    void load(Path file) throws IOException {
        int no = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            no++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] a = line.split("\t", -1);
            for (int i = 0; i < a.length; i++) a[i] = unescape(a[i].trim());
            try {
                switch (a[0]) {
                    case "cat" -> cats.put(num(a[1]), new Cat(num(a[1]), a[2]));
                    case "film" -> films.put(num(a[1]), a[2]);
                    case "prod" -> prods.add(new Prod(num(a[1]), num(a[2]), a[3], a[4], a[5]));
                    case "card" -> cards.add(new Item(num(a[1]), num(a[2]), a[3]));
                    case "promo" -> promos.add(new Item(num(a[1]), num(a[2]), a[3]));
                    case "comment" -> {
                        comments.add(new Comment(num(a[1]), a[2].equals("film"), num(a[3]), a[4], a[5], a[6], a[7], "[]"));
                        nextCommentId = Math.max(nextCommentId, num(a[1]) + 1);
                    }
                    case "shop" -> {
                        Shop s = new Shop();
                        s.id = num(a[1]); s.n = a[2]; s.ct = num(a[3]); s.f = a[4]; s.dn = a[5]; s.vip = num(a[6]); s.hg = num(a[7]);
                        s.hp = num(a[8]); s.lc = num(a[9]); s.fc = num(a[10]); s.logo = a[11]; s.desc = a[12]; shops.put(s.id, s);
                    }
                    default -> throw new IllegalArgumentException("unknown kind " + a[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + no + ": bad record (" + e.getMessage() + "): " + line, e);
            }
        }
    }

    static String unescape(String s) {
        return Pattern.compile("\\\\(.)").matcher(s).replaceAll(m -> Matcher.quoteReplacement(
                m.group(1).equals("n") ? "\n" : m.group(1).equals("t") ? "\t" : m.group(1)));
    }

    static int num(String s) { return Integer.parseInt(s.trim()); }

    // ---------------------------------------------------------------- HTTP plumbing

    void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host) + "/";
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            List<Part> parts = List.of();
            if (ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) parts = parseMultipart(body, ctype);
            else p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            synchronized (this) { r = route(path, p, parts, root); }
        } catch (Exception e) {
            r = new Reply(500, JSON, utf8(obj("m", 0, "msg", "server error: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (var out = ex.getResponseBody()) { out.write(r.body()); }
        ex.close();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static List<Part> parseMultipart(byte[] body, String ctype) {
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) return List.of();
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0); // first delimiter has no CRLF
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd < 0) break;
            int next = indexOf(body, delim, hdrEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            parts.add(new Part(attr(headers, "name"), attr(headers, "filename"), Arrays.copyOfRange(body, hdrEnd + 4, next)));
            pos = next + 2;
        }
        return parts;
    }

    static String attr(String headers, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routes

    Reply route(String path, Map<String, String> p, List<Part> parts, String root) throws IOException {
        if (path.startsWith("uploads/")) return serveUpload(path.substring("uploads/".length()));
        if (path.equals("comment/shopinfo") && shops.containsKey(toInt(p.get("sid"))) && commentsOf(false, toInt(p.get("sid"))).isEmpty())
            return new Reply(404, JSON, utf8(fail("no comments"))); // a successful reply always carries the newest comment
        String out = switch (path) {
            case "shop/list" -> shopList(p, root);
            case "shop/categories" -> obj("m", 1, "c", cats.values().stream().map(c -> new Raw(obj("id", c.id(), "val", c.n()))).toList());
            case "shop/baseinfo", "shop/newproducts", "shop/cardsandpromotions", "shop/like", "shop/fav", "comment/shopinfo", "comment/post" -> {
                Shop s = shops.get(toInt(p.get("sid")));
                yield s == null ? fail("missing or unknown sid") : shopRoute(path, s, p, root);
            }
            case "comment/list" -> commentList(p, root);
            case "comment/moviepost" -> films.containsKey(toInt(p.get("mvid")))
                    ? post(true, toInt(p.get("mvid")), p) : fail("missing or unknown mvid");
            case "uploadstream/uploadimages" -> upload(p, parts, root);
            case "behavior/upload" -> {
                if (p.get("a") == null || p.get("a").isBlank()) yield fail("missing a");
                behaviors.add(new String[] {p.get("a"), p.getOrDefault("pg", ""), LocalDateTime.now().format(SECOND)});
                yield obj("m", 1, "n", behaviors.size());
            }
            case "behavior/list" -> obj("m", 1, "c", behaviors.stream().map(b -> new Raw(obj("a", b[0], "pg", b[1], "time", b[2]))).toList());
            default -> null;
        };
        return out == null ? new Reply(404, JSON, utf8(fail("no such path: /" + path))) : new Reply(200, JSON, utf8(out));
    }

    String shopList(Map<String, String> p, String root) {
        String fl = p.getOrDefault("fl", "").trim(), ct = p.getOrDefault("ct", "").trim();
        String kw = p.getOrDefault("kw", "").trim().toLowerCase(Locale.ROOT), st = p.getOrDefault("st", "").trim();
        int pi = Math.max(1, intOr(p.get("pi"), 1)), ps = intOr(p.get("ps"), 10);
        if (ps <= 0) ps = 10;
        Comparator<Shop> order = switch (st) {
            case "1" -> Comparator.comparingInt((Shop s) -> -s.lc).thenComparingInt(s -> s.id);
            case "2" -> Comparator.comparing((Shop s) -> s.n).thenComparingInt(s -> s.id);
            default -> Comparator.comparingInt((Shop s) -> s.id);
        };
        List<Shop> hits = shops.values().stream()
                .filter(s -> fl.isEmpty() || s.f.equalsIgnoreCase(fl))
                .filter(s -> ct.isEmpty() || ct.equals("0") || String.valueOf(s.ct).equals(ct))
                .filter(s -> kw.isEmpty() || s.n.toLowerCase(Locale.ROOT).contains(kw) || catName(s).toLowerCase(Locale.ROOT).contains(kw))
                .sorted(order).toList();
        long from = (long) (pi - 1) * ps;
        return arr(hits.stream().skip(from).limit(ps).map(s -> new Raw(obj("id", s.id, "n", s.n, "cn", catName(s), "ct", s.ct,
                "f", s.f, "dn", s.dn, "p", url(root, s.logo), "vip", s.vip, "lc", s.lc, "hg", s.hg, "hp", s.hp))).toList());
    }

    String shopRoute(String path, Shop s, Map<String, String> p, String root) {
        switch (path) {
            case "shop/baseinfo":
                return obj("m", 1, "d", new Raw(obj("id", s.id, "n", s.n, "cn", catName(s), "f", s.f, "dn", s.dn, "p", url(root, s.logo),
                        "lc", s.lc, "fc", s.fc, "isfav", s.isFav, "islike", s.isLike, "desc", s.desc)));
            case "shop/newproducts":
                return obj("m", 1, "c", prods.stream().filter(x -> x.sid() == s.id)
                        .map(x -> new Raw(obj("id", x.id(), "n", x.n(), "p", url(root, x.img()), "pr", x.pr()))).toList());
            case "shop/cardsandpromotions":
                return obj("m", 1, "c", items(cards, s.id), "p", items(promos, s.id));
            case "shop/like", "shop/fav": {
                String t = p.getOrDefault("t", "").trim();
                if (!t.equals("1") && !t.equals("-1")) return fail("t must be 1 or -1");
                boolean on = t.equals("1"), like = path.equals("shop/like");
                if (like) { s.lc = Math.max(0, s.lc + (on ? 1 : -1)); s.isLike = on ? 1 : 0; return obj("m", 1, "lc", s.lc); }
                s.fc = Math.max(0, s.fc + (on ? 1 : -1)); s.isFav = on ? 1 : 0;
                return obj("m", 1, "fc", s.fc);
            }
            case "comment/shopinfo": {
                List<Comment> cs = commentsOf(false, s.id);
                return obj("m", 1, "c", cs.size() - 1, "d", new Raw(commentJson(cs.get(0), root)));
            }
            default: // comment/post
                return post(false, s.id, p);
        }
    }

    String commentList(Map<String, String> p, String root) {
        String t = p.getOrDefault("t", "").trim();
        boolean film = t.isEmpty() ? p.get("sid") == null && p.get("mvid") != null : !t.equals("1");
        Integer id = toInt(p.get(film ? "mvid" : "sid"));
        if (film ? !films.containsKey(id) : !shops.containsKey(id)) return fail("missing or unknown " + (film ? "mvid" : "sid"));
        int pi = Math.max(0, intOr(p.get("pi"), 0)), ps = intOr(p.get("ps"), 10);
        if (ps <= 0) ps = 10;
        return obj("m", 1, "c", commentsOf(film, id).stream().skip((long) pi * ps).limit(ps).map(c -> new Raw(commentJson(c, root))).toList());
    }

    String post(boolean film, int target, Map<String, String> p) {
        String text = p.getOrDefault("c", ""), pics = p.getOrDefault("p", "").trim();
        if (pics.isEmpty()) pics = "[]";
        if (!isJsonArray(pics)) return fail("p must be a JSON array");
        if (text.isBlank() && pics.replaceAll("\\s|null|,", "").equals("[]")) return fail("missing c"); // only empty slots: no pictures
        Comment c = new Comment(nextCommentId++, film, target, "我", LocalDateTime.now().format(MINUTE), "uploads/avatar/me.png", text, pics);
        comments.add(c);
        return obj("m", 1, "id", c.id());
    }

    String upload(Map<String, String> p, List<Part> parts, String root) throws IOException {
        Part file = null;
        for (Part part : parts) {
            if (part.filename() != null || "name".equals(part.name())) { if (file == null) file = part; }
            else if (part.name() != null) p.putIfAbsent(part.name(), new String(part.data(), StandardCharsets.UTF_8));
        }
        if (file == null) return fail("missing file part \"name\"");
        String folder = plain(p.get("fileFolder")), name = plain(p.get("filename"));
        if (name.isEmpty()) name = plain(file.filename());
        if (folder.isEmpty() || name.isEmpty()) return fail("missing fileFolder or filename");
        Path dir = Files.createDirectories(uploadDir.resolve(folder));
        Files.write(dir.resolve(name), file.data());
        return obj("m", 1, "url", root + "uploads/" + folder + "/" + name);
    }

    Reply serveUpload(String rest) throws IOException {
        String[] seg = rest.split("/");
        if (seg.length == 2 && seg[0].equals(plain(seg[0])) && seg[1].equals(plain(seg[1])) && !seg[1].isEmpty()) {
            Path f = uploadDir.resolve(seg[0]).resolve(seg[1]);
            String type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(seg[1]), "application/octet-stream");
            if (Files.isRegularFile(f)) return new Reply(200, type, Files.readAllBytes(f));
            if (Set.of("logo", "avatar", "prod").contains(seg[0]) && seg[1].endsWith(".png"))
                return new Reply(200, "image/png", Files.readAllBytes(dataFile().resolveSibling("picture.png")));
        }
        return new Reply(404, "text/plain; charset=UTF-8", utf8("not found: /uploads/" + rest));
    }

    /** Last path segment, only [A-Za-z0-9._-] (others become _), no leading dots: never "..", never a slash. */
    static String plain(String s) {
        if (s == null) return "";
        s = s.trim().replace('\\', '/');
        return s.substring(s.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
    }

    // ---------------------------------------------------------------- helpers

    List<Comment> commentsOf(boolean film, int target) {
        return comments.stream().filter(c -> c.film() == film && c.target() == target)
                .sorted(Comparator.comparing(Comment::t).thenComparingInt(Comment::id).reversed()).toList();
    }

    String commentJson(Comment c, String root) {
        return obj("id", c.id(), "n", c.n(), "t", c.t(), "c", c.c(), "avatar", url(root, c.avatar()), "p", new Raw(c.p()));
    }

    List<Raw> items(List<Item> list, int sid) {
        return list.stream().filter(i -> i.sid() == sid).map(i -> new Raw(obj("id", i.id(), "n", i.n()))).toList();
    }

    String catName(Shop s) { Cat c = cats.get(s.ct); return c == null ? "" : c.n(); }
    static String url(String root, String path) { return path == null || path.isEmpty() || path.equals("-") ? "" : root + path; }
    static Integer toInt(String s) { try { return Integer.valueOf(s.trim()); } catch (RuntimeException e) { return null; } }
    static int intOr(String s, int def) { Integer i = toInt(s); return i == null ? def : i; }
    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }
    static String fail(String msg) { return obj("m", 0, "msg", msg); }

    /** A JSON object from key/value pairs; values may be String, Number, null, Raw (inserted as is) or a List of those. */
    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : ",").append(q((String) kv[i])).append(':').append(val(kv[i + 1]));
        return b.append('}').toString();
    }

    static String arr(List<?> list) {
        StringBuilder b = new StringBuilder("[");
        for (Object o : list) b.append(b.length() > 1 ? "," : "").append(val(o));
        return b.append(']').toString();
    }

    static String val(Object v) {
        if (v == null) return "null";
        if (v instanceof Raw r) return r.json();
        if (v instanceof Number) return v.toString();
        if (v instanceof List<?> l) return arr(l);
        return q(v.toString());
    }

    /** A JSON string literal: quote, backslash and control characters escaped; other characters stay as they are. */
    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            int k = "\"\\\n\r\t".indexOf(c);
            if (k >= 0) b.append('\\').append("\"\\nrt".charAt(k));
            else b.append(c < 0x20 || c == 0x2028 || c == 0x2029 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    /** True if s is one well-formed JSON array: strings collapse to "", then innermost arrays/objects to 0, until only 0 is left. */
    static boolean isJsonArray(String s) {
        String v = "(?:\"\"|true|false|null|-?(?:0|[1-9]\\d*)(?:\\.\\d+)?(?:[eE][+-]?\\d+)?)";
        String t = s.strip().replaceAll("\"(?:[^\"\\\\\\x00-\\x1f]|\\\\[\"\\\\/bfnrt]|\\\\u[0-9a-fA-F]{4})*\"", "\"\"");
        for (String prev = t.startsWith("[") ? "" : t; !t.equals(prev); ) {
            prev = t;
            t = t.replaceAll("\\[\\s*(?:" + v + "(?:\\s*,\\s*" + v + ")*)?\\s*]", "0")
                    .replaceAll("\\{\\s*(?:\"\"\\s*:\\s*" + v + "(?:\\s*,\\s*\"\"\\s*:\\s*" + v + ")*)?\\s*}", "0");
        }
        return t.equals("0");
    }
}
