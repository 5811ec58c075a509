// Stand-in for the app's HTTPS server (ApiUrl.SERVER_HOST and the images.example host): in memory, written from
// this app's calls. Envelope {code, msg, obj}; code 1 = success, errors carry ApiCode codes. Its certificate
// (server.p12, for both names) is the one src/test/hosts/truststore.p12 trusts. Security codes are not answered:
// they go to the phone's inbox, printed here. While the system property apiserver.down is true, every call answers HTTP 503.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
    public static final int PORT = 89;
    private static final String IMAGE_HOST = "https://images.example:89/";
    /** System property slot holding the instance that bound the port (shared across class loaders). */
    private static final String KEY = "apiserver.instance";
    private static ApiServer instance;
    /** The calls that act for the account of the ticket. */
    private static final List<String> WITH_TICKET = Arrays.asList("user/getloginuserinfo", "user/gettags",
            "user/updatepic", "user/updatemobilecode", "healthplantemplate/addhealthplantemplate",
            "healthplantemplate/gethealthplantemplate", "healthplantemplate/deletehealthplantemplatedetail");

    private final String seedText;
    private final SecureRandom rnd = new SecureRandom();
    private HttpServer server;

    private JSONObject seed;
    private List<JSONObject> accounts;          // UserId, Phone, ImAcc, Password, RealName, Tags, ImKey, Pic
    private final Map<String, JSONObject> tickets = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();     // phone -> security code
    private final List<JSONObject> archives = new ArrayList<>();   // Phone, Name, IdCard, HeadImg, DoctorId, Focus
    private final List<JSONObject> todos = new ArrayList<>();      // messageId, userId, content, doctor, level
    private List<Object> templates;                                 // UserId, Item, HealthPlanTemplateDetail
    private final Map<String, byte[]> images = new HashMap<>();
    private int seq;
    private Map<String, Object> req;                                 // the current request's parameters

    private ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("apiserver/seed.json not on the class path");
            seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        load();
    }

    /** Starts the server once; when another instance of this JVM (another class loader) holds the port, uses that one. */
    public static synchronized ApiServer start() {
        if (instance != null) return instance;
        ApiServer s = new ApiServer();
        try {
            HttpsServer hs = HttpsServer.create(new InetSocketAddress(System.getProperty("apiserver.host", "127.0.0.1"), PORT), 0);
            hs.setHttpsConfigurator(new HttpsConfigurator(tls()));
            hs.createContext("/", s);
            hs.start();
            s.server = hs;
            System.getProperties().put(KEY, s);
        } catch (BindException e) {
            // already bound: reset() and lastCode() go to the instance that holds it
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        instance = s;
        return s;
    }

    /** TLS with the key of server.p12. */
    private static SSLContext tls() throws GeneralSecurityException, IOException {
        char[] pass = "apiserver".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = ApiServer.class.getResourceAsStream("server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Back to the seed data. */
    public void reset() {
        Object p = peer();
        if (p != null) call(p, "reset");
        else load();
    }

    private synchronized void load() {
        seed = JSON.parseObject(seedText);
        accounts = new ArrayList<>();
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            accounts.add(account(a.getString("UserId"), a.getString("Phone"), a.getString("Password"),
                    a.getString("RealName"), a.getJSONArray("Tags")));
        }
        templates = seed.getJSONArray("templates");
        tickets.clear(); codes.clear(); archives.clear(); todos.clear(); images.clear();
        seq = 2000;
    }

    /** The security code last issued for a phone, or null. */
    public String lastCode(String phone) {
        Object p = peer();
        if (p != null) return (String) call(p, "lastCode", phone);
        synchronized (this) { return codes.get(phone); }
    }

    private Object peer() {
        Object o = System.getProperties().get(KEY);
        return server == null && o != null && o != this ? o : null;
    }

    private static Object call(Object o, String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return o.getClass().getMethod(method, types).invoke(o, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (Boolean.getBoolean("apiserver.down")) {
                send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String uri = ex.getRequestURI().toString();
            int q = uri.indexOf('?');
            if (q >= 0) uri = uri.substring(0, q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ticket = ex.getRequestHeaders().getFirst("Ticket");
            Object reply;
            try {
                synchronized (this) { reply = route(ex.getRequestMethod(), uri, ticket, body); }
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, "image/jpeg", (byte[]) reply);
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private Object route(String method, String uri, String ticket, byte[] body) {
        String u = uri.toLowerCase(Locale.ROOT);
        int i = u.indexOf("/api/");
        if (i < 0) {   // images.example:89/<path>
            String path = uri.replaceFirst("^/+", "");
            return "GET".equals(method) ? images.get(path) : null;
        }
        req = params(body);
        JSONObject me = ticket == null ? null : tickets.get(ticket);
        String name = u.substring(i + 5);
        if (WITH_TICKET.contains(name) && me == null) return err(401);
        switch (name) {
            case "user/loginex": {
                JSONObject a = find(accounts, p("UserName"));
                if (a == null) return err(413);
                if (!a.getString("Password").equals(p("Password"))) return err(411);
                String t = UUID.randomUUID().toString().replace("-", "");
                tickets.put(t, a);
                return ok(obj("IMKey", a.get("ImKey"), "IMAcc", a.get("ImAcc"), "Ticket", t,
                        "UserInfo", obj("UserId", a.get("UserId"), "RealName", a.get("RealName"))));
            }
            case "account/cancellation":
                return ok(null);
            case "account/getsecuritycode": {
                String phone = p("MobileCode");
                if (empty(phone)) return err(400);
                if (!phone.matches("1[3-9]\\d{9}")) return err(806);   // the text-message service sends only to mobile numbers
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone, c);
                System.out.println("apiserver: text message to " + phone + ": security code " + c);   // the phone's inbox
                return ok(null);
            }
            case "account/registers": {
                String phone = p("MobileCode"), pwd = p("password");
                if (!codeOk(phone, p("SecurityCode"))) return err(412);
                if (phoneUsed(phone, null)) return err(414);
                if (empty(pwd)) return err(400);
                JSONObject a = account(id(), phone, pwd, "", new JSONArray());
                accounts.add(a);
                return ok(a.getString("UserId"));
            }
            case "account/updatepassword": {
                String phone = p("MobileCode");
                if (!codeOk(phone, p("SecurityCode"))) return err(412);
                JSONObject a = find(accounts, phone);
                if (a == null) return err(413);
                if (empty(p("Password"))) return err(400);
                a.put("Password", p("Password"));
                return ok(null);
            }
            case "user/judgecode":
                return codeOk(p("MobileCode"), p("SecurityCode")) ? ok(null) : err(412);
            case "healthguide/gethealthguidelist": {
                JSONArray all = seed.getJSONArray("guides");
                int size = Math.max(1, ip("pageSize", 10)), from = Math.max(0, (ip("pageIndex", 1) - 1) * size);
                List<Object> rows = from >= all.size() ? Collections.emptyList()
                        : all.subList(from, Math.min(all.size(), from + size));
                return ok(obj("rows", rows, "total", all.size()));
            }
            case "healthplantemplate/getmesuremodel":
                return ok(seed.getJSONArray("models"));
            case "healthplantemplate/getplantype":
                return ok(seed.getJSONArray("planTypes"));
            case "user/getuserexbyneteaseid": {
                JSONObject ar = find(archives, p("Keyword"));
                return ar == null ? err(419) : ok(obj("IdCard", ar.get("IdCard"), "UserName", ar.get("Name")));
            }
            case "account/createimserveraccountid":
                return createArchive();
            case "healthmanagement/getthedoctorpatientslist": {
                String doctor = p("DoctorId");
                int focus = ip("FocusStatus", 0);
                JSONArray list = new JSONArray();
                for (JSONObject ar : archives) {
                    if (Objects.equals(ar.getString("DoctorId"), doctor) && (focus == 0 || ar.getIntValue("Focus") == focus)) {
                        list.add(obj("patientId", ar.get("Phone"), "patientName", ar.get("Name"),
                                "headImage", imageUrl(ar.getString("HeadImg"))));
                    }
                }
                return ok(list);
            }
            case "todotask/gettodotasksgroupbydiseaselevel": {
                TreeMap<Integer, JSONArray> levels = new TreeMap<>();
                for (JSONObject t : todos) {
                    if (!Objects.equals(t.getString("doctor"), p("DoctorId"))) continue;
                    levels.computeIfAbsent(t.getInteger("level"), k -> new JSONArray())
                            .add(obj("messageId", t.get("messageId"), "userId", t.get("userId"), "content", t.get("content")));
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, JSONArray> e : levels.entrySet()) {
                    list.add(obj("taskLevel", e.getKey(), "totalRecord", e.getValue().size(), "userInfos", e.getValue()));
                }
                return ok(list);
            }
            case "todotask/changemessagestate": {
                String id = p("MessageId");
                return todos.removeIf(t -> t.getString("messageId").equals(id)) ? ok(null) : err(419);
            }
            case "fileupload/uploadimages": {
                byte[] img = decode(p("Base64String"));
                if (img == null) return err(400);
                String path = "upload/" + id() + ".jpg";
                images.put(path, img);
                return ok(path);
            }
            case "ocr/secondidrecognition":
                return ocr(decode(p("base64String")));
            case "user/getloginuserinfo":
                return ok(obj("relEntity", obj("RealName", me.get("RealName"), "Account", me.get("Phone"), "Pic", me.get("Pic"))));
            case "user/gettags": {
                JSONArray list = new JSONArray();
                for (Object tag : me.getJSONArray("Tags")) list.add(obj("Name", tag));
                return ok(list);
            }
            case "user/updatepic":
                me.put("Pic", p("Pic"));
                return ok(null);
            case "user/updatemobilecode": {
                String phone = p("MobileCode");
                if (!codeOk(phone, p("SecurityCode"))) return err(412);
                if (phoneUsed(phone, me)) return err(414);
                me.put("Phone", phone);
                return ok(phone);
            }
            case "healthplantemplate/addhealthplantemplate":
                return saveTemplate(me);
            case "healthplantemplate/gethealthplantemplate": {
                JSONArray list = new JSONArray();
                for (Object o : templates) {
                    JSONObject t = (JSONObject) o;
                    if (me.getString("UserId").equals(t.getString("UserId"))) {
                        list.add(obj("Item", t.get("Item"), "HealthPlanTemplateDetail", t.get("HealthPlanTemplateDetail")));
                    }
                }
                return ok(list);
            }
            case "healthplantemplate/deletehealthplantemplatedetail": {
                String id = p("IDClaass");
                for (Object o : templates) {
                    JSONObject t = (JSONObject) o;
                    if (me.getString("UserId").equals(t.getString("UserId")) && t.getJSONArray("HealthPlanTemplateDetail")
                            .removeIf(d -> Objects.equals(id, ((JSONObject) d).getString("ID")))) return ok(null);
                }
                return err(419);
            }
            default:
                return null;
        }
    }

    private Object createArchive() {
        String phone = p("MobilePhone");
        if (!codeOk(phone, p("VerificationCode"))) return err(412);
        if (phoneUsed(phone, null)) return err(414);
        archives.add(obj("Phone", phone, "Name", p("UserName"), "IdCard", p("IdCard"), "HeadImg", p("HeadImg"),
                "DoctorId", p("DoctorId"), "Focus", 2));
        int level = 0;
        Object diseases = ci(req, "SlowDisease");
        if (diseases instanceof List && !((List<?>) diseases).isEmpty() && ((List<?>) diseases).get(0) instanceof Map) {
            Object r = ci((Map<?, ?>) ((List<?>) diseases).get(0), "slowDiseaseRating");
            if (r != null) level = (int) Double.parseDouble(r.toString().trim());
        }
        todos.add(obj("messageId", id(), "userId", phone, "content", "新建档案: " + p("UserName"),
                "doctor", p("DoctorId"), "level", level));
        return ok(phone);
    }

    private Object saveTemplate(JSONObject me) {
        String id = p("ID");
        JSONObject t = null;
        if (!empty(id)) {
            for (Object o : templates) {
                JSONObject c = (JSONObject) o;
                if (me.getString("UserId").equals(c.getString("UserId")) && id.equals(c.getJSONObject("Item").getString("ID"))) t = c;
            }
            if (t == null) return err(419);
            if (!empty(p("Name"))) t.getJSONObject("Item").put("Name", p("Name"));
            if (!empty(p("ExecutionCycle"))) t.getJSONObject("Item").put("ExecutionCycle", p("ExecutionCycle"));
        } else {
            id = id();
            t = obj("UserId", me.get("UserId"), "Item", obj("ID", id, "Name", p("Name"), "ExecutionCycle", p("ExecutionCycle")),
                    "HealthPlanTemplateDetail", new JSONArray());
            templates.add(t);
        }
        Object details = ci(req, "HealthTemplateDetails");
        if (details instanceof List) {
            for (Object o : (List<?>) details) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> d = (Map<?, ?>) o;
                t.getJSONArray("HealthPlanTemplateDetail").add(obj("ID", id(), "BeginTime", ci(d, "BeginTime"),
                        "EndTime", ci(d, "EndTime"), "Description", ci(d, "Description"),
                        "MesureModelID", ci(d, "MesureModelID"), "PlanType", ci(d, "PlanType")));
            }
        }
        return ok(id);
    }

    /** Reads the id-card fields from the JSON text of a QR code in the photo. */
    private Object ocr(byte[] image) {
        try {
            BufferedImage img = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (img == null) return err(408);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            String text = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(img))), hints).getText();
            JSONObject card = JSON.parseObject(text);
            JSONObject out = new JSONObject();
            for (String k : new String[]{"name", "num", "sex", "nationality", "birth", "address"}) out.put(k, ci(card, k));
            return ok(out);
        } catch (Exception e) {   // no QR code, or not the card's JSON
            return err(408);
        }
    }

    // ---- helpers ----

    private JSONObject account(String userId, String phone, String pwd, String realName, JSONArray tags) {
        return obj("UserId", userId, "Phone", phone, "ImAcc", phone, "Password", pwd, "RealName", realName,
                "Tags", tags == null ? new JSONArray() : tags, "ImKey", UUID.randomUUID().toString().replace("-", ""));
    }

    private static JSONObject find(List<JSONObject> list, String phone) {
        for (JSONObject a : list) if (a.getString("Phone").equals(phone)) return a;
        return null;
    }

    /** A phone in use by an account (its phone or IM account) other than {@code except}, or by a patient. */
    private boolean phoneUsed(String phone, JSONObject except) {
        for (JSONObject a : accounts) {
            if (a != except && (a.getString("Phone").equals(phone) || a.getString("ImAcc").equals(phone))) return true;
        }
        return find(archives, phone) != null;
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private String id() { return String.valueOf(++seq); }

    private static String imageUrl(String path) {
        if (empty(path) || path.startsWith("http")) return path;
        return IMAGE_HOST + path.replaceFirst("^/+", "");
    }

    private static byte[] decode(String base64) {
        if (empty(base64)) return null;
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Form (x-www-form-urlencoded, UTF-8) or JSON body. */
    private static Map<String, Object> params(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            try {
                return JSON.parseObject(s);
            } catch (RuntimeException e) {
                return new HashMap<>();
            }
        }
        Map<String, Object> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Looks a key up ignoring case. */
    private static Object ci(Map<?, ?> m, String key) {
        if (m == null) return null;
        if (m.containsKey(key)) return m.get(key);
        for (Map.Entry<?, ?> e : m.entrySet()) if (key.equalsIgnoreCase(String.valueOf(e.getKey()))) return e.getValue();
        return null;
    }

    private String p(String key) {
        Object v = ci(req, key);
        return v == null ? null : v.toString();
    }

    private int ip(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject ok(Object obj) {
        return obj("code", 1, "msg", "成功", "obj", obj);
    }

    private static JSONObject err(int code) {
        String msg = code == 400 ? "参数错误" : code == 401 ? "未授权" : code == 408 ? "识别失败" : code == 411 ? "密码错误"
                : code == 412 ? "验证码错误" : code == 413 ? "用户不存在" : code == 414 ? "记录已经存在"
                : code == 806 ? "短信服务验证失败" : "记录不存在";
        return obj("code", code, "msg", msg, "obj", null);
    }
}
