// Stand-in for the app's API server (https://mapi.guide.example/), for runs and tests.
// Written here from the app's callers; every answer comes from the request, the clock and stubs/api/goods.json.
package com.rennezo.shoppingguide.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's API on 127.0.0.1. Endpoints (GET): ddq/every, ddq/intent, goods/list, today/classify,
 * index/config, xbtj/yesterday (all signed, else 403), page/{name} (HTML) and img/{name} (one PNG).
 * JSON answers are {"status":0,"data":...}. The data file names images and pages; answers turn the
 * names into URLs on this server. Rush rounds are minutes from the moment the server was made, so a
 * round keeps its start time for the server's life while the clock decides which rounds are running.
 */
public class ApiStubServer {

    private static final Path DATA_FILE = Paths.get("stubs/api/goods.json");
    private static final Path IMAGE_FILE = Paths.get("stubs/api/img.png");
    private static final int PAGE_SIZE = 10;
    private static final String[] PAGES = {"search", "editor_say", "20005", "20006", "20007", "20008",
            "30001", "30002", "30003", "30004"};
    private static final String JSON = "application/json; charset=utf-8";

    private final String signKey;
    private final JsonObject data;
    private final long roundsBase;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer server;
    private int port;

    public ApiStubServer(String signKey, JsonObject data) {
        this.signKey = signKey;
        this.data = data;
        this.roundsBase = System.currentTimeMillis() / 60000 * 60000;
    }

