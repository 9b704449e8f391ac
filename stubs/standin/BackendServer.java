/*
 * Stand-in backend server (stubs/): a small working replacement for the app's own server, which
 * can't be had. It runs on the JDK's com.sun.net.httpserver and keeps its state in memory. Each of
 * the app's 64 protobuf calls has one handler, registered under the path that its string resource
 * gives in res/values/strings.xml (read at start-up). It also serves the public media GETs under
 * append_url, the presigned message-media GETs under hoststyle_bucket (their signature checked), the
 * update APK, the daily statistics and introduction pages, the long-connection host URL and WeChat
 * Pay's notice that an order was paid; it listens on the long-connection port (81) and sends "ping"
 * when a message waits for a user.
 *
 * The app's model classes hold only the members the app itself calls (most response builders have
 * no setters), so requests and replies are read and written here at the wire level with
 * protobuf-java; field numbers follow the model's descriptors (the comments name the fields).
 * No SMS can be sent: the code is printed on the console. A WeChat order stays unpaid until WeChat
 * Pay's notice for its prepay id comes (WECHAT_NOTIFY_PATH; only the WeChat SDK stand-in sends one,
 * once a test set it paid); the app's next pay query then credits the beans of the product ordered.
 *
 * Start: java -cp <classes and class path> standin.BackendServer [strings.xml]
 *   -Dstandin.apk=FILE   an APK to offer as the app update (its version name is read from it)
 *   -Dstandin.admin=86-13800000000,...   phone numbers whose accounts are super admins
 */
package standin;

