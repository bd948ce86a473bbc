/*
 * Stand-in for the promoter server, not the real one: the protocol that the promoter screen speaks
 * (see README.md), with its users in memory. JDK only.
 * Alone: java stubs/promoter/PromoterServer.java 8080; in tests: new PromoterServer(0).
 */
package promoter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class PromoterServer {
    /** Invites that one reward needs, by rule. */
    private static final Map<String, Integer> GOALS = Map.of("1", 3, "2", 5);

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> owners = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static final class User {
        final String place;
        final String code;
        String bound = "";
        int invited;
        int claimed;

        User(String place, String code) {
            this.place = place;
            this.code = code;
        }
    }

    public PromoterServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public int port() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PromoterServer server = new PromoterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("promoter stub on http://localhost:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String answer = answer(exchange.getRequestURI().getPath().substring(1), query, host);
        byte[] body = (answer == null ? "{\"ok\":false,\"msg\":\"Unknown action\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String action, Map<String, String> query, String host) {
        Integer goal = GOALS.get(query.get("ruleId"));
        if (goal == null) {
            return "{\"ok\":false,\"msg\":\"Unknown rule\"}";
        }
        String place = query.get("appId") + "\n" + query.get("serverId");
        User user = this.users.computeIfAbsent(place + "\n" + query.get("uId"), key -> newUser(place));
        String code = query.getOrDefault("code", "");
        User owner = this.owners.get(code);
        switch (action) {
            case "load":
                return state(user, goal, "");
            case "link":
                return state(user, goal, ",\"link\":" + quote(host + "invite?code=" + user.code));
            case "reward":
                if (rewards(user, goal) <= 0) {
                    return state(user, goal, result(false, "No reward yet"));
                }
                user.claimed++;
                return state(user, goal, result(true, "Reward claimed"));
            case "check":
            case "bind":
                String refusal = code.isEmpty() ? "Please enter a promoter code"
                        : !user.bound.isEmpty() ? "A promoter code is already bound"
                        : owner == user ? "That is your own promoter code"
                        : owner == null || !owner.place.equals(place) ? "Unknown promoter code" : null;
                if (refusal != null) {
                    return state(user, goal, result(false, refusal));
                }
                if (action.equals("check")) {
                    return state(user, goal, result(true, "Promoter code is valid"));
                }
                user.bound = code;
                owner.invited++;
                return state(user, goal, result(true, "Promoter code bound"));
            default:
                return null;
        }
    }

    private User newUser(String place) {
        String code;
        do {
            code = Integer.toString(100000 + this.random.nextInt(900000));
        } while (this.owners.containsKey(code));
        User user = new User(place, code);
        this.owners.put(code, user);
        return user;
    }

    private static String state(User user, int goal, String extra) {
        return "{\"code\":" + quote(user.code) + ",\"progress\":" + Math.min(user.invited - user.claimed * goal, goal)
                + ",\"goal\":" + goal + ",\"reward\":" + rewards(user, goal)
                + ",\"bound\":" + quote(user.bound) + extra + "}";
    }

    /** Rewards earned and not yet claimed. */
    private static int rewards(User user, int goal) {
        return user.invited / goal - user.claimed;
    }

    private static String result(boolean ok, String msg) {
        return ",\"ok\":" + ok + ",\"msg\":" + quote(msg);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
