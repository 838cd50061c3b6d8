/*
 * Stand-in for the shopping cart, checkout and group-order payment endpoints of the app's server
 * (api.cartservice.example and api.shop.example): shoppingcart/*, tuan/get_area_list.php,
 * user/info/set_location.php, tuan/get_shipping_channel_list.php, user/tuanorder/get_payment.php and
 * user/tuanorder/pay_order.php.
 *
 * Per-user state it writes (other areas read these):
 * - "cart": JsonArray of {id, purchase_quantity}, the products the user added.
 * - "checkouts": JsonObject checkout id -> {product_list: [{id, purchase_quantity}], channel_id}.
 * - "orders": JsonArray of orders as OrderInfoTO.DataBean and OrderDetailTO parse them: {id, order_code,
 *   price, total_price, coupon_price, status (4 to pay, 1 paid, 0 cancelled), status_desc, sign_status,
 *   create_time, items: [{id, name, pic, small_pic, price, purchase_quantity}], tuan_store_name, channel_id,
 *   shipping_channel_name, user_name, user_address, user_mobile, user_zip, user_idcard_id (the address's
 *   recipient, cnee_id, whose ID card user/cnee/update_consignee.php updates), note,
 *   coupon_id, cancel_reason, tracking: []}. user/tuanorder/* (OrderRoutes) lists and changes them.
 * It reads "addresses" (user/cnee/*: {id, name, mobile, address/full_address, ...}) and "coupons"
 * (user/coupons/*: {id, price, min_amount, price_limit, start, end, status 0 unused / 1 used}), setting
 * status 1 on the coupon an order takes.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class CartRoutes extends ApiStandIn.Area {

    private int nextCode = 1;

    @Override
    void routes() {
        on("/V6/shoppingcart/add_product.php", this::addProduct);
        on("/V6/shoppingcart/get_product_list.php", this::productList);
        on("/V6/shoppingcart/del_product.php", this::delProduct);
        on("/V6/shoppingcart/get_price.php", p -> result(price(p, p.get("product_list"), true)));
        on("/V6/shoppingcart/add_checkout.php", this::addCheckout);
        on("/V6/shoppingcart/get_coupon_list.php", this::couponList);
        on("/V6/shoppingcart/add_order.php", this::addOrder);
        on("/V6/tuan/get_area_list.php", p -> ApiStandIn.array(data().get("areas")));
        on("/V6/user/info/set_location.php", this::setLocation);
        on("/V6/tuan/get_shipping_channel_list.php", p -> channels(p.get("shipping_channel_id")));
        on("/V6/user/tuanorder/get_payment.php", this::payment);
        on("/V6/user/tuanorder/pay_order.php", this::payOrder);
    }

    private JsonObject product(String id) {
        return area(ProductRoutes.class).product(id);
    }

    /** {code, message, data} as SingleDataTO parses it; code > 0 is a refusal the app shows. */
    private static JsonObject result(Object data) {
        if (data instanceof JsonObject && ((JsonObject) data).has("code")) {
            return (JsonObject) data;
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("message", "");
        r.add("data", data instanceof JsonElement ? (JsonElement) data
                : data instanceof Number ? new JsonPrimitive((Number) data) : new JsonPrimitive(String.valueOf(data)));
        return r;
    }

    private static JsonObject refuse(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.addProperty("message", message);
        return r;
    }

    private JsonObject cartItem(JsonArray cart, String id) {
        for (JsonElement e : cart) {
            if (ApiStandIn.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object addProduct(Map<String, String> p) {
        JsonArray cart = kept(p, "cart");
        JsonObject answer = new JsonObject();
        JsonObject product;
        try {
            product = product(p.get("product_id"));
        } catch (ApiStandIn.Fail f) {
            answer.addProperty("result", false);
            answer.addProperty("desc", f.getMessage());
            return answer;
        }
        JsonObject item = cartItem(cart, p.get("product_id"));
        int quantity = (item == null ? 0 : item.get("purchase_quantity").getAsInt()) + 1;
        if (quantity > product.get("counts").getAsInt()) {
            answer.addProperty("result", false);
            answer.addProperty("desc", product.get("counts").getAsInt() == 0 ? "商品已售罄" : "库存不足");
            return answer;
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", ApiStandIn.text(product, "id"));
            cart.add(item);
        }
        item.addProperty("purchase_quantity", quantity);
        answer.addProperty("result", true);
        answer.addProperty("desc", "");
        return answer;
    }

    /** The cart grouped by store, each with the channels it ships by. */
    private Object productList(Map<String, String> p) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonElement e : kept(p, "cart")) {
            JsonObject product = product(ApiStandIn.text(e.getAsJsonObject(), "id"));
            product.addProperty("purchase_quantity", e.getAsJsonObject().get("purchase_quantity").getAsInt());
            JsonObject store = stores.computeIfAbsent(ApiStandIn.text(product, "store_id"), id -> {
                JsonObject s = new JsonObject();
                s.addProperty("store_id", id);
                s.addProperty("store_name", ApiStandIn.text(product, "store_name"));
                s.add("shipping_channel_list", channels(null));
                s.add("product_list", new JsonArray());
                return s;
            });
            store.getAsJsonArray("product_list").add(product);
        }
        JsonArray groups = new JsonArray();
        stores.values().forEach(groups::add);
        return groups;
    }

    private Object delProduct(Map<String, String> p) {
        JsonArray cart = kept(p, "cart");
        JsonObject item = cartItem(cart, p.get("product_id"));
        return item != null && cart.remove(item);
    }

    private JsonArray channels(String id) {
        JsonArray channels = new JsonArray();
        for (JsonElement e : ApiStandIn.array(data().get("shipping_channels"))) {
            if (ApiStandIn.isBlank(id) || ApiStandIn.text(e.getAsJsonObject(), "id").equals(id)) {
                channels.add(e);
            }
        }
        return channels;
    }

    /**
     * The price of "id-quantity#id-quantity" by the channel_id sent: items, weight, the channel's fee
     * ("fee" a parcel plus "fee_per_kg"); the cart keeps the quantities (update=true). A quantity above
     * the stock is refused.
     */
    private JsonObject price(Map<String, String> p, String productList, boolean update) {
        BigDecimal items = BigDecimal.ZERO, weight = BigDecimal.ZERO;
        JsonArray cart = kept(p, "cart");
        for (String entry : String.valueOf(productList).split("[#,]")) {
            String[] idAndCount = entry.split("-");
            JsonObject product = product(idAndCount[0]);
            int quantity = Integer.parseInt(idAndCount[1]);
            if (quantity > product.get("counts").getAsInt()) {
                return refuse(ApiStandIn.text(product, "name") + " 库存不足，最多可买" + product.get("counts").getAsInt() + "件");
            }
            items = items.add(product.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            weight = weight.add(product.get("shipping_weight").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            JsonObject item = cartItem(cart, idAndCount[0]);
            if (update && item != null) {
                item.addProperty("purchase_quantity", quantity);
            }
        }
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonElement c : channels(p.get("channel_id"))) {
            JsonObject channel = c.getAsJsonObject();
            fee = new BigDecimal(ApiStandIn.text(channel, "fee").isEmpty() ? "0" : ApiStandIn.text(channel, "fee"))
                    .add(new BigDecimal(ApiStandIn.text(channel, "fee_per_kg").isEmpty() ? "0" : ApiStandIn.text(channel, "fee_per_kg")).multiply(weight));
            break;
        }
        JsonObject order = new JsonObject();
        order.addProperty("item_price", items);
        order.addProperty("shipping_fee", fee);
        order.addProperty("order_price", items.add(fee));
        order.addProperty("shipping_weight", weight);
        order.addProperty("weight_unit", "kg");
        order.addProperty("delivery_approach_id", p.get("channel_id"));
        return order;
    }

    private Object addCheckout(Map<String, String> p) {
        JsonObject price = price(p, p.get("product_list"), true);
        if (price.has("code")) {
            return price;
        }
        JsonObject state = state(p);
        if (!state.has("checkouts")) {
            state.add("checkouts", new JsonObject());
        }
        String id = "CK" + (nextCode++);
        JsonObject checkout = new JsonObject();
        checkout.addProperty("product_list", p.get("product_list"));
        checkout.addProperty("channel_id", p.get("channel_id"));
        state.getAsJsonObject("checkouts").add(id, checkout);
        JsonObject r = result(id);
        String idcard = "0";
        for (JsonElement c : channels(p.get("channel_id"))) {
            idcard = ApiStandIn.text(c.getAsJsonObject(), "idcard").isEmpty() ? "0" : ApiStandIn.text(c.getAsJsonObject(), "idcard");
        }
        r.addProperty("is_idcard", idcard);
        return r;
    }

    private JsonObject checkout(Map<String, String> p) {
        JsonObject checkout = ApiStandIn.obj(ApiStandIn.obj(state(p), "checkouts"), String.valueOf(p.get("checkout_id")));
        if (checkout.size() == 0) {
            throw new ApiStandIn.Fail(1, "结算单不存在");
        }
        return checkout;
    }

    private static BigDecimal couponValue(JsonObject coupon) {
        String v = ApiStandIn.text(coupon, "value").isEmpty() ? ApiStandIn.text(coupon, "price") : ApiStandIn.text(coupon, "value");
        return new BigDecimal(v.isEmpty() ? "0" : v);
    }

    private static boolean used(JsonObject coupon) {
        return "1".equals(ApiStandIn.text(coupon, "status"));
    }

    /** The user's unused coupons for this checkout as CouponTO: usable "1" when the items reach min_amount. */
    private Object couponList(Map<String, String> p) {
        JsonObject checkout = checkout(p);
        BigDecimal items = price(p, ApiStandIn.text(checkout, "product_list"), false).get("item_price").getAsBigDecimal();
        JsonArray coupons = new JsonArray();
        for (JsonElement e : ApiStandIn.array(state(p).get("coupons"))) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!used(c)) {
                c.addProperty("value", couponValue(c).stripTrailingZeros().toPlainString());
                String min = ApiStandIn.text(c, "min_amount");
                c.addProperty("usable", new BigDecimal(min.isEmpty() ? "0" : min).compareTo(items) <= 0 ? "1" : "0");
                c.addProperty("usage_restriction", ApiStandIn.text(c, "price_limit"));
                c.addProperty("start_date", ApiStandIn.text(c, "start"));
                c.addProperty("end_date", ApiStandIn.text(c, "end"));
                c.addProperty("code", ApiStandIn.text(c, "source_code"));
                coupons.add(c);
            }
        }
        return coupons;
    }

    private Object addOrder(Map<String, String> p) {
        JsonObject checkout = checkout(p);
        JsonObject address = null;
        for (JsonElement e : ApiStandIn.array(state(p).get("addresses"))) {
            if (ApiStandIn.text(e.getAsJsonObject(), "id").equals(p.get("address_id"))) {
                address = e.getAsJsonObject();
            }
        }
        if (address == null) {
            return refuse("请选择收货地址");
        }
        JsonObject price = price(p, ApiStandIn.text(checkout, "product_list"), false);
        if (price.has("code")) {
            return price;
        }
        BigDecimal total = price.get("order_price").getAsBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP), off = BigDecimal.ZERO.setScale(2);
        JsonObject coupon = null;
        for (JsonElement e : ApiStandIn.array(state(p).get("coupons"))) {
            if (!ApiStandIn.isBlank(p.get("coupon_id")) && ApiStandIn.text(e.getAsJsonObject(), "id").equals(p.get("coupon_id"))) {
                coupon = e.getAsJsonObject();
            }
        }
        if (coupon != null) {
            if (used(coupon)) {
                return refuse("优惠券已使用");
            }
            off = couponValue(coupon).min(total).setScale(2, BigDecimal.ROUND_HALF_UP);
            coupon.addProperty("status", 1);
        }
        JsonArray orders = kept(p, "orders");
        JsonArray cart = kept(p, "cart");
        JsonObject order = new JsonObject();
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextCode++);
        order.addProperty("id", orders.size() + 1);
        order.addProperty("order_code", code);
        order.addProperty("total_price", total.toPlainString());
        order.addProperty("coupon_price", off.toPlainString());
        order.addProperty("price", total.subtract(off).toPlainString());
        order.addProperty("status", 4);
        order.addProperty("status_desc", "待付款");
        order.addProperty("sign_status", "0");
        order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray items = new JsonArray();
        String store = "";
        for (String entry : ApiStandIn.text(checkout, "product_list").split("[#,]")) {
            String[] idAndCount = entry.split("-");
            JsonObject product = product(idAndCount[0]);
            JsonObject item = new JsonObject();
            item.addProperty("id", ApiStandIn.text(product, "id"));
            item.addProperty("name", ApiStandIn.text(product, "name"));
            item.addProperty("pic", ApiStandIn.text(product, "small_pic"));
            item.addProperty("small_pic", ApiStandIn.text(product, "small_pic"));
            item.addProperty("price", ApiStandIn.text(product, "price"));
            item.addProperty("purchase_quantity", idAndCount[1]);
            items.add(item);
            store = ApiStandIn.text(product, "store_name");
            JsonObject inCart = cartItem(cart, idAndCount[0]);
            if (inCart != null) {
                cart.remove(inCart);
            }
        }
        order.add("items", items);
        order.addProperty("tuan_store_name", store);
        order.addProperty("channel_id", ApiStandIn.text(checkout, "channel_id").matches("\\d+") ? Integer.parseInt(ApiStandIn.text(checkout, "channel_id")) : 0);
        for (JsonElement c : channels(ApiStandIn.text(checkout, "channel_id"))) {
            order.addProperty("shipping_channel_name", ApiStandIn.text(c.getAsJsonObject(), "name"));
        }
        order.addProperty("user_name", ApiStandIn.text(address, "name"));
        order.addProperty("user_address", ApiStandIn.text(address, "full_address").isEmpty() ? ApiStandIn.text(address, "address") : ApiStandIn.text(address, "full_address"));
        order.addProperty("user_mobile", ApiStandIn.text(address, "mobile"));
        order.addProperty("user_zip", ApiStandIn.text(address, "zip"));
        order.addProperty("user_idcard_id", address.get("cnee_id").getAsInt());
        order.addProperty("note", String.valueOf(p.getOrDefault("note", "")));
        order.addProperty("coupon_id", coupon == null ? "" : ApiStandIn.text(coupon, "id"));
        order.addProperty("cancel_reason", "");
        order.add("tracking", new JsonArray());
        orders.add(order);
        ApiStandIn.obj(state(p), "checkouts").remove(p.get("checkout_id"));
        return result(code);
    }

    private Object setLocation(Map<String, String> p) {
        JsonObject u = user(p);
        for (JsonElement a : ApiStandIn.array(data().get("areas"))) {
            if (ApiStandIn.text(a.getAsJsonObject(), "id").equals(p.get("area_id"))) {
                u.addProperty("area_id", p.get("area_id"));
                u.addProperty("area", ApiStandIn.text(a.getAsJsonObject(), "name"));
                return "";
            }
        }
        throw new ApiStandIn.Fail(1, "地区不存在");
    }

    /** The user's order with the order_code sent. */
    JsonObject order(Map<String, String> p) {
        for (JsonElement e : kept(p, "orders")) {
            if (ApiStandIn.text(e.getAsJsonObject(), "order_code").equals(p.get("order_code"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "订单不存在");
    }

    private Object payment(Map<String, String> p) {
        JsonObject order = order(p);
        if (order.get("status").getAsInt() != 4) {
            return refuse("订单" + ApiStandIn.text(order, "status_desc") + "，无需支付");
        }
        JsonObject to = new JsonObject();
        to.addProperty("order_code", ApiStandIn.text(order, "order_code"));
        to.addProperty("order_price", ApiStandIn.text(order, "price"));
        to.addProperty("item_price", ApiStandIn.text(order, "total_price"));
        to.addProperty("user_name", ApiStandIn.text(order, "user_name"));
        to.addProperty("user_address", ApiStandIn.text(order, "user_address"));
        to.addProperty("user_mobile", ApiStandIn.text(order, "user_mobile"));
        return result(to);
    }

    /**
     * pay_method 1: the balance pays the whole order (refused when short), which is then paid (data 0).
     * 2 (Alipay) or 3 (WeChat): a pay record in state "pay_records" (as user/account/* in UserAccountRoutes keeps them,
 * whose prepay endpoints the app asks next) and its id; the order stays unpaid until it pays.
     */
    private Object payOrder(Map<String, String> p) {
        JsonObject order = order(p);
        if (order.get("status").getAsInt() != 4) {
            return refuse("订单" + ApiStandIn.text(order, "status_desc") + "，无需支付");
        }
        if ("1".equals(p.get("pay_method"))) {
            changeBalance(p, new BigDecimal(ApiStandIn.text(order, "price")).negate(), 2, "订单支付 " + ApiStandIn.text(order, "order_code"),
                    ApiStandIn.text(order, "order_code"));
            order.addProperty("status", 1);
            order.addProperty("status_desc", "待打包");
            return result(0);
        } else if ("2".equals(p.get("pay_method")) || "3".equals(p.get("pay_method"))) {
            JsonArray records = kept(p, "pay_records");
            JsonObject record = new JsonObject();
            record.addProperty("id", 9001 + records.size());
            record.addProperty("price", ApiStandIn.text(order, "price"));
            record.addProperty("recharge_type", p.get("pay_method"));
            record.addProperty("order_code", ApiStandIn.text(order, "order_code"));
            record.addProperty("status", 0);
            records.add(record);
            return result(record.get("id").getAsInt());
        }
        return refuse("请选择支付方式");
    }
}
