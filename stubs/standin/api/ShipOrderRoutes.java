/*
 * Stand-in for the transport (parcel forwarding) order payment endpoints of the app's server
 * (api.shop.example): user/ship/order/get_payment.php and user/ship/order/pay_order.php. The orders
 * come from the data file's "ship_orders" ({id, price, user_name, user_mobile, user_address}).
 *
 * Per-user state "ship_orders_paid": JsonArray of the ids of the transport orders the user paid; pay
 * records for Alipay/WeChat go to "pay_records" as user/account/* in UserAccountRoutes keeps them.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class ShipOrderRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/user/ship/order/get_payment.php", this::order);
        on("/V6/user/ship/order/pay_order.php", this::pay);
    }

    /** The data file's transport order order_id, refused once paid. */
    private JsonObject order(Map<String, String> p) {
        for (JsonElement e : ApiStandIn.array(data().get("ship_orders"))) {
            if (ApiStandIn.text(e.getAsJsonObject(), "id").equals(p.get("order_id"))) {
                if (kept(p, "ship_orders_paid").contains(new JsonPrimitive(p.get("order_id")))) {
                    throw new ApiStandIn.Fail(1, "订单已支付");
                }
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "订单不存在");
    }

    /** pay_method 1: the balance pays (refused when short), data 0; 2 or 3: a pay record's id to pay outside. */
    private Object pay(Map<String, String> p) {
        JsonObject order = order(p);
        if ("1".equals(p.get("pay_method"))) {
            changeBalance(p, order.get("price").getAsBigDecimal().negate(), 3, "转运订单支付 " + p.get("order_id"), p.get("order_id"));
            kept(p, "ship_orders_paid").add(p.get("order_id"));
            return 0;
        }
        JsonArray records = kept(p, "pay_records");
        JsonObject record = new JsonObject();
        record.addProperty("id", 9001 + records.size());
        record.addProperty("price", order.get("price").getAsBigDecimal().toPlainString());
        record.addProperty("recharge_type", p.get("pay_method"));
        record.addProperty("ship_order_id", p.get("order_id"));
        record.addProperty("status", 0);
        records.add(record);
        return record.get("id").getAsInt();
    }
}
