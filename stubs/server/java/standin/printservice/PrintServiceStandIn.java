// Stands in for the print service's web API (<base>photoprint.wcf/...), which can't be had here, and for Instagram's sign-in page and media call.
package standin.printservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

/**
 * A small working replacement for the print service: accounts, addresses, catalogue, basket,
 * card payment pages and order history, all computed from what earlier requests stored (see
 * {@link Store}). POST bodies are the JSON the app's request classes send; replies use the keys
 * of its response classes. Card payments go through a {@link CardGateway} that declines unless a
 * test supplies another one.
 */
public final class PrintServiceStandIn {

    /** Settles a card payment. The stand-in's own gateway declines every charge: it answers unpaid. */
    public interface CardGateway {
        boolean charge(String token, double amount);
    }

    static final String ROOT = "/photoprint.wcf/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A JSON endpoint; raw ones are read by the app only as HTTP, so their failures are HTTP errors. */
    private record Route(boolean raw, BiFunction<JsonObject, String, JsonObject> call) {}

    private record Part(String filename, String type, byte[] data) {}

    private final int requestedPort;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private volatile CardGateway cardGateway = (token, amount) -> false;
    private volatile File instagramDir;
    private final Set<String> instagramTokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    public PrintServiceStandIn(int port) {
        requestedPort = port;
        typed("account1.svc/UserRegistration", (b, base) -> store.userRegistration(b));
        typed("account1.svc/UserLogin", (b, base) -> store.userLogin(b));
        typed("account1.svc/UserUpdatePassword", (b, base) -> store.userUpdatePassword(b));
        raw("account1.svc/UserUpdateDetail", (b, base) -> store.userUpdateDetail(b));
        typed("account1.svc/UserLoginViaFacebook", (b, base) -> store.userLoginViaFacebook(b));
        typed("account1.svc/Authentication", (b, base) -> store.authentication(b));
        typed("account1.svc/AssociateNewAccount", (b, base) -> store.associateNewAccount(b));
        typed("account1.svc/ConfirmNewAccount", (b, base) -> store.confirmNewAccount(b));
        typed("PayPalEngine1.svc/GetPayPalLogin", (b, base) -> store.getPayPalLogin(base));
        typed("account1.svc/GetPostalAddresses", (b, base) -> store.getPostalAddresses(b));
        raw("account1.svc/AddOrUpdatePostalAddress", (b, base) -> store.addOrUpdatePostalAddress(b));
        raw("account1.svc/DeletePostalAddress", (b, base) -> store.deletePostalAddress(b));
        typed("account1.svc/GetAddressesForPostcode", (b, base) -> store.getAddressesForPostcode(b));
        raw("products1.svc/GetProductInfo", (b, base) -> store.getProductInfo());
        typed("basket1.svc/AddToBasket", (b, base) -> store.addToBasket(b));
        typed("basket1.svc/GetBasket", store::getBasket);
        raw("basket1.svc/DeleteBasketLine", (b, base) -> store.deleteBasketLine(b));
        raw("basket1.svc/DeleteOrderImageItem", (b, base) -> store.deleteOrderImageItem(b));
        raw("basket1.svc/SetUpgradeOption", (b, base) -> store.setUpgradeOption(b));
        raw("basket2.svc/ApplyPromotionCode", (b, base) -> store.applyPromotionCode(b));
        raw("basket2.svc/DuplicateBasketProductOrderItem", (b, base) -> store.duplicateBasketProductOrderItem(b));
        raw("basket1.svc/UpdateBasketLineAddress", (b, base) -> store.updateBasketLineAddress(b));
        raw("basket2.svc/ReBuyProductOrder", (b, base) -> store.reBuyProductOrder(b));
        typed("payment1.svc/GetPaymentToken", store::getPaymentToken);
        typed("account1.svc/GetHistoryProductOrders", (b, base) -> store.getHistoryProductOrders(b));
        typed("account1.svc/GetHistoryBasketDetail", (b, base) -> store.getHistoryBasketDetail(b));
    }

