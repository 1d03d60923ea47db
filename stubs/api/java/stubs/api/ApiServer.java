/*
 * Serves every call on one HTTP context, holding a lock on the shared state JSON for the whole
 * call, so handlers can change that state in place. A path under /api/ or /mobileapi/2.0/ becomes
 * a routes key ("api/…" or "v2/…", with any trailing slash dropped); request() merges query and
 * form-body parameters and finds the user from session_id in state's "sessions" map. A route that
 * needs a user and has none gets AUTH_FAILED. An unknown path gives an empty 404, and a handler
 * exception gives an empty 500. ok() echoes r.session, which signIn and logout change, and every
 * JSON or HTML body has "{base}" replaced by this server's address.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the journal's server API, which can't be had here. A loopback HTTP server that answers the
 * paths the app calls: the @ServerApiEntity paths under /api/ (form posts from server.ServerApi), the
 * LmServiceApi 2.0 paths under /mobileapi/2.0/, the context-ads (CAS) calls of the CasService stand-in,
 * placeholder images under /img/ and topic pages under /topic/. Its state is loaded from
 * stubs/api/seed.json (or the file named by -Dstub.seed) and changes as the app acts on it.
 * "{base}" in the state stands for this server's own http://127.0.0.1:port.
 */
public final class ApiServer {

    /** Error codes from ServerResponseErrors. */
    private static final int ACCESS_DENIED = 4, AUTH_FAILED = 5, BAD_PARAMETER = 9, SOCIAL_AUTH_ERROR = 14,
            USER_NOT_FOUND = 101, ITEM_NOT_FOUND = 103, TOPIC_NOT_FOUND = 150, MAIL_ALREADY_EXISTS = 201,
            INCORRECT_EMAIL_FORMAT = 202, LOGIN_ALREADY_TAKEN = 205, SHORT_LOGIN_FIELD = 206,
            SHORT_PASSWORD_FIELD = 210, USER_DATA_NOT_FOUND = 215, CITY_NOT_FOUND = 301;
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern URL = Pattern.compile("https?://[^\\s<>\"]+");

    private final HttpServer http;
    private final JsonObject state;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    /** One call: its form or query parameters, raw body, and the user its session_id belongs to (or null). */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        String body = "", session;
        JsonObject user;

        String str(String key) { return p.getOrDefault(key, ""); }

