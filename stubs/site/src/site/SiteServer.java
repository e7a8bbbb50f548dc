// Stand-in for the photo-album web site (and the map look-up):
// a small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy. All state is in memory,
// loaded from a seed file at start. JDK only.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class SiteServer {

    /** The site's editor, named as publisher on every news item. */
    private static final int ADMIN_ID = 1;
    private static final String ADMIN_NAME = "admin";

    private final SecureRandom random = new SecureRandom();
    private final long startMillis = System.currentTimeMillis();
    private HttpServer server;
    private ExecutorService executor;

    // State, guarded by this.
    private String host = "http://www.photoalbum.example";
    private String defaultAvatar;
    private final List<String> tags = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<News> news = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private final Map<Integer, Album> albums = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int nextUserId = 1;
    private int nextAlbumId = 1;
    private int nextPicId = 1;
    private int nextFileId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/site/seed.txt");
        start(port, seed);
    }

    /** Loads the seed and starts serving on 127.0.0.1:port (0 = any free port). */
    public static SiteServer start(int port, Path seed) throws IOException {
        SiteServer site = new SiteServer();
        site.load(Files.readAllLines(seed, StandardCharsets.UTF_8));
        site.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        site.server.createContext("/", site::handle);
        site.executor = Executors.newFixedThreadPool(4);
        site.server.setExecutor(site.executor);
        site.server.start();
        System.out.println("site stand-in listening on port " + site.port());
        return site;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to that mobile, or null. */
    public synchronized String lastSms(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- seed ----

    private synchronized void load(List<String> lines) throws IOException {
        defaultAvatar = storeFile("avatar_default_", png("c0c0c0"));
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "host":
                    host = f[1];
                    break;
                case "tag":
                    tags.add(f[1]);
                    break;
                case "user":
                    User u = new User(Integer.parseInt(f[1]), f[2], f[3], f[4]);
                    u.avatar = storeFile("avatar_" + u.id + "_", png(f[5]));
                    users.put(u.id, u);
                    nextUserId = Math.max(nextUserId, u.id + 1);
                    break;
                case "news":
                    News n = new News();
                    n.id = Integer.parseInt(f[1]);
                    n.channelId = Integer.parseInt(f[2]);
                    n.channelName = f[3];
                    n.banner = "1".equals(f[4]);
                    n.created = minutesBeforeStart(f[5]);
                    n.hit = Integer.parseInt(f[6]);
                    n.titlePic = storeFile("news_" + n.id + "_", png(f[7]));
                    n.title = f[8];
                    n.author = f[9];
                    n.source = f[10];
                    n.directUrl = f[11];
                    n.content = f[12];
                    news.add(n);
                    break;
                case "activity":
                    Activity a = new Activity();
                    a.id = Integer.parseInt(f[1]);
                    a.subject = f[2];
                    a.begin = Long.parseLong(f[3]);
                    a.end = Long.parseLong(f[4]);
                    a.applyEnd = Long.parseLong(f[5]);
                    a.type = Integer.parseInt(f[6]);
                    a.province = f[7];
                    a.city = f[8];
                    a.className = f[9];
                    a.classId = Integer.parseInt(f[10]);
                    a.channelId = Integer.parseInt(f[11]);
                    a.pic = host + storeFile("activity_" + a.id + "_", png(f[12]));
                    activities.add(a);
                    break;
                case "album":
                    Album al = new Album();
                    al.id = Integer.parseInt(f[1]);
                    al.ownerId = Integer.parseInt(f[2]);
                    al.created = minutesBeforeStart(f[3]);
                    al.hit = Integer.parseInt(f[4]);
                    al.tag = f[5];
                    al.name = f[6];
                    al.intro = f[7];
                    al.equipment = f[8];
                    al.region = f[9];
                    albums.put(al.id, al);
                    nextAlbumId = Math.max(nextAlbumId, al.id + 1);
                    for (String colour : f[10].split(",")) {
                        addPicture(al, png(colour));
                    }
                    break;
                default:
                    throw new IOException("unknown seed line: " + line);
            }
        }
    }

    private long minutesBeforeStart(String minutes) {
        return startMillis - Long.parseLong(minutes) * 60000L;
    }

    /** A 64x48 PNG of one colour given as RGB hex. */
    private static byte[] png(String hex) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), Integer.parseInt(hex, 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Keeps the bytes and returns the site path they are served under. */
    private String storeFile(String prefix, byte[] bytes) {
        String path = "/upload/" + prefix + (nextFileId++) + ".jpg";
        files.put(path, bytes);
        return path;
    }

    /** Adds a picture to the album; the album's first picture becomes its cover. */
    private Picture addPicture(Album album, byte[] bytes) {
        Picture p = new Picture();
        p.id = nextPicId++;
        p.url = storeFile("", bytes);
        p.cover = album.cover() == null;
        album.pics.add(p);
        return p;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            if (path.equals("/index.php")) {
                Request r = new Request(ex);
                Map<String, Object> reply;
                synchronized (this) {
                    r.userId = sessions.get(r.cookie("SID"));
                    reply = api(r);
                }
                send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/geocoder/v2")) {
                Request r = new Request(ex);
                send(ex, 200, "application/json; charset=utf-8", json(geocode(r.get("location"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/user/getpass.html")) {
                send(ex, 200, "text/html; charset=utf-8", GETPASS_HTML.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path);
                }
                if (bytes != null) {
                    send(ex, 200, imageType(bytes), bytes);
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static final String GETPASS_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找回密码</title></head>"
            + "<body><h3>找回密码</h3><form method=\"post\" action=\"/index.php?a=mobapi&amp;f=mobUser&amp;m=forgetPassWord\">"
            + "<p>手机号 <input name=\"username\"></p><p>验证码 <input name=\"vercode\"></p>"
            + "<p>新密码 <input type=\"password\" name=\"newpassword\"></p><p><button type=\"submit\">重置密码</button></p>"
            + "</form></body></html>";

    /** The map look-up: an address text made from the coordinates (no map data). */
    private static Map<String, Object> geocode(String location) {
        String[] ll = location == null ? new String[0] : location.split(",");
        if (ll.length != 2) {
            return obj("status", 1, "message", "location 参数错误");
        }
        double lat = Double.parseDouble(ll[0].trim());
        double lng = Double.parseDouble(ll[1].trim());
        String address = (lat >= 0 ? "北纬" : "南纬") + Math.abs(lat) + "度，" + (lng >= 0 ? "东经" : "西经") + Math.abs(lng) + "度附近";
        return obj("status", 0, "result", obj("formatted_address", address));
    }

    // ---- API ----

    private Map<String, Object> api(Request r) {
        String call = r.get("a") + "/" + r.get("f") + "/" + r.get("m", "");
        try {
            switch (call) {
                case "mobapi/home/":
                    return home(r);
                case "mobapi/album/tag":
                    List<Object> tagRows = new ArrayList<>();
                    for (String t : tags) {
                        tagRows.add(obj("useralbumtag", t));
                    }
                    return ok(tagRows);
                case "mobapi/album/list":
                    return albumList(r);
                case "mobapi/album/detail":
                    return albumDetail(r);
                case "mobapi/activity/list":
                    return activityList(r);
                case "mobapi/activity/listForPublic":
                    return activitiesOpen(r);
                case "mobapi/news/list":
                    return newsList(r);
                case "mobapi/news/one":
                    return newsOne(r);
                case "mobapi/mobUser/sendSms":
                    String code = String.format("%04d", random.nextInt(10000));
                    smsCodes.put(r.get("mobile"), code);
                    System.out.println("SMS " + r.get("mobile") + " " + code);
                    return ok(null);
                case "mobapi/mobUser/regist":
                    return register(r);
                case "mobapi/mobUser/login":
                    return login(r);
                case "mobapi/mobUser/forgetPassWord":
                    return forgetPassword(r);
                case "mobapi/comment/addsupport":
                    return addSupport(r, user(r));
                case "mobapi/album/add":
                    return addAlbum(r, user(r));
                case "user/useralbum/addonealbumpic":
                    return addAlbumPicture(r, user(r));
                case "mobapi/album/modifyAlbum":
                    return modifyAlbum(r, user(r));
                case "mobapi/album/modifyAlbumPrePic":
                    return modifyCover(r, user(r));
                case "mobapi/album/deleteAlbumPicBat":
                    return deletePictures(r, user(r));
                case "mobapi/mobUser/logout":
                    user(r);
                    sessions.remove(r.cookie("SID"));
                    return ok(null);
                case "mobapi/mobUser/getUserInfoByID":
                    return ok(null, "userInfo", userJson(user(r)));
                case "mobapi/mobUser/modifyAvatar":
                    return modifyAvatar(r, user(r));
                case "mobapi/mobUser/modifyPassWord":
                    User user = user(r);
                    if (!r.get("oldpassword", "").equals(user.password)) {
                        return fail("原密码错误");
                    }
                    user.password = r.get("newpassword", "");
                    return ok(null);
                default:
                    return fail("未知接口");
            }
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    /** The user whose session the request carries; refused with 请先登录 without one. */
    private User user(Request r) {
        User u = r.userId == null ? null : users.get(r.userId);
        if (u == null) {
            throw new Refused("请先登录");
        }
        return u;
    }

    private Map<String, Object> home(Request r) {
        // GET is page 1; a POST names its page in currentPage, and an empty page gives rsm null.
        boolean post = r.form.containsKey("currentPage");
        List<Object> albumRows = albumPage(null, null, post ? r.getInt("currentPage", 1) : 1, 10);
        if (post && albumRows == null) {
            return ok(null);
        }
        List<Object> banners = new ArrayList<>();
        for (News n : newestNews(0)) {
            if (n.banner) {
                banners.add(obj("documentnewstitle", n.title, "documentchannelid", n.channelId,
                        "createdate", date(n.created), "documentnewsid", n.id, "titlepic", n.titlePic,
                        "hit", n.hit, "DirectUrl", n.directUrl, "adminuserid", ADMIN_ID,
                        "adminusername", ADMIN_NAME, "username", n.author, "userid", ADMIN_ID));
            }
        }
        return ok(obj("bannerList", banners, "albumList", albumRows == null ? new ArrayList<>() : albumRows));
    }

    private Map<String, Object> albumList(Request r) {
        String tag = r.get("tag", "");
        String owner = r.get("userid", "");
        return ok(albumPage(tag.isEmpty() ? null : tag, owner.isEmpty() ? null : r.getInt("userid", -1),
                r.getInt("p", 1), r.getInt("ps", 10)));
    }

    /** Page p (ps a page) of album rows, newest first, or null when the page is empty. */
    private List<Object> albumPage(String tag, Integer ownerId, int p, int ps) {
        List<Album> all = new ArrayList<>();
        for (Album a : albums.values()) {
            if ((tag == null || tag.equals(a.tag)) && (ownerId == null || ownerId == a.ownerId)) {
                all.add(a);
            }
        }
        all.sort((x, y) -> x.created != y.created ? Long.compare(y.created, x.created) : y.id - x.id);
        List<Object> rows = new ArrayList<>();
        for (Album a : page(all, p, ps)) {
            User owner = users.get(a.ownerId);
            Picture cover = a.cover();
            rows.add(obj("UserAlbumID", a.id, "UserAlbumName", a.name, "showusername", owner.nick,
                    "UserAlbumTag", a.tag, "UserAlbumIntro", a.intro, "userAvatarMedium", owner.avatar,
                    "sjjg", ago(a.created), "piccount", a.pics.size(), "picurl", cover == null ? "" : cover.url,
                    "HitCount", a.hit, "SupportCount", a.supporters.size()));
        }
        return rows.isEmpty() ? null : rows;
    }

    private Map<String, Object> albumDetail(Request r) {
        Album a = albums.get(r.getInt("albumid", -1));
        if (a == null) {
            return fail("影集不存在");
        }
        a.hit++;
        List<Object> pics = new ArrayList<>();
        for (Picture p : a.pics) {
            pics.add(obj("UserAlbumID", a.id, "UserAlbumPicID", p.id, "IsCover", p.cover ? 1 : 0,
                    "UserAlbumPicUrl", p.url, "UserAlbumPicThumbnailUrl", p.url, "UserAlbumPicCompressUrl", p.url));
        }
        Picture cover = a.cover();
        List<Object> info = new ArrayList<>();
        info.add(obj("UserAlbumID", a.id, "UserAlbumName", a.name, "UserAlbumIntro", a.intro,
                "Equipment", a.equipment, "CreateDate", date(a.created), "UserAlbumTag", a.tag, "HitCount", a.hit,
                "SupportCount", a.supporters.size(), "isSupported", a.supporters.contains(r.userId) ? 1 : 0,
                "Region", a.region, "prePicUrl", cover == null ? "" : cover.url));
        return ok(pics, "info", info);
    }

    private Map<String, Object> addSupport(Request r, User user) {
        Album a = albums.get(r.getInt("tid", -1));
        if (a == null) {
            return fail("影集不存在");
        }
        if (!a.supporters.add(user.id)) {
            return fail("您已经喜欢过了");
        }
        return ok(obj("supportCount", a.supporters.size()));
    }

    private Map<String, Object> addAlbum(Request r, User user) {
        Album a = new Album();
        a.id = nextAlbumId++;
        a.ownerId = user.id;
        a.created = System.currentTimeMillis();
        a.name = r.get("albumname", "");
        a.intro = r.get("albumintro", "");
        a.tag = r.get("albumtag", "");
        a.region = r.get("region", "");
        a.equipment = r.get("equipment", "");
        albums.put(a.id, a);
        return ok(a.id);
    }

    /** The album the request names, refused when it is missing or not the user's. */
    private Album ownAlbum(Request r, String key, User user) {
        Album a = albums.get(r.getInt(key, -1));
        if (a == null) {
            throw new Refused("影集不存在");
        }
        if (a.ownerId != user.id) {
            throw new Refused("无权修改该影集");
        }
        return a;
    }

    private Map<String, Object> addAlbumPicture(Request r, User user) {
        Album a = ownAlbum(r, "albumid", user);
        byte[] bytes = r.files.get("newalbumpic_" + r.get("formid", ""));
        if (bytes == null) {
            return fail("请选择图片");
        }
        Picture p = addPicture(a, bytes);
        return ok(obj("UserAlbumID", a.id, "UserAlbumPicID", p.id, "IsCover", p.cover ? 1 : 0, "UserAlbumPicUrl", p.url,
                "UserAlbumPicThumbnailUrl", p.url, "UserAlbumPicCompressUrl", p.url));
    }

    private Map<String, Object> modifyAlbum(Request r, User user) {
        Album a = ownAlbum(r, "useralbumid", user);
        a.name = r.get("f_useralbumname", a.name);
        a.intro = r.get("f_useralbumintro", a.intro);
        a.tag = r.get("f_useralbumtag", a.tag);
        a.region = r.get("f_region", a.region);
        a.equipment = r.get("f_equipment", a.equipment);
        return ok(a.id);
    }

    private Map<String, Object> modifyCover(Request r, User user) {
        Album a = ownAlbum(r, "albumId", user);
        int picId = r.getInt("picid", -1);
        Picture chosen = null;
        for (Picture p : a.pics) {
            if (p.id == picId) {
                chosen = p;
            }
        }
        if (chosen == null) {
            return fail("图片不存在");
        }
        for (Picture p : a.pics) {
            p.cover = p == chosen;
        }
        return ok(obj("prePicUrl", chosen.url));
    }

    /** Deletes the pictures named in picIds (joined with @@); refused when one is not the user's. */
    private Map<String, Object> deletePictures(Request r, User user) {
        List<String> ids = Arrays.asList(r.get("picIds", "").split("@@"));
        Map<Picture, Album> found = new LinkedHashMap<>();
        for (Album a : albums.values()) {
            for (Picture p : a.pics) {
                if (ids.contains(String.valueOf(p.id))) {
                    if (a.ownerId != user.id) {
                        return fail("无权删除该图片");
                    }
                    found.put(p, a);
                }
            }
        }
        if (found.isEmpty()) {
            return fail("图片不存在");
        }
        for (Map.Entry<Picture, Album> e : found.entrySet()) {
            Album a = e.getValue();
            a.pics.remove(e.getKey());
            files.remove(e.getKey().url);
            if (a.cover() == null && !a.pics.isEmpty()) {
                a.pics.get(0).cover = true;
            }
        }
        return ok(found.size());
    }

    private Map<String, Object> modifyAvatar(Request r, User user) {
        byte[] avatar = r.files.get("fileToUpload");
        if (avatar == null) {
            return fail("请选择头像图片");
        }
        user.avatar = storeFile("avatar_" + user.id + "_", avatar);
        return ok(null, "avatarMedium", user.avatar);
    }

    private Map<String, Object> activityList(Request r) {
        List<Activity> sorted = new ArrayList<>(activities);
        sorted.sort((x, y) -> Long.compare(y.begin, x.begin));
        List<Object> rows = new ArrayList<>();
        for (Activity a : page(sorted, r.getInt("p", 1), r.getInt("ps", 15))) {
            rows.add(obj("activitysubject", a.subject, "pic", a.pic, "begindate", String.valueOf(a.begin),
                    "enddate", String.valueOf(a.end), "applyenddate", String.valueOf(a.applyEnd),
                    "activitytype", a.type, "province", a.province, "city", a.city,
                    "activityclassname", a.className, "documentchannelid", a.channelId,
                    "activityclassid", a.classId, "activityid", a.id));
        }
        return ok(rows.isEmpty() ? null : rows);
    }

    /** Activities still open for entries (apply end date in the future), at most top of them. */
    private Map<String, Object> activitiesOpen(Request r) {
        long now = System.currentTimeMillis() / 1000;
        int top = r.getInt("top", 10);
        List<Object> rows = new ArrayList<>();
        for (Activity a : activities) {
            if (a.applyEnd > now && rows.size() < top) {
                rows.add(obj("activityid", String.valueOf(a.id), "activitysubject", a.subject,
                        "documentchannelid", String.valueOf(a.channelId)));
            }
        }
        return ok(rows);
    }

    private Map<String, Object> newsList(Request r) {
        List<Object> rows = new ArrayList<>();
        for (News n : page(newestNews(r.getInt("cid", 0)), r.getInt("p", 1), r.getInt("ps", 12))) {
            rows.add(obj("documentnewsid", n.id, "documentnewstitle", n.title, "titlepic", n.titlePic,
                    "documentchannelname", n.channelName, "Author", n.author, "sjjg", ago(n.created),
                    "DirectUrl", n.directUrl));
        }
        return ok(rows.isEmpty() ? null : rows);
    }

    /** Page p (1-based, ps a page) of the list; empty past its end. */
    private static <T> List<T> page(List<T> all, int p, int ps) {
        int from = Math.max(0, (p - 1) * ps);
        return from >= all.size() || ps <= 0 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), p * ps));
    }

    /** News of channel cid (0 = all), newest first. */
    private List<News> newestNews(int cid) {
        List<News> list = new ArrayList<>();
        for (News n : news) {
            if (cid == 0 || n.channelId == cid) {
                list.add(n);
            }
        }
        list.sort((x, y) -> Long.compare(y.created, x.created));
        return list;
    }

    private Map<String, Object> newsOne(Request r) {
        int id = r.getInt("documentnewsid", -1);
        for (News n : news) {
            if (n.id == id) {
                return ok(obj("DocumentNewsID", String.valueOf(n.id), "DocumentNewsTitle", n.title,
                        "TitlePic", n.titlePic, "DocumentNewsContent", n.content, "SourceName", n.source,
                        "PublishDate", date(n.created), "Author", n.author, "UserName", ADMIN_NAME));
            }
        }
        return fail("新闻不存在");
    }

    private Map<String, Object> register(Request r) {
        String mobile = checkSms(r);
        if (findUser(mobile) != null) {
            return fail("用户名已存在");
        }
        User u = new User(nextUserId++, mobile, r.get("userpass", ""), r.get("nickname", mobile));
        u.avatar = defaultAvatar;
        users.put(u.id, u);
        return loggedIn(r, u);
    }

    private Map<String, Object> login(Request r) {
        User u = findUser(r.get("username", ""));
        if (u == null || !u.password.equals(r.get("userpass"))) {
            return fail("用户名或密码错误");
        }
        return loggedIn(r, u);
    }

    /** Starts a session for the user (its cookie goes on the reply) and answers with arrUser. */
    private Map<String, Object> loggedIn(Request r, User u) {
        String sid = new BigInteger(128, random).toString(16);
        sessions.put(sid, u.id);
        r.exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        return ok(null, "arrUser", userJson(u));
    }

    private Map<String, Object> forgetPassword(Request r) {
        String mobile = checkSms(r);
        User u = findUser(mobile);
        if (u == null) {
            return fail("用户不存在");
        }
        u.password = r.get("newpassword", "");
        return ok(null);
    }

    /** The request's username (a mobile), refused unless vercode is the last SMS code sent to it. */
    private String checkSms(Request r) {
        String mobile = r.get("username", "");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(r.get("vercode"))) {
            throw new Refused("验证码错误");
        }
        return mobile;
    }

    private User findUser(String name) {
        for (User u : users.values()) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> userJson(User u) {
        return obj("UserId", u.id, "UserName", u.name, "NickName", u.nick, "AvatarMedium", u.avatar);
    }

    /** How long ago, e.g. 3分钟前, 2天前. */
    private static String ago(long millis) {
        long s = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        if (s < 60) {
            return "刚刚";
        } else if (s < 3600) {
            return s / 60 + "分钟前";
        } else if (s < 86400) {
            return s / 3600 + "小时前";
        } else if (s < 30 * 86400L) {
            return s / 86400 + "天前";
        } else if (s < 365 * 86400L) {
            return s / (30 * 86400L) + "个月前";
        }
        return s / (365 * 86400L) + "年前";
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    // ---- JSON ----

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A success reply with rsm and any further top-level keys and values. */
    private static Map<String, Object> ok(Object rsm, Object... more) {
        Map<String, Object> m = obj("errno", 0, "err", "", "rsm", rsm);
        m.putAll(obj(more));
        return m;
    }

    private static Map<String, Object> fail(String err) {
        return obj("errno", 1, "err", err, "rsm", null);
    }

    private static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) o) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    // ---- model ----

    /** A refusal: its message is the reply's err. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private static class User {
        int id;
        String name, password, nick, avatar;

        User(int id, String name, String password, String nick) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.nick = nick;
        }
    }

    private static class News {
        int id, channelId, hit;
        String channelName, title, author, source, directUrl, content, titlePic;
        boolean banner;
        long created;
    }

    private static class Activity {
        int id, type, classId, channelId;
        String subject, province, city, className, pic;
        long begin, end, applyEnd;
    }

    private static class Album {
        int id, ownerId, hit;
        String name, intro, tag, equipment, region;
        long created;
        final List<Picture> pics = new ArrayList<>();
        final Set<Integer> supporters = new HashSet<>();

        Picture cover() {
            for (Picture p : pics) {
                if (p.cover) {
                    return p;
                }
            }
            return null;
        }
    }

    private static class Picture {
        int id;
        String url;
        boolean cover;
    }

    /**
     * One request's parameters (query, then form fields over them), cookies, and its multipart parts
     * (each part's bytes in files, and its text among the form fields).
     */
    private static class Request {
        final HttpExchange exchange;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Integer userId;

        Request(HttpExchange ex) throws IOException {
            exchange = ex;
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim());
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
            params.putAll(form);
        }

        String get(String key) {
            return params.get(key);
        }

        String get(String key, String def) {
            String v = params.get(key);
            return v == null ? def : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        String cookie(String name) {
            String header = exchange.getRequestHeaders().getFirst("Cookie");
            for (String c : header == null ? new String[0] : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
            return null;
        }

        private static void parseUrlEncoded(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                    String name = headerParam(head, "name");
                    if (name != null) {
                        files.put(name, data);
                        form.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        /** The value of ` key="..."` in a part's Content-Disposition header. */
        private static String headerParam(String head, String key) {
            for (String piece : head.split("[;\r\n]")) {
                String t = piece.trim();
                if (t.startsWith(key + "=")) {
                    return t.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
