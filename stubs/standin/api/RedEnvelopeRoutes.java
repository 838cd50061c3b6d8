/*
 * Stand-in for the server's red envelopes (user/red_envelop/*) and exchange
 * rates (get_exchange_rate_list.php).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import static standin.api.ApiStandIn.array;
import static standin.api.ApiStandIn.text;

/**
 * Red envelopes come from the data file ("red_envelops": {id, price, title, desc, type, description, tips, url,
 * end_time, hongbao_url, sender {name, avatar}, task {name, desc, pic, url}}); the amount a user took
 * is kept in the user's state under "red_envelops_taken" (a JsonObject: envelope id -> amount) and
 * added to the balance once, through changeBalance (type 5). Rates: the data file's "exchange_rates".
 */
class RedEnvelopeRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/V6/get_exchange_rate_list.php", p -> array(data().get("exchange_rates")));
        on("/V6/user/red_envelop/get_list.php", this::list);
        on("/V6/user/red_envelop/detail.php", this::detail);
        on("/V6/user/red_envelop/take.php", this::take);
        on("/V6/user/red_envelop/get_subject.php", this::subject);
    }

    /** The red-packet campaign the start shows (data file "red_envelop_subject": {id, img, url}) until the user took envelope id. */
    private Object subject(Map<String, String> p) {
        JsonObject subject = ApiStandIn.obj(data(), "red_envelop_subject");
        return subject.size() == 0 || taken(p).has(text(subject, "id")) ? null : subject;
    }

    private JsonObject envelope(Map<String, String> p) {
        for (JsonElement e : array(data().get("red_envelops"))) {
            if (text(e.getAsJsonObject(), "id").equals(p.get("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "红包不存在");
    }

    private JsonObject taken(Map<String, String> p) {
        JsonObject state = state(p);
        if (!state.has("red_envelops_taken")) {
            state.add("red_envelops_taken", new JsonObject());
        }
        return state.getAsJsonObject("red_envelops_taken");
    }

    /** A page of the envelopes, status 1 (open, with its end time) or 0 once the user took it. */
    private Object list(Map<String, String> p) {
        JsonArray page = new JsonArray();
        for (JsonElement e : select("red_envelops", p, false)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean got = taken(p).has(text(item, "id"));
            item.addProperty("status", got ? 0 : 1);
            item.addProperty("status_name", got ? "已领取" : "");
            page.add(item);
        }
        return page;
    }

    /** The envelope; for a logged-in user status 2 (take it) or 0 with the amount taken. */
    private Object detail(Map<String, String> p) {
        JsonObject detail = envelope(p).deepCopy();
        boolean loggedIn = p.get("access_token") != null && !p.get("access_token").isEmpty();
        JsonElement got = loggedIn ? taken(p).get(p.get("id")) : null;
        detail.addProperty("status", got == null ? 2 : 0);
        detail.addProperty("status_name", got == null ? "领取红包" : "已领取 ");
        detail.addProperty("get_price", got == null ? 0 : got.getAsDouble());
        return detail;
    }

    /** Adds the envelope's amount to the balance once; the amount is the reply's data. */
    private Object take(Map<String, String> p) {
        JsonObject envelope = envelope(p);
        if (taken(p).has(p.get("id"))) {
            throw new ApiStandIn.Fail(1, "您已经领取过这个红包了");
        }
        BigDecimal price = envelope.get("price").getAsBigDecimal();
        changeBalance(p, price, 5, "领取红包 " + text(envelope, "type"), p.get("id"));
        taken(p).addProperty(p.get("id"), price);
        return price;
    }
}
