/*
 * Stand-in for the app's content servers (api.example, api.studyapp.example, dictapi.example,
 * downloads.example, img.example and the Youdao speech host dict.youdao.com), which can't be had here.
 * The JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>) send every http://
 * request here; the request line carries the absolute URL, so host, path and query come from it.
 * Answers come from the data set in stubs/server/data (or -Dstubserver.data), in the shapes that the
 * app's data managers ask for and their converters read. Token and salt parameters are not checked.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

    public static final int DEFAULT_PORT = 18080;
    static final int PAGE_SIZE = 10;

    /** Filter codes are the indexes in these lists ("-1" = all), as the app's filter screens send them. */
    static final List<String> DYNASTIES = Arrays.asList("先秦", "两汉", "魏晋", "南北朝", "隋代", "唐代", "五代", "宋代", "金朝", "元代", "明代", "清代");
    static final List<String> FORMS = Arrays.asList("诗", "词", "曲", "文言文");
    static final List<String> TAGS = Arrays.asList("经部", "史部", "子部", "集部");
    static final List<String> EDITIONS = Arrays.asList("人教", "鲁教", "冀教", "北京", "北师大", "粤教", "苏教");
    static final List<String> LEVELS = Arrays.asList("小学", "初中", "高中");
    static final String[] TTS_LIBS = {"libgnustl_shared.so", "libBDSpeechDecoder_V1.so", "libbd_etts.so", "libbdtts.so"};

    private static final Pattern PERCENT = Pattern.compile("%[0-9A-Fa-f]{2}");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static boolean started;

    private final File dataDir;
    private final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Long, JsonObject> books = new LinkedHashMap<>();
    private final Map<Long, JsonObject> chapters = new HashMap<>();
    private final Map<String, JsonObject> authors = new LinkedHashMap<>();
    private final Map<String, JsonObject> words = new LinkedHashMap<>();
    private final List<String> daily = new ArrayList<>();
    private final Map<Long, JsonObject> listen = new LinkedHashMap<>();
    private final JsonArray units;
    private final JsonObject categories;
    private final JsonObject malls;
    private final JsonObject appUpdate;
    private byte[] ttsZip;

    /**
     * Starts the server on 127.0.0.1:port unless it is already listening there (started by this
     * class in another class loader, or by another process), and returns the port.
     */
    public static synchronized int ensureStarted(int port) {
        if (started)
            return port;
        try {
            new ContentServer(dataDirectory()).start(port, true);
        } catch (BindException e) {
            // already listening
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
        return port;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new ContentServer(dataDirectory()).start(port, false);
        System.out.println("content server on 127.0.0.1:" + port);
    }

    static File dataDirectory() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data")).getAbsoluteFile();
    }

    ContentServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement e : read("articles.json").getAsJsonArray("articles"))
            articles.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : read("books.json").getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            books.put(book.get("id").getAsLong(), book);
            for (JsonObject ch : chaptersOf(book))
                chapters.put(ch.get("id").getAsLong(), ch);
        }
        for (JsonElement e : read("authors.json").getAsJsonArray("authors"))
            authors.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
        JsonObject dict = read("dict.json");
        for (JsonElement e : dict.getAsJsonArray("words"))
            words.put(e.getAsJsonObject().get("phrase").getAsString(), e.getAsJsonObject());
        for (JsonElement e : dict.getAsJsonArray("daily"))
            daily.add(e.getAsString());
        for (JsonElement e : read("listen.json").getAsJsonArray("items"))
            listen.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        units = read("textbooks.json").getAsJsonArray("units");
        JsonObject mall = read("mall.json");
        categories = mall.getAsJsonObject("categories");
        malls = mall.getAsJsonObject("malls");
        appUpdate = read("app.json").getAsJsonObject("update");
    }

    private JsonObject read(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Daemon: the server's threads (which inherit it from the starting thread) don't keep a test JVM alive. */
    void start(int port, boolean daemon) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        if (!daemon) {
            server.start();
            return;
        }
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
            }
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            Map<String, String> params = new HashMap<>();
            parseParams(uri.getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0)
                parseParams(new String(body, StandardCharsets.UTF_8), params);

            // Every request to the Youdao speech host gets the same one second of silence,
            // whatever word or text its path and query ask for, whereas that public host answers
            // with spoken audio of the text asked for.
            if (host.equals("dict.youdao.com")) {
                send(ex, "audio/wav", silentWav());
            } else if (host.equals("img.example")) {
                send(ex, "image/png", png(path));
            } else if (path.endsWith("/baidu-tts.zip")) {
                send(ex, "application/zip", ttsZip());
            } else if (path.endsWith(".apk")) {
                send(ex, "application/vnd.android.package-archive",
                        "stand-in for the app's update package, which can't be had here\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/api.s")) {
                JsonElement reply = api(params);
                send(ex, "application/json;charset=utf-8",
                        reply == null ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query strings and form bodies alike; values the callers encoded twice are decoded until no %XX is left. */
    static void parseParams(String raw, Map<String, String> into) {
        if (raw == null)
            return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    static String decode(String s) {
        try {
            s = URLDecoder.decode(s, "UTF-8");
            while (PERCENT.matcher(s).find())
                s = URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            // a stray '%' stays as it is
        }
        return s;
    }

    // ---------------------------------------------------------------- API

    /** The reply for an api.s call, or null for an empty body (a lookup of something the data set lacks). */
    JsonElement api(Map<String, String> p) {
        String h = p.getOrDefault("h", "");
        int page = intParam(p.get("page"));
        switch (h) {
            // articles (api.studyapp.example/yuwenapi)
            case "YuWenQueryActicleKeywordHandler":
                return datas(searchArticles(p.getOrDefault("k", "")));
            case "YuwenDetailActicleHandler": {
                JsonObject a = articleByTitle(p.getOrDefault("title", ""));
                return a == null ? null : data(articleDetail(a));
            }
            case "YuwenDetailAuthorHandler": {
                JsonObject a = authors.get(p.getOrDefault("name", ""));
                return a == null ? null : data(a);
            }
            case "YuWenQueryActicleByAuthorHandler":
                return datas(worksBy(p.getOrDefault("author", "")));
            // dictionary (dictapi.example/dictapi); YuWenQueryTodayHandler is also asked of api.studyapp.example
            case "YuWenQueryKeywordHandler":
                return datas(searchWords(p.getOrDefault("k", "")));
            case "YuwenDetailPhraseHandler": {
                JsonObject w = words.get(p.getOrDefault("phrase", "").trim());
                return w == null ? null : data(w);
            }
            case "YuWenQueryTodayHandler":
                return datas(dailyWords(1));
            case "YuWenQueryHistoryHandler":
                return datas(dailyWords(daily.size()));
            // books and lists (api.example/yuwenapi)
            case "QuerySimpleDetailBookHandler": {
                JsonObject b = books.get(longParam(p.get("id")));
                if (b == null)
                    return null;
                JsonObject o = new JsonObject();
                o.add("datas", bookDetail(b));
                return o;
            }
            case "YuWenDetailNovelHandler": {
                JsonObject b = books.get(longParam(p.get("id")));
                if (b == null)
                    return null;
                JsonArray list = new JsonArray();
                list.add(novel(b));
                return datas(list);
            }
            case "QueryDetailNovelActicleHandler": {
                JsonObject ch = chapters.get(longParam(p.get("id")));
                if (ch == null)
                    return null;
                JsonObject o = new JsonObject();
                o.add("id", ch.get("id"));
                o.add("title", ch.get("title"));
                o.addProperty("content", text(ch, "content"));
                o.addProperty("translation", text(ch, "translation"));
                return data(o);
            }
            case "QueryBookIndexHandler":
                return datas(items(new ArrayList<>(books.keySet())));
            case "YuWenIndexHandler":
            case "SuperGushuIndexHandler":
            case "SuperGushiIndexHandler":
            case "SuperGuwenIndexHandler":
                return datas(mall(h));
            case "YuWenQueryBookByCategoryHandler": {
                JsonObject c = categories.getAsJsonObject(p.getOrDefault("k", ""));
                return datas(page(c == null ? new ArrayList<>() : ids(c.getAsJsonArray("ids")), page));
            }
            case "YuWenQueryBookKeywordHandler": {
                // with their chapters: the book detail screen a result opens lists them as they come
                JsonArray list = new JsonArray();
                for (JsonElement e : page(searchBooks(p.getOrDefault("k", "")), page))
                    list.add(bookDetail(books.get(e.getAsJsonObject().get("id").getAsLong())));
                return datas(list);
            }
            case "YuWenQueryNovelTagsHandler":
                return datas(page(booksByTag(p.getOrDefault("tags", "-1")), page));
            case "YuWenQueryActicleTagsHandler":
                return datas(page(articlesByTags(p.getOrDefault("dynasty", "-1"), p.getOrDefault("type", "-1")), page));
            case "YuWenQueryTextBookActicleTagsHandler":
                return datas(textbookUnits(p.getOrDefault("textbook", "-1"), p.getOrDefault("grade", "-1"), page));
            case "appupdate":
                return data(appUpdate);
            // phrase dictionary (api.example/dushuapi)
            case "QueryListenActicleByKeywordHandler":
                return datas(searchListen(p.getOrDefault("k", "")));
            case "QueryDetailListenActicleHandler": {
                JsonObject l = listen.get(longParam(p.get("id")));
                return l == null ? null : data(l);
            }
            default:
                return null;
        }
    }

    private static JsonObject data(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    private static JsonObject datas(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("datas", list);
        return o;
    }

    private static int intParam(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longParam(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Index of a name in a code list, matched against the code sent ("-1" or empty matches all). */
    private static boolean codeMatches(String code, List<String> names, String name) {
        code = code.trim();
        return code.isEmpty() || code.equals("-1") || code.equals(String.valueOf(names.indexOf(name)));
    }

    // ---------------------------------------------------------------- items

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull())
            return "";
        if (e.isJsonPrimitive())
            return e.getAsString();
        StringBuilder sb = new StringBuilder();
        for (JsonElement line : e.getAsJsonArray())
            sb.append(sb.length() > 0 ? "\n" : "").append(line.getAsString());
        return sb.toString();
    }

    private static String html(JsonObject o, String field) {
        StringBuilder sb = new StringBuilder();
        for (String line : text(o, field).split("\n"))
            if (!line.isEmpty())
                sb.append("<p>").append(line).append("</p>");
        return sb.toString();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> chaptersOf(JsonObject book) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : book.getAsJsonArray("sections"))
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chapters"))
                list.add(c.getAsJsonObject());
        return list;
    }

    /** The one list-item shape for books and articles alike (Book / Article in the app). */
    private JsonObject item(long id) {
        JsonObject o = new JsonObject();
        JsonObject b = books.get(id);
        JsonObject a = b == null ? articles.get(id) : null;
        JsonObject src = b != null ? b : a;
        if (src == null)
            return null;
        o.addProperty("id", id);
        o.addProperty("title", str(src, "title"));
        o.addProperty("author", str(src, "author"));
        o.addProperty("dynasty", str(src, "dynasty"));
        o.addProperty("subtitle", b != null ? str(b, "subtitle") : subtitle(a));
        o.addProperty("type", b != null ? "book" : "article");
        o.addProperty("mainImage", "http://img.example/cover/" + id + ".png");
        o.addProperty("bigImgUrl", "http://img.example/banner/" + id + ".png");
        o.add("chapters", new JsonArray());
        return o;
    }

    private JsonArray items(List<Long> ids) {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            JsonObject o = item(id);
            if (o != null)
                list.add(o);
        }
        return list;
    }

    /** The text read aloud and shown under the title: the content on one line. */
    private static String subtitle(JsonObject article) {
        return text(article, "content").replace("\n", "");
    }

    private JsonObject articleDetail(JsonObject a) {
        JsonObject o = item(a.get("id").getAsLong());
        o.remove("chapters");
        o.addProperty("content", html(a, "content"));
        o.addProperty("translation", html(a, "translation"));
        o.addProperty("appreciation", html(a, "appreciation"));
        return o;
    }

    private JsonObject bookDetail(JsonObject b) {
        JsonObject o = item(b.get("id").getAsLong());
        JsonArray list = new JsonArray();
        for (JsonObject ch : chaptersOf(b)) {
            JsonObject c = new JsonObject();
            c.add("chapter", ch.get("id"));
            c.add("name", ch.get("title"));
            c.addProperty("size", text(ch, "content").length());
            list.add(c);
        }
        o.add("chapters", list);
        return o;
    }

    private JsonObject novel(JsonObject b) {
        JsonObject o = item(b.get("id").getAsLong());
        JsonArray sections = new JsonArray();
        for (JsonElement s : b.getAsJsonArray("sections")) {
            JsonObject section = new JsonObject();
            section.add("title", s.getAsJsonObject().get("title"));
            JsonArray list = new JsonArray();
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject ch = new JsonObject();
                ch.add("id", c.getAsJsonObject().get("id"));
                ch.add("title", c.getAsJsonObject().get("title"));
                list.add(ch);
            }
            section.add("datas", list);
            sections.add(section);
        }
        o.add("sections", sections);
        return o;
    }

    private static List<Long> ids(JsonArray array) {
        List<Long> list = new ArrayList<>();
        for (JsonElement e : array)
            list.add(e.getAsLong());
        return list;
    }

    private JsonArray page(List<Long> ids, int page) {
        int from = Math.max(page, 0) * PAGE_SIZE;
        return items(from >= ids.size() ? new ArrayList<>() : ids.subList(from, Math.min(from + PAGE_SIZE, ids.size())));
    }

    // ---------------------------------------------------------------- queries

    private JsonObject articleByTitle(String title) {
        for (JsonObject a : articles.values())
            if (str(a, "title").equals(title.trim()))
                return a;
        return null;
    }

    /** Books and articles whose title, author or text holds k. */
    private JsonArray searchArticles(String k) {
        List<Long> ids = new ArrayList<>();
        k = k.trim();
        if (!k.isEmpty()) {
            for (JsonObject b : books.values())
                if (str(b, "title").contains(k) || str(b, "author").contains(k))
                    ids.add(b.get("id").getAsLong());
            for (JsonObject a : articles.values())
                if (str(a, "title").contains(k) || str(a, "author").contains(k) || text(a, "content").contains(k))
                    ids.add(a.get("id").getAsLong());
        }
        return items(ids);
    }

    private List<Long> searchBooks(String k) {
        List<Long> ids = new ArrayList<>();
        k = k.trim();
        if (!k.isEmpty())
            for (JsonObject b : books.values())
                if (str(b, "title").contains(k) || str(b, "author").contains(k))
                    ids.add(b.get("id").getAsLong());
        return ids;
    }

    private JsonArray worksBy(String author) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject b : books.values())
            if (str(b, "author").equals(author.trim()))
                ids.add(b.get("id").getAsLong());
        for (JsonObject a : articles.values())
            if (str(a, "author").equals(author.trim()))
                ids.add(a.get("id").getAsLong());
        return items(ids);
    }

    private List<Long> booksByTag(String tag) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject b : books.values())
            if (codeMatches(tag, TAGS, str(b, "tag")))
                ids.add(b.get("id").getAsLong());
        return ids;
    }

    private List<Long> articlesByTags(String dynasty, String form) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject a : articles.values())
            if (codeMatches(dynasty, DYNASTIES, str(a, "dynasty")) && codeMatches(form, FORMS, str(a, "form")))
                ids.add(a.get("id").getAsLong());
        return ids;
    }

    /** Textbook units (each a list of its articles) of an edition and grade, 10 units a page. */
    private JsonArray textbookUnits(String edition, String grade, int page) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : units) {
            JsonObject u = e.getAsJsonObject();
            if (codeMatches(edition, EDITIONS, str(u, "edition")) && codeMatches(grade, LEVELS, str(u, "level")))
                matched.add(u);
        }
        JsonArray list = new JsonArray();
        int from = Math.max(page, 0) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, matched.size()); i++) {
            JsonObject unit = new JsonObject();
            unit.add("title", matched.get(i).get("title"));
            unit.add("datas", items(ids(matched.get(i).getAsJsonArray("ids"))));
            list.add(unit);
        }
        return list;
    }

    private JsonArray mall(String handler) {
        JsonArray list = new JsonArray();
        for (JsonElement t : malls.getAsJsonArray(handler)) {
            JsonObject c = categories.getAsJsonObject(t.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("type", t.getAsString());
            o.add("showType", c.get("showType"));
            o.add("bookIds", items(ids(c.getAsJsonArray("ids"))));
            list.add(o);
        }
        return list;
    }

    private JsonArray searchWords(String k) {
        JsonArray list = new JsonArray();
        k = k.trim();
        if (!k.isEmpty())
            for (JsonObject w : words.values())
                if (str(w, "phrase").contains(k) || plain(str(w, "spell")).contains(plain(k)))
                    list.add(w);
        return list;
    }

    /** Pinyin without tone marks and spaces, so "qinfen" finds "qín fèn". */
    private static String plain(String spell) {
        return Normalizer.normalize(spell, Normalizer.Form.NFD).replaceAll("[\\p{M}\\s]", "").toLowerCase();
    }

    /** The word of the day first, then those of the days before, n in all. */
    private JsonArray dailyWords(int n) {
        JsonArray list = new JsonArray();
        long day = LocalDate.now().toEpochDay();
        for (int i = 0; i < n; i++) {
            JsonObject w = words.get(daily.get(Math.floorMod(day - i, daily.size())));
            if (w != null)
                list.add(w);
        }
        return list;
    }

    private JsonArray searchListen(String k) {
        JsonArray list = new JsonArray();
        k = k.trim();
        if (!k.isEmpty())
            for (JsonObject l : listen.values())
                if (str(l, "word").contains(k) || str(l, "explanation").contains(k) || str(l, "sentence").contains(k))
                    list.add(l);
        return list;
    }

    // ---------------------------------------------------------------- media

    /** One second of 8 kHz 8-bit mono silence. */
    static byte[] silentWav() {
        int samples = 8000;
        byte[] wav = new byte[44 + samples];
        put(wav, 0, "RIFF");
        le(wav, 4, 36 + samples, 4);
        put(wav, 8, "WAVEfmt ");
        le(wav, 16, 16, 4);
        le(wav, 20, 1, 2);
        le(wav, 22, 1, 2);
        le(wav, 24, 8000, 4);
        le(wav, 28, 8000, 4);
        le(wav, 32, 1, 2);
        le(wav, 34, 8, 2);
        put(wav, 36, "data");
        le(wav, 40, samples, 4);
        Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }

    private static void put(byte[] b, int at, String s) {
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, s.length());
    }

    private static void le(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++)
            b[at + i] = (byte) (v >>> (8 * i));
    }

    /** A plain PNG of one colour taken from the path: banners 640x300, other images 150x200. */
    static byte[] png(String path) throws IOException {
        int w = path.contains("banner") ? 640 : 150, h = path.contains("banner") ? 300 : 200;
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels, new Deflater(9))) {
            for (int y = 0; y < h; y++)
                z.write(row);
        }
        byte[] ihdr = new byte[13];
        be(ihdr, 0, w);
        be(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // truecolour
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        be(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        be(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void be(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++)
            b[at + i] = (byte) (v >>> (24 - 8 * i));
    }

    /**
     * The speech plugin: the four libraries the reader copies and loads, built by gcc from the empty
     * stand-in source stubs/server/tts/empty.c on first request, zipped at the zip's root.
     */
    synchronized byte[] ttsZip() throws IOException, InterruptedException {
        if (ttsZip != null)
            return ttsZip;
        File src = new File(dataDir.getParentFile(), "tts/empty.c");
        Path dir = Files.createTempDirectory("stubserver-tts");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : TTS_LIBS) {
                File so = new File(dir.toFile(), name);
                Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-o", so.getPath(), src.getPath())
                        .inheritIO().start();
                if (gcc.waitFor() != 0)
                    throw new IOException("gcc failed to build " + name);
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(so.toPath(), zip);
                zip.closeEntry();
            }
        }
        ttsZip = bytes.toByteArray();
        return ttsZip;
    }
}
