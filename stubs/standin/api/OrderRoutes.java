/*
 * Stand-in for the group-buy order endpoints of api.shop.example (user/tuanorder/get_list.php,
 * get_detail.php, cancel.php, sign.php), the tracking service (track.shop.example/track.php) and its
 * page that order details open in the browser (my.shop.example/track/index.php).
 * Orders are the per-user state "orders" that checkout (CartRoutes, shoppingcart/add_order.php) writes;
 * cancelling gives the order's coupon back (state "coupons", status 0). Shipping is the warehouse's
 * work, which no app call does: ship() stands in for it, with the express and its events from the
 * data file's "shipping" ({express_name, events: [text...]}).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class OrderRoutes extends ApiStandIn.Area {

    private static final Map<ApiStandIn, OrderRoutes> AREAS = new WeakHashMap<>();

    /** tracking number -> its events {time, context} */
    private final Map<String, JsonArray> tracks = new HashMap<>();

    @Override
    void routes() {
        AREAS.put(api, this);
        on("/V6/user/tuanorder/get_list.php", this::list);
        on("/V6/user/tuanorder/get_detail.php", p -> order(p));
        on("/V6/user/tuanorder/cancel.php", this::cancel);
        on("/V6/user/tuanorder/sign.php", this::sign);
        on("/track.php", p -> tracks.getOrDefault(String.valueOf(p.get("no")), new JsonArray()));
        on("/track/index.php", this::trackPage);
    }

    /**
     * The tracking page of track_number: its events newest first. ship() gives them all one time, in the data
     * file's order (the way a parcel goes, the last one newest), so the page lists them from the last.
     */
    private ApiStandIn.Page trackPage(Map<String, String> p) {
        String number = String.valueOf(p.get("track_number"));
        JsonArray events = tracks.get(number);
        StringBuilder body = new StringBuilder(events == null ? "<p>未查到该运单的物流信息</p>" : "<p>运单号：" + number + "</p>");
        for (int i = events == null ? -1 : events.size() - 1; i >= 0; i--) {
            JsonObject e = events.get(i).getAsJsonObject();
            body.append("<p>").append(ApiStandIn.text(e, "time")).append(" ").append(ApiStandIn.text(e, "context")).append("</p>");
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>物流跟踪</title></head><body>" + body + "</body></html>";
        return new ApiStandIn.Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private JsonArray orders(Map<String, String> p) {
        return ApiStandIn.array(state(p).get("orders"));
    }

    /** The user's orders, newest first, of the status sent (all without one). */
    private Object list(Map<String, String> p) {
        JsonArray kept = new JsonArray();
        JsonArray orders = orders(p);
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (!p.containsKey("status") || ApiStandIn.text(o, "status").equals(p.get("status"))) {
                kept.add(o);
            }
        }
        return ApiStandIn.page(kept, p);
    }

    private JsonObject order(Map<String, String> p) {
        return area(CartRoutes.class).order(p);
    }

    /** An unpaid order (status 4) is cancelled (status 0) and its coupon is given back. */
    private Object cancel(Map<String, String> p) {
        JsonObject order = order(p);
        if (order.get("status").getAsInt() != 4) {
            throw new ApiStandIn.Fail(1, "订单" + ApiStandIn.text(order, "status_desc") + "，不能取消");
        }
        order.addProperty("status", 0);
        order.addProperty("status_desc", "已取消");
        order.addProperty("cancel_reason", "用户取消");
        for (JsonElement c : ApiStandIn.array(state(p).get("coupons"))) {
            if (ApiStandIn.text(c.getAsJsonObject(), "id").equals(ApiStandIn.text(order, "coupon_id"))) {
                c.getAsJsonObject().addProperty("status", 0);
            }
        }
        return 1;
    }

    /** A shipped order (status 3) is signed for (sign_status "1"). */
    private Object sign(Map<String, String> p) {
        JsonObject order = order(p);
        if (order.get("status").getAsInt() != 3 || "1".equals(ApiStandIn.text(order, "sign_status"))) {
            throw new ApiStandIn.Fail(1, "订单" + ApiStandIn.text(order, "status_desc") + "，不能签收");
        }
        order.addProperty("sign_status", "1");
        order.addProperty("status_desc", "已签收");
        return 1;
    }

    /**
     * The warehouse ships the paid order of the user of accessToken (status 1 or 2 -> 3, 已发货) with the
     * data file's express; its tracking number is returned and track.php lists the express's events.
     */
    public static String ship(ApiStandIn api, String accessToken, String orderCode) {
        synchronized (api) {
            OrderRoutes area = AREAS.get(api);
            Map<String, String> p = new HashMap<>();
            p.put("access_token", accessToken);
            p.put("order_code", orderCode);
            JsonObject order = area.order(p);
            int status = order.get("status").getAsInt();
            if (status != 1 && status != 2) {
                throw new IllegalStateException("order " + orderCode + " is " + ApiStandIn.text(order, "status_desc"));
            }
            JsonObject shipping = ApiStandIn.obj(area.data(), "shipping");
            String number = "SN" + orderCode;
            JsonObject tracking = new JsonObject();
            tracking.addProperty("express_name", ApiStandIn.text(shipping, "express_name"));
            tracking.addProperty("tracking_number", number);
            order.getAsJsonArray("tracking").add(tracking);
            order.addProperty("status", 3);
            order.addProperty("status_desc", "已发货");
            JsonArray events = new JsonArray();
            for (JsonElement e : ApiStandIn.array(shipping.get("events"))) {
                JsonObject event = new JsonObject();
                event.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                event.addProperty("context", e.getAsString());
                events.add(event);
            }
            area.tracks.put(number, events);
            return number;
        }
    }
}
