/*
 * Stand-in for the server's collections (user/collection/*): what the user collected or followed, and
 * the "useful" marks (dig.php).
 *
 * Per-user state "collections" (tuan/get.php in ProductRoutes and others read it): a JsonObject type -> JsonArray
 * of the collected items, newest first, each a copy of the data file's item with is_collected true: type
 * "1" articles ("shares"), "2" followed users ("sellers"), "4" stores ("stores"), "5" products ("products"),
 * "8" guide products ("guide_products"), "3" price comparisons; an item not in the data file is kept as {id}.
 * State "footprints": the same for the articles ("1", share/get.php) and guide products ("8", product/get.php)
 * the user opened. State "digs": type -> JsonArray of ids marked useful.
 *
 * The catalogue lists share/get_list.php, tuan/get_product_list.php and product/get_list.php serve a page
 * of these with collect=1 (types "1", "5", "8") or history=1 (footprints), of the price alerts (MessageRoutes'
 * state "price_alerts") with watching_type, else of the data file.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class CollectionRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/user/collection/set.php", this::set);
        on("/V6/user/collection/get_user_list.php", this::users);
        on("/V6/user/collection/dig.php", this::dig);
        on("/V6/share/get_list.php", p -> mine(p, "1", "shares", "menu_id", "share_id", "tuan_sku_id", "product_id", "upc_id",
                "store_id", "brand_id", "user_id")); // the seller pages' article tabs
        on("/V6/tuan/get_product_list.php", p -> mine(p, "5", "products", "menu_id", "store_id", "brand_id", "share_id"));
        on("/V6/product/get_list.php", this::products);
    }

    private JsonArray mine(Map<String, String> p, String type, String key, String... filters) {
        if ("1".equals(p.get("collect")) || "1".equals(p.get("history"))) {
            return ApiStandIn.page(kept(p, "1".equals(p.get("collect")) ? "collections" : "footprints", type), p);
        }
        return select(key, p, false, filters);
    }

    /** watching_type 1 or 2: the user's price alerts of that type (0: both), as guide products. */
    private Object products(Map<String, String> p) {
        if (ApiStandIn.isBlank(p.get("watching_type"))) {
            return mine(p, "8", "guide_products", "store_id", "share_id");
        }
        JsonArray alerts = new JsonArray();
        for (JsonElement e : ApiStandIn.array(state(p).get("price_alerts"))) {
            String type = ApiStandIn.text(e.getAsJsonObject(), "watching_type");
            if ("0".equals(p.get("watching_type")) || type.equals(p.get("watching_type"))) {
                alerts.add(item("8", ApiStandIn.text(e.getAsJsonObject(), "id")));
            }
        }
        return ApiStandIn.page(alerts, p);
    }

    /** Records that the logged-in user opened the item (newest first), and returns it. */
    JsonObject opened(Map<String, String> p, String type, JsonObject item) {
        if (p.containsKey("access_token")) {
            first(kept(p, "footprints", type), ApiStandIn.text(item, "id"), item.deepCopy());
        }
        return item;
    }

    /** The user's collected items of this type. */
    JsonArray collected(Map<String, String> p, String type) {
        return kept(p, "collections", type);
    }

    /** How many users hold the item of this type and id in their collections (a page's collectors, a user's fans). */
    int collectors(String type, String id) {
        int n = 0;
        for (JsonObject state : states()) {
            for (JsonElement e : ApiStandIn.array(ApiStandIn.obj(state, "collections").get(type))) {
                n += ApiStandIn.text(e.getAsJsonObject(), "id").equals(id) ? 1 : 0;
            }
        }
        return n;
    }

    private JsonArray kept(Map<String, String> p, String key, String type) {
        JsonObject all = state(p).has(key) ? state(p).getAsJsonObject(key) : new JsonObject();
        state(p).add(key, all);
        if (!all.has(type)) {
            all.add(type, new JsonArray());
        }
        return all.getAsJsonArray(type);
    }

    private Object set(Map<String, String> p) {
        String type = p.get("type"), id = p.get("id");
        if (ApiStandIn.isBlank(id) || ApiStandIn.isBlank(type)) {
            throw new ApiStandIn.Fail(1, "参数错误");
        }
        JsonObject item = item(type, id);
        item.addProperty("is_collected", true);
        first(collected(p, type), id, "add".equals(p.get("action")) ? item : null);
        return true;
    }

    /** Drops the items with this id and puts item (when not null) first. */
    private static void first(JsonArray items, String id, JsonObject item) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (ApiStandIn.text(items.get(i).getAsJsonObject(), "id").equals(id)) {
                items.remove(i);
            }
        }
        if (item != null) {
            JsonArray newest = new JsonArray();
            newest.add(item);
            newest.addAll(items);
            while (items.size() > 0) {
                items.remove(0);
            }
            items.addAll(newest);
        }
    }

    private JsonObject item(String type, String id) {
        String key = "1".equals(type) ? "shares" : "2".equals(type) ? "sellers" : "4".equals(type) ? "stores"
                : "8".equals(type) ? "guide_products" : "products";
        for (JsonElement e : ApiStandIn.array(data().get(key))) {
            if (ApiStandIn.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        return item;
    }

    /** type 0: the users the user follows, a page of them (the keyword in the name, when one is sent). */
    private Object users(Map<String, String> p) {
        JsonArray page = new JsonArray();
        if (!"0".equals(p.get("type"))) {
            return page;
        }
        int size = ApiStandIn.intParam(p, "page_size", 10);
        int skip = (ApiStandIn.intParam(p, "page_index", 1) - 1) * size;
        String keyword = p.get("keyword");
        for (JsonElement e : collected(p, "2")) {
            if ((ApiStandIn.isBlank(keyword) || ApiStandIn.text(e.getAsJsonObject(), "name").contains(keyword))
                    && skip-- <= 0 && page.size() < size) {
                page.add(e);
            }
        }
        return page;
    }

    /** action 1 marks the item useful, 2 takes the mark back; data true when done. */
    private Object dig(Map<String, String> p) {
        JsonObject digs = state(p).has("digs") ? state(p).getAsJsonObject("digs") : new JsonObject();
        state(p).add("digs", digs);
        String type = String.valueOf(p.get("type"));
        if (!digs.has(type)) {
            digs.add(type, new JsonArray());
        }
        JsonPrimitive id = new JsonPrimitive(String.valueOf(p.get("id")));
        digs.getAsJsonArray(type).remove(id);
        if ("1".equals(p.get("action"))) {
            digs.getAsJsonArray(type).add(id);
        }
        return true;
    }
}
