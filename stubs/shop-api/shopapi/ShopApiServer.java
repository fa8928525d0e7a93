/*
 * Stand-in for the shop's API, which can't be had here: a small HTTP server on localhost that answers
 * Prilato's two calls for real, keeping its records in memory.
 *   POST /notification  id_customer, player_id: records the customer's push player id, answers with the subscriber.
 *   POST /coins         action=add, id_customer, type, walk_steps: turns the walk steps into coins
 *                       (one coin per 100 steps) once a day per customer and keeps each customer's balance.
 * Start: java stubs/shop-api/shopapi/ShopApiServer.java [port]   (default 8080)
 */
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopApiServer {

    static final int STEPS_PER_COIN = 100;

    private final HttpServer server;
    private final Map<String, String> playerIds = new HashMap<>();
    private final Map<String, Integer> subscriberIds = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, LocalDate> lastConversions = new HashMap<>();

    public ShopApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String customer = form.getOrDefault("id_customer", "");
        String answer;
        if (customer.isEmpty()) {
            answer = answer(false, "id_customer is missing", null);
        } else if (path.endsWith("/notification")) {
            answer = subscribe(customer, form.get("player_id"));
        } else if (path.endsWith("/coins")) {
            answer = convert(customer, form);
        } else {
            answer = answer(false, "Unknown call " + path, null);
        }
        byte[] body = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String subscribe(String customer, String playerId) {
        playerIds.put(customer, playerId);
        subscriberIds.putIfAbsent(customer, subscriberIds.size() + 1);
        return answer(true, "Subscribed", object("id_subscriber", subscriberIds.get(customer), "player_id", playerId,
                "role", "customer", "id_customer", customer, "subscribed", 1));
    }

    private String convert(String customer, Map<String, String> form) {
        int steps;
        try {
            steps = Integer.parseInt(form.get("walk_steps"));
        } catch (NumberFormatException e) {
            return answer(false, "walk_steps is not a number", null);
        }
        if (!"add".equals(form.get("action"))) {
            return answer(false, "Unknown action " + form.get("action"), null);
        }
        if (LocalDate.now().equals(lastConversions.get(customer))) {
            return answer(false, "You have already converted your steps today.", null);
        }
        int old = balances.getOrDefault(customer, 0);
        int added = Math.max(steps, 0) / STEPS_PER_COIN;
        balances.put(customer, old + added);
        lastConversions.put(customer, LocalDate.now());
        return answer(true, "You earned " + added + " coins today!", object("id_customer", customer,
                "coins_old", old, "coins_new", old + added, "coins_added", added, "type", form.get("type")));
    }

    private static String answer(boolean success, String message, String payload) {
        return "{\"success\":" + success + ",\"message\":" + quote(message) + ",\"payload\":" + payload + "}";
    }

    private static String object(Object... keysAndValues) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.add(quote(keysAndValues[i]) + ":" + (value == null ? "null" : quote(value)));
        }
        return json.toString();
    }

    private static String quote(Object value) {
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        ShopApiServer server = new ShopApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop API stand-in listening on http://localhost:" + server.port() + "/");
    }
}
