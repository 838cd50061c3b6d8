/*
 * Stand-in for the coupon centre endpoints (user/coupons/*) of api.shop.example: the coupons to take
 * come from the data file's "coupon_sources"; a user's taken coupons live in per-user state.
 *
 * State key another area reads: "coupons" (JsonArray), one object a taken coupon:
 * {id, source_code, price (number, the discount), price_limit (text), min_amount (number, the order
 * total it needs, 0: none), category, platform, store_name, start, end, target_url, status (0 unused, 1 used)}.
 * Checkout (shoppingcart/get_coupon_list.php) offers those with status 0.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class CouponRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/user/coupons/get_list.php", p -> ApiStandIn.page(coupons(p), p));
        on("/V6/user/coupons/get_source_list.php", this::sources);
        on("/V6/user/coupons/get_coupons.php", this::take);
    }

    /** The user's taken coupons, state "coupons". */
    JsonArray coupons(Map<String, String> p) {
        return kept(p, "coupons");
    }

    private int taken(Map<String, String> p, String sourceCode) {
        int n = 0;
        for (JsonElement c : coupons(p)) {
            n += ApiStandIn.text(c.getAsJsonObject(), "source_code").equals(sourceCode) ? 1 : 0;
        }
        return n;
    }

    private Object sources(Map<String, String> p) {
        JsonArray page = new JsonArray();
        for (JsonElement e : select("coupon_sources", p, false)) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("user_taken_counts", taken(p, ApiStandIn.text(s, "source_code")));
            page.add(s);
        }
        return page;
    }

    /** Takes the coupon of coupons_source_code into the user's list; replies the count now taken. */
    private Object take(Map<String, String> p) {
        String code = String.valueOf(p.get("coupons_source_code")).trim();
        JsonArray coupons = coupons(p);
        for (JsonElement e : ApiStandIn.array(data().get("coupon_sources"))) {
            JsonObject s = e.getAsJsonObject();
            if (ApiStandIn.text(s, "source_code").equalsIgnoreCase(code)) {
                int taken = taken(p, ApiStandIn.text(s, "source_code"));
                if (s.has("user_counts_limit") && taken >= s.get("user_counts_limit").getAsInt()) {
                    throw new ApiStandIn.Fail(1, "已达到领取上限");
                }
                JsonObject c = s.deepCopy();
                c.remove("user_counts_limit");
                c.addProperty("id", ApiStandIn.text(user(p), "id") + "-" + (coupons.size() + 1));
                c.addProperty("status", 0);
                coupons.add(c);
                return taken + 1;
            }
        }
        throw new ApiStandIn.Fail(1, "兑换码无效");
    }
}
