/*
 * Stand-in for the product details endpoints of the app's server (api.shop.example): tuan/get.php
 * and the special pages (tuan/specil/view.php) the details open in the in-app browser.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A product of the data file's "products" with what the details screen reads: its options (the
 * products its "options" ids name, as asso_product_list), whether the user collected it (state
 * "collections", type "5") and the user's "useful" mark in its thumb count (state "digs", type "4"), both
 * written by user/collection/* (CollectionRoutes); the data file's "specials" as its topic_list (the rows
 * that open tuan/specil/view.php).
 */
class ProductRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/tuan/get.php", this::details);
        on("/tuan/specil/view.php", this::special);
    }

    /** The data file's product with this id, with the fields the app reads as numbers defaulted. */
    JsonObject product(String id) {
        for (JsonElement e : ApiStandIn.array(data().get("products"))) {
            JsonObject p = e.getAsJsonObject();
            if (ApiStandIn.text(p, "id").equals(id)) {
                JsonObject copy = p.deepCopy();
                for (String k : new String[]{"distribution_price", "shipping_weight", "thumb", "max_buy_counts", "counts", "collect_num"}) {
                    if (!copy.has(k)) {
                        copy.addProperty(k, 0);
                    }
                }
                if (!copy.has("status")) {
                    copy.addProperty("status", 1);
                }
                if (!copy.has("weight_unit")) {
                    copy.addProperty("weight_unit", "kg");
                }
                copy.remove("menu_id");
                return copy;
            }
        }
        throw new ApiStandIn.Fail(1, "商品不存在");
    }

    private Object details(Map<String, String> p) {
        JsonObject item = product(p.get("id"));
        JsonArray options = new JsonArray();
        for (JsonElement id : ApiStandIn.array(item.remove("options"))) {
            JsonObject option = product(id.getAsString());
            option.remove("options");
            options.add(option);
        }
        item.add("asso_product_list", options);
        item.add("topic_list", ApiStandIn.array(data().get("specials")));
        if (p.get("access_token") != null && !ApiStandIn.isBlank(p.get("access_token"))) {
            for (JsonElement c : ApiStandIn.array(ApiStandIn.obj(state(p), "collections").get("5"))) {
                if (c.isJsonObject() && ApiStandIn.text(c.getAsJsonObject(), "id").equals(p.get("id"))) {
                    item.addProperty("is_current_user_collection", true);
                }
            }
            if (ApiStandIn.array(ApiStandIn.obj(state(p), "digs").get("4")).contains(new JsonPrimitive(String.valueOf(p.get("id"))))) {
                item.addProperty("thumb", item.get("thumb").getAsInt() + 1);
            }
        }
        return item;
    }

    /** The special page of the data file's "specials" entry with this id, as HTML. */
    private Object special(Map<String, String> p) {
        for (JsonElement e : ApiStandIn.array(data().get("specials"))) {
            JsonObject s = e.getAsJsonObject();
            if (ApiStandIn.text(s, "id").equals(p.get("id"))) {
                return ("<html><head><title>" + ApiStandIn.text(s, "title") + "</title></head><body><h1>"
                        + ApiStandIn.text(s, "title") + "</h1>" + ApiStandIn.text(s, "html") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        throw new ApiStandIn.Fail(404, "no special " + p.get("id"));
    }
}