        long num(String key) { return str(key).isEmpty() ? 0 : (long) Double.parseDouble(str(key)); }
    }

    private interface Handler { JsonObject handle(Req r); }

    private record Route(boolean auth, Handler handler) { }

    private ApiServer(int port) throws IOException {
        state = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("stub.seed", "stubs/api/seed.json")))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        routes();
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base + "/api/"; }

    public String v2Url() { return base + "/mobileapi/2.0/"; }

    public void stop() { http.stop(0); }

    /** The live state; tests read what the stand-in holds from it. */
    public JsonObject state() { return state; }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        synchronized (state) {
            if (path.startsWith("/img/")) {
                out = image(path.split("/")[2]);
                type = "image/png";
            } else if (path.matches("/topic/\\d+/?")) {
                JsonObject t = topic(Long.parseLong(path.replaceAll("\\D", "")));
                out = t == null ? new byte[0] : fill("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(t, "topic_name")
                        + "</title></head><body><h1>" + s(t, "topic_name") + "</h1>\n" + s(t, "body") + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
                code = t == null ? 404 : 200;
            } else {
                String key = path.startsWith("/api/") ? "api/" + path.substring(5)
                        : path.startsWith("/mobileapi/2.0/") ? "v2/" + path.substring(15) : path;
                Route route = routes.get(key.endsWith("/") ? key.substring(0, key.length() - 1) : key);
                Req r = request(ex);
                JsonObject answer = null;
                try {
                    answer = route == null ? null : route.auth() && r.user == null ? err(AUTH_FAILED) : route.handler().handle(r);
                } catch (RuntimeException e) {
                    code = 500;
                }
                out = answer == null ? new byte[0] : fill(answer.toString()).getBytes(StandardCharsets.UTF_8);
                code = answer != null ? 200 : route == null ? 404 : code;
            }
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        form(ex.getRequestURI().getRawQuery(), r.p);
        if (!r.body.startsWith("{")) form(r.body, r.p);
        Long uid = state.getAsJsonObject("sessions").has(r.str("session_id"))
                ? state.getAsJsonObject("sessions").get(r.str("session_id")).getAsLong() : null;
        if (uid != null) {
            r.session = r.str("session_id");
            r.user = user(uid);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private String fill(String text) { return text.replace("{base}", base); }

    private void on(String key, boolean auth, Handler handler) { routes.put(key, new Route(auth, handler)); }

    private void routes() {
        // topic lists
        on("api/get/topics", false, r -> topicList(r, select(r, topics())));
        on("api/searchtopics", false, r -> topicList(r, select(r, topics())));
        on("api/get/allusertopics", false, r -> topicList(r, select(r, filter(topics(), t -> l(t, "user_id") == r.num("user_id")))));
        on("api/get/favoritetopics", true, r -> {
            List<JsonObject> favs = new ArrayList<>();
            JsonArray ids = r.user.getAsJsonArray("favorites");
            for (int i = ids.size() - 1; i >= 0; i--) favs.add(topic(ids.get(i).getAsLong()));
            int type = (int) r.num("type");
            r.p.put("type", type == 3 ? "2" : type == 4 ? "3" : "1");
            r.p.put("sort", "-1");
            return topicList(r, select(r, favs));
        });
        on("api/get/besttopics", false, r -> {
            r.p.put("type", "3");
            r.p.put("sort", "2");
            return publications(r, r.num("user_id"), select(r, filter(topics(), t -> l(t, "user_id") == r.num("user_id"))));
        });
        on("api/get/relevanttopics", false, r -> {
            JsonObject t = topic(r.num("topic_id"));
            if (t == null) return err(TOPIC_NOT_FOUND);
            r.p.put("type", "3");
            r.p.put("sort", "2");
            // Publications of the same creativity first, then the others, each group popular first.
            long cr = parent(l(t, "creativity_id"));
            List<JsonObject> all = select(r, filter(topics(), o -> o != t));
            all.sort(Comparator.comparingInt(o -> cr != 0 && parent(l(o, "creativity_id")) == cr ? 0 : 1));
            return publications(r, l(t, "topic_id"), all);
        });
        on("api/get/topicscounters", false, r -> {
            JsonArray list = new JsonArray();
            for (String id : r.str("topic_ids").split(",")) {
                JsonObject t = id.isBlank() ? null : topic(Long.parseLong(id.trim()));
                if (t != null) list.add(counters(t, r, new JsonObject()));
            }
            JsonObject d = new JsonObject();
            d.add("topics", list);
            d.addProperty("counts", list.size());
            return ok(r, d);
        });
        on("v2/journal/getMain", false, r -> {
            r.p.put("type", "1");
            r.p.put("sort", "2");
            JsonObject answer = topicList(r, select(r, topics()));
            JsonObject d = answer.getAsJsonObject("data");
            JsonArray news = new JsonArray(), plates = new JsonArray();
            filter(topics(), t -> i(t, "content_type") >= 6).stream().sorted(NEWEST).limit(3).forEach(t -> news.add(listTopic(t, r)));
            for (JsonElement e : state.getAsJsonArray("nameplates")) {
                JsonObject plate = listTopic(topic(l(e.getAsJsonObject(), "topic_id")), r);
                e.getAsJsonObject().entrySet().forEach(en -> plate.add(en.getKey(), en.getValue()));
                plates.add(plate);
            }
            d.add("latest_news", news);
            d.add("nameplates", plates);
            d.add("work_of_day", workOfDay(r));
            return answer;
        });

        // one topic: page, likes, favourites
        on("api/get/topic", false, r -> {
            JsonObject t = topic(r.num("topic_id"));
            if (t == null) return err(TOPIC_NOT_FOUND);
            t.addProperty("total_click", i(t, "total_click") + 1);
            JsonObject info = listTopic(t, r);
            info.addProperty("user_avatar", s(user(l(t, "user_id")), "avatar"));
            info.addProperty("rubric_name", rubricName(t));
            JsonObject d = new JsonObject();
            d.add("topic_info", info);
            d.addProperty("topic_body", s(t, "body"));
            d.add("topic_comments", comments(r, t));
            return ok(r, d);
        });
        on("api/append/liketopic", true, r -> {
            JsonObject t = topic(r.num("topic_id"));
            if (t == null) return err(TOPIC_NOT_FOUND);
            if (!has(t.getAsJsonArray("liked_by"), l(r.user, "user_id"))) t.getAsJsonArray("liked_by").add(l(r.user, "user_id"));
            JsonObject d = new JsonObject();
            d.addProperty("topic_id", l(t, "topic_id"));
            d.addProperty("likes", t.getAsJsonArray("liked_by").size());
            return ok(r, d);
        });
        on("api/update/favoritetopic", true, r -> {
            JsonObject t = topic(r.num("topic_id"));
            if (t == null) return err(TOPIC_NOT_FOUND);
            boolean now = toggle(r.user.getAsJsonArray("favorites"), l(t, "topic_id"));
            JsonObject d = new JsonObject();
            d.addProperty("topic_id", l(t, "topic_id"));
            d.addProperty("favorite", now ? 1 : 0);
            return ok(r, d);
        });

        // comments
        on("api/get/commentszh", false, r -> {
            JsonObject t = topic(r.num("topic_id"));
            return t == null ? err(TOPIC_NOT_FOUND) : ok(r, comments(r, t));
        });
        on("api/append/comment", true, r -> {
            JsonObject t = topic(r.num("topic_id"));
            String text = r.str("comment").trim();
            if (t == null) return err(TOPIC_NOT_FOUND);
            if (i(t, "readonly") == 1) return err(ACCESS_DENIED);
            if (text.isEmpty()) return err(BAD_PARAMETER);
            JsonObject c = byId("comments", "comment_id", r.num("comment_id"));
            if (r.num("edit") == 1) {
                if (c == null || l(c, "user_id") != l(r.user, "user_id")) return err(ACCESS_DENIED);
            } else {
                JsonObject reply = c;
                c = new JsonObject();
                c.addProperty("comment_id", nextId("comments", "comment_id"));
                c.addProperty("topic_id", l(t, "topic_id"));
                c.addProperty("user_id", l(r.user, "user_id"));
                c.addProperty("dt", now());
                c.addProperty("to_user_id", reply == null ? 0 : l(reply, "user_id"));
                c.add("agreed_by", new JsonArray());
                c.add("complaints", new JsonArray());
                state.getAsJsonArray("comments").add(c);
            }
            c.addProperty("comment_text", text);
            JsonObject d = commentItem(c, r);
            d.addProperty("on_moderate", false);
            return ok(r, d);
        });
        on("api/append/ratecommentzh", true, r -> {
            JsonObject c = byId("comments", "comment_id", r.num("comm_id"));
            if (c == null) return err(BAD_PARAMETER);
            if (r.num("rating") == 1) {
                if (l(c, "user_id") == l(r.user, "user_id")) return err(ACCESS_DENIED);
                if (!has(c.getAsJsonArray("agreed_by"), l(r.user, "user_id"))) c.getAsJsonArray("agreed_by").add(l(r.user, "user_id"));
            } else {
                JsonObject complaint = new JsonObject();
                complaint.addProperty("user_id", l(r.user, "user_id"));
                complaint.addProperty("txt", r.str("txt"));
                complaint.addProperty("dt", now());
                c.getAsJsonArray("complaints").add(complaint);
            }
            JsonObject d = new JsonObject();
            d.addProperty("result", 1);
            return ok(r, d);
        });
        on("api/delete/commentzh", true, r -> {
            JsonObject c = byId("comments", "comment_id", r.num("comment_id"));
            if (c == null || l(c, "user_id") != l(r.user, "user_id")) return err(ACCESS_DENIED);
            state.getAsJsonArray("comments").remove(c);
            JsonObject d = new JsonObject();
            d.addProperty("a_id", l(c, "topic_id"));
            d.addProperty("result", 1);
            return ok(r, d);
        });

        // marketplace works shown beside topics and on the main page
        on("api/get/itemsbycreativity", false, r -> {
            JsonObject t = topic(r.num("topic_id"));
            if (t == null) return err(TOPIC_NOT_FOUND);
            long cr = parent(l(t, "creativity_id"));
            return items(r, filter(list("items"), o -> cr == 0 || parent(l(o, "creativity_id")) == cr));
        });
        on("api/get/bestitems", false, r -> {
            List<JsonObject> all = list("items");
            all.sort(Comparator.comparingInt((JsonObject o) -> o.getAsJsonArray("voters").size()).reversed());
            return items(r, all);
        });
        on("api/get/itemsbymaster", false, r -> items(r, filter(list("items"), o -> l(o, "user_id") == r.num("user_id"))));
        on("v2/favorite/addFavorite", true, r -> itemFavorite(r, true));
        on("v2/favorite/delFavorite", true, r -> itemFavorite(r, false));
        on("v2/item/voteWorkofDay", true, r -> {
            JsonObject item = byId("items", "item_id", r.num("object_id"));
            if (item == null) return err(ITEM_NOT_FOUND);
            JsonArray voters = item.getAsJsonArray("voters");
            boolean fresh = !has(voters, l(r.user, "user_id"));
            if (fresh) voters.add(l(r.user, "user_id"));
            JsonObject d = new JsonObject();
            d.addProperty("code", fresh);
            d.addProperty("msg", voters.size());
            return ok(r, d);
        });

        // filters, rubrics, search hints
        on("api/get/creativitytopics", false, r -> {
            JsonObject d = new JsonObject();
            d.add("creativity", state.get("creativities"));
            return ok(r, d);
        });
        on("api/get/rubricstopics", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject rubric : list("rubrics")) {
                if (!filter(topics(), t -> l(t, "rubric_id") == l(rubric, "rubric_id") && (r.num("type") == 0 || i(t, "content_type") == r.num("type"))).isEmpty()) {
                    list.add(rubric);
                }
            }
            return ok(r, list);
        });
        on("api/get/autocompletervars", false, r -> {
            JsonArray names = new JsonArray();
            String q = r.str("text").toLowerCase();
            topics().stream().map(t -> s(t, "topic_name")).filter(n -> n.toLowerCase().contains(q)).limit(10).forEach(names::add);
            JsonObject d = new JsonObject();
            d.add("search_result", names);
            return ok(r, d);
        });

        // accounts
        on("v2/registration/authorize", false, r -> {
            JsonObject u = find(list("users"), o -> (s(o, "login").equalsIgnoreCase(r.str("login")) || s(o, "email").equalsIgnoreCase(r.str("login")))
                    && !s(o, "password").isEmpty() && s(o, "password").equals(r.str("password")));
            if (u == null) return err(AUTH_FAILED);
            addToken(u, r.str("device_token"));
            JsonObject d = account(u);
            if (u.get("password_obsolete").getAsBoolean()) {
                JsonObject notice = state.getAsJsonObject("password_obsolete_notice");
                d.addProperty("title", s(notice, "title"));
                d.addProperty("subtitle", s(notice, "subtitle"));
                d.addProperty("email", s(u, "email"));
                d.addProperty("text", s(notice, "text"));
                r.session = null;
            } else {
                signIn(r, u);
            }
            return ok(r, d);
        });
        on("api/append/registration", false, r -> {
            String email = r.str("email").trim(), login = r.str("login").trim();
            int code = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? INCORRECT_EMAIL_FORMAT
                    : find(list("users"), o -> s(o, "email").equalsIgnoreCase(email)) != null ? MAIL_ALREADY_EXISTS
                    : login.length() < 3 ? SHORT_LOGIN_FIELD
                    : find(list("users"), o -> s(o, "login").equalsIgnoreCase(login)) != null ? LOGIN_ALREADY_TAKEN
                    : r.str("password").length() < 6 ? SHORT_PASSWORD_FIELD
                    : r.num("city_id") != 0 && byId("cities", "city_id", r.num("city_id")) == null ? CITY_NOT_FOUND : 0;
            if (code != 0) return err(code);
            JsonObject city = byId("cities", "city_id", r.num("city_id"));
            newUser(login, email, r.str("password"), "", city == null ? "" : s(city, "name"), city == null ? "" : s(city, "country"));
            return ok(r, null);
        });
        on("api/socialauth", false, r -> {
            JsonObject u = find(list("users"), o -> find(list(o.getAsJsonArray("socials")),
                    sn -> s(sn, "sn_id").equals(r.str("sn_id")) && s(sn, "usn_id").equals(r.str("s_id"))) != null);
            if (u == null) return err(SOCIAL_AUTH_ERROR);
            addToken(u, r.str("device_token"));
            signIn(r, u);
            return ok(r, account(u));
        });
        on("api/socialregistration", false, r -> {
            String email = r.str("email").isEmpty() ? r.str("snEmail") : r.str("email"), login = r.str("login").trim();
            if (login.length() < 3) return err(SHORT_LOGIN_FIELD);
            if (find(list("users"), o -> s(o, "login").equalsIgnoreCase(login)) != null) return err(LOGIN_ALREADY_TAKEN);
            if (!email.isEmpty() && find(list("users"), o -> s(o, "email").equalsIgnoreCase(email)) != null) return err(MAIL_ALREADY_EXISTS);
            JsonObject u = newUser(login, email, "", r.num("gender") == 2 ? "m" : r.num("gender") == 1 ? "w" : "", r.str("snCityName"), "");
            JsonObject sn = new JsonObject();
            sn.addProperty("sn_id", r.num("sn"));
            sn.addProperty("sn_name", r.str("snName"));
            sn.addProperty("usn_id", r.str("usnID"));
            sn.addProperty("item_cross", 0);
            sn.addProperty("token", "");
            u.getAsJsonArray("socials").add(sn);
            if (!r.str("avatar").isEmpty()) u.addProperty("avatar", r.str("avatar"));
            signIn(r, u);
            JsonObject d = new JsonObject();
            d.addProperty("user_id", String.valueOf(l(u, "user_id")));
            d.addProperty("account_type", String.valueOf(i(u, "account_type")));
            d.addProperty("message", "");
            return ok(r, d);
        });
        on("api/get/recoverypassword", false, r -> {
            JsonObject u = find(list("users"), o -> s(o, "login").equalsIgnoreCase(r.str("login")) || s(o, "email").equalsIgnoreCase(r.str("login")));
            if (u == null) return err(USER_DATA_NOT_FOUND);
            JsonObject reminder = new JsonObject();
            reminder.addProperty("user_id", l(u, "user_id"));
            reminder.addProperty("dt", now());
            state.getAsJsonArray("password_reminders").add(reminder);
            return ok(r, null);
        });
        on("api/get/cityautocomplete", false, r -> {
            JsonArray cities = new JsonArray();
            String q = r.str("city").trim().toLowerCase();
            list("cities").stream().filter(c -> !q.isEmpty() && s(c, "name").toLowerCase().startsWith(q)).forEach(cities::add);
            JsonObject d = new JsonObject();
            d.add("cities", cities);
            return ok(r, d);
        });
        on("api/logout", true, r -> {
            state.getAsJsonObject("sessions").remove(r.session);
            r.user.getAsJsonArray("device_tokens").remove(new JsonPrimitive(r.str("device_token")));
            r.session = "";
            return ok(r, null);
        });
        on("api/update/token", false, r -> {
            for (JsonObject u : list("users")) {
                JsonArray tokens = u.getAsJsonArray("device_tokens");
                if (tokens.remove(new JsonPrimitive(r.str("old_token")))) addToken(u, r.str("new_token"));
            }
            return ok(r, null);
        });

        // profiles
        on("api/get/ownprofile", true, r -> ok(r, ownProfile(r.user)));
        on("api/get/ownprofilezh", true, r -> profile(r, r.user));
        on("api/get/profilezh", false, r -> {
            JsonObject u = user(r.num("user_id"));
            return u == null ? err(USER_NOT_FOUND) : profile(r, u);
        });
        on("api/get/usersocial", true, r -> {
            JsonObject d = new JsonObject();
            d.add("social", r.user.get("socials"));
            d.add("social_cross", new JsonArray());
            return ok(r, d);
        });

        // settings, support, help, links
        on("api/get/pushsettingszh", true, r -> ok(r, r.user.get("push")));
        on("api/update/pushsettingszh", true, r -> {
            r.user.getAsJsonObject("push").addProperty("comment_topics", r.num("comment_topics"));
            r.user.getAsJsonObject("push").addProperty("comment_topics_replies", r.num("comment_topics_replies"));
            return ok(r, null);
        });
        on("api/get/rubricszh", false, r -> ok(r, state.get("support_topics")));
        on("api/append/messtosupport", false, r -> {
            if (r.str("message").isBlank() || byId("support_topics", "r_id", r.num("r_id")) == null) return err(BAD_PARAMETER);
            JsonObject m = new JsonObject();
            for (String key : new String[]{"r_id", "email", "message", "file"}) m.addProperty(key, r.str(key));
            m.addProperty("user_id", r.user == null ? 0 : l(r.user, "user_id"));
            m.addProperty("dt", now());
            state.getAsJsonArray("support_messages").add(m);
            return ok(r, null);
        });
        on("api/get/helpinfo", false, r -> {
            JsonElement help = state.getAsJsonObject("help").get(r.str("type_help"));
            return help == null ? err(BAD_PARAMETER) : ok(r, help);
        });
        on("api/get/typestatuslink", false, r -> {
            JsonObject d = new JsonObject();
            JsonArray send = new JsonArray();
            d.addProperty("type", 0);
            for (JsonObject lt : list("link_types")) {
                Matcher m = Pattern.compile(Pattern.quote(fill(s(lt, "prefix"))) + "(\\d+)").matcher(r.str("link"));
                if (!m.lookingAt()) continue;
                long id = Long.parseLong(m.group(1));
                JsonObject target = s(lt, "key").equals("topic_id") ? topic(id) : user(id);
                if (target == null) break;
                send.add(pair(s(lt, "key"), String.valueOf(id)));
                if (s(lt, "key").equals("topic_id")) send.add(pair("content_type", s(target, "content_type")));
                d.addProperty("type", i(lt, "type"));
                break;
            }
            d.add("send_data", send);
            return ok(r, d);
        });

        // app rating prompts
        on("api/get/appsettings", false, r -> ok(r, state.get("app_settings")));
        on("api/get/appratingaccesszh", false, r -> {
            boolean rated = rated(r, "gplay");
            JsonObject d = new JsonObject();
            d.addProperty("show", rated ? 0 : 1);
            d.addProperty("show_count", r.num("count"));
            d.addProperty("has_feedback", rated ? 1 : 0);
            d.addProperty("gplay_mode", i(state.getAsJsonObject("app_settings"), "gplay_mode"));
            return ok(r, d);
        });
        on("api/get/appgplusaccesszh", false, r -> {
            boolean rated = rated(r, "gplus");
            JsonObject d = new JsonObject();
            d.addProperty("show", rated ? 0 : 1);
            d.addProperty("gplus_mode", i(state.getAsJsonObject("app_settings"), "gplus_mode"));
            d.addProperty("has_gplus", rated ? 1 : 0);
            return ok(r, d);
        });
        on("api/append/appratingzh", false, r -> rate(r, "gplay"));
        on("api/append/appratinggpzh", false, r -> rate(r, "gplus"));

        // context ads: works for a section or keyword, and the clicks on them
        on("api/cas/getjcas", false, r -> {
            JsonObject q = JsonParser.parseString(r.body).getAsJsonObject();
            String word = q.has("keyword") && !q.get("keyword").isJsonNull() ? q.get("keyword").getAsString().trim().toLowerCase() : null;
            JsonArray sections = q.has("section_ids") && !q.get("section_ids").isJsonNull() ? q.getAsJsonArray("section_ids") : new JsonArray();
            JsonArray works = new JsonArray();
            for (JsonObject w : list("cas_works")) {
                boolean byWord = word == null || s(w, "name").toLowerCase().contains(word)
                        || w.getAsJsonArray("keywords").toString().toLowerCase().contains("\"" + word + "\"");
                boolean bySection = sections.isEmpty();
                for (JsonElement e : sections) bySection |= has(w.getAsJsonArray("section_ids"), e.getAsLong());
                if (byWord && bySection && works.size() < 4) {
                    JsonObject work = w.deepCopy();
                    work.remove("keywords");
                    work.remove("section_ids");
                    works.add(work);
                }
            }
            JsonObject d = new JsonObject(), answer = new JsonObject();
            d.add("adv_context", works);
            answer.addProperty("status_code", 200);
            answer.add("data", d);
            return answer;
        });
        on("api/cas/click", false, r -> {
            click("cas_clicks", r);
            JsonObject answer = new JsonObject();
            answer.addProperty("status_code", 200);
            return answer;
        });
        on("api/append/clickcontextadv", false, r -> {
            click("ad_clicks", r);
            return ok(r, null);
        });
    }

    // ---- topics ----

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject t) -> s(t, "dt")).reversed();

    private List<JsonObject> topics() { return list("topics"); }

    /**
     * Applies the list parameters the screens send: type (2 master classes, 3 publications, 7 news, else all),
     * creativity_id, rubric_id, search_name and sort (2 popular first, -1 keep the given order, else newest first).
     */
    private List<JsonObject> select(Req r, List<JsonObject> from) {
        int type = (int) r.num("type");
        long creativity = r.num("creativity_id"), rubric = r.num("rubric_id");
        String q = r.str("search_name").trim().toLowerCase();
        List<JsonObject> out = filter(from, t -> {
            int ct = i(t, "content_type");
            return (type == 2 ? ct == 2 : type == 3 ? ct == 3 : type == 7 ? ct >= 6 : true)
                    && (creativity == 0 || l(t, "creativity_id") == creativity || parent(l(t, "creativity_id")) == creativity)
                    && (rubric == 0 || l(t, "rubric_id") == rubric)
                    && (q.isEmpty() || (s(t, "topic_name") + " " + s(t, "snippet") + " " + s(t, "tags")).toLowerCase().contains(q));
        });
        if (r.num("sort") == 2) out.sort(Comparator.comparingInt((JsonObject t) -> t.getAsJsonArray("liked_by").size()).reversed().thenComparing(NEWEST));
        else if (r.num("sort") != -1) out.sort(NEWEST);
        return out;
    }

    private JsonObject topicList(Req r, List<JsonObject> all) {
        JsonObject d = new JsonObject();
        d.addProperty("total_found", all.size());
        d.add("topics", page(all, r, t -> listTopic(t, r)));
        d.addProperty("found", d.getAsJsonArray("topics").size());
        return ok(r, d);
    }

    private JsonObject publications(Req r, long topicId, List<JsonObject> all) {
        JsonObject d = new JsonObject();
        d.addProperty("topic_id", topicId);
        d.addProperty("total_found", all.size());
        d.addProperty("self_topics", r.user != null && l(r.user, "user_id") == r.num("user_id") ? 1 : 0);
        d.add("topics", page(all, r, t -> listTopic(t, r)));
        return ok(r, d);
    }

    private JsonObject listTopic(JsonObject t, Req r) {
        JsonObject o = t.deepCopy();
        for (String key : new String[]{"body", "liked_by", "photos"}) o.remove(key);
        long id = l(t, "topic_id");
        o.addProperty("user_name", s(user(l(t, "user_id")), "name"));
        o.addProperty("topic_avatar", "{base}/img/topic/" + id + ".jpg");
        o.addProperty("topic_avatar_large", "{base}/img/topic/" + id + "-large.jpg");
        o.addProperty("topic_avatar_big", "{base}/img/topic/" + id + "-large.jpg");
        return counters(t, r, o);
    }

    private JsonObject counters(JsonObject t, Req r, JsonObject o) {
        long id = l(t, "topic_id");
        o.addProperty("topic_id", id);
        o.addProperty("count_likes", t.getAsJsonArray("liked_by").size());
        o.addProperty("count_favorites", filter(list("users"), u -> has(u.getAsJsonArray("favorites"), id)).size());
        o.addProperty("count_comments", filter(list("comments"), c -> l(c, "topic_id") == id).size());
        o.addProperty("favorite", r.user != null && has(r.user.getAsJsonArray("favorites"), id) ? 1 : 0);
        o.addProperty("liked", r.user != null && has(t.getAsJsonArray("liked_by"), l(r.user, "user_id")) ? 1 : 0);
        return o;
    }

    private String rubricName(JsonObject t) {
        JsonObject rubric = byId("rubrics", "rubric_id", l(t, "rubric_id"));
        if (rubric != null) return s(rubric, "title");
        for (JsonObject c : list("creativities")) {
            for (JsonObject child : list(c.getAsJsonArray("list"))) if (l(child, "id") == l(t, "creativity_id")) return s(child, "title");
            if (l(c, "id") == l(t, "creativity_id")) return s(c, "title");
        }
        return "";
    }

    /** The top creativity a creativity id belongs to (itself for a top one, 0 for none). */
    private long parent(long creativity) {
        for (JsonObject c : list("creativities")) {
            if (l(c, "id") == creativity) return creativity;
            for (JsonObject child : list(c.getAsJsonArray("list"))) if (l(child, "id") == creativity) return l(c, "id");
        }
        return 0;
    }

    // ---- comments ----

    private JsonObject comments(Req r, JsonObject t) {
        long topicId = l(t, "topic_id");
        List<JsonObject> all = filter(list("comments"), c -> l(c, "topic_id") == topicId);
        // Newest first: the app draws index 0 at the bottom, next to the send panel, and pages back in time.
        all.sort(NEWEST.thenComparing(c -> -l(c, "comment_id")));
        JsonObject o = new JsonObject();
        o.addProperty("alert_reg_date", r.user != null && newcomer(r.user) ? 1 : 0);
        o.addProperty("readonly", i(t, "readonly"));
        o.addProperty("a_id", l(t, "user_id"));
        o.addProperty("allow_community", r.user == null ? 0 : i(r.user, "allow_community"));
        o.addProperty("total_count", all.size());
        o.add("comment", page(all, r, c -> commentItem(c, r)));
        o.addProperty("count", o.getAsJsonArray("comment").size());
        return o;
    }

    private JsonObject commentItem(JsonObject c, Req r) {
        JsonObject o = new JsonObject(), author = user(l(c, "user_id")), to = user(l(c, "to_user_id"));
        long me = r.user == null ? 0 : l(r.user, "user_id");
        boolean agreed = has(c.getAsJsonArray("agreed_by"), me), own = me == l(c, "user_id");
        o.addProperty("comment_id", l(c, "comment_id"));
        o.addProperty("comment_text", s(c, "comment_text"));
        o.addProperty("dt", s(c, "dt"));
        o.addProperty("user_id", l(c, "user_id"));
        o.addProperty("user_name", s(author, "name"));
        o.addProperty("user_avatar", s(author, "avatar"));
        o.addProperty("user_sex", s(author, "sex"));
        o.addProperty("to_user_id", l(c, "to_user_id"));
        o.addProperty("to_user_name", to == null ? "" : s(to, "name"));
        o.addProperty("agree_count", c.getAsJsonArray("agreed_by").size());
        o.addProperty("agreed", agreed ? 1 : 0);
        o.addProperty("can_agree", me != 0 && !own && !agreed ? 1 : 0);
        o.addProperty("can_delete", own ? 1 : 0);
        o.addProperty("can_complain", me != 0 && !own ? 1 : 0);
        JsonArray links = new JsonArray();
        Matcher m = URL.matcher(s(c, "comment_text"));
        while (m.find()) links.add(m.group());
        o.add("links", links);
        return o;
    }

    // ---- works (items) ----

    private JsonObject items(Req r, List<JsonObject> all) {
        JsonObject d = new JsonObject();
        d.addProperty("topic_id", r.num("topic_id"));
        d.addProperty("total_found", all.size());
        d.add("items", page(all, r, o -> {
            JsonObject item = o.deepCopy();
            item.remove("voters");
            item.addProperty("user_name", s(user(l(o, "user_id")), "name"));
            return item;
        }));
        return ok(r, d);
    }

    private JsonObject itemFavorite(Req r, boolean add) {
        if (byId("items", "item_id", r.num("object_id")) == null) return err(ITEM_NOT_FOUND);
        JsonArray favs = r.user.getAsJsonArray("item_favorites");
        if (has(favs, r.num("object_id")) != add) toggle(favs, r.num("object_id"));
        return ok(r, null);
    }

    private JsonObject workOfDay(Req r) {
        JsonObject w = state.getAsJsonObject("work_of_day"), item = byId("items", "item_id", l(w, "object_id")), o = new JsonObject();
        boolean voted = r.user != null && has(item.getAsJsonArray("voters"), l(r.user, "user_id"));
        o.addProperty("object_id", l(item, "item_id"));
        o.addProperty("work_id", l(w, "work_id"));
        o.addProperty("title", s(item, "title"));
        o.addProperty("in_favorite", r.user != null && has(r.user.getAsJsonArray("item_favorites"), l(item, "item_id")));
        o.addProperty("can_like", !voted);
        o.addProperty("master_name", s(user(l(item, "user_id")), "name"));
        o.addProperty("count_likes", item.getAsJsonArray("voters").size());
        o.addProperty("image", s(item, "small_img_url"));
        o.addProperty("url", s(item, "object_link"));
        return o;
    }

    // ---- users ----

    private JsonObject newUser(String login, String email, String password, String sex, String city, String country) {
        JsonObject u = new JsonObject();
        long id = nextId("users", "user_id");
        u.addProperty("user_id", id);
        u.addProperty("login", login);
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("name", login);
        u.addProperty("sex", sex);
        u.addProperty("account_type", 0);
        u.addProperty("city", city);
        u.addProperty("country", country);
        for (String key : new String[]{"status", "about", "shop_name", "link"}) u.addProperty(key, "");
        u.addProperty("registration_date", now());
        u.addProperty("avatar", "{base}/img/user/" + id + ".jpg");
        u.addProperty("avatar_big", "{base}/img/user/" + id + "-large.jpg");
        u.addProperty("unconfirmed_email", 0);
        u.addProperty("allow_community", 1);
        for (String key : new String[]{"favorites", "item_favorites", "socials", "device_tokens"}) u.add(key, new JsonArray());
        u.add("push", list("users").get(0).getAsJsonObject("push").deepCopy());
        u.addProperty("password_obsolete", false);
        state.getAsJsonArray("users").add(u);
        return u;
    }

    private void signIn(Req r, JsonObject u) {
        r.session = "sess-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        r.user = u;
        state.getAsJsonObject("sessions").addProperty(r.session, l(u, "user_id"));
    }

    private static void addToken(JsonObject u, String token) {
        if (!token.isEmpty() && !u.getAsJsonArray("device_tokens").contains(new JsonPrimitive(token))) u.getAsJsonArray("device_tokens").add(token);
    }

    /** Registered less than three days ago. */
    private static boolean newcomer(JsonObject u) {
        return LocalDateTime.parse(s(u, "registration_date"), DT).isAfter(LocalDateTime.now().minusDays(3));
    }

    private static JsonObject account(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", l(u, "user_id"));
        d.addProperty("account_type", i(u, "account_type"));
        return d;
    }

    /** The own profile (EntityProfile): the user's public fields plus counts. */
    private JsonObject ownProfile(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String key : new String[]{"password", "login", "email", "favorites", "item_favorites", "socials", "device_tokens", "push", "password_obsolete"}) o.remove(key);
        int items = filter(list("items"), it -> l(it, "user_id") == l(u, "user_id")).size();
        o.addProperty("items_count", items);
        o.addProperty("master_item_count", items);
        o.addProperty("alert_reg_date", newcomer(u) ? 1 : 0);
        o.addProperty("last_visit", now());
        o.addProperty("last_visit_dt", now());
        return o;
    }

    /** A profile page (EntityUserProfileRoot): EntityUserProfile under "profile". */
    private JsonObject profile(Req r, JsonObject u) {
        JsonObject p = new JsonObject(), d = new JsonObject();
        int items = filter(list("items"), it -> l(it, "user_id") == l(u, "user_id")).size();
        for (String key : new String[]{"user_id", "account_type", "status", "shop_name", "country", "city", "unconfirmed_email", "sex"}) p.add(key, u.get(key));
        p.addProperty("user_name", s(u, "name"));
        p.addProperty("avatar_small", s(u, "avatar"));
        p.addProperty("avatar_large", s(u, "avatar_big"));
        p.addProperty("shop_url", s(u, "link"));
        p.addProperty("items_count", items);
        p.addProperty("master_item_count", items);
        p.addProperty("favorite_count", u.getAsJsonArray("favorites").size());
        d.add("profile", p);
        return ok(r, d);
    }

    // ---- ratings and clicks ----

    private boolean rated(Req r, String type) {
        String who = r.user != null ? "user:" + l(r.user, "user_id") : "device:" + r.str("device_id");
        return find(list("app_ratings"), o -> s(o, "who").equals(who) && s(o, "type").equals(type)) != null;
    }

    private JsonObject rate(Req r, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("who", r.user != null ? "user:" + l(r.user, "user_id") : "device:" + r.str("device_id"));
        o.addProperty("type", type);
        o.addProperty("rating", r.num("rating"));
        o.addProperty("dt", now());
        state.getAsJsonArray("app_ratings").add(o);
        return ok(r, null);
    }

    private void click(String into, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("object_id", r.num("object_id"));
        o.addProperty("zone_id", r.num("zone_id"));
        o.addProperty("user_id", r.user == null ? 0 : l(r.user, "user_id"));
        o.addProperty("dt", now());
        state.getAsJsonArray(into).add(o);
    }

    // ---- images ----

    /** A solid placeholder picture; its colour tells the kind apart (topic, photo, user, item, cas). */
    private byte[] image(String kind) throws IOException {
        if (!images.containsKey(kind)) {
            Color color = switch (kind) {
                case "topic" -> new Color(0x4A78B5);
                case "photo" -> new Color(0x3E9E8F);
                case "user" -> new Color(0x6BA35A);
                case "item" -> new Color(0xD98A3A);
                case "cas" -> new Color(0x8E5CB0);
                default -> Color.GRAY;
            };
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 320; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            images.put(kind, png.toByteArray());
        }
        return images.get(kind);
    }

    // ---- JSON helpers ----

    private JsonObject ok(Req r, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        if (r.session != null) o.addProperty("session_id", r.session);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject err(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("ale_id", 0);
        return o;
    }

    private static <T> JsonArray page(List<T> all, Req r, Function<T, JsonElement> map) {
        int from = (int) Math.min(r.num("from"), all.size());
        int per = r.p.containsKey("perpage") ? (int) r.num("perpage") : 20;
        JsonArray out = new JsonArray();
        all.subList(from, Math.min(all.size(), from + per)).forEach(e -> out.add(map.apply(e)));
        return out;
    }

    private List<JsonObject> list(String key) { return list(state.getAsJsonArray(key)); }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> from, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : from) if (o != null && p.test(o)) out.add(o);
        return out;
    }

    private static JsonObject find(List<JsonObject> from, Predicate<JsonObject> p) {
        List<JsonObject> found = filter(from, p);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject byId(String key, String idField, long id) { return find(list(key), o -> l(o, idField) == id); }

    private JsonObject user(long id) { return byId("users", "user_id", id); }

    private JsonObject topic(long id) { return byId("topics", "topic_id", id); }

    private long nextId(String key, String idField) {
        return list(key).stream().mapToLong(o -> l(o, idField)).max().orElse(0) + 1;
    }

    private static boolean has(JsonArray a, long v) {
        for (JsonElement e : a) if (e.getAsLong() == v) return true;
        return false;
    }

    /** Adds v if absent, removes it if present; returns whether it is now in. */
    private static boolean toggle(JsonArray a, long v) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsLong() == v) {
                a.remove(i);
                return false;
            }
        }
        a.add(v);
        return true;
    }

    private static JsonArray pair(String key, String value) {
        JsonArray a = new JsonArray();
        a.add(key);
        a.add(value);
        return a;
    }

    private static String now() { return LocalDateTime.now().format(DT); }

    private static String s(JsonObject o, String key) { return o == null || !o.has(key) ? "" : o.get(key).getAsString(); }

    private static long l(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsLong() : 0; }

    private static int i(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsInt() : 0; }
}
