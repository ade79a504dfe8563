// Stands in for the print service's web API: the accounts, addresses, images, baskets and orders behind PrintServiceStandIn.
package standin.printservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in's state. Each endpoint method reads a request body (the keys the app's request
 * classes declare) and computes its answer from what earlier requests stored. Callers hold the
 * Store's lock.
 */
final class Store {
    /**
     * The two product_type_id values that addToBasket accepts; any other type is refused with
     * BAD_REQUEST, and basket lines carry one of them to choose how basketJson prices them.
     */
    static final int PRINTS = 105, BOOK = 106;
    /**
     * These go into server_communication.status_code, where 0 means success. EMPTY appears both as
     * the status of a successful but empty reply (no addresses, empty basket) and as the status of
     * the ApiError that getPaymentToken throws.
     */
    static final int EMPTY = 100, BAD_REQUEST = 400, UNAUTHORISED = 401, NOT_FOUND = 404, EMAIL_EXISTS = 1745;
    /**
     * delivery() copies the ADDRESS_TEXT keys into every address object. sameAddress compares only
     * the MATCHED keys, so two addresses that differ only in county or country count as the same.
     */
    private static final String[] ADDRESS_TEXT = {"first_name", "last_name", "line1", "line2", "city", "county", "country", "postcode"};
    private static final String[] MATCHED = {"first_name", "last_name", "line1", "line2", "city", "postcode"};
    /**
     * Order dates are printed as UTC wall-clock time with no offset or zone suffix.
     */
    private static final DateTimeFormatter ORDER_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

