/*
 * Stand-in for the game's servers, which are not rebuilt here: the Plus game server (/plus_api/ on
 * port 30488), its connectivity checks and the PubNative ad API (port 80), and the analytics
 * promotion host (port 80). It listens on 127.0.0.1 only; the host names reach it through the
 * JVM's hosts file (stubs/hosts). Every answer is worked out from what it was sent: ids for keys,
 * saved data, scores, mail, talks. What a real server's operators would enter (ads, gifts, notices,
 * shop items, the latest version) a test adds with add() and setVersion(). IAP orders are invalid
 * until a test marks them paid, and the promotion host fails while a test says so.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class PlusServerStandIn {

    public static final int PLUS_PORT = 30488;
    public static final int WEB_PORT = 80;

    static final long DAY_SECONDS = 24 * 60 * 60;

    final List<ServerSocket> mServers = new ArrayList<ServerSocket>();
    final Map<String, List<Map<String, String>>> mReceived = new HashMap<String, List<Map<String, String>>>();
    final Map<String, String> mUniqIds = new HashMap<String, String>();
    final Map<String, String> mUserData = new HashMap<String, String>();
    final Map<String, List<JSONObject>> mLists = new HashMap<String, List<JSONObject>>();
    final Set<String> mPaidOrders = new HashSet<String>();
    final Set<String> mSeenNotices = new HashSet<String>();
    final String mPublicKey;
    JSONObject mVersion = new JSONObject();
    boolean mPromotionFails = false;
    int mLastNumber = 0;

    public PlusServerStandIn() throws NoSuchAlgorithmException, JSONException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        mPublicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        setVersion(1, "1.0", 0);
    }

    public PlusServerStandIn start() throws IOException {
        for (int port : new int[] {PLUS_PORT, WEB_PORT}) {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            mServers.add(server);
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        Socket client = server.accept();
                        new Thread(() -> serve(client)).start();
                    }
                } catch (IOException closed) {
                    // stopped
                }
            }, "PlusServerStandIn:" + port);
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return this;
    }

    public void stop() throws IOException {
        for (ServerSocket server : mServers) server.close();
        mServers.clear();
    }

    // ---- what a test may read or set ----

    /** The parameters of every request received for an API, in order. */
    public synchronized List<Map<String, String>> received(String api) {
        return new ArrayList<Map<String, String>>(list(mReceived, api));
    }

    public synchronized void markPaid(String orderId) {
        mPaidOrders.add(orderId);
    }

    public synchronized void setPromotionFailing(boolean fails) {
        mPromotionFails = fails;
    }

    public synchronized void setVersion(int code, String name, int updateType) throws JSONException {
        mVersion = new JSONObject().put("version_code", code).put("version_name", name)
                .put("update_type", updateType).put("info", "Version " + name)
                .put("update_url", "market://details?id=com.melmedex.gloryofsparta.google.global");
    }

    /**
     * Adds an operator's entry to "ad_list", "gift_list" (with the receiver's "uniqid"),
     * "notice_list" or "item_list" and gives it the next number, which it returns.
     */
    public synchronized int add(String listName, JSONObject entry) throws JSONException {
        entry.put(NUMBER_FIELDS.get(listName), ++mLastNumber);
        list(mLists, listName).add(entry);
        return mLastNumber;
    }

    static final Map<String, String> NUMBER_FIELDS = Map.of("ad_list", "ad_no", "gift_list", "gift_no",
            "notice_list", "notice_no", "item_list", "index", "mail_list", "mail_no", "talk_list", "talk_no",
            "score_list", "score_no");

    // ---- the servers ----

    static <T> List<T> list(Map<String, List<T>> lists, String name) {
        List<T> list = lists.get(name);
        if (list == null) lists.put(name, list = new ArrayList<T>());
        return list;
    }

    /** One request per connection; the answer goes out in two pieces, as over a real network. */
    void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] requestLine = line(in).split(" ");
            int length = 0;
            // Only Content-Length sizes the body, so a chunked request body is read as empty,
            // where an HTTP server would decode it.
            for (String header = line(in); !header.isEmpty(); header = line(in))
                if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            String body = new String(in.readNBytes(length), "UTF-8");
            String[] answer = handle(URI.create(requestLine[1]), body);
            byte[] content = answer[1].getBytes("UTF-8");
            String head = "HTTP/1.1 " + answer[0] + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + content.length + "\r\nConnection: close\r\n\r\n";
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            response.write(head.getBytes("UTF-8"));
            response.write(content, 0, content.length / 2);
            socket.getOutputStream().write(response.toByteArray());
            socket.getOutputStream().flush();
            Thread.sleep(20);
            socket.getOutputStream().write(content, content.length / 2, content.length - content.length / 2);
        } catch (IOException | RuntimeException | InterruptedException e) {
            // a broken request gets no answer
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') line.append((char) c);
        return line.toString();
    }

    /** The status line's code and text, and the answer's body. */
    String[] handle(URI uri, String body) throws IOException {
        long started = System.currentTimeMillis();
        String path = uri.getPath();
        try {
            Map<String, String> params = params(uri.getRawQuery(), body);
            synchronized (this) {
                if (path.startsWith("/plus_api/")) {
                    String[] parts = path.substring("/plus_api/".length()).split("/");
                    String api = parts.length > 0 ? parts[0] : "";
                    if (parts.length > 1) params.put("ad_no", parts[1]);
                    list(mReceived, api).add(params);
                    JSONObject json = plusApi(api, params);
                    json.put("server_time", System.currentTimeMillis() / 1000);
                    json.put("process_time", System.currentTimeMillis() - started);
                    return new String[] {"200 OK", (api.equals("getRankList") ? compressed(json) : json).toString()};
                } else if (path.startsWith("/api/partner/v2/")) {
                    list(mReceived, path.substring("/api/partner/v2/".length())).add(params);
                    return new String[] {"200 OK", pubNative(path, params).toString()};
                } else if (path.startsWith("/promotion/")) {
                    params.put("body", body);
                    list(mReceived, "promotion").add(params);
                    return mPromotionFails ? new String[] {"503 Service Unavailable", "unavailable"} : new String[] {"200 OK", "ok"};
                }
                return new String[] {"200 OK", "ok"};
            }
        } catch (JSONException e) {
            return new String[] {"400 Bad Request", e.getMessage()};
        }
    }

    /** GET parameters (and the query itself under "query"), and the fields of a form or JSON body. */
    static Map<String, String> params(String query, String body) throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("query", String.valueOf(query));
        for (String form : new String[] {query, body.trim().startsWith("{") ? null : body}) {
            if (form == null) continue;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (body.trim().startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key).toString());
            }
        }
        return params;
    }

    static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("result", 0).put("result_message", message);
    }

    static JSONObject refused(String message) throws JSONException {
        return new JSONObject().put("result", -1).put("result_message", message);
    }

    static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    String uniqIdFor(String key) {
        String id = mUniqIds.get(key);
        if (id == null) mUniqIds.put(key, id = "P" + (100000 + mUniqIds.size()));
        return id;
    }

    JSONObject plusApi(String api, Map<String, String> p) throws JSONException {
        String me = p.get("uniqid");
        switch (api) {
        case "getUniqID":
            return empty(p.get("key")) ? refused("key is missing") : ok("uniqid").put("uniqid", uniqIdFor(p.get("key")));
        case "login":
            return empty(p.get("userid")) ? refused("userid is missing") : ok("logged in").put("uniqid", uniqIdFor(p.get("userid")));
        case "bindSNS": {
            String bound = mUniqIds.get("sns:" + p.get("social_type") + ":" + p.get("snsid"));
            if (bound == null) mUniqIds.put("sns:" + p.get("social_type") + ":" + p.get("snsid"), bound = me);
            return ok("bound").put("uniqid", bound);
        }
        case "saveUserData":
            mUserData.put(me + "/" + p.get("key"), p.get("data"));
            return ok("saved");
        case "loadUserData": {
            String data = mUserData.get(me + "/" + p.get("key"));
            return data == null ? refused("nothing saved") : ok("loaded").put("data", data);
        }
        case "getPublicKey":
            return ok("public key").put("publickey", mPublicKey);
        case "checkIAPOrder":
        case "checkIAPPurchase":
        case "setIAPConsume":
            return mPaidOrders.contains(p.get("order_Id")) ? ok("valid order") : refused("invalid order");
        case "getAdList": {
            JSONArray ads = new JSONArray();
            int limit = p.containsKey("limit") ? number(p, "limit") : Integer.MAX_VALUE;
            for (JSONObject ad : list(mLists, "ad_list"))
                if (ad.getInt("ad_type") == number(p, p.containsKey("adtype") ? "adtype" : "ad_type") && ads.length() < limit) ads.put(ad);
            return ok("ads").put("ad_list", ads.toString());
        }
        case "postScore": {
            JSONObject best = bestScore(me, p.get("keyword"), p.get("period"));
            if (best == null || number(p, "point") > best.getInt("score")) {
                if (best == null) add("score_list", best = new JSONObject().put("uniqid", me));
                best.put("keyword", p.get("keyword")).put("period", p.get("period")).put("score", number(p, "point"))
                        .put("level", number(p, "level")).put("name", p.get("name")).put("info", p.get("info"))
                        .put("country", p.get("country"));
            }
            List<JSONObject> board = board(p, null);
            return ok("score posted").put("command", p.get("cmd")).put("my_score", best.getInt("score"))
                    .put("my_worldrank", board.indexOf(best) + 1);
        }
        case "getRankList":
        case "getFriendRankList": {
            Set<String> friends = null;
            if (api.equals("getFriendRankList")) {
                friends = new HashSet<String>(strings(p.get("friend_list")));
                friends.add(me);
            }
            List<JSONObject> board = board(p, friends);
            JSONObject answer = ok("rank list").put("local", p.get("local")).put("my_rank", 0).put("my_point", 0)
                    .put("remaining_time", untilReset());
            JSONArray ranks = new JSONArray();
            for (int i = 0; i < board.size(); i++) {
                JSONObject entry = board.get(i);
                if (entry.getString("uniqid").equals(me)) answer.put("my_rank", i + 1).put("my_point", entry.getInt("score"));
                if (i >= number(p, "range_min") && i <= number(p, "range_max"))
                    ranks.put(new JSONObject(entry.toString()).put("rank", i + 1));
            }
            if (ranks.length() > 0) answer.put("rank_list", ranks.toString());
            return answer;
        }
        case "getRankTime":
            return ok("rank time").put("remaining_time", untilReset())
                    .put("reset_time", System.currentTimeMillis() / 1000 + untilReset());
        case "verifyFriends": {
            JSONArray verified = new JSONArray();
            for (String snsId : strings(p.get("friend_list"))) {
                String bound = mUniqIds.get("sns:" + p.get("social_type") + ":" + snsId);
                if (bound != null) verified.put(new JSONObject().put("uniqid", bound)
                        .put("social_type", number(p, "social_type")).put("social_id", snsId));
            }
            return ok("verified").put("friend_list", verified.toString());
        }
        case "getGiftList":
            return ok("gifts").put("gift_list", mine("gift_list", me).toString());
        case "setGiftLog":
            return remove("gift_list", "gift_no", p) ? ok("gift used") : refused("no such gift");
        case "getNoticeList": {
            JSONArray notices = new JSONArray();
            for (JSONObject notice : list(mLists, "notice_list"))
                if (!mSeenNotices.contains(me + "/" + notice.getInt("notice_no"))) notices.put(notice);
            return ok("notices").put("notice_list", notices.toString());
        }
        case "setNoticeLog":
            mSeenNotices.add(me + "/" + p.get("notice_no"));
            return ok("notice logged");
        case "sendMail":
            if (empty(p.get("reciver"))) return refused("no receiver");
            add("mail_list", new JSONObject().put("uniqid", p.get("reciver")).put("mail_type", 0)
                    .put("sender_id", p.get("sender_id")).put("sender_name", p.get("sender_name"))
                    .put("title", p.get("title")).put("message", p.get("message"))
                    .put("item_id", number(p, "item_id")).put("item_count", number(p, "item_count"))
                    .put("deadline", String.valueOf(System.currentTimeMillis() / 1000 + 30 * DAY_SECONDS)));
            return ok("mail sent");
        case "getMailList":
            return ok("mails").put("mail_list", mine("mail_list", me).toString());
        case "checkMail":
            return remove("mail_list", "mail_no", p) ? ok("mail checked") : refused("no such mail");
        case "getShopItemList":
            return ok("shop items").put("item_list", new JSONArray(list(mLists, "item_list")).toString());
        case "":
            return talkList(p);
        case "postTalk":
            if (empty(p.get("content"))) return refused("empty talk");
            add("talk_list", new JSONObject().put("parent_no", number(p, "parent_no")).put("talk_type", number(p, "type"))
                    .put("group_no", number(p, "group_no")).put("user_id", p.get("user_id"))
                    .put("user_name", p.get("user_name")).put("user_photo", p.get("user_photo"))
                    .put("title", p.get("title")).put("content", p.get("content"))
                    .put("write_date", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("sub_count", 0).put("view_count", 0));
            return ok("talk posted");
        case "checkUpdate": {
            JSONObject answer = ok("latest version");
            for (Iterator<String> keys = mVersion.keys(); keys.hasNext(); ) {
                String key = keys.next();
                answer.put(key, mVersion.get(key));
            }
            return answer;
        }
        default:
            // logs and counters: setToken, setPlayLog, setIAPLog, setAdClick, setAdView, logout
            return ok(api + " recorded");
        }
    }

    JSONObject bestScore(String uniqid, String keyword, String period) throws JSONException {
        for (JSONObject entry : list(mLists, "score_list"))
            if (entry.getString("uniqid").equals(uniqid) && keyword.equals(entry.optString("keyword"))
                    && period.equals(entry.optString("period"))) return entry;
        return null;
    }

    /** Best scores for the keyword and period, highest first: all of them for local "0" or none,
     * else those of that country; only friends' where friends is given. */
    List<JSONObject> board(Map<String, String> p, Set<String> friends) throws JSONException {
        String local = p.get("local");
        List<JSONObject> board = new ArrayList<JSONObject>();
        for (JSONObject entry : list(mLists, "score_list")) {
            if (!String.valueOf(p.get("keyword")).equals(entry.optString("keyword"))
                    || !String.valueOf(p.get("period")).equals(entry.optString("period"))) continue;
            if (!empty(local) && !local.equals("0") && !local.equalsIgnoreCase(entry.optString("country"))) continue;
            if (friends != null && !friends.contains(entry.getString("uniqid"))) continue;
            board.add(entry);
        }
        board.sort((a, b) -> b.optInt("score") - a.optInt("score"));
        return board;
    }

    static long untilReset() {
        return DAY_SECONDS - System.currentTimeMillis() / 1000 % DAY_SECONDS;
    }

    JSONArray mine(String listName, String uniqid) {
        JSONArray mine = new JSONArray();
        for (JSONObject entry : list(mLists, listName))
            if (entry.optString("uniqid").equals(uniqid)) mine.put(entry);
        return mine;
    }

    boolean remove(String listName, String numberField, Map<String, String> p) {
        for (JSONObject entry : list(mLists, listName))
            if (entry.optString("uniqid").equals(p.get("uniqid")) && entry.optInt(numberField) == number(p, numberField))
                return list(mLists, listName).remove(entry);
        return false;
    }

    JSONObject talkList(Map<String, String> p) throws JSONException {
        List<JSONObject> talks = new ArrayList<JSONObject>();
        for (JSONObject talk : list(mLists, "talk_list"))
            if (talk.getInt("group_no") == number(p, "group_no")) talks.add(0, talk);
        JSONArray page = new JSONArray();
        for (int i = number(p, "range_min"); i < talks.size() && i <= number(p, "range_max"); i++) page.put(talks.get(i));
        return ok("talks").put("talk_list", page.toString());
    }

    /** Every string in a JSON text, at any depth. */
    static List<String> strings(String json) throws JSONException {
        List<String> found = new ArrayList<String>();
        if (!empty(json)) collect(new org.json.JSONTokener(json).nextValue(), found);
        return found;
    }

    static void collect(Object value, List<String> found) throws JSONException {
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); )
                collect(((JSONObject) value).get(keys.next()), found);
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) collect(((JSONArray) value).get(i), found);
        } else if (value instanceof String) {
            found.add((String) value);
        }
    }

    /** The rank answer travels as Base64 of the GZIP-compressed JSON, in "data". */
    static JSONObject compressed(JSONObject answer) throws JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(answer.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject().put("result", answer.getInt("result")).put("result_message", answer.getString("result_message"))
                .put("server_time", answer.getLong("server_time")).put("process_time", answer.getLong("process_time"))
                .put("data", Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    JSONObject pubNative(String path, Map<String, String> p) throws JSONException {
        if (path.endsWith("/impression")) return new JSONObject().put("status", "ok");
        if (empty(p.get("app_token"))) return new JSONObject().put("status", "error").put("error", "app_token is missing");
        JSONArray ads = new JSONArray();
        for (JSONObject ad : list(mLists, "ad_list"))
            ads.put(new JSONObject().put("icon_url", ad.getString("ad_banner_url") + "?size=" + p.get("icon_size"))
                    .put("click_url", ad.getString("ad_link_url"))
                    .put("impression_url", "http://api.pubnative.net/api/partner/v2/impression?ad_no=" + ad.getInt("ad_no")));
        return new JSONObject().put("status", "ok").put("ads", ads);
    }
}
