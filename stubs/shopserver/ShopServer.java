/*
 * Stand-in for the shop's web service (http://host:port/WebEFAInvV5/Service1.svc/), written for
 * this project's callers: ServerConnection.MyApiEndpointInterface, CheckServerTask, UpdateActivity
 * and TransferDataActivity. It answers from its own data file (shop-data.json) with the JDK's
 * HttpServer and Gson, listens on 127.0.0.1 only and keeps the invoices SaveInv stores in memory.
 * Start: java shopserver.ShopServer PORT [DATA_FILE]; tests call ShopServer.start(port).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    static final String BASE = "/WebEFAInvV5/Service1.svc/";
    static final String DATA_FILE = "stubs/shopserver/shop-data.json";

    final Gson gson = new Gson();
    final JsonObject data;
    /**
     * Stored invoices by "INV_NO/INV_SERIAL": the first master sent for it plus every line of
     * every group posted to it under "Lines".
     */
    final Map<String, JsonObject> invoices = new LinkedHashMap<>();
    int lastInvNo = 0, lastInvSerial = 0;

    ShopServer(String dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Shop server ready at http://127.0.0.1:" + server.getAddress().getPort() + BASE);
    }

    /**
     * Starts a server on 127.0.0.1 with the data file under the working directory; port 0 takes
     * any free port (read it back from getAddress().getPort()). Stop it with stop(0).
     */
    public static HttpServer start(int port) throws IOException {
        return start(port, DATA_FILE);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        ShopServer shop = new ShopServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", shop::Handle);
        server.start();
        return server;
    }

    void Handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/") || path.equals(BASE) || path.equals(BASE.substring(0, BASE.length() - 1))) {
            Send(exchange, 200, "Service1 is running", "text/plain; charset=utf-8");
            return;
        }
        Map<String, String> query = ParseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        try {
            switch (path.startsWith(BASE) ? path.substring(BASE.length()) : "") {
                case "TestWs":
                    reply = Reply(0, "");
                    break;
                case "GetUsers":
                    reply = GetUsers(query);
                    break;
                case "GetWareHouse":
                    reply = Rows("_GetWareHouseDetailsOBjct", data.getAsJsonArray("Warehouses"));
                    break;
                case "GetInventroyTypes":
                    reply = Rows("_GetInventroyTypesOBjct", data.getAsJsonArray("InventoryTypes"));
                    break;
                case "GetItemCount":
                    reply = GetItemCount(query);
                    break;
                case "GetItemsDetails":
                    reply = Rows("ListGetItemsOBjct", Window(data.getAsJsonArray("Items"),
                            Integer.parseInt(query.get("S_row")), Integer.parseInt(query.get("L_row"))));
                    break;
                case "GetItemsAvlQtyData":
                    reply = GetItemsAvlQtyData(query.get("requstObject"));
                    break;
                case "SaveInv":
                    reply = SaveInv(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    break;
                default:
                    Send(exchange, 404, "No such method: " + path, "text/plain; charset=utf-8");
                    return;
            }
        } catch (RuntimeException e) {
            reply = Reply(100, "Server error: " + e);
        }
        Send(exchange, 200, reply.toString(), "application/json; charset=utf-8");
    }

    /**
     * The users of that year and branch, when the active number is the data's.
     */
    JsonObject GetUsers(Map<String, String> query) {
        JsonArray users = new JsonArray();
        if (data.get("ActvieNo").getAsString().equals(query.get("ActvieNo"))) {
            for (JsonElement user : data.getAsJsonArray("Users")) {
                if (user.getAsJsonObject().get("BRN_YEAR").getAsString().equals(query.get("YearNo"))
                        && user.getAsJsonObject().get("_BRN_NO").getAsString().equals(query.get("Branch_No"))) {
                    users.add(user);
                }
            }
        }
        return Rows("_GetUsersOBjct", users);
    }

    /**
     * op_typ 1 counts the items, op_typ 2 the stock rows of w_code.
     */
    JsonObject GetItemCount(Map<String, String> query) {
        int count;
        if ("1".equals(query.get("op_typ"))) {
            count = data.getAsJsonArray("Items").size();
        } else if ("2".equals(query.get("op_typ"))) {
            count = StockOf(query.get("w_code")).size();
        } else {
            return Reply(10, "Unknown op_typ: " + query.get("op_typ"));
        }
        JsonObject reply = Reply(0, "");
        reply.addProperty("_ItemCount", String.valueOf(count));
        return reply;
    }

    /**
     * requstObject is the app's pseudo-JSON, e.g. {"YearNo":2026,"ActvieNo":1,"W_CODE":1,
     * "USR_WHR":"1 AND 10"}; only W_CODE and the row window are read, by pattern, since the
     * values are not quoted.
     */
    JsonObject GetItemsAvlQtyData(String request) {
        Matcher warehouse = Pattern.compile("W_CODE\"?\\s*:\\s*\"?([^,\"}\\s]+)").matcher(request);
        Matcher window = Pattern.compile("(\\d+)\\s+AND\\s+(\\d+)", Pattern.CASE_INSENSITIVE).matcher(request);
        if (!warehouse.find() || !window.find()) {
            return Reply(10, "requstObject needs W_CODE and USR_WHR \"S AND L\": " + request);
        }
        JsonObject body = Rows("ItemsAvailableQuantityList", Window(StockOf(warehouse.group(1)),
                Integer.parseInt(window.group(1)), Integer.parseInt(window.group(2))));
        JsonObject reply = Reply(body.get("_ErrNo").getAsInt(), body.get("_ErrMsg").getAsString());
        reply.add("ResponceObject", body);
        return reply;
    }

    /**
     * Stores one group of a document: an INV_NO or INV_SERIAL of "0" gets the next number, any
     * other is kept, so later groups sent with the returned numbers join the same invoice.
     */
    JsonObject SaveInv(String body) {
        JsonObject doc = gson.fromJson(body, JsonObject.class);
        JsonElement masters = doc == null ? null : doc.get("ListInv_MstObjct");
        JsonElement lines = doc == null ? null : doc.get("ListInv_DtlObjct");
        if (masters == null || !masters.isJsonArray() || masters.getAsJsonArray().size() == 0
                || lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
            return Reply(10, "The document has no header or no lines to save");
        }
        JsonObject master = masters.getAsJsonArray().get(0).getAsJsonObject();
        String invNo = NextOrGiven(master.get("INV_NO"), lastInvNo);
        String invSerial = NextOrGiven(master.get("INV_SERIAL"), lastInvSerial);
        lastInvNo = Math.max(lastInvNo, Integer.parseInt(invNo));
        lastInvSerial = Math.max(lastInvSerial, Integer.parseInt(invSerial));

        JsonObject invoice = invoices.get(invNo + "/" + invSerial);
        if (invoice == null) {
            invoice = master.deepCopy();
            invoice.addProperty("INV_NO", invNo);
            invoice.addProperty("INV_SERIAL", invSerial);
            invoice.add("Lines", new JsonArray());
            invoices.put(invNo + "/" + invSerial, invoice);
        }
        invoice.getAsJsonArray("Lines").addAll(lines.getAsJsonArray());
        System.out.println("SaveInv: invoice " + invNo + " serial " + invSerial + ": "
                + lines.getAsJsonArray().size() + " lines saved, " + invoice.getAsJsonArray("Lines").size() + " in all");

        JsonObject reply = Reply(0, "");
        reply.addProperty("_INV_NO", invNo);
        reply.addProperty("_INV_SER", invSerial);
        return reply;
    }

    static String NextOrGiven(JsonElement given, int last) {
        if (given == null || given.isJsonNull() || given.getAsString().equals("0") || given.getAsString().isEmpty()) {
            return String.valueOf(last + 1);
        }
        return given.getAsString();
    }

    JsonArray StockOf(String warehouseCode) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("Stock")) {
            if (row.getAsJsonObject().get("W_CODE").getAsString().equals(warehouseCode)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Rows first..last, numbered from 1, both included.
     */
    static JsonArray Window(JsonArray rows, int first, int last) {
        JsonArray window = new JsonArray();
        for (int i = Math.max(first, 1); i <= Math.min(last, rows.size()); i++) {
            window.add(rows.get(i - 1));
        }
        return window;
    }

    /**
     * The rows under key; error number 1 (no data) when there are none.
     */
    static JsonObject Rows(String key, JsonArray rows) {
        JsonObject reply = rows.size() == 0 ? Reply(1, "No data found") : Reply(0, "");
        reply.add(key, rows);
        return reply;
    }

    /**
     * The result both as _Result (read by CheckResponse) and at the top level (read by the
     * transfer screen and the stock-on-hand update).
     */
    static JsonObject Reply(int errorNumber, String errorMessage) {
        JsonObject result = new JsonObject();
        result.addProperty("_ErrNo", errorNumber);
        result.addProperty("_ErrMsg", errorMessage);
        JsonObject reply = new JsonObject();
        reply.add("_Result", result);
        reply.addProperty("_ErrNo", errorNumber);
        reply.addProperty("_ErrMsg", errorMessage);
        return reply;
    }

    static Map<String, String> ParseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static void Send(HttpExchange exchange, int code, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
