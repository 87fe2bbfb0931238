/*
 * Stand-in for the app's server (not the real one): keeps accounts, sessions, bonus claims, pending
 * posts and purchases in memory and answers the protocol in shared/DESIGN.md. JDK only.
 * Run from the project root: java stubs/server/stubserver/StubServer.java 8080
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** Coins of followersboom.coins1 to coins6. */
    static final int[] PACKS = {100, 250, 500, 1000, 2500, 5000};
    /** testCode, command, testType, award, title. */
    static final String[][] BONUSES = {
            {"daily", "award", "countdown", "10", "Daily bonus"},
            {"welcome", "award", "once", "20", "Welcome bonus"},
            {"post", "post", "once", "30", "Share a post"}};

    static class Account {
        String name;
        String password;
        int id;
        long credits;
        long sequence;
        /** testCode to the time of its last claim. */
        Map<String, Long> claims = new HashMap<>();
        boolean postPending;
        /** The award fields for the next status reply, or null. */
        String award;
    }

    static class Refused extends RuntimeException {
        final int status;

        Refused(int status) {
            this.status = status;
        }
    }

    public final String clientKey = UUID.randomUUID().toString();
    public final String headerCode = UUID.randomUUID().toString();
    public final String key = UUID.randomUUID().toString();
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Set<String> orders = new HashSet<>();
    final HttpServer http;
    final String base;
    final SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server at " + start(Integer.parseInt(args[0])).base);
    }

    /** Starts on loopback; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    StubServer(HttpServer http) {
        this.http = http;
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        account("boom", UUID.randomUUID().toString());
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        try {
            if (path.equals("icon.png")) {
                body = Files.readAllBytes(Paths.get("stubs/server/icon.png"));
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer(path, parse(form), exchange.getRequestHeaders().getFirst("X-User-Code")).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = e.status;
            body = "{}".getBytes();
        } catch (Exception e) {
            status = 400;
            body = "{}".getBytes();
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String path, Map<String, String> form, String userCode) throws Exception {
        if (path.equals("config")) {
            return "{\"clientKey\":[" + q(clientKey) + "],\"headerSec\":[" + q(headerCode) + "],\"coinsPerFollow\":5,"
                    + "\"coinCost\":10,\"fonload\":[\"boom\"],\"allowClientSwitch\":false,\"useFakeClient\":false,"
                    + "\"v\":\"6.2.0\",\"k\":" + q(encrypt(key)) + "}";
        }
        if (!headerCode.equals(userCode)) throw new Refused(403);
        if (path.equals("login")) return login(form.getOrDefault("user", ""), form.getOrDefault("password", ""));

        Account account = sessions.get(form.get("token"));
        if (account == null) throw new Refused(401);

        switch (path) {
            case "refresh":
                return "{}";
            case "status":
                String reply = "{\"sequence\":" + account.sequence + ",\"credits\":" + account.credits + ",\"active\":true"
                        + (account.award == null ? "" : account.award) + "}";
                account.award = null;
                return reply;
            case "bonuses":
                return bonuses(account);
            case "postcheck":
                if (account.claims.containsKey("post")) throw new Refused(409);
                account.postPending = true;
                return "{}";
            case "post":
                if (!account.postPending) throw new Refused(409);
                account.postPending = false;
                claim(account, BONUSES[2]);
                return "{}";
            case "user":
                Account user = accounts.get(form.get("user"));
                if (user == null) throw new Refused(404);
                return "{\"user\":" + q(user.name) + ",\"userID\":\"" + user.id + "\"}";
            case "purchase":
                return purchase(account, form.get("data"), form.get("signature"));
        }
        for (String[] bonus : BONUSES) {
            if (path.equals("award/" + bonus[0]) && bonus[1].equals("award")) {
                Long last = account.claims.get(bonus[0]);
                if (last != null && (bonus[2].equals("once") || System.currentTimeMillis() < last + DAY)) {
                    throw new Refused(409);
                }
                claim(account, bonus);
                return "{}";
            }
        }
        throw new Refused(404);
    }

    String login(String name, String password) {
        if (name.isEmpty() || password.isEmpty()) throw new Refused(400);
        Account account = accounts.get(name);
        if (account == null) account = account(name, password);
        if (!account.password.equals(password)) throw new Refused(401);

        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return "{\"token\":" + q(token) + ",\"userValidate\":" + q(UUID.randomUUID().toString())
                + ",\"userID\":\"" + account.id + "\"}";
    }

    Account account(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.id = accounts.size() + 1;
        accounts.put(name, account);
        return account;
    }

    String bonuses(Account account) {
        String icon = q(base + "icon.png");
        StringBuilder info = new StringBuilder("{\"info\":[{\"command\":\"title\",\"title\":\"Free coins\","
                + "\"description\":\"Claim a bonus to earn coins\"}");
        StringBuilder state = new StringBuilder();
        for (String[] bonus : BONUSES) {
            info.append(",{\"command\":").append(q(bonus[1])).append(",\"title\":").append(q(bonus[4]))
                    .append(",\"description\":\"Earn ").append(bonus[3]).append(" coins\",\"iconURL\":").append(icon)
                    .append(",\"link\":").append(q("award/" + bonus[0])).append(",\"testType\":").append(q(bonus[2]))
                    .append(",\"testCode\":").append(q(bonus[0])).append(",\"award\":").append(bonus[3]);
            if (bonus[1].equals("post")) {
                info.append(",\"image\":").append(icon).append(",\"msg\":\"I earn coins for free #coins\",\"postCheck\":\"#coins\","
                        + "\"poptitle\":\"Share a post\",\"popmsg\":\"Post the text, then come back for your coins.\"");
            }
            info.append('}');
            Long last = account.claims.get(bonus[0]);
            state.append(',').append(q(bonus[0])).append(':').append(bonus[2].equals("once") ? (last == null ? "0" : "1")
                    : q(gmt.format(new Date(last == null ? 0 : last + DAY))));
        }
        info.append(",{\"command\":\"link\",\"title\":\"Visit us\",\"description\":\"Open our page\",\"iconURL\":").append(icon)
                .append(",\"link\":").append(q(base)).append(",\"testType\":\"none\",\"award\":5}")
                .append(",{\"command\":\"Logout\",\"title\":\"Logout\",\"description\":\"Sign out of this account\"}]");
        return info.append(state).append('}').toString();
    }

    void claim(Account account, String[] bonus) {
        account.claims.put(bonus[0], System.currentTimeMillis());
        credit(account, Integer.parseInt(bonus[3]));
        account.award = ",\"award\":true,\"awardTitle\":" + q(bonus[4]) + ",\"awardMsg\":\"You earned " + bonus[3] + " coins.\"";
    }

    void credit(Account account, long coins) {
        account.credits += coins;
        account.sequence++;
    }

    String purchase(Account account, String data, String signature) throws Exception {
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
        boolean badSig = !expected.equals(signature);
        int added = 0;
        if (!badSig && orders.add(field(data, "orderId"))) {
            added = PACKS[Integer.parseInt(field(data, "productId").replace("followersboom.coins", "")) - 1];
            credit(account, added);
        }
        return "{\"process\":" + (added > 0) + ",\"added\":" + added + ",\"badSig\":" + badSig + "}";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!m.find()) throw new Refused(400);
        return m.group(1);
    }

    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
