// Stand-in for the app's REST backend (Constants.BASE_URL_1 + "/api/v2/<name>"), which can't be had here.
// A small HTTP server on 127.0.0.1 that computes every reply from the data it stores in memory (seeded from
// /backend/data.json); it also serves /files/<name> (placeholder media) and /invoice/<order_id> (HTML).
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class Backend {
    /** Items per page of slider?page=N (data.gird_view) and of product (page_item). */
    public static final int GRID_PAGE = 4, PRODUCT_PAGE = 4;

    private static final Store STORE = new Store();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static HttpServer server;
    private static String host;

    private Backend() {
    }

    /** Starts the server once per JVM (later calls return the same host); port 0 = a free port. Returns "http://127.0.0.1:PORT". */
    public static synchronized String start(int port) {
        if (server != null) return host;
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer s = HttpServer.create(new InetSocketAddress(loopback, port), 0);
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            String ip = loopback.getHostAddress();
            host = "http://" + (ip.contains(":") ? "[" + ip + "]" : ip) + ":" + s.getAddress().getPort();
            s.start();
            server = s;
            return host;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind port " + port, e);
        }
    }

    /** The host URL (the app's BASE_URL_1), or null before start. */
    public static synchronized String host() {
        return host;
    }

    /** The in-memory state: users, sessions, otps, addresses, wishlists, reviews, orders, contact messages, uploads, share tokens. */
    public static Store store() {
        return STORE;
    }

    /** Puts the state back to the seed data. */
    public static void reset() {
        synchronized (STORE) {
            STORE.reset();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                InputStream in = name.contains("..") ? null : Backend.class.getResourceAsStream("/backend/files/" + name);
                if (in == null) {
                    send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
                } else {
                    try (in) {
                        send(ex, 200, mime(name), in.readAllBytes());
                    }
                }
            } else if (path.startsWith("/invoice/")) {
                String html;
                synchronized (STORE) {
                    html = invoice(num(path.substring(9)));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>No such order</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/v2/")) {
                Req r = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestBody().readAllBytes());
                J reply;
                try {
                    synchronized (STORE) {
                        reply = api(path.substring(8), r);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = fail(500, "Server error: " + e);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(urls(reply.o)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static String mime(String n) {
        n = n.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** A copy of e in which every string starting with "files/" becomes host + "/files/...". */
    private static JsonElement urls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), urls(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(urls(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/"))
            return new JsonPrimitive(host + "/" + e.getAsString());
        return e;
    }

    // ---------------------------------------------------------------- endpoints

    private static J api(String name, Req r) {
        switch (name) {
            // start and accounts
            case "home-audio": return homeAudio(r);
            case "login": return login(r);
            case "new_register": return register(r);
            case "forget-password": return forgetPassword(r);
            case "verfiy-otp": return verifyOtp(r);
            case "update-password": return updatePassword(r);
            case "update-profile": return updateProfile(r);
            case "get-profile": return getProfile(r);
            // home and browsing
            case "slider": return slider(r);
            case "homedata": return homeData();
            case "product-category": return ok("success").with("data", topCategories(false, true));
            case "sub-category": return subCategory(r);
            case "product": return products(r);
            case "gird-view": return ok("success").with("data", grid(0, Integer.MAX_VALUE, uid(r)));
            case "search-suggestions": return searchSuggestions();
            case "get-employe": return employee(r);
            case "my-profile": return ok("success").with("data", STORE.data.get("bank_accounts").deepCopy());
            // product, wishlist, reviews, sharing
            case "product-detials": return productDetails(r);
            case "related-product": return related(r);
            case "fatch-review": return reviews(r);
            case "write-review": return writeReview(r);
            case "add-to-cart-wishlist": return wishlist(r);
            case "my-wishlist": return myWishlist(r);
            case "check-size": return checkSize(r);
            case "generate-product-token": return shareToken(r);
            case "get-product-tokenid": return shareLookup(r);
            // checkout and orders
            case "get-delivery-address": return addresses(r);
            case "add-delivery-address": return addAddress(r);
            case "delivery-checkout-notes": return ok("success").with("data", new J().with("bottom_content", STORE.data.get("delivery_notes").deepCopy()));
            case "remark": return ok("success").with("data", STORE.data.get("remark").deepCopy());
            case "setting": return ok("success").with("data", STORE.data.get("settings").deepCopy());
            case "coupon": return coupon(r);
            case "get-employe-coupon": return employeeCoupon(r);
            case "order": return placeOrder(r);
            case "order-paymet": return orderPaid(r);
            case "my-order": return myOrders(r);
            case "order-invoice": return invoiceUrl(r);
            case "order-detail-content": return ok("success").with("data", STORE.data.get("order_cancel").deepCopy());
            case "order-cancel": return cancelOrder(r);
            // media and information
            case "video-list": return videos(r);
            case "about-us": case "privacy-policy": case "cancellation-policy": case "refund-policy":
                return ok("success").with("data", new J().with("value", Store.str(STORE.data.getAsJsonObject("pages"), name)));
            case "contact_us": return contactUs(r);
            default: return fail(404, "Unknown endpoint " + name);
        }
    }

    // ---- start and accounts

    private static J homeAudio(Req r) {
        JsonArray audio = STORE.data.getAsJsonArray("audio");
        JsonObject a = Store.byId(audio, "category_id", num(r.get("category_id")));
        if (a == null) a = audio.get(0).getAsJsonObject();
        return ok("success").with("data", new J().with("audio_url", Store.str(a, "audio_url")));
    }

    private static J login(Req r) {
        if (r.get("phone").isEmpty() || r.get("password").isEmpty()) return fail(400, "Please enter your phone number and password");
        Store.User u = STORE.userByPhone(r.get("phone"));
        if (u == null) return fail(404, "This phone number is not registered");
        if (!u.password.equals(r.get("password"))) return fail(401, "Incorrect password");
        String token = hex(20);
        STORE.sessions.put(token, u.id);
        u.deviceId = r.get("device_id");
        return new J().with("status", 201).with("message", "Login successful")
                .with("data", new J().with("id", u.id).with("name", u.name).with("email", u.email).with("phone", u.phone).with("api_token", token));
    }

    private static J register(Req r) {
        String name = r.get("name"), phone = r.get("phone"), email = r.get("email"), password = r.get("password");
        if (name.isEmpty() || phone.isEmpty() || email.isEmpty() || password.isEmpty())
            return fail(400, "Name, phone, email and password are required");
        if (STORE.userByPhone(phone) != null) return fail(409, "This phone number is already registered");
        if (STORE.userByEmail(email) != null) return fail(409, "This email is already registered");
        Store.User u = new Store.User();
        for (Store.User x : STORE.users) u.id = Math.max(u.id, x.id);
        u.id++;
        u.name = name; u.phone = phone; u.email = email; u.password = password; u.deviceId = r.get("device_id");
        STORE.users.add(u);
        return ok("Registration successful, please login");
    }

    private static J forgetPassword(Req r) {
        String email = r.get("email");
        Store.User u = STORE.userByEmail(email);
        if (u == null) return fail(404, "No account found for " + email);
        STORE.otps.values().removeIf(id -> id == u.id);
        String otp;
        do otp = String.format("%06d", RND.nextInt(1_000_000)); while (STORE.otps.containsKey(otp));
        STORE.otps.put(otp, u.id);
        System.out.println("[stub backend] OTP for " + u.email + ": " + otp);
        return ok("An OTP has been sent to " + u.email);
    }

    private static J verifyOtp(Req r) {
        Integer id = STORE.otps.remove(r.get("otp"));
        return id == null ? fail(400, "Invalid OTP").with("id", "") : ok("OTP verified").with("id", String.valueOf(id));
    }

    private static J updatePassword(Req r) {
        Store.User u = STORE.user(num(r.get("user_id")));
        if (u == null) return fail(404, "User not found");
        if (r.get("password").isEmpty()) return fail(400, "Please enter a new password");
        u.password = r.get("password");
        return ok("Password updated successfully");
    }

    private static J updateProfile(Req r) {
        Store.User u = STORE.user(num(r.get("user_id")));
        if (u == null) return fail(404, "User not found");
        Store.User byEmail = STORE.userByEmail(r.get("email")), byPhone = STORE.userByPhone(r.get("phone"));
        if (byEmail != null && byEmail != u) return fail(409, "This email is already registered");
        if (byPhone != null && byPhone != u) return fail(409, "This phone number is already registered");
        if (!r.get("name").isEmpty()) u.name = r.get("name");
        if (!r.get("email").isEmpty()) u.email = r.get("email");
        if (!r.get("phone").isEmpty()) u.phone = r.get("phone");
        for (Store.UploadedFile f : keep(r, "update-profile")) if (f.field.equals("image")) u.picture = f;
        return ok("Profile updated successfully").with("data", profile(u));
    }

    private static J getProfile(Req r) {
        Store.User u = STORE.user(num(r.get("user_id")));
        return u == null ? fail(404, "User not found") : ok("success").with("data", profile(u));
    }

    private static J profile(Store.User u) {
        return new J().with("id", u.id).with("name", u.name).with("email", u.email).with("phone", u.phone);
    }

    // ---- home and browsing

    private static J slider(Req r) {
        int page = Math.max(1, num(r.get("page")));
        J data = new J();
        JsonObject home = STORE.data.getAsJsonObject("home");
        if (page == 1) {
            JsonArray banner = new JsonArray();
            for (JsonElement row : home.getAsJsonArray("banner")) banner.add(withCategoryNames(row.getAsJsonArray()));
            data.with("slider", home.get("slider").deepCopy()).with("banner", banner)
                    .with("home_banner", withCategoryNames(home.getAsJsonArray("home_banner")));
        }
        data.with("gird_view", grid((page - 1) * GRID_PAGE, GRID_PAGE, uid(r)));
        if (page == 1) data.with("ads", home.get("ads").deepCopy());
        return ok("success").with("data", data);
    }

    private static JsonArray withCategoryNames(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("category_name", Store.str(STORE.category(o.get("category_id").getAsInt()), "name"));
            out.add(o);
        }
        return out;
    }

    private static JsonArray grid(int from, int count, int uid) {
        JsonArray ids = STORE.data.getAsJsonObject("home").getAsJsonArray("grid"), out = new JsonArray();
        for (int i = from; i < ids.size() && i - from < count; i++)
            out.add(new J().with("product_detials", listItem(STORE.product(ids.get(i).getAsInt()), uid)).o);
        return out;
    }

    private static J homeData() {
        JsonObject d = STORE.data.getAsJsonObject("homedata").deepCopy();
        d.add("top_category", categories(d.getAsJsonArray("top_category")));
        d.add("bottom_banner_category", categories(d.getAsJsonArray("bottom_banner_category")));
        d.add("parent_category", topCategories(false, false));
        for (JsonElement e : d.getAsJsonArray("loop_data")) {
            JsonObject loop = e.getAsJsonObject(), best = loop.getAsJsonObject("best_of_cloths"),
                    items = loop.getAsJsonObject("recommended_items"), recCat = loop.getAsJsonObject("recommended_category");
            JsonArray bestData = new JsonArray(), itemData = new JsonArray();
            for (JsonElement x : best.getAsJsonArray("data")) {
                JsonObject c = category(STORE.category(x.getAsJsonArray().get(0).getAsInt()));
                c.addProperty("offer_text", x.getAsJsonArray().get(1).getAsString());
                bestData.add(c);
            }
            for (JsonElement x : items.getAsJsonArray("data")) {
                JsonObject p = STORE.product(x.getAsJsonArray().get(0).getAsInt());
                itemData.add(new J().with("id", p.get("id").getAsInt()).with("name", s(p, "name")).with("category_image", s(p, "product_image"))
                        .with("offer_text", x.getAsJsonArray().get(1).getAsString()).with("product_price", s(p, "regular_price"))
                        .with("product_discount_price", s(p, "selling_price")).with("vide_type", 0).o);
            }
            best.add("data", bestData);
            items.add("data", itemData);
            recCat.add("data", categories(recCat.getAsJsonArray("data")));
        }
        return new J().with("status", "success").with("message", "success").with("data", d);
    }

    /** {id, name, category_image, vide_type} (the TopCategory keys). */
    private static JsonObject category(JsonObject c) {
        return new J().with("id", c.get("id").getAsInt()).with("name", s(c, "name")).with("category_image", s(c, "category_image"))
                .with("vide_type", c.get("vide_type").getAsInt()).o;
    }

    private static JsonArray categories(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) out.add(category(STORE.category(id.getAsInt())));
        return out;
    }

    /** Top-level categories: video ones or product ones. */
    private static JsonArray topCategories(boolean video, boolean withType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : STORE.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent").getAsInt() != 0 || (c.get("vide_type").getAsInt() == 1) != video) continue;
            JsonObject o = category(c);
            if (!withType) o.remove("vide_type");
            out.add(o);
        }
        return out;
    }

    private static J subCategory(Req r) {
        int id = num(r.get("category_id"));
        if (STORE.category(id) == null) return fail(404, "Category not found");
        // sub_category: the category's children; slider_sub_category (the strip): every sub-category.
        JsonArray subs = new JsonArray(), strip = new JsonArray();
        for (JsonElement e : STORE.data.getAsJsonArray("categories"))
            if (e.getAsJsonObject().get("parent").getAsInt() != 0) {
                JsonObject c = category(e.getAsJsonObject());
                c.remove("vide_type");
                if (e.getAsJsonObject().get("parent").getAsInt() == id) subs.add(c.deepCopy());
                strip.add(c);
            }
        return ok(subs.size() == 0 ? "No sub-categories" : "success")
                .with("data", new J().with("sub_category", subs).with("slider_sub_category", strip));
    }

    /** Category id and everything under it. */
    private static Set<Integer> subtree(int id) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement e : STORE.data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (ids.contains(c.get("parent").getAsInt())) grew |= ids.add(c.get("id").getAsInt());
            }
        }
        return ids;
    }

    private static J products(Req r) {
        String cat = r.get("category_id"), brand = r.get("brand_name"), key = r.get("search_key").toLowerCase(Locale.ROOT),
                sort = r.get("short_by");
        Set<Integer> cats = cat.isEmpty() || cat.equals("search") ? null : subtree(num(cat));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : STORE.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (cats != null && !cats.contains(p.get("category_id").getAsInt())) continue;
            if (!brand.isEmpty() && !s(p, "brand_name").equalsIgnoreCase(brand)) continue;
            if (!key.isEmpty() && !(s(p, "name") + " " + s(p, "product_description")).toLowerCase(Locale.ROOT).contains(key)) continue;
            found.add(p);
        }
        if (sort.equalsIgnoreCase("ASC")) found.sort((a, b) -> Integer.compare(price(a), price(b)));
        if (sort.equalsIgnoreCase("DESC")) found.sort((a, b) -> Integer.compare(price(b), price(a)));
        int page = r.get("page_item").isEmpty() ? 0 : Math.max(1, num(r.get("page_item")));
        int from = page == 0 ? 0 : (page - 1) * PRODUCT_PAGE, to = page == 0 ? found.size() : Math.min(found.size(), from + PRODUCT_PAGE);
        JsonArray data = new JsonArray(), top = new JsonArray();
        for (int i = from; i < to; i++) data.add(listItem(found.get(i), uid(r)));
        if (page <= 1 && (cats != null || !brand.isEmpty())) {
            Set<String> banners = new LinkedHashSet<>();
            if (cats != null) banners.addAll(topBanners(num(cat)));
            else for (JsonObject p : found) banners.addAll(topBanners(p.get("category_id").getAsInt()));
            for (String b : banners) top.add(new J().with("top_banner", b).o);
        }
        return ok(found.isEmpty() ? "No products found" : found.size() + " products found").with("data", data).with("topbanner", top);
    }

    /** The category's top banners, else its parent's. */
    private static List<String> topBanners(int catId) {
        List<String> out = new ArrayList<>();
        for (JsonObject c = STORE.category(catId); c != null && out.isEmpty(); c = STORE.category(c.get("parent").getAsInt()))
            if (c.has("top_banner")) for (JsonElement b : c.getAsJsonArray("top_banner")) out.add(b.getAsString());
        return out;
    }

    private static int price(JsonObject p) {
        if (!s(p, "selling_price").isEmpty()) return num(s(p, "selling_price"));
        JsonArray pay = p.getAsJsonArray("paymentlist");
        return pay == null || pay.size() == 0 ? 0 : num(pay.get(0).getAsString());
    }

    private static J searchSuggestions() {
        JsonArray cats = new JsonArray();
        for (JsonElement e : STORE.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            Set<Integer> ids = subtree(c.get("id").getAsInt());
            for (JsonElement p : STORE.data.getAsJsonArray("products"))
                if (ids.contains(p.getAsJsonObject().get("category_id").getAsInt())) {
                    cats.add(new J().with("id", c.get("id").getAsInt()).with("name", s(c, "name")).o);
                    break;
                }
        }
        return ok("success").with("data", new J().with("category", cats));
    }

    private static J employee(Req r) {
        JsonObject e = Store.byId(STORE.data.getAsJsonArray("employees"), "emplyeid", num(r.get("user_id")));
        if (e == null) return fail(404, "No employee found with id " + r.get("user_id")).with("data", new JsonArray());
        JsonObject o = e.deepCopy();
        o.remove("coupon_code");
        return ok("success").with("data", array(o));
    }

    // ---- products

    /** LIST-ITEM (also the product_detials object of a GRID-ITEM). */
    private static JsonObject listItem(JsonObject p, int uid) {
        int id = p.get("id").getAsInt();
        JsonArray gallery = new JsonArray();
        if (p.has("gallery")) for (JsonElement g : p.getAsJsonArray("gallery")) gallery.add(new J().with("product_gallery", g.getAsString()).o);
        return new J().with("id", id).with("name", s(p, "name")).with("selling_price", p.get("selling_price"))
                .with("regular_price", s(p, "regular_price")).with("product_image", s(p, "product_image"))
                .with("product_range", s(p, "product_range")).with("product_description", s(p, "product_description"))
                .with("sku_code", p.get("sku_code")).with("bullet_points", s(p, "bullet_points")).with("overall_review", stars(id)[0])
                .with("brand_name", s(p, "brand_name")).with("discount_value", s(p, "discount_value"))
                .with("total_amount", s(p, "total_amount")).with("percentage", s(p, "percentage")).with("end_date", s(p, "end_date"))
                .with("requirement ", s(p, "requirement")).with("title2", s(p, "title2")).with("deal_end", dealEnd(p, "dd.MM.yyyy, HH:mm:ss"))
                .with("shipping_delivery", p.has("shipping_delivery") ? p.get("shipping_delivery").getAsInt() : 0)
                .with("is_wish_list", uid > 0 && STORE.wishlist(uid).contains(id) ? 1 : 0).with("gallery", gallery).o;
    }

    private static String dealEnd(JsonObject p, String pattern) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(p, "deal_end").isEmpty() ? "1970-01-01 00:00:00" : s(p, "deal_end"));
            return new SimpleDateFormat(pattern).format(d);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("bad deal_end in data.json: " + s(p, "deal_end"));
        }
    }

    /** [rounded average, one_star .. five_star]. */
    private static int[] stars(int productId) {
        int[] out = new int[6];
        int sum = 0;
        List<Store.Review> l = STORE.reviewsOf(productId);
        for (Store.Review rv : l) {
            sum += rv.star;
            if (rv.star >= 1 && rv.star <= 5) out[rv.star]++;
        }
        out[0] = l.isEmpty() ? 0 : Math.round((float) sum / l.size());
        return out;
    }

    private static J productDetails(Req r) {
        JsonObject p = STORE.product(num(r.get("id")));
        if (p == null) return fail(404, "Product not found").with("data", new JsonArray());
        J d = new J();
        d.copy(listItem(p, uid(r)));
        JsonObject cat = STORE.category(p.get("category_id").getAsInt());
        JsonArray pay = new JsonArray(), attrs = new JsonArray(), top = new JsonArray();
        if (p.has("paymentlist")) for (JsonElement x : p.getAsJsonArray("paymentlist")) pay.add(new J().with("price", x.getAsString()).o);
        if (p.has("attribute")) for (JsonElement x : p.getAsJsonArray("attribute")) attrs.add(new J().with("attribute", x.getAsString()).o);
        for (String b : topBanners(cat.get("id").getAsInt())) top.add(new J().with("top_banner", b).o);
        d.with("category_id", cat.get("id").getAsInt()).with("product_quantity", or(p, "product_quantity", "10"))
                .with("tagline_color_code", s(p, "tagline_color_code")).with("terms_desc", s(p, "terms_desc"))
                .with("donate_btn", or(p, "donate_btn", "Donate Now")).with("title3", s(p, "title3")).with("time", s(p, "time"))
                .with("location", s(p, "location")).with("hsn_code", or(p, "hsn_code", "-")).with("Weight", or(p, "Weight", "-"))
                .with("deal_end", dealEnd(p, "yyyy-MM-dd HH:mm:ss")).with("product_gallery", d.get("gallery").deepCopy())
                .with("documentimage", arr(p, "documentimage")).with("paymentlist", pay).with("attribute", attrs).with("color", arr(p, "color"))
                .with("product_banner", new J().with("slider_image", or(p, "product_banner", "files/banner.png")))
                .with("prodtop_banner", top)
                .with("prodbottom_banner", p.has("prodbottom_banner") ? new J().with("bottom_banner", s(p, "prodbottom_banner")) : null)
                .with("video", p.has("video") ? p.get("video").deepCopy() : null)
                .with("product_attributer", arr(p, "product_attributer")).with("otherscepi", arr(p, "otherscepi"))
                .with("otherscepi_bottom", arr(p, "otherscepi_bottom"));
        JsonArray bullets = arr(p, "bullets");
        for (int i = 0; i < 5; i++) {
            JsonArray b = i < bullets.size() ? bullets.get(i).getAsJsonArray() : null;
            d.with("bullet_point_" + (i + 1), b == null ? "" : b.get(0).getAsString())
                    .with("bullet_description" + (i + 1), b == null ? "" : b.get(1).getAsString());
        }
        return ok("success").with("data", array(d));
    }

    private static J related(Req r) {
        JsonObject p = STORE.product(num(r.get("id")));
        if (p == null) return fail(404, "Product not found").with("data", new JsonArray());
        JsonObject cat = STORE.category(p.get("category_id").getAsInt());
        int parent = cat.get("parent").getAsInt();
        Set<Integer> near = subtree(parent == 0 ? cat.get("id").getAsInt() : parent);
        JsonArray out = new JsonArray();
        for (JsonElement e : STORE.data.getAsJsonArray("products")) {
            JsonObject q = e.getAsJsonObject();
            if (q != p && near.contains(q.get("category_id").getAsInt())) out.add(listItem(q, uid(r)));
        }
        return ok("success").with("data", out);
    }

    private static J reviews(Req r) {
        int pid = num(r.get("product_id")), uid = uid(r);
        if (STORE.product(pid) == null) return fail(404, "Product not found");
        List<Store.Review> l = STORE.reviewsOf(pid);
        boolean mine = false;
        JsonArray list = new JsonArray();
        for (int i = l.size() - 1; i >= 0; i--) {
            Store.Review rv = l.get(i);
            mine |= rv.userId == uid;
            list.add(new J().with("id", rv.id).with("user_id", rv.userId).with("name", rv.name).with("title", rv.title)
                    .with("review", rv.review).with("star", rv.star).o);
        }
        int[] st = stars(pid);
        return ok("success").with("data", new J().with("review_status", STORE.user(uid) != null && !mine).with("avarge_review", st[0])
                .with("one_star", st[1]).with("two_star", st[2]).with("three_star", st[3]).with("four_star", st[4]).with("five_star", st[5])
                .with("review_list", list));
    }

    private static J writeReview(Req r) {
        Store.User u = STORE.user(uid(r));
        int pid = num(r.get("product_id")), star = num(r.get("star"));
        if (u == null) return fail(401, "Please login to write a review");
        if (STORE.product(pid) == null) return fail(404, "Product not found");
        if (star < 1 || star > 5) return fail(400, "Please give a rating from 1 to 5 stars");
        for (Store.Review rv : STORE.reviewsOf(pid)) if (rv.userId == u.id) return fail(409, "You have already reviewed this product");
        Store.Review rv = new Store.Review();
        rv.id = STORE.reviews.size() + 1; rv.productId = pid; rv.userId = u.id; rv.star = star;
        rv.name = r.get("name").isEmpty() ? u.name : r.get("name"); rv.title = r.get("title"); rv.review = r.get("review");
        STORE.reviews.add(rv);
        return ok("Thank you, your review has been submitted");
    }

    private static J wishlist(Req r) {
        Store.User u = STORE.user(uid(r));
        int pid = num(r.get("product_id"));
        if (u == null) return fail(401, "Please login first");
        if (STORE.product(pid) == null) return fail(404, "Product not found");
        switch (r.get("action_type")) {
            case "add":
                STORE.wishlist(u.id).add(pid);
                return ok("Added to your wishlist");
            case "remove":
                return STORE.wishlist(u.id).remove(pid) ? ok("Removed from your wishlist") : fail(404, "This product is not in your wishlist");
            default:
                return fail(400, "action_type must be add or remove");
        }
    }

    private static J myWishlist(Req r) {
        Store.User u = STORE.user(uid(r));
        if (u == null) return fail(401, "Please login first").with("data", new JsonArray());
        JsonArray out = new JsonArray();
        for (int pid : STORE.wishlist(u.id)) out.add(listItem(STORE.product(pid), u.id));
        return ok(out.size() == 0 ? "Your wishlist is empty" : "success").with("data", out);
    }

    private static J checkSize(Req r) {
        JsonObject p = STORE.product(num(r.get("product_id")));
        if (p == null) return fail(404, "Product not found");
        String type = r.get("type");
        for (JsonElement a : arr(p, "attribute")) if (a.getAsString().equalsIgnoreCase(type)) return ok("Size " + type + " is available");
        return fail(400, arr(p, "attribute").size() == 0 ? "This product has no sizes" : "Size " + type + " is not available for this product");
    }

    private static J shareToken(Req r) {
        if (r.get("product_id").isEmpty()) return fail(400, "product_id is required");
        Store.ShareToken t = new Store.ShareToken();
        t.token = hex(8); t.productId = r.get("product_id"); t.catId = r.get("cat_id");
        STORE.shareTokens.put(t.token, t);
        return ok("success").with("data", array(new J().with("token_no", t.token).with("url", host + "/productshare?token=" + t.token)));
    }

    private static J shareLookup(Req r) {
        Store.ShareToken t = STORE.shareTokens.get(r.get("token_no"));
        if (t == null) return fail(404, "This link is not valid").with("data", new JsonArray());
        return ok("success").with("data", array(new J().with("product_id", t.productId).with("cat_id", t.catId)));
    }

    // ---- checkout and orders

    private static J addresses(Req r) {
        Store.User u = STORE.user(uid(r));
        if (u == null) return fail(401, "Please login first");
        JsonArray out = new JsonArray();
        for (Store.Address a : STORE.addressesOf(u.id)) {
            Map<String, String> f = a.fields;
            out.add(new J().with("id", a.id).with("firstname", f.get("firstname")).with("lastname", f.get("lastname")).with("phone", f.get("phone"))
                    .with("house_number", f.get("housenumber")).with("area", f.get("area")).with("city", f.get("city"))
                    .with("landmark", f.get("landmark")).with("state", f.get("state")).with("email", f.get("email")).with("pincode", f.get("pincode")).o);
        }
        return ok(out.size() == 0 ? "No saved address" : "success").with("data", out);
    }

    private static J addAddress(Req r) {
        Store.User u = STORE.user(uid(r));
        if (u == null) return fail(401, "Please login first");
        for (String k : new String[]{"firstname", "housenumber", "city", "pincode", "phone"})
            if (r.get(k).isEmpty()) return fail(400, "Please enter " + k);
        Store.Address a = new Store.Address();
        a.id = STORE.addresses.size() + 1; a.userId = u.id;
        for (String k : new String[]{"firstname", "lastname", "email", "housenumber", "area", "city", "state", "pincode", "landmark", "phone"})
            a.fields.put(k, r.get(k));
        STORE.addresses.add(a);
        return ok("Address added successfully");
    }

    private static J coupon(Req r) {
        for (JsonElement e : STORE.data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "coupon_name").equalsIgnoreCase(r.get("coupon_name"))) continue;
            if (!c.get("active").getAsBoolean()) return fail(410, "This coupon has expired");
            return ok("Coupon applied").with("data", new J().with("coupon_name", s(c, "coupon_name"))
                    .with("coupon_type", s(c, "coupon_type")).with("discount_type", s(c, "discount_type")));
        }
        return fail(404, "Invalid coupon code");
    }

    private static J employeeCoupon(Req r) {
        for (JsonElement e : STORE.data.getAsJsonArray("employees"))
            if (s(e.getAsJsonObject(), "coupon_code").equalsIgnoreCase(r.get("coupon_name")) && !r.get("coupon_name").isEmpty())
                return ok("Employee code of " + s(e.getAsJsonObject(), "name") + " applied");
        return fail(404, "Invalid employee code");
    }

    private static J placeOrder(Req r) {
        Store.User u = STORE.user(uid(r));
        if (u == null) return fail(401, "Please login to place an order");
        JsonArray list;
        try {
            list = JsonParser.parseString(r.get("product_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(400, "product_list must be a JSON array");
        }
        if (list.size() == 0) return fail(400, "Your cart is empty");
        Store.Order o = new Store.Order();
        for (JsonElement e : list) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = STORE.product(num(Store.str(it, "product_id")));
            if (p == null) return fail(404, "Unknown product " + Store.str(it, "product_id"));
            if (s(p, "product_quantity").equals("0")) return fail(400, s(p, "name") + " is out of stock");
            Map<String, String> m = new java.util.LinkedHashMap<>();
            for (String k : it.keySet()) m.put(k, Store.str(it, k));
            o.items.add(m);
        }
        for (Store.Order x : STORE.orders) o.id = Math.max(o.id, x.id);
        o.id++;
        o.userId = u.id;
        o.orderDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        o.params.putAll(r.params);
        STORE.orders.add(o);
        return ok("Order placed successfully").with("order_id", String.valueOf(o.id));
    }

    private static J orderPaid(Req r) {
        Store.Order o = STORE.order(num(r.get("order_id")));
        if (o == null) return fail(404, "Order not found");
        o.paymentStatus = "1";
        o.paymentId = r.get("payment_id");
        return ok("Payment received for order #" + o.id);
    }

    private static J myOrders(Req r) {
        Store.User u = STORE.user(uid(r));
        if (u == null) return fail(401, "Please login first").with("data", new JsonArray());
        JsonArray out = new JsonArray();
        for (Store.Order o : STORE.ordersOf(u.id)) {
            JsonArray items = new JsonArray();
            for (Map<String, String> it : o.items)
                items.add(new J().with("product_id", it.get("product_id")).with("product_name", it.get("product_name"))
                        .with("product_image", it.getOrDefault("product_image", "")).with("product_qty", it.get("product_qty"))
                        .with("product_price", it.get("product_price")).o);
            Map<String, String> p = o.params;
            out.add(new J().with("id", o.id).with("delivery_date", p.get("delivery_date")).with("is_payment", o.paymentStatus)
                    .with("delivery_charge", p.get("delivery_charge")).with("order_date", o.orderDate).with("total_price", p.get("total_price"))
                    .with("delivery_time", p.get("delivery_time")).with("order_type", p.get("order_type"))
                    .with("membership_type", p.get("membership_type")).with("donation_to", p.get("donation_to"))
                    .with("payment_method", p.get("payment_method")).with("order_status", o.orderStatus)
                    .with("payment_status", o.paymentStatus).with("order_item", items).o);
        }
        return ok(out.size() == 0 ? "No orders yet" : "success").with("data", out);
    }

    private static J invoiceUrl(Req r) {
        Store.Order o = STORE.order(num(r.get("order_id")));
        if (o == null) return fail(404, "Order not found");
        return ok("success").with("data", array(new J().with("url", host + "/invoice/" + o.id)));
    }

    private static J cancelOrder(Req r) {
        Store.Order o = STORE.order(num(r.get("order_id")));
        if (o == null) return fail(404, "Order not found");
        if (o.orderStatus.equals("2")) return fail(409, "Order #" + o.id + " is already cancelled");
        if (o.orderStatus.equals("1")) return fail(409, "Order #" + o.id + " is completed and cannot be cancelled");
        JsonArray reasons = STORE.data.getAsJsonObject("order_cancel").getAsJsonArray("status");
        int i = r.get("status").isEmpty() ? -1 : num(r.get("status"));
        o.cancelReason = i >= 0 && i < reasons.size() ? reasons.get(i).getAsString() : r.get("status");
        o.cancelNote = r.get("reason");
        o.cancelPhotos.addAll(keep(r, "order-cancel"));
        o.orderStatus = "2";
        return ok("Order #" + o.id + " has been cancelled");
    }

    /** The invoice page of an order, or null. */
    private static String invoice(int id) {
        Store.Order o = STORE.order(id);
        if (o == null) return null;
        Map<String, String> p = o.params;
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Invoice #").append(o.id).append("</title></head><body>")
                .append("<h2>Invoice #").append(o.id).append("</h2><p>Order date: ").append(esc(o.orderDate))
                .append("<br>Customer: ").append(esc(p.get("first_name") + " " + p.get("last_name")))
                .append("<br>Address: ").append(esc(p.get("billing_address") + ", " + p.get("billing_city") + ", " + p.get("billing_state")
                        + " " + p.get("billing_zipcode"))).append("<br>Phone: ").append(esc(p.get("user_phone")))
                .append("</p><table border=\"1\"><tr><th>Item</th><th>Size</th><th>Qty</th><th>Price</th><th>Total</th></tr>");
        for (Map<String, String> it : o.items) {
            String total = it.get("total_price");
            if (total == null || total.isEmpty()) total = String.valueOf(num(it.get("product_qty")) * num(it.get("product_price")));
            b.append("<tr><td>").append(esc(it.get("product_name"))).append("</td><td>").append(esc(it.get("attribute_type")))
                    .append("</td><td>").append(esc(it.get("product_qty"))).append("</td><td>").append(esc(it.get("product_price")))
                    .append("</td><td>").append(esc(total)).append("</td></tr>");
        }
        String status = o.orderStatus.equals("0") ? (o.paymentStatus.equals("1") ? "Processing" : "Pending") : o.orderStatus.equals("2")
                ? "Cancelled" : o.orderStatus.equals("3") ? "Processing" : o.orderStatus.equals("4") ? "In Transit" : "Completed";
        return b.append("</table><p>Delivery charge: ").append(esc(p.get("delivery_charge")))
                .append("<br>Coupon: ").append(esc(p.get("coupon_name")))
                .append("<br>Total: &#8377; ").append(esc(p.get("total_price")))
                .append("<br>Payment: ").append(esc(p.get("payment_method"))).append(o.paymentStatus.equals("1") ? " (paid)" : " (unpaid)")
                .append("<br>Status: ").append(status).append("</p></body></html>").toString();
    }

    // ---- media and information

    private static J videos(Req r) {
        int cat = num(r.get("category_id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : STORE.data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("category_id").getAsInt() != cat) continue;
            JsonObject o = v.deepCopy();
            o.remove("category_id");
            out.add(o);
        }
        return ok(out.size() == 0 ? "No videos" : "success").with("top_category", topCategories(true, true)).with("data", out);
    }

    private static J contactUs(Req r) {
        if (r.get("message").isEmpty()) return fail(400, "Please write your message");
        Store.ContactMessage m = new Store.ContactMessage();
        for (String k : new String[]{"name", "email", "phone", "message", "issu", "order_id"}) m.fields.put(k, r.get(k));
        for (Store.UploadedFile f : keep(r, "contact_us")) if (f.field.equals("image")) m.image = f;
        STORE.contactMessages.add(m);
        return ok("Thank you, we will get back to you soon");
    }

    // ---------------------------------------------------------------- helpers

    /** Builds a JsonObject with a chainable put that takes plain Java values. */
    static final class J {
        final JsonObject o = new JsonObject();

        J with(String k, Object v) {
            o.add(k, el(v));
            return this;
        }

        JsonElement get(String k) {
            return o.get(k);
        }

        J copy(JsonObject from) {
            for (Map.Entry<String, JsonElement> e : from.entrySet()) o.add(e.getKey(), e.getValue());
            return this;
        }
    }

    private static JsonElement el(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof J ? ((J) v).o : v instanceof JsonElement ? (JsonElement) v
                : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                : new JsonPrimitive(v.toString());
    }

    private static J ok(String message) {
        return new J().with("status", 200).with("message", message);
    }

    private static J fail(int status, String message) {
        return new J().with("status", status).with("message", message);
    }

    private static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object e : items) a.add(el(e));
        return a;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k).deepCopy() : new JsonArray();
    }

    private static String s(JsonObject o, String k) {
        return Store.str(o, k);
    }

    private static String or(JsonObject o, String k, String dflt) {
        return o.has(k) ? s(o, k) : dflt;
    }

    private static List<Store.UploadedFile> keep(Req r, String endpoint) {
        for (Store.UploadedFile f : r.files) f.endpoint = endpoint;
        STORE.uploads.addAll(r.files);
        return r.files;
    }

    private static int uid(Req r) {
        return num(r.get("user_id"));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
