/*
 * Replacement for the app's API server and image hosts, which cannot be had here. It keeps
 * accounts, statuses, comments, likes, contacts and invitations in memory and answers in the
 * reply format of com.renrilin.zaiganma.api.BaseResult. Verify codes are "sent" by writing them
 * to smsLog. Runs and tests reach it through the JVM's hosts file setting (see README). The API
 * answers over TLS only, with the self-signed certificate in KEY_STORE, which runs trust through
 * javax.net.ssl.trustStore; images are plain http.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrilin.zaiganma.api.BaseResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    public static final String HOST = "http://app-server.example";
    public static final String KEY_STORE = "stubs/stubserver/app-server.p12";
    private static final char[] KEY_STORE_PASSWORD = "stubserver".toCharArray();
    private static final int CODE_FAIL = 1;
    private static final int PAGE_SIZE = 20;
    // ZUser.InviteState codes
    private static final int WAIT_FOR_VERIFY = 0, ADDED = 1, NOT_ADD = 3, ACCEPT = 4;

    public static class User {
        public long id, areaCode, statusNum;
        public String phone, password, name, birthday, avatar, token;
        public int sex = -1;
        public final Set<Long> friends = new LinkedHashSet<Long>();
        public List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
        public String deviceToken;
    }

    public static class Status {
        public long id, userId, createdAt, commentNum;
        public String text, imageUrl;
        public boolean redSpot;
        public final Set<Long> likes = new LinkedHashSet<Long>();
    }

    public static class Comment {
        public long id, statusId, userId, atUserId, createdAt;
        public String text;
        public final Set<Long> likes = new LinkedHashSet<Long>();
    }

    public static class Invitation {
        public long id, fromId, areaCode, createdAt;
        public String phone;
        public int state; // 0 pending, 1 accepted, 2 ignored
    }

    public final List<String> smsLog = new ArrayList<String>();
    public final List<String> reports = new ArrayList<String>();
    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    public final Map<Long, Status> statuses = new LinkedHashMap<Long, Status>();
    public final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    public final Map<Long, Invitation> invitations = new LinkedHashMap<Long, Invitation>();
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** API paths (such as "/status_comment/list") whose next call fails: with this HTTP status, or
     * with a failure reply where it is 200. */
    public final Map<String, Integer> failNext = new HashMap<String, Integer>();
    public String latestVersionName = "0.9.2";
    public int latestVersionCode = 912;
    public final List<String[]> questions = new ArrayList<String[]>(Arrays.asList(
            new String[]{"怎么添加好友？", "在邀请好友页面邀请通讯录里的朋友，对方接受后就成为好友。"},
            new String[]{"谁能看到我的在干嘛？", "只有你和你的好友能看到。"}));

    private long nextId = 1;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final byte[] placeholder = solidPng(32, 0xFFB0B0B0);
    private final HttpServer[] servers = new HttpServer[2];

    public ApiServer(int port, int tlsPort) throws IOException, GeneralSecurityException {
        servers[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tls.setHttpsConfigurator(new HttpsConfigurator(context));
        servers[1] = tls;
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
        }
    }

    public void start() {
        for (HttpServer server : servers) {
            server.start();
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int tlsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        new ApiServer(port, tlsPort).start();
        System.out.println("API server listening on 127.0.0.1:" + tlsPort + " (https), images on " + port);
    }

    /** The last code sent to this phone, read from the SMS log. */
    public synchronized String lastVerifyCode(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            String[] parts = smsLog.get(i).split(" ");
            if (parts[0].endsWith(phone)) {
                return parts[2];
            }
        }
        return null;
    }

    /** Registers a user directly, as sign-up would. */
    public synchronized User addUser(long areaCode, String phone, String password, String name) {
        User user = new User();
        user.id = nextId++;
        user.areaCode = areaCode;
        user.phone = phone;
        user.password = password;
        user.name = name;
        users.put(user.id, user);
        return user;
    }

    public synchronized void makeFriends(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    public synchronized Status addStatus(User user, String text, String imageUrl) {
        Status status = new Status();
        status.id = nextId++;
        status.userId = user.id;
        status.text = text;
        status.imageUrl = imageUrl;
        status.createdAt = System.currentTimeMillis() / 1000;
        statuses.put(status.id, status);
        user.statusNum++;
        return status;
    }

    public synchronized Comment addComment(User user, Status status, String text, long atUserId) {
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.statusId = status.id;
        comment.userId = user.id;
        comment.text = text;
        comment.atUserId = atUserId;
        comment.createdAt = System.currentTimeMillis() / 1000;
        comments.put(comment.id, comment);
        status.commentNum++;
        if (status.userId != user.id) {
            status.redSpot = true;
        }
        return comment;
    }

    public synchronized Invitation invite(User from, long areaCode, String phone) {
        Invitation invitation = new Invitation();
        invitation.id = nextId++;
        invitation.fromId = from.id;
        invitation.areaCode = areaCode;
        invitation.phone = phone;
        invitation.createdAt = System.currentTimeMillis() / 1000;
        invitations.put(invitation.id, invitation);
        return invitation;
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            String path = exchange.getRequestURI().getPath();
            if (host.startsWith("app-server.example") && path.startsWith("/api/") && exchange instanceof HttpsExchange) {
                Map<String, String> params = new HashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                readParams(exchange, params, files);
                Integer failure;
                JsonObject reply;
                synchronized (this) {
                    failure = failNext.remove(path.substring(4));
                    reply = failure != null ? fail(CODE_FAIL, "服务器繁忙") : api(path.substring(4), params, files, exchange.getRequestHeaders().getFirst("Sessid"));
                }
                if (failure != null && failure != 200) {
                    send(exchange, failure, new byte[0]);
                    return;
                }
                byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
                if (accept != null && accept.contains("gzip")) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                        gzip.write(body);
                    }
                    body = zipped.toByteArray();
                    exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                }
                send(exchange, 200, body);
            } else {
                // Images: uploads by name, any other image URL gets the placeholder. "!pN" names
                // the same image at another size.
                String name = path.replaceAll("!p\\d+$", "");
                byte[] image;
                synchronized (this) {
                    image = host.startsWith("app-server.example") ? uploads.get(name) : placeholder;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                if (image == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, image);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(1), params, files);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------

    private JsonObject ok(String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", BaseResult.CODE_SUCCESS);
        reply.addProperty("message", message);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return reply;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private JsonObject api(String path, Map<String, String> p, Map<String, byte[]> files, String sessid) {
        switch (path) {
            case "/user/verify_code": return sendVerifyCode(p);
            case "/signup": return signup(p);
            case "/login": return login(p);
            case "/user/reset_password": return resetPassword(p);
            default:
        }
        User me = null;
        for (User user : users.values()) {
            if (user.token != null && user.token.equals(sessid)) {
                me = user;
            }
        }
        if (me == null) {
            return fail(BaseResult.CODE_NOT_LOGIN, "请先登录");
        }
        Matcher like = Pattern.compile("/(status|status_comment)/toggle_like/(\\d+)").matcher(path);
        if (like.matches()) {
            Set<Long> likes = like.group(1).equals("status")
                    ? (statuses.containsKey(id(like.group(2))) ? statuses.get(id(like.group(2))).likes : null)
                    : (comments.containsKey(id(like.group(2))) ? comments.get(id(like.group(2))).likes : null);
            if (likes == null) {
                return fail(CODE_FAIL, "内容不存在");
            }
            if (!likes.remove(me.id)) {
                likes.add(me.id);
            }
            return ok("", "");
        }
        switch (path) {
            case "/user/current": return ok("", userJson(me, true));
            case "/user/change_password":
                if (!me.password.equals(p.get("password"))) {
                    return fail(CODE_FAIL, "当前密码错误");
                }
                if (empty(p.get("new_password"))) {
                    return fail(CODE_FAIL, "请输入新密码");
                }
                me.password = p.get("new_password");
                return ok("密码修改成功", "");
            case "/user/modify":
            case "/user/improveinfo":
                if (!empty(p.get("name"))) me.name = p.get("name");
                if (!empty(p.get("sex"))) me.sex = Integer.parseInt(p.get("sex"));
                if (!empty(p.get("birthday"))) me.birthday = p.get("birthday");
                return ok("", userJson(me, true));
            case "/user/upload_avatar": {
                if (!files.containsKey("file")) {
                    return fail(CODE_FAIL, "请选择头像");
                }
                me.avatar = store(files.get("file"));
                JsonObject avatar = new JsonObject();
                avatar.addProperty("url", me.avatar);
                return ok("", avatar);
            }
            case "/status/index": return statusPage(me, p, true);
            case "/status/list": return statusPage(me, p, false);
            case "/status/add": {
                String image = files.containsKey("file") ? store(files.get("file")) : null;
                if (empty(p.get("text")) && image == null) {
                    return fail(CODE_FAIL, "内容不能为空");
                }
                Status status = addStatus(me, p.get("text"), image);
                return ok("发布成功", statusJson(status, me));
            }
            case "/status/view": {
                Status status = statuses.get(id(p.get("id")));
                if (status == null || !canSee(me, status)) {
                    return fail(CODE_FAIL, "内容不存在");
                }
                if (status.userId == me.id) {
                    status.redSpot = false;
                }
                return ok("", statusJson(status, me));
            }
            case "/status/del": {
                Status status = statuses.get(id(p.get("id")));
                if (status == null || status.userId != me.id) {
                    return fail(CODE_FAIL, "只能删除自己的内容");
                }
                statuses.remove(status.id);
                me.statusNum--;
                return ok("删除成功", "");
            }
            case "/status/report":
                if (!statuses.containsKey(id(p.get("status_id")))) {
                    return fail(CODE_FAIL, "内容不存在");
                }
                reports.add(p.get("status_id") + ":" + p.get("type") + ":" + me.id);
                return ok("举报成功", "");
            case "/status_comment/list": return commentPage(me, p);
            case "/status_comment/add": {
                Status status = statuses.get(id(p.get("id")));
                if (status == null || empty(p.get("text"))) {
                    return fail(CODE_FAIL, "评论内容不能为空");
                }
                return ok("评论成功", commentJson(addComment(me, status, p.get("text"), id(p.get("at_user_id"))), me));
            }
            case "/status_comment/delete": {
                Comment comment = comments.get(id(p.get("id")));
                if (comment == null || comment.userId != me.id) {
                    return fail(CODE_FAIL, "只能删除自己的评论");
                }
                comments.remove(comment.id);
                statuses.get(comment.statusId).commentNum--;
                return ok("删除成功", "");
            }
            case "/contact/upload":
            case "/contact/timely_upload": {
                JsonArray uploaded = JsonParser.parseString(empty(p.get("contacts")) ? "[]" : p.get("contacts")).getAsJsonArray();
                if (id(p.get("page")) <= 1) {
                    me.contacts = new ArrayList<Map<String, Object>>();
                }
                for (JsonElement contact : uploaded) {
                    me.contacts.add(gson.fromJson(contact, Map.class));
                }
                return ok("", "");
            }
            case "/contact/list": return contactPage(me, p);
            case "/invitation/add": {
                long areaCode = empty(p.get("area_code")) ? 86 : id(p.get("area_code"));
                if (empty(p.get("phone"))) {
                    return fail(CODE_FAIL, "请输入手机号");
                }
                User invitee = findUser(areaCode, p.get("phone"));
                if (invitee != null && me.friends.contains(invitee.id)) {
                    return fail(CODE_FAIL, "你们已经是好友了");
                }
                invite(me, areaCode, p.get("phone"));
                return ok("邀请已发送", "");
            }
            case "/invitation/handle": {
                Invitation invitation = invitations.get(id(p.get("id")));
                if (invitation == null || invitation.state != 0 || findUser(invitation.areaCode, invitation.phone) != me) {
                    return fail(CODE_FAIL, "邀请不存在");
                }
                invitation.state = "1".equals(p.get("type")) ? 1 : 2;
                if (invitation.state == 1) {
                    makeFriends(me, users.get(invitation.fromId));
                }
                return ok("", "");
            }
            case "/user/remove_friend": {
                User friend = users.get(id(p.get("friend_id")));
                if (friend == null || !me.friends.contains(friend.id)) {
                    return fail(CODE_FAIL, "不是好友");
                }
                me.friends.remove(friend.id);
                friend.friends.remove(me.id);
                return ok("删除成功", "");
            }
            case "/setting/qa": {
                JsonArray list = new JsonArray();
                for (String[] qa : questions) {
                    JsonObject item = new JsonObject();
                    item.addProperty("question", qa[0]);
                    item.addProperty("answer", qa[1]);
                    list.add(item);
                }
                return ok("", list);
            }
            case "/setting/set_device_token":
                me.deviceToken = p.get("igt_id");
                return ok("", "");
            case "/setting/app_share": return ok("", shareCategory(HOST + "/download", "来在干嘛看看朋友们在干嘛"));
            case "/setting/versions": {
                JsonObject version = new JsonObject();
                version.addProperty("android", latestVersionName);
                version.addProperty("android_num", latestVersionCode);
                return ok("", version);
            }
            default: return fail(CODE_FAIL, "未知接口 " + path);
        }
    }

    private JsonObject sendVerifyCode(Map<String, String> p) {
        long areaCode = empty(p.get("area_code")) ? 86 : id(p.get("area_code"));
        String phone = p.get("phone");
        if (empty(phone)) {
            return fail(CODE_FAIL, "请输入手机号");
        }
        boolean signup = "signup".equals(p.get("for"));
        if (signup && findUser(areaCode, phone) != null) {
            return fail(CODE_FAIL, "该手机号已注册");
        }
        if (!signup && findUser(areaCode, phone) == null) {
            return fail(CODE_FAIL, "该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        verifyCodes.put(areaCode + "-" + phone + "-" + p.get("for"), code);
        smsLog.add("+" + areaCode + phone + " " + p.get("for") + " " + code);
        return ok("验证码已发送", "");
    }

    private boolean checkCode(Map<String, String> p, String purpose) {
        long areaCode = empty(p.get("area_code")) ? 86 : id(p.get("area_code"));
        String code = verifyCodes.get(areaCode + "-" + p.get("phone") + "-" + purpose);
        return code != null && code.equals(p.get("verify_code"));
    }

    private JsonObject signup(Map<String, String> p) {
        long areaCode = empty(p.get("area_code")) ? 86 : id(p.get("area_code"));
        if (empty(p.get("phone")) || empty(p.get("password"))) {
            return fail(CODE_FAIL, "请输入手机号和密码");
        }
        if (findUser(areaCode, p.get("phone")) != null) {
            return fail(CODE_FAIL, "该手机号已注册");
        }
        if (!checkCode(p, "signup")) {
            return fail(CODE_FAIL, "验证码错误");
        }
        User user = addUser(areaCode, p.get("phone"), p.get("password"), null);
        user.token = UUID.randomUUID().toString();
        return ok("注册成功", userJson(user, true));
    }

    private JsonObject login(Map<String, String> p) {
        long areaCode = empty(p.get("area_code")) ? 86 : id(p.get("area_code"));
        User user = findUser(areaCode, p.get("phone"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return fail(CODE_FAIL, "手机号或密码错误");
        }
        user.token = UUID.randomUUID().toString();
        return ok("登录成功", userJson(user, true));
    }

    private JsonObject resetPassword(Map<String, String> p) {
        long areaCode = empty(p.get("area_code")) ? 86 : id(p.get("area_code"));
        User user = findUser(areaCode, p.get("phone"));
        if (user == null) {
            return fail(CODE_FAIL, "该手机号未注册");
        }
        if (!checkCode(p, "reset_password")) {
            return fail(CODE_FAIL, "验证码错误");
        }
        if (empty(p.get("password"))) {
            return fail(CODE_FAIL, "请输入新密码");
        }
        user.password = p.get("password");
        return ok("密码重置成功", "");
    }

    private User findUser(long areaCode, String phone) {
        for (User user : users.values()) {
            if (user.areaCode == areaCode && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private boolean canSee(User me, Status status) {
        return status.userId == me.id || me.friends.contains(status.userId);
    }

    private JsonObject statusPage(User me, Map<String, String> p, boolean feed) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (feed) {
            for (Invitation invitation : invitations.values()) {
                if (invitation.state == 0 && findUser(invitation.areaCode, invitation.phone) == me) {
                    User from = users.get(invitation.fromId);
                    JsonObject item = new JsonObject();
                    item.addProperty("data_type", 2);
                    item.addProperty("id", invitation.id);
                    item.addProperty("user_id", from.id);
                    item.addProperty("to_user_id", me.id);
                    item.addProperty("username", from.name);
                    item.addProperty("avatar", from.avatar);
                    item.addProperty("created_at", invitation.createdAt);
                    items.add(item);
                }
            }
        }
        List<Status> list = new ArrayList<Status>(statuses.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Status status = list.get(i);
            if (feed ? canSee(me, status) : status.userId == me.id) {
                items.add(statusJson(status, me));
            }
        }
        return page(items, p);
    }

    private JsonObject commentPage(User me, Map<String, String> p) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Comment comment : comments.values()) {
            if (comment.statusId == id(p.get("status_id"))) {
                items.add(commentJson(comment, me));
            }
        }
        return page(items, p);
    }

    private JsonObject contactPage(User me, Map<String, String> p) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Map<String, Object> contact : me.contacts) {
            Object phones = contact.get("phones");
            if (!(phones instanceof List)) {
                continue;
            }
            for (Object phoneObject : (List<?>) phones) {
                String phone = String.valueOf(((Map<?, ?>) phoneObject).get("value")).replaceAll("[^0-9]", "");
                User user = findUser(me.areaCode, phone);
                JsonObject item = user == null ? new JsonObject() : userJson(user, false);
                item.addProperty("phone", phone);
                item.addProperty("area_code", me.areaCode);
                item.addProperty("fullname", String.valueOf(contact.get("displayname")));
                int state = NOT_ADD;
                long followingId = 0;
                if (user != null && me.friends.contains(user.id)) {
                    state = ADDED;
                } else {
                    for (Invitation invitation : invitations.values()) {
                        if (invitation.state != 0) {
                            continue;
                        }
                        if (invitation.fromId == me.id && invitation.phone.equals(phone)) {
                            state = WAIT_FOR_VERIFY;
                            followingId = invitation.id;
                        } else if (user != null && invitation.fromId == user.id && findUser(invitation.areaCode, invitation.phone) == me) {
                            state = ACCEPT;
                            followingId = invitation.id;
                        }
                    }
                }
                item.addProperty("state", state);
                item.addProperty("following_id", followingId);
                items.add(item);
            }
        }
        return page(items, p);
    }

    private JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int page = Math.max(1, (int) id(p.get("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("has_more", items.size() > page * PAGE_SIZE ? 1 : 0);
        return ok("", data);
    }

    private JsonObject userJson(User user, boolean withToken) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        if (withToken) {
            json.addProperty("token", user.token);
        }
        json.addProperty("phone", user.phone);
        json.addProperty("area_code", user.areaCode);
        json.addProperty("name", user.name);
        json.addProperty("sex", user.sex);
        json.addProperty("birthday", user.birthday);
        json.addProperty("avatar", user.avatar);
        json.addProperty("status_num", user.statusNum);
        return json;
    }

    private JsonObject statusJson(Status status, User me) {
        User author = users.get(status.userId);
        JsonObject json = new JsonObject();
        json.addProperty("data_type", 1);
        json.addProperty("id", status.id);
        json.addProperty("user_id", status.userId);
        json.addProperty("text", status.text);
        json.addProperty("username", author.name);
        json.addProperty("avatar", author.avatar);
        json.addProperty("user_avatar", author.avatar);
        json.addProperty("status_num", author.statusNum);
        json.addProperty("red_spot", status.redSpot && status.userId == me.id ? 1 : 0);
        json.addProperty("comment_num", status.commentNum);
        json.addProperty("like_num", status.likes.size());
        json.addProperty("amiLiked", status.likes.contains(me.id) ? 1 : 0);
        json.addProperty("created_at", status.createdAt);
        json.addProperty("updated_at", status.createdAt);
        JsonArray attachments = new JsonArray();
        if (status.imageUrl != null) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("url", status.imageUrl);
            attachments.add(attachment);
        }
        json.add("attachments", attachments);
        json.add("share", shareCategory(HOST + "/status/" + status.id, status.text == null ? "" : status.text));
        return json;
    }

    private JsonObject commentJson(Comment comment, User me) {
        User writer = users.get(comment.userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("user_id", comment.userId);
        json.addProperty("name", writer.name);
        json.addProperty("avatar", writer.avatar);
        json.addProperty("text", comment.text);
        json.addProperty("at_user_id", comment.atUserId);
        if (users.containsKey(comment.atUserId)) {
            json.addProperty("at_user_name", users.get(comment.atUserId).name);
        }
        json.addProperty("liked", comment.likes.contains(me.id) ? 1 : 0);
        json.addProperty("like_num", comment.likes.size());
        json.addProperty("created_at", comment.createdAt);
        return json;
    }

    private JsonObject shareCategory(String url, String content) {
        JsonObject category = new JsonObject();
        String[][] platforms = {{"weibo", "微博"}, {"wx_messsage", "微信"}, {"wx_moment", "朋友圈"}, {"renren", "人人"},
                {"qq", "QQ"}, {"qzone", "QQ空间"}, {"sms", "短信"}};
        for (String[] platform : platforms) {
            JsonObject share = new JsonObject();
            share.addProperty("title", "在干嘛 · " + platform[1]);
            share.addProperty("content", content + " " + url);
            share.addProperty("description", content);
            share.addProperty("url", url);
            share.addProperty("image", "http://img.example/share_logo.png");
            share.addProperty("site", "在干嘛");
            share.addProperty("site_url", HOST);
            category.add(platform[0], share);
        }
        return category;
    }

    private String store(byte[] image) {
        String name = "/uploads/" + (nextId++) + ".jpg";
        uploads.put(name, image);
        return HOST + name;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static long id(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A size x size PNG of one colour (ARGB). */
    private static byte[] solidPng(int size, int argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        int length = data.length;
        out.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length}, 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value}, 0, 4);
    }
}
