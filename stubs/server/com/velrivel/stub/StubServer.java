package com.velrivel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the platform's REST API (../shared/API.md), which can't be reached here. It serves
 * the calls the app makes under /1/, and placeholder images under /images/, on 127.0.0.1. Its state
 * lives in memory, seeded from seed.json beside it ("{base}" there becomes this server's URL);
 * every answer is computed from that state and the request.
 * Run alone: see README; the one argument is the port (8080 when none, 0 for a free one).
 */
public class StubServer {
    private final HttpServer server;
    private final String url;
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final byte[] image;
    private int nextItemId = 100;

    /** An error answer: its status and the code and message of its body. */
    static class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        db = JsonParser.parseString(new String(read("seed.json"), StandardCharsets.UTF_8).replace("{base}", url)).getAsJsonObject();
        image = read("placeholder.png");
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server on " + stub.url());
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    /** The base URL, to save as the app's API and asset environment. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** The verification code last mailed to the account, as its owner would read it. */
    public synchronized String codeOf(String email) {
        return first(where(array("users"), "email", email)).get("code").getAsString();
    }

    /** Records that the user bought the product in the store on the date (yyyy-MM-dd), as a checkout would. */
    public synchronized void addPurchase(String userId, String storeId, String productId, String date) {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("user_id", userId);
        purchase.addProperty("store_id", storeId);
        purchase.addProperty("product_id", productId);
        purchase.addProperty("date", date);
        array("purchases").add(purchase);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, image);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery != null ? rawQuery.split("&") : new String[0]) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) query.put(entry.getKey(), entry.getValue().getAsString());
        JsonElement answer;
        int status = 200;
        try {
            answer = route(exchange.getRequestMethod() + " " + path.replaceFirst("^/1/", ""), query, exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Failure failure) {
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", failure.code);
            error.addProperty("message", failure.getMessage());
            answer = error;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String call, Map<String, String> p, String token) {
        String[] segments = call.split("[ /]");
        String route = call.replaceAll("(shopping_lists|shopping_list_items)/[^/]+", "$1/ID");
        switch (route) {
            case "POST users/email_verify": return emailVerify(p);
            case "POST users/login": return login(p);
            case "GET stores": return items(where(array("stores"), "id", p.get("id")), "id", "name", "image_config");
            case "GET stores/configuration": return configuration(p.get("asset_key"));
            case "GET service_provider_configurations": return serviceProviderConfigurations(p);
            case "GET products": return items(productsByIds(p), "id", "store_id", "name", "size", "quantity_step", "varieties", "image");
        }
        JsonObject user = user(token);
        switch (route) {
            case "GET sessions/previous": {
                JsonObject session = new JsonObject();
                session.addProperty("token", token);
                session.addProperty("user_id", user.get("id").getAsString());
                return session;
            }
            case "GET users/me": return userAnswer(user, token);
            case "GET users/me/products/buys": return buys(user, p);
            case "GET users/me/products/upsell": return upsell(p);
            case "GET shopping_lists/ID/items": return items(where(array("shopping_list_items"), "shopping_list_id", list(user, segments[2]).get("id").getAsString()));
            case "GET shopping_lists/ID": {
                JsonObject list = list(user, segments[2]);
                double total = 0;
                for (JsonObject item : where(array("shopping_list_items"), "shopping_list_id", list.get("id").getAsString())) total += item.get("quantity").getAsDouble();
                JsonObject answer = new JsonObject();
                answer.add("id", list.get("id"));
                answer.addProperty("item_quantity_total", total);
                return answer;
            }
            case "POST shopping_list_items": {
                JsonObject item = new JsonObject();
                item.addProperty("id", "i" + nextItemId++);
                item.addProperty("shopping_list_id", list(user, p.get("shopping_list_id")).get("id").getAsString());
                item.addProperty("product_id", p.get("product_id"));
                item.addProperty("quantity", Double.parseDouble(p.get("quantity")));
                array("shopping_list_items").add(item);
                return item;
            }
            case "PUT shopping_list_items/ID": {
                JsonObject item = item(user, segments[2]);
                item.addProperty("quantity", Double.parseDouble(p.get("quantity")));
                return item;
            }
            case "DELETE shopping_list_items/ID": {
                JsonObject item = item(user, segments[2]);
                array("shopping_list_items").remove(item);
                return item;
            }
        }
        throw new Failure(404, "not_found", "No such call: " + call);
    }

    private JsonObject emailVerify(Map<String, String> p) {
        JsonObject user = first(where(array("users"), "email", p.get("email")));
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            throw new Failure(404, "not_found", "No account with that email and password");
        }
        String code = p.get("code");
        if (code == null || code.isEmpty() || !code.equals(user.get("code").getAsString())) {
            throw new Failure(400, "invalid_input", "The verification code is not valid");
        }
        user.addProperty("verified", true);
        user.addProperty("code", "");
        JsonObject store = first(where(array("stores"), "id", user.get("selected_store_id").getAsString()));
        if (!store.getAsJsonArray("card_numbers").contains(user.get("store_card_number"))) {
            throw new Failure(422, "unprocessable", "The store does not know this store_card_number");
        }
        return new JsonObject();
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = first(where(array("users"), "email", p.get("username")));
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            throw new Failure(401, "invalid_credentials", "Wrong email or password");
        }
        if (!user.get("verified").getAsBoolean()) {
            user.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
            throw new Failure(403, "email_not_verified", "Verify your email first: a new code was sent");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsString());
        return userAnswer(user, token);
    }

    private JsonObject configuration(String assetKey) {
        JsonObject store = first(where(array("stores"), "asset_key", assetKey));
        if (store == null) throw new Failure(404, "not_found", "No configuration for asset key " + assetKey);
        JsonObject answer = new JsonObject();
        answer.add("json", store.get("configuration"));
        return answer;
    }

    private JsonObject serviceProviderConfigurations(Map<String, String> p) {
        JsonObject store = first(where(array("stores"), "id", p.get("store_id")));
        List<JsonObject> found = store == null ? new ArrayList<>() : where(store.getAsJsonArray("service_provider_configurations"), "type", p.get("type"));
        return items(p.get("provider") == null ? found : where(found, "provider", p.get("provider")));
    }

    /** The user's bought products in the store, newest first, after skip, at most limit. */
    private JsonObject buys(JsonObject user, Map<String, String> p) {
        List<JsonObject> purchases = where(where(array("purchases"), "user_id", user.get("id").getAsString()), "store_id", p.get("store_id"));
        purchases.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        List<JsonObject> page = new ArrayList<>();
        int skip = Integer.parseInt(p.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "100"));
        for (int i = skip; i < purchases.size() && page.size() < limit; i++) page.add(purchases.get(i));
        return items(page, "product_id");
    }

    /** The store's offers for the fulfillment type that the given list lacks. */
    private JsonObject upsell(Map<String, String> p) {
        JsonObject store = first(where(array("stores"), "id", p.get("store_id")));
        JsonArray offers = store == null ? null : store.getAsJsonObject("offers").getAsJsonArray(p.get("for_fulfillment_type_id"));
        List<String> inList = new ArrayList<>();
        for (JsonObject item : where(array("shopping_list_items"), "shopping_list_id", p.get("for_shopping_list_id"))) inList.add(item.get("product_id").getAsString());
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement offer : offers != null ? offers : new JsonArray()) {
            if (inList.contains(offer.getAsString())) continue;
            JsonObject userProduct = new JsonObject();
            userProduct.add("product_id", offer);
            page.add(userProduct);
        }
        return items(page);
    }

    /** The store's products with the given ids, in the order asked. */
    private List<JsonObject> productsByIds(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : p.getOrDefault("ids", "").split(",")) {
            found.addAll(where(where(array("products"), "store_id", p.get("store_id")), "id", id));
        }
        return found;
    }

    private JsonObject user(String token) {
        String id = token != null ? tokens.get(token) : null;
        if (id == null) throw new Failure(401, "unauthorized", "Sign in first");
        return first(where(array("users"), "id", id));
    }

    private JsonObject list(JsonObject user, String listId) {
        JsonObject list = first(where(where(array("shopping_lists"), "user_id", user.get("id").getAsString()), "id", listId));
        if (list == null) throw new Failure(404, "not_found", "No such shopping list");
        return list;
    }

    private JsonObject item(JsonObject user, String itemId) {
        JsonObject item = first(where(array("shopping_list_items"), "id", itemId));
        if (item == null) throw new Failure(404, "not_found", "No such shopping list item");
        list(user, item.get("shopping_list_id").getAsString());
        return item;
    }

    private JsonObject userAnswer(JsonObject user, String token) {
        JsonObject answer = pick(user, "id", "email", "selected_store_id", "last_used_shopping_list_id");
        answer.addProperty("token", token);
        return answer;
    }

    private JsonArray array(String name) {
        return db.getAsJsonArray(name);
    }

    private static List<JsonObject> where(Iterable<? extends JsonElement> elements, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : elements) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) found.add(object);
        }
        return found;
    }

    private static JsonObject first(List<JsonObject> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject pick(JsonObject object, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) if (object.has(field)) picked.add(field, object.get(field));
        return picked;
    }

    /** {items: [...]}, each with only the given fields when any are given. */
    private static JsonObject items(List<JsonObject> found, String... fields) {
        JsonArray items = new JsonArray();
        for (JsonObject object : found) items.add(fields.length > 0 ? pick(object, fields) : object);
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }
}
