// Stand-in for the app's backend server (every http(s)://…example/… host and 203.0.113.10:9102 the app names), used by tests.
package stubserver;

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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * A small in-memory server answering the app's {@code users/...} API with the envelope
 * {@code {"code":"200","msg":"…","data":…}} (any other code carries the message the app shows),
 * plus static files: images (a 1x1 PNG), doctor description pages and hospital pages (HTML).
 * It is reached through the JVM proxy setting, so requests arrive with absolute URIs for many
 * hosts: only the path is routed on. https requests come through CONNECT tunnels and are served with
 * the JVM's key (javax.net.ssl.keyStore). Seed data: classpath resource {@code /stubserver/seed.json}.
 */
public class StubServer {

    private static final String OK = "200", ERR = "500";
    private static final int PAGE_SIZE = 10;
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern IDCARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TEXT = DateTimeFormatter.ofPattern("MM月dd日");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private HttpServer http;          // plain http, relayed by the front
    private HttpsServer https;        // the end of the CONNECT tunnels
    private ServerSocket front;       // what the proxy setting points at
    private final ExecutorService executor;
    private final Random random = new Random();
    private final LocalDate today = LocalDate.now();

    // seed (read only, except the free numbers of the schedules)
    private final Map<String, JsonObject> hospitals = new LinkedHashMap<>();
    private final Map<String, JsonObject> depts = new LinkedHashMap<>();       // dept _id -> dept (+hospital_id)
    private final Map<String, JsonObject> doctors = new LinkedHashMap<>();
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();   // ScheduleDoctor objects (+doctor_id)
    private final JsonArray banners;
    private final JsonArray bodyParts;
    private final Map<String, JsonObject> symptoms = new LinkedHashMap<>();
    private final JsonObject questions;
    private final JsonArray defaultQuestions;

    // state
    private final Map<String, JsonObject> users = new LinkedHashMap<>();       // phone -> user (with password)
    private final Map<String, JsonObject> patients = new LinkedHashMap<>();
    private final List<JsonObject> registrations = new ArrayList<>();          // in booking order
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> askedOverTls = new HashSet<>();                 // paths asked for through a tunnel
    private int nextId = 100;

