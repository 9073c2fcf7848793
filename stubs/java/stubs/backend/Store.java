// Stand-in for the app's REST backend, which can't be had here: the in-memory state it serves from
// (catalogue seeded from /backend/data.json, plus everything requests stored during the run).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    public static final class User {
        public int id;
        public String name, phone, email, password, deviceId = "";
        public UploadedFile picture;
    }

    public static final class Address {
        public int id, userId;
        /** Keys as the app sends them: firstname, lastname, email, housenumber, area, city, state, pincode, landmark, phone. */
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    public static final class Review {
        public int id, productId, userId, star;
        public String name, title, review;
    }

    public static final class Order {
        public int id, userId;
        public String orderDate, orderStatus = "0", paymentStatus = "0", paymentId = "", cancelReason = "", cancelNote = "";
        /** The order request as sent (the 24 keys of CmdFactory.hitConfirmOrder). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** product_list parsed: product_id, product_name, product_qty, product_price, product_image, total_price, s_code, attribute_type. */
        public final List<Map<String, String>> items = new ArrayList<>();
        public final List<UploadedFile> cancelPhotos = new ArrayList<>();
    }

    public static final class ContactMessage {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public UploadedFile image;
    }

    public static final class UploadedFile {
        public String endpoint, field, filename, contentType;
        public byte[] bytes;
    }

    public static final class ShareToken {
        public String token, productId, catId;
    }

    /** The seed file as read (catalogue, home layout, pages, coupons, employees, settings ...). */
    public JsonObject data;
    public final List<User> users = new ArrayList<>();
    /** api_token issued at login -> user id. */
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    /** Open OTPs -> user id (removed once verified). */
    public final Map<String, Integer> otps = new LinkedHashMap<>();
    public final List<Address> addresses = new ArrayList<>();
    /** user id -> product ids. */
    public final Map<Integer, Set<Integer>> wishlists = new LinkedHashMap<>();
    public final List<Review> reviews = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<ContactMessage> contactMessages = new ArrayList<>();
    /** Every file part received (update-profile, order-cancel, contact_us). */
    public final List<UploadedFile> uploads = new ArrayList<>();
    public final Map<String, ShareToken> shareTokens = new LinkedHashMap<>();

    Store() {
        reset();
    }

    /** Back to the seed state. */
    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IllegalStateException("/backend/data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear(); sessions.clear(); otps.clear(); addresses.clear(); wishlists.clear(); reviews.clear();
        orders.clear(); contactMessages.clear(); uploads.clear(); shareTokens.clear();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt(); u.name = str(o, "name"); u.phone = str(o, "phone"); u.email = str(o, "email"); u.password = str(o, "password");
            users.add(u);
        }
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject o = e.getAsJsonObject();
            Address a = new Address();
            a.id = addresses.size() + 1; a.userId = o.get("user_id").getAsInt();
            for (String k : o.keySet()) if (!k.equals("user_id")) a.fields.put(k, str(o, k));
            addresses.add(a);
        }
        for (JsonElement e : data.getAsJsonArray("wishlists")) {
            JsonObject o = e.getAsJsonObject();
            wishlist(o.get("user_id").getAsInt()).add(o.get("product_id").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            JsonObject o = e.getAsJsonObject();
            Review r = new Review();
            r.id = reviews.size() + 1; r.productId = o.get("product_id").getAsInt(); r.userId = o.get("user_id").getAsInt();
            r.star = o.get("star").getAsInt(); r.name = str(o, "name"); r.title = str(o, "title"); r.review = str(o, "review");
            reviews.add(r);
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order ord = new Order();
            ord.id = o.get("id").getAsInt(); ord.userId = o.get("user_id").getAsInt(); ord.orderDate = str(o, "order_date");
            ord.orderStatus = str(o, "order_status"); ord.paymentStatus = str(o, "payment_status"); ord.paymentId = str(o, "payment_id");
            JsonObject p = o.getAsJsonObject("params");
            for (String k : p.keySet()) ord.params.put(k, str(p, k));
            for (JsonElement it : o.getAsJsonArray("items")) {
                Map<String, String> m = new LinkedHashMap<>();
                for (String k : it.getAsJsonObject().keySet()) m.put(k, str(it.getAsJsonObject(), k));
                ord.items.add(m);
            }
            orders.add(ord);
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- look-ups (for the server and for tests) ----
    public synchronized User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    /** The open OTP issued by forget-password for that email, or null. */
    public synchronized String otpFor(String email) {
        User u = userByEmail(email);
        String last = null;
        if (u != null) for (Map.Entry<String, Integer> e : otps.entrySet()) if (e.getValue() == u.id) last = e.getKey();
        return last;
    }

    public synchronized Set<Integer> wishlist(int userId) {
        return wishlists.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public synchronized Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    /** That user's orders, newest first. */
    public synchronized List<Order> ordersOf(int userId) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.userId == userId) l.add(0, o);
        return l;
    }

    public synchronized List<Address> addressesOf(int userId) {
        List<Address> l = new ArrayList<>();
        for (Address a : addresses) if (a.userId == userId) l.add(a);
        return l;
    }

    public synchronized List<Review> reviewsOf(int productId) {
        List<Review> l = new ArrayList<>();
        for (Review r : reviews) if (r.productId == productId) l.add(r);
        return l;
    }

    public JsonObject product(int id) {
        return byId(data.getAsJsonArray("products"), "id", id);
    }

    public JsonObject category(int id) {
        return byId(data.getAsJsonArray("categories"), "id", id);
    }

    static JsonObject byId(JsonArray a, String key, int id) {
        for (JsonElement e : a) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