    /** Reads stubs/api/goods.json (relative to the working directory, the project root). */
    public static JsonObject loadData() {
        try (Reader reader = Files.newBufferedReader(DATA_FILE, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Binds 127.0.0.1: a free port the first time, the same port after a stop(). */
    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
            server = HttpServer.create(address, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "GET only");
            } else if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(IMAGE_FILE));
            } else if (path.startsWith("page/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path.substring("page/".length())));
            } else if (!isEndpoint(path)) {
                send(exchange, 404, "text/plain; charset=utf-8", "no such endpoint: " + path);
            } else if (!sign(params, signKey).equals(params.get("sign"))) {
                send(exchange, 403, JSON, "{\"status\":403,\"data\":null}");
            } else {
                JsonElement answer;
                try {
                    answer = answer(path, params);
                } catch (IllegalArgumentException e) {
                    send(exchange, 400, JSON, "{\"status\":400,\"data\":null}");
                    return;
                }
                JsonObject body = new JsonObject();
                body.addProperty("status", answer == null ? 1 : 0);
                body.add("data", answer == null ? JsonNull.INSTANCE : answer);
                send(exchange, 200, JSON, gson.toJson(body));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static boolean isEndpoint(String path) {
        switch (path) {
            case "ddq/every":
            case "ddq/intent":
            case "goods/list":
            case "today/classify":
            case "index/config":
            case "xbtj/yesterday":
                return true;
            default:
                return false;
        }
    }

    /** The data of a signed endpoint; null means "not found" (status 1). */
    private JsonElement answer(String path, Map<String, String> params) {
        switch (path) {
            case "ddq/every":
                return everyRush(unnamedValue(params), System.currentTimeMillis());
            case "ddq/intent":
                return rushIntent(unnamedValue(params));
            case "goods/list":
                return goodsList(params.getOrDefault("cid", "0"), params.getOrDefault("sort", "0"),
                        params.getOrDefault("page", "1"));
            case "today/classify":
                return data.getAsJsonArray("categories");
            case "index/config":
                return indexConfig();
            default:
                JsonArray urls = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("yesterday")) {
                    urls.add(imageUrl(name.getAsString()));
                }
                return urls;
        }
    }

    /** The app blanks the parameter names: the value under the empty name, Base64-decoded. */
    private static String unnamedValue(Map<String, String> params) {
        String value = params.get("");
        if (value == null) {
            return "";
        }
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /** "1" running now, "2" not started, a start time that round, anything empty all rounds. */
    private JsonArray everyRush(String type, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            JsonObject round = data.getAsJsonArray("rounds").get(goods.get("round").getAsInt())
                    .getAsJsonObject();
            long start = roundsBase + (long) (round.get("start_minutes").getAsDouble() * 60000);
            long end = start + round.get("duration_minutes").getAsLong() * 60000;
            boolean wanted;
            if (type.isEmpty()) {
                wanted = true;
            } else if ("1".equals(type)) {
                wanted = start <= now && now < end;
            } else if ("2".equals(type)) {
                wanted = now < start;
            } else {
                wanted = type.equals(formatTime(start));
            }
            if (wanted) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", goods.get("id").getAsString());
                bean.addProperty("name", goods.get("title").getAsString());
                bean.addProperty("pic_url", imageUrl(goods.get("pic").getAsString()));
                bean.addProperty("activity_type", goods.get("activity_type").getAsString());
                bean.addProperty("yijuhua", goods.get("yijuhua").getAsString());
                bean.addProperty("hd_leixing", goods.get("hd_leixing").getAsString());
                bean.addProperty("substract", goods.get("substract").getAsString());
                bean.addProperty("sale_price", goods.get("price").getAsString());
                bean.addProperty("item_sold_num", goods.get("sell_num").getAsString());
                bean.addProperty("start_time", formatTime(start));
                bean.addProperty("end_time", formatTime(end));
                bean.addProperty("server_time", now);
                list.add(bean);
            }
        }
        list.sort(Comparator.comparing((JsonObject bean) -> bean.get("start_time").getAsString())
                .thenComparing(bean -> bean.get("id").getAsString()));
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    private JsonObject rushIntent(String id) {
        JsonObject goods = findGoods(id);
        if (goods == null) {
            return null;
        }
        JsonObject intent = new JsonObject();
        intent.addProperty("url", pageUrl("goods_" + id));
        return intent;
    }

    private JsonArray goodsList(String cid, String sort, String page) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            BigDecimal price = goods.get("price").getAsBigDecimal();
            boolean wanted;
            if ("0".equals(cid)) {
                wanted = true;
            } else if ("9.9包邮".equals(cid)) {
                wanted = price.compareTo(new BigDecimal("9.9")) <= 0;
            } else if ("19.9包邮".equals(cid)) {
                wanted = price.compareTo(new BigDecimal("9.9")) > 0
                        && price.compareTo(new BigDecimal("19.9")) <= 0;
            } else {
                wanted = cid.equals(goods.get("cid").getAsString());
            }
            if (wanted) {
                list.add(goods);
            }
        }
        if ("0".equals(cid)) {
            list.sort(Comparator.comparingInt((JsonObject goods) -> goods.get("added").getAsInt()).reversed());
        }
        Comparator<JsonObject> byPrice = Comparator.comparing(goods -> goods.get("price").getAsBigDecimal());
        switch (sort) {
            case "1":
                list.sort(Comparator.comparingInt((JsonObject goods) -> goods.get("sell_num").getAsInt())
                        .reversed());
                break;
            case "2":
                list.sort(byPrice);
                break;
            case "3":
                list.sort(byPrice.reversed());
                break;
            default:
                break;
        }
        int first = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE_SIZE;
        JsonArray answer = new JsonArray();
        for (int i = first; i < Math.min(list.size(), first + PAGE_SIZE); i++) {
            JsonObject goods = list.get(i);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", goods.get("id").getAsString());
            bean.addProperty("title", goods.get("title").getAsString());
            bean.addProperty("image", imageUrl(goods.get("pic").getAsString()));
            bean.addProperty("price", goods.get("price").getAsString());
            bean.addProperty("coupon_value", goods.get("coupon_value").getAsString());
            bean.addProperty("sell_num", goods.get("sell_num").getAsString());
            bean.addProperty("is_tmall", goods.get("is_tmall").getAsInt());
            bean.addProperty("url", pageUrl("goods_" + goods.get("id").getAsString()));
            answer.add(bean);
        }
        return answer;
    }

    private JsonObject indexConfig() {
        JsonObject config = data.getAsJsonObject("config");
        JsonObject answer = new JsonObject();
        answer.addProperty("title_logo", imageUrl(config.get("title_logo").getAsString()));
        answer.addProperty("hot_search", config.get("hot_search").getAsString());
        if (config.has("ad")) {
            JsonObject ad = new JsonObject();
            ad.addProperty("img_url", imageUrl(config.getAsJsonObject("ad").get("img_url").getAsString()));
            ad.addProperty("url", pageUrl(config.getAsJsonObject("ad").get("url").getAsString()));
            answer.add("ad", ad);
        }
        answer.addProperty("version_name", config.get("version_name").getAsString());
        answer.addProperty("download_url", pageUrl(config.get("download_url").getAsString()));
        answer.addProperty("share_text", config.get("share_text").getAsString());
        JsonObject pages = new JsonObject();
        for (String name : PAGES) {
            pages.addProperty(name, pageUrl(name));
        }
        answer.add("pages", pages);
        return answer;
    }

    private JsonObject findGoods(String id) {
        for (JsonElement element : data.getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String page(String name) {
        String text = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head>"
                + "<body><h1>" + text + "</h1><p>page " + text + "</p></body></html>";
    }

    private String imageUrl(String name) {
        return baseUrl() + "img/" + name;
    }

    private String pageUrl(String name) {
        return baseUrl() + "page/" + name;
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Splits a raw query on '&amp;' and the first '=', URL-decoding both sides ("=abc" has the empty name). */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * As the app's ApiParams.signParams: lowercase hex MD5 of the pairs key=value sorted by key, all but
     * "sign", joined by '&amp;', followed directly by the key.
     */
    static String sign(Map<String, String> params, String signKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(signKey);
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