    private void typed(String path, BiFunction<JsonObject, String, JsonObject> call) {
        routes.put(path, new Route(false, call));
    }

    private void raw(String path, BiFunction<JsonObject, String, JsonObject> call) {
        routes.put(path, new Route(true, call));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "print-service-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    public void setCardGateway(CardGateway gateway) {
        cardGateway = gateway;
    }

    /** The folder whose image files the Instagram stand-in lists (default: system property instagram.photos.dir). */
    public void setInstagramPhotosDir(File dir) {
        instagramDir = dir;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("printservice.port", 18089);
        PrintServiceStandIn standIn = new PrintServiceStandIn(port);
        standIn.start();
        System.out.println("Print service stand-in listening at " + standIn.baseUrl());
        Thread.currentThread().join();
    }

    // ---- Dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + ROOT;
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/instagram/")) {
                instagram(ex, path, ex.getRequestMethod().equals("POST") ? query(new String(body, StandardCharsets.UTF_8)) : query,
                        base.substring(0, base.length() - ROOT.length()));
            } else if (!path.startsWith(ROOT)) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET")) {
                get(ex, path.substring(ROOT.length()), query, base);
            } else {
                post(ex, path.substring(ROOT.length()), body, query, base);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String path, byte[] body, Map<String, String> query, String base) throws IOException {
        if (path.equals("basket1.svc/AddProductOrderImageToBasket")) {
            json(ex, true, () -> upload(ex.getRequestHeaders().getFirst("Content-Type"), body, query, base));
            return;
        }
        if (path.equals("payment1.svc/payvzero")) {
            JsonObject r = new JsonObject();
            r.addProperty("order_ref", "");
            r.addProperty("message", "PayPal payment was not completed");
            send(ex, 402, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Route route = routes.get(path);
        if (route == null && !path.equals("payment1.svc/pay")) {
            json(ex, true, () -> { throw new Store.ApiError(Store.NOT_FOUND, "Unknown call " + path); });
            return;
        }
        JsonObject request;
        try {
            JsonElement parsed = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            json(ex, route == null || route.raw(), () -> { throw new Store.ApiError(Store.BAD_REQUEST, "The request is not JSON"); });
            return;
        }
        if (route == null) {
            payPage(ex, Store.str(request, "token"), base);
        } else {
            json(ex, route.raw(), () -> route.call().apply(request, base));
        }
    }

    /** Answers a JSON call: a refusal is status 200 with its status_code, or for raw calls an HTTP error. */
    private void json(HttpExchange ex, boolean raw, java.util.function.Supplier<JsonObject> call) throws IOException {
        JsonObject reply;
        int status = 200;
        try {
            synchronized (store) {
                reply = call.get();
            }
        } catch (Store.ApiError e) {
            reply = Store.reply(e.status, e.getMessage());
            status = raw ? e.http() : 200;
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path, Map<String, String> query, String base) throws IOException {
        if (path.startsWith("images/")) {
            Store.Image image;
            synchronized (store) {
                image = store.image(path.substring("images/".length()));
            }
            if (image == null) {
                send(ex, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, image.type(), image.data());
            }
        } else if (path.equals("PayPalEngine1.svc/LoginPage")) {
            boolean known;
            synchronized (store) {
                known = store.isPayPalSession(query.getOrDefault("session", ""));
            }
            String session = esc(query.getOrDefault("session", ""));
            html(ex, known ? 200 : 404, known ? "PayPal sign-in"
                    + "<form method=\"get\" action=\"https://localhost/paypal-return\">"
                    + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\">"
                    + "<p><label>PayPal email <input type=\"email\" name=\"social_media_email\"></label></p>"
                    + "<p><button type=\"submit\">Sign in</button></p></form>"
                    + "<p><a href=\"https://localhost/paypal-return?cancel=1\">Cancel</a></p>"
                    : "PayPal sign-in<p>This sign-in session is unknown.</p>");
        } else if (path.equals("payment1.svc/charge")) {
            String token = query.getOrDefault("token", "");
            String ref;
            synchronized (store) {
                ref = store.charge(token, cardGateway, base);
            }
            ex.getResponseHeaders().set("Location", ref == null
                    ? base + "payment1.svc/error-basket?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)
                    : base + "payment1.svc/success-basket-" + ref);
            send(ex, 302, "text/plain", new byte[0]);
        } else if (path.equals("payment1.svc/error-basket")) {
            html(ex, 200, "Payment not taken<p>The card payment did not go through. Nothing was charged.</p>");
        } else if (path.startsWith("payment1.svc/success-basket-")) {
            html(ex, 200, "Payment taken<p>Thank you. Your order reference is "
                    + esc(path.substring("payment1.svc/success-basket-".length())) + ".</p>");
        } else if (path.equals("payment1.svc/cancel")) {
            html(ex, 200, "Payment cancelled<p>Nothing was charged.</p>");
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The card page for a payment token: its form submits by GET to payment1.svc/charge. */
    private void payPage(HttpExchange ex, String token, String base) throws IOException {
        Store.Payment payment;
        synchronized (store) {
            payment = store.payment(token);
        }
        if (payment == null) {
            html(ex, 404, "Card payment<p>This payment is unknown or already settled.</p>");
            return;
        }
        html(ex, 200, "Card payment"
                + "<p>Amount to pay: &pound;" + String.format(Locale.UK, "%.2f", payment.amount()) + "</p>"
                + "<form method=\"get\" action=\"" + esc(base) + "payment1.svc/charge\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + esc(token) + "\">"
                + "<p><label>Card number <input name=\"card_number\" inputmode=\"numeric\"></label></p>"
                + "<p><label>Expiry (MM/YY) <input name=\"expiry\"></label></p>"
                + "<p><label>Security code <input name=\"cvv\" inputmode=\"numeric\"></label></p>"
                + "<p><button type=\"submit\">Pay</button></p></form>"
                + "<p><a href=\"" + esc(base) + "payment1.svc/cancel\">Cancel</a></p>");
    }

    // ---- Upload

    private JsonObject upload(String contentType, byte[] body, Map<String, String> query, String base) {
        JsonObject fields = new JsonObject();
        query.forEach(fields::addProperty);
        byte[] data = body;
        String type = contentType;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            data = null;
            for (Map.Entry<String, Part> e : multipart(body, contentType).entrySet()) {
                Part part = e.getValue();
                if (e.getKey().equals("file") || (part.filename() != null && data == null)) {
                    data = part.data();
                    type = part.type();
                } else {
                    fields.addProperty(e.getKey(), new String(part.data(), StandardCharsets.UTF_8).trim());
                }
            }
        }
        String sniffed = data == null ? null : imageType(data);
        return store.addProductOrderImageToBasket(fields, data,
                sniffed != null ? sniffed : type != null && type.startsWith("image/") ? type : "application/octet-stream", base);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        String boundary = parameter(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String disposition = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                disposition = lower.startsWith("content-disposition:") ? line : disposition;
                type = lower.startsWith("content-type:") ? line.substring(13).trim() : type;
            }
            String name = disposition == null ? null : parameter(disposition, "name");
            if (name != null) {
                parts.put(name, new Part(parameter(disposition, "filename"), type,
                        Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2))));
            }
            at = next;
        }
        return parts;
    }

    private static String parameter(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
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

    /** The image type the bytes begin with, or null. */
    private static String imageType(byte[] d) {
        String head = new String(d, 0, Math.min(d.length, 12), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") ? "image/png"
                : head.startsWith("\u00ff\u00d8") ? "image/jpeg"
                : head.startsWith("GIF8") ? "image/gif"
                : head.startsWith("RIFF") && head.startsWith("WEBP", 8) ? "image/webp"
                : head.startsWith("BM") ? "image/bmp" : null;
    }

    // ---- Instagram

    /**
     * /instagram/oauth/authorize/ is the sign-in page, whose form (posted back to it) redirects to the
     * redirect_uri with a fresh #access_token; GET /instagram/v1/users/self/media/recent?access_token=T
     * lists the photo folder for a token issued so; /instagram/media/<name> serves a file.
     */
    private void instagram(HttpExchange ex, String path, Map<String, String> query, String origin) throws IOException {
        if (path.equals("/instagram/oauth/authorize/")) {
            String redirect = query.getOrDefault("redirect_uri", "");
            if (redirect.isEmpty()) {
                html(ex, 400, "Instagram sign-in<p>The request names no redirect_uri.</p>");
            } else if (ex.getRequestMethod().equals("POST")) {
                // Any POST here gets a fresh token: the username is never read and client_id is
                // only echoed into the form, whereas Instagram's own sign-in page asks for a
                // password and refuses a client id it does not know.
                String token = UUID.randomUUID().toString().replace("-", "");
                instagramTokens.add(token);
                ex.getResponseHeaders().set("Location", redirect + "#access_token=" + token);
                send(ex, 302, "text/plain", new byte[0]);
            } else {
                // The form has a username field but no password field, unlike Instagram's sign-in
                // page.
                html(ex, 200, "Instagram sign-in"
                        + "<form method=\"post\" action=\"" + esc(origin) + "/instagram/oauth/authorize/\">"
                        + "<input type=\"hidden\" name=\"client_id\" value=\"" + esc(query.getOrDefault("client_id", "")) + "\">"
                        + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(redirect) + "\">"
                        + "<p><label>Username <input name=\"username\"></label></p>"
                        + "<p><button type=\"submit\">Log in</button></p></form>");
            }
            return;
        }
        File dir = instagramDir != null ? instagramDir
                : System.getProperty("instagram.photos.dir") == null ? null : new File(System.getProperty("instagram.photos.dir"));
        File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && imageType(head(f)) != null);
        List<File> photos = files == null ? List.of() : Arrays.asList(files);
        if (path.startsWith("/instagram/media/")) {
            String name = path.substring("/instagram/media/".length());
            File file = photos.stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
            byte[] data = file == null ? null : Files.readAllBytes(file.toPath());
            send(ex, data == null ? 404 : 200, data == null ? "text/plain" : imageType(data),
                    data == null ? "No such photo".getBytes(StandardCharsets.UTF_8) : data);
            return;
        }
        if (!path.equals("/instagram/v1/users/self/media/recent")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = new JsonObject();
        if (!instagramTokens.contains(query.getOrDefault("access_token", ""))) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", 400);
            meta.addProperty("error_type", "OAuthAccessTokenException");
            meta.addProperty("error_message", "The access_token provided is invalid.");
            reply.add("meta", meta);
            send(ex, 400, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Every photo in the folder goes out in one reply, newest first, and the reply holds only
        // data; Instagram's recent-media response also carries a meta block with code 200 and a
        // pagination block, neither of which is sent here.
        JsonArray data = new JsonArray();
        photos.stream().sorted(Comparator.comparingLong(File::lastModified).reversed()).forEach(f -> {
            // Each item here gives only id (the file name), created_time and a standard_resolution
            // url; Instagram's items also give width and height for each rendition, other
            // renditions such as thumbnail, and further fields such as type and caption.
            JsonObject standard = new JsonObject();
            standard.addProperty("url", origin + "/instagram/media/"
                    + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
            JsonObject images = new JsonObject();
            images.add("standard_resolution", standard);
            JsonObject item = new JsonObject();
            item.addProperty("id", f.getName());
            item.addProperty("created_time", String.valueOf(f.lastModified() / 1000));
            item.add("images", images);
            data.add(item);
        });
        reply.add("data", data);
        send(ex, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] head(File f) {
        try (var in = Files.newInputStream(f.toPath())) {
            return in.readNBytes(12);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    // ---- HTTP helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void html(HttpExchange ex, int status, String titleAndBody) throws IOException {
        int split = titleAndBody.indexOf('<');
        String title = split < 0 ? titleAndBody : titleAndBody.substring(0, split);
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + (split < 0 ? "" : titleAndBody.substring(split)) + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