    private StubServer(JsonObject seed) throws IOException {
        banners = seed.getAsJsonArray("banners");
        bodyParts = seed.getAsJsonArray("bodyParts");
        questions = seed.getAsJsonObject("questions");
        defaultQuestions = seed.getAsJsonArray("defaultQuestions");
        for (JsonElement e : seed.getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            h.addProperty("hospital_id", str(h, "_id"));
            hospitals.put(str(h, "_id"), h);
            for (JsonElement t : h.getAsJsonArray("deptType")) {
                for (JsonElement d : t.getAsJsonObject().getAsJsonArray("dept")) {
                    depts.put(str(d.getAsJsonObject(), "_id"), d.getAsJsonObject());
                    d.getAsJsonObject().addProperty("hospital_id", str(h, "_id"));
                }
            }
        }
        index(seed.getAsJsonArray("doctors"), "doctor_id", doctors);
        for (JsonElement e : seed.getAsJsonArray("schedules")) {
            JsonObject s = buildSchedule(e.getAsJsonObject());
            schedules.put(str(s, "schedule_id"), s);
        }
        index(seed.getAsJsonArray("symptoms"), "id", symptoms);
        index(seed.getAsJsonArray("users"), "phone", users);
        index(seed.getAsJsonArray("patients"), "patient_id", patients);
        for (JsonElement e : seed.getAsJsonArray("registrations")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject s = schedules.get(str(r, "schedule_id"));
            registrations.add(buildRegistration(str(r, "registration_id"), s, interval(s, str(r, "interval_id")),
                    userByUid(str(r, "uid")), patients.get(str(r, "patient_id")), str(r, "reserverStauts"),
                    LocalDateTime.now().plusDays(r.get("createdDay").getAsInt())));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Binds 127.0.0.1 on a free port, loads the seed data and starts serving. */
    public static StubServer start() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed data /stubserver/seed.json not on the classpath");
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            StubServer server = new StubServer(seed);
            server.listen(0);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** Stops listening while the task runs, as a server that is down, then listens again on the same port with the same state. */
    public void downWhile(Runnable task) throws IOException {
        int port = port();
        front.close();
        http.stop(0);
        https.stop(0);
        try {
            task.run();
        } finally {
            listen(port);
        }
    }

    /** Starts the http and https servers on free ports, and the front on that port (0: a free one). */
    private void listen(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.setExecutor(executor);
            s.createContext("/", this::handle);
            s.start();
        }
        ServerSocket at = new ServerSocket();
        at.setReuseAddress(true);
        at.bind(new InetSocketAddress(loopback, port));
        front = at;
        executor.execute(() -> {
            while (!at.isClosed()) {
                try {
                    Socket client = at.accept();
                    executor.execute(() -> connect(client));
                } catch (IOException closed) {
                    // stopped listening
                }
            }
        });
    }

    /** One connection to the front: a CONNECT tunnel to the https server, anything else relayed to the http server. */
    private void connect(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String first = line(in);
            boolean tunnel = first.startsWith("CONNECT ");
            InetSocketAddress to = (tunnel ? https : http).getAddress();
            Socket server = new Socket(to.getAddress(), to.getPort());
            if (tunnel) {
                while (!line(in).isEmpty()) {
                    // the CONNECT request's headers
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                server.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            executor.execute(() -> relay(server, client));
            relay(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1).trim();
    }

    /** Copies until either side closes, then closes both. */
    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        } catch (IOException closed) {
            // either side went away
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The last verify code "sent" by SMS to that phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether that path (such as "/users/login") was asked for over https. */
    public synchronized boolean askedOverTls(String path) {
        return askedOverTls.contains(path);
    }

    /** The feedback stored so far, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(uri.getRawQuery(), p);
            parseBody(ex, p);
            synchronized (this) {
                if (ex instanceof HttpsExchange) {
                    askedOverTls.add(path);
                }
                reply = route(ex.getRequestMethod(), path, p);
            }
        } catch (Exception e) {
            reply = envelope(500, ERR, "服务器内部错误：" + e, JsonNull.INSTANCE);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private static void parseBody(HttpExchange ex, Map<String, String> p) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/json")) { // form bodies (loopj RequestParams, okhttp FormBody)
            parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
    }

    private static void parseForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.trim().isEmpty()) {
            return;
        }
        for (String pair : s.trim().split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private Reply route(String method, String path, Map<String, String> p) {
        if (path.startsWith("/users/")) {
            String r = path.substring("/users/".length()).replaceAll("/+$", "");
            Reply reply = api(r, p);
            if (reply == null) {
                int i = r.lastIndexOf('/');
                reply = i < 0 ? null : apiWithId(r.substring(0, i), r.substring(i + 1), p);
            }
            return reply != null ? reply : envelope(404, "404", "接口不存在：" + path, JsonNull.INSTANCE);
        }
        Matcher doctorPage = Pattern.compile("^/upload/doctor/([^/]+)\\.html?$").matcher(path);
        if (doctorPage.find()) {
            JsonObject d = doctors.get(doctorPage.group(1));
            return d == null ? html(404, "医生不存在", "没有这位医生的介绍。")
                    : html(200, str(d, "doctorName") + " " + str(d, "title"), str(hospitals.get(str(d, "hospital_id")), "hospitalName")
                    + " " + str(depts.get(str(d, "dept_id")), "deptName") + "<br>擅长：" + str(d, "specializes") + "<br>" + str(d, "intro"));
        }
        if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$") || path.startsWith("/upload/")) {
            return new Reply(200, "image/png", PNG);
        }
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
    }

    private Reply api(String r, Map<String, String> p) {
        switch (r) {
            case "banners":
                return ok(banners.deepCopy());
            case "doctor/top-3":
                return ok(page(topExperts()));
            case "doctor/list":
                return doctorList(p.get("hospital_id"));
            case "hospital/list":
                return hospitalList();
            case "hospital/dept-list":
                return deptList(p.get("hospital_id"));
            case "hospital/schedule-list":
                return scheduleList(p);
            case "registration/list":
                return registrationList(p.get("uid"), p.get("page"));
            case "registration/general":
                return book(p);
            case "registration/cancel":
                return cancel(p.get("uid"), p.get("registration_id"));
            case "patient/list":
                return patientList(p.get("uid"));
            case "patient/add":
                return savePatient(null, p);
            case "register":
                return register(p);
            case "is-registered":
                return isRegistered(p.get("phone"), p.get("idcard"));
            case "login":
                return login(p.get("phone"), p.get("password"));
            case "password/alert":
                return alertPassword(p.get("phone"), p.get("code"), p.get("password"));
            case "feedback/add":
                return addFeedback(p);
            case "guide/body-list":
                return ok(page(bodyParts.deepCopy()));
            case "guide/symptom-list":
                return symptomList(p);
            case "guide/question-list":
                return questionList(p);
            case "guide/recommend-list":
                return recommendList(p);
            default:
                return null;
        }
    }

    private Reply apiWithId(String r, String id, Map<String, String> p) {
        switch (r) {
            case "doctor/detail":
                return doctorDetail(id);
            case "patient/update":
                return savePatient(id, p);
            case "patient/delete":
                return deletePatient(id, p.get("uid"));
            case "verify-code/send":
                return sendCode(id);
            case "verify-code/validate":
                return validateCode(id, p.get("code"));
            case "hospital/navigation":
            case "hospital/detail":
                JsonObject h = hospitals.get(id);
                if (h == null) {
                    return html(404, "医院不存在", "没有这家医院的信息。");
                }
                boolean nav = r.endsWith("navigation");
                return html(200, str(h, "hospitalName") + (nav ? " 医院导航" : " 医院介绍"), str(h, nav ? "navigation" : "intro"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ hospitals, doctors, schedules

    private Reply hospitalList() {
        JsonArray items = new JsonArray();
        for (JsonObject h : hospitals.values()) {
            JsonObject o = copy(h, "_id", "hospital_id", "hospitalName", "hospitalCode", "logo");
            items.add(o);
        }
        return ok(page(items));
    }

    private Reply deptList(String hid) {
        JsonObject h = hospitals.get(hid);
        if (h == null) {
            return err("医院不存在");
        }
        JsonObject o = copy(h, "_id", "hospital_id", "hospitalName", "hospitalCode", "logo");
        o.add("deptType", h.get("deptType").deepCopy());
        return ok(o);
    }

    private Reply doctorList(String hid) {
        if (!hospitals.containsKey(hid)) {
            return err("医院不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonObject d : doctors.values()) {
            if (hid.equals(str(d, "hospital_id"))) {
                JsonObject o = doctorOut(d);
                o.addProperty("avatar", "http://api.clinic.example/" + str(o, "avatar"));
                items.add(o);
            }
        }
        return ok(page(items));
    }

    private JsonArray topExperts() {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject d : doctors.values()) {
            if (d.has("hot")) {
                hot.add(d);
            }
        }
        hot.sort((a, b) -> a.get("hot").getAsInt() - b.get("hot").getAsInt());
        JsonArray items = new JsonArray();
        for (JsonObject d : hot.subList(0, Math.min(3, hot.size()))) {
            items.add(doctorOut(d));
        }
        return items;
    }

    /** Doctor / HotExpert fields; avatar relative (upload/avatar/<id>.png). */
    private JsonObject doctorOut(JsonObject d) {
        JsonObject o = copy(d, "doctor_id", "doctorSn", "doctorName", "title", "hospital_id", "dept_id", "registerFee", "specializes");
        o.addProperty("deptName", str(depts.get(str(d, "dept_id")), "deptName"));
        o.addProperty("hospitalName", str(hospitals.get(str(d, "hospital_id")), "hospitalName"));
        o.addProperty("avatar", "upload/avatar/" + str(d, "doctor_id") + ".png");
        o.addProperty("description", "/upload/doctor/" + str(d, "doctor_id") + ".html");
        return o;
    }

    private Reply doctorDetail(String did) {
        JsonObject d = doctors.get(did);
        if (d == null) {
            return err("医生不存在");
        }
        JsonObject o = doctorOut(d);
        JsonArray list = new JsonArray();
        for (JsonObject s : sortedSchedules()) {
            if (did.equals(str(s, "doctor_id"))) {
                list.add(s.deepCopy());
            }
        }
        o.add("schedule", list);
        return ok(o);
    }

    private Reply scheduleList(Map<String, String> p) {
        String hid = p.get("hospital_id");
        JsonObject dept = depts.get(p.get("dept_id"));
        if (dept == null) {
            for (JsonObject d : depts.values()) {
                if (str(d, "deptSn").equals(p.get("dept_sn")) && str(d, "hospital_id").equals(hid)) {
                    dept = d;
                }
            }
        }
        if (dept == null || !hospitals.containsKey(hid) || !hid.equals(str(dept, "hospital_id"))) {
            return err("科室不存在");
        }
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject s : sortedSchedules()) {
            if (!str(dept, "_id").equals(str(s, "dept_id"))) {
                continue;
            }
            JsonObject day = days.get(str(s, "requestDate"));
            if (day == null) {
                day = new JsonObject();
                day.addProperty("date", str(s, "requestDate"));
                day.addProperty("week_day", str(s, "week_day"));
                day.add("doctor", new JsonArray());
                days.put(str(s, "requestDate"), day);
            }
            day.getAsJsonArray("doctor").add(s.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("hospital_id", hid);
        o.addProperty("dept_id", str(dept, "_id"));
        o.addProperty("deptSn", str(dept, "deptSn"));
        JsonArray datas = new JsonArray();
        for (JsonObject day : days.values()) {
            datas.add(day);
        }
        o.add("datas", datas);
        return ok(o);
    }

    private List<JsonObject> sortedSchedules() {
        List<JsonObject> list = new ArrayList<>(schedules.values());
        list.sort((a, b) -> (str(a, "requestDate") + str(a, "ampm")).compareTo(str(b, "requestDate") + str(b, "ampm")));
        return list;
    }

    /** A ScheduleDoctor object from a seed schedule: free numbers (reserveNum) are those of its intervals. */
    private JsonObject buildSchedule(JsonObject seed) {
        JsonObject d = doctors.get(str(seed, "doctor_id"));
        JsonObject dept = depts.get(str(d, "dept_id"));
        JsonObject h = hospitals.get(str(d, "hospital_id"));
        LocalDate date = today.plusDays(seed.get("day").getAsInt());
        JsonObject s = put(new JsonObject(), "schedule_id", str(seed, "schedule_id"), "doctor_id", str(d, "doctor_id"),
                "hospital_id", str(h, "_id"), "hospitalCode", str(h, "hospitalCode"), "hospitalName", str(h, "hospitalName"),
                "dept_id", str(dept, "_id"), "deptSn", str(dept, "deptSn"), "deptName", str(dept, "deptName"),
                "doctorName", str(d, "doctorName"), "doctorSn", str(d, "doctorSn"), "empTitCode", str(d, "empTitCode"),
                "empTitName", str(d, "title"), "specializes", str(d, "specializes"), "socialNo", "",
                "clinicType", str(d, "clinicType"), "registerFee", str(d, "registerFee"), "requestDate", DATE.format(date),
                "requestDate_text", DATE_TEXT.format(date), "week_day", WEEK[date.getDayOfWeek().getValue() - 1],
                "ampm", str(seed, "ampm"));
        JsonArray intervals = seed.getAsJsonArray("timeInterval");
        int admit = 0, free = 0;
        for (JsonElement e : intervals) {
            JsonObject t = e.getAsJsonObject();
            LocalTime start = LocalTime.parse(str(t, "timeIntervalStart"));
            t.addProperty("takeNoTimeStart", start.minusMinutes(30).toString());
            t.addProperty("takeNoTimeEnd", start.toString());
            admit += t.get("admitNum").getAsInt();
            free += t.get("reserveNum").getAsInt();
        }
        s.addProperty("admitNum", intervals.size() > 0 ? admit : seed.get("admitNum").getAsInt());
        s.addProperty("reserveNum", intervals.size() > 0 ? free : seed.get("reserveNum").getAsInt());
        s.add("timeInterval", intervals);
        return s;
    }

    private static JsonObject interval(JsonObject schedule, String id) {
        if (schedule == null || id == null) {
            return null;
        }
        for (JsonElement e : schedule.getAsJsonArray("timeInterval")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ registrations

    private Reply book(Map<String, String> p) {
        JsonObject user = userByUid(p.get("uid"));
        if (user == null) {
            return err("用户不存在，请重新登录");
        }
        JsonObject s = schedules.get(p.get("schedule_id"));
        if (s == null) {
            return err("排班不存在");
        }
        JsonObject t = interval(s, p.get("registerScheduleTimeId"));
        if (t == null) {
            return err("请选择就诊时段");
        }
        String pid = p.get("patient_id");
        JsonObject patient = null;
        if (pid != null && !pid.isEmpty() && !pid.equals(str(user, "uid"))) {
            patient = patients.get(pid);
            if (patient == null || !str(user, "uid").equals(str(patient, "uid"))) {
                return err("就诊人不存在");
            }
        }
        if (t.get("reserveNum").getAsInt() <= 0 || s.get("reserveNum").getAsInt() <= 0) {
            return err("该时段号源已约满，请选择其他时段");
        }
        addFree(s, t, -1);
        JsonObject reg = buildRegistration("r" + (nextId++), s, t, user, patient, "1", LocalDateTime.now());
        registrations.add(reg);
        return ok("预约成功", reg.deepCopy());
    }

    private static void addFree(JsonObject s, JsonObject t, int n) {
        t.addProperty("reserveNum", t.get("reserveNum").getAsInt() + n);
        s.addProperty("reserveNum", s.get("reserveNum").getAsInt() + n);
    }

    /** patient null: the user books for himself. */
    private JsonObject buildRegistration(String id, JsonObject s, JsonObject t, JsonObject user, JsonObject patient,
                                         String status, LocalDateTime created) {
        JsonObject r = copy(s, "schedule_id", "ampm", "hospital_id", "hospitalCode", "hospitalName", "clinicType",
                "deptName", "deptSn", "dept_id", "doctorName", "doctorSn", "empTitCode", "empTitName", "registerFee", "week_day");
        JsonObject who = patient != null ? patient : user;
        String no = created.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id.replaceAll("\\D", "");
        return put(r, "registration_id", id, "user_id", str(user, "uid"), "phone", str(user, "phone"),
                "patient_id", str(who, patient != null ? "patient_id" : "uid"), "patient_name", str(who, "name"),
                "patient_idcard", str(who, "idcard"), "clinicType_text", "2".equals(str(s, "clinicType")) ? "专家门诊" : "普通门诊",
                "submitDate", str(s, "requestDate"), "submitDate_text", str(s, "requestDate_text"),
                "timeIntervalStart", str(t, "timeIntervalStart"), "timeIntervalEnd", str(t, "timeIntervalEnd"),
                "timeInterval_id", str(t, "id"), "reserverStauts", status,
                "searchCode", String.format("%08d", random.nextInt(100000000)), "order_no", "GH" + no, "out_trade_no", "",
                "created_at", TIME.format(created), "updated_at", TIME.format(created));
    }

    private Reply registrationList(String uid, String pageParam) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (RuntimeException ignored) {
            // no page: the first
        }
        JsonArray items = new JsonArray();
        int skip = (page - 1) * PAGE_SIZE;
        for (int i = registrations.size() - 1; i >= 0 && items.size() < PAGE_SIZE; i--) {
            JsonObject r = registrations.get(i);
            if (str(r, "user_id").equals(uid) && skip-- <= 0) {
                items.add(r.deepCopy());
            }
        }
        JsonObject o = page(items);
        o.addProperty("page", page);
        return ok(o);
    }

    private Reply cancel(String uid, String rid) {
        for (JsonObject r : registrations) {
            if (!str(r, "registration_id").equals(rid)) {
                continue;
            }
            if (!str(r, "user_id").equals(uid)) {
                return err("无权取消该预约");
            }
            if (!"1".equals(str(r, "reserverStauts"))) {
                return err("该预约当前状态不能取消");
            }
            r.addProperty("reserverStauts", "04");
            r.addProperty("updated_at", TIME.format(LocalDateTime.now()));
            JsonObject s = schedules.get(str(r, "schedule_id"));
            JsonObject t = interval(s, str(r, "timeInterval_id"));
            if (t != null) {
                addFree(s, t, 1);
            }
            return ok("取消成功", r.deepCopy());
        }
        return err("预约记录不存在");
    }

    // ------------------------------------------------------------------ patients

    private Reply patientList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject pt : patients.values()) {
            if (str(pt, "uid").equals(uid)) {
                list.add(pt.deepCopy());
            }
        }
        return ok(list);
    }

    /** pid null: add a patient. */
    private Reply savePatient(String pid, Map<String, String> p) {
        String uid = p.get("uid");
        if (userByUid(uid) == null) {
            return err("用户不存在，请重新登录");
        }
        JsonObject pt = pid == null ? new JsonObject() : patients.get(pid);
        if (pt == null || (pid != null && !str(pt, "uid").equals(uid))) {
            return err("就诊人不存在");
        }
        String name = trim(p.get("name")), phone = trim(p.get("phone")), idcard = trim(p.get("idcard"));
        String gender = trim(p.get("gender"));
        if (name.isEmpty() || phone.isEmpty() || idcard.isEmpty()) {
            return err("所有内容不能为空");
        }
        if (!IDCARD.matcher(idcard).matches()) {
            return err("身份证号格式不正确");
        }
        if (!PHONE.matcher(phone).matches()) {
            return err("手机号码格式不正确");
        }
        for (JsonObject other : patients.values()) {
            if (other != pt && str(other, "uid").equals(uid) && str(other, "idcard").equalsIgnoreCase(idcard)) {
                return err("该就诊人已存在");
            }
        }
        if (pid == null) {
            pt.addProperty("patient_id", "p" + (nextId++));
            pt.addProperty("uid", uid);
            patients.put(str(pt, "patient_id"), pt);
        }
        pt.addProperty("name", name);
        pt.addProperty("phone", phone);
        pt.addProperty("idcard", idcard);
        pt.addProperty("gender", "2".equals(gender) ? "2" : "1");
        return ok(pid == null ? "添加成功" : "修改成功", pt.deepCopy());
    }

    private Reply deletePatient(String pid, String uid) {
        JsonObject pt = patients.get(pid);
        if (pt == null || !str(pt, "uid").equals(uid)) {
            return err("就诊人不存在");
        }
        patients.remove(pid);
        return ok("已删除", new JsonPrimitive(pid));
    }

    // ------------------------------------------------------------------ users, verify codes, feedback

    private JsonObject userByUid(String uid) {
        for (JsonObject u : users.values()) {
            if (str(u, "uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject userOut(JsonObject u) {
        return copy(u, "uid", "name", "phone", "idcard");
    }

    private Reply register(Map<String, String> p) {
        String phone = trim(p.get("phone")), name = trim(p.get("name")), idcard = trim(p.get("idcard"));
        String password = p.get("password") == null ? "" : p.get("password");
        if (!PHONE.matcher(phone).matches()) {
            return err("手机号码格式不正确");
        }
        if (users.containsKey(phone)) {
            return err("手机号已经被注册");
        }
        if (name.isEmpty()) {
            return err("请输入姓名");
        }
        if (!IDCARD.matcher(idcard).matches()) {
            return err("身份证号格式不正确");
        }
        if (password.isEmpty()) {
            return err("请输入密码");
        }
        JsonObject u = put(new JsonObject(), "uid", "u" + (nextId++), "phone", phone, "password", password, "name", name,
                "idcard", idcard);
        users.put(phone, u);
        smsCodes.remove(phone);
        return ok("注册成功", userOut(u));
    }

    private Reply isRegistered(String phone, String idcard) {
        boolean found = phone != null && users.containsKey(phone);
        for (JsonObject u : users.values()) {
            found |= idcard != null && !idcard.isEmpty() && idcard.equalsIgnoreCase(str(u, "idcard"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("registered", found ? 1 : 0);
        return ok(o);
    }

    private Reply login(String phone, String password) {
        JsonObject u = phone == null ? null : users.get(phone.trim());
        if (u == null || !str(u, "password").equals(password)) {
            return err("手机号或密码错误");
        }
        return ok("登录成功", userOut(u));
    }

    private Reply sendCode(String phone) {
        if (!PHONE.matcher(phone).matches()) {
            return err("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code); // the SMS itself: only recorded
        return ok("验证码已发送", new JsonPrimitive("验证码已发送"));
    }

    private Reply validateCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null) {
            return err("请先获取验证码");
        }
        if (!sent.equals(trim(code))) {
            return err("验证码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        return ok("验证通过", o);
    }

    private Reply alertPassword(String phone, String code, String password) {
        JsonObject u = phone == null ? null : users.get(phone.trim());
        if (u == null) {
            return err("该手机号尚未注册");
        }
        String sent = smsCodes.get(str(u, "phone"));
        if (sent == null || !sent.equals(trim(code))) {
            return err("验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return err("请输入新密码");
        }
        u.addProperty("password", password);
        smsCodes.remove(str(u, "phone"));
        return ok("密码修改成功", new JsonPrimitive("密码修改成功"));
    }

    private Reply addFeedback(Map<String, String> p) {
        if (trim(p.get("content")).isEmpty()) {
            return err("请输入内容");
        }
        if (trim(p.get("contact")).isEmpty()) {
            return err("请输入联系方式");
        }
        JsonObject f = put(new JsonObject(), "id", "f" + (nextId++), "uid", p.get("uid"), "content", p.get("content"),
                "contact", p.get("contact"), "created_at", TIME.format(LocalDateTime.now()));
        feedback.add(f);
        return ok("信息已经收到", f.deepCopy());
    }

    // ------------------------------------------------------------------ intelligent guide

    /** True when the element's optional sex / minAge / maxAge filters allow this sex and age. */
    private static boolean fits(JsonObject o, String sex, String age) {
        if (o.has("sex") && sex != null && !sex.isEmpty() && !str(o, "sex").equalsIgnoreCase(sex)) {
            return false;
        }
        int a;
        try {
            a = Integer.parseInt(age.trim());
        } catch (RuntimeException e) {
            return true;
        }
        return !(o.has("minAge") && a < o.get("minAge").getAsInt()) && !(o.has("maxAge") && a > o.get("maxAge").getAsInt());
    }

    private Reply symptomList(Map<String, String> p) {
        String bodyId = p.get("bodyId");
        boolean known = false;
        for (JsonElement b : bodyParts) {
            known |= str(b.getAsJsonObject(), "id").equals(bodyId);
        }
        if (!known) {
            return err("部位不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonObject s : symptoms.values()) {
            if (str(s, "bodyId").equals(bodyId) && fits(s, p.get("sex"), p.get("age"))) {
                items.add(copy(s, "id", "name", "bodyId"));
            }
        }
        return ok(page(items));
    }

    private Reply questionList(Map<String, String> p) {
        JsonObject s = symptoms.get(p.get("symptomId"));
        if (s == null) {
            return err("症状不存在");
        }
        JsonArray seed = questions.has(str(s, "id")) ? questions.getAsJsonArray(str(s, "id")) : defaultQuestions;
        JsonArray items = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject q = e.getAsJsonObject();
            if (!fits(q, p.get("sex"), p.get("age"))) {
                continue;
            }
            String id = questions.has(str(s, "id")) ? str(q, "id") : str(s, "id") + "-" + str(q, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("seq", q.get("seq"));
            o.addProperty("title", str(q, "title").replace("{name}", str(s, "name")));
            JsonArray options = new JsonArray();
            int n = 0;
            for (JsonElement c : q.getAsJsonArray("options")) {
                JsonObject opt = new JsonObject();
                opt.addProperty("id", id + "-o" + (++n));
                opt.addProperty("content", c.getAsString());
                options.add(opt);
            }
            o.add("options", options);
            items.add(o);
        }
        return ok(page(items));
    }

    private Reply recommendList(Map<String, String> p) {
        JsonObject s = symptoms.get(p.get("symptomId"));
        if (s == null) {
            return err("症状不存在");
        }
        JsonArray recommends = new JsonArray();
        if (s.has("rules")) {
            for (JsonElement e : s.getAsJsonArray("rules")) {
                if (fits(e.getAsJsonObject(), p.get("sex"), p.get("age"))) {
                    recommends.add(recommend(e.getAsJsonObject()));
                }
            }
        }
        recommends.add(recommend(s));
        JsonObject o = new JsonObject();
        o.add("recommends", recommends);
        return ok(o);
    }

    private static JsonObject recommend(JsonObject rule) {
        JsonObject o = new JsonObject();
        o.add("disease_list", names(rule.getAsJsonArray("diseases")));
        o.add("faculty_name", names(rule.getAsJsonArray("depts")));
        return o;
    }

    private static JsonArray names(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getAsString());
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static void index(JsonArray list, String key, Map<String, JsonObject> into) {
        for (JsonElement e : list) {
            into.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    private static JsonObject put(JsonObject o, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JsonObject page(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private static Reply ok(JsonElement data) {
        return ok("成功", data);
    }

    private static Reply ok(String msg, JsonElement data) {
        return envelope(200, OK, msg, data);
    }

    private static Reply err(String msg) {
        return envelope(200, ERR, msg, JsonNull.INSTANCE);
    }

    private static Reply envelope(int status, String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        String json = GSON.toJson(o);
        return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
