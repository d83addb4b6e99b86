/*
 * Stand-in for the CMS server that the app talks to (the real one can't be had here). It answers
 * the app's API on 127.0.0.1:18080 from cms-data.json and serves the images beside it, at their
 * own urls and through the image domain's get?url=. It keeps users, validation codes,
 * subscriptions, collections and comments in memory while it runs. Tests start it in-process
 * with CmsServer.start() and change its app setting, splash list or page list through
 * appSetting(), splash() and pages(), or hold back an answer with delay(); main() runs it alone.
 */
package cms;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class CmsServer {

    public static final int PORT = 18080;
    static final int CODE_OK = 1;
    static final int CODE_FAIL = 0;
    static final int CODE_IS_SUBSCRIBE = -10023;

    private static CmsServer running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    private JsonObject data;

    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** owner (userId or devId) -> "type:targetId" subscribed or collected */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();

    /** Starts the stand-in once per process, or resets the running one to the data file. */
    public static synchronized CmsServer start() throws IOException {
        if (running == null) {
            running = new CmsServer();
            running.listen();
        }
        running.reset();
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("CMS stand-in listening on http://127.0.0.1:" + PORT + "/");
    }

    /** Reloads cms-data.json and forgets what was stored while running. */
    public synchronized void reset() {
        try (InputStream in = CmsServer.class.getResourceAsStream("/cms-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        codes.clear();
        subscriptions.clear();
        comments.clear();
        delays.clear();
    }

    /** The app setting that appSetting.do answers; its "clob" holds app_theme and the rest. */
    public JsonObject appSetting() {
        return data.getAsJsonObject("appSetting");
    }

    /** The splash configs that appSettingSplash.do answers. */
    public JsonArray splash() {
        return data.getAsJsonArray("splash");
    }

    /** The page list that iconList.do answers. */
    public JsonArray pages() {
        return data.getAsJsonArray("pages");
    }

    /** Makes the stand-in wait before it answers an action, such as "appSetting.do". */
    public synchronized void delay(String action, long millis) {
        delays.put(action, millis);
    }

    /** The last validation code made for a phone number. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        try {
            if (path.startsWith("/image/get") || path.startsWith("/images/")) {
                image(exchange, path.startsWith("/images/") ? path : params.get("url"));
                return;
            }
            String action = path.substring(path.lastIndexOf('!') + 1);
            Long delay;
            synchronized (this) {
                delay = delays.get(action);
            }
            if (delay != null) {
                Thread.sleep(delay);
            }
            JsonElement result;
            synchronized (this) {
                result = answer(action, params);
            }
            reply(exchange, 200, ok(result));
        } catch (InterruptedException e) {
            throw new IOException(e);
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", e instanceof CmsError ? ((CmsError) e).code : CODE_FAIL);
            body.addProperty("result", String.valueOf(e.getMessage()));
            reply(exchange, 200, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String action, Map<String, String> p) {
        String owner = p.containsKey("userId") ? p.get("userId") : p.get("devId");
        switch (action) {
            case "appSetting.do":
                return appSetting();
            case "appSettingSplash.do":
                return splash();
            case "iconList.do":
                return data.get("pages");
            case "categoryList.do":
                return categories(p.containsKey("parentId") ? p.get("parentId") : "0");
            case "news.do":
                return news(p.get("newsId"), owner);
            case "addTpCmtMobile.do":
                news(p.get("vo.newsId"), owner);
                comments.computeIfAbsent(p.get("vo.newsId"), k -> new ArrayList<>()).add(p.get("content"));
                return new JsonPrimitive("评论成功");
            case "phoneValidate.do":
                return phoneValidate(p.get("phone"));
            case "regUser.do":
                return register(p);
            case "loginUser.do":
                return login(p.get("userName"), p.get("passWord"));
            case "isSub.do":
                return isSub(p.get("subscribe"), owner);
            case "subscribe.do":
                subscribe(p.get("subscribe"), owner);
                return new JsonPrimitive("操作成功");
            case "getSub.do":
                return getSub(p.get("targetType"), owner, p.get("pageSize"));
            default:
                throw new CmsError(CODE_FAIL, "未知的接口：" + action);
        }
    }

    private JsonArray categories(String parentId) {
        JsonArray ret = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (parentId.equals(e.getAsJsonObject().get("parentId").getAsString())) {
                ret.add(e);
            }
        }
        return ret;
    }

    private JsonObject findNews(String newsId) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("newsId").getAsString().equals(newsId)) {
                return e.getAsJsonObject();
            }
        }
        throw new CmsError(CODE_FAIL, "新闻不存在");
    }

    private JsonObject news(String newsId, String owner) {
        JsonObject news = findNews(newsId).deepCopy();
        List<String> list = comments.get(newsId);
        news.addProperty("commentcount", String.valueOf(list == null ? 0 : list.size()));
        news.addProperty("favstate", subscribed(owner).contains("news:" + newsId) ? "1" : "0");
        return news;
    }

    private JsonElement phoneValidate(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new CmsError(CODE_FAIL, "手机号格式不正确");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return new JsonPrimitive(code);
    }

    private JsonObject register(Map<String, String> p) {
        String userName = p.get("userName");
        if (userName == null || userName.isEmpty()) {
            throw new CmsError(CODE_FAIL, "用户名不能为空");
        }
        if (users.containsKey(userName)) {
            throw new CmsError(CODE_FAIL, "用户名已被注册");
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", "u" + (users.size() + 1));
        vo.addProperty("userName", userName);
        vo.addProperty("passWord", p.get("passWord"));
        JsonObject clobs = new JsonObject();
        clobs.addProperty("nickName", p.get("nickName"));
        clobs.addProperty("faceUrl", "");
        clobs.addProperty("sex", p.get("sex"));
        JsonObject user = new JsonObject();
        user.add("userVo", vo);
        user.add("userClobs", clobs);
        users.put(userName, user);
        return withoutPassword(user);
    }

    private JsonObject login(String userName, String password) {
        JsonObject user = users.get(userName);
        if (user == null) {
            throw new CmsError(CODE_FAIL, "用户不存在");
        }
        if (!user.getAsJsonObject("userVo").get("passWord").getAsString().equals(password)) {
            throw new CmsError(CODE_FAIL, "密码错误");
        }
        return withoutPassword(user);
    }

    private JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.getAsJsonObject("userVo").remove("passWord");
        return copy;
    }

    private Set<String> subscribed(String owner) {
        return subscriptions.computeIfAbsent(String.valueOf(owner), k -> new LinkedHashSet<>());
    }

    private JsonArray isSub(String json, String owner) {
        JsonArray list = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject state = e.getAsJsonObject();
            String key = state.get("type").getAsString() + ":" + state.get("targetId").getAsString();
            state.addProperty("state", subscribed(owner).contains(key) ? 1 : -1);
        }
        return list;
    }

    private void subscribe(String json, String owner) {
        boolean already = false;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject state = e.getAsJsonObject();
            String key = state.get("type").getAsString() + ":" + state.get("targetId").getAsString();
            if (state.get("state").getAsInt() == 1) {
                already |= !subscribed(owner).add(key);
            } else {
                subscribed(owner).remove(key);
            }
        }
        if (already) {
            throw new CmsError(CODE_IS_SUBSCRIBE, "已经订阅");
        }
    }

    private JsonArray getSub(String targetType, String owner, String pageSize) {
        JsonArray ret = new JsonArray();
        for (String key : subscribed(owner)) {
            String id = key.substring(key.indexOf(':') + 1);
            if (key.startsWith(targetType + ":")) {
                ret.add("news".equals(targetType) ? news(id, owner) : category(id));
            }
        }
        int size = pageSize == null ? Integer.MAX_VALUE : Integer.parseInt(pageSize);
        while (ret.size() > size) {
            ret.remove(ret.size() - 1);
        }
        return ret;
    }

    private JsonElement category(String id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("categoryId").getAsString().equals(id)) {
                return e;
            }
        }
        throw new CmsError(CODE_FAIL, "栏目不存在");
    }

    /** Serves the image file named by the last part of the url, from the images beside the data. */
    private void image(HttpExchange exchange, String url) throws IOException {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        try (InputStream in = name.isEmpty() ? null : CmsServer.class.getResourceAsStream("/images/" + name)) {
            if (in == null) {
                reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, readAll(in));
            }
        }
    }

    private byte[] ok(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", CODE_OK);
        body.add("result", result);
        return gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> ret = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                ret.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return ret;
    }

    static class CmsError extends RuntimeException {
        final int code;

        CmsError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
