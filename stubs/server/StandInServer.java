// Stand-in for the game's server (api.example/games/alvolia_fan, its media host and language packs):
// a loopback HTTP server that answers the app's actions from the puzzles in its data folder and
// keeps what it is sent (users, hints, scores, avatars, messages) in memory.
// Run: java -cp <gson jar> stubs/server/StandInServer.java [port] [data dir]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    /** Puzzles as written in data/sets.json: plain letters, '#' for clue cells. */
    public static class SetData { public int id; public Integer local_id; public String lang, name; public int day; public List<Sk> skanwords; }
    public static class Sk { public int id, level; public List<String> grid; public List<Word> words; public List<int[]> keyword; public List<Rep> replace; }
    public static class Word { public int[] q, a; public String dir, text, image; }
    public static class Rep { public int cell_x, cell_y; public String letter_source, letter_target; }
    static class Conf { int start_hints, bonus_period; List<Integer> bonus_variants; Map<String, Object> welcome, release; List<Map<String, Object>> news; }
    static class User { int id, hints, week, cur, score, win; String auth, social, name = "", photo = "", avatar = ""; long bonusAt; List<Integer> variants; boolean welcomed; }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final Random random = new Random();
    private final HttpServer http;
    private final LocalDate startDay = LocalDate.now(ZoneOffset.UTC);
    public final List<SetData> sets;
    private final Conf conf;
    private final Map<String, User> users = new LinkedHashMap<>();
    public final List<Map<String, String>> messages = new ArrayList<>();
    private long week = weekNow();
    private List<Map<String, Object>> prevRows = new ArrayList<>();

    public StandInServer(int port, File dataDir) throws IOException {
        sets = List.of(gson.fromJson(read(new File(dataDir, "sets.json")), SetData[].class));
        conf = gson.fromJson(read(new File(dataDir, "server.json")), Conf.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stand-in server on -Dalvolia_fan.base_url=" + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/games/alvolia_fan/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The app's answer recipe (SkanwordsDataManager.md5Answer); the salt is the code's placeholder. */
    public static String md5Answer(String input, int skanwordId) {
        return md5("google_" + skanwordId + "_" + input.toLowerCase() + "_ANSWER_SALT_PLACEHOLDER");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), file = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int code = 200;
        String type = "application/zip";
        try {
            if (path.contains("/media/")) {
                body = zip(set(s -> file.equals(s.id + ".zip")), false);
            } else if (path.contains("/crossword_pack/")) {
                body = zip(set(s -> file.equals(s.lang + ".zip")), true);
            } else {
                Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String[] seg = path.split("/");
                Object reply = p.containsKey("cmd") ? release(p) : seg.length > 3 ? action(seg[seg.length - 3], p, ex.getRequestHeaders().getFirst("Host")) : null;
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (RuntimeException e) {
            code = "auth required".equals(e.getMessage()) ? 403 : 404;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object action(String action, Map<String, String> p, String host) {
        if (action.equals("login")) return login(p);
        if (action.equals("send_usermess")) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : new String[]{"user_id", "mess", "stacktrace"}) m.put(k, b64(p.get(k)));
            messages.add(m);
            return mapOf("count", messages.size());
        }
        User u = users.get(p.getOrDefault("auth_key", ""));
        if (u == null) throw new IllegalStateException("auth required");
        if (p.containsKey("hnt")) u.hints = Integer.parseInt(p.get("hnt").matches("\\d+") ? p.get("hnt") : b64(p.get("hnt")));
        switch (action) {
            case "cross_list_data": {
                u.cur = Integer.parseInt(p.getOrDefault("cusw", "0"));
                String lang = lang(p.get("l"));
                List<SetData> out = set(s -> s.lang.equals(lang) && released(s) >= 0);
                out.sort((a, b) -> b.day - a.day);
                List<Object> list = new ArrayList<>();
                for (SetData s : out) list.add(info(s));
                List<SetData> next = set(s -> s.lang.equals(lang) && released(s) == -1);
                Map<String, Object> tomorrow = next.isEmpty() ? null : info(next.get(0));
                if (tomorrow != null) tomorrow.put("download_time_left", (int) (LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) - now()));
                Object message = u.welcomed ? null : conf.welcome;
                u.welcomed = true;
                return mapOf("list", list, "set_id_first", out.isEmpty() ? 0 : out.get(0).id, "set_id_last", out.isEmpty() ? 0 : out.get(out.size() - 1).id, "page_previous", false, "page_next", false, "user", user(u), "bonus_hourly", bonus(u), "set_tomorrow", tomorrow, "message", message);
            }
            case "cross_set_data": {
                List<Object> list = new ArrayList<>();
                for (Map<?, ?> r : gson.fromJson(b64(p.get("set_ids")), Map[].class)) {
                    SetData s = set(x -> x.id == ((Number) r.get("set_id")).intValue()).get(0);
                    list.add(mapOf("set_id", s.id, "lang", s.lang, "media_url", "http://" + host + "/media/" + s.id + ".zip", "list", skanwords(s, false)));
                }
                return mapOf("set_list", list, "solved", List.of(), "save", List.of());
            }
            case "info": {
                int mask = Integer.parseInt(p.getOrDefault("mask", "0"));
                Map<String, Object> info = new LinkedHashMap<>();
                if ((mask & 1) != 0) {
                    List<Map<String, Object>> news = new ArrayList<>();
                    for (Map<String, Object> n : conf.news) {
                        Map<String, Object> item = new LinkedHashMap<>(n);
                        item.put("date", startDay.plusDays(((Number) item.remove("day")).longValue()).format(DATE));
                        news.add(item);
                    }
                    info.put("news", mapOf("hash", md5(gson.toJson(news)), "data", news));
                }
                if ((mask & 4) != 0) {
                    int add = Integer.parseInt(p.getOrDefault("cusw", "0"));
                    u.week += add;
                    u.score += add;
                    u.cur = 0;
                    info.put("rating", rating(u));
                }
                return mapOf("info", info);
            }
            case "syncex": {
                if (p.containsKey("atru")) u.avatar = p.get("atru");
                if (!"ok".equals(p.get("sbed"))) return mapOf("user", user(u));
                if (u.bonusAt > now()) return mapOf("user", user(u));
                u.hints += u.win;
                newBonus(u, now() + conf.bonus_period);
                return mapOf("user", user(u), "bonus_hourly", bonus(u));
            }
            case "user_info": {
                User o = users.values().stream().filter(x -> p.get("social_id").equals(x.social)).findFirst().orElse(null);
                if (o == null || o == u) return mapOf("bind", 0);
                return mapOf("bind", 1, "hints", String.valueOf(o.hints), "vip", "0", "cross_amount_started", 0, "cross_amount_solved", 0, "cross_user_score", String.valueOf(o.score));
            }
        }
        throw new IllegalStateException("no such action " + action);
    }

    /** A social login finds the player of that account, else makes one for it; otherwise a new anonymous player. */
    private Object login(Map<String, String> p) {
        String social = p.containsKey("suid") ? p.get("social_id") + "-" + p.get("suid") : null;
        User u = users.values().stream().filter(x -> social != null && social.equals(x.social)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = 1000 + users.size();
            u.auth = UUID.randomUUID().toString();
            u.hints = p.containsKey("hnt") ? Integer.parseInt(b64(p.get("hnt"))) : conf.start_hints;
            newBonus(u, now());
            users.put(u.auth, u);
        }
        if (social != null) {
            u.social = social;
            u.photo = p.getOrDefault("social_avatarUrl", "");
            u.name = (utf8(p.get("social_firstname")) + " " + utf8(p.get("social_secondname"))).trim();
        }
        return mapOf("user", user(u), "auth", mapOf("auth_key", u.auth, "user_id", String.valueOf(u.id)), "bonus_hourly", bonus(u));
    }

    private Object release(Map<String, String> p) {
        Map<String, Object> r = conf.release;
        if (Integer.parseInt(p.getOrDefault("gcode", "0")) >= ((Number) r.get("code")).intValue()) return mapOf();
        return mapOf("t", r.get("t"), "d", r.get("d"), "strs", r.get("strs"), "c", r.get("c"));
    }

    private Map<String, Object> rating(User me) {
        if (weekNow() != week) {
            prevRows = rows();
            week = weekNow();
            for (User x : users.values()) x.week = 0;
        }
        // the podium: last week's top three, not grouped by date
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> r : prevRows.subList(0, Math.min(3, prevRows.size()))) {
            top.add(new LinkedHashMap<>(r));
            top.get(top.size() - 1).remove("date");
        }
        Map<String, Object> total = mapOf("common_skanword", rows(), "prev_top_cross", top);
        prevRows.stream().filter(r -> r.get("user_id").equals(String.valueOf(me.id))).findFirst().ifPresent(r -> total.put("prev_my_cross", List.of(r)));
        long end = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        Map<String, Object> data = mapOf("week_timeout", (int) (end - now()), "leaderboards", mapOf(), "total", total);
        return mapOf("data", data, "rating_hash", md5(gson.toJson(data)));
    }

    private List<Map<String, Object>> rows() {
        List<User> all = new ArrayList<>(users.values());
        all.sort((a, b) -> b.week - a.week);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            User x = all.get(i);
            rows.add(mapOf("user_place", i + 1, "user_vip", 0, "user_score", String.valueOf(x.week), "need_score", i == 0 ? 0 : all.get(i - 1).week - x.week + 1,
                    "user_id", String.valueOf(x.id), "date", LocalDate.now(ZoneOffset.UTC).format(DATE),
                    "user_social", mapOf("user_id", x.social == null ? String.valueOf(x.id) : x.social.substring(x.social.indexOf('-') + 1), "user_name", x.name, "user_photo", x.avatar.isEmpty() ? x.photo : x.avatar, "user_photo_custom", !x.avatar.isEmpty())));
        }
        return rows;
    }

    private Map<String, Object> user(User u) {
        int place = 1;
        for (User x : users.values()) if (x.week > u.week) place++;
        return mapOf("id", u.id, "user_id", u.id, "hints", u.hints, "avatar_url", u.avatar, "vip", 0, "week_userscore", u.week, "weekUserCurScore", u.cur,
                "cross_user_place", place, "cross_user_score", u.score, "updated_time", now());
    }

    private void newBonus(User u, long at) {
        u.bonusAt = at;
        List<Integer> v = new ArrayList<>(conf.bonus_variants);
        Collections.shuffle(v, random);
        u.variants = new ArrayList<>(v.subList(0, 3));
        u.win = u.variants.get(random.nextInt(3));
    }

    private Map<String, Object> bonus(User u) {
        return mapOf("timeout", (int) Math.max(0, u.bonusAt - now()), "variants", u.variants, "win", u.win, "winAll", u.win, "user_id", u.id);
    }

    private Map<String, Object> info(SetData s) {
        int score = 0;
        List<Integer> ids = new ArrayList<>();
        for (Sk k : s.skanwords) {
            score += k.level;
            ids.add(k.id);
        }
        return mapOf("id", s.id, "name", s.name, "display_name", startDay.plusDays(s.day).format(DATE), "lang", s.lang, "data_hash", md5(gson.toJson(s)),
                "cross_count", s.skanwords.size(), "cross_score", score, "free_ids", ids, "offer_ids", List.of(), "download_time_left", 0);
    }

    /** Days since the set came out (negative before); day 0 is the server's start day. */
    private long released(SetData s) {
        return LocalDate.now(ZoneOffset.UTC).toEpochDay() - startDay.plusDays(s.day).toEpochDay();
    }

    /** The skanwords of a set as the app parses them (SkanwordSerializable), answers only as hashes. */
    private List<Object> skanwords(SetData s, boolean local) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < s.skanwords.size(); i++) {
            Sk k = s.skanwords.get(i);
            int id = local ? s.local_id * 100 + i + 1 : k.id, w = k.grid.get(0).length(), h = k.grid.size();
            String[][] mask = new String[w][h];
            for (int x = 0; x < w; x++)
                for (int y = 0; y < h; y++) mask[x][y] = letter(k, x, y).equals("#") ? "false" : md5Answer(letter(k, x, y), id);
            List<Object> questions = new ArrayList<>();
            for (Word wd : k.words) {
                boolean v = wd.dir.equals("v");
                StringBuilder word = new StringBuilder();
                for (int x = wd.a[0], y = wd.a[1]; x < w && y < h && !letter(k, x, y).equals("#"); x += v ? 0 : 1, y += v ? 1 : 0) {
                    String c = letter(k, x, y).toLowerCase();
                    for (Rep r : k.replace) if (r.cell_x == x && r.cell_y == y && c.equals(r.letter_source.toLowerCase())) c = r.letter_target;
                    word.append(c);
                }
                Map<String, Object> value = wd.image != null ? mapOf("type", "image", "url", (local ? "fot_" : "") + wd.image, "original", "", "formatted", "")
                        : mapOf("type", "text", "original", wd.text, "formatted", wd.text.replace(' ', '_'));
                questions.add(mapOf("id", questions.size() + 1, "question", mapOf("orientation", v ? "vertical" : "horizontal", "x", wd.q[0], "y", wd.q[1], "value", value),
                        "arrow", mapOf("type", arrow(wd.a[0] - wd.q[0], wd.a[1] - wd.q[1], v)),
                        "answer", mapOf("x", wd.a[0], "y", wd.a[1], "length", word.length(), "hash", md5Answer(word.toString(), id))));
            }
            List<Object> cells = new ArrayList<>();
            for (int[] c : k.keyword) cells.add(mapOf("x", c[0], "y", c[1], "number", cells.size() + 1, "character", " "));
            list.add(mapOf("id", id, "view_id", i + 1, "level", k.level, "lang", s.lang, "settings", mapOf("width", w, "height", h), "mask", mask, "questions", questions,
                    "questionsCount", questions.size(), "keyword", mapOf("cells", cells), "replace", k.replace, "hash", md5(String.join("", k.grid))));
        }
        return list;
    }

    /** ArrowStyle index + 1 from the answer's first cell relative to its clue cell. */
    private static int arrow(int dx, int dy, boolean v) {
        if (dx == 1 && dy == 0) return v ? 3 : 1;
        if (dx == 0 && dy == 1) return v ? 2 : 6;
        if (dx == -1 && dy == 0 && v) return 4;
        return dx == 0 && dy == -1 && !v ? 5 : 1;
    }

    /** A set's media zip (images at its root), or a language pack: <lang>/<local id>/1.json and imgs/. */
    private byte[] zip(List<SetData> found, boolean pack) throws IOException {
        if (found.isEmpty()) throw new IllegalStateException("not found");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (SetData s : found) {
                if (pack && (s.local_id == null || released(s) < 0)) continue;
                String dir = pack ? s.lang + "/" + s.local_id + "/" : "";
                if (pack) {
                    zip.putNextEntry(new ZipEntry(dir + "1.json"));
                    zip.write(gson.toJson(mapOf("set_list", List.of(mapOf("set_id", s.local_id, "lang", s.lang, "list", skanwords(s, true))), "solved", List.of(), "save", List.of()))
                            .getBytes(StandardCharsets.UTF_8));
                }
                for (Sk k : s.skanwords)
                    for (Word wd : k.words)
                        if (wd.image != null) {
                            zip.putNextEntry(new ZipEntry(dir + (pack ? "imgs/fot_" : "") + wd.image));
                            zip.write(png(wd.image));
                        }
            }
        }
        return bytes.toByteArray();
    }

    /** A small placeholder picture, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private List<SetData> set(java.util.function.Predicate<SetData> test) {
        List<SetData> found = new ArrayList<>();
        for (SetData s : sets) if (test.test(s)) found.add(s);
        return found;
    }

    private String lang(String l) {
        return set(s -> s.lang.equals(l)).isEmpty() ? "en" : l;
    }

    private static String letter(Sk k, int x, int y) {
        return k.grid.get(y).substring(x, x + 1);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.putIfAbsent(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** Parameters the app sends as Base64.DEFAULT (wrapped lines). */
    private static String b64(String s) {
        return s == null ? "" : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** Social names arrive as UTF-8 bytes read as ISO-8859-1 (AppState.login). */
    private static String utf8(String s) {
        return s == null ? "" : new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long weekNow() {
        return LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toEpochDay();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
