// Replacement of the real-name server (not available here): a small in-memory HTTP server for the SDK's
// real-name (anti-addiction) protocol. Every request is a form-encoded POST, every answer a JSON object with
// "state" 1 on success or 0 plus "msg". Endpoints: /realname/query, /realname/register, /online/start,
// /online/stop, /online/query. Time comes from an injectable clock; pays are added with addPay. No persistence.
package com.torlavio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class URNServer {

    public static final String GAME_TIME_TEXT = "每周五、六、日20:00-21:00";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private record User(String name, String idCard, String pi) {
    }

    private record Session(String userID, Instant start) {
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Long> dayTotals = new HashMap<>();      // userID|yyyy-MM-dd -> seconds
    private final Map<String, Integer> monthPays = new HashMap<>();   // userID|yyyy-MM -> yuan
    private Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    private URNServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static URNServer start(String baseUrl) {
        URI uri = URI.create(baseUrl);
        try {
            URNServer s = new URNServer(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind " + baseUrl, e);
        }
    }

    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public synchronized void addPay(String userID, int yuan) {
        monthPays.merge(userID + "|" + YearMonth.now(clock), yuan, Integer::sum);
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(ex.getRequestURI().getPath(), form);
        } catch (Exception e) {
            answer = fail(String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws Exception {
        String userID = form.getOrDefault("userID", "");
        if (userID.isEmpty()) {
            return fail("missing userID");
        }
        switch (path) {
            case "/realname/query":
                return users.containsKey(userID) ? realName(users.get(userID)) : fail("user not registered");
            case "/realname/register":
                String name = form.getOrDefault("name", "").trim();
                String idCard = form.getOrDefault("idCard", "").trim();
                if (name.isEmpty()) {
                    return fail("name is empty");
                }
                // Checks only the number's form, birth date and check digit, and accepts any
                // non-empty name with it; nothing checks that name and number belong to one
                // person.
                if (!validIdCard(idCard, LocalDate.now(clock))) {
                    return fail("invalid idCard");
                }
                // Each registration draws a fresh random pi, so registering the same person again,
                // even under the same userID, gives a different pi.
                User user = new User(name, idCard.toUpperCase(), UUID.randomUUID().toString().replace("-", ""));
                users.put(userID, user);
                return realName(user);
            case "/online/start":
                String sessionID = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sessionID, new Session(userID, clock.instant()));
                return online(userID, sessionID);
            case "/online/stop":
                String stopID = form.getOrDefault("sessionID", "");
                Session s = sessions.get(stopID);
                if (s != null && s.userID().equals(userID)) {
                    sessions.remove(stopID);
                    dayTotals.merge(dayKey(userID), elapsed(s), Long::sum);
                }
                return online(userID, stopID);
            case "/online/query":
                return online(userID, form.getOrDefault("sessionID", ""));
            default:
                return fail("unknown path " + path);
        }
    }

    private JSONObject realName(User user) throws Exception {
        return new JSONObject().put("state", 1).put("idCard", user.idCard()).put("time", clock.millis()).put("pi", user.pi());
    }

    private JSONObject online(String userID, String sessionID) throws Exception {
        long total = dayTotals.getOrDefault(dayKey(userID), 0L);
        for (Session s : sessions.values()) {
            if (s.userID().equals(userID)) {
                total += elapsed(s);
            }
        }
        ZonedDateTime now = ZonedDateTime.now(clock);
        DayOfWeek day = now.getDayOfWeek();
        boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        return new JSONObject().put("state", 1).put("sessionID", sessionID).put("dayTotalTime", total)
                .put("atNight", weekend && now.getHour() == 20).put("isNight", GAME_TIME_TEXT)
                .put("monthTotalPay", monthPays.getOrDefault(userID + "|" + YearMonth.now(clock), 0));
    }

    private long elapsed(Session s) {
        return Math.max(0, Duration.between(s.start(), clock.instant()).getSeconds());
    }

    private String dayKey(String userID) {
        return userID + "|" + LocalDate.now(clock);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(Map.of("state", 0, "msg", msg));
    }

    /** Checks an 18-char resident ID number: digits, a real birth date not after today, GB 11643 check digit. */
    static boolean validIdCard(String id, LocalDate today) {
        if (id == null || id.length() != 18 || !id.substring(0, 17).chars().allMatch(c -> c >= '0' && c <= '9')) {
            return false;
        }
        try {
            if (LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(today)) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
