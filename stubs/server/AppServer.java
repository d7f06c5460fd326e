package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers, which can't be had here: the app server (every ApiService path),
 * the news server (/news/check and the reward POST), the ad server (/ad/click, /ad/show) and the
 * task SDK's server (/task/step, /task/upload), in one small HTTP server on loopback that keeps
 * users, mobiles, SMS codes, devices, scores and task steps itself.
 * Start it and set the system property hope.server to {@link #url()} (the tests' OkHttp shadow reads it) to send the app's requests here.
 * A failure answers HTTP 400 with {"code": N, "message": ...}, as the app's ErrorMessages reads it.
 */
public final class AppServer {


    static final Pattern BIND = Pattern.compile("/users/(\\d+)/mobile");
    static final Pattern CHECK_MOBILE = Pattern.compile("/users/checkMobile/(.+)");

    /** Score circles a user may submit in one day; past it upReward answers code 5. */
    public int dailyCircles = 30;
    final Gson gson = new Gson();
    final Random random = new Random();
    final HttpServer http;
    int nextUser = 1000;
    int nextDevice = 1;
    /** mobile -> user id */
    public final Map<String, Integer> mobiles = new HashMap<>();
    /** mobile -> last SMS code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** device id -> the last report */
    public final Map<Integer, JsonObject> devices = new HashMap<>();
    /** user id -> score */
    public final Map<Integer, Integer> scores = new HashMap<>();
    /** "user:day" -> circles submitted that day */
    final Map<String, Integer> circles = new HashMap<>();
    /** one-key and WeChat tokens -> user id */
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> transactions = new HashSet<>();
    /** reward and ad-click reports: transaction id -> the extra sent with it */
    public final Map<String, String> rewardReports = new HashMap<>();
    /** "user:news" already rewarded */
    public final Set<String> newsRewarded = new HashSet<>();
    /** ad server events, "show:user:ad" or "click:user:ad" */
    public final Map<String, Integer> adEvents = new HashMap<>();
    /** the task server's steps, "task:step" or "task:step:images" */
    public final java.util.List<String> taskSteps = new java.util.ArrayList<>();
    /** the task server's uploaded screenshots, name -> size */
    public final Map<String, Integer> uploads = new HashMap<>();

    public AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(exchange, 500, error(500, String.valueOf(e)));
            }
        });
    }

    public AppServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized int newUser() {
        int id = nextUser++;
        scores.put(id, 0);
        return id;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        Matcher bind = BIND.matcher(path);
        Matcher checkMobile = CHECK_MOBILE.matcher(path);
        if (path.equals("/sms/v3")) {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(q.get("mobile"), code);
            log("SMS code for " + q.get("mobile") + " (type " + q.get("type") + "): " + code);
            ok(exchange, new JsonObject());
        } else if (path.equals("/users/v3")) {
            JsonObject login = gson.fromJson(body, JsonObject.class);
            String mobile = login.get("mobile").getAsString();
            String failure = checkCode(mobile, login.has("code") ? login.get("code").getAsString() : "");
            if (failure != null) {
                reply(exchange, 400, failure);
                return;
            }
            if (!mobiles.containsKey(mobile)) {
                mobiles.put(mobile, newUser());
            }
            ok(exchange, user(mobiles.get(mobile)));
        } else if (path.equals("/sms/captcha")) {
            if (empty(q.get("ticket")) || empty(q.get("randstr"))) {
                reply(exchange, 400, error(1, "captcha not passed"));
                return;
            }
            ok(exchange, new JsonObject());
        } else if (bind.matches()) {
            int user = Integer.parseInt(bind.group(1));
            String mobile = q.get("mobile");
            String failure = checkCode(mobile, q.get("code"));
            if (failure != null) {
                reply(exchange, 400, failure);
            } else if (mobiles.containsKey(mobile) && mobiles.get(mobile) != user) {
                reply(exchange, 400, error(1007, "该手机号已绑定其他账户，是否合并？"));
            } else {
                mobiles.put(mobile, user);
                ok(exchange, new JsonObject());
            }
        } else if (path.equals("/users/merge")) {
            Integer from = mobiles.get(q.get("mobile"));
            int into = Integer.parseInt(q.get("userId"));
            if (from == null || from == into || !scores.containsKey(into)) {
                reply(exchange, 400, error(444, "cannot merge"));
                return;
            }
            scores.merge(into, scores.remove(from), Integer::sum);
            mobiles.put(q.get("mobile"), into);
            ok(exchange, new JsonObject());
        } else if (path.equals("/devices/report")) {
            JsonObject device = gson.fromJson(body, JsonObject.class);
            int id = device.has("id") ? device.get("id").getAsInt() : nextDevice++;
            device.addProperty("id", id);
            devices.put(id, device);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.add("user_id", device.get("user_id"));
            reply(exchange, 200, gson.toJson(answer));
        } else if (checkMobile.matches()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("exist", mobiles.containsKey(checkMobile.group(1)));
            reply(exchange, 200, gson.toJson(answer));
        } else if (path.equals("/users/one_key_login") || path.equals("/users/wechatLogin")) {
            String token = path + ":" + (path.endsWith("wechatLogin") ? q.get("code") : q.get("token"));
            if (empty(q.get("token")) && empty(q.get("code"))) {
                reply(exchange, 400, error(1, "no token"));
                return;
            }
            if (!tokens.containsKey(token)) {
                tokens.put(token, newUser());
            }
            ok(exchange, user(tokens.get(token)));
        } else if (path.equals("/callback/video_reward_android")) {
            if (!transactions.add(q.get("trans_id"))) {
                reply(exchange, 400, error(1, "transaction already rewarded"));
                return;
            }
            rewardReports.put(q.get("trans_id"), q.get("extra"));
            ok(exchange, new JsonObject());
        } else if (path.equals("/callback/feima_video_reward")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("isValid", scores.containsKey(Integer.parseInt(q.get("user_id")))
                    && transactions.add(q.get("trans_id")));
            reply(exchange, 200, gson.toJson(answer));
        } else if (path.equals("/kuaishou/upReward")) {
            int user = Integer.parseInt(q.get("user_id"));
            if (!scores.containsKey(user)) {
                reply(exchange, 400, error(1, "no such user"));
                return;
            }
            String day = user + ":" + LocalDate.now();
            int count = circles.getOrDefault(day, 0);
            JsonObject answer = new JsonObject();
            if (count >= dailyCircles) {
                answer.addProperty("code", 5);
                answer.addProperty("message", "daily limit reached");
                reply(exchange, 200, gson.toJson(answer));
                return;
            }
            circles.put(day, count + 1);
            int circle = Integer.parseInt(q.get("circle"));
            int score = circle == 6 ? 60 : 10;
            scores.merge(user, score, Integer::sum);
            JsonObject data = new JsonObject();
            data.addProperty("circle", circle);
            data.addProperty("score", score);
            answer.add("data", data);
            ok(exchange, answer);
        } else if (path.equals("/news/check")) {
            reply(exchange, 200, String.valueOf(!newsRewarded.contains(q.get("user_id") + ":" + q.get("news_id"))));
        } else if (path.startsWith("/news/")) {
            boolean fresh = newsRewarded.add(q.get("user_id") + ":" + q.get("news_id"));
            reply(exchange, fresh ? 200 : 400, fresh ? "ok" : "already rewarded");
        } else if (path.equals("/ad/click") || path.equals("/ad/show")) {
            adEvents.merge(path.substring(4) + ":" + q.get("user_id") + ":" + q.get("ad_id"), 1, Integer::sum);
            JsonObject creative = new JsonObject();
            creative.addProperty("ad_id", q.get("ad_id"));
            JsonObject answer = new JsonObject();
            answer.add("ad_creative", creative);
            ok(exchange, answer);
        } else if (path.equals("/task/upload")) {
            String name = "shot" + (uploads.size() + 1) + ".png";
            uploads.put(name, body.length());
            JsonObject answer = new JsonObject();
            answer.addProperty("url", url() + "/task/files/" + name);
            ok(exchange, answer);
        } else if (path.equals("/task/step")) {
            Map<String, String> form = query(body);
            if (empty(form.get("task_id")) || empty(form.get("step"))) {
                reply(exchange, 400, error(1, "no task or step"));
                return;
            }
            taskSteps.add(form.get("task_id") + ":" + form.get("step") + (empty(form.get("images")) ? "" : ":" + form.get("images")));
            ok(exchange, new JsonObject());
        } else {
            reply(exchange, 404, error(404, "no such path"));
        }
    }

    /** The failure of an SMS code check, or null when the code is the one sent to that mobile. */
    String checkCode(String mobile, String code) {
        if (empty(code)) {
            return error(9997, "code is empty");
        }
        if (!code.equals(smsCodes.get(mobile))) {
            return error(1905, "wrong code");
        }
        smsCodes.remove(mobile);
        return null;
    }

    JsonObject user(int id) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    String error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return gson.toJson(answer);
    }

    void ok(HttpExchange exchange, JsonObject answer) throws IOException {
        answer.addProperty("code", 0);
        reply(exchange, 200, gson.toJson(answer));
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static void log(String line) {
        System.out.println("[AppServer] " + line);
    }
}