    /** A refused call: status is the status_code the app reads, http() the code for calls it sees only as HTTP. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }

        /**
         * Maps the status to an HTTP code: UNAUTHORISED gives 401, NOT_FOUND gives 404,
         * EMAIL_EXISTS gives 409, and anything else, including BAD_REQUEST and EMPTY, gives 400.
         */
        int http() {
            return status == UNAUTHORISED || status == NOT_FOUND ? status : status == EMAIL_EXISTS ? 409 : 400;
        }
    }

    /**
     * password stays null for accounts that confirmNewAccount creates from a social e-mail.
     * checkPassword refuses such accounts, and userUpdatePassword skips the old-password check for
     * them.
     */
    static final class User {
        int id;
        String title = "", firstName = "", lastName = "", email = "", password, tel = "";
        boolean newsletter;
    }

    /** A basket or order line: prints of one image in one size, or a book of images. */
    static final class Line {
        /**
         * barcode is set only on PRINTS lines and images only on BOOK lines. address holds a
         * delivery() object, and upgraded is the delivery-upgrade flag that basketJson reads per
         * address group.
         */
        long id;
        int type, sizeId, quantity;
        JsonObject address;
        String barcode;
        List<String> images = new ArrayList<>();
        boolean upgraded;

        /**
         * Deep-copies the address and copies the image list, so moving or editing the copy leaves
         * the source line alone. duplicateBasketProductOrderItem passes id 0 and numbers the
         * copies later. reBuyProductOrder numbers them here.
         */
        Line copy(long newId, JsonObject newAddress) {
            Line l = new Line();
            l.id = newId;
            l.type = type;
            l.sizeId = sizeId;
            l.quantity = quantity;
            l.address = newAddress.deepCopy();
            l.barcode = barcode;
            l.images = new ArrayList<>(images);
            l.upgraded = upgraded;
            return l;
        }
    }

    /**
     * There is one basket per user id, created on first use by basket(). ref becomes the order
     * reference when charge succeeds, and percent stays 0 until applyPromotionCode accepts a code.
     */
    static final class Basket {
        int id;
        String ref;
        final List<Line> lines = new ArrayList<>();
        int percent;
    }

    record Size(String name, double price) {}

    /**
     * owner is the uploading user's id; uploaded() matches an image to a basket item only when the
     * owner is that user.
     */
    record Image(int owner, String name, byte[] data, String type) {}

    /**
     * detail is the basketJson taken at charge time, without basket_postage_cost. lines is the
     * charged basket's own list; that basket is then removed from the baskets map.
     */
    record Order(String ref, int userId, Instant date, double products, double postage, JsonObject detail, List<Line> lines) {}

    /**
     * amount is the product total plus postage when the token was issued. charge recomputes the
     * total and refuses if it no longer matches.
     */
    record Payment(int userId, String ref, double amount) {}

    /**
     * Both files load when the Store is built; a missing resource throws IllegalStateException
     * from load, so no Store is created.
     */
    private final JsonObject catalogue = load("products.json").getAsJsonObject();
    private final JsonArray postcodes = load("postcodes.json").getAsJsonArray();
    private final Map<Integer, Size> sizes = new HashMap<>();
    private final Map<String, Integer> promotions = new HashMap<>();
    /**
     * bookPrice and upgradePrice come from the first entry of their arrays, and postage is a
     * single flat rate charged per book and per print address group.
     */
    private final double bookPrice, upgradePrice, postage;

    /**
     * Insertion order makes userByEmail return the earliest registered match. tokens maps each
     * auth_token to a user id, and tokens are never removed, so every login adds a token and older
     * ones stay valid.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Keyed by linkKey's "type email" form, lower-cased, to the linked user's id.
     */
    private final Map<String, Integer> socialLinks = new HashMap<>();
    private final Map<Integer, List<JsonObject>> addresses = new HashMap<>();
    /**
     * Keyed by barcode. Insertion order lets uploaded() keep the most recently inserted image when
     * it falls back to a name search.
     */
    private final Map<String, Image> images = new LinkedHashMap<>();
    private final Map<Integer, Basket> baskets = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final Set<String> payPalSessions = new HashSet<>();
    /**
     * Basket ids start at 1001, so the first basket's reference is ORD1001.
     */
    private int nextUserId = 1, nextAddressId = 1, nextBasketId = 1001, nextImage = 1;
    private long nextLineId = 1;

    Store() {
        JsonObject book = catalogue.getAsJsonObject("photo_book");
        bookPrice = book.getAsJsonArray("prices").get(0).getAsJsonObject().get("price").getAsDouble();
        upgradePrice = book.getAsJsonArray("upgrade_options").get(0).getAsJsonObject().get("upgrade_price").getAsDouble();
        postage = catalogue.get("standard_postage").getAsDouble();
        for (JsonElement e : catalogue.getAsJsonObject("photo_print").getAsJsonArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            sizes.put(p.get("product_id").getAsInt(), new Size(str(p, "name"), p.get("price").getAsDouble()));
        }
        // Promotion codes are stored upper-cased, and applyPromotionCode upper-cases its input, so
        // codes match regardless of case.
        for (JsonElement e : catalogue.getAsJsonArray("promotion_codes")) {
            promotions.put(str(e.getAsJsonObject(), "code").toUpperCase(), e.getAsJsonObject().get("discount_percent").getAsInt());
        }
    }

    private static JsonElement load(String file) {
        // Resources are looked up from the class path root under /stubserver/.
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + file)) {
            if (in == null) {
                throw new IllegalStateException("/stubserver/" + file + " is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON helpers

    static String str(JsonObject o, String key) {
        // A null object, a missing key or a JSON null gives "". A primitive gives its string form,
        // so 5 gives "5". An object or array gives its JSON text.
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // Missing, null or empty-string values give 0, so 0 also means "not given" throughout the
        // Store. A string such as "abc", or an object or array, fails getAsLong and becomes
        // BAD_REQUEST.
        if (e == null || e.isJsonNull() || str(o, key).isEmpty()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException x) {
            throw new ApiError(BAD_REQUEST, key + " must be a number");
        }
    }

    static boolean bool(JsonObject o, String key) {
        // "", "0" and "false" in any case are false; any other text, such as "1", "true" or "no",
        // is true.
        String s = str(o, key);
        return !s.isEmpty() && !s.equals("0") && !s.equalsIgnoreCase("false");
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** An org.json value as the app's Gson sends it: a plain array, or {"values":[{"nameValuePairs":{..}}]}. */
    static List<JsonObject> objects(JsonElement e) {
        // {"values":[{"nameValuePairs":{"size_id":1}}]} and [{"size_id":1}] both give
        // [{"size_id":1}]. Items that are not objects are dropped, and a value that is not an
        // array gives an empty list.
        if (obj(e) != null && e.getAsJsonObject().has("values")) {
            e = e.getAsJsonObject().get("values");
        }
        List<JsonObject> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                JsonObject o = obj(item);
                if (o != null) {
                    list.add(o.has("nameValuePairs") ? obj(o.get("nameValuePairs")) : o);
                }
            }
        }
        return list;
    }

    static JsonObject communication(int status, String message) {
        JsonObject c = new JsonObject();
        c.addProperty("status_code", status);
        c.addProperty("msg_for_user", message);
        // server_error is empty on success and repeats the user message otherwise.
        c.addProperty("server_error", status == 0 ? "" : message);
        return c;
    }

    static JsonObject reply() {
        return reply(0, "Success");
    }

    static JsonObject reply(int status, String message) {
        JsonObject r = new JsonObject();
        r.add("server_communication", communication(status, message));
        return r;
    }

    /**
     * Rounds to cents, half up on the scaled value, so 3.456 gives 3.46 and 2.5 stays 2.5.
     */
    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * A random UUID's 32 hex digits, without hyphens.
     */
    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- Accounts

    private User auth(JsonObject b) {
        // An unknown token gives 401. A user_id in the body is checked against the token's user
        // only when it is non-zero, so leaving it out skips that check.
        Integer id = tokens.get(str(b, "auth_token"));
        long claimed = num(b, "user_id");
        if (id == null || (claimed != 0 && claimed != id)) {
            throw new ApiError(UNAUTHORISED, "Your session has expired, please log in again");
        }
        return users.get(id);
    }

    private User userByEmail(String email) {
        // The query is trimmed and compared ignoring case with stored e-mails, which newUser and
        // userUpdateDetail store trimmed.
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private User checkPassword(String email, String password) {
        User u = userByEmail(email);
        // An unknown e-mail and a wrong password give the same 401 message. Accounts without a
        // password can never pass this check.
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new ApiError(UNAUTHORISED, "The email address or password is incorrect");
        }
        return u;
    }

    private User newUser(String email, String password) {
        // A blank e-mail gives 400. An e-mail already used, ignoring case, gives EMAIL_EXISTS,
        // which http() reports as 409.
        if (email.isBlank()) {
            throw new ApiError(BAD_REQUEST, "An email address is needed");
        }
        if (userByEmail(email) != null) {
            throw new ApiError(EMAIL_EXISTS, "An account with this email address already exists");
        }
        User u = new User();
        u.id = nextUserId++;
        u.email = email.trim();
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    private JsonObject userJson(User u, String token) {
        JsonObject j = new JsonObject();
        j.addProperty("user_id", u.id);
        j.addProperty("title", u.title);
        j.addProperty("first_name", u.firstName);
        j.addProperty("last_name", u.lastName);
        j.addProperty("email", u.email);
        j.addProperty("email_newsletter", u.newsletter);
        j.addProperty("auth_token", token);
        // Balance and avatar are fixed. The token is whatever the caller passes, so
        // userUpdateDetail can echo the existing one.
        j.addProperty("account_balance", 0.0);
        j.addProperty("avatar", "");
        return j;
    }

    /** A login answer: the stored user with a fresh auth_token. */
    private JsonObject loggedIn(User u) {
        String token = newToken();
        tokens.put(token, u.id);
        JsonObject r = reply();
        r.add("user", userJson(u, token));
        return r;
    }

    JsonObject userRegistration(JsonObject b) {
        // The password is checked before newUser, so an empty password is refused even for an
        // unused e-mail, and no account is created.
        if (str(b, "password").isEmpty()) {
            throw new ApiError(BAD_REQUEST, "A password is needed");
        }
        User u = newUser(str(b, "email"), str(b, "password"));
        u.title = str(b, "title");
        u.firstName = str(b, "first_name");
        u.lastName = str(b, "last_name");
        u.tel = str(b, "tel");
        u.newsletter = bool(b, "email_newslatter");
        return loggedIn(u);
    }

    JsonObject userLogin(JsonObject b) {
        return loggedIn(checkPassword(str(b, "email"), str(b, "password")));
    }

    JsonObject userUpdatePassword(JsonObject b) {
        User u = auth(b);
        // The old password is compared only when the account has one, so a social-only account can
        // set its first password without it. It is checked before the new password, so a wrong old
        // password gives 401 even when the new one is empty.
        if (u.password != null && !u.password.equals(str(b, "old_password"))) {
            throw new ApiError(UNAUTHORISED, "The current password is incorrect");
        }
        if (str(b, "new_password").isEmpty()) {
            throw new ApiError(BAD_REQUEST, "A new password is needed");
        }
        u.password = str(b, "new_password");
        return reply();
    }

    JsonObject userUpdateDetail(JsonObject b) {
        User u = auth(b);
        // An empty e-mail keeps the current one. An e-mail held by another account gives
        // EMAIL_EXISTS, while the caller's own address in any case passes. Title, names, tel and
        // newsletter are always overwritten, so keys left out of the body clear them to "" or
        // false.
        String email = str(b, "email").trim();
        User owner = email.isEmpty() ? u : userByEmail(email);
        if (owner != null && owner != u) {
            throw new ApiError(EMAIL_EXISTS, "An account with this email address already exists");
        }
        u.email = email.isEmpty() ? u.email : email;
        u.title = str(b, "title");
        u.firstName = str(b, "first_name");
        u.lastName = str(b, "last_name");
        u.tel = str(b, "tel");
        u.newsletter = bool(b, "email_newsletter");
        JsonObject r = reply();
        r.add("user", userJson(u, str(b, "auth_token")));
        return r;
    }

    private static String linkKey(JsonObject b) {
        String type = str(b, "type").trim().toLowerCase();
        String email = str(b, "social_media_email").trim().toLowerCase();
        if (type.isEmpty() || email.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "A social account email and type are needed");
        }
        return type + " " + email;
    }

    /** accountStatus 0: linked (user sent); 1: an account has the social email; 2: no account yet. */
    JsonObject userLoginViaFacebook(JsonObject b) {
        String fbUser = str(b, "fb_userId").trim();
        if (fbUser.isEmpty() || str(b, "fb_token").isEmpty()) {
            throw new ApiError(BAD_REQUEST, "A Facebook user id and token are needed");
        }
        String email = fbUser + "@facebook.example";
        Integer linked = socialLinks.get("facebook " + email.toLowerCase());
        // Only a linked account is logged in and gets a user and token; otherwise the reply is a
        // plain success with just the status and the e-mail.
        JsonObject r = linked != null ? loggedIn(users.get(linked)) : reply();
        r.addProperty("accountStatus", linked != null ? 0 : userByEmail(email) != null ? 1 : 2);
        r.addProperty("social_media_email", email);
        return r;
    }

    JsonObject authentication(JsonObject b) {
        String key = linkKey(b);
        // The password is verified for the account whose e-mail is the social e-mail, then the
        // link is stored; put replaces any earlier link under the same key.
        User u = checkPassword(str(b, "social_media_email"), str(b, "password"));
        socialLinks.put(key, u.id);
        return loggedIn(u);
    }

    JsonObject associateNewAccount(JsonObject b) {
        String key = linkKey(b);
        // Works like authentication, but the password is checked against existing_email, so the
        // linked account's e-mail may differ from the social one.
        User u = checkPassword(str(b, "existing_email"), str(b, "password"));
        socialLinks.put(key, u.id);
        return loggedIn(u);
    }

    /** Makes the account of a social e-mail; one already linked under that type is logged in instead. */
    JsonObject confirmNewAccount(JsonObject b) {
        String key = linkKey(b);
        Integer linked = socialLinks.get(key);
        // A new account goes through newUser with a null password. If an unlinked account already
        // has this e-mail, the call fails with EMAIL_EXISTS.
        User u = linked != null ? users.get(linked) : newUser(str(b, "social_media_email"), null);
        socialLinks.put(key, u.id);
        return loggedIn(u);
    }

    JsonObject getPayPalLogin(String base) {
        String session = newToken();
        // The session is remembered so isPayPalSession can recognise it when the login page is
        // requested; sessions are never removed.
        payPalSessions.add(session);
        JsonObject r = reply();
        r.addProperty("login_url", base + "PayPalEngine1.svc/LoginPage?session=" + session);
        return r;
    }

    boolean isPayPalSession(String session) {
        return payPalSessions.contains(session);
    }

    // ---- Addresses

    private List<JsonObject> addressesOf(User u) {
        // The empty list is stored on first use, so even a read leaves an entry for the user.
        return addresses.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /** The address keys of a DeliveryAddress / UserAddress, from a stored address or an AddressRequest. */
    private static JsonObject delivery(JsonObject a) {
        // Missing keys become 0, false or "", so every result carries every key. group_name is not
        // among them, so addOrUpdatePostalAddress adds it separately.
        JsonObject d = new JsonObject();
        d.addProperty("address_id", num(a, "address_id"));
        d.addProperty("contact_id", num(a, "contact_id"));
        d.addProperty("is_user_address", bool(a, "is_user_address"));
        for (String key : ADDRESS_TEXT) {
            d.addProperty(key, str(a, key));
        }
        return d;
    }

    /** Same delivery address: by address_id when both have one, else by contents. */
    private static boolean sameAddress(JsonObject a, JsonObject b) {
        // Addresses with ids 5 and 5 are the same whatever their text. For ids 5 and 0, the
        // MATCHED fields are compared ignoring spaces and case, so "SW1A 1AA" equals "sw1a1aa".
        if (num(a, "address_id") != 0 && num(b, "address_id") != 0) {
            return num(a, "address_id") == num(b, "address_id");
        }
        for (String key : MATCHED) {
            if (!str(a, key).replace(" ", "").equalsIgnoreCase(str(b, key).replace(" ", ""))) {
                return false;
            }
        }
        return true;
    }

    /** The delivery address a request names: a saved address by id, else the AddressRequest it carries. */
    private JsonObject resolveAddress(User u, long addressId, JsonElement given) {
        JsonObject a = obj(given);
        // An explicit addressId wins over an address_id inside the given object. A saved match
        // returns a fresh delivery() copy.
        long id = addressId != 0 ? addressId : num(a, "address_id");
        for (JsonObject saved : addressesOf(u)) {
            if (id != 0 && num(saved, "address_id") == id) {
                return delivery(saved);
            }
        }
        // Only an explicit id must exist in the address book. An id that appears only inside the
        // given object and is not saved falls through, and the given text is used.
        if (addressId != 0) {
            throw new ApiError(NOT_FOUND, "That address is not in your address book");
        }
        return required(a);
    }

    private static JsonObject required(JsonObject a) {
        // Only line1 and postcode are required. A null object has both empty, so it gives 400.
        if (str(a, "line1").isBlank() || str(a, "postcode").isBlank()) {
            throw new ApiError(BAD_REQUEST, "The delivery address is incomplete");
        }
        return delivery(a);
    }

    JsonObject getPostalAddresses(JsonObject b) {
        List<JsonObject> list = addressesOf(auth(b));
        // An empty address book still returns address_list as an empty array, with status EMPTY.
        JsonObject r = list.isEmpty() ? reply(EMPTY, "You have no saved addresses") : reply();
        JsonArray out = new JsonArray();
        list.forEach(a -> out.add(delivery(a)));
        r.add("address_list", out);
        return r;
    }

    JsonObject addOrUpdatePostalAddress(JsonObject b) {
        User u = auth(b);
        // An id of 0 adds a new entry. Any other id replaces the entry holding that id, keeping
        // the last match; an id not in the list gives 404. The required() check runs first, so an
        // incomplete address gives 400 before the id is looked up, and its result is not used,
        // only its check.
        long id = num(b, "address_id");
        JsonObject a = delivery(b);
        a.addProperty("group_name", str(b, "group_name"));
        required(a);
        List<JsonObject> list = addressesOf(u);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            index = num(list.get(i), "address_id") == id ? i : index;
        }
        if (id == 0) {
            // This replaces the 0 that delivery() wrote; stored ids therefore start at 1 and never
            // repeat.
            a.addProperty("address_id", nextAddressId++);
            list.add(a);
        } else if (index < 0) {
            throw new ApiError(NOT_FOUND, "That address is not in your address book");
        } else {
            list.set(index, a);
        }
        JsonObject r = reply();
        r.addProperty("address_id", num(a, "address_id"));
        return r;
    }

    JsonObject deletePostalAddress(JsonObject b) {
        long id = num(b, "address_id");
        // Stored ids start at 1, so a missing id, read as 0, removes nothing and gives 404.
        if (!addressesOf(auth(b)).removeIf(a -> num(a, "address_id") == id)) {
            throw new ApiError(NOT_FOUND, "That address is not in your address book");
        }
        return reply();
    }

    JsonObject getAddressesForPostcode(JsonObject b) {
        // Both the query and each stored postcode drop spaces and are compared ignoring case.
        // Matches are deep copies, so the loaded postcode list is never changed by a reply.
        String postcode = str(b, "postcode").replace(" ", "").toUpperCase();
        if (postcode.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "A postcode is needed");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : postcodes) {
            if (str(e.getAsJsonObject(), "postcode").replace(" ", "").equalsIgnoreCase(postcode)) {
                found.add(e.deepCopy());
            }
        }
        JsonObject r = found.isEmpty() ? reply(EMPTY, "No addresses were found for this postcode") : reply();
        r.add("addresses", found);
        return r;
    }

    // ---- Catalogue and images

    JsonObject getProductInfo() {
        JsonObject r = reply();
        r.add("photo_book", catalogue.get("photo_book").deepCopy());
        r.add("photo_print", catalogue.get("photo_print").deepCopy());
        return r;
    }

    static String imageUrl(String base, String barcode) {
        // URLEncoder encodes a space as "+", which is turned back into %20; for example, barcode
        // "IMG 1" gives base + "images/IMG%201".
        return base + "images/" + java.net.URLEncoder.encode(barcode, StandardCharsets.UTF_8).replace("+", "%20");
    }

    JsonObject addProductOrderImageToBasket(JsonObject fields, byte[] data, String type, String base) {
        User u = auth(fields);
        if (data == null || data.length == 0) {
            throw new ApiError(BAD_REQUEST, "No image was sent");
        }
        // A barcode sent with the upload is used as given, and uploading again under it replaces
        // the image and its owner. Otherwise barcodes run IMG1, IMG2 and so on, and the counter
        // moves only when one is generated.
        String barcode = str(fields, "image_barcode").isBlank() ? "IMG" + nextImage++ : str(fields, "image_barcode");
        images.put(barcode, new Image(u.id, str(fields, "image_name"), data, type));
        JsonObject r = reply();
        r.addProperty("image_barcode", barcode);
        r.addProperty("image_url", imageUrl(base, barcode));
        return r;
    }

    Image image(String barcode) {
        return images.get(barcode);
    }

    /** The user's uploaded image an image item names, by image_barcode, else by image_name. */
    private String uploaded(User u, JsonObject item) {
        // A barcode match counts only if the same user uploaded it. Otherwise the user's images
        // are searched by image_name, keeping the last match; an empty name never matches. If
        // neither finds an image, the call gives 400.
        Image byBarcode = images.get(str(item, "image_barcode"));
        if (byBarcode != null && byBarcode.owner() == u.id) {
            return str(item, "image_barcode");
        }
        String found = null;
        for (Map.Entry<String, Image> e : images.entrySet()) {
            boolean named = !str(item, "image_name").isEmpty() && e.getValue().name().equals(str(item, "image_name"));
            found = named && e.getValue().owner() == u.id ? e.getKey() : found;
        }
        if (found == null) {
            throw new ApiError(BAD_REQUEST, "Image " + str(item, "image_barcode") + " has not been uploaded");
        }
        return found;
    }

    // ---- Basket

    private Basket basket(User u) {
        return baskets.computeIfAbsent(u.id, k -> {
            Basket b = new Basket();
            b.id = nextBasketId++;
            b.ref = "ORD" + b.id;
            return b;
        });
    }

    /** Whether the prints going to an address have the delivery upgrade; null when none go there. */
    private static Boolean upgradeAt(List<Line> lines, JsonObject address) {
        // The first prints line at the address decides the answer, and book lines are never
        // consulted.
        return lines.stream().filter(l -> l.type == PRINTS && sameAddress(l.address, address)).findFirst()
                .map(l -> l.upgraded).orElse(null);
    }

    /** Adds a line, merging prints of the same image and size at the same address; it takes that address's upgrade. */
    private static void add(Basket basket, Line line) {
        // The new line takes the upgrade flag already in use at its address before merging. For
        // example, with 2 of IMG1 in size 3 at address A, adding 1 more gives a quantity of 3 and
        // the new line, with its id, is dropped. Book lines never merge.
        Boolean upgraded = upgradeAt(basket.lines, line.address);
        line.upgraded = upgraded != null ? upgraded : line.upgraded;
        for (Line l : basket.lines) {
            if (line.type == PRINTS && l.type == PRINTS && l.barcode.equals(line.barcode) && l.sizeId == line.sizeId
                    && sameAddress(l.address, line.address)) {
                l.quantity += line.quantity;
                return;
            }
        }
        basket.lines.add(line);
    }

    private Line line(Basket basket, long id) {
        return basket.lines.stream().filter(l -> l.id == id).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "That item is no longer in your basket"));
    }

    JsonObject addToBasket(JsonObject b) {
        User u = auth(b);
        int type = (int) num(b, "product_type_id");
        // The address is resolved once and the same object is shared by every line this request
        // adds; updateBasketLineAddress gives moved lines their own copies.
        JsonObject address = resolveAddress(u, num(b, "address_id"), b.get("delivery_address"));
        List<JsonObject> items = objects(b.get("image_items"));
        if (items.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "No images were sent");
        }
        List<Line> added = new ArrayList<>();
        // Every item is checked before anything is added to the basket, so one unknown size, a
        // quantity below 1 or an image that was never uploaded leaves the basket unchanged.
        if (type == PRINTS) {
            for (JsonObject item : items) {
                Line l = new Line();
                l.type = PRINTS;
                l.barcode = uploaded(u, item);
                l.sizeId = (int) num(item, "size_id");
                l.quantity = (int) num(item, "quantity");
                if (!sizes.containsKey(l.sizeId) || l.quantity < 1) {
                    throw new ApiError(BAD_REQUEST, "Unknown print size or quantity for " + l.barcode);
                }
                added.add(l);
            }
        } else if (type == BOOK) {
            Line l = new Line();
            l.type = BOOK;
            // Pages are ordered by image_index, and a missing index counts as 0. The sort is
            // stable, so ties keep the order they were sent in.
            items.sort(Comparator.comparingLong(i -> num(i, "image_index")));
            for (JsonObject item : items) {
                l.images.add(uploaded(u, item));
            }
            added.add(l);
        } else {
            throw new ApiError(BAD_REQUEST, "Unknown product type " + type);
        }
        // The basket is created and line ids are taken only after validation, so a refused request
        // uses up no ids.
        Basket basket = basket(u);
        for (Line l : added) {
            l.id = nextLineId++;
            l.address = address;
            add(basket, l);
        }
        JsonObject r = reply();
        r.addProperty("order_id", basket.id);
        r.addProperty("order_reference", basket.ref);
        return r;
    }

    /** photobooks, photoprints (grouped by delivery address) and basket_postage_cost, with the discount applied. */
    JsonObject basketJson(List<Line> lines, int percent, String base) {
        // For example, with a book price of 20 and 10% off, a book shows a discount of 2.00, a
        // price of 18.00 and one flat postage. Four prints at 0.50 give a gross of 2.00, 0.20 off
        // and a line price of 1.80. Each print address group adds one postage, plus upgradePrice
        // when upgraded, to basket_postage_cost.
        JsonArray books = new JsonArray(), prints = new JsonArray();
        double postageTotal = 0;
        List<List<Line>> groups = new ArrayList<>();
        for (Line l : lines) {
            if (l.type == BOOK) {
                double discount = round2(bookPrice * percent / 100);
                JsonObject book = new JsonObject();
                book.add("delivery_address", delivery(l.address));
                JsonArray items = new JsonArray();
                for (String barcode : l.images) {
                    JsonObject item = new JsonObject();
                    item.addProperty("image_url", imageUrl(base, barcode));
                    items.add(item);
                }
                book.add("image_items", items);
                book.addProperty("line_item_id", l.id);
                book.addProperty("order_item_discount", discount);
                book.addProperty("order_item_postage", postage);
                book.addProperty("order_item_price", round2(bookPrice - discount));
                books.add(book);
                postageTotal += postage;
                continue;
            }
            // A prints line joins the first group whose first line has the same address; groups
            // keep the order in which their address first appears.
            List<Line> group = groups.stream().filter(g -> sameAddress(g.get(0).address, l.address)).findFirst().orElse(null);
            if (group == null) {
                groups.add(group = new ArrayList<>());
            }
            group.add(l);
        }
        for (List<Line> group : groups) {
            JsonArray items = new JsonArray();
            double price = 0, discount = 0;
            boolean upgraded = false;
            for (Line l : group) {
                Size size = sizes.get(l.sizeId);
                // Each line is rounded on its own, and the group price sums these rounded line
                // prices, so a group total can differ by a cent from rounding the group as a
                // whole.
                double gross = size.price() * l.quantity, off = round2(gross * percent / 100);
                JsonObject item = new JsonObject();
                item.addProperty("line_item_discount", off);
                item.addProperty("line_item_id", l.id);
                item.addProperty("line_item_image_url", imageUrl(base, l.barcode));
                item.addProperty("line_item_price", round2(gross - off));
                item.addProperty("line_item_quantity", l.quantity);
                item.addProperty("line_item_size_name", size.name());
                items.add(item);
                price += round2(gross - off);
                discount += off;
                // A single upgraded line makes the whole group pay the upgrade once.
                upgraded |= l.upgraded;
            }
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("has_selected", upgraded ? 1 : 0);
            JsonObject print = new JsonObject();
            print.addProperty("basket_thumbnail_url", imageUrl(base, group.get(0).barcode));
            print.add("delivery_address", delivery(group.get(0).address));
            print.add("line_items", items);
            print.addProperty("order_item_discount", round2(discount));
            print.addProperty("order_item_postage", round2(postage + (upgraded ? upgradePrice : 0)));
            print.addProperty("order_item_price", round2(price));
            print.add("upgrade_option", upgrade);
            prints.add(print);
            postageTotal += postage + (upgraded ? upgradePrice : 0);
        }
        JsonObject r = new JsonObject();
        r.addProperty("basket_postage_cost", round2(postageTotal));
        r.add("photobooks", books);
        r.add("photoprints", prints);
        return r;
    }

    /**
     * Sums order_item_price over books and print groups, so postage is excluded, and discounts are
     * already taken off.
     */
    private static double productTotal(JsonObject basketJson) {
        double total = 0;
        for (String key : new String[] {"photobooks", "photoprints"}) {
            for (JsonElement e : basketJson.getAsJsonArray(key)) {
                total += e.getAsJsonObject().get("order_item_price").getAsDouble();
            }
        }
        return round2(total);
    }

    JsonObject getBasket(JsonObject b, String base) {
        Basket basket = basket(auth(b));
        // basket() creates a basket if none exists, so an empty basket still returns the full
        // structure and an order_ref, with status EMPTY.
        JsonObject r = basket.lines.isEmpty() ? reply(EMPTY, "Your basket is empty") : reply();
        basketJson(basket.lines, basket.percent, base).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        r.addProperty("order_ref", basket.ref);
        return r;
    }

    JsonObject deleteBasketLine(JsonObject b) {
        Basket basket = basket(auth(b));
        boolean removed;
        // There are three ways to delete: a book by line_item_id, one prints line by
        // order_line_item_id, or, when neither applies, every prints line at delivery_address. If
        // nothing is removed, the call gives 404.
        if (num(b, "product_type_id") == BOOK) {
            removed = basket.lines.removeIf(l -> l.type == BOOK && l.id == num(b, "line_item_id"));
        } else if (num(b, "order_line_item_id") != 0) {
            removed = basket.lines.removeIf(l -> l.type == PRINTS && l.id == num(b, "order_line_item_id"));
        } else {
            JsonObject at = required(obj(b.get("delivery_address")));
            removed = basket.lines.removeIf(l -> l.type == PRINTS && sameAddress(l.address, at));
        }
        if (!removed) {
            throw new ApiError(NOT_FOUND, "That item is no longer in your basket");
        }
        return reply();
    }

    /** Each image item names a prints line (line_item_id) to remove. */
    JsonObject deleteOrderImageItem(JsonObject b) {
        Basket basket = basket(auth(b));
        List<JsonObject> items = objects(b.get("image_items"));
        Set<Long> lines = new HashSet<>();
        for (JsonObject item : items) {
            // line() throws 404 on the first unknown id before anything is removed, so the call
            // removes either all named lines or none. Any line id in the basket is accepted here,
            // whatever its type.
            lines.add(line(basket, num(item, "line_item_id")).id);
        }
        if (lines.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "No images were named");
        }
        basket.lines.removeIf(l -> lines.contains(l.id));
        return reply();
    }

    JsonObject setUpgradeOption(JsonObject b) {
        Basket basket = basket(auth(b));
        JsonObject at = required(obj(b.get("delivery_address")));
        // The flag is set on every prints line at the address; any non-zero has_selected means
        // upgraded.
        List<Line> group = basket.lines.stream().filter(l -> l.type == PRINTS && sameAddress(l.address, at)).toList();
        if (group.isEmpty()) {
            throw new ApiError(NOT_FOUND, "No prints are going to that address");
        }
        group.forEach(l -> l.upgraded = num(b, "has_selected") != 0);
        return reply();
    }

    JsonObject applyPromotionCode(JsonObject b) {
        Basket basket = basket(auth(b));
        String code = str(b, "promotion_code").trim().toUpperCase();
        Integer percent = promotions.get(code);
        // An unknown code is not thrown. The reply carries status 400 in its body and
        // promotion_code "invalid", and the basket keeps its previous percent. A valid code
        // replaces any earlier one.
        JsonObject r = percent == null ? reply(BAD_REQUEST, "The promotion code is not valid") : reply();
        r.addProperty("promotion_code", percent == null ? "invalid" : code);
        if (percent != null) {
            basket.percent = percent;
            r.addProperty("discount_percent", percent);
        }
        return r;
    }

    JsonObject duplicateBasketProductOrderItem(JsonObject b) {
        User u = auth(b);
        Basket basket = basket(u);
        JsonObject address = resolveAddress(u, 0, b.get("address"));
        JsonElement ids = b.get("order_line_item_id");
        List<Line> copies = new ArrayList<>();
        // The ids must be numbers. A missing or non-array value gives no copies and therefore 400.
        // Every id is looked up before anything is added.
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            Line copy = line(basket, id.getAsLong()).copy(0, address);
            // Copies drop their own upgrade flag and then take the flag of prints already at the
            // target address, if any. A prints line copied to its own address merges back into the
            // original, doubling its quantity.
            copy.upgraded = false;
            copies.add(copy);
        }
        if (copies.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "No basket lines were named");
        }
        for (Line copy : copies) {
            copy.id = nextLineId++;
            add(basket, copy);
        }
        return reply();
    }

    /** Moves the line line_item_id, or (line_item_id 0) every prints line at existing_delivery_address. */
    JsonObject updateBasketLineAddress(JsonObject b) {
        User u = auth(b);
        Basket basket = basket(u);
        // Every moved line gets its own deep copy of the target address.
        JsonObject to = resolveAddress(u, 0, b.get("new_delivery_address"));
        List<Line> moved;
        if (num(b, "line_item_id") != 0) {
            moved = List.of(line(basket, num(b, "line_item_id")));
        } else {
            JsonObject from = required(obj(b.get("existing_delivery_address")));
            moved = basket.lines.stream().filter(l -> l.type == PRINTS && sameAddress(l.address, from)).toList();
        }
        if (moved.isEmpty()) {
            throw new ApiError(NOT_FOUND, "No prints are going to that address");
        }
        // The moved lines are left out, so their own flags do not count as the destination's. If
        // no other prints are there, each moved line keeps its own flag.
        Boolean upgraded = upgradeAt(basket.lines.stream().filter(l -> !moved.contains(l)).toList(), to);
        moved.forEach(l -> {
            l.address = to.deepCopy();
            l.upgraded = upgraded != null ? upgraded : l.upgraded;
        });
        return reply();
    }

    // ---- Payment and orders

    JsonObject getPaymentToken(JsonObject b, String base) {
        User u = auth(b);
        Basket basket = basket(u);
        if (basket.lines.isEmpty()) {
            // This is thrown with status EMPTY, which http() reports as 400.
            throw new ApiError(EMPTY, "Your basket is empty");
        }
        JsonObject json = basketJson(basket.lines, basket.percent, base);
        String token = newToken();
        // The amount is fixed here. The basket may still change afterwards, and charge refuses the
        // token if the recomputed total or the basket reference differs.
        payments.put(token, new Payment(u.id, basket.ref,
                round2(productTotal(json) + json.get("basket_postage_cost").getAsDouble())));
        JsonObject r = reply();
        r.addProperty("token", token);
        r.addProperty("vzero_client_token", "standin-" + newToken());
        return r;
    }

    Payment payment(String token) {
        return payments.get(token);
    }

    /** Charges the payment through the gateway; on approval the basket becomes an order. Returns its reference, or null. */
    String charge(String token, PrintServiceStandIn.CardGateway gateway, String base) {
        Payment p = payments.get(token);
        // An unknown or already used token gives null.
        if (p == null) {
            return null;
        }
        Basket basket = basket(users.get(p.userId()));
        JsonObject json = basketJson(basket.lines, basket.percent, base);
        double products = productTotal(json), postageCost = json.get("basket_postage_cost").getAsDouble();
        boolean unchanged = basket.ref.equals(p.ref()) && round2(products + postageCost) == p.amount();
        // A changed or emptied basket, or a charge the gateway refuses, returns null and keeps the
        // token. Because of that, the same token can be charged again once the basket matches.
        if (!unchanged || basket.lines.isEmpty() || !gateway.charge(token, p.amount())) {
            return null;
        }
        // After a successful charge the token is spent. The order keeps the basket's lines and the
        // basket is dropped, so the next basket() call starts a new one with a new id and
        // reference.
        payments.remove(token);
        json.remove("basket_postage_cost");
        orders.add(new Order(basket.ref, p.userId(), Instant.now(), products, postageCost, json, basket.lines));
        baskets.remove(p.userId());
        return basket.ref;
    }

    JsonObject getHistoryProductOrders(JsonObject b) {
        User u = auth(b);
        JsonArray list = new JsonArray();
        // Orders are listed newest first, because orders holds them in the order they were
        // charged.
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId() == u.id) {
                JsonObject item = new JsonObject();
                item.addProperty("order_date", ORDER_DATE.format(o.date()));
                item.addProperty("order_reference", o.ref());
                item.addProperty("total_postage_cost", o.postage());
                item.addProperty("total_product_cost", o.products());
                list.add(item);
            }
        }
        JsonObject r = reply();
        r.add("history_product_orders", list);
        return r;
    }

    private Order order(User u, String ref) {
        return orders.stream().filter(o -> o.userId() == u.id && o.ref().equals(ref)).findFirst()
                .orElseThrow(() -> new ApiError(NOT_FOUND, "No order " + ref + " was found"));
    }

    JsonObject getHistoryBasketDetail(JsonObject b) {
        Order o = order(auth(b), str(b, "order_reference"));
        JsonObject r = reply();
        // Deep copies keep replies from sharing the stored order JSON.
        o.detail().entrySet().forEach(e -> r.add(e.getKey(), e.getValue().deepCopy()));
        return r;
    }

    JsonObject reBuyProductOrder(JsonObject b) {
        User u = auth(b);
        Order o = order(u, str(b, "order_ref"));
        Basket basket = basket(u);
        for (Line l : o.lines()) {
            // Each old line is copied into the current basket with a fresh id and its old address,
            // going through add(). So copies merge with matching prints and take the upgrade flag
            // already used at that address, and the order itself is left unchanged.
            add(basket, l.copy(nextLineId++, l.address));
        }
        return reply();
    }
}