import com.calvavo.Constants;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;
import com.nimbusds.srp6.SRP6ServerSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {

    /** The sender of team notices; the app lists messages from this id as system messages. */
    static final String SYSTEM_USER = "10000";
    /** Beans one gift of each GiftType number costs (1 WALTER, 2 BREAK, 3 WINE), as the app's gift dialogs ask. */
    static final int[] GIFT_BEANS = {0, 10, 50, 100};
    /** Beans of each WeChat Pay Product.Id number (1 BEAN1000, 2 BEAN10000, 3 BEAN100000). */
    static final long[] PRODUCT_BEANS = {0, 1000, 10000, 100000};
    /** Where WeChat Pay tells the merchant (this server) that an order was paid: its notify_url. */
    static final String WECHAT_NOTIFY_PATH = "/pay/wechat/notify";
    /** The fields of that notice (XML, values in CDATA or plain) that name the order and whether it was paid. */
    static final Pattern PREPAY_ID = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?([^<\\]]*)");
    static final Pattern RESULT_CODE = Pattern.compile("<result_code>(?:<!\\[CDATA\\[)?([^<\\]]*)");
    /** The lottery the platform offers when a launcher has no prize of their own. */
    static final int SYSTEM_PRIZE_STEP = 100;
    static final String SYSTEM_PRIZE_ID = "system";
    static final double POI_RADIUS_M = 200, LOCAL_RADIUS_M = 50000;

    static final BigInteger N = BigIntegerUtils.fromHex(Constants.kSrpN);
    static final BigInteger G = Constants.kSrpG;
    static final SRP6CryptoParams SRP = new SRP6CryptoParams(N, G, "SHA-256");
    static final Pattern REGISTER = Pattern.compile("\"register_userId\"\\s*:\\s*\"([^\"]*)\"");

    interface Handler {
        byte[] handle(Req r) throws Exception;
    }

    // ---------------------------------------------------------------- configuration and plumbing
    private final Map<String, String> strings;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer http;
    private ServerSocket push;
    private StreamServer stream;
    private String rootUrl, host, mediaPath, bucketPath, hostPath, statsPath, introPath, apkPath = "/apk/";
    private volatile File apk;
    private String apkVersion;
    private final Set<String> admins = new HashSet<>();

    // ---------------------------------------------------------------- state
    private long nextUserId = Long.parseLong(SYSTEM_USER) + 1;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, String> systemChats = new HashMap<>();   // user -> system chat group
    private final Map<String, Pz> puzzles = new LinkedHashMap<>();
    private final Map<String, Show> shows = new LinkedHashMap<>();
    private final Map<String, Lottery> lotteries = new HashMap<>();
    private final Map<String, Pb> pois = new LinkedHashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();      // prepay id -> WeChat order
    private final Map<String, byte[]> media = new HashMap<>();
    private final Set<String> touches = new HashSet<>();            // "from>to" anonymous touches
    private final Set<String> sentMessages = new HashSet<>();       // global ids already delivered
    private final Map<String, int[]> commentVotes = new HashMap<>(); // likes, unlikes, reports
    private final Map<String, Integer> forwards = new HashMap<>();
    private final Map<String, List<Socket>> pushSockets = new HashMap<>();

    static final class User {
        String id, region = "", phone = "", nickname = "", description = "", shortId = "", shopUrl = "", shopName = "";
        String lastOrder = "";   // prepay id of the latest WeChat order
        boolean anonymous, admin, hasAvatar, announced;
        long avatarTime, beans, balance, history, seq, pulled;
        byte[] salt, mailing;
        BigInteger verifier, key;
        SRP6ServerSession login;
        final Map<String, Long> follows = new HashMap<>(), fans = new HashMap<>();
        final Set<String> blocked = new HashSet<>(), contacts = new HashSet<>();
        final Map<Integer, Long> gifts = new TreeMap<>();
        final List<Prize> prizes = new ArrayList<>();
        final List<byte[]> box = new ArrayList<>();
        final List<Long> boxIds = new ArrayList<>();
    }

    static final class Group {
        String id, name = "", creator, puzzleId = "", liveShowId = "", lotteryId = "";
        long createTime, avatarTime;
        boolean hasAvatar, system, liveShow, lottery;
        final Map<String, String> members = new LinkedHashMap<>();   // user -> member nickname
    }

    static final class Pz {
        Pb base;
        String id, author, groupId = "", demoted = "", showId;
        long createTime;
        int likes, resolved, reports;
        boolean deleted;
        float lat, lng;
        String city = "";
    }

    static final class Show {
        String id, launcher, targetGroup = "", group, puzzleId = "", name = "", description = "";
        long begin, end, likes, rewardBeans, stepBeans;
        int lotteryTimes, state = 2;   // STARTED
        boolean hasAvatar;
        Prize prize;
        final Set<String> viewers = new LinkedHashSet<>();
        final Map<String, Float> ranks = new HashMap<>();
        final Map<String, Long> rewarders = new LinkedHashMap<>();
        final List<String> lotteryIds = new ArrayList<>();
    }

    static final class Prize {
        String id, name, description;
        int number, beanStep;
        boolean system;
    }

    static final class Lottery {
        String id, showId, launcher, winner, groupId = "";
        Prize prize;
        long startTime;
    }

    static final class Withdrawal {
        String user, operator = "", comment = "";
        long money, applyTime, finishTime;
        int status = 1, result;   // PENDING; result PAIED 1 / REJECTED 2
    }

    static final class Order {
        String user;
        int product;
        boolean paid, credited;
    }

    /** Temporary keys for message media: the access and secret key issued with the security token. */
    static final class Grant {
        String user, accessKey, secretKey;
        long expires;
        final Set<String> messageIds = new HashSet<>();
    }

    // ---------------------------------------------------------------- start and stop
    BackendServer(Map<String, String> strings) {
        this.strings = strings;
    }

    public static BackendServer start(File stringsXml, int httpPort, int pushPort) throws Exception {
        BackendServer s = new BackendServer(readStrings(stringsXml));
        s.open(httpPort, pushPort);
        return s;
    }

    public static void main(String[] args) throws Exception {
        File f = new File(args.length > 0 ? args[0] : "src/main/res/values/strings.xml");
        start(f, 8080, 81);
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
        try {
            push.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (List<Socket> l : pushSockets.values()) {
                for (Socket s : l) close(s);
            }
        }
        stream.stop();
        pool.shutdownNow();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int pushPort() {
        return push.getLocalPort();
    }

    private void open(int httpPort, int pushPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress(httpPort), 50);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        rootUrl = strings.getOrDefault("root_url", "http://localhost:" + httpPort());
        host = URI.create(rootUrl).getHost();
        mediaPath = pathOf(strings.getOrDefault("append_url", "/media/"));
        bucketPath = pathOf(strings.getOrDefault("hoststyle_bucket", "/bucket/"));
        hostPath = pathOf(strings.getOrDefault("long_connection_url", "/push/host"));
        statsPath = pathOf(strings.getOrDefault("showme_daily_stats_url", "/web/daily_stats").replaceAll("\\?.*", ""));
        introPath = pathOf(strings.getOrDefault("app_introduction_url", "/web/introduction"));
        for (String a : System.getProperty("standin.admin", "").split(",")) {
            if (!a.trim().isEmpty()) admins.add(a.trim().replace("+", ""));
        }
        String apkFile = System.getProperty("standin.apk");
        if (apkFile != null) {
            offerApk(new File(apkFile));
        }
        User team = new User();
        team.id = SYSTEM_USER;
        team.nickname = "Team";
        users.put(team.id, team);
        registerRoutes();
        push = new ServerSocket(pushPort);
        stream = new StreamServer(strings, pool);
        pool.execute(this::acceptPush);
        System.out.println("[standin] http on " + httpPort() + ", long connection on " + pushPort()
                + ", " + routes.size() + " paths, media under " + mediaPath);
    }

    static String pathOf(String url) {
        return url.startsWith("/") ? url : URI.create(url).getPath();
    }

    /** The string resources of the file, and of the other values files beside it (the file's own win). */
    static Map<String, String> readStrings(File f) throws Exception {
        Map<String, String> m = new HashMap<>();
        File[] siblings = f.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.endsWith(".xml"));
        for (File x : siblings == null ? new File[0] : siblings) {
            if (!x.equals(f.getAbsoluteFile())) readStrings(x, m);
        }
        readStrings(f, m);
        return m;
    }

    static void readStrings(File f, Map<String, String> m) throws Exception {
        org.w3c.dom.NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                .getElementsByTagName("string");
        for (int i = 0; i < nl.getLength(); i++) {
            org.w3c.dom.Element e = (org.w3c.dom.Element) nl.item(i);
            String v = e.getTextContent().trim();
            if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            m.put(e.getAttribute("name"), v.replace("\\'", "'").replace("\\\"", "\""));
        }
    }

    /** Registers h under the path of each named string; a call none of whose names exist gets "/" + its first name. */
    private void route(String names, Handler h) {
        boolean found = false;
        for (String n : names.split(" ")) {
            String v = strings.get(n);
            if (v != null && v.startsWith("/")) {
                routes.put(v, h);
                found = true;
            }
        }
        if (!found) {
            String first = names.split(" ")[0];
            System.out.println("[standin] no path in strings.xml for " + first + ", serving it at /" + first);
            routes.put("/" + first, h);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Handler h = routes.get(path);
            if (h != null && "POST".equals(ex.getRequestMethod())) {
                byte[] reply;
                synchronized (this) {
                    reply = h.handle(new Req(body, ex.getRequestHeaders().getFirst("Content-Type")));
                }
                send(ex, 200, "application/x-protobuf", reply);
            } else if (path.equals(statsPath)) {
                byte[] b;
                synchronized (this) {
                    b = dailyStats(query(ex, "date"));
                }
                send(ex, b == null ? 404 : 200, "text/html; charset=utf-8", b == null ? new byte[0] : b);
            } else if (path.equals(introPath)) {
                send(ex, 200, "text/html; charset=utf-8", introduction());
            } else if (path.equals(WECHAT_NOTIFY_PATH) && "POST".equals(ex.getRequestMethod())) {
                boolean known;
                synchronized (this) {
                    known = weChatPaid(new String(body, StandardCharsets.UTF_8));
                }
                send(ex, 200, "text/xml", ("<xml><return_code><![CDATA[" + (known ? "SUCCESS" : "FAIL")
                        + "]]></return_code></xml>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(hostPath)) {
                send(ex, 200, "text/plain", (host + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (apk != null && path.equals(apkPath + apk.getName())) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            } else if (path.startsWith(bucketPath) && query(ex, "X-Amz-Security-Token") != null) {
                byte[] b;
                synchronized (this) {
                    b = presigned(ex);
                }
                send(ex, b == null ? 403 : 200, "application/octet-stream", b == null ? new byte[0] : b);
            } else if (stream.watch(path) != null) {
                send(ex, 200, "application/octet-stream", stream.watch(path));
            } else if (path.startsWith(mediaPath)) {
                byte[] b;
                synchronized (this) {
                    b = media.get(unshard(path.substring(mediaPath.length())));
                }
                send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }

    static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Drops the sharding directory ("123/user/avatar/u.png" gives "user/avatar/u.png"). */
    static String unshard(String key) {
        return key.substring(key.indexOf('/') + 1);
    }

    // ---------------------------------------------------------------- wire format
    /** A protobuf message read field by field; each entry is {number, wire type, value (Long or ByteString)}. */
    static final class Pb {
        final List<Object[]> fields = new ArrayList<>();

        static Pb of(byte[] b) throws IOException {
            Pb p = new Pb();
            CodedInputStream in = CodedInputStream.newInstance(b);
            for (int tag; (tag = in.readTag()) != 0; ) {
                int type = tag & 7;
                Object v;
                if (type == 0) {
                    v = in.readRawVarint64();
                } else if (type == 1) {
                    v = in.readRawLittleEndian64();
                } else if (type == 2) {
                    v = in.readBytes();
                } else if (type == 5) {
                    v = (long) in.readRawLittleEndian32();
                } else {
                    throw new IOException("unsupported wire type " + type);
                }
                p.fields.add(new Object[]{tag >>> 3, type, v});
            }
            return p;
        }

        static Pb of(ByteString b) throws IOException {
            return of(b.toByteArray());
        }

        Object last(int n) {
            Object v = null;
            for (Object[] f : fields) {
                if ((Integer) f[0] == n) v = f[2];
            }
            return v;
        }

        boolean has(int n) {
            return last(n) != null;
        }

        String s(int n) {
            Object v = last(n);
            return v instanceof ByteString ? ((ByteString) v).toStringUtf8() : "";
        }

        long l(int n, long def) {
            Object v = last(n);
            return v instanceof Long ? (Long) v : def;
        }

        long l(int n) {
            return l(n, 0);
        }

        boolean b(int n) {
            return l(n) != 0;
        }

        float f(int n) {
            return Float.intBitsToFloat((int) l(n));
        }

        ByteString raw(int n) {
            Object v = last(n);
            return v instanceof ByteString ? (ByteString) v : ByteString.EMPTY;
        }

        Pb m(int n) throws IOException {
            return of(raw(n));
        }

        List<String> ss(int n) {
            List<String> l = new ArrayList<>();
            for (Object[] f : fields) {
                if ((Integer) f[0] == n && f[2] instanceof ByteString) l.add(((ByteString) f[2]).toStringUtf8());
            }
            return l;
        }

        List<Pb> ms(int n) throws IOException {
            List<Pb> l = new ArrayList<>();
            for (Object[] f : fields) {
                if ((Integer) f[0] == n && f[2] instanceof ByteString) l.add(of((ByteString) f[2]));
            }
            return l;
        }

        List<Long> ls(int n) throws IOException {
            List<Long> l = new ArrayList<>();
            for (Object[] f : fields) {
                if ((Integer) f[0] == n && f[2] instanceof Long) {
                    l.add((Long) f[2]);
                } else if ((Integer) f[0] == n) {   // packed
                    CodedInputStream in = CodedInputStream.newInstance(((ByteString) f[2]).toByteArray());
                    while (!in.isAtEnd()) l.add(in.readRawVarint64());
                }
            }
            return l;
        }

        /** Writes the fields again, leaving out the given numbers. */
        W without(int... drop) {
            W w = new W();
            outer:
            for (Object[] f : fields) {
                int n = (Integer) f[0], type = (Integer) f[1];
                for (int d : drop) {
                    if (d == n) continue outer;
                }
                if (type == 2) {
                    w.m(n, (ByteString) f[2]);
                } else {
                    w.fixed(n, type, (Long) f[2]);
                }
            }
            return w;
        }
    }

    /** Writes protobuf fields; a field written again later overrides a scalar and merges a message. */
    static final class W {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        private void varint(long v) {
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
        }

        /** int32, int64 and enum fields. */
        W l(int n, long v) {
            varint(n << 3);
            varint(v);
            return this;
        }

        W b(int n, boolean v) {
            return l(n, v ? 1 : 0);
        }

        W f(int n, float v) {
            return fixed(n, 5, Float.floatToIntBits(v));
        }

        /** A varint (type 0), 64-bit (type 1) or 32-bit (type 5) field. */
        W fixed(int n, int type, long v) {
            if (type == 0) return l(n, v);
            varint(n << 3 | type);
            for (int i = 0; i < (type == 1 ? 8 : 4); i++) out.write((int) (v >>> (8 * i)));
            return this;
        }

        W m(int n, byte[] v) {
            varint(n << 3 | 2);
            varint(v.length);
            out.write(v, 0, v.length);
            return this;
        }

        W m(int n, ByteString v) {
            return m(n, v.toByteArray());
        }

        W m(int n, W v) {
            return m(n, v.bytes());
        }

        W s(int n, String v) {
            return m(n, v.getBytes(StandardCharsets.UTF_8));
        }

        W raw(byte[] v) {
            out.write(v, 0, v.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    static byte[] result(int r) {
        return new W().l(1, r).bytes();
    }

    /** One request: the raw body, and the parts of a multipart body. */
    static final class Req {
        final byte[] body;
        final String type;
        Map<String, List<byte[]>> parts;

        Req(byte[] body, String type) {
            this.body = body;
            this.type = type == null ? "" : type;
        }

        Pb pb() throws IOException {
            return Pb.of(body);
        }

        List<byte[]> all(String name) {
            if (parts == null) parts = multipart(body, type);
            return parts.getOrDefault(name, new ArrayList<>());
        }

        byte[] part(String name) {
            List<byte[]> l = all(name);
            return l.isEmpty() ? new byte[0] : l.get(0);
        }

        /** A media part: gzip-compressed by the app, or 0 bytes when absent. */
        byte[] media(String name) throws IOException {
            return gunzip(part(name));
        }
    }

    static Map<String, List<byte[]>> multipart(byte[] body, String type) {
        Map<String, List<byte[]>> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return parts;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, java.util.Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"")
                    .matcher(new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1));
            if (nm.find()) {
                parts.computeIfAbsent(nm.group(1), k -> new ArrayList<>())
                        .add(java.util.Arrays.copyOfRange(body, headEnd + 4, next));
            }
            pos = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] gunzip(byte[] b) throws IOException {
        if (b.length >= 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
                return in.readAllBytes();
            }
        }
        return b;
    }

    /** True when the bytes match a FileMeta (1 MD5: Base64 of the raw MD5, 2 length). */
    static boolean matches(byte[] data, Pb meta) throws Exception {
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        return md5.equals(meta.s(1)) && meta.l(2) == data.length;
    }

    /** Stores a media part under key when it matches meta; returns false on a mismatch or when it is missing. */
    private boolean store(String key, byte[] data, Pb meta) throws Exception {
        if (data.length == 0 || (meta != null && !matches(data, meta))) return false;
        media.put(key, data);
        return true;
    }

    /** The daily statistics page (showme_daily_stats_url, ?date=yyyy-MM-dd): what happened on that day (UTC). */
    private byte[] dailyStats(String day) {
        if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}")) return null;
        long stories = 0, started = 0, asked = 0, askedCents = 0, paidCents = 0;
        for (Pz p : puzzles.values()) stories += date(p.createTime).startsWith(day) ? 1 : 0;
        for (Show s : shows.values()) started += date(s.begin).startsWith(day) ? 1 : 0;
        for (Withdrawal w : withdrawals) {
            asked += date(w.applyTime).startsWith(day) ? 1 : 0;
            askedCents += date(w.applyTime).startsWith(day) ? w.money : 0;
            paidCents += w.status == 3 && w.result == 1 && date(w.finishTime).startsWith(day) ? w.money : 0;
        }
        return ("<html><head><meta charset=\"utf-8\"><title>" + day + "</title></head><body><h1>" + day + "</h1>"
                + "<p>Stories posted: " + stories + "</p><p>Live shows started: " + started + "</p>"
                + "<p>Withdrawals asked: " + asked + " (" + askedCents / 100.0 + " yuan)</p>"
                + "<p>Withdrawals paid: " + paidCents / 100.0 + " yuan</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The feature introduction (app_introduction_url) that About opens: a plain page. */
    private byte[] introduction() {
        String app = strings.getOrDefault("app_name", "the app");
        return ("<html><head><meta charset=\"utf-8\"><title>" + app + "</title></head><body><h1>" + app + "</h1>"
                + "<p>Tell short stories with a photo, a video or your voice at the place where they happen, and read"
                + " the stories of others in the home feed: the latest, the hottest, those of your city and of those you follow.</p>"
                + "<p>Follow members and stars, chat with friends, in groups, in snaps that are gone once read, or"
                + " anonymously with those you touch back.</p>"
                + "<p>Go live: start a live show for a group, get gifts bought with beans and run prize lotteries"
                + " among those who gave; withdraw what you earned.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers
    static long now() {
        return System.currentTimeMillis();
    }

    /** A create_time as the app's DateHelper writes it (UTC). */
    static String date(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return String.format("%032x", new BigInteger(1, b));
    }

    static String phoneKey(String region, String phone) {
        String r = region.replaceAll("[^0-9]", ""), p = phone.replaceAll("[^0-9]", "");
        return r.isEmpty() || p.length() < 5 ? null : r + "-" + p;
    }

    private User user(String id) {
        return id == null ? null : users.get(id);
    }

    private User newUser(String phoneKey) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        users.put(u.id, u);
        if (phoneKey != null) {
            u.region = phoneKey.substring(0, phoneKey.indexOf('-'));
            u.phone = phoneKey.substring(phoneKey.indexOf('-') + 1);
            u.admin = admins.contains(phoneKey);
            byPhone.put(phoneKey, u);
        }
        return u;
    }

    /**
     * Tells those who have the member's number among their contacts that the member joined, once: when the
     * member's nickname is first known (a new member has none until the profile is set), so the notice names them.
     */
    private void friendJoined(User u) {
        if (u.announced || u.nickname.isEmpty() || u.phone.isEmpty() || u.anonymous) return;
        u.announced = true;
        String phoneKey = u.region + "-" + u.phone;
        for (User o : users.values()) {
            if (o != u && o.contacts.contains(phoneKey)) {
                deliver(o, msg(u, 4 /*FRIEND_REGISTER*/, 0).m(30, new W().s(1, u.id).s(2, phoneKey)
                        .s(3, u.nickname).s(4, u.description).s(5, u.region).s(6, u.phone)));
            }
        }
    }

    private long liked(User u) {
        long n = 0;
        for (Pz p : puzzles.values()) n += p.author.equals(u.id) ? p.likes : 0;
        for (Show s : shows.values()) n += s.launcher.equals(u.id) ? s.likes : 0;
        return n;
    }

    private long viewers(User u) {
        long n = 0;
        for (Show s : shows.values()) n += s.launcher.equals(u.id) ? s.viewers.size() : 0;
        return n;
    }

    private long validBalance(User u) {
        long v = u.balance;
        for (Withdrawal w : withdrawals) v -= w.user.equals(u.id) && w.status != 3 ? w.money : 0;
        return v;
    }

    static W phone(User u) {
        return new W().s(1, u.region).s(2, u.phone);
    }

    /**
     * Orders items by (number, id): a forward scan returns those after the start point in ascending
     * order, a backward scan those before it (all, without a start point) in descending order.
     */
    static <T> List<T> page(Collection<T> all, ToLongFunction<T> num, Function<T, String> id,
                            boolean hasStart, long startNum, String startId, boolean forward, long size) {
        Comparator<T> c = Comparator.<T>comparingLong(num).thenComparing(id);
        List<T> l = new ArrayList<>();
        for (T t : all) {
            int cmp = Long.compare(num.applyAsLong(t), startNum);
            cmp = cmp != 0 ? cmp : id.apply(t).compareTo(startId);
            if (!hasStart || (forward ? cmp > 0 : cmp < 0)) l.add(t);
        }
        l.sort(forward ? c : c.reversed());
        return l.subList(0, (int) Math.min(l.size(), size <= 0 ? 20 : size));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- messages and the long connection
    /** A new message from a user (1 global id, 2 type, 3 user id, 11 create time, 12 media type, sender fields). */
    private W msg(User from, int type, int mediaType) {
        W w = new W().s(1, newId()).l(2, type).s(3, from.id).s(11, date(now()));
        if (mediaType > 0) w.l(12, mediaType);
        return senderFields(w, from);
    }

    private W senderFields(W w, User from) {
        return w.s(21, from.nickname).b(31, from.hasAvatar).l(32, from.avatarTime)
                .l(53, from.follows.size()).l(54, from.fans.size());
    }

    /** Adds the group's fields to a message (23 group id ... 61 is_lottery_chat) and the sender's member nickname. */
    private W groupFields(W w, Group g, String sender) {
        return w.s(23, g.id).s(24, g.name).s(47, g.creator).b(43, g.hasAvatar).l(44, g.avatarTime)
                .b(46, g.system).b(52, g.liveShow).b(61, g.lottery).s(42, g.members.getOrDefault(sender, ""));
    }

    /** Puts a copy of the message into the user's mailbox with the next private_message_id (10) and pings them. */
    private long deliver(User to, W m) {
        long id = ++to.seq;
        to.box.add(new W().raw(m.bytes()).l(10, id).l(20, id).bytes());
        to.boxIds.add(id);
        ping(to.id);
        return id;
    }

    /** Delivers the message to each member of the group but except (the sender; null: every member). */
    private void toGroup(Group g, W m, String except) {
        for (String member : g.members.keySet()) {
            if (!member.equals(except) && user(member) != null) deliver(user(member), m);
        }
    }

    private void newMembers(Group g, User inviter, Collection<String> added) {
        if (g.liveShow) return;
        W n = new W().s(1, inviter.id).s(2, inviter.nickname).s(3, g.id).s(4, g.name).s(6, g.puzzleId)
                .l(7, g.members.size()).l(8, g.members.size());
        for (String a : added) n.m(5, new W().s(1, a).s(2, user(a).nickname));
        toGroup(g, groupFields(msg(inviter, 3 /*NEW_GROUP_MEMBER*/, 0).m(29, n), g, inviter.id), inviter.id);
    }

    private void ping(String userId) {
        List<Socket> l = pushSockets.get(userId);
        if (l == null) return;
        for (Socket s : l) {
            pool.execute(() -> {
                try {
                    synchronized (s) {
                        s.getOutputStream().write("ping\n".getBytes(StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    l.remove(s);
                    close(s);
                }
            });
        }
    }

    private void acceptPush() {
        while (!push.isClosed()) {
            try {
                Socket s = push.accept();
                pool.execute(() -> readPush(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the app's JSON lines; {"register_userId":"u"} registers the socket for u's pings. */
    private void readPush(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                Matcher m = REGISTER.matcher(line);
                if (m.find()) {
                    synchronized (this) {
                        List<Socket> l = pushSockets.computeIfAbsent(m.group(1), k -> new CopyOnWriteArrayList<>());
                        if (!l.contains(s)) l.add(s);
                        User u = user(m.group(1));
                        if (u != null && u.seq > u.pulled) ping(u.id);
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (this) {
                for (List<Socket> l : pushSockets.values()) l.remove(s);
            }
            close(s);
        }
    }

    static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Serves message media to a presigned GET (AWS Signature Version 4 in the query string, as S3 takes it) whose
     * security token was granted for that message (see credential()) and whose X-Amz-Signature is the one that the
     * secret key issued with that token gives, for S3 in the bucket's region (liveshow_replay_region); null (403)
     * otherwise, or once the grant or the URL has expired.
     */
    private byte[] presigned(HttpExchange ex) throws Exception {
        Map<String, String> q = new TreeMap<>();
        for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        Grant g = grants.get(q.get("X-Amz-Security-Token"));
        String signature = q.remove("X-Amz-Signature"), amzDate = q.getOrDefault("X-Amz-Date", "");
        String[] scope = q.getOrDefault("X-Amz-Credential", "").split("/", -1);   // access key, date, region, service, aws4_request
        List<String> signedHeaders = List.of(q.getOrDefault("X-Amz-SignedHeaders", "").split(";"));
        if (g == null || g.expires < now() || signature == null || scope.length != 5 || !scope[0].equals(g.accessKey)
                || !"AWS4-HMAC-SHA256".equals(q.get("X-Amz-Algorithm")) || !signedHeaders.contains("host")
                || !amzDate.startsWith(scope[1]) || !scope[2].equals(strings.getOrDefault("liveshow_replay_region", "us-east-1"))
                || !"s3".equals(scope[3]) || !"aws4_request".equals(scope[4])) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long signedAt = f.parse(amzDate).getTime(), expires = Long.parseLong(q.getOrDefault("X-Amz-Expires", "0"));
        if (signedAt > now() + 15 * 60 * 1000L || signedAt + expires * 1000 < now()) return null;
        StringBuilder query = new StringBuilder(), headers = new StringBuilder();
        Map<String, String> encoded = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) encoded.put(uriEncode(e.getKey(), true), uriEncode(e.getValue(), true));
        for (Map.Entry<String, String> e : encoded.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        for (String h : signedHeaders) {
            String v = ex.getRequestHeaders().getFirst(h);
            headers.append(h).append(':').append(v == null ? "" : v.trim()).append('\n');
        }
        String path = ex.getRequestURI().getPath();
        String request = ex.getRequestMethod() + "\n" + uriEncode(path, false) + "\n" + query + "\n" + headers + "\n"
                + String.join(";", signedHeaders) + "\nUNSIGNED-PAYLOAD";
        String toSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + String.join("/", List.of(scope).subList(1, 5)) + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(request.getBytes(StandardCharsets.UTF_8)));
        byte[] key = ("AWS4" + g.secretKey).getBytes(StandardCharsets.UTF_8);
        for (int i = 1; i < 5; i++) key = hmac(key, scope[i]);
        if (!MessageDigest.isEqual(hex(hmac(key, toSign)).getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        String file = path.substring(path.lastIndexOf('/') + 1);
        String gid = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
        return g.messageIds.contains(gid) ? media.get(unshard(path.substring(bucketPath.length()))) : null;
    }

    /** RFC 3986 percent-encoding as SigV4 canonicalizes: unreserved characters stay, '/' too unless encodeSlash. */
    static String uriEncode(String value, boolean encodeSlash) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || c == '.' || c == '~' || (c == '/' && !encodeSlash)) {
                sb.append((char) c);
            } else {
                sb.append(String.format("%%%02X", c));
            }
        }
        return sb.toString();
    }

    static byte[] hmac(byte[] key, String data) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        return String.format("%0" + (b.length * 2) + "x", new BigInteger(1, b));
    }

    // ---------------------------------------------------------------- test hooks
    /** A member with this number and nickname, as a test's fixture (no password: it never logs in by SRP). */
    public synchronized String addUser(String region, String phone, String nickname) {
        User u = newUser(phoneKey(region, phone));
        u.nickname = nickname;
        friendJoined(u);
        return u.id;
    }

    /** Offers this APK (null: none) as the app update from now on, as -Dstandin.apk does at start; its version name is read from it. */
    public synchronized void offerApk(File file) throws IOException {
        if (file != null) {
            try (net.dongliu.apk.parser.ApkFile parsed = new net.dongliu.apk.parser.ApkFile(file)) {
                apkVersion = parsed.getApkMeta().getVersionName();
            }
        }
        apk = file;
    }

    /** A member who signed up with this password (salt and verifier made as the app makes them) and avatar. */
    public synchronized String addMember(String region, String phone, String nickname, String password, byte[] avatar) {
        User u = newUser(phoneKey(region, phone));
        u.nickname = nickname;
        u.salt = com.nimbusds.srp6.SRP6Routines.generateRandomSalt(16);
        BigInteger x = com.nimbusds.srp6.SRP6Routines.computeX(SRP.getMessageDigestInstance(), u.salt, password.getBytes(StandardCharsets.UTF_8));
        u.verifier = com.nimbusds.srp6.SRP6Routines.computeVerifier(N, G, x);
        media.put("user/avatar/" + u.id + ".png", avatar);
        u.hasAvatar = true;
        u.avatarTime = now();
        friendJoined(u);
        return u.id;
    }

    /** The user logs in on another device: the session key this one holds no longer counts. */
    public synchronized void loginElsewhere(String userId) {
        user(userId).key = new BigInteger(256, random);
    }

    /** Whether the app's long connection has registered this user on the push port. */
    public synchronized boolean pushRegistered(String userId) {
        List<Socket> l = pushSockets.get(userId);
        return l != null && !l.isEmpty();
    }

    /** The SMS code last sent to a number, as printed on the console. */
    public synchronized String smsCode(String region, String phone) {
        return smsCodes.get(phoneKey(region, phone));
    }

    public synchronized void setSuperAdmin(String userId, boolean admin) {
        user(userId).admin = admin;
    }

    /** Gives a user a stock of a prize to raffle in their live shows. */
    public synchronized void addPrize(String userId, String name, String description, int number, int beanStep) {
        Prize p = new Prize();
        p.id = newId();
        p.name = name;
        p.description = description;
        p.number = number;
        p.beanStep = Math.max(1, beanStep);
        user(userId).prizes.add(p);
    }

    // ---------------------------------------------------------------- the route table
    private void registerRoutes() {
        route("kRequestPath_RegisterVerifyPhoneNumber api_path_verify_phone register_resend_sms_url try_again_for_verifycode_endpoint url_user_register_resend_sms", this::sendSms);
        route("api_path_verify_code", this::verifySms);
        route("register_register_url register_user_endpoint", this::register);
        route("url_user_login_1 register_login_step1_url login_step1_endpoint", this::login1);
        route("url_user_login_2 register_login_step2_url login_step2_endpoint", this::login2);
        route("util_register_service_user_is_login_path", this::isLogin);
        route("util_register_service_anonymous_login_path", this::anonymousLogin);
        route("url_user_get_current_profile profiles_get_endpoint endpoint_user_profile_get user_get_profile_request_fragment root_url_api_user_profile_fetch liveshow_getprofile_endpoint server_api_userprofile_get", this::getProfile);
        route("register_set_profile_url registerUpdateProfile url_upload_profile user_upload_profile_server_url user_upload_profile user_task_update_profile_url", this::updateProfile);
        route("user_sync_contacts uploadContacts url_upload_phonenumbers", this::contacts);
        route("url_user_add_black_user", r -> block(r, true));
        route("url_user_remove_black_user", r -> block(r, false));
        route("url_user_follow", this::follow);
        route("url_user_unfollow", this::unfollow);
        route("url_list_follow_user", r -> followList(r, true));
        route("url_list_followed_user", r -> followList(r, false));
        route("url_list_star", this::stars);
        route("ray_list_prize_url", this::prizes);
        route("commonbeat_state_url", this::commonBeat);
        route("message_receive_url", this::receive);
        route("upload_message_url url_send_message", this::sendMessage);
        route("ray_get_messages_credential", this::credential);
        route("get_system_chat_profile_url get_system_chat_group_profile_url_suffix getSystemChatGroupProfile", this::systemChat);
        route("api_group_create f_group_create", this::createGroup);
        route("getgroupmembers", this::groupMembers);
        route("add_group_member", this::addMembers);
        route("update_group_profile", this::updateGroup);
        route("group_join join_group_endpoint joingroup_uri_path", this::joinGroup);
        route("api_commit_Puzzle", this::uploadPuzzle);
        route("puzzle_batch_get_service_url_pattern", this::batchPuzzles);
        route("end_point_mePuzzle", this::userPuzzles);
        route("url_puzzle_list", this::feed);
        route("url_list_poi_puzzle", this::poiPuzzles);
        route("url_puzzle_download", this::nearby);
        route("url_puzzle_like", r -> vote(r, 0));
        route("url_puzzle_unlike", r -> vote(r, 1));
        route("url_puzzle_resolved", r -> vote(r, 2));
        route("url_puzzle_reportspam", r -> vote(r, 3));
        route("url_comment_like", r -> commentVote(r, 0));
        route("url_comment_unlike", r -> commentVote(r, 1));
        route("url_comment_reportspam", r -> commentVote(r, 2));
        route("url_puzzle_demote", this::demote);
        route("url_puzzle_delete", this::deletePuzzle);
        route("url_forward", this::forward);
        route("purzlepoiapi poiAddEntryPoint", this::addPoi);
        route("url_puzzle_poi_get", this::getPoi);
        route("livehsow_start", this::startShow);
        route("url_liveshow_view livehsow_view end_point_liveshow_view LiveshowView liveshow_view start_liveshowview_endpoint view_liveshow_endpoint", this::viewShow);
        route("url_liveshow_finish", this::finishShow);
        route("url_liveshow_like", this::likeShow);
        route("url_liveshow_ranking", this::rankShow);
        route("kLiveshowGet", this::getShows);
        route("url_liveshow_list_group", this::groupShows);
        route("api_home_get_liveshow_lottery", this::showLotteries);
        route("api_home_start_lottery", this::draw);
        route("api_home_reward", this::reward);
        route("url_create_join_lottery_group", this::lotteryGroup);
        route("endpoint_user_apply_withdraw_money", this::applyWithdraw);
        route("api_path_list_user_withdraw", r -> listWithdrawals(r, false));
        route("user_list_all_withdraw_endpoint", r -> listWithdrawals(r, true));
        route("admin_start_process_withdraw_url", r -> processWithdrawal(r, false));
        route("admin_finish_process_withdraw_url", r -> processWithdrawal(r, true));
        route("url_wechat_pay", this::weChatPay);
        route("menu_wechat_pay_query", this::weChatQuery);
        route("client_config", this::clientConfig);
    }

    // ---------------------------------------------------------------- accounts
    /** #1 UserRegisterSendSmsVerificationCodeRequest{1 region_code, 2 phone_number} -> {1 result}. */
    byte[] sendSms(Req r) throws IOException {
        Pb q = r.pb();
        String key = phoneKey(q.s(1), q.s(2));
        if (key == null) return result(2 /*INVALID_PARAM*/);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key, code);
        System.out.println("[standin] SMS verification code for +" + key + ": " + code);
        return result(0);
    }

    private boolean smsMatches(String key, String code) {
        return key != null && smsCodes.containsKey(key) && smsCodes.get(key).equals(code.trim());
    }

    /**
     * #2 UserRegisterVerifyRequest{1 region, 2 phone, 3 code} -> {1 result (1 CODE_NOT_MATCH), 2 session_id,
     * 3 user_id, 4 is_new_user, 5 nickname, 6 description, 7 has_avatar, 8 local_max_private_message_id}.
     */
    byte[] verifySms(Req r) throws IOException {
        Pb q = r.pb();
        String key = phoneKey(q.s(1), q.s(2));
        if (key == null) return result(2);
        if (!smsMatches(key, q.s(3))) return result(1);
        smsCodes.remove(key);
        User u = byPhone.containsKey(key) ? byPhone.get(key) : newUser(key);
        return new W().l(1, 0).s(2, newId()).s(3, u.id).b(4, u.nickname.isEmpty()).s(5, u.nickname)
                .s(6, u.description).b(7, u.hasAvatar).l(8, u.pulled).bytes();
    }

    /**
     * #3 UserRegisterRequest{1 region, 2 phone, 3 password_salt, 4 password_verifier (hex), 5 sms code} ->
     * {1 result: 0 OK (new), 1 REGISTERED (salt and verifier replaced), 2 INVALID_PARAM, 4 SMS code mismatch}.
     */
    byte[] register(Req r) throws IOException {
        Pb q = r.pb();
        String key = phoneKey(q.s(1), q.s(2));
        BigInteger v = q.s(4).isEmpty() ? null : BigIntegerUtils.fromHex(q.s(4));
        if (key == null || q.raw(3).isEmpty() || v == null || v.signum() <= 0) return result(2);
        if (!smsMatches(key, q.s(5))) return result(4);
        smsCodes.remove(key);
        User u = byPhone.get(key);
        boolean registered = u != null;
        if (u == null) u = newUser(key);
        u.salt = q.raw(3).toByteArray();
        u.verifier = v;
        u.key = null;   // a new password ends the sessions of the old one
        return result(registered ? 1 : 0);
    }

    /**
     * #4 UserLoginStep1Request{1 region, 2 phone} -> {1 result (1 USER_NOT_EXIST), 2 user_id, 3 srp_big_b, 4 password_salt}.
     * A nimbus server session gives B = k*v + g^b mod N and is kept for step 2.
     */
    byte[] login1(Req r) throws IOException {
        Pb q = r.pb();
        String key = phoneKey(q.s(1), q.s(2));
        if (key == null) return result(2);
        User u = byPhone.get(key);
        if (u == null || u.verifier == null) return result(1);
        u.login = new SRP6ServerSession(SRP);
        BigInteger bigB = u.login.step1(u.id, new BigInteger(1, u.salt), u.verifier);
        return new W().l(1, 0).s(2, u.id).s(3, BigIntegerUtils.toHex(bigB)).m(4, u.salt).bytes();
    }

    /**
     * #5 UserLoginStep2Request{1 user_id, 2 srp_big_a, 3 srp_m1, 4 client_time_ms} -> {1 result (4 BAD_CREDENTIALS),
     * 2 srp_m2, 3 user_id, 4 is_new_user, 5 nickname, 6 description, 7 local_max_private_message_id, 8 has_avatar,
     * 9 server_client_time_diff_ms}. The nimbus session of step 1 mirrors the app's routines:
     * u = H(PAD(A)|PAD(B)), S = (A*v^u)^b, M1 = H(A|B|S), M2 = H(A|M1|S).
     */
    byte[] login2(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null) return result(1);
        SRP6ServerSession login = u.login;
        BigInteger a = q.s(2).isEmpty() ? null : BigIntegerUtils.fromHex(q.s(2));
        BigInteger m1 = q.s(3).isEmpty() ? null : BigIntegerUtils.fromHex(q.s(3));
        u.login = null;
        if (login == null || a == null || m1 == null) return result(2);
        BigInteger m2;
        try {
            m2 = login.step2(a, m1);
        } catch (SRP6Exception e) {
            return result(4);
        }
        u.key = login.getSessionKey(false);
        W w = new W().l(1, 0).s(2, BigIntegerUtils.toHex(m2)).s(3, u.id)
                .b(4, u.nickname.isEmpty()).s(5, u.nickname).s(6, u.description).l(7, u.pulled).b(8, u.hasAvatar);
        return (q.has(4) ? w.l(9, now() - q.l(4)) : w).bytes();
    }

    /**
     * #6 UserIsLoginRequest{1 user_id, 2 session_id, 3 timestamp} -> {1 result (1 INVALID_TIMESTAMP), 2 is_login}:
     * session_id must be SHA-256(decimal timestamp | S) for the S of the user's latest login.
     */
    byte[] isLogin(Req r) throws Exception {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null) return result(2);
        if (Math.abs(q.l(3) - now()) > 10 * 60 * 1000L) return result(1);
        boolean in = false;
        if (u.key != null && !q.s(2).isEmpty()) {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            d.update(Long.toString(q.l(3)).getBytes(StandardCharsets.UTF_8));
            d.update(u.key.toByteArray());
            in = new BigInteger(1, d.digest()).equals(BigIntegerUtils.fromHex(q.s(2)));
        }
        return new W().l(1, 0).b(2, in).bytes();
    }

    /** #7 UserAnonymousLoginRequest{} -> {1 result, 2 user_id}: a new guest account. */
    byte[] anonymousLogin(Req r) {
        User u = newUser(null);
        u.anonymous = true;
        return new W().l(1, 0).s(2, u.id).bytes();
    }

    /**
     * #8 UserGetProfileRequest{1 user_id, 2 target_user_id, 3 target_user_name "region-phone", 4 target_user_short_id}
     * -> UserGetProfileResponse (1 result: 1 NOT_EXIST; 2.. the profile, see below).
     */
    byte[] getProfile(Req r) throws IOException {
        Pb q = r.pb();
        User t;
        if (!q.s(2).isEmpty()) {
            t = user(q.s(2));
        } else if (!q.s(3).isEmpty()) {
            String[] p = q.s(3).split("-", 2);
            t = p.length < 2 ? null : byPhone.get(phoneKey(p[0], p[1]));
        } else if (!q.s(4).isEmpty()) {
            t = null;
            for (User u : users.values()) t = q.s(4).equals(u.shortId) ? u : t;
        } else {
            t = user(q.s(1));
        }
        if (t == null) return result(1);
        W w = new W().l(1, 0).s(2, t.nickname).s(3, t.description).l(4, t.avatarTime).s(5, t.id)
                .l(6, t.follows.size()).l(7, t.fans.size()).l(8, liked(t)).l(9, viewers(t)).l(10, t.beans)
                .s(12, t.shopUrl).b(13, shopReviewed(t.shopUrl)).b(14, t.admin).s(16, t.shopName).s(17, t.shortId)
                .l(18, t.balance).l(19, validBalance(t)).l(20, t.history);
        for (Map.Entry<Integer, Long> g : t.gifts.entrySet()) w.m(11, new W().l(1, g.getKey()).l(2, g.getValue()));
        if (t.mailing != null) w.m(15, t.mailing);
        return w.bytes();
    }

    /** A shop link counts as reviewed when it names a host (the app offers no other review). */
    static boolean shopReviewed(String url) {
        try {
            return !url.isEmpty() && URI.create(url.contains("://") ? url : "http://" + url).getHost() != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * #9 multipart "request" UserUpdateProfileRequest{1 user_id, 2 nickname, 3 avatar FileMeta, 4 friend_phone[],
     * 6 description, 7 shop_url, 9 mailing_address, 10 shop_name, 11 user_short_id} + "avatar" (gzip) ->
     * {1 result: 2 INVALID_PARAM, 4 DUPLICATED_USER_SHORT_ID, 5 INVALID_USER_SHORT_ID; 4 contact[]}. The first
     * nickname a new member sets is when those who have the member's number are told that they joined.
     */
    byte[] updateProfile(Req r) throws Exception {
        Pb q = Pb.of(r.part("request"));
        User u = user(q.s(1));
        if (u == null || u.anonymous) return result(2);
        if (q.has(11)) {
            String id = q.s(11);
            if (!id.matches("[a-z][a-z0-9]{2,}") || (!u.shortId.isEmpty() && !u.shortId.equals(id))) return result(5);
            for (User o : users.values()) if (o != u && id.equals(o.shortId)) return result(4);
            u.shortId = id;
        }
        byte[] avatar = r.media("avatar");
        if (avatar.length > 0) {
            if (!store("user/avatar/" + u.id + ".png", avatar, q.has(3) ? q.m(3) : null)) return result(2);
            u.hasAvatar = true;
            u.avatarTime = now();
        }
        if (q.has(2)) u.nickname = q.s(2);
        if (q.has(6)) u.description = q.s(6);
        if (q.has(7)) u.shopUrl = q.s(7);
        if (q.has(10)) u.shopName = q.s(10);
        if (q.has(9)) u.mailing = q.raw(9).toByteArray();
        friendJoined(u);
        W w = new W().l(1, 0);
        for (W c : contactsOf(u, q.ms(4))) w.m(4, c);
        return w.bytes();
    }

    /** Records the numbers as the user's contacts and returns Contact{1 user_id, 2 phone, 3 nick_name, 4 description} for registered ones. */
    private List<W> contactsOf(User u, List<Pb> phones) {
        List<W> l = new ArrayList<>();
        for (Pb p : phones) {
            String key = phoneKey(p.s(1), p.s(2));
            if (key == null) continue;
            u.contacts.add(key);
            User f = byPhone.get(key);
            if (f != null && f != u) l.add(new W().s(1, f.id).m(2, phone(f)).s(3, f.nickname).s(4, f.description));
        }
        return l;
    }

    /** #10 UserUpdateContactsRequest{1 user_id, 3 friend_phone[]} -> {1 result, 2 contact[]}. */
    byte[] contacts(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null) return result(2);
        W w = new W().l(1, 0);
        for (W c : contactsOf(u, q.ms(3))) w.m(2, c);
        return w.bytes();
    }

    /** #11/#12 User(Add|Remove)BlackUserRequest{1 user_id, 2 black_user_id[]} -> {1 result (1 INVALID_PARAM)}. */
    byte[] block(Req r, boolean add) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null || q.ss(2).isEmpty()) return result(1);
        for (String b : q.ss(2)) {
            if (add && user(b) != null && !b.equals(u.id)) {
                u.blocked.add(b);
            } else if (!add) {
                u.blocked.remove(b);
            }
        }
        return result(0);
    }

    /** #13 FollowUserRequest{1 user_id, 2 target_user_id} -> {1 result (1 INVALID_PARAM, 2 NOT_ALLOWED)}; tells the target. */
    byte[] follow(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1)), t = user(q.s(2));
        if (u == null || t == null || u == t) return result(1);
        if (u.anonymous || t.anonymous) return result(2);
        if (!u.follows.containsKey(t.id)) {
            long time = now();
            u.follows.put(t.id, time);
            t.fans.put(u.id, time);
            deliver(t, msg(u, 1 /*COMMON_P2P*/, 20 /*NEW_FOLLOWER*/).s(4, t.id)
                    .m(62, new W().s(1, u.id).s(2, u.nickname).b(3, u.hasAvatar)));
        }
        return result(0);
    }

    /** #14 UnfollowUserRequest{1 user_id, 2 target_user_id[]} -> {1 result}. */
    byte[] unfollow(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null || q.ss(2).isEmpty()) return result(1);
        for (String t : q.ss(2)) {
            u.follows.remove(t);
            if (user(t) != null) user(t).fans.remove(u.id);
        }
        return result(0);
    }

    /**
     * #15/#16 List(Follow|Followed)UserRequest{1 user_id, 2 start user id, 3 start time, 4 scan_forward, 5 page_size}
     * -> {1 result, 2 info[] {1 user_id, 2 nickname, 3 description, 4 has_avatar, 5 time, 6 follow count,
     * 7 followed count, 8 liked_number, 9 live_show_viewer_number}}.
     */
    byte[] followList(Req r, boolean follows) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null) return result(1);
        Map<String, Long> m = follows ? u.follows : u.fans;
        W w = new W().l(1, 0);
        for (String id : page(m.keySet(), m::get, x -> x, !q.s(2).isEmpty(), q.l(3), q.s(2), q.b(4), q.l(5, 20))) {
            User f = user(id);
            w.m(2, new W().s(1, f.id).s(2, f.nickname).s(3, f.description).b(4, f.hasAvatar).l(5, m.get(id))
                    .l(6, f.follows.size()).l(7, f.fans.size()).l(8, liked(f)).l(9, viewers(f)));
        }
        return w.bytes();
    }

    /**
     * #17 UserListStarRequest{1 user_id, 2 start_user_id, 3 start_star_rank, 4 page_size, 5 scan_forward} ->
     * {1 result, 2 star[]}: registered users ranked by likes + show viewers + fans (star_rank, highest first).
     */
    byte[] stars(Req r) throws IOException {
        Pb q = r.pb();
        List<User> all = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.anonymous && u.phone.length() > 0) all.add(u);
        }
        ToLongFunction<User> rank = u -> liked(u) + viewers(u) + u.fans.size();
        W w = new W().l(1, 0);
        for (User u : page(all, rank, x -> x.id, !q.s(2).isEmpty(), q.l(3), q.s(2), q.b(5), q.l(4, 20))) {
            w.m(2, new W().s(1, u.id).l(2, rank.applyAsLong(u)).s(3, u.nickname).s(4, u.description)
                    .b(5, u.hasAvatar).l(6, u.avatarTime).l(7, liked(u)).l(8, viewers(u))
                    .l(9, u.follows.size()).l(10, u.fans.size()));
        }
        return w.bytes();
    }

    /** LotteryPrize{1 prize_id, 2 prize_name, 3 prize_description, 4 number, 5 bean_step, 6 is_system_prize}. */
    static W prize(Prize p) {
        return new W().s(1, p.id).s(2, p.name).s(3, p.description).l(4, p.number).l(5, p.beanStep).b(6, p.system);
    }

    /** #18 ListPrizeRequest{1 user_id} -> {2 result, 3 prize[]}: the user's prizes to raffle. */
    byte[] prizes(Req r) throws IOException {
        User u = user(r.pb().s(1));
        if (u == null) return new W().l(2, 2).bytes();
        W w = new W().l(2, 0);
        for (Prize p : u.prizes) w.m(3, prize(p));
        return w.bytes();
    }

    /** #19 QueryAnonymousTouchConnectedRequest{1 src, 2 dst} -> {1 result, 2 connected}: both have touched each other. */
    byte[] commonBeat(Req r) throws IOException {
        Pb q = r.pb();
        if (user(q.s(1)) == null || user(q.s(2)) == null) return result(2);
        return new W().l(1, 0).b(2, touches.contains(q.s(1) + ">" + q.s(2)) && touches.contains(q.s(2) + ">" + q.s(1))).bytes();
    }

    // ---------------------------------------------------------------- messages
    /**
     * #20 MessageReceiveRequest{1 user_id, 2 local_max_private_message_id, 3 page_size} -> {1 result, 2 message[],
     * 3 unreceive_message_num}: the messages above local_max in id order, a page at a time.
     */
    byte[] receive(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null) return result(2);
        long local = q.l(2), size = Math.max(1, q.l(3, 100));
        W w = new W().l(1, 0);
        int sent = 0, left = 0;
        for (int i = 0; i < u.box.size(); i++) {
            if (u.boxIds.get(i) > local) {
                if (sent < size) {
                    w.m(2, u.box.get(i));
                    u.pulled = Math.max(u.pulled, u.boxIds.get(i));
                    sent++;
                } else {
                    left++;
                }
            }
        }
        u.pulled = Math.max(u.pulled, local);
        return w.l(3, left).bytes();
    }

    /**
     * #21 multipart "image", "voice", "video" (gzip, 0 bytes when absent) + "request" MessageSendRequest{1 message}
     * -> {1 result: 2 INVALID_PARAM, 3 NOT_ALLOWED, 5 IN_BLACK_LIST; 4 anonymous_touch_connected,
     * 5 private_message_id, 6 exchange_phone_number}. Stores the media, fills the server's fields and puts a copy
     * in each recipient's mailbox.
     */
    byte[] sendMessage(Req r) throws Exception {
        Pb m = Pb.of(r.part("request")).m(1);
        User from = user(m.s(3));
        String gid = m.s(1);
        if (from == null || gid.isEmpty()) return result(2);
        if (sentMessages.contains(gid)) {   // a resend after a broken reply
            return result(0);
        }
        byte[] image = r.media("image"), voice = r.media("voice"), video = r.media("video");
        if ((m.has(6) && !store("message/image/" + gid + ".jpg", image, m.m(6)))
                || (m.has(7) && !store("message/voice/" + gid + ".wav", voice, m.m(7)))
                || (m.has(9) && !store("message/video/" + gid + ".mp4", video, m.m(9)))) {
            return result(2);
        }
        W out = m.without(10, 14, 15, 16, 20, 38, 39, 40);
        if (m.has(6)) {
            media.put("message/imagethumb/" + gid + ".jpg", image);
            out.m(27, m.raw(6));   // image_thumbnail = image: receivers fetch the thumbnail only
        }
        if (m.s(11).isEmpty()) out.s(11, date(now()));
        senderFields(out, from);
        W reply = new W().l(1, 0);
        if (!m.s(23).isEmpty()) {
            Group g = groups.get(m.s(23));
            if (g == null) return result(2);
            if (!g.members.containsKey(from.id)) return result(3);
            toGroup(g, groupFields(out, g, from.id), from.id);
        } else {
            User to = user(m.s(4));
            if (to == null || to == from) return result(2);
            if (to.blocked.contains(from.id)) return result(5);
            int type = (int) m.l(2, 1);
            if (type == 5 /*ANONYMOUS_TOUCH*/) {
                touches.add(from.id + ">" + to.id);
                boolean connected = touches.contains(to.id + ">" + from.id);
                out.b(34, connected);
                reply.b(4, connected);
            } else if (type == 6 /*EXCHANGE_PHONE_NUMBER_REQUEST*/) {
                out.m(22, phone(from));
            } else if (type == 7 /*EXCHANGE_PHONE_NUMBER_RESPONSE*/ && m.b(36)) {
                out.m(22, phone(from)).m(37, phone(from));
                reply.m(6, phone(to));
            }
            reply.l(5, deliver(to, out));
        }
        sentMessages.add(gid);
        return reply.bytes();
    }

    /**
     * #22 CredentialGetRequest{1 user_id, 2 private_message_id[]} -> {1 result (3 NOT_ALLOWED), 2 access_key,
     * 3 secret_key, 4 security_token, 5 expiration_date}: temporary keys that open those messages' media.
     */
    byte[] credential(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null || q.ls(2).isEmpty()) return result(2);
        Grant g = new Grant();
        g.user = u.id;
        g.expires = now() + 3600 * 1000L;
        for (long id : q.ls(2)) {
            int i = u.boxIds.indexOf(id);
            if (i < 0) return result(3);
            g.messageIds.add(Pb.of(u.box.get(i)).s(1));
        }
        String token = newId() + newId();
        g.accessKey = "AK" + newId().substring(0, 18).toUpperCase();
        g.secretKey = newId() + newId().substring(0, 8);
        grants.put(token, g);
        return new W().l(1, 0).s(2, g.accessKey).s(3, g.secretKey).s(4, token).l(5, g.expires).bytes();
    }

    /** GroupProfile{1 id, 2 creator, 3 create_time, 4 name, 5 has_avatar, 7 puzzle_id, 8 avatar time, 9.. flags}. */
    static W groupProfile(Group g) {
        return new W().s(1, g.id).s(2, g.creator).l(3, g.createTime).s(4, g.name).b(5, g.hasAvatar).s(7, g.puzzleId)
                .l(8, g.avatarTime).b(9, g.system).b(10, g.liveShow).s(11, g.liveShowId).b(12, g.lottery).s(13, g.lotteryId);
    }

    private Group newGroup(String id, String name, User creator) {
        Group g = new Group();
        g.id = id;
        g.name = name;
        g.creator = creator.id;
        g.createTime = now();
        g.members.put(creator.id, "");
        groups.put(id, g);
        return g;
    }

    /**
     * #23 GetSystemChatGroupProfileRequest{1 user_id, 2 dest_user_id, 3 create_if_not_exist} -> {1 result,
     * 2 group_profile}: the team chat of dest_user_id (owned by that user; the team and super admins are members).
     */
    byte[] systemChat(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1)), dest = user(q.s(2));
        if (u == null || dest == null || dest.anonymous || (u != dest && !u.admin)) return result(2);
        Group g = groups.get(systemChats.getOrDefault(dest.id, ""));
        if (g == null) {
            if (!q.b(3)) return result(2);
            g = newGroup(newId(), user(SYSTEM_USER).nickname, dest);
            g.system = true;
            g.members.put(SYSTEM_USER, "");
            systemChats.put(dest.id, g.id);
        }
        for (User a : users.values()) {
            if (a.admin) g.members.putIfAbsent(a.id, "");
        }
        return new W().l(1, 0).m(2, groupProfile(g)).bytes();
    }

    /**
     * #24 multipart "request" GroupCreateRequest{1 user_id, 2 group_id, 3 member_id[], 4 group_name, 5 avatar} +
     * "avatar" -> {1 result (1 INVALID_PARAM)}; tells the members whom the creator added.
     */
    byte[] createGroup(Req r) throws Exception {
        Pb q = Pb.of(r.part("request"));
        User u = user(q.s(1));
        if (u == null || q.s(2).isEmpty() || groups.containsKey(q.s(2))) return result(1);
        for (String id : q.ss(3)) if (user(id) == null) return result(1);
        byte[] avatar = r.media("avatar");
        if (avatar.length > 0 && !store("group/avatar/" + q.s(2) + ".png", avatar, q.has(5) ? q.m(5) : null)) return result(1);
        Group g = newGroup(q.s(2), q.s(4), u);
        g.hasAvatar = avatar.length > 0;
        g.avatarTime = g.hasAvatar ? now() : 0;
        List<String> added = new ArrayList<>();
        for (String id : q.ss(3)) {
            if (g.members.putIfAbsent(id, "") == null) added.add(id);
        }
        newMembers(g, u, added);
        return result(0);
    }

    /** #25 GroupGetMemberRequest{1 user_id, 2 group_id} -> {1 result, 2 member[] GroupMemberProfile{1, 18-22}}. */
    byte[] groupMembers(Req r) throws IOException {
        Pb q = r.pb();
        Group g = groups.get(q.s(2));
        if (g == null || !g.members.containsKey(q.s(1))) return result(2);
        W w = new W().l(1, 0);
        for (Map.Entry<String, String> e : g.members.entrySet()) {
            User m = user(e.getKey());
            w.m(2, new W().s(1, m.id).b(18, m.hasAvatar).s(19, m.nickname).l(20, m.avatarTime).s(21, e.getValue()).b(22, false));
        }
        return w.bytes();
    }

    /** #26 GroupAddMemberRequest{1 user_id, 2 group_id, 3 member_id[]} -> {1 result}; tells the members. */
    byte[] addMembers(Req r) throws IOException {
        Pb q = r.pb();
        Group g = groups.get(q.s(2));
        User u = user(q.s(1));
        if (g == null || u == null || !g.members.containsKey(u.id) || g.system || g.lottery) return result(2);
        List<String> added = new ArrayList<>();
        for (String id : q.ss(3)) {
            if (user(id) == null) return result(2);
            if (!g.members.containsKey(id)) {
                g.members.put(id, "");
                added.add(id);
            }
        }
        if (!added.isEmpty()) newMembers(g, u, added);
        return result(0);
    }

    /**
     * #27 multipart "avatar" + "request" GroupUpdateProfileRequest{1 user_id, 2 group_id, 3 group_name, 4 avatar,
     * 5 member_nickname} -> {1 result (1 INVALID_PARAM)}.
     */
    byte[] updateGroup(Req r) throws Exception {
        Pb q = Pb.of(r.part("request"));
        Group g = groups.get(q.s(2));
        if (g == null || !g.members.containsKey(q.s(1))) return result(1);
        byte[] avatar = r.media("avatar");
        if (avatar.length > 0) {
            if (!store("group/avatar/" + g.id + ".png", avatar, q.has(4) ? q.m(4) : null)) return result(1);
            g.hasAvatar = true;
            g.avatarTime = now();
        }
        if (!q.s(3).isEmpty()) g.name = q.s(3);
        if (q.has(5)) g.members.put(q.s(1), q.s(5));
        return result(0);
    }

    /**
     * #28 GroupJoinRequest{1 user_id, 2 group_id, 3 puzzle_id} -> {1 result, 2 group_id, 3 group_name}: a
     * puzzle's group chat (made for it on first join, owned by its author), or an open group.
     */
    byte[] joinGroup(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        Group g;
        if (!q.s(3).isEmpty()) {
            Pz p = puzzles.get(q.s(3));
            if (u == null || p == null || p.deleted) return result(2);
            g = groups.get(p.groupId);
            if (g == null) {
                String word = p.base.s(5);
                g = newGroup(newId(), word.isEmpty() ? user(p.author).nickname : word.substring(0, Math.min(20, word.length())), user(p.author));
                g.puzzleId = p.id;
                p.groupId = g.id;
            }
        } else {
            g = groups.get(q.s(2));
            if (u == null || g == null || g.system || g.lottery || g.liveShow) return result(2);
        }
        if (!g.members.containsKey(u.id)) {
            g.members.put(u.id, "");
            newMembers(g, u, List.of(u.id));
        }
        return new W().l(1, 0).s(2, g.id).s(3, g.name).bytes();
    }

    // ---------------------------------------------------------------- puzzles
    private long score(Pz p) {
        Show s = p.showId == null ? null : shows.get(p.showId);
        return p.likes + p.resolved + (s == null ? 0 : s.likes + s.viewers.size());
    }

    /**
     * The stored Puzzle with the server's fields written after it (3 score, 9 like_count, 11 resolved_count,
     * 13 mark_as_spam, 20 is_local, 41 author_nickname, 42 group_id, 44 live_show, 46/47 author counts,
     * 49 demoted_status, 50 is_deleted).
     */
    private byte[] puzzle(Pz p) {
        User a = user(p.author);
        W w = p.base.without(44).l(3, score(p)).l(9, p.likes).l(11, p.resolved).b(13, p.reports >= 3).b(20, false)
                .s(41, a.nickname).l(46, a.follows.size()).l(47, a.fans.size()).s(49, p.demoted).b(50, p.deleted);
        if (!p.groupId.isEmpty()) w.s(42, p.groupId);
        if (p.showId != null) w.m(44, show(shows.get(p.showId)));
        return w.bytes();
    }

    private boolean visible(Pz p) {
        return !p.deleted && !"delete".equals(p.demoted) && p.reports < 3;
    }

    /**
     * #29 multipart "puzzle" (Puzzle) + "image" per picture + "wave" + "video" + "liveshowavatar" ->
     * PuzzleUploadResponse{1 puzzle, 2 result: 2 INVALID_PARAM, 3 DUPLICATE_LIVE_SHOW_ID}. A LIVE_SHOW puzzle also
     * starts its live show with a chat group. The author's fans are told.
     */
    byte[] uploadPuzzle(Req r) throws Exception {
        Pb q = Pb.of(r.part("puzzle"));
        String id = q.s(1);
        User a = user(q.s(40));
        if (a == null || a.anonymous || id.isEmpty()) return new W().l(2, 2).bytes();
        Pz old = puzzles.get(id);
        if (old != null) {   // a resend after a broken reply
            return old.author.equals(a.id) ? new W().m(1, puzzle(old)).l(2, 0).bytes() : new W().l(2, 2).bytes();
        }
        List<Pb> images = q.ms(7);
        List<byte[]> parts = r.all("image");
        boolean live = q.l(45, 2) == 5 && q.has(44);
        Pb show = live ? q.m(44) : null;
        if (live && (show.s(1).isEmpty() || shows.containsKey(show.s(1)))) return new W().l(2, show.s(1).isEmpty() ? 2 : 3).bytes();
        for (int i = 0; i < images.size(); i++) {
            if (i >= parts.size() || !store("puzzle/image/" + id + "." + i + ".jpg", gunzip(parts.get(i)), images.get(i))) return new W().l(2, 2).bytes();
        }
        if ((q.has(8) && !store("puzzle/wave/" + id + ".wav", r.media("wave"), q.m(8)))
                || (q.has(37) && !store("puzzle/video/" + id + ".mp4", r.media("video"), q.m(37)))
                || (live && q.has(48) && !store("liveshow/avatar/" + show.s(1) + ".png", r.media("liveshowavatar"), q.m(48)))) {
            return new W().l(2, 2).bytes();
        }
        Pz p = new Pz();
        p.id = id;
        p.author = a.id;
        p.createTime = q.l(43) > 0 ? q.l(43) : now();
        Pb loc = q.m(26);
        p.lat = loc.f(1);
        p.lng = loc.f(2);
        p.city = loc.s(6);
        p.base = Pb.of(q.without(9, 10, 11, 13, 14, 15, 16, 17, 18, 20, 21, 42, 49, 50).l(43, p.createTime).bytes());
        if (live) {
            Show s = newShow(show.s(1), a, show.s(10), show.s(11));
            s.puzzleId = id;
            s.hasAvatar = q.has(48);
            p.showId = s.id;
        }
        puzzles.put(id, p);
        for (String fan : a.fans.keySet()) {
            deliver(user(fan), msg(a, 1 /*COMMON_P2P*/, 15 /*NEW_FOLLOW_PUZZLE*/).s(4, fan).s(35, id)
                    .m(56, new W().m(1, puzzle(p))));
        }
        return new W().m(1, puzzle(p)).l(2, 0).bytes();
    }

    /** #30 PuzzleBatchGetRequest{1 user_id, 2 puzzle_id[]} -> PuzzleBatchGetResponse{1 puzzle[], 2 result}. */
    byte[] batchPuzzles(Req r) throws IOException {
        W w = new W();
        for (String id : r.pb().ss(2)) {
            if (puzzles.containsKey(id)) w.m(1, puzzle(puzzles.get(id)));
        }
        return w.l(2, 0).bytes();
    }

    private byte[] puzzlePage(int resultField, int listField, Collection<Pz> from, boolean hasStart, long time,
                              String startId, boolean forward, long size) {
        W w = new W().l(resultField, 0);
        for (Pz p : page(from, x -> x.createTime, x -> x.id, hasStart, time, startId, forward, size)) {
            w.m(listField, puzzle(p));
        }
        return w.bytes();
    }

    private List<Pz> visiblePuzzles(java.util.function.Predicate<Pz> keep) {
        List<Pz> l = new ArrayList<>();
        for (Pz p : puzzles.values()) {
            if (visible(p) && keep.test(p)) l.add(p);
        }
        return l;
    }

    /**
     * #31 ListUserPuzzleRequest{1 user_id (the author), 2 start_puzzle_id, 3 page_size, 4 scan_forward,
     * 5 start_puzzle_create_time} -> {1 result, 2 puzzle[]}.
     */
    byte[] userPuzzles(Req r) throws IOException {
        Pb q = r.pb();
        return puzzlePage(1, 2, visiblePuzzles(p -> p.author.equals(q.s(1))), !q.s(2).isEmpty(), q.l(5), q.s(2),
                q.l(4, 1) != 0, q.l(3, 10));
    }

    /**
     * #32 PuzzleListRequest{1 user_id, 2 list_type (0 LATEST_ALL, 1 HOTTEST_ALL, 2 LOCAL, 3 FOLLOW), 3..6 the
     * start point of that list, 7 page_size, 8 scan_forward} -> PuzzleListResponse{1 result, 2 puzzle[]}.
     */
    byte[] feed(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        int type = (int) q.l(2);
        boolean forward = q.b(8);
        long size = q.l(7, 10);
        if (type == 1) {   // hottest: by score, start point {1 puzzle_id, 2 score}
            Pb sp = q.m(4);
            W w = new W().l(1, 0);
            for (Pz p : page(visiblePuzzles(p -> true), this::score, x -> x.id, !sp.s(1).isEmpty(), sp.l(2), sp.s(1), forward, size)) {
                w.m(2, puzzle(p));
            }
            return w.bytes();
        }
        if (type == 2) {   // same city (or nearby), start point {1 location, 2 puzzle_id, 3 create_time}
            Pb sp = q.m(5), loc = sp.m(1);
            String city = loc.s(6);
            return puzzlePage(1, 2, visiblePuzzles(p -> city.isEmpty()
                            ? distance(p.lat, p.lng, loc.f(1), loc.f(2)) <= LOCAL_RADIUS_M : city.equals(p.city)),
                    !sp.s(2).isEmpty(), sp.l(3), sp.s(2), forward, size);
        }
        Pb sp = q.m(type == 3 ? 6 : 3);   // {1 puzzle_id, 2 create_time}
        if (type == 3 && u == null) return result(2);
        return puzzlePage(1, 2, visiblePuzzles(p -> type != 3 || u.follows.containsKey(p.author)),
                !sp.s(1).isEmpty(), sp.l(2), sp.s(1), forward, size);
    }

    /**
     * #33 ListPoiPuzzleRequest{1 user_id, 2 poi_id, 3 start_puzzle_id, 4 page_size, 5 scan_forward,
     * 6 start_puzzle_create_time} -> {1 result (1 FAIL), 2 puzzle[]}: the puzzles placed at the POI.
     */
    byte[] poiPuzzles(Req r) throws IOException {
        Pb q = r.pb();
        Pb poi = pois.get(q.s(2));
        if (poi == null) return result(1);
        Pb loc = poi.m(4);
        return puzzlePage(1, 2, visiblePuzzles(p -> distance(p.lat, p.lng, loc.f(1), loc.f(2)) <= POI_RADIUS_M),
                !q.s(3).isEmpty(), q.l(6), q.s(3), q.l(5, 1) != 0, q.l(4, 10));
    }

    /**
     * #34 PuzzleDownloadRequest{2 download_number, 3 exclude_puzzle_id[], 4 center_point, 5 user_id} ->
     * {1 puzzle[], 2 result, 3 puzzle_id[]}: the nearest puzzles not excluded.
     */
    byte[] nearby(Req r) throws IOException {
        Pb q = r.pb();
        Pb c = q.m(4);
        List<String> exclude = q.ss(3);
        List<Pz> l = visiblePuzzles(p -> !exclude.contains(p.id));
        l.sort(Comparator.comparingDouble(p -> distance(p.lat, p.lng, c.f(1), c.f(2))));
        W w = new W();
        for (Pz p : l.subList(0, (int) Math.min(l.size(), q.l(2, 10)))) w.m(1, puzzle(p)).s(3, p.id);
        return w.l(2, 0).bytes();
    }

    /**
     * #35-#38 Puzzle(Like|Unlike|Resolved|ReportSpam)Request{1 puzzleId, 2 resolve_step or category} ->
     * {1 puzzleId, 2 result (1 FAIL)}. The requests name no user, so they count.
     */
    byte[] vote(Req r, int kind) throws IOException {
        Pb q = r.pb();
        Pz p = puzzles.get(q.s(1));
        if (p == null || p.deleted) return new W().s(1, q.s(1)).l(2, 1).bytes();
        if (kind == 0) {
            p.likes++;
        } else if (kind == 1) {
            p.likes = Math.max(0, p.likes - 1);
        } else if (kind == 2) {
            p.resolved++;
        } else {
            p.reports++;
        }
        return new W().s(1, p.id).l(2, 0).bytes();
    }

    /** #39-#41 Comment(Like|Unlike|ReportSpam)Request{1 commentId, 2 category} -> {1 commentId, 2 result}. */
    byte[] commentVote(Req r, int kind) throws IOException {
        Pb q = r.pb();
        if (q.s(1).isEmpty()) return new W().l(2, 1).bytes();
        commentVotes.computeIfAbsent(q.s(1), k -> new int[3])[kind]++;
        return new W().s(1, q.s(1)).l(2, 0).bytes();
    }

    /** #42 PuzzleDemoteRequest{1 puzzleId, 2 status: placeTop, normal, delete} -> {2 result (1 FAIL)}. */
    byte[] demote(Req r) throws IOException {
        Pb q = r.pb();
        Pz p = puzzles.get(q.s(1));
        if (p == null || !List.of("placeTop", "normal", "delete").contains(q.s(2))) return new W().l(2, 1).bytes();
        p.demoted = "normal".equals(q.s(2)) ? "" : q.s(2);
        return new W().l(2, 0).bytes();
    }

    /** #43 PuzzleDeleteRequest{1 user_id, 2 puzzle_id[]} -> {1 result (1 NOT_ALLOWED, 2 INVALID_PARAM)}: the author's own. */
    byte[] deletePuzzle(Req r) throws IOException {
        Pb q = r.pb();
        for (String id : q.ss(2)) {
            Pz p = puzzles.get(id);
            if (p == null) return result(2);
            if (!p.author.equals(q.s(1))) return result(1);
        }
        for (String id : q.ss(2)) puzzles.get(id).deleted = true;
        return result(q.ss(2).isEmpty() ? 2 : 0);
    }

    /** #44 NotifyForwardRequest{1 user_id, 2 forward_type (1 LIVE_SHOW, 2 app, 3 STORY_PUZZLE), 3 live_show_id, 4 puzzle_id} -> {1 result}. */
    byte[] forward(Req r) throws IOException {
        Pb q = r.pb();
        int type = (int) q.l(2);
        String target = type == 1 ? q.s(3) : type == 3 ? q.s(4) : "app";
        if (user(q.s(1)) == null || (type == 1 && !shows.containsKey(target)) || (type == 3 && !puzzles.containsKey(target))
                || type < 1 || type > 3) {
            return result(2);
        }
        forwards.merge(type + ":" + target, 1, Integer::sum);
        return result(0);
    }

    /** #45 PuzzlePoiAddRequest{1 user_id, 2 poi PuzzlePoi{1 poi_id, 2 create_time, 3 poi_name, 4 location}} -> {1 result}. */
    byte[] addPoi(Req r) throws IOException {
        Pb q = r.pb();
        Pb poi = q.m(2);
        if (user(q.s(1)) == null || poi.s(1).isEmpty() || !poi.has(4)) return result(2);
        pois.put(poi.s(1), Pb.of(poi.without(5, 6).s(5, q.s(1)).bytes()));
        return result(0);
    }

    /** #46 PuzzlePoiGetRequest{1 user_id, 2 poi_id} -> {1 result, 2 puzzle_poi (6 puzzle_num counted)}. */
    byte[] getPoi(Req r) throws IOException {
        Pb poi = pois.get(r.pb().s(2));
        if (poi == null) return result(2);
        Pb loc = poi.m(4);
        int n = visiblePuzzles(p -> distance(p.lat, p.lng, loc.f(1), loc.f(2)) <= POI_RADIUS_M).size();
        return new W().l(1, 0).m(2, poi.without(6).l(6, n)).bytes();
    }

    // ---------------------------------------------------------------- live shows
    /**
     * LiveShowProfile{1 id, 2 launcher, 3 target_group, 22 live_show_group_id, 4 begin, 5 end, 10 name,
     * 11 description, 12 has_avatar, 13 ranking, 14 state, 16 viewer_number, 21 puzzle_id, 23 like_number,
     * 24/25 launcher counts, 26 reward_bean_number, 27 lottery_times, 28 lottery_prize}.
     */
    private W show(Show s) {
        User l = user(s.launcher);
        double rank = s.ranks.values().stream().mapToDouble(Float::doubleValue).average().orElse(0);
        W w = new W().s(1, s.id).s(2, s.launcher).s(22, s.group).l(4, s.begin).s(10, s.name).s(11, s.description)
                .b(12, s.hasAvatar).f(13, (float) rank).l(14, s.state).l(16, s.viewers.size()).s(21, s.puzzleId)
                .l(23, s.likes).l(24, l.follows.size()).l(25, l.fans.size()).l(26, s.rewardBeans).l(27, s.lotteryTimes);
        if (!s.targetGroup.isEmpty()) w.s(3, s.targetGroup);
        if (s.end > 0) w.l(5, s.end);
        if (s.prize != null) w.m(28, prize(s.prize));
        return w;
    }

    private Show newShow(String id, User launcher, String name, String description) {
        Show s = new Show();
        s.id = id;
        s.launcher = launcher.id;
        s.name = name;
        s.description = description;
        s.begin = now();
        for (Prize p : launcher.prizes) s.prize = s.prize == null && p.number > 0 ? p : s.prize;
        Group g = newGroup(newId(), name, launcher);
        g.liveShow = true;
        g.liveShowId = id;
        s.group = g.id;
        shows.put(id, s);
        return s;
    }

    /** The prize a show raffles: the launcher's own while stock lasts, else the platform's. */
    private Prize prizeOf(Show s) {
        if (s.prize != null && s.prize.number > 0) return s.prize;
        Prize p = new Prize();
        p.id = SYSTEM_PRIZE_ID;
        p.name = "System lottery";
        p.description = "A lottery offered by the team";
        p.beanStep = SYSTEM_PRIZE_STEP;
        p.number = 1;
        p.system = true;
        return p;
    }

    /**
     * #47 multipart "request" LiveShowStartRequest{1 user_id, 2 target_group_id, 4 name, 5 description, 6 avatar,
     * 7 live_show_id, 8 puzzle_id} + "avatar" -> {1 result: 1 INVALID_PARAM, 2 NOT_ALLOWED, 3 DUPLICATE_LIVE_SHOW_ID;
     * 2 live_show_group_id}: a show for a group; its members join the show's chat and are told.
     */
    byte[] startShow(Req r) throws Exception {
        Pb q = Pb.of(r.part("request"));
        User u = user(q.s(1));
        Group target = groups.get(q.s(2));
        if (u == null || target == null || q.s(7).isEmpty()) return result(1);
        if (!target.members.containsKey(u.id) || u.anonymous) return result(2);
        if (shows.containsKey(q.s(7))) return result(3);
        byte[] avatar = r.media("avatar");
        if (avatar.length > 0 && !store("liveshow/avatar/" + q.s(7) + ".png", avatar, q.has(6) ? q.m(6) : null)) return result(1);
        Show s = newShow(q.s(7), u, q.s(4).isEmpty() ? target.name : q.s(4), q.s(5));
        s.targetGroup = target.id;
        s.puzzleId = q.s(8);
        s.hasAvatar = avatar.length > 0;
        for (String m : target.members.keySet()) groups.get(s.group).members.putIfAbsent(m, "");
        toGroup(target, groupFields(msg(u, 2 /*TO_GROUP*/, 12 /*LIVE_SHOW_START*/), target, u.id)
                .m(49, new W().m(1, show(s))), u.id);
        return new W().l(1, 0).s(2, s.group).bytes();
    }

    /**
     * #48 LiveShowViewRequest{1 user_id, 2 live_show_id} -> {1 result (1 INVALID_PARAM, 2 NOT_ALLOWED: not in the
     * show's group), 2 viewer_number, 3 live_show_group_id, 4 live_show, 5 viewer[] {1 user_id, 2 nickname, 3 has_avatar}}.
     */
    byte[] viewShow(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        Show s = shows.get(q.s(2));
        if (u == null || s == null) return result(1);
        Group target = groups.get(s.targetGroup);
        if (target != null && !target.members.containsKey(u.id)) return result(2);
        if (!u.id.equals(s.launcher)) {
            s.viewers.add(u.id);
            groups.get(s.group).members.putIfAbsent(u.id, "");
        }
        W w = new W().l(1, 0).l(2, s.viewers.size()).s(3, s.group).m(4, show(s));
        for (String v : s.viewers) w.m(5, new W().s(1, v).s(2, user(v).nickname).b(3, user(v).hasAvatar));
        return w.bytes();
    }

    /** #49 LiveShowFinishRequest{1 user_id, 2 live_show_id} -> {1 result}: the launcher ends it; the groups are told. */
    byte[] finishShow(Req r) throws IOException {
        Pb q = r.pb();
        Show s = shows.get(q.s(2));
        User u = user(q.s(1));
        if (s == null || u == null || !s.launcher.equals(u.id)) return result(1);
        if (s.state != 3) {
            s.state = 3;
            s.end = now();
            for (Group g : new Group[]{groups.get(s.group), groups.get(s.targetGroup)}) {
                if (g != null) {
                    toGroup(g, groupFields(msg(u, 2, 13 /*LIVE_SHOW_FINISH*/), g, u.id).m(50, new W().m(1, show(s))), u.id);
                }
            }
        }
        return result(0);
    }

    /** #50 LiveShowLikeRequest{1 user_id, 2 live_show_id, 3 like_number} -> {1 result, 2 like_number}; the show's chat is told. */
    byte[] likeShow(Req r) throws IOException {
        Pb q = r.pb();
        Show s = shows.get(q.s(2));
        User u = user(q.s(1));
        long n = q.l(3, 1);
        if (s == null || u == null || n < 1) return result(1);
        s.likes += n;
        Group g = groups.get(s.group);
        toGroup(g, groupFields(msg(u, 2, 14 /*LIVE_SHOW_LIKE*/), g, u.id).m(55, new W().s(1, s.id).l(2, s.likes)
                .s(3, u.id).s(4, u.nickname).l(5, s.viewers.size())), u.id);
        return new W().l(1, 0).l(2, s.likes).bytes();
    }

    /** #51 LiveShowRankingRequest{1 user_id, 2 live_show_id, 3 rank 0-5} -> {1 result (2 NOT_ALLOWED for the launcher)}. */
    byte[] rankShow(Req r) throws IOException {
        Pb q = r.pb();
        Show s = shows.get(q.s(2));
        float rank = q.f(3);
        if (s == null || user(q.s(1)) == null || !(rank >= 0 && rank <= 5)) return result(1);
        if (s.launcher.equals(q.s(1))) return result(2);
        s.ranks.put(q.s(1), rank);
        return result(0);
    }

    /** #52 LiveShowGetRequest{1 user_id, 2 live_show_id[]} -> {1 result, 2 live_show[]}. */
    byte[] getShows(Req r) throws IOException {
        W w = new W().l(1, 0);
        for (String id : r.pb().ss(2)) {
            if (shows.containsKey(id)) w.m(2, show(shows.get(id)));
        }
        return w.bytes();
    }

    /**
     * #53 LiveShowListGroupRequest{1 user_id, 2 group_id, 3 start_live_show_id, 4 start_live_show_begin_time,
     * 5 scan_forward, 6 page_size} -> {1 result (2 NOT_ALLOWED), 2 live_show[]}: the shows held for the group.
     */
    byte[] groupShows(Req r) throws IOException {
        Pb q = r.pb();
        Group g = groups.get(q.s(2));
        if (g == null) return result(1);
        if (!g.members.containsKey(q.s(1))) return result(2);
        List<Show> l = new ArrayList<>();
        for (Show s : shows.values()) {
            if (s.targetGroup.equals(g.id)) l.add(s);
        }
        W w = new W().l(1, 0);
        for (Show s : page(l, x -> x.begin, x -> x.id, !q.s(3).isEmpty(), q.l(4), q.s(3), q.b(5), q.l(6, 20))) {
            w.m(2, show(s));
        }
        return w.bytes();
    }

    /** LiveShowLottery{1 lottery_id, 2 live_show_id, 3 launcher_id, 4 winner_id, 5 prize, 6 start_time, 7 group_id}. */
    static W lottery(Lottery l) {
        return new W().s(1, l.id).s(2, l.showId).s(3, l.launcher).s(4, l.winner).m(5, prize(l.prize))
                .l(6, l.startTime).s(7, l.groupId);
    }

    /** #54 ListLiveShowLotteryRequest{1 user_id, 2 live_show_id} -> {1 result, 2 lottery[]}. */
    byte[] showLotteries(Req r) throws IOException {
        Show s = shows.get(r.pb().s(2));
        if (s == null) return result(1);
        W w = new W().l(1, 0);
        for (String id : s.lotteryIds) w.m(2, lottery(lotteries.get(id)));
        return w.bytes();
    }

    /**
     * #55 StartLotteryRequest{1 user_id, 2 live_show_id, 3 prize_id} -> {1 result: 2 INVALID_PARAM, 4 NOT_QUALIFIED
     * (not the launcher, the beans of the step not yet given, or nobody to win), 5 NOT_LOTTERY (that prize is gone);
     * 2 lottery_id, 3 winner_id, 4 winner_nickname, 5 winner_has_avatar, 6/7 system lottery name and description}.
     * The winner is drawn among the show's givers, weighted by the beans each gave.
     */
    byte[] draw(Req r) throws IOException {
        Pb q = r.pb();
        Show s = shows.get(q.s(2));
        User u = user(q.s(1));
        if (s == null || u == null) return result(2);
        Prize prize = prizeOf(s);
        if (!q.s(3).isEmpty() && !q.s(3).equals(prize.id)) return result(5);
        long total = 0;
        for (Map.Entry<String, Long> e : s.rewarders.entrySet()) {
            total += e.getKey().equals(s.launcher) ? 0 : e.getValue();
        }
        if (!s.launcher.equals(u.id) || s.stepBeans < prize.beanStep || total == 0) return result(4);
        long pick = (long) (random.nextDouble() * total);
        String winner = null;
        for (Map.Entry<String, Long> e : s.rewarders.entrySet()) {
            if (winner == null && !e.getKey().equals(s.launcher)) {
                pick -= e.getValue();
                winner = pick < 0 ? e.getKey() : null;
            }
        }
        User w = user(winner);
        s.stepBeans -= prize.beanStep;
        s.lotteryTimes++;
        if (!prize.system) prize.number--;
        Lottery l = new Lottery();
        l.id = newId();
        l.showId = s.id;
        l.launcher = u.id;
        l.winner = w.id;
        l.prize = prize;
        l.startTime = now();
        lotteries.put(l.id, l);
        s.lotteryIds.add(l.id);
        Group g = groups.get(s.group);
        g.members.putIfAbsent(w.id, "");
        W notice = new W().s(1, s.id).s(2, l.id).m(3, prize(prize)).s(4, w.id).s(5, w.nickname).b(6, w.hasAvatar);
        W reply = new W().l(1, 0).s(2, l.id).s(3, w.id).s(4, w.nickname).b(5, w.hasAvatar);
        if (prize.system) {
            notice.s(7, prize.name).s(8, prize.description);
            reply.s(6, prize.name).s(7, prize.description);
        }
        // to every member, the host too: the host's screen fills its winner grid from it
        toGroup(g, groupFields(msg(u, 2, 18 /*LIVE_SHOW_LOTTERY_RESULT_NOTICE*/), g, u.id).m(59, notice), null);
        return reply.bytes();
    }

    /**
     * #56 RewardRequest{1 user_id, 2 reward_type, 3 live_show_id, 4 gift_type, 5 gift_number, 6 prize_id} ->
     * {1 result (4 INSUFFICIENT_BEAN), 2 bean_number (the show's), 3 new_bean_number (toward the next lottery),
     * 4 lottery_bean_step (never 0)}. The beans go from the giver's balance to the launcher's earnings (1 bean = 1 cent).
     */
    byte[] reward(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        Show s = shows.get(q.s(3));
        int gift = (int) q.l(4), n = (int) q.l(5, 1);
        if (u == null || s == null || gift < 1 || gift >= GIFT_BEANS.length || n < 1 || u.anonymous || s.state == 3) return result(2);
        int step = prizeOf(s).beanStep;
        long cost = (long) GIFT_BEANS[gift] * n;
        if (u.beans < cost) return new W().l(1, 4).l(2, s.rewardBeans).l(3, s.stepBeans).l(4, step).bytes();
        User l = user(s.launcher);
        boolean wasReady = s.stepBeans >= step;
        u.beans -= cost;
        l.balance += cost;
        l.history += cost;
        l.gifts.merge(gift, (long) n, Long::sum);
        s.rewardBeans += cost;
        s.stepBeans += cost;
        s.rewarders.merge(u.id, cost, Long::sum);
        Group g = groups.get(s.group);
        g.members.putIfAbsent(u.id, "");
        toGroup(g, groupFields(msg(u, 2, 19 /*LIVE_SHOW_REWARD*/), g, u.id).m(60, new W().s(1, s.id).l(2, gift).l(3, n)
                .s(4, u.id).s(5, u.nickname).b(6, u.hasAvatar).l(7, s.stepBeans).l(8, step).l(9, s.rewardBeans)
                .s(10, l.id)), u.id);
        if (!wasReady && s.stepBeans >= step) {
            deliver(l, groupFields(msg(user(SYSTEM_USER), 2, 17 /*LIVE_SHOW_LOTTERY_SATISFIED*/), g, SYSTEM_USER)
                    .m(58, new W().s(1, s.id).l(2, s.stepBeans)));
        }
        return new W().l(1, 0).l(2, s.rewardBeans).l(3, s.stepBeans).l(4, step).bytes();
    }

    /**
     * #57 CreateLotteryGroupRequest{1 user_id, 2 lottery_id} -> {1 result, 2 group_id, 3 lottery}: the chat of a
     * lottery's winner and launcher, made on first use.
     */
    byte[] lotteryGroup(Req r) throws IOException {
        Pb q = r.pb();
        Lottery l = lotteries.get(q.s(2));
        User u = user(q.s(1));
        if (l == null || u == null || !(u.id.equals(l.winner) || u.id.equals(l.launcher))) return result(2);
        Group g = groups.get(l.groupId);
        if (g == null) {
            g = newGroup(newId(), l.prize.name, user(l.launcher));
            g.lottery = true;
            g.lotteryId = l.id;
            g.members.put(l.winner, "");
            l.groupId = g.id;
            newMembers(g, u, List.of(l.launcher, l.winner));
        }
        return new W().l(1, 0).s(2, g.id).m(3, lottery(l)).bytes();
    }

    // ---------------------------------------------------------------- money
    /**
     * WithdrawalProfile{1 user_id, 2 money_cent, 3 apply_time, 4 status (1 PENDING, 2 PROCESSING, 3 FINISHED),
     * 5 result (1 PAIED, 2 REJECTED), 6 finish_time, 7 operator, 8 operator_comment, 9 user_nickname, 10 operator_nickname}.
     */
    private W withdrawal(Withdrawal w) {
        W out = new W().s(1, w.user).l(2, w.money).l(3, w.applyTime).l(4, w.status).s(9, user(w.user).nickname);
        if (w.status == 3) out.l(5, w.result).l(6, w.finishTime).s(8, w.comment);
        if (!w.operator.isEmpty()) out.s(7, w.operator).s(10, user(w.operator).nickname);
        return out;
    }

    /** #58 UserApplyWithdrawMoneyRequest{1 user_id, 2 money_cent} -> {1 result (1 INVALID_PARAM, 2 BALANCE_INSUFFICIENT)}. */
    byte[] applyWithdraw(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null || q.l(2) <= 0) return result(1);
        if (q.l(2) > validBalance(u)) return result(2);
        Withdrawal w = new Withdrawal();
        w.user = u.id;
        w.money = q.l(2);
        w.applyTime = now();
        withdrawals.add(w);
        return result(0);
    }

    /**
     * #59 ListUserWithdrawalRequest{1 user_id, 2 status, 4 start_withdrawal_apply_time, 5 start_withdrawal_finish_time,
     * 6 page_size, 7 scan_forward, 8 withdrawal_user_id} and #60 ListAllWithdrawalRequest{1 user_id (a super admin),
     * 2 status, 3 start_withdrawal_user_id, 4 start_withdrawal_apply_time, 5 page_size, 6 scan_forward} ->
     * {2 result, 3 withdrawal[]}.
     */
    byte[] listWithdrawals(Req r, boolean all) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        String whose = all ? null : q.s(8).isEmpty() ? q.s(1) : q.s(8);
        if (u == null || (all || !whose.equals(u.id)) && !u.admin) return new W().l(2, 2).bytes();
        boolean forward = q.b(all ? 6 : 7), byFinish = !all && q.has(5);
        List<Withdrawal> l = new ArrayList<>();
        for (Withdrawal w : withdrawals) {
            if ((all || w.user.equals(whose)) && (!q.has(2) || w.status == q.l(2))) l.add(w);
        }
        String startId = all && q.has(3) ? q.s(3) : forward ? "\uffff" : "";
        boolean hasStart = q.has(byFinish ? 5 : 4);
        W out = new W().l(2, 0);
        for (Withdrawal w : page(l, x -> byFinish ? x.finishTime : x.applyTime, x -> x.user, hasStart,
                q.l(byFinish ? 5 : 4), startId, forward, q.l(all ? 5 : 6, 20))) {
            out.m(3, withdrawal(w));
        }
        return out.bytes();
    }

    /**
     * #61 UserStartProcessWithdrawalRequest{1 user_id, 2 withdrawal_user_id, 3 withdrawal_apply_time} and #62
     * UserFinishProcessWithdrawalRequest{.., 4 result (1 PAIED, 2 REJECTED), 5 comment} -> {1 result}: super admins
     * only. A paid withdrawal leaves the user's balance; a rejected one frees it again.
     */
    byte[] processWithdrawal(Req r, boolean finish) throws IOException {
        Pb q = r.pb();
        User admin = user(q.s(1));
        Withdrawal w = null;
        for (Withdrawal x : withdrawals) w = x.user.equals(q.s(2)) && x.applyTime == q.l(3) ? x : w;
        if (admin == null || !admin.admin || w == null || w.status == 3 || (finish && q.l(4) != 1 && q.l(4) != 2)) return result(1);
        w.operator = admin.id;
        if (!finish) {
            w.status = 2;
            return result(0);
        }
        w.status = 3;
        w.result = (int) q.l(4);
        w.comment = q.s(5);
        w.finishTime = now();
        if (w.result == 1) user(w.user).balance -= w.money;
        return result(0);
    }

    /**
     * WeChatPayRequest{1 user_id, 2 pay_id, 3 product_id (1 BEAN1000, 2 BEAN10000, 3 BEAN100000), 4 bill_ip} ->
     * {1 result (1 FAIL), 2 prepay_id}: a new order of that product, kept under its prepay id and unpaid until
     * WeChat Pay's notice says it is paid (weChatPaid).
     */
    byte[] weChatPay(Req r) throws IOException {
        Pb q = r.pb();
        User u = user(q.s(1));
        if (u == null || q.s(2).isEmpty() || q.l(3) < 1 || q.l(3) >= PRODUCT_BEANS.length) return result(1);
        Order o = new Order();
        o.user = u.id;
        o.product = (int) q.l(3);
        String prepayId = "wx" + newId();
        orders.put(prepayId, o);
        u.lastOrder = prepayId;
        return new W().l(1, 0).s(2, prepayId).bytes();
    }

    /**
     * WeChat Pay's notice to the merchant (an XML body with result_code and prepay_id): a known order is paid.
     * Returns false for an order this server never made.
     */
    boolean weChatPaid(String xml) {
        Matcher id = PREPAY_ID.matcher(xml), code = RESULT_CODE.matcher(xml);
        Order o = id.find() ? orders.get(id.group(1)) : null;
        if (o == null) return false;
        if (code.find() && code.group(1).equals("SUCCESS")) o.paid = true;
        return true;
    }

    /**
     * #63 WeChatPayQueryRequest{1 user_id} -> {1 result (1 FAIL: the latest order is not paid), 2 bean_number}.
     * Each paid order of the user is credited, once, with the beans of the product ordered.
     */
    byte[] weChatQuery(Req r) throws IOException {
        User u = user(r.pb().s(1));
        if (u == null) return result(1);
        for (Order o : orders.values()) {
            if (o.user.equals(u.id) && o.paid && !o.credited) {
                o.credited = true;
                u.beans += PRODUCT_BEANS[o.product];
            }
        }
        Order latest = orders.get(u.lastOrder);
        return new W().l(1, latest != null && latest.paid ? 0 : 1).l(2, u.beans).bytes();
    }

    /**
     * #64 ClientConfigRequest{1 version_name} -> {1 is_need_update, 2 client_config{1 download_url, 2 file_name,
     * 3 version_name, 4 description}}: the APK given with -Dstandin.apk, when its version is newer.
     */
    byte[] clientConfig(Req r) throws IOException {
        String have = r.pb().s(1);
        if (apk == null) return new W().b(1, false).bytes();
        W config = new W().s(1, rootUrl + apkPath).s(2, apk.getName()).s(3, apkVersion).s(4, "Version " + apkVersion);
        return new W().b(1, compareVersions(apkVersion, have) > 0).m(2, config).bytes();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
