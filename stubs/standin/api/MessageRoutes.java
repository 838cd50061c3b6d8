/*
 * Stand-in for the server's message list (message/get_list.php), price alerts
 * (product/save_notificaiton_price.php) and the clipboard alert (plugin/get_alert_info.php).
 *
 * Messages: the data file's "messages" ({id, category_id, content, create_time, user_nick, user_avatar, url,
 * pic}) and any the areas add to per-user state "messages" (same shape), newest state first; status 1 once
 * listed (state "read_messages": ids). Per-user state "price_alerts": JsonArray of {id (product), price,
 * watching_type (1 price drop, 2 restock)}; product/get_list.php of CollectionRoutes lists them.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class MessageRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/message/get_list.php", this::messages);
        on("/V6/product/save_notificaiton_price.php", this::saveAlert);
        on("/V6/plugin/get_alert_info.php", this::alertInfo);
    }

    private Object messages(Map<String, String> p) {
        JsonArray all = new JsonArray(), page = new JsonArray();
        for (int i = kept(p, "messages").size() - 1; i >= 0; i--) {
            all.add(kept(p, "messages").get(i));
        }
        all.addAll(ApiStandIn.array(data().get("messages")));
        int size = ApiStandIn.intParam(p, "page_size", 10);
        int skip = (ApiStandIn.intParam(p, "page_index", 1) - 1) * size;
        JsonArray read = kept(p, "read_messages");
        for (JsonElement e : all) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String category = p.get("category_id");
            if ((ApiStandIn.isBlank(category) || category.equals(ApiStandIn.text(m, "category_id"))) && skip-- <= 0 && page.size() < size) {
                JsonPrimitive id = new JsonPrimitive(ApiStandIn.text(m, "id"));
                m.addProperty("status", read.contains(id) ? 1 : 0);
                if (!read.contains(id)) {
                    read.add(id);
                }
                page.add(m);
            }
        }
        return page;
    }

    /** action_type 1 watches the product (at price, for watching_type), 2 stops watching it. */
    private Object saveAlert(Map<String, String> p) {
        if (ApiStandIn.isBlank(p.get("id"))) {
            throw new ApiStandIn.Fail(1, "参数错误");
        }
        JsonArray alerts = kept(p, "price_alerts");
        for (int i = alerts.size() - 1; i >= 0; i--) {
            JsonObject a = alerts.get(i).getAsJsonObject();
            if (ApiStandIn.text(a, "id").equals(p.get("id")) && ApiStandIn.text(a, "watching_type").equals(p.get("watching_type"))) {
                alerts.remove(i);
            }
        }
        if ("1".equals(p.get("action_type"))) {
            JsonObject a = new JsonObject();
            a.addProperty("id", p.get("id"));
            a.addProperty("price", ApiStandIn.intParam(p, "price", 0));
            a.addProperty("watching_type", ApiStandIn.intParam(p, "watching_type", 1));
            alerts.add(a);
        }
        return true;
    }

    /** A copied text naming a product of the data file (its name or ".../<id>") gets an alert that opens it. */
    private Object alertInfo(Map<String, String> p) {
        String content = String.valueOf(p.get("content"));
        JsonObject info = new JsonObject();
        info.addProperty("is_alert", false);
        for (JsonElement e : ApiStandIn.array(data().get("products"))) {
            JsonObject product = e.getAsJsonObject();
            String name = ApiStandIn.text(product, "name"), id = ApiStandIn.text(product, "id");
            if ((!name.isEmpty() && content.contains(name)) || content.endsWith("/" + id)) {
                info.addProperty("is_alert", true);
                info.addProperty("alert_title", "发现商品");
                info.addProperty("alert_content", name);
                info.addProperty("is_product", true);
                info.addProperty("product_id", id);
                break;
            }
        }
        return info;
    }
}
