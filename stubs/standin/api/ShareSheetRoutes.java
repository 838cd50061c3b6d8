/*
 * Stand-in for the app server's share sheet side: the guide product the sheet shows (product/get.php),
 * its coupon (product/get_coupon.php), the feed's Taobao coupons (product/get_tb_coupons.php) and the
 * events the app reports (event/on_content_shared.php, event/on_push_account_bound.php), which can't
 * be had here.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.api.ApiStandIn.array;
import static standin.api.ApiStandIn.text;

/**
 * Serves by id the data file's "guide_products" (each with an optional "coupon": price, deal_price,
 * url; none: the empty coupon the app reads as not found) and one page of "tb_coupons" whose title
 * holds the keyword. Per-user state it writes: "shared_contents" (JsonArray of {content_type, content_id, url},
 * one a share the app reported; the reply lists them) and "push_bound" (true once bound); product/get.php by a
 * logged-in user records the footprint in CollectionRoutes' "footprints".
 */
class ShareSheetRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/product/get.php", p -> area(CollectionRoutes.class).opened(p, "8", product(p.get("id"))));
        on("/V6/product/get_coupon.php", p -> product(p.get("id")).has("coupon") ? product(p.get("id")).get("coupon") : new JsonObject());
        on("/V6/product/get_tb_coupons.php", p -> select("tb_coupons", p, false));
        on("/V6/event/on_content_shared.php", this::shared);
        on("/V6/event/on_push_account_bound.php", p -> {
            state(p).addProperty("push_bound", true);
            return null;
        });
    }

    private JsonObject product(String id) {
        for (JsonElement e : array(data().get("guide_products"))) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "商品不存在");
    }

    private JsonArray shared(Map<String, String> p) {
        JsonObject state = state(p);
        if (!state.has("shared_contents")) {
            state.add("shared_contents", new JsonArray());
        }
        JsonObject share = new JsonObject();
        for (String key : new String[]{"content_type", "content_id", "url"}) {
            share.addProperty(key, p.get(key) == null ? "" : p.get(key));
        }
        state.getAsJsonArray("shared_contents").add(share);
        return state.getAsJsonArray("shared_contents");
    }
}
