/*
 * Stand-in for the app server's share sheet side: the guide product the sheet shows (product/get.php),
 * its coupon (product/get_coupon.php), the feed's Taobao coupons (product/get_tb_coupons.php) and the
 * events the app reports (event/on_content_shared.php, event/on_push_account_bound.php), and the sheet's
 * product tools: price history (product/get_history_price.php), search keywords
 * (plugin/product/get_product_keywords.php), price comparison sites (cmp_price/get_list.php) and the page
 * URL a share panel saves (plugin/product/save_url.php), which can't be had here; the product the in-app
 * browser's page shows (plugin/product/get_product_asso.php); and WeChat's OAuth token
 * exchange (api.weixin.qq.com/sns/oauth2/access_token), answered as WeChat answers a code its SDK delivered.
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
 * one a share the app reported; the reply lists them) and "push_bound" (how many times the push account was bound;
 * the reply gives it); product/get.php by a logged-in user records the footprint in CollectionRoutes' "footprints".
 * A guide product's "history" ({current_price, current_currency, cny_price, x, y}) is its price history,
 * with the user's alert (MessageRoutes' "price_alerts") as notify_price / onsale_watching; its "keywords"
 * (strings) the search keywords; product/get.php marks it is_collected once CollectionRoutes holds it (type 8).
 * cmp_price/get_list.php pages the data file's "cmp_prices" by brand_id or share_id; save_url.php
 * answers the guide product whose url is the page's ({product_id}, "0" for none). get_product_asso.php answers
 * {product} for the guide product whose url has the page's path (the browser shows it from the stand-in's host):
 * its history's current price and currency, the rate of that currency in the data file's "exchange_rates",
 * its update_time as price_update_time; {} for any other page.
 */
class ShareSheetRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/product/get.php", p -> area(CollectionRoutes.class).opened(p, "8", guide(p)));
        on("/V6/product/get_history_price.php", this::history);
        on("/V6/plugin/product/get_product_keywords.php", p -> array(product(p.get("pid")).get("keywords")));
        on("/V6/cmp_price/get_list.php", p -> select("cmp_prices", p, true, "brand_id", "share_id"));
        on("/V6/plugin/product/save_url.php", this::savedUrl);
        on("/V6/plugin/product/get_product_asso.php", this::productOfPage);
        on("/sns/oauth2/access_token", this::weChatToken);
        on("/V6/product/get_coupon.php", p -> product(p.get("id")).has("coupon") ? product(p.get("id")).get("coupon") : new JsonObject());
        on("/V6/product/get_tb_coupons.php", p -> select("tb_coupons", p, false));
        on("/V6/event/on_content_shared.php", this::shared);
        on("/V6/event/on_push_account_bound.php", p -> {
            state(p).addProperty("push_bound", (state(p).has("push_bound") ? state(p).get("push_bound").getAsInt() : 0) + 1);
            return state(p).get("push_bound");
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

    private JsonObject guide(Map<String, String> p) {
        JsonObject product = product(p.get("id")).deepCopy();
        if (!ApiStandIn.isBlank(p.get("access_token"))) {
            for (JsonElement e : area(CollectionRoutes.class).collected(p, "8")) {
                if (text(e.getAsJsonObject(), "id").equals(p.get("id"))) {
                    product.addProperty("is_collected", true);
                }
            }
        }
        return product;
    }

    private JsonObject history(Map<String, String> p) {
        JsonObject history = ApiStandIn.obj(product(p.get("id")), "history").deepCopy();
        JsonElement alerts = ApiStandIn.isBlank(p.get("access_token")) ? null : state(p).get("price_alerts");
        for (JsonElement e : array(alerts)) {
            JsonObject alert = e.getAsJsonObject();
            if (text(alert, "id").equals(p.get("id"))) {
                history.addProperty("1".equals(text(alert, "watching_type")) ? "notify_price" : "onsale_watching",
                        "1".equals(text(alert, "watching_type")) ? alert.get("price").getAsInt() : 1);
            }
        }
        return history;
    }

    /** WeChat's own reply (not wrapped): a token and openid for the code, or its invalid-code error. */
    private ApiStandIn.Page weChatToken(Map<String, String> p) {
        JsonObject token = new JsonObject();
        // Any non-blank code gets a token here, the same one each time, and appid and secret are
        // ignored; WeChat checks both and accepts a code only once.
        if (ApiStandIn.isBlank(p.get("code"))) {
            token.addProperty("errcode", 40029);
            token.addProperty("errmsg", "invalid code");
        } else {
            // WeChat's reply also carries a refresh_token, which this one lacks.
            token.addProperty("access_token", "wx-token-" + p.get("code"));
            token.addProperty("expires_in", 7200);
            token.addProperty("openid", "wx-openid-" + p.get("code"));
            token.addProperty("scope", "snsapi_userinfo");
        }
        return new ApiStandIn.Page("application/json", token.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private JsonObject savedUrl(Map<String, String> p) {
        JsonObject mined = new JsonObject();
        mined.addProperty("product_id", "0");
        for (JsonElement e : array(data().get("guide_products"))) {
            if (text(e.getAsJsonObject(), "url").equals(p.get("url"))) {
                mined.addProperty("product_id", text(e.getAsJsonObject(), "id"));
            }
        }
        return mined;
    }

    private JsonObject productOfPage(Map<String, String> p) {
        JsonObject asso = new JsonObject();
        String page = String.valueOf(p.get("url")).replaceFirst("^[a-zA-Z]+://[^/?#]*", "");
        for (JsonElement e : array(data().get("guide_products"))) {
            String url = text(e.getAsJsonObject(), "url");
            if (!url.isEmpty() && url.replaceFirst("^[a-zA-Z]+://[^/?#]*", "").equals(page)) {
                JsonObject product = e.getAsJsonObject().deepCopy();
                JsonObject history = ApiStandIn.obj(product, "history");
                product.addProperty("price", text(history, "current_price"));
                product.addProperty("currency", text(history, "current_currency"));
                product.addProperty("price_update_time", text(product, "update_time"));
                for (JsonElement rate : array(data().get("exchange_rates"))) {
                    if (text(rate.getAsJsonObject(), "money_name_en").equals(text(history, "current_currency"))) {
                        product.add("exchange_rate", rate.getAsJsonObject().get("exchange_rate"));
                    }
                }
                asso.add("product", product);
            }
        }
        return asso;
    }

    private JsonArray shared(Map<String, String> p) {
        JsonObject share = new JsonObject();
        for (String key : new String[]{"content_type", "content_id", "url"}) {
            share.addProperty(key, p.get(key) == null ? "" : p.get(key));
        }
        JsonArray shared = kept(p, "shared_contents");
        shared.add(share);
        return shared;
    }
}
