/*
 * Stand-in for the app server's seller, brand, store and user pages (tuan/get_store.php,
 * product/get_store.php, brand/get.php, user/get.php) and the shopping guide's prices
 * (cmp_price/get.php, cmp_price/get_price_list.php), which can't be had here.
 */
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.api.ApiStandIn.array;
import static standin.api.ApiStandIn.text;

/**
 * Serves by id the data file's "stores" (group-buy and guide stores), "brands", "sellers" (other users' pages),
 * each with is_collected when the signed-in user collected or follows it, "cmp_prices" (guide items, each
 * with its "price_list" of sites). Writes no per-user state.
 */
class SellerRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/tuan/get_store.php", p -> collected(find("stores", p.get("id"), "店铺不存在"), p, "6", "collect_num"));
        on("/V6/product/get_store.php", p -> collected(find("stores", p.get("id"), "店铺不存在"), p, "4", "collect_num"));
        on("/V6/brand/get.php", p -> collected(find("brands", p.get("id"), "品牌不存在"), p, "7", "collect_num"));
        on("/V6/user/get.php", p -> collected(find("sellers", p.get("id"), "用户不存在"), p, "2", "fans_counts"));
        on("/V6/cmp_price/get.php", p -> find("cmp_prices", p.get("id"), "商品不存在"));
        on("/V6/cmp_price/get_price_list.php", p -> array(find("cmp_prices", p.get("id"), "商品不存在").get("price_list")));
    }

    /**
     * A copy of the page with is_collected: in the signed-in user's collections of the type its page sends
     * (SellerDetailsActivity: 6 group-buy store, 4 guide store, 7 brand, 2 a followed user), as CollectionRoutes
     * keeps them; its count (collect_num, fans_counts) is the data file's and the stand-in's users who collected it.
     */
    private JsonObject collected(JsonObject page, Map<String, String> p, String type, String count) {
        JsonObject copy = page.deepCopy();
        int collectors = area(CollectionRoutes.class).collectors(type, p.get("id"));
        copy.addProperty(count, (text(page, count).isEmpty() ? 0 : Integer.parseInt(text(page, count))) + collectors);
        if (p.containsKey("access_token")) {
            boolean collected = false;
            for (JsonElement e : area(CollectionRoutes.class).collected(p, type)) {
                collected |= text(e.getAsJsonObject(), "id").equals(p.get("id"));
            }
            copy.addProperty("is_collected", collected);
        }
        return copy;
    }

    /** The item of the data file's list key with this id, or error 1 with the message. */
    private JsonObject find(String key, String id, String missing) {
        for (JsonElement e : array(data().get(key))) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, missing);
    }
}
