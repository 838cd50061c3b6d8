/*
 * Stand-in for the server's account endpoints (user/account/*): top-up pay records and the prepay data
 * Alipay and WeChat Pay are handed (their stand-ins never pay, so a record stays unpaid and the balance
 * stays), and the account's records that Area.changeBalance keeps in state "account_records".
 *
 * Per-user state "pay_records": JsonArray of {id, price, recharge_type, status (0 unpaid)}.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

class UserAccountRoutes extends ApiStandIn.Area {

    private int nextId = 1;

    @Override
    void routes() {
        on("/V6/user/account/create_pay_record.php", this::createPayRecord);
        on("/V6/user/account/get_alipay_prepay_data.php", p -> {
            JsonObject r = payRecord(p), data = new JsonObject();
            data.addProperty("appid", "standin-alipay");
            // An unsigned string of two fields, where Alipay's app payment expects a signed order
            // string, so no real payment can start from it.
            data.addProperty("order_string", "out_trade_no=" + ApiStandIn.text(r, "id") + "&total_fee=" + ApiStandIn.text(r, "price"));
            return data;
        });
        on("/V6/user/account/get_prepay_data.php", p -> {
            JsonObject r = payRecord(p), data = new JsonObject();
            data.addProperty("appid", "standin-wechat");
            data.addProperty("partnerid", "standin");
            data.addProperty("prepayid", "prepay-" + ApiStandIn.text(r, "id"));
            data.addProperty("noncestr", "n" + ApiStandIn.text(r, "id"));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("pkg", "Sign=WXPay");
            // A fixed sign, where WeChat Pay expects a signature computed over the other fields.
            data.addProperty("sign", "standin");
            return data;
        });
        on("/V6/user/account/get_account_list.php", this::accountList);
    }

    private Object createPayRecord(Map<String, String> p) {
        BigDecimal price;
        try {
            price = new BigDecimal(p.get("price"));
        } catch (RuntimeException e) {
            price = BigDecimal.ZERO;
        }
        if (price.signum() <= 0) {
            throw new ApiStandIn.Fail(1, "请输入正确的充值金额");
        }
        JsonArray records = state(p).has("pay_records") ? state(p).getAsJsonArray("pay_records") : new JsonArray();
        state(p).add("pay_records", records);
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        r.addProperty("price", price.toPlainString());
        r.addProperty("recharge_type", p.get("recharge_type"));
        r.addProperty("status", 0);
        records.add(r);
        return r.get("id");
    }

    private JsonObject payRecord(Map<String, String> p) {
        for (JsonElement e : ApiStandIn.array(state(p).get("pay_records"))) {
            if (ApiStandIn.text(e.getAsJsonObject(), "id").equals(p.get("rid"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "充值记录不存在");
    }

    /** type 1: money in, 0: money out; newest first, each as {content, create_time, source_id, type, price (unsigned), status}. */
    private Object accountList(Map<String, String> p) {
        boolean in = !"0".equals(p.get("type"));
        JsonArray all = ApiStandIn.array(state(p).get("account_records")), page = new JsonArray();
        int size = ApiStandIn.intParam(p, "page_size", 10);
        int skip = (ApiStandIn.intParam(p, "page_index", 1) - 1) * size;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject().deepCopy();
            BigDecimal price = new BigDecimal(ApiStandIn.text(r, "price"));
            if ((price.signum() >= 0) == in && skip-- <= 0 && page.size() < size) {
                r.addProperty("type", in ? 1 : 0);
                r.addProperty("price", price.abs().toPlainString());
                page.add(r);
            }
        }
        return page;
    }
}
