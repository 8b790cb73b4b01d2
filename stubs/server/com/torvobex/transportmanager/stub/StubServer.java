// Stand-in for the school transport server the app talks to (see the class comment below).
package com.torvobex.transportmanager.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the school transport server (http://school.tenant-india.example/, mapped to 127.0.0.1 by stubs/hosts):
 * JDK HTTP server on port 80 of the address that name resolves to answering the app's api/ calls from data.json beside this file, plus image paths.
 */
public class StubServer {
    static final String FILE = "stubs/server/com/torvobex/transportmanager/stub/data.json";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    static final int PAGE = 10, UNTRACKED_MINUTES = 60, T = 0, ID = 1, REQ = 2, MOB = 3, CARD = 4, NAME = 5;
    static final List<String> ROLES = Arrays.asList("transport-manager", "fleet-manager", "tag-vendor");
    static final List<String> DATED = Arrays.asList("leaves", "notifications", "pickups");
    static final List<String> CARD_STATUS = Arrays.asList("New Request", "Printing Now", "Printed", "Card ID Updated", "Packed", "Shipped", "Delivered");
    static final String RUN = "driver_id imei name vehicle_type vehicle_number profile_pic mobile loc_current_date curr_address destination running_time total_distance_traveled place vehicle_id",
            PARK = "driver_id mobile profile_pic name vehicle_number vehicle_type imei vehicle_id latitude longitude place loc_current_time loc_current_date",
            IDLE = "driver_id name profile_pic mobile latitude longitude logged_time loc_current_time vehicle_type vehicle_number imei vehicle_id",
            UNTRACKED = "driver_id name profile_pic mobile latitude longitude vehicle_type vehicle_number last_tracked_time vehicle_id",
            NEVER = "user_name user_profile_pic vehicle_number vehicle_type_code mobile vehicle_id",
            ALL = "driver_id name driver_mobile vehicle_number vehicle_type cur_time cur_date latitude longitude imei status driver_profile_pic vehicle_id",
            SINGLE = "driver_id name mobile loc_current_date loc_current_time speed latitude longitude vehicle_imei vehicle_number profile_pic",
            HEALTH = "driver_id driver_mobile vehicle_number driver_profile_pic vehicle_type name vehicle_imei vehicle_id",
            INFO = "vehicle_imei vehicle_type_code vehicle_number vehicle_engine_no vehicle_chaise_no vehicle_model_no vehicle_model_make"
                    + " vehicle_seat_capacity vehicle_tax_start_date vehicle_mode vehicle_fuel_type vehicle_insurance_start_date"
                    + " vehicle_insurance_end_date vehicle_permit_start_date vehicle_permit_end_date vehicle_tax_end_date vehicle_status"
                    + " vehicle_device_type vehicle_simcard_no vehicle_sim_telephone_no",
            UPCOMING = "trip_id name driver_profile_pic vehicle_type vehicle_number vehicle_imei driver_mobile shift_name trip_start_time trip_end_time trip_name trip_type",
            TRIPS = "driver_profile_pic name driver_mobile vehicle_type vehicle_number driver_id trip_name vehicle_imei trip_type student_count shift_name trip_id trip_start_time route_name",
            PROFILE = "user_id user_customer_id user_name user_email user_mobile user_role user_status user_last_name user_dob user_gender"
                    + " user_address user_city user_profile_pic user_internal_no user_joining_date user_nationality user_email_verification";
    static final Map<String, String> LISTS = Map.of("allrunnings", "running", "allparcked", "parked", "idle", "idle", "untracked", "untracked", "nevertracked", "never");
    static final Map<String, String> KEYS = Map.of("running", RUN, "parked", PARK, "idle", IDLE, "untracked", UNTRACKED, "never", NEVER);
    static final Map<String, String> STATUS = Map.of("running", "Running", "parked", "Parked", "idle", "Idle", "untracked", "Untracked", "never", "Never tracked");
    /** Attendance flags: "" not boarded, 1 seated, 2 picked up, 3 dropped, 4 absent, 0 on leave (from an approved leave). */
    static final Map<String, String> STATS = Map.of("reserved", "[1-4]?", "seating", "1", "present", "[23]", "absent", "4?", "leave", "0", "manifest", ".*");
    /** kind -> table, id key, request id key, mobile key, card id key, name key ("-" where there is none). */
    static final Map<String, String[]> KINDS = Map.of(
            "driver", "drivers id driver_id driver_mobile driver_mifare_card_id driver_name".split(" "),
            "helper", "helpers helper_id helper_id helper_mobile helper_mifare_card_id helper_name".split(" "),
            "teacher", "teachers teacher_id teacher_id teacher_mobile - name".split(" "),
            "student", "students student_id student_id student_mobile student_mifare_card_id student_name".split(" "),
            "trip", "trips trip_id trip_id - trip_card_id trip_name".split(" "),
            "green", "trips trip_id trip_id - green_card_id trip_name".split(" "));

    private static JSONObject data;
    private static final Map<String, byte[]> files = new HashMap<>();

    /** Starts the server once per JVM (and the directions stand-in); a later call from another class loader takes it over. */
    public static synchronized void start() throws Exception {
        if (data != null) return;
        reset();
        String key = "transportmanager.stub.server";
        HttpServer s = (HttpServer) System.getProperties().get(key);
        if (s != null) {
            s.removeContext("/");
        } else {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("school.tenant-india.example"), 80), 0);
            s.setExecutor(POOL);
            if (System.getProperties().put("transportmanager.stub.directions", "on") == null) DirectionsStub.start(POOL);
            s.start();
            System.getProperties().put(key, s);
        }
        s.createContext("/", StubServer::handle);
    }

    /** Closes the port until the next start(): the app's calls then find no server. */
    public static synchronized void stop() {
        ((HttpServer) System.getProperties().remove("transportmanager.stub.server")).stop(0);
        data = null;
    }

    /** Reloads data.json, moving its dates by whole days (vehicle times to the second) so that its "now" is the present; forgets uploads. */
    public static synchronized void reset() throws Exception {
        JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), UTF_8));
        LocalDateTime then = LocalDateTime.parse(d.getString("now"), DT);
        long seconds = Duration.between(then, LocalDateTime.now()).getSeconds(), days = ChronoUnit.DAYS.between(then.toLocalDate(), LocalDate.now());
        for (Iterator<String> i = d.keys(); i.hasNext(); ) {
            String k = i.next();
            shift(d.get(k), k.equals("vehicles") ? seconds : days * 86400, DATED.contains(k) ? days : 0);
        }
        data = d;
        files.clear();
    }

    /** The live data; change it inside synchronized (StubServer.class) while calls may run. */
    public static synchronized JSONObject data() {
        return data;
    }

    static void shift(Object o, long seconds, long days) throws JSONException {
        JSONArray names = o instanceof JSONObject ? ((JSONObject) o).names() : null;
        int n = names != null ? names.length() : o instanceof JSONArray ? ((JSONArray) o).length() : 0;
        for (int i = 0; i < n; i++) {
            Object v = names != null ? ((JSONObject) o).get(names.getString(i)) : ((JSONArray) o).get(i);
            if (!(v instanceof String)) {
                shift(v, seconds, days);
                continue;
            }
            String s = (String) v;
            if (s.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) s = LocalDateTime.parse(s, DT).plusSeconds(seconds).format(DT);
            else if (days != 0 && s.matches("\\d{4}-\\d\\d-\\d\\d")) s = LocalDate.parse(s).plusDays(days).toString();
            if (names != null) ((JSONObject) o).put(names.getString(i), s);
            else ((JSONArray) o).put(i, s);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", ""), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("api/")) {
                JSONObject p = params(ex), r;
                synchronized (StubServer.class) {
                    r = route(path.substring(4), p);
                }
                if (r == null) {
                    code = 404;
                    r = reply(false, "Unknown service " + path);
                }
                body = r.toString().getBytes(UTF_8);
            } else if (path.equals("privacypolicy")) {
                type = "text/html; charset=utf-8";
                body = "<html><body><h1>Privacy policy</h1><p>Transport data is used by the school only.</p></body></html>".getBytes(UTF_8);
            } else {
                synchronized (StubServer.class) {
                    body = files.get(path);
                }
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                if (body == null && path.matches(".*\\.(png|jpe?g)")) body = png(path);
                if (body == null) code = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (body != null) o.write(body);
        }
    }

    /** Request fields from the "json" header, the query, and a JSON or form-encoded body, whatever the Content-Type says. */
    static JSONObject params(HttpExchange ex) throws Exception {
        JSONObject p = new JSONObject();
        String header = ex.getRequestHeaders().getFirst("json");
        if (header != null && header.trim().startsWith("{")) merge(p, new JSONObject(header));
        form(p, ex.getRequestURI().getRawQuery());
        String b = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        if (b.startsWith("{")) merge(p, new JSONObject(b));
        else form(p, b);
        return p;
    }

    static void form(JSONObject p, String s) throws JSONException {
        if (s == null) return;
        for (String part : s.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(part.substring(0, i), UTF_8), URLDecoder.decode(part.substring(i + 1), UTF_8));
        }
    }

    static JSONObject route(String api, JSONObject p) throws Exception {
        if (api.equals("login/transportmanager")) return login(p);
        JSONObject u = auth(p);
        if (u == null) return reply(false, "Invalid customer id or api key");
        String[] s = api.split("/", 2);
        String rest = s.length > 1 ? s[1] : "";
        switch (s[0]) {
            case "dashboard": return rest.equals("transportmanager") ? dashboard(u) : null;
            case "track": return track(rest, u, p);
            case "pickup": case "vehicle": case "report": return vehicles(api, u, p);
            case "driver": case "helper": case "teacher": case "student": return people(s[0], rest, p);
            case "classes": return rest.equals("list") ? list("Classes", all("classes")) : null;
            case "trip": case "statistics": case "attendance": return trips(api, u, p);
            case "shift": return shifts(rest, p);
            case "leave": return leaves(rest, p);
            case "notification": return notifications(rest, u, p);
            case "message": case "user": return messages(api, u, p);
            case "announcement": return announcements(api, u, p);
            case "tagvendor": return tagVendor(rest, p);
            default: return null;
        }
    }

    static JSONObject login(JSONObject p) throws Exception {
        String name = p.optString("username"), password = p.optString("password");
        if (name.isEmpty() || password.isEmpty()) return reply(false, "Enter your user name and password");
        JSONObject u = find("users", "username", name);
        if (u == null || !u.optString("password").equals(password)) return reply(false, "Invalid user name or password");
        if (!ROLES.contains(u.optString("user_role"))) return reply(false, "This account cannot sign in to the transport manager app");
        u.put("device_token", p.optString("device_token"));
        JSONObject c = customer(u);
        return merge(reply(true, "Login successful"), c.optJSONObject("settings"))
                .put("customer_first_name", c.get("customer_first_name")).put("customer_id", c.get("customer_id"))
                .put("customer_role", c.get("customer_role")).put("user_id", u.get("user_id")).put("api_key", u.get("api_key"))
                .put("user", pick(u, "user_name user_profile_pic user_last_name user_role")).put("logos", c.get("logos"));
    }

    static JSONObject dashboard(JSONObject u) throws Exception {
        Map<String, Integer> n = new HashMap<>();
        List<JSONObject> vs = vehicles(u);
        for (JSONObject v : vs) n.merge(state(v), 1, Integer::sum);
        return merge(reply(true, "Dashboard"), customer(u).optJSONObject("settings")).put("track_all_vehicle_count", vs.size())
                .put("running_vehicle_count", n.getOrDefault("running", 0)).put("idle_vehicle_count", n.getOrDefault("idle", 0))
                .put("available_vehicle_count", n.getOrDefault("parked", 0)).put("untracked_vehicle_count", n.getOrDefault("untracked", 0))
                .put("never_tracked_vehicle_count", n.getOrDefault("never", 0)).put("scheduled_trip_count", tripsOf(u, "scheduled").size())
                .put("pickup_assigned_vehicle_count", pickups(u, true).size()).put("unassigned_pickup_count", pickups(u, false).size());
    }

    static JSONObject track(String what, JSONObject u, JSONObject p) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        String wanted = LISTS.get(what);
        if (wanted != null) {
            for (JSONObject v : vehicles(u)) if (state(v).equals(wanted)) rows.add(pick(vrow(v), KEYS.get(wanted)));
            return list("Vehicles", rows);
        }
        switch (what) {
            case "upcoming": return list("Scheduled trips", tripRows(tripsOf(u, "scheduled"), UPCOMING));
            case "allvehicle":
                for (JSONObject v : vehicles(u)) {
                    if (state(v).equals("never")) continue;
                    advance(v);
                    rows.add(pick(vrow(v), ALL));
                }
                return merge(list("Vehicles", rows), pick(customer(u), "destination dest_lat dest_long"));
            case "single": return single(u, p);
            case "busposition":
                JSONObject v = vehicle(u, p.optString("vehicle_id"));
                if (v == null || state(v).equals("never")) return reply(false, "No position for this vehicle");
                advance(v);
                JSONObject r = vrow(v);
                return reply(true, "Position").put("time", r.get("loc_current_time")).put("latitude", r.get("latitude")).put("longitude", r.get("longitude"));
            default: return null;
        }
    }

    static JSONObject single(JSONObject u, JSONObject p) throws Exception {
        JSONObject v = vehicle(u, p.optString("vehicle_id"));
        if (v == null) return reply(false, "Vehicle not found");
        if (state(v).equals("never")) return reply(false, "This vehicle has not been tracked yet");
        JSONObject r = reply(true, "Vehicle").put("school", pick(customer(u), "destination dest_lat dest_long"))
                .put("list", new JSONArray().put(pick(vrow(v), SINGLE)));
        JSONObject t = tripOf(v, "running");
        if (t == null) t = tripOf(v, "scheduled");
        if (t == null) return r;
        List<JSONArray> s = stops(t);
        JSONArray pickups = new JSONArray();
        for (JSONArray m : s.subList(1, s.size() - 1)) pickups.put(stop(m, "pickup_point latitude longitude"));
        return r.put("trip_start", stop(s.get(0), "trip_start_point trip_start_latitude trip_start_longitude").put("trip_start_time", t.get("trip_start_time")))
                .put("predefined_route", new JSONObject().put("pickup_points", pickups))
                .put("trip_end", stop(s.get(s.size() - 1), "trip_end_point trip_end_latitude trip_end_longitude").put("trip_end_time", t.get("trip_end_time")));
    }

    static JSONObject vehicles(String api, JSONObject u, JSONObject p) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        switch (api) {
            case "pickup/assigned":
                for (JSONObject k : pickups(u, true))
                    rows.add(merge(pick(vrow(vehicle(u, k.optString("vehicle_id"))), "driver_id name profile_pic mobile vehicle_type imei vehicle_number"),
                            pick(k, "id pickup_point drop_point driver_response instant_pickup_pickup_time passenger_name passenger_mob")));
                return list("Assigned pickups", rows);
            case "pickup/unassigned":
                for (JSONObject k : pickups(u, false))
                    rows.add(pick(k, "id pickup_date pickup_point drop_point").put("name", k.get("passenger_name"))
                            .put("mobile", k.get("passenger_mob")).put("pickup_time", k.get("instant_pickup_pickup_time")));
                return list("Unassigned pickups", rows);
            case "vehicle/list":
                for (JSONObject v : vehicles(u)) rows.add(pick(vrow(v), HEALTH));
                return list("Vehicles", rows);
            case "vehicle/view":
                JSONObject v = vehicle(u, p.optString("vehicle_id"));
                return v == null ? reply(false, "Vehicle not found") : list("Vehicle", List.of(pick(v, INFO)));
            case "vehicle/list_with_students_availability":
                return list("Trips", tripRows(tripsOf(u, null), TRIPS));
            case "report/devicehealth":
                JSONObject d = in(vehicles(u), "vehicle_imei", p.optString("imei"));
                if (d == null) return reply(false, "No device with this IMEI");
                if (state(d).equals("never")) return reply(false, "No data from this device yet");
                JSONObject r = vrow(d);
                return reply(true, "Device health").put("list", merge(pick(r, "imei latitude longitude"), d.optJSONObject("health"))
                        .put("logged_date", r.get("loc_current_date")).put("logged_time", r.get("loc_current_time"))
                        .put("metering_status", d.get("metering_status")).put("current_address", d.get("place")));
            default: return null;
        }
    }

    /** Drivers, helpers, teachers and students: lists, details, mobile and card updates. */
    static JSONObject people(String kind, String action, JSONObject p) throws Exception {
        String[] k = KINDS.get(kind);
        if (action.matches("list|listfor_tm|listall|class_students")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : all(k[T]))
                if (!p.has("class_id") || o.optString("class_id").equals(p.optString("class_id"))) rows.add(row(kind, o));
            return list("List", rows);
        }
        if (!action.matches("details|search|mobileupdate|updatemifarecard|updatestudentmifarecard")) return null;
        JSONObject o = kind.equals("student") && !p.has("student_id")
                ? find(k[T], "student_admission_num", p.optString("student_admission_num")) : find(k[T], k[ID], p.optString(k[REQ]));
        if (o == null) return reply(false, "No record found for this id");
        if (action.matches("details|search")) return reply(true, "Details").put("details", row(kind, o));
        if (action.contains("mifare")) return setCard(kind, o, p);
        if (!p.optString(k[MOB]).trim().matches("\\+?\\d{7,15}")) return reply(false, "Enter a valid mobile number");
        for (Iterator<String> i = p.keys(); i.hasNext(); ) {
            String key = i.next();
            if (o.has(key) && !key.equals(k[ID])) o.put(key, p.get(key));
        }
        return reply(true, "Details updated successfully");
    }

    static JSONObject setCard(String kind, JSONObject o, JSONObject p) throws Exception {
        String[] k = KINDS.get(kind);
        String id = p.optString(k[CARD]).trim();
        if (id.isEmpty()) return reply(false, "Scan a card first");
        for (String[] q : KINDS.values())
            for (JSONObject x : q[CARD].equals("-") ? List.<JSONObject>of() : all(q[T]))
                if (id.equals(x.optString(q[CARD])) && !(x == o && q == k)) return reply(false, "This card is already given to " + x.optString(q[NAME]));
        o.put(k[CARD], id);
        JSONObject c = card(kind, o.optString(k[ID]));
        if (c == null) data.getJSONArray("cards").put(c = new JSONObject().put("type", kind).put("ref", o.optString(k[ID])).put("log", new JSONArray()));
        c.getJSONArray("log").put(new JSONArray().put("Card ID Updated").put(now()));
        return reply(true, "Card updated successfully");
    }

    static JSONObject trips(String api, JSONObject u, JSONObject p) throws Exception {
        if (!api.matches("trip/(listall(/details)?|card/(tripcard|greencard))|statistics/\\w+|attendance/attendancestatus(/forstudents)?")) return null;
        if (api.equals("trip/listall")) return list("Trips", tripRows(tripsOf(u, null), "trip_id trip_name driver_name driver_profile_pic trip_type trip_card_id green_card_id"));
        if (api.startsWith("attendance")) return attendance(p);
        JSONObject t = in(tripsOf(u, null), "trip_id", p.optString("trip_id"));
        if (t == null) return reply(false, "Trip not found");
        if (api.equals("trip/listall/details")) return reply(true, "Trip").put("details", trow(t));
        if (api.startsWith("trip/card/")) return setCard(api.endsWith("greencard") ? "green" : "trip", t, p);
        if (api.equals("statistics/trip")) {
            JSONObject st = new JSONObject();
            for (String c : STATS.keySet()) st.put(c, String.valueOf(students(t, STATS.get(c)).size()));
            return reply(true, "Trip statistics").put("settings_two_factor_attendance", customer(u).opt("settings_two_factor_attendance")).put("statistics", st);
        }
        String re = STATS.get(api.substring(11));
        if (re == null) return null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : students(t, re)) rows.add(row("student", s));
        return list("Students", rows);
    }

    static JSONObject attendance(JSONObject p) throws Exception {
        String flag = p.optString("status_flag");
        if (!flag.matches("[1-4]")) return reply(false, "Attendance can only be marked on a pickup or drop trip");
        JSONArray ids = p.optJSONArray("student_id");
        if (ids == null) ids = new JSONArray().put(p.optString("student_id"));
        if (ids.length() == 0) return reply(false, "Select the students to mark");
        for (int i = 0; i < ids.length(); i++) if (find("students", "student_id", ids.optString(i)) == null) return reply(false, "Student not found");
        for (int i = 0; i < ids.length(); i++) find("students", "student_id", ids.optString(i)).put("attendance", flag);
        return reply(true, ids.length() == 1 ? "Attendance marked" : ids.length() + " students marked");
    }

    static JSONObject shifts(String action, JSONObject p) throws Exception {
        if (action.equals("list")) return list("Shifts", all("shifts"));
        if (!action.equals("timeupdate")) return null;
        JSONObject s = find("shifts", "shift_id", p.optString("shift_id"));
        String from = p.optString("start_time"), to = p.optString("end_time"), time = "([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d";
        if (s == null) return reply(false, "Shift not found");
        if (!from.matches(time) || !to.matches(time)) return reply(false, "Times must be given as HH:mm:ss");
        if (from.compareTo(to) >= 0) return reply(false, "The start time must be before the end time");
        s.put("shift_start_time", from).put("shift_end_time", to);
        return reply(true, "Shift time updated");
    }

    static JSONObject leaves(String action, JSONObject p) throws Exception {
        if (action.matches("approve|reject")) {
            JSONObject l = find("leaves", "leave_id", p.optString("leave_id"));
            if (l == null) return reply(false, "Leave not found");
            if (!l.optString("leave_status").equals("pending")) return reply(false, "This leave is already " + l.optString("leave_status"));
            l.put("leave_status", action.equals("approve") ? "approved" : "rejected");
            return reply(true, action.equals("approve") ? "Leave approved" : "Leave rejected");
        }
        if (!action.matches("pendings|todayslist|history")) return null;
        boolean today = action.equals("todayslist");
        String from = today ? LocalDate.now().toString() : p.optString("leave_start_date"), to = today ? from : p.optString("leave_end_date"), sid = p.optString("student_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : all("leaves")) {
            if (action.equals("pendings") && !l.optString("leave_status").equals("pending") || !sid.isEmpty() && !sid.equals(l.optString("leave_student_id"))
                    || !from.isEmpty() && l.optString("leave_to_date").compareTo(from) < 0 || !to.isEmpty() && l.optString("leave_from_date").compareTo(to) > 0) continue;
            JSONObject s = find("students", "student_id", l.optString("leave_student_id"));
            rows.add(merge(pick(row("student", s), "student_name student_class student_admission_num student_profilepicture student_batch_name"), l));
        }
        return list("Leaves", rows);
    }

    static JSONObject notifications(String action, JSONObject u, JSONObject p) throws Exception {
        String me = u.optString("user_id");
        if (action.equals("bulk_delete")) {
            JSONArray ids = p.optJSONArray("notification_ids"), a = data.getJSONArray("notifications");
            int n = 0;
            for (int i = a.length() - 1; ids != null && i >= 0; i--)
                if (a.getJSONObject(i).optString("user_id").equals(me) && has(ids, a.getJSONObject(i).optString("notification_id"))) {
                    a.remove(i);
                    n++;
                }
            return n == 0 ? reply(false, "No notifications were deleted") : reply(true, n + (n == 1 ? " notification deleted" : " notifications deleted"));
        }
        if (!action.equals("user_history")) return null;
        List<JSONObject> mine = all("notifications");
        mine.removeIf(o -> !o.optString("user_id").equals(me));
        mine.sort(Comparator.comparing((JSONObject o) -> o.optString("notification_date") + o.optString("notification_time")).reversed());
        int page = Math.max(1, p.optInt("page", 1)), end = Math.min(page * PAGE, mine.size());
        List<JSONObject> part = mine.subList(Math.min((page - 1) * PAGE, end), end);
        return reply(!part.isEmpty(), part.isEmpty() ? "No notifications" : "Notifications")
                .put("next_page", end < mine.size() ? String.valueOf(page + 1) : "false").put("notifications", new JSONArray(part));
    }

    static JSONObject messages(String api, JSONObject u, JSONObject p) throws Exception {
        String me = u.optString("user_id");
        List<JSONObject> rows = new ArrayList<>();
        switch (api) {
            case "user/list":
                for (JSONObject x : all("users"))
                    if (x != u && x.optString("user_customer_id").equals(u.optString("user_customer_id")))
                        rows.add(pick(x, "user_id user_role").put("name", full(x)).put("profile_image", x.opt("user_profile_pic")));
                return list("Users", rows);
            case "user/view":
                JSONObject x = find("users", "user_id", p.optString("user_id", me));
                if (x == null || !x.optString("user_customer_id").equals(u.optString("user_customer_id"))) return reply(false, "User not found");
                return reply(true, "Profile").put("list", pick(x, PROFILE));
            case "user/profile_pic":
                if (p.optString("user_profile_pic").isEmpty()) return reply(false, "Choose a picture");
                String path = "uploads/users/" + me + "_" + (files.size() + 1) + ".png";
                files.put(path, bytes(p.optString("user_profile_pic")));
                u.put("user_profile_pic", path);
                return reply(true, "Profile picture updated").put("user_profile_pic", path);
            case "message/list":
                for (JSONObject m : all("messages")) {
                    if (!m.optString("message_id").equals(m.optString("message_parent_id")) || !party(m, me)) continue;
                    JSONObject from = user(m.optString("message_from_id")), to = user(m.optString("message_to_id"));
                    List<JSONObject> thread = thread(m);
                    rows.add(pick(m, "message_id message_from_id message_to_id message_subject")
                            .put("message_date_time", thread.get(thread.size() - 1).opt("message_date_time"))
                            .put("sender_name", full(from)).put("receiver_name", full(to))
                            .put("profile_pic_sender", from.opt("user_profile_pic")).put("profile_pic_reciever", to.opt("user_profile_pic")));
                }
                rows.sort(Comparator.comparing((JSONObject o) -> o.optString("message_date_time")).reversed());
                return list("Messages", rows);
            case "message/new":
                JSONObject to = user(p.optString("message_to_id"));
                if (to == null || to == u) return reply(false, "Choose a person to write to");
                if (p.optString("message_subject").trim().isEmpty() || p.optString("message_content").trim().isEmpty()) return reply(false, "Enter a subject and a message");
                String id = nextId("messages", "message_id");
                addMessage(id, id, me, to.optString("user_id"), p.optString("message_subject").trim(), p.optString("message_content").trim());
                return reply(true, "Message sent").put("message_id", id);
            case "message/detail":
            case "message/reply":
                JSONObject root = find("messages", "message_id", p.optString(api.endsWith("detail") ? "message_id" : "message_parent_id"));
                if (root == null || !root.optString("message_id").equals(root.optString("message_parent_id")) || !party(root, me))
                    return reply(false, "Message not found").put("list", new JSONArray()).put("details", new JSONObject().put("name", "").put("profile_pic", "").put("message_subject", ""));
                JSONObject other = user(root.optString(me.equals(root.optString("message_from_id")) ? "message_to_id" : "message_from_id"));
                if (api.endsWith("reply")) {
                    if (p.optString("message_content").trim().isEmpty()) return reply(false, "Type a message");
                    addMessage(nextId("messages", "message_id"), root.optString("message_id"), me, other.optString("user_id"), "", p.optString("message_content").trim());
                    return reply(true, "Message sent");
                }
                for (JSONObject m : thread(root)) rows.add(pick(m, "message_id message_from_id message_to_id message_content message_date_time"));
                return list("Messages", rows).put("details", new JSONObject().put("name", full(other))
                        .put("profile_pic", other.opt("user_profile_pic")).put("message_subject", root.opt("message_subject")));
            default: return null;
        }
    }

    static JSONObject announcements(String api, JSONObject u, JSONObject p) throws Exception {
        if (!api.matches("announcement/(latest|add|delete)")) return null;
        String table = "announcements", id = "announcement_id", date = "announcement_date", title = "announcement_title", body = "announcement_content";
        if (api.endsWith("add")) {
            if (p.optString(title).trim().isEmpty() || p.optString(body).trim().isEmpty()) return reply(false, "Enter a title and the content");
            String n = nextId(table, id);
            data.getJSONArray(table).put(new JSONObject().put(id, n).put("user_id", u.get("user_id")).put(title, p.optString(title).trim())
                    .put(date, now()).put(body, p.optString(body).trim()));
            return reply(true, "Announcement added").put(id, n);
        }
        if (api.endsWith("delete")) {
            JSONArray ids = p.optJSONArray(id), a = data.getJSONArray(table);
            if (ids == null) ids = new JSONArray().put(p.optString(id));
            int n = 0;
            for (int i = a.length() - 1; i >= 0; i--) if (has(ids, a.getJSONObject(i).optString(id))) {
                a.remove(i);
                n++;
            }
            return n == 0 ? reply(false, "Announcement not found") : reply(true, "Announcement deleted");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : all(table)) rows.add(new JSONObject(o.toString()).put("user_name", full(user(o.optString("user_id")))));
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString(date)).reversed());
        return list("Announcements", rows);
    }

    /** Tag vendor: dashboard, card issue lists (students, drivers, ...), their logs (*_log) and details (*_view). */
    static JSONObject tagVendor(String action, JSONObject p) throws Exception {
        if (action.equals("dashboard")) {
            JSONObject r = reply(true, "Dashboard");
            for (String k : Arrays.asList("student", "driver", "helper", "trip", "green")) r.put(k + "_card_count", 0);
            for (String s : CARD_STATUS) r.put(s.toLowerCase().replace(' ', '_') + "_count", 0);
            for (JSONObject c : all("cards")) {
                r.put(c.optString("type") + "_card_count", r.getInt(c.optString("type") + "_card_count") + 1);
                String s = last(c).optString(0).toLowerCase().replace(' ', '_') + "_count";
                r.put(s, r.optInt(s) + 1);
            }
            return r;
        }
        String kind = action.replaceAll("(s|_log|_view)$", "").replace("card", "");
        String[] k = KINDS.get(kind);
        if (k == null || k[CARD].equals("-")) return null;
        if (action.endsWith("_view")) {
            JSONObject o = find(k[T], k[ID], p.optString(k[REQ])), c = card(kind, p.optString(k[REQ]));
            if (o == null) return reply(false, "No record found for this id");
            JSONArray log = new JSONArray(), l = c == null ? new JSONArray() : c.getJSONArray("log");
            for (int i = 0; i < l.length(); i++)
                log.put(new JSONObject().put("card_print_status", l.getJSONArray(i).get(0)).put("card_print_updated_date", l.getJSONArray(i).get(1)));
            return reply(true, "Card details").put("details", row(kind, o)).put("list", log);
        }
        boolean logs = action.endsWith("_log");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : all("cards")) {
            JSONObject o = find(k[T], k[ID], c.optString("ref"));
            if (o != null && c.optString("type").equals(kind) && !(logs && last(c).optString(0).equals("New Request"))) rows.add(row(kind, o));
        }
        if (logs) rows.sort(Comparator.comparing((JSONObject o) -> o.optString("card_print_updated_date")).reversed());
        return list("Cards", rows);
    }

    /** Everything the vehicle lists show about one vehicle; each endpoint picks its own keys. */
    static JSONObject vrow(JSONObject v) throws Exception {
        JSONObject d = find("drivers", "id", v.optString("driver_id")), trip = tripOf(v, "running");
        if (d == null) d = new JSONObject();
        String t = v.optString("tracked_at"), name = (d.optString("driver_name") + " " + d.optString("driver_last_name")).trim(),
                pic = d.optString("driver_profile_pic"), mobile = d.optString("driver_mobile");
        JSONObject r = pick(v, "vehicle_id vehicle_number vehicle_type vehicle_type_code vehicle_imei place total_distance_traveled speed")
                .put("imei", v.opt("vehicle_imei")).put("driver_id", d.optString("id")).put("name", name).put("user_name", name)
                .put("mobile", mobile).put("driver_mobile", mobile).put("profile_pic", pic).put("driver_profile_pic", pic).put("user_profile_pic", pic)
                .put("curr_address", v.opt("place")).put("status", STATUS.get(state(v)))
                .put("destination", trip == null ? "" : stops(trip).get(stops(trip).size() - 1).opt(0));
        if (t.isEmpty()) return r;
        JSONArray at = v.getJSONArray("path").getJSONArray(v.optInt("pos"));
        return r.put("loc_current_date", t.substring(0, 10)).put("cur_date", t.substring(0, 10)).put("loc_current_time", t.substring(11))
                .put("cur_time", t.substring(11)).put("running_time", t.substring(11)).put("last_tracked_time", t).put("logged_time", t)
                .put("latitude", at.getDouble(0)).put("longitude", at.getDouble(1));
    }

    static JSONObject trow(JSONObject t) throws Exception {
        JSONObject r = merge(pick(vrow(find("vehicles", "vehicle_id", t.optString("vehicle_id"))), "driver_id name driver_mobile driver_profile_pic vehicle_type vehicle_number vehicle_imei"),
                pick(t, "trip_id trip_name trip_type trip_start_time trip_end_time trip_status trip_card_id green_card_id"));
        return r.put("driver_name", r.opt("name")).put("shift_name", find("shifts", "shift_id", t.optString("shift_id")).opt("shift_name"))
                .put("route_name", find("routes", "route_id", t.optString("route_id")).opt("route_name"))
                .put("student_count", String.valueOf(t.getJSONArray("students").length()));
    }

    /** One record as the lists show it, with its card print status where it has a card. */
    static JSONObject row(String kind, JSONObject o) throws Exception {
        String[] k = KINDS.get(kind);
        JSONObject r = kind.matches("trip|green") ? trow(o) : new JSONObject(o.toString());
        if (kind.equals("student")) {
            JSONObject c = find("classes", "class_id", o.optString("class_id"));
            r.put("student_class", c == null ? "" : c.opt("class_name")).put("attendance_status_flag", flag(o)).put("route_id", "").put("route_name", "");
            r.remove("stop");
            r.remove("attendance");
            for (JSONObject t : all("trips")) {
                if (!has(t.getJSONArray("students"), o.optString("student_id")) || r.has(t.optString("trip_type"))) continue;
                JSONObject route = find("routes", "route_id", t.optString("route_id"));
                r.put(t.optString("trip_type"), new JSONObject().put("pickup_point", o.opt("stop")).put("route_name", route.opt("route_name"))
                        .put("vehicle_number", find("vehicles", "vehicle_id", t.optString("vehicle_id")).opt("vehicle_number")));
                if (r.optString("route_id").isEmpty()) r.put("route_id", route.opt("route_id")).put("route_name", route.opt("route_name"));
            }
        }
        if (k[CARD].equals("-")) return r;
        JSONObject c = card(kind, o.optString(k[ID]));
        JSONArray e = c == null ? new JSONArray().put("").put("") : last(c);
        return r.put("card_print_status", e.opt(0)).put("card_print_updated_date", e.opt(1));
    }

    static String state(JSONObject v) {
        String t = v.optString("tracked_at");
        if (t.isEmpty()) return "never";
        if (Duration.between(LocalDateTime.parse(t, DT), LocalDateTime.now()).toMinutes() > UNTRACKED_MINUTES) return "untracked";
        if (v.optString("metering_status").equals("Parked")) return "parked";
        return v.optDouble("speed") > 0 ? "running" : "idle";
    }

    /** A reporting device sends a new fix: running vehicles move one point along their recorded path. */
    static void advance(JSONObject v) throws JSONException {
        String s = state(v);
        if (s.matches("never|untracked")) return;
        if (s.equals("running")) v.put("pos", (v.optInt("pos") + 1) % v.getJSONArray("path").length());
        v.put("tracked_at", now());
    }

    static String flag(JSONObject s) {
        String today = LocalDate.now().toString();
        for (JSONObject l : all("leaves"))
            if (l.optString("leave_student_id").equals(s.optString("student_id")) && l.optString("leave_status").equals("approved")
                    && l.optString("leave_from_date").compareTo(today) <= 0 && l.optString("leave_to_date").compareTo(today) >= 0) return "0";
        return s.optString("attendance");
    }

    static List<JSONObject> students(JSONObject t, String flags) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : all("students")) if (has(t.optJSONArray("students"), s.optString("student_id")) && flag(s).matches(flags)) l.add(s);
        return l;
    }

    static List<JSONObject> vehicles(JSONObject u) {
        List<JSONObject> l = all("vehicles");
        if (u.optString("user_role").equals("fleet-manager")) l.removeIf(v -> !v.optString("fleet_manager_id").equals(u.optString("user_id")));
        return l;
    }

    static JSONObject vehicle(JSONObject u, String id) {
        return in(vehicles(u), "vehicle_id", id);
    }

    static List<JSONObject> tripsOf(JSONObject u, String status) {
        List<JSONObject> l = all("trips");
        l.removeIf(t -> vehicle(u, t.optString("vehicle_id")) == null || status != null && !status.equals(t.optString("trip_status")));
        return l;
    }

    static JSONObject tripOf(JSONObject v, String status) {
        for (JSONObject t : all("trips"))
            if (t.optString("vehicle_id").equals(v.optString("vehicle_id")) && t.optString("trip_status").equals(status)) return t;
        return null;
    }

    static List<JSONObject> tripRows(List<JSONObject> trips, String keys) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : trips) l.add(pick(trow(t), keys));
        return l;
    }

    /** The trip's stops as [name, latitude, longitude], in driving order (a drop runs its route backwards). */
    static List<JSONArray> stops(JSONObject t) {
        JSONArray a = find("routes", "route_id", t.optString("route_id")).optJSONArray("stops");
        List<JSONArray> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONArray(i));
        if (t.optString("trip_type").equals("drop")) Collections.reverse(l);
        return l;
    }

    static JSONObject stop(JSONArray s, String keys) throws JSONException {
        String[] k = keys.split(" ");
        return new JSONObject().put(k[0], s.get(0)).put(k[1], s.get(1)).put(k[2], s.get(2));
    }

    static List<JSONObject> pickups(JSONObject u, boolean assigned) {
        List<JSONObject> l = all("pickups");
        l.removeIf(k -> assigned ? vehicle(u, k.optString("vehicle_id")) == null : !k.optString("vehicle_id").isEmpty());
        return l;
    }

    static JSONObject card(String type, String ref) {
        for (JSONObject c : all("cards")) if (c.optString("type").equals(type) && c.optString("ref").equals(ref)) return c;
        return null;
    }

    static JSONArray last(JSONObject card) {
        JSONArray l = card.optJSONArray("log");
        return l.optJSONArray(l.length() - 1);
    }

    static List<JSONObject> thread(JSONObject root) {
        List<JSONObject> l = all("messages");
        l.removeIf(m -> !m.optString("message_parent_id").equals(root.optString("message_id")));
        l.sort(Comparator.comparing((JSONObject m) -> m.optString("message_date_time")));
        return l;
    }

    static boolean party(JSONObject m, String user) {
        return user.equals(m.optString("message_from_id")) || user.equals(m.optString("message_to_id"));
    }

    static void addMessage(String id, String parent, String from, String to, String subject, String content) throws JSONException {
        data.getJSONArray("messages").put(new JSONObject().put("message_id", id).put("message_parent_id", parent).put("message_from_id", from)
                .put("message_to_id", to).put("message_subject", subject).put("message_content", content).put("message_date_time", now()));
    }

    static JSONObject auth(JSONObject p) {
        String key = p.optString("api_key");
        for (JSONObject u : all("users"))
            if (!key.isEmpty() && key.equals(u.optString("api_key")) && p.optString("customer_id").equals(u.optString("user_customer_id"))) return u;
        return null;
    }

    static JSONObject customer(JSONObject u) {
        return find("customers", "customer_id", u.optString("user_customer_id"));
    }

    static JSONObject user(String id) {
        return find("users", "user_id", id);
    }

    static String full(JSONObject u) {
        return u == null ? "" : (u.optString("user_name") + " " + u.optString("user_last_name")).trim();
    }

    static List<JSONObject> all(String table) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data.optJSONArray(table);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static JSONObject find(String table, String key, String value) {
        return in(all(table), key, value);
    }

    static JSONObject in(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) if (o.optString(key).equals(value)) return o;
        return null;
    }

    static boolean has(JSONArray a, String value) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).equals(value)) return true;
        return false;
    }

    static String nextId(String table, String key) {
        long max = 0;
        for (JSONObject o : all(table)) max = Math.max(max, o.optLong(key));
        return String.valueOf(max + 1);
    }

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    static byte[] bytes(String upload) {
        try {
            return Base64.getMimeDecoder().decode(upload);
        } catch (IllegalArgumentException e) {
            return upload.getBytes(UTF_8);
        }
    }

    static JSONObject reply(boolean result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message);
    }

    static JSONObject list(String message, List<JSONObject> rows) throws JSONException {
        return reply(!rows.isEmpty(), rows.isEmpty() ? "No records found" : message).put("list", new JSONArray(rows));
    }

    static JSONObject pick(JSONObject o, String keys) throws JSONException {
        return new JSONObject(o, keys.split(" "));
    }

    static JSONObject merge(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> i = from == null ? Collections.emptyIterator() : from.keys(); i.hasNext(); ) {
            String k = i.next();
            to.put(k, from.get(k));
        }
        return to;
    }

    /** A small solid PNG whose colour follows from the path, so each picture differs. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, 0x404040 | path.hashCode() & 0xBFBFBF);
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
