/*
 * Stand-in for the app's backend server, which cannot be had: every call is "POST /<methodName>" with a JSON
 * body and answers {"code":0,"message":"成功","data":...}. State lives in memory; SMS codes are printed to stdout,
 * and pushes are queued per user for the push stand-in to take.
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

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    // 与 App 中 RSA 公钥配对的私钥（PKCS#8）
    private static final String PRIVATE_KEY =
            "MIIEvPZRFIUWYgjbygbC2u3DKEAENBIBAKIokeAaXdBGQxILSSBB3KuErdOb1hRZ8VfDstZlwysgE6UQcoDG2Y46CRuuTI+fDAZ8"
            + "el+d17xh51OB7fmFUpxMcgpZb0sYGvBw2S57W+7OBItVgHFUOtrt/Jd9LJscOTSmxKnNohB3g9jKKVTyjt4nYZXV2OqBSkPddxUb"
            + "au3hJ52FJvGMi6NGTp0vmZvg7PDPlFZ6sbKI+AsmHfqDgtRnDpSX00vpxMGQh0fH8enW24J4atgtVRsDMC6Bzmvex78a1ifW2/dZ"
            + "wCqhDeyYrx2hSM2pYzAk1xQRB4BdkbR7EB1z3/A5PrMXtd75YQd8VY80D5+Hg8KI6MIyyA2z+ky7sYEGQO9dUZ+jkH4HCoHNKFSG"
            + "ggEAET4wWotALnhELhQuGUmwSbahIZCAGs8iGX1dDaKajz0q0LHgBt3MfP49I+dFjlX716sPt3z9LfbDt3hPdiAcaKZpx4I2xA9m"
            + "DwxweNgHXeWjHRj38o/cKB09iKKKU+miwzTHYbdAHzrNEW5PL4TA+ycRA7NEcqYWXn+F6jgQM1t49yjJirBK8EunOFIyt/kOUyf0"
            + "tdyCPSycecm2ICbhb8WhhZ75Gy0MoOIJuBcyyKo7xNPO3Mpo9+tdp7HHKk7ltAxTIeMFHG8fer2TAUo8pwG0/grWDuoBUQfssHx8"
            + "fQfEV3cM5fItxVZwtG200kw7l3Edsm7y2IkK9K6GvTehkNQDmFHAI8c9VZbQCbQNUOKyK7L/jNpzsKEJ9FtMzoFn6uTlqJJhumms"
            + "N+TTOwyLvrPiZAVceqE7/IUgQqo223cl3cnrJ5tMdQD4oJ0OWHWddEKLrBTdoHXCYZitixflvCSCscVCGYJHdatDCs2/E5PwxzKU"
            + "THs6c+YAQiVsI9lfIU9mMAXXrXZ25YUxo5jVyHan6JxyJUs0Lk4tcJ9LWxyCWMNmdmkeJF/Ir1NS3zv6Y2ocuHwYv9TsLUFsJlJQ"
            + "ejdZ5fPF51Hca2MWDe7utzv6ZUibXX7lEUQN56FTcyPb+gSl4LOmErF+3FtY0Nc+Iaw4vvskzgLstdAZnQ4BsO++kHIkU3BvXOQX"
            + "gGyAPktBjbxMlvDoyNBC4g6RnmSKY0ZF/jAuDFBCHD8Ad8IBExP6DUMpwKUoVE5eYxD+oT3fnld+MSgwTf3NhP1kcvJ7V3KlgaEJ"
            + "cTmeRqqpNQzXy+Po4L2naNz7TecYX1wT0Vh5SdINikImbH9h42okq50VMqY7J9wVYHG9000dExVBLrG3RaAB2yqkztQKCVpWU4R5"
            + "UhH8YZ4qO/KTY/U4bVX+A8lie2TK400odzsOLiXCmntfnQhb026T/kKF5rK4JYvJJkfECEmpl6NXmOfWa0GuU+R3sQLmLtjN+5mB"
            + "9iSj+LzDFrT8WJuPAPhJR98iWILl2a4xZB9aFIoCg7SwzXLCtQAVIuVTqe15jyyab1hu9IingXdl+4wxo00GGyc4BiJl0e60W3Jj"
            + "itkSuMrdGVlD3MovTLTOXPy9fgudVmonBOTS+2PGIYcFiX5HcofJXNXKjpkdC5/UrodLSkh4JGeQCZTNPfWQAon89AVKSbiVyy4Y"
            + "eLNv69etsC9gyK2hmWWK2O==";
    // 需要登录的接口
    private static final Set<String> LOGIN = Set.of("friendList", "friendRequestList", "replyFriendRequest",
            "isNotFriend", "requestFriend", "askForFriendLocation", "replyAskForFriendLocation", "addLocation",
            "lastLocation", "updateLocationTime", "locationHistory", "isUserLocationShared", "setShareMyLocation",
            "deleteUserBySelf", "createOrder", "orderStatus", "userFeatures");
    private static final JsonArray PRODUCTS = JsonParser.parseString("["
            + "{id:1,price:30.0,oldPrice:60.0,productFeatures:[{limitExpireTime:true,expireLength:1,expireUnit:'MONTH'}]},"
            + "{id:2,price:68.0,oldPrice:120.0,productFeatures:[{limitExpireTime:true,expireLength:3,expireUnit:'MONTH'}]},"
            + "{id:3,price:6.0,oldPrice:0,productFeatures:[{limitAmount:true,amount:10,amountDesc:'定位10次'}]}]").getAsJsonArray();
    private static final long REFRESH_TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    private static final int PAGE_SIZE = 10;

    private static class User {
        final String name;
        final String password;
        boolean share = true;
        final Map<String, String> friends = new LinkedHashMap<>();
        long expireTime;
        int amount;

        User(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    private static class Loc {
        final double lat;
        final double lng;
        final String address;
        long time;

        Loc(double lat, double lng, String address, long time) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
            this.time = time;
        }
    }

    private static class Order {
        final String user;
        final long productId;
        String status = "PENDING";

        Order(String user, long productId) {
            this.user = user;
            this.productId = productId;
        }
    }

    private record FriendRequest(String from, String to, String remark) {
    }

    private record LocationRequest(String from, String to) {
    }

    private record Refresh(String user, long expiry) {
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> configs = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneKeyTokens = new HashMap<>();
    private final Map<String, Refresh> refreshTokens = new HashMap<>();
    // 待处理的好友请求，按时间先后
    private final List<FriendRequest> friendRequests = new ArrayList<>();
    private final Map<String, LocationRequest> locationRequests = new HashMap<>();
    private final Map<String, List<Loc>> records = new HashMap<>();
    private final Set<String> freeCities = new HashSet<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> pushes = new HashMap<>();
    private int newDevices;
    private int orderSeq;
    private String lastOrderNo;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::exchange);
        configs.put("need_sms_verification_code", "false");
        configs.put("use_phone_onekey_login", "false");
        configs.put("wxappId", "");
        configs.put("disableAlipay", "false");
    }

    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("StubServer listening on port " + port);
    }

    // ---- 测试与运行脚本使用的调用（不经 HTTP） ----

    public synchronized void setConfig(String key, String value) {
        configs.put(key, value);
    }

    public synchronized void setCityFree(String city, boolean free) {
        if (free) {
            freeCities.add(city);
        } else {
            freeCities.remove(city);
        }
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void registerOneKeyToken(String accessToken, String phone) {
        oneKeyTokens.put(accessToken, phone);
    }

    // 支付成功：订单置为 PAID 并给下单用户开通商品的功能
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if ("PAID".equals(order.status)) {
            return;
        }
        order.status = "PAID";
        User user = users.get(order.user);
        if (user == null) {
            return;
        }
        for (JsonElement element : product(order.productId).getAsJsonArray("productFeatures")) {
            JsonObject feature = element.getAsJsonObject();
            if (feature.has("limitExpireTime")) {
                user.expireTime = Instant.ofEpochMilli(Math.max(System.currentTimeMillis(), user.expireTime))
                        .atZone(ZoneId.systemDefault())
                        .plus(feature.get("expireLength").getAsInt(), ChronoUnit.valueOf(feature.get("expireUnit").getAsString() + "S"))
                        .toInstant().toEpochMilli();
            } else {
                user.amount += feature.get("amount").getAsInt();
            }
        }
    }

    public synchronized List<JsonObject> takePushes(String userName) {
        List<JsonObject> list = pushes.remove(userName);
        return list == null ? new ArrayList<>() : list;
    }

    public synchronized void addLocationRecord(String userName, double lat, double lng, String address, long timeMillis) {
        records.computeIfAbsent(userName, k -> new ArrayList<>()).add(new Loc(lat, lng, address, timeMillis));
    }

    public synchronized boolean hasUser(String userName) {
        return users.containsKey(userName);
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        Map<String, Object> reply = new LinkedHashMap<>();
        String json;
        synchronized (this) {
            try {
                Object data = handle(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                reply.put("code", 0);
                reply.put("message", "成功");
                if (data != null) {
                    reply.put("data", data);
                }
            } catch (Fail fail) {
                reply.put("code", fail.code);
                reply.put("message", fail.getMessage());
            }
            json = gson.toJson(reply);
        }
        byte[] bytes = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object handle(String path, JsonObject b) {
        User me = LOGIN.contains(path) ? me(b) : null;
        switch (path) {
            case "newDeviceUser" -> newDevices++;
            case "configs" -> {
                return configs;
            }
            case "register" -> register(str(b, "userName"), str(b, "password"));
            case "sendSmsCode" -> {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(str(b, "phone"), code);
                System.out.println("[SMS] " + str(b, "phone") + ": " + code);
            }
            case "registerBySmsCode" -> {
                String code = smsCodes.get(str(b, "userName"));
                if (code == null || !code.equals(str(b, "smsCode"))) {
                    throw new Fail(1, "验证码错误");
                }
                smsCodes.remove(str(b, "userName"));
                register(str(b, "userName"), str(b, "password"));
            }
            case "login" -> {
                User user = users.get(str(b, "userName"));
                if (user == null || user.password == null || !user.password.equals(str(b, "password"))) {
                    throw new Fail(1, "用户名或密码错误");
                }
                return login(user, false);
            }
            case "alyunOneKeyLogin" -> {
                String phone = oneKeyTokens.remove(str(b, "accessToken"));
                if (phone == null) {
                    throw new Fail(1, "一键登录失败");
                }
                return login(users.computeIfAbsent(phone, p -> new User(p, null)), true);
            }
            case "alyunRefreshToken" -> {
                return refreshToken(str(b, "encryptedRefreshToken"), str(b, "secretKey"));
            }
            case "friendList" -> {
                return page(me.friends.entrySet().stream()
                        .map(e -> map("userName", e.getKey(), "friendRemark", e.getValue())).toList(), b);
            }
            case "friendRequestList" -> {
                return page(friendRequests.stream().filter(r -> r.to.equals(me.name))
                        .map(r -> map("type", "request_friend", "friendUserName", r.from, "friendRemark", r.remark)).toList(), b);
            }
            case "replyFriendRequest" -> {
                String other = str(b, "otherUserName");
                FriendRequest request = friendRequests.stream().filter(r -> r.from.equals(other) && r.to.equals(me.name))
                        .findFirst().orElseThrow(() -> new Fail(1, "好友请求不存在"));
                friendRequests.remove(request);
                if (bool(b, "agreement")) {
                    users.get(other).friends.put(me.name, request.remark);
                    me.friends.put(other, "");
                    push(other, "type", "accept_friend", "friendUserName", me.name);
                }
            }
            case "isNotFriend" -> checkCanAdd(me, str(b, "otherUserName"));
            case "requestFriend" -> {
                String other = str(b, "otherUserName");
                checkCanAdd(me, other);
                friendRequests.removeIf(r -> r.from.equals(me.name) && r.to.equals(other));
                friendRequests.add(new FriendRequest(me.name, other, str(b, "friendRemark")));
                push(other, "type", "request_friend", "friendUserName", me.name, "friendRemark", str(b, "friendRemark"));
            }
            case "askForFriendLocation" -> {
                String other = str(b, "otherUserName");
                if (!me.friends.containsKey(other)) {
                    throw new Fail(1, "对方不是您的好友");
                }
                String requestCode = UUID.randomUUID().toString();
                locationRequests.put(requestCode, new LocationRequest(me.name, other));
                push(other, "type", "ask_location", "friendUserName", me.name, "requestCode", requestCode);
            }
            case "replyAskForFriendLocation" -> {
                String other = str(b, "otherUserName");
                String requestCode = str(b, "requestCode");
                LocationRequest request = locationRequests.get(requestCode);
                if (request == null || !request.from.equals(other) || !request.to.equals(me.name)) {
                    throw new Fail(1, "请求不存在");
                }
                locationRequests.remove(requestCode);
                push(other, "type", "reply_location", "friendUserName", me.name, "requestCode", requestCode,
                        "agreement", bool(b, "agreement"));
            }
            case "addLocation" -> addLocationRecord(me.name, num(b, "latituide"), num(b, "logituide"), str(b, "address"),
                    System.currentTimeMillis());
            case "lastLocation" -> {
                String who = target(me, str(b, "otherUserName"));
                Loc loc = newest(who);
                if (loc == null) {
                    throw new Fail(1, "没有位置信息");
                }
                return location(who, loc);
            }
            case "updateLocationTime" -> {
                Loc loc = newest(me.name);
                if (loc != null) {
                    loc.time = System.currentTimeMillis();
                }
            }
            case "locationHistory" -> {
                String who = target(me, str(b, "otherUserName"));
                LocalDate day = LocalDate.parse(str(b, "day"));
                long from = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                long to = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                return records.getOrDefault(who, List.of()).stream().filter(l -> l.time >= from && l.time < to)
                        .sorted(Comparator.comparingLong(l -> l.time)).map(l -> location(who, l)).toList();
            }
            case "isCityFree" -> {
                return freeCities.contains(str(b, "city"));
            }
            case "isUserLocationShared" -> {
                User user = users.get(str(b, "userName"));
                if (user == null) {
                    throw new Fail(101, "该号码未注册");
                }
                return user.share;
            }
            case "setShareMyLocation" -> me.share = bool(b, "share");
            case "deleteUserBySelf" -> deleteUser(me, str(b, "password"));
            case "products" -> {
                return PRODUCTS;
            }
            case "createOrder" -> {
                return createOrder(me, (long) num(b, "productId"), str(b, "payType"));
            }
            case "orderStatus" -> {
                Order order = orders.get(str(b, "orderNo"));
                if (order == null || !order.user.equals(me.name)) {
                    throw new Fail(1, "订单不存在");
                }
                return map("orderNo", str(b, "orderNo"), "payStatus", order.status);
            }
            case "userFeatures" -> {
                return features(me);
            }
            default -> throw new Fail(1, "未知接口");
        }
        return null;
    }

    private User me(JsonObject b) {
        String name = tokens.get(str(b, "token"));
        if (name == null) {
            throw new Fail(900, "登录已失效，请重新登录");
        }
        return users.get(name);
    }

    private void register(String userName, String password) {
        if (users.containsKey(userName)) {
            throw new Fail(1, "该手机号已注册");
        }
        users.put(userName, new User(userName, password));
    }

    // 签发新 token；一键登录与刷新时同时签发新的刷新 token
    private Map<String, Object> login(User user, boolean withRefreshToken) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.name);
        Map<String, Object> vo = map("userName", user.name, "token", token, "configs", configs, "userFeatures", features(user));
        if (withRefreshToken) {
            String refreshToken = UUID.randomUUID().toString();
            long expiry = System.currentTimeMillis() + REFRESH_TOKEN_LIFE;
            refreshTokens.put(refreshToken, new Refresh(user.name, expiry));
            vo.put("encryptedRefreshToken", refreshToken);
            vo.put("refreshTokenExpireTime", expiry);
        }
        return vo;
    }

    // secretKey 为 RSA 加密的 AES 密钥，刷新 token 用该 AES 密钥加解密
    private Object refreshToken(String encryptedRefreshToken, String secretKey) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            SecretKeySpec aesKey = new SecretKeySpec(Base64.getDecoder()
                    .decode(new String(rsa.doFinal(Base64.getDecoder().decode(secretKey)), UTF_8)), "AES");
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, aesKey);
            String refreshToken = new String(aes.doFinal(Base64.getDecoder().decode(encryptedRefreshToken)), UTF_8);
            Refresh refresh = refreshTokens.remove(refreshToken);
            if (refresh == null || refresh.expiry < System.currentTimeMillis()) {
                throw new Fail(1, "刷新token失败");
            }
            Map<String, Object> vo = login(users.get(refresh.user), true);
            aes.init(Cipher.ENCRYPT_MODE, aesKey);
            vo.put("encryptedRefreshToken", Base64.getEncoder()
                    .encodeToString(aes.doFinal(((String) vo.get("encryptedRefreshToken")).getBytes(UTF_8))));
            return vo;
        } catch (Exception e) {
            // 密文、密钥有误或刷新 token 无效
            throw new Fail(1, "刷新token失败");
        }
    }

    private Map<String, Object> page(List<?> all, JsonObject b) {
        int from = Math.min((int) num(b, "pageIndex") * PAGE_SIZE, all.size());
        return map("content", all.subList(from, Math.min(from + PAGE_SIZE, all.size())),
                "totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void checkCanAdd(User me, String other) {
        if (me.name.equals(other)) {
            throw new Fail(1, "不能添加自己");
        }
        if (!users.containsKey(other)) {
            throw new Fail(101, "该号码未注册");
        }
        if (me.friends.containsKey(other)) {
            throw new Fail(102, "已是好友");
        }
    }

    // 查询位置的对象：不填为自己，否则须是共享位置的好友
    private String target(User me, String other) {
        if (other == null || other.isEmpty()) {
            return me.name;
        }
        if (!me.friends.containsKey(other)) {
            throw new Fail(1, "对方不是您的好友");
        }
        if (!users.get(other).share) {
            throw new Fail(1, "对方已关闭定位和运动轨迹分享");
        }
        return other;
    }

    private Loc newest(String userName) {
        return records.getOrDefault(userName, List.of()).stream().max(Comparator.comparingLong(l -> l.time)).orElse(null);
    }

    private Map<String, Object> location(String userName, Loc loc) {
        return map("userName", userName, "latituide", loc.lat, "logituide", loc.lng, "address", loc.address,
                "locationTime", loc.time);
    }

    private void deleteUser(User me, String password) {
        if (!"true".equals(configs.get("use_phone_onekey_login")) && me.password != null && !me.password.equals(password)) {
            throw new Fail(1, "密码错误");
        }
        users.remove(me.name);
        tokens.values().removeIf(me.name::equals);
        refreshTokens.values().removeIf(r -> r.user.equals(me.name));
        for (String friend : me.friends.keySet()) {
            users.get(friend).friends.remove(me.name);
        }
        friendRequests.removeIf(r -> r.from.equals(me.name) || r.to.equals(me.name));
        locationRequests.values().removeIf(r -> r.from.equals(me.name) || r.to.equals(me.name));
        records.remove(me.name);
        pushes.remove(me.name);
    }

    private JsonObject product(long id) {
        for (JsonElement element : PRODUCTS) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object createOrder(User me, long productId, String payType) {
        JsonObject product = product(productId);
        if (product == null) {
            throw new Fail(1, "商品不存在");
        }
        String orderNo = String.format("%d%04d", System.currentTimeMillis(), ++orderSeq);
        orders.put(orderNo, new Order(me.name, productId));
        lastOrderNo = orderNo;
        String payInfo;
        if ("ALIPAY_APP".equals(payType)) {
            payInfo = "out_trade_no=" + orderNo + "&total_amount="
                    + String.format(Locale.ROOT, "%.2f", product.get("price").getAsDouble()) + "&subject=会员";
        } else {
            // The payment parameters only have the shape of a real app-payment request. The
            // partnerId is the fixed word "stub", and nonceStr and sign are random UUID hex
            // strings, not a merchant signature computed over the other fields. A real payment SDK
            // would reject this request, so tests complete the order through markPaid instead of a
            // real payment.
            payInfo = gson.toJson(map("appId", configs.get("wxappId"), "partnerId", "stub", "prepayId", orderNo,
                    "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay",
                    "sign", UUID.randomUUID().toString().replace("-", "")));
        }
        return map("orderNo", orderNo, "payStatus", "PENDING", "payInfo", payInfo);
    }

    private List<Map<String, Object>> features(User user) {
        if (user.expireTime == 0 && user.amount == 0) {
            return List.of();
        }
        return List.of(map("feature", "LOCATION", "expireTime", user.expireTime, "amount", user.amount));
    }

    private void push(String userName, Object... keyValues) {
        pushes.computeIfAbsent(userName, k -> new ArrayList<>()).add(gson.toJsonTree(map(keyValues)).getAsJsonObject());
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    private static double num(JsonObject b, String key) {
        return b.has(key) ? b.get(key).getAsDouble() : 0;
    }

    private static boolean bool(JsonObject b, String key) {
        return b.has(key) && b.get(key).getAsBoolean();
    }
}
