/*
 * Stand-in for the live broadcast endpoints of the app's server: https://api2.shop.example/api/V6/live/*
 * (gateway, apply, goods, coupon, seckill, stream) and http://api.shop.example/V6/live/*.php, with the
 * chat's websocket side in LiveSocket. Rooms come from the data file's "live_rooms" (each with "goods":
 * product ids of "products", and "coupons"), and hosts add their own; rooms, their goods, coupons and
 * seckills are kept here for every user; a reserved live (live/create_stream.php) is a room too. Per-user state keys (read by no other area): "live_notices"
 * (room ids the user is reminded of), "live_coupons" (ids of the live coupons the user took).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.api.ApiStandIn.array;
import static standin.api.ApiStandIn.intParam;
import static standin.api.ApiStandIn.text;

class LiveRoutes extends ApiStandIn.Area {

    private static final String API = "/api/V6/live/";
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** room id -> its live goods (LiveGoods) */
    private final Map<String, JsonArray> goods = new HashMap<>();
    /** host user id -> the host's coupons (LiveCouponTO) */
    private final Map<String, JsonArray> coupons = new HashMap<>();
    /** user id -> the room the user's socket was bound to last */
    private final Map<String, String> bound = new HashMap<>();
    private int nextId = 1000;
    private LiveSocket socket;

    @Override
    void routes() {
        for (JsonElement e : array(data().get("live_rooms"))) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            String id = text(room, "id");
            JsonArray list = new JsonArray();
            for (JsonElement productId : array(room.remove("goods"))) {
                list.add(liveGoods(productId.getAsString()));
            }
            goods.put(id, list);
            for (JsonElement c : array(room.remove("coupons"))) {
                JsonObject coupon = c.getAsJsonObject();
                coupon.addProperty("status", 11);
                hostCoupons(text(room, "user_id")).add(coupon);
            }
            rooms.put(id, room);
        }
        socket = LiveSocket.startServer();
        on(API + "gateway/index", this::index);
        on(API + "gateway/show", p -> show(room(p.get("live_apply_id")), p, true));
        on(API + "gateway/bind", this::bind);
        on(API + "gateway/say", p -> push(p, "say"));
        on(API + "gateway/broadcast", p -> push(p, "broadcast"));
        on(API + "gateway/liveTuanStoreLikes", this::likes);
        on(API + "gateway/goodsAndCoupon", this::goodsAndCoupon);
        on(API + "gateway/getCoupon", this::takeCoupon);
        on(API + "gateway/addNotice", p -> notice(p, true));
        on(API + "gateway/delNotice", p -> notice(p, false));
        on(API + "apply/index", this::applyIndex);
        on(API + "apply/store", p -> {
            apply(p, null);
            return null;
        });
        on(API + "apply/update", p -> {
            apply(p, own(p));
            return null;
        });
        on("/V6/live/create_stream.php", this::reserve);
        on(API + "apply/destroy", p -> {
            rooms.remove(text(own(p), "id"));
            return null;
        });
        on(API + "stream/store", this::stream);
        on(API + "stream/update", this::status);
        on(API + "goods/index", this::goodsIndex);
        on(API + "goods/getCounts", this::goodsCounts);
        on(API + "goods/product", this::storeProducts);
        on(API + "goods/getIds", this::goodsIds);
        on(API + "goods/store", this::goodsStore);
        on(API + "goods/update", this::goodsUpdate);
        on(API + "goods/setStatus", p -> {
            ownGoods(p).addProperty("status", intParam(p, "status", 0));
            return null;
        });
        on(API + "goods/sort-top", this::sortTop);
        on(API + "goods/destroy", p -> {
            goods.get(text(own(p, ownGoods(p)), "id")).remove(ownGoods(p));
            return null;
        });
        on(API + "seckill/index", this::seckillIndex);
        on(API + "seckill/store", this::seckillStore);
        on(API + "seckill/close", p -> {
            JsonObject g = ownGoods(p);
            if (g.has("seckill")) {
                g.getAsJsonObject("seckill").addProperty("closed", true);
            }
            return null;
        });
        on(API + "seckill/destroy", p -> {
            ownGoods(p).remove("seckill");
            return null;
        });
        on(API + "coupon/index", this::couponIndex);
        on(API + "coupon/store", this::couponStore);
        on(API + "coupon/destroy", this::couponDestroy);
    }

    // ---- rooms ----

    private JsonObject room(String id) {
        JsonObject room = rooms.get(id);
        if (room == null) {
            throw new ApiStandIn.Fail(1, "直播不存在");
        }
        return room;
    }

    private static boolean live(JsonObject room) {
        int status = room.get("status").getAsInt();
        return status == 12 || status == 13;
    }

    /** The room as MyLiveBeanTO reads it; for watchers the stream only while it is on air. */
    private JsonObject show(JsonObject room, Map<String, String> p, boolean watcher) {
        JsonObject to = room.deepCopy();
        if (watcher && !live(room)) {
            to.remove("stream");
        }
        to.addProperty("goods_count", String.valueOf(goods.get(text(room, "id")).size()));
        boolean reminded = false;
        if (p.containsKey("access_token")) {
            try {
                reminded = kept(p, "live_notices").contains(room.get("id"));
            } catch (ApiStandIn.Fail notLoggedIn) {
                reminded = false;
            }
        }
        to.addProperty("collect", reminded);
        to.addProperty("follow", false);
        return to;
    }

    /** The approved rooms: on air first, then waiting, then ended; paged by page_index. */
    private Object index(Map<String, String> p) {
        List<JsonObject> sorted = new ArrayList<>();
        for (int pass = 0; pass < 3; pass++) {
            for (JsonObject room : rooms.values()) {
                int status = room.get("status").getAsInt();
                int rank = live(room) ? 0 : status == 14 ? 2 : 1;
                if (status >= 9 && rank == pass) {
                    sorted.add(room);
                }
            }
        }
        JsonArray page = new JsonArray();
        int size = intParam(p, "page_size", 10), skip = (intParam(p, "page_index", 1) - 1) * size;
        for (int i = skip; i < sorted.size() && page.size() < size; i++) {
            page.add(show(sorted.get(i), p, true));
        }
        return page;
    }

    private Object notice(Map<String, String> p, boolean add) {
        JsonObject room = room(p.get("live_apply_id"));
        JsonArray notices = kept(p, "live_notices");
        notices.remove(room.get("id"));
        if (add) {
            notices.add(room.get("id"));
        }
        return null;
    }

    // ---- the host's rooms ----

    /** The request user's own room (id, or live_apply_id), or an error. */
    private JsonObject own(Map<String, String> p) {
        JsonObject room = room(p.containsKey("id") ? p.get("id") : p.get("live_apply_id"));
        if (!text(room, "user_id").equals(text(user(p), "id"))) {
            throw new ApiStandIn.Fail(1, "不是你的直播");
        }
        return room;
    }

    /** The user's rooms, newest first, with their streams. */
    private Object applyIndex(Map<String, String> p) {
        String me = text(user(p), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            if (text(room, "user_id").equals(me)) {
                mine.add(0, room);
            }
        }
        JsonArray page = new JsonArray();
        int size = intParam(p, "page_size", 10), skip = (intParam(p, "page_index", 1) - 1) * size;
        for (int i = skip; i < mine.size() && page.size() < size; i++) {
            page.add(show(mine.get(i), p, false));
        }
        return page;
    }

    /** Creates (room null) or changes a room from the form; the stand-in approves it at once (10: waiting). */
    private JsonObject apply(Map<String, String> p, JsonObject room) {
        JsonObject user = user(p);
        if (room == null) {
            for (String k : new String[]{"title", "begin_time", "end_time"}) {
                if (ApiStandIn.isBlank(p.get(k))) {
                    throw new ApiStandIn.Fail(1, "请填写完整");
                }
            }
            room = new JsonObject();
            room.addProperty("id", nextId++);
            room.addProperty("user_id", text(user, "id"));
            JsonObject host = new JsonObject();
            host.addProperty("name", nick(user));
            host.addProperty("avatar", text(user, "photo"));
            room.add("user", host);
            room.addProperty("tuan_store_id", text(user, "id"));
            room.addProperty("status", 10);
            room.addProperty("likes", 0);
            rooms.put(text(room, "id"), room);
            goods.put(text(room, "id"), new JsonArray());
        }
        for (String k : new String[]{"title", "desc", "begin_time", "end_time", "pic_big", "notice_video", "store_notice_pic"}) {
            if (p.containsKey(k)) {
                room.addProperty(k, p.get(k));
            }
        }
        return room;
    }

    /** A reserved live (the remind form): from start_time ("yyyy-M-d H:m:s") for duration minutes, with the product if one is given. */
    private Object reserve(Map<String, String> p) {
        Map<String, String> q = new HashMap<>(p);
        try {
            Date begin = new SimpleDateFormat("yyyy-M-d H:m:s").parse(String.valueOf(p.get("start_time")));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            q.put("begin_time", format.format(begin));
            q.put("end_time", format.format(new Date(begin.getTime() + intParam(p, "duration", 0) * 60000L)));
        } catch (java.text.ParseException e) {
            throw new ApiStandIn.Fail(1, "请选择开播时间");
        }
        JsonObject room = apply(q, null);
        if (!ApiStandIn.isBlank(p.get("product_id"))) {
            goods.get(text(room, "id")).add(liveGoods(p.get("product_id")));
        }
        JsonObject to = new JsonObject();
        to.add("id", room.get("id"));
        return to;
    }

    private Object stream(Map<String, String> p) {
        JsonObject room = own(p);
        JsonObject stream = new JsonObject();
        String key = "live/" + text(room, "id");
        stream.addProperty("us_url", "rtmp://push.shop.example/" + key);
        stream.addProperty("us_rtmp", "rtmp://push.shop.example/" + key);
        stream.addProperty("ds_url_rtmp", "rtmp://live.shop.example/" + key);
        stream.addProperty("ds_rtmp", "rtmp://live.shop.example/" + key);
        stream.addProperty("ds_flv", "http://live.shop.example/" + key + ".flv");
        stream.addProperty("ds_m3u8", "http://live.shop.example/" + key + ".m3u8");
        room.add("stream", stream);
        return stream;
    }

    /** 12 on air, 13 paused, 14 ended: the room's watchers get changeStatus 0, 1 or 2. */
    private Object status(Map<String, String> p) {
        JsonObject room = own(p);
        int status = intParam(p, "status", -1);
        if (status < 12 || status > 14) {
            throw new ApiStandIn.Fail(1, "状态错误");
        }
        room.addProperty("status", status);
        JsonObject data = new JsonObject();
        data.addProperty("time_length", "");
        socket.send(text(room, "id"), message("changeStatus", String.valueOf(status - 12), status == 14 ? data : null));
        return null;
    }

    // ---- the host's goods (status 0 on sale, 1 paused; sold out: no stock) ----

    private JsonObject own(Map<String, String> p, JsonObject liveGoods) {
        for (Map.Entry<String, JsonArray> e : goods.entrySet()) {
            if (e.getValue().contains(liveGoods)) {
                Map<String, String> q = new HashMap<>(p);
                q.put("id", e.getKey());
                return own(q);
            }
        }
        throw new ApiStandIn.Fail(1, "商品不存在");
    }

    /** The live goods of the request's id, in one of the user's rooms. */
    private JsonObject ownGoods(Map<String, String> p) {
        for (JsonArray list : goods.values()) {
            for (JsonElement g : list) {
                if (text(g.getAsJsonObject(), "id").equals(p.get("id"))) {
                    own(p, g.getAsJsonObject());
                    return g.getAsJsonObject();
                }
            }
        }
        throw new ApiStandIn.Fail(1, "商品不存在");
    }

    private static int goodsState(JsonObject g) {
        return g.get("status").getAsInt() == 1 ? 1 : g.getAsJsonObject("tuan_product").get("stock").getAsInt() <= 0 ? 2 : 0;
    }

    private Object goodsIndex(Map<String, String> p) {
        JsonObject room = own(p);
        int status = intParam(p, "status", 0);
        String name = p.get("pname");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : goods.get(text(room, "id"))) {
            JsonObject g = e.getAsJsonObject();
            if (goodsState(g) == status && (name == null || text(g.getAsJsonObject("tuan_product"), "pname").contains(name))) {
                found.add(g.get("sort").getAsInt() == 1 ? 0 : found.size(), g);
            }
        }
        JsonArray page = new JsonArray();
        int size = intParam(p, "page_size", 10), skip = (intParam(p, "page_index", 1) - 1) * size;
        for (int i = skip; i < found.size() && page.size() < size; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private Object goodsCounts(Map<String, String> p) {
        int[] counts = new int[3];
        for (JsonElement g : goods.get(text(own(p), "id"))) {
            counts[goodsState(g.getAsJsonObject())]++;
        }
        JsonObject to = new JsonObject();
        to.addProperty("normal", counts[0]);
        to.addProperty("sold_stop", counts[1]);
        to.addProperty("sold_out", counts[2]);
        return to;
    }

    /** The products the host can bring into a room (the data file's products), by name. */
    private Object storeProducts(Map<String, String> p) {
        user(p);
        Map<String, String> q = new HashMap<>(p);
        if (q.containsKey("pname")) {
            q.put("keyword", q.remove("pname"));
        }
        JsonArray page = new JsonArray();
        for (JsonElement e : select("products", q, false)) {
            page.add(product(text(e.getAsJsonObject(), "id")));
        }
        return page;
    }

    /** The product ids already in the room; the whole reply, as GoodsIds reads it. */
    private Object goodsIds(Map<String, String> p) {
        JsonArray ids = new JsonArray();
        for (JsonElement g : goods.get(text(own(p), "id"))) {
            ids.add(g.getAsJsonObject().get("goods_id").getAsInt());
        }
        return ids;
    }

    private Object goodsStore(Map<String, String> p) {
        JsonArray list = goods.get(text(own(p), "id"));
        List<String> have = new ArrayList<>();
        for (JsonElement g : list) {
            have.add(text(g.getAsJsonObject(), "goods_id"));
        }
        for (int i = 0; p.containsKey("goods_ids[" + i + "]"); i++) {
            if (!have.contains(p.get("goods_ids[" + i + "]"))) {
                list.add(liveGoods(p.get("goods_ids[" + i + "]")));
            }
        }
        return null;
    }

    private Object goodsUpdate(Map<String, String> p) {
        JsonObject product = ownGoods(p).getAsJsonObject("tuan_product");
        product.addProperty("promo", p.get("promo"));
        product.addProperty("pname", p.get("pname"));
        product.addProperty("price", Double.parseDouble(p.get("price")));
        return null;
    }

    private Object sortTop(Map<String, String> p) {
        JsonObject top = ownGoods(p);
        for (JsonElement g : goods.get(text(own(p, top), "id"))) {
            g.getAsJsonObject().addProperty("sort", g == top ? 1 : 0);
        }
        return null;
    }

    // ---- seckills: on a room's goods (id: the live goods'), 0 not begun, 1 on, 2 over or closed ----

    private static int seckillState(JsonObject seckill) {
        String now = now();
        return seckill.has("closed") || now.compareTo(text(seckill, "end_time")) > 0 ? 2 : now.compareTo(text(seckill, "begin_time")) < 0 ? 0 : 1;
    }

    private Object seckillIndex(Map<String, String> p) {
        int status = intParam(p, "status", 0);
        JsonArray page = new JsonArray();
        for (JsonElement e : goods.get(text(own(p), "id"))) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("seckill") && seckillState(g.getAsJsonObject("seckill")) == status) {
                JsonObject to = g.deepCopy();
                JsonObject seckill = to.getAsJsonObject("seckill");
                seckill.addProperty("status", seckillState(seckill));
                for (String k : new String[]{"seckill_price", "begin_time", "end_time"}) {
                    to.add(k, seckill.get(k));
                }
                page.add(to);
            }
        }
        return page;
    }

    private Object seckillStore(Map<String, String> p) {
        JsonObject g = null;
        for (JsonElement e : goods.get(text(own(p), "id"))) {
            g = text(e.getAsJsonObject(), "id").equals(p.get("live_goods_id")) ? e.getAsJsonObject() : g;
        }
        if (g == null || ApiStandIn.isBlank(p.get("seckill_price")) || text(g, "goods_price").isEmpty()) {
            throw new ApiStandIn.Fail(1, "请选择商品和秒杀价");
        }
        JsonObject seckill = new JsonObject();
        seckill.addProperty("goods_price", text(g, "goods_price"));
        seckill.addProperty("seckill_price", p.get("seckill_price"));
        seckill.addProperty("begin_time", p.get("begin_time"));
        seckill.addProperty("end_time", p.get("end_time"));
        g.add("seckill", seckill);
        return null;
    }

    // ---- the host's coupons (status 11 handing out, 14 void) ----

    private Object couponIndex(Map<String, String> p) {
        int status = intParam(p, "status", 10);
        JsonArray page = new JsonArray();
        for (JsonElement c : hostCoupons(text(user(p), "id"))) {
            if (status == 10 || c.getAsJsonObject().get("status").getAsInt() == status) {
                page.add(c);
            }
        }
        return page;
    }

    private Object couponStore(Map<String, String> p) {
        JsonObject coupon = new JsonObject();
        int id = nextId++;
        coupon.addProperty("id", id);
        coupon.addProperty("name", p.get("name"));
        coupon.addProperty("description", p.get("description"));
        coupon.addProperty("min_order_price", Double.parseDouble(p.get("min_order_price")));
        coupon.addProperty("price", Double.parseDouble(p.get("price")));
        // the form sends days; the coupon runs from the start of the first to the end of the last
        coupon.addProperty("start_date", p.get("start_date").trim() + (p.get("start_date").trim().length() == 10 ? " 00:00:00" : ""));
        coupon.addProperty("end_date", p.get("end_date").trim() + (p.get("end_date").trim().length() == 10 ? " 23:59:59" : ""));
        coupon.addProperty("status", 11);
        coupon.addProperty("source_code", "LIVE" + id);
        hostCoupons(text(user(p), "id")).add(coupon);
        return null;
    }

    /** Voids the user's coupon: it leaves the room's coupons. */
    private Object couponDestroy(Map<String, String> p) {
        for (JsonElement c : hostCoupons(text(user(p), "id"))) {
            if (text(c.getAsJsonObject(), "id").equals(p.get("id"))) {
                c.getAsJsonObject().addProperty("status", 14);
                return null;
            }
        }
        throw new ApiStandIn.Fail(1, "优惠券不存在");
    }

    // ---- chat ----

    private static String nick(JsonObject user) {
        return text(user, "nick").isEmpty() ? text(user, "name") : text(user, "nick");
    }

    private static JsonObject message(String type, String message, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        if (message != null) {
            m.addProperty("message", message);
        }
        if (data != null) {
            m.add("data", data);
        }
        return m;
    }

    private static JsonObject said(String nick, String content) {
        JsonObject d = new JsonObject();
        d.addProperty("nick", nick);
        d.addProperty("content", content);
        return d;
    }

    /** Binds the user's socket (client_id) to the room and tells the room who came in. */
    private Object bind(Map<String, String> p) {
        JsonObject user = user(p);
        String room = text(room(p.get("live_apply_id")), "id");
        if (!socket.bind(p.get("client_id"), room)) {
            throw new ApiStandIn.Fail(1, "连接已断开");
        }
        bound.put(text(user, "id"), room);
        socket.send(room, message("broadcast", "进入房间", said(nick(user), "进入房间")));
        socket.send(room, message("online", String.valueOf(socket.online(room)), null));
        return null;
    }

    private String boundRoom(Map<String, String> p) {
        String room = bound.get(text(user(p), "id"));
        if (room == null) {
            throw new ApiStandIn.Fail(1, "未进入直播间");
        }
        return room;
    }

    /** say: a chat line with the sender's nick; broadcast: a notice of what the user does. */
    private Object push(Map<String, String> p, String type) {
        String room = boundRoom(p), content = p.get("content");
        if (ApiStandIn.isBlank(content)) {
            throw new ApiStandIn.Fail(1, "内容不能为空");
        }
        if ("say".equals(type)) {
            socket.send(room, message("say", null, said(nick(user(p)), content)));
        } else {
            socket.send(room, message("broadcast", content, null));
        }
        return null;
    }

    private Object likes(Map<String, String> p) {
        JsonObject room = room(boundRoom(p));
        long likes = room.has("likes") ? room.get("likes").getAsLong() : 0;
        likes += Math.max(0, intParam(p, "nums", 0));
        room.addProperty("likes", likes);
        socket.send(text(room, "id"), message("likes", String.valueOf(likes), null));
        return null;
    }

    // ---- goods and coupons ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject product(String id) {
        for (JsonElement e : array(data().get("products"))) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "id").equals(id)) {
                JsonObject tp = item.deepCopy();
                tp.addProperty("pname", text(item, "name"));
                tp.addProperty("stock", item.has("counts") ? item.get("counts").getAsInt() : 0);
                return tp;
            }
        }
        throw new ApiStandIn.Fail(1, "商品不存在");
    }

    private JsonObject liveGoods(String productId) {
        JsonObject g = new JsonObject();
        g.addProperty("id", nextId++);
        g.addProperty("goods_id", productId);
        g.add("tuan_product", product(productId));
        g.addProperty("goods_price", text(product(productId), "price"));
        g.addProperty("status", 0);
        g.addProperty("sort", 0);
        g.addProperty("show_num", 0);
        return g;
    }

    private JsonArray hostCoupons(String hostId) {
        return coupons.computeIfAbsent(hostId, k -> new JsonArray());
    }

    /** The room's goods on sale and its host's coupons, each marked 16 when this user took it. */
    private Object goodsAndCoupon(Map<String, String> p) {
        JsonObject room = room(p.get("live_apply_id"));
        JsonObject to = new JsonObject();
        JsonArray onSale = new JsonArray();
        for (JsonElement g : goods.get(text(room, "id"))) {
            if (g.getAsJsonObject().get("status").getAsInt() == 0) {
                JsonObject item = g.getAsJsonObject().deepCopy();
                if (item.has("seckill")) {
                    item.getAsJsonObject("seckill").addProperty("status", seckillState(item.getAsJsonObject("seckill")));
                }
                onSale.add(item);
            }
        }
        JsonArray taken = kept(p, "live_coupons"), list = new JsonArray();
        for (JsonElement c : hostCoupons(text(room, "user_id"))) {
            JsonObject coupon = c.getAsJsonObject().deepCopy();
            if (coupon.get("status").getAsInt() == 14) {
                continue;
            }
            if (taken.contains(coupon.get("id"))) {
                coupon.addProperty("status", 16);
            }
            list.add(coupon);
        }
        to.add("goods", onSale);
        to.add("coupon", list);
        to.addProperty("system_time", now());
        return to;
    }

    private Object takeCoupon(Map<String, String> p) {
        JsonArray taken = kept(p, "live_coupons");
        for (JsonArray list : coupons.values()) {
            for (JsonElement c : list) {
                JsonObject coupon = c.getAsJsonObject();
                if (text(coupon, "source_code").equals(p.get("exchange_code"))) {
                    if (taken.contains(coupon.get("id"))) {
                        throw new ApiStandIn.Fail(1, "已领取过该优惠券");
                    }
                    taken.add(coupon.get("id"));
                    return null;
                }
            }
        }
        throw new ApiStandIn.Fail(1, "优惠券不存在");
    }
}
