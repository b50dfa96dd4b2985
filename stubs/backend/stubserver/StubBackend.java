/*
 * Stand-in for the salon reservation backend the app was written against (its maker's server,
 * which is not available). It serves the one endpoint MibetixWebService uses: POST /service with
 * the form fields format and request (Base64 of the JSON request built by MibetixServiceController),
 * and GET /service?newsimg=id (plus linkimg/employeeimg) with a small generated PNG.
 * Salons, items, employees, news, links and the price list come from data.json; users, sessions,
 * reservations, messages, ratings and device ids live in memory, fresh for each start().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubBackend {

    public static final String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";
    static final int SLOT_STEP_MINUTES = 30;
    static final long DAY = 24L * 3600 * 1000;

    // ---- data.json ----
    public static class Data {
        public List<Salon> salons;
        public List<User> users;
        public List<JsonObject> news;
        public List<Link> links;
        public JsonObject pricelist;
    }

    public static class Salon {
        public int saloonNo;
        public String saloonName, street, zipcode, city, phone;
        public double latitude, longitude;
        public int monday_from, monday_to, tuesday_from, tuesday_to, wednesday_from, wednesday_to,
                thursday_from, thursday_to, friday_from, friday_to, saturday_from, saturday_to,
                sunday_from, sunday_to;
        public int maxWeeks;
        public long cancellationTimeLimitInMilliseconds;
        public boolean smsServiceDisabled;
        public long smsReminder, emailReminder;
        public int additional_online_orders;
        public List<JsonObject> employees = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public int itemId;
        public String tagName, nm, groupName, price, maxPrice, currency, durationInMinutes, toDisable;
        public Integer groupSort, sort;
        public boolean isAddon;
        public List<Integer> employees = new ArrayList<>();
    }

    public static class Link {
        public int link_type;
        public String url, imageUrl;
    }

    public static class User {
        public String login, password, pwdHash;
        public String salutation, title, firstname, lastname, street, countryCode, zipcode, city, mobile, phone;
        public boolean newsletter, privacy, blocked, smsReminderActive, emailReminderActive;
    }

    // ---- in-memory state ----
    public static class Reservation {
        public int orderId;
        public String login;
        public int saloonNo;
        public long begin, end;
        public List<Part> parts = new ArrayList<>();
        public String orderText, comment;
        public boolean smsReminder, emailReminder;
    }

    /** One item of a reservation, done by one employee (-1: nobody in particular). */
    public static class Part {
        public int itemId, employeeId;
        public long begin, end;
    }

    public static class Message {
        public String login, text;
        public int saloonNo, orderId, points;
        public long time;
    }

    public final List<Salon> salons;
    public final List<JsonObject> news;
    public final List<Link> links;
    public final JsonObject pricelist;

    public final Map<String, User> users = new LinkedHashMap<>();          // by login (e-mail)
    public final Map<String, String> sessions = new HashMap<>();           // session id -> login
    public final Map<String, String> sentPasswords = new HashMap<>();      // login -> new password "mailed"
    public final List<Reservation> reservations = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();               // customer_msg
    public final List<Message> ratings = new ArrayList<>();                // customer_order_feedback
    public final List<String> deviceIds = new ArrayList<>();
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>(); // names answered, in order

    private final HttpServer server;
    private final String base;
    private int nextOrderId = 1001;
    private final Gson gson = new Gson();

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    public void stop() {
        server.stop(0);
    }

    private StubBackend(int port) throws IOException {
        InputStream in = StubBackend.class.getResourceAsStream("/stubserver/data.json");
        Data data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        in.close();
        salons = data.salons;
        news = data.news;
        links = data.links;
        pricelist = data.pricelist;
        for (User u : data.users) {
            u.pwdHash = sha256Base64(u.password);
            u.password = null;
            users.put(u.login, u);
        }
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service", this::handle);
        server.start();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            if ("GET".equals(ex.getRequestMethod()) && query != null && query.contains("img=")) {
                byte[] png = png(64, 64, query.hashCode());
                ex.getResponseHeaders().set("Content-Type", "image/png");
                send(ex, png);
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JsonObject answer;
            try {
                String json = new String(Base64.getMimeDecoder().decode(form.get("request")), StandardCharsets.UTF_8);
                JsonObject request = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("request");
                synchronized (this) {
                    answer = dispatch(request);
                }
                requests.add(request.get("name").getAsString());
            } catch (RuntimeException e) {
                answer = error(1, "Ungültige Anfrage: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            send(ex, answer.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    // ---- requests ----
    private JsonObject dispatch(JsonObject request) {
        String name = request.get("name").getAsString();
        Map<String, String> p = new HashMap<>();
        if (request.has("p")) {
            for (JsonElement e : request.getAsJsonArray("p")) {
                JsonObject o = e.getAsJsonObject();
                p.put(o.get("name").getAsString(), unquote(o.get("value").getAsString()));
            }
        }
        List<String[]> items = new ArrayList<>();   // {no, employee-id or null}
        if (request.has("item")) {
            for (JsonElement e : request.getAsJsonArray("item")) {
                JsonObject o = e.getAsJsonObject();
                items.add(new String[]{o.get("no").getAsString(), o.has("employee-id") ? o.get("employee-id").getAsString() : null});
            }
        }

        switch (name) {
            case "load_saloons": {
                JsonArray list = new JsonArray();
                for (Salon s : salons) list.add(salonJson(s));
                return list(list);
            }
            case "load_saloon": {
                Salon s = salon(p);
                if (s == null) return error(4, "Der Salon wurde nicht gefunden.");
                JsonArray list = new JsonArray();
                list.add(salonJson(s));
                return list(list);
            }
            case "registration_request": return register(p);
            case "login": return login(p);
            case "request_new_password": {
                User u = users.get(p.get("login_nm"));
                if (u == null) return error(5, "Zu dieser E-Mail-Adresse ist kein Konto bekannt.");
                String pw = UUID.randomUUID().toString().substring(0, 8);
                u.pwdHash = sha256Base64(pw);
                sentPasswords.put(u.login, pw);
                return ok("Ein neues Passwort wurde an " + u.login + " gesendet.");
            }
            case "register_fcm_instance":
                if (!deviceIds.contains(p.get("instance_id"))) deviceIds.add(p.get("instance_id"));
                return ok(null);
            case "load_links": {
                JsonArray list = new JsonArray();
                for (Link l : links) {
                    if (String.valueOf(l.link_type).equals(p.get("link_type"))) list.add(gson.toJsonTree(l));
                }
                return list(list);
            }
            case "load_pricelist": {
                JsonObject o = pricelist.deepCopy();
                o.addProperty("tagName", "result");
                return o;
            }
            case "load_news_pages": {
                JsonArray list = new JsonArray();
                for (JsonObject n : news) list.add(n);
                return list(list);
            }
        }

        // everything below needs a valid session
        String login = p.get("session_id") == null ? null : sessions.get(p.get("session_id"));
        User user = login == null ? null : users.get(login);
        if (user == null) return error(2, "Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.");
        Salon salon = salon(p);

        switch (name) {
            case "check":
                return session(p.get("session_id"), user, salon);
            case "update-data-protection":
                if ("1".equals(p.get("accepted_data_protection"))) {
                    user.privacy = true;
                    return ok("Vielen Dank für Ihre Zustimmung.");
                }
                users.remove(user.login);
                sessions.values().removeIf(user.login::equals);
                return ok("Ihr Konto wurde gelöscht.");
            case "load_account": {
                JsonObject o = new JsonObject();
                o.addProperty("salutation", user.salutation);
                o.addProperty("title", user.title);
                o.addProperty("firstname", user.firstname);
                o.addProperty("lastname", user.lastname);
                o.addProperty("phone", user.phone);
                o.addProperty("mobile", user.mobile);
                o.addProperty("smsReminderActive", user.smsReminderActive);
                o.addProperty("emailReminderActive", user.emailReminderActive);
                JsonArray list = new JsonArray();
                list.add(o);
                return list(list);
            }
            case "update_account":
                user.salutation = p.get("salutation");
                user.title = p.get("title");
                user.lastname = p.get("last_nm");
                user.firstname = p.get("first_nm");
                user.mobile = p.get("mobile");
                user.phone = p.get("phone");
                return ok("Ihre Daten wurden gespeichert.");
            case "update_password":
                if (p.get("login_pwd") == null || p.get("login_pwd").isEmpty()) return error(6, "Das Passwort darf nicht leer sein.");
                user.pwdHash = sha256Base64(p.get("login_pwd"));
                return ok("Ihr Passwort wurde geändert.");
            case "customer_msg": {
                Message m = new Message();
                m.login = user.login;
                m.text = p.get("message");
                m.time = System.currentTimeMillis();
                messages.add(m);
                return ok("Vielen Dank für Ihre Nachricht.");
            }
        }

        if (salon == null) return error(4, "Der Salon wurde nicht gefunden.");
        switch (name) {
            case "item_list": {
                JsonObject o = list(new JsonArray());
                for (Item i : salon.items) {
                    JsonObject j = gson.toJsonTree(i).getAsJsonObject();
                    j.remove("employees");
                    o.getAsJsonArray("childNodes").add(j);
                }
                o.addProperty("hidePrices", false);
                o.addProperty("hideDurations", false);
                return o;
            }
            case "get-item-employees": return itemEmployees(salon, items);
            case "get_suggestions": return suggestions(salon, items, p.get("week"));
            case "store_reservation": return storeReservation(user, salon, p);
            case "order_list": {
                long now = System.currentTimeMillis();
                JsonObject o = list(new JsonArray());
                if (!user.blocked) {
                    for (Reservation r : sorted(user, salon)) {
                        if (r.begin > now) o.getAsJsonArray("childNodes").add(pastAppointment(r));
                    }
                }
                o.addProperty("isCustomerBlocked", user.blocked);
                o.addProperty("orderSalon", salon.saloonName);
                return o;
            }
            case "cancel_reservation": {
                Reservation r = reservation(user, p.get("reservation"));
                if (r == null) return error(8, "Der Termin wurde nicht gefunden.");
                if (r.begin - System.currentTimeMillis() < salon.cancellationTimeLimitInMilliseconds) {
                    return error(7, "Dieser Termin kann nicht mehr storniert werden.");
                }
                reservations.remove(r);
                return ok("Ihr Termin wurde storniert.");
            }
            case "get_today_customers_done_orders": {
                long now = System.currentTimeMillis();
                long today = startOfDay(now);
                JsonObject o = list(new JsonArray());
                for (Reservation r : sorted(user, salon)) {
                    if (r.begin >= today && r.begin <= now) o.getAsJsonArray("childNodes").add(pastAppointment(r));
                }
                return o;
            }
            case "customer_order_feedback": {
                Reservation r = reservation(user, p.get("order_id"));
                if (r == null) return error(8, "Der Termin wurde nicht gefunden.");
                Message m = new Message();
                m.login = user.login;
                m.saloonNo = salon.saloonNo;
                m.orderId = r.orderId;
                m.points = Integer.parseInt(p.get("points"));
                m.text = p.get("message");
                m.time = System.currentTimeMillis();
                ratings.add(m);
                return ok("Vielen Dank für Ihre Bewertung.");
            }
        }
        return error(1, "Unbekannte Anfrage " + name);
    }

    private JsonObject register(Map<String, String> p) {
        String login = p.get("login_nm");
        if (login == null || login.isEmpty() || p.get("login_pwd") == null || p.get("login_pwd").isEmpty()) {
            return error(9, "E-Mail-Adresse und Passwort sind erforderlich.");
        }
        if (users.containsKey(login)) return error(10, "Zu dieser E-Mail-Adresse gibt es bereits ein Konto.");
        User u = new User();
        u.login = login;
        u.pwdHash = sha256Base64(p.get("login_pwd"));
        u.salutation = p.get("salutation");
        u.title = p.get("title");
        u.lastname = p.get("last_nm");
        u.firstname = p.get("first_nm");
        u.street = p.get("street");
        u.countryCode = p.get("country_code");
        u.zipcode = p.get("postal_code");
        u.city = p.get("city");
        u.mobile = p.get("mobile");
        u.phone = p.get("phone");
        u.newsletter = "1".equals(p.get("newc"));
        // the app only registers after the terms and privacy boxes were ticked
        u.privacy = true;
        users.put(login, u);
        return ok("Ihre Registrierung war erfolgreich.");
    }

    private JsonObject login(Map<String, String> p) {
        User u = users.get(p.get("login_nm"));
        if (u == null || !u.pwdHash.equals(p.get("login_pwd_hash"))) {
            return error(3, "E-Mail-Adresse oder Passwort ist falsch.");
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, u.login);
        return session(id, u, salon(p));
    }

    private JsonObject session(String id, User u, Salon salon) {
        JsonObject o = ok(null);
        o.addProperty("session_id", id);
        o.addProperty("accepted_data_protection", u.privacy ? 1 : 0);
        o.addProperty("additional_online_orders", salon != null ? salon.additional_online_orders : 0);
        return o;
    }

    /** Items done by the same set of employees form one group; each list starts with "anyone". */
    private JsonObject itemEmployees(Salon salon, List<String[]> requested) {
        JsonObject o = list(new JsonArray());
        List<List<Integer>> groups = new ArrayList<>();
        for (String[] r : requested) {
            Item item = item(salon, r[0]);
            if (item == null) return error(11, "Unbekannte Leistung " + r[0]);
            if (item.employees.isEmpty()) continue;
            if (!groups.contains(item.employees)) groups.add(item.employees);
            JsonObject l = new JsonObject();
            l.addProperty("groupId", groups.indexOf(item.employees) + 1);
            l.addProperty("itemId", item.itemId);
            l.addProperty("title", item.nm);
            JsonArray emps = new JsonArray();
            JsonObject anyone = new JsonObject();
            anyone.addProperty("employeeId", -1);
            anyone.addProperty("employeeName", "");
            emps.add(anyone);
            for (Integer id : item.employees) emps.add(employee(salon, id));
            l.add("childNodes", emps);
            o.getAsJsonArray("childNodes").add(l);
        }
        return o;
    }

    /**
     * Week 0 runs from now to the end of the 7th day, week n covers the n-th following 7 days.
     * Slots start every 30 minutes inside the opening hours; the items are done one after the other,
     * each by its chosen employee or the first able one who is free then.
     */
    private JsonObject suggestions(Salon salon, List<String[]> requested, String weekParam) {
        List<Item> items = new ArrayList<>();
        List<Integer> chosen = new ArrayList<>();
        long total = 0;
        for (String[] r : requested) {
            Item item = item(salon, r[0]);
            if (item == null) return error(11, "Unbekannte Leistung " + r[0]);
            items.add(item);
            chosen.add(r[1] == null ? null : Integer.valueOf(r[1]));
            total += minutes(item) * 60000L;
        }
        JsonObject o = list(new JsonArray());
        if (items.isEmpty()) return o;
        int week = weekParam == null ? 0 : Integer.parseInt(weekParam);
        long now = System.currentTimeMillis();
        long step = SLOT_STEP_MINUTES * 60000L;
        long from = week == 0 ? (now / step + 1) * step : startOfDay(now) + 7 * week * DAY;
        long to = startOfDay(now) + 7 * (week + 1) * DAY;
        for (long day = startOfDay(from); day < to; day = startOfDay(day + DAY + 3600000)) {
            int[] hours = hours(salon, day);
            if (hours[0] == 0 || hours[1] == 0) continue;
            long close = day + time(hours[1]);
            for (long t = day + time(hours[0]); t + total <= close; t += step) {
                if (t < from || t >= to) continue;
                List<Part> parts = plan(salon, items, chosen, t);
                if (parts == null) continue;
                JsonObject a = new JsonObject();
                a.addProperty("begin", format(t));
                a.addProperty("duration", total);
                a.addProperty("hash", hash(salon, t, parts));
                a.addProperty("orderText", orderText(salon, parts));
                o.getAsJsonArray("childNodes").add(a);
            }
        }
        return o;
    }

    private List<Part> plan(Salon salon, List<Item> items, List<Integer> chosen, long begin) {
        List<Part> parts = new ArrayList<>();
        long cursor = begin;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            Part part = new Part();
            part.itemId = item.itemId;
            part.begin = cursor;
            part.end = cursor + minutes(item) * 60000L;
            part.employeeId = -1;
            List<Integer> candidates = chosen.get(i) != null && chosen.get(i) >= 0
                    ? java.util.Collections.singletonList(chosen.get(i)) : item.employees;
            if (!candidates.isEmpty()) {
                for (Integer e : candidates) {
                    if (free(e, part.begin, part.end, parts)) {
                        part.employeeId = e;
                        break;
                    }
                }
                if (part.employeeId < 0) return null;
            }
            parts.add(part);
            cursor = part.end;
        }
        return parts;
    }

    private boolean free(int employeeId, long begin, long end, List<Part> planned) {
        List<Part> busy = new ArrayList<>(planned);
        for (Reservation r : reservations) busy.addAll(r.parts);
        for (Part p : busy) {
            if (p.employeeId == employeeId && p.begin < end && begin < p.end) return false;
        }
        return true;
    }

    private JsonObject storeReservation(User user, Salon salon, Map<String, String> p) {
        // hash: saloonNo;begin;itemId:employeeId,...
        String[] f;
        try {
            f = new String(Base64.getUrlDecoder().decode(p.get("reservation")), StandardCharsets.UTF_8).split(";");
        } catch (RuntimeException e) {
            return error(12, "Unbekannter Termin.");
        }
        if (f.length != 3 || Integer.parseInt(f[0]) != salon.saloonNo) return error(12, "Unbekannter Termin.");
        long begin = Long.parseLong(f[1]);
        List<Item> items = new ArrayList<>();
        List<Integer> chosen = new ArrayList<>();
        for (String s : f[2].split(",")) {
            String[] ie = s.split(":");
            items.add(item(salon, ie[0]));
            chosen.add(Integer.valueOf(ie[1]));
        }
        List<Part> parts = begin > System.currentTimeMillis() ? plan(salon, items, chosen, begin) : null;
        if (parts == null) return error(19, "Der Termin ist leider nicht mehr verfügbar.");
        Reservation r = new Reservation();
        r.orderId = nextOrderId++;
        r.login = user.login;
        r.saloonNo = salon.saloonNo;
        r.begin = begin;
        r.end = parts.get(parts.size() - 1).end;
        r.parts = parts;
        r.orderText = orderText(salon, parts);
        r.comment = p.get("online-comment");
        r.smsReminder = "on".equals(p.get("reminder-sms"));
        r.emailReminder = "on".equals(p.get("reminder-email"));
        reservations.add(r);
        user.smsReminderActive = r.smsReminder;
        user.emailReminderActive = r.emailReminder;
        return ok("Ihr Termin wurde gebucht.");
    }

    /** The user's own reservation with the given order number, or null. */
    private Reservation reservation(User user, String orderId) {
        for (Reservation r : reservations) {
            if (String.valueOf(r.orderId).equals(orderId) && r.login.equals(user.login)) return r;
        }
        return null;
    }

    private List<Reservation> sorted(User user, Salon salon) {
        List<Reservation> list = new ArrayList<>();
        for (Reservation r : reservations) {
            if (r.login.equals(user.login) && r.saloonNo == salon.saloonNo) list.add(r);
        }
        list.sort((a, b) -> Long.compare(a.begin, b.begin));
        return list;
    }

    private JsonObject pastAppointment(Reservation r) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", r.orderId);
        o.addProperty("orderDate", new SimpleDateFormat("EE dd.MM.yyyy, HH:mm 'Uhr'", Locale.GERMANY).format(new Date(r.begin)));
        o.addProperty("begin", format(r.begin));
        o.addProperty("orderText", r.orderText);
        return o;
    }

    // ---- helpers ----
    private JsonObject salonJson(Salon s) {
        JsonObject o = gson.toJsonTree(s).getAsJsonObject();
        o.remove("employees");
        o.remove("items");
        o.remove("additional_online_orders");
        long now = System.currentTimeMillis();
        int[] h = hours(s, now);
        long sinceMidnight = now - startOfDay(now);
        o.addProperty("open", h[0] != 0 && h[1] != 0 && sinceMidnight >= time(h[0]) && sinceMidnight < time(h[1]) ? 1 : 0);
        return o;
    }

    private Salon salon(Map<String, String> p) {
        for (Salon s : salons) {
            if (String.valueOf(s.saloonNo).equals(p.get("_crs_saloon"))) return s;
        }
        return null;
    }

    private static Item item(Salon salon, String no) {
        for (Item i : salon.items) {
            if (String.valueOf(i.itemId).equals(no)) return i;
        }
        return null;
    }

    private static JsonObject employee(Salon salon, int id) {
        for (JsonObject e : salon.employees) {
            if (e.get("employeeId").getAsInt() == id) return e;
        }
        return null;
    }

    private static int minutes(Item item) {
        return Integer.parseInt(item.durationInMinutes);
    }

    private static String orderText(Salon salon, List<Part> parts) {
        StringBuilder b = new StringBuilder();
        for (Part part : parts) {
            if (b.length() > 0) b.append(", ");
            b.append(item(salon, String.valueOf(part.itemId)).nm);
            JsonObject e = employee(salon, part.employeeId);
            if (e != null) b.append(" (").append(e.get("employeeName").getAsString()).append(")");
        }
        return b.toString();
    }

    private static String hash(Salon salon, long begin, List<Part> parts) {
        StringBuilder b = new StringBuilder().append(salon.saloonNo).append(';').append(begin).append(';');
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) b.append(',');
            b.append(parts.get(i).itemId).append(':').append(parts.get(i).employeeId);
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Opening hours {from, to} (HHMMSS, 0 = closed) of the weekday of the given time. */
    private static int[] hours(Salon s, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: return new int[]{s.monday_from, s.monday_to};
            case Calendar.TUESDAY: return new int[]{s.tuesday_from, s.tuesday_to};
            case Calendar.WEDNESDAY: return new int[]{s.wednesday_from, s.wednesday_to};
            case Calendar.THURSDAY: return new int[]{s.thursday_from, s.thursday_to};
            case Calendar.FRIDAY: return new int[]{s.friday_from, s.friday_to};
            case Calendar.SATURDAY: return new int[]{s.saturday_from, s.saturday_to};
            default: return new int[]{s.sunday_from, s.sunday_to};
        }
    }

    /** HHMMSS to milliseconds since midnight. */
    private static long time(int hhmmss) {
        return ((hhmmss / 10000) * 3600L + (hhmmss / 100 % 100) * 60L + hhmmss % 100) * 1000L;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String format(long time) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("tagName", "result");
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(JsonArray childNodes) {
        JsonObject o = ok(null);
        o.add("childNodes", childNodes);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("tagName", "error");
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** Undoes the controller's quoteString: XML character entities back to characters. */
    static String unquote(String s) {
        if (s == null || s.indexOf('&') < 0) return s;
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int cp = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
        }
        m.appendTail(sb);
        return sb.toString().replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    /** The form the app's login sends: Base64 of the SHA-256 of the UTF-8 password. */
    public static String sha256Base64(String s) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
