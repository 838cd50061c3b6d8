/*
 * Stand-in for the invitation, commission, rebate and upgrade endpoints (user/invitation/*,
 * user/info/upgrade.php) of api.shop.example. A user's invited users, commissions, transport
 * commissions and rebates start as a copy of the data file's "invitation" object
 * ({users, commissions, ship_commissions, rebates}) and live in per-user state "invitation";
 * binding an inviter's code adds the user to the inviter's "users". Keys written in the user
 * object: daren (2: a daren), daren_end_time (seconds left), inviter_id; the balance only through changeBalance.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class InvitationRoutes extends ApiStandIn.Area {

    static final BigDecimal UPGRADE_PRICE = new BigDecimal(99);
    static final int DAREN_SECONDS = 365 * 24 * 3600;

    /** invitation_code -> user, for each user that called this area */
    private final Map<String, JsonObject> codes = new HashMap<>();
    /** user id -> that user's state "invitation" */
    private final Map<String, JsonObject> invitations = new HashMap<>();

    @Override
    void routes() {
        on("/V6/user/invitation/get_invitation_cnts.php", p -> count(list(p, "users").size()));
        on("/V6/user/invitation/get_user_list.php", p -> ApiStandIn.page(list(p, "users"), p));
        on("/V6/user/invitation/commission_list.php", p -> ApiStandIn.page(list(p, "commissions"), p));
        on("/V6/user/invitation/ship_commission_list.php", p -> ApiStandIn.page(list(p, "ship_commissions"), p));
        on("/V6/user/invitation/rebates_list.php", p -> ApiStandIn.page(filter(list(p, "rebates"), p, "type", "status"), p));
        on("/V6/user/invitation/commission.php", this::commission);
        on("/V6/user/invitation/take_ship_commission.php", this::takeShipCommission);
        on("/V6/user/invitation/set.php", this::bindInviter);
        on("/V6/user/info/upgrade.php", this::upgrade);
    }

    /** The user's state "invitation" (a copy of the data file's at the first call). */
    private JsonObject invitation(Map<String, String> p) {
        JsonObject u = user(p);
        codes.put(ApiStandIn.text(u, "invitation_code"), u);
        JsonObject state = state(p);
        if (!state.has("invitation")) {
            state.add("invitation", ApiStandIn.obj(data(), "invitation").deepCopy());
            invitations.put(ApiStandIn.text(u, "id"), state.getAsJsonObject("invitation"));
        }
        return state.getAsJsonObject("invitation");
    }

    private JsonArray list(Map<String, String> p, String key) {
        return list(invitation(p), key);
    }

    private static JsonArray list(JsonObject invitation, String key) {
        if (!invitation.has(key)) {
            invitation.add(key, new JsonArray());
        }
        return invitation.getAsJsonArray(key);
    }

    /** The items whose fields equal each of these parameters that were sent. */
    private static JsonArray filter(JsonArray items, Map<String, String> p, String... keys) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            boolean match = true;
            for (String k : keys) {
                match &= !p.containsKey(k) || ApiStandIn.text(e.getAsJsonObject(), k).equals(p.get(k));
            }
            if (match) {
                kept.add(e);
            }
        }
        return kept;
    }

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("cnts", n);
        return o;
    }

    /** {price}: the total of type "ship" (transport commissions), "tuan" (group-buy commissions) or else of the rebates of that type. */
    private Object commission(Map<String, String> p) {
        String type = p.get("type");
        boolean ship = "ship".equals(type), tuan = "tuan".equals(type);
        JsonArray items = ship ? list(p, "ship_commissions") : tuan ? list(p, "commissions") : filter(list(p, "rebates"), p, "type");
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : filter(items, p, "status")) {
            String price = ApiStandIn.text(e.getAsJsonObject(), tuan ? "commission" : "price");
            sum = sum.add(new BigDecimal(price.isEmpty() ? "0" : price));
        }
        JsonObject o = new JsonObject();
        o.addProperty("price", sum);
        return o;
    }

    /** Takes a waiting (status 1) transport commission into the balance. */
    private Object takeShipCommission(Map<String, String> p) {
        for (JsonElement e : list(p, "ship_commissions")) {
            JsonObject c = e.getAsJsonObject();
            if (ApiStandIn.text(c, "id").equals(p.get("id"))) {
                if (!"1".equals(ApiStandIn.text(c, "status"))) {
                    throw new ApiStandIn.Fail(1, "该红包已领取");
                }
                changeBalance(p, new BigDecimal(ApiStandIn.text(c, "price")), 5, "转运红包", ApiStandIn.text(c, "id"));
                c.addProperty("status", "2");
                c.addProperty("status_des", "已领取");
                return 1;
            }
        }
        throw new ApiStandIn.Fail(1, "红包不存在");
    }

    /** Binds the inviter of invitation_code: the user becomes a daren and is listed among the inviter's users. */
    private Object bindInviter(Map<String, String> p) {
        JsonObject u = user(p);
        invitation(p);
        JsonObject inviter = codes.get(String.valueOf(p.get("invitation_code")).trim().toUpperCase());
        if (inviter == null) {
            throw new ApiStandIn.Fail(1, "邀请码不存在");
        } else if (inviter == u) {
            throw new ApiStandIn.Fail(1, "不能填写自己的邀请码");
        } else if (!ApiStandIn.text(u, "inviter_id").isEmpty()) {
            throw new ApiStandIn.Fail(1, "您已填写过邀请码");
        }
        u.addProperty("inviter_id", ApiStandIn.text(inviter, "id"));
        u.addProperty("daren", 2);
        u.addProperty("daren_end_time", DAREN_SECONDS);
        JsonObject invited = new JsonObject();
        invited.addProperty("id", ApiStandIn.text(u, "id"));
        invited.addProperty("name", ApiStandIn.text(u, "name"));
        invited.addProperty("logo", ApiStandIn.text(u, "photo"));
        invited.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list(invitations.get(ApiStandIn.text(inviter, "id")), "users").add(invited);
        return 1;
    }

    /** Pays UPGRADE_PRICE from the balance (refused when short) and makes the user a daren. */
    private Object upgrade(Map<String, String> p) {
        JsonObject u = user(p);
        if ("2".equals(ApiStandIn.text(u, "daren"))) {
            throw new ApiStandIn.Fail(1, "您已经是达人");
        }
        changeBalance(p, UPGRADE_PRICE.negate(), 6, "升级达人", ApiStandIn.text(u, "id"));
        u.addProperty("daren", 2);
        u.addProperty("daren_end_time", DAREN_SECONDS);
        return 1;
    }
}
