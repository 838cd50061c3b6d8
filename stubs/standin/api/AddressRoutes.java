/*
 * Stand-in for the server's recipient addresses (user/cnee/*): recipients, each with their addresses,
 * and the district lists of the data file's "districts" ({area_id, parent_key, district_key, district_name}).
 *
 * Per-user state "addresses" (read by checkout's add_order.php): a JsonArray of every address {id, cnee_id,
 * name, area_id, area_name, district_key, district_detail, province, city, address, full_address, mobile,
 * zip, is_default, disabled}; and "consignees", the recipients {id, name, area_id, area_name, status,
 * status_desc, id_no, image, image2} that the addresses' cnee_id name (image/image2: the URLs where the stand-in
 * serves the ID card's front and back pictures that update_consignee.php received).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

class AddressRoutes extends ApiStandIn.Area {

    private int nextId = 1;

    @Override
    void routes() {
        on("/V6/user/cnee/get_address_list.php", p -> ApiStandIn.page(recipients(p), p));
        on("/V6/user/cnee/get_consignee_list.php", p -> kept(p, "consignees"));
        on("/V6/user/cnee/get_order_address_list.php", p -> kept(p, "addresses"));
        on("/V6/user/cnee/get_district_list.php", this::districts);
        on("/V6/user/cnee/add_consignee_address.php", this::addConsignee);
        on("/V6/user/cnee/add_address.php", this::saveAddress);
        on("/V6/user/cnee/update_consignee.php", this::updateConsignee);
        on("/V6/user/cnee/set_default_address.php", this::setDefault);
        on("/V6/user/cnee/del_address.php", p -> {
            kept(p, "addresses").remove(find(p, p.get("id")));
            return done("");
        });
        on("/V6/user/cnee/del_consignee.php", p -> {
            JsonObject c = consignee(p, p.get("id"));
            kept(p, "consignees").remove(c);
            for (JsonElement a : ApiStandIn.array(recipient(p, c).get("address_list"))) {
                kept(p, "addresses").remove(a);
            }
            return done("");
        });
    }

    /** The recipients, each with its address_list, as the address list screen reads them. */
    private JsonArray recipients(Map<String, String> p) {
        JsonArray all = new JsonArray();
        for (JsonElement c : kept(p, "consignees")) {
            all.add(recipient(p, c.getAsJsonObject()));
        }
        return all;
    }

    private JsonObject recipient(Map<String, String> p, JsonObject c) {
        JsonObject r = c.deepCopy();
        JsonArray own = new JsonArray();
        for (JsonElement a : kept(p, "addresses")) {
            if (ApiStandIn.text(a.getAsJsonObject(), "cnee_id").equals(ApiStandIn.text(c, "id"))) {
                own.add(a);
            }
        }
        r.add("address_list", own);
        return r;
    }

    private Object districts(Map<String, String> p) {
        JsonArray list = new JsonArray();
        String parent = ApiStandIn.isBlank(p.get("district_key")) ? "0" : p.get("district_key");
        for (JsonElement e : ApiStandIn.array(data().get("districts"))) {
            JsonObject d = e.getAsJsonObject();
            if (ApiStandIn.text(d, "area_id").equals(p.get("area_id")) && ApiStandIn.text(d, "parent_key").equals(parent)) {
                list.add(d);
            }
        }
        return list;
    }

    private Object addConsignee(Map<String, String> p) {
        if (ApiStandIn.isBlank(p.get("name"))) {
            return done("请填写收件人姓名");
        }
        String bad = check(p);
        if (bad != null) {
            return done(bad);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("name", p.get("name"));
        c.addProperty("area_id", ApiStandIn.intParam(p, "area_id", 0));
        c.addProperty("area_name", areaName(p.get("area_id")));
        c.addProperty("status", "1");
        c.addProperty("status_desc", "未上传身份证");
        kept(p, "consignees").add(c);
        kept(p, "addresses").add(fill(new JsonObject(), c, p));
        return done("");
    }

    /** add_address.php: an id updates that address, otherwise a new one for recipient cnee_id. */
    private Object saveAddress(Map<String, String> p) {
        String bad = check(p);
        if (bad != null) {
            return done(bad);
        }
        if (!ApiStandIn.isBlank(p.get("id"))) {
            JsonObject a = find(p, p.get("id"));
            fill(a, consignee(p, ApiStandIn.text(a, "cnee_id")), p);
        } else {
            kept(p, "addresses").add(fill(new JsonObject(), consignee(p, p.get("cnee_id")), p));
        }
        return done("");
    }

    private Object updateConsignee(Map<String, String> p) {
        JsonObject c = consignee(p, p.get("id"));
        if (!ApiStandIn.isBlank(p.get("name"))) {
            c.addProperty("name", p.get("name"));
        }
        if (!ApiStandIn.isBlank(p.get("card_id"))) {
            c.addProperty("id_no", p.get("card_id"));
            c.addProperty("status", "0");
            c.addProperty("status_desc", "已上传身份证");
        }
        for (String side : new String[]{"image", "image2"}) {
            if (!ApiStandIn.isBlank(p.get(side))) {
                c.addProperty(side, serve("/idcard/" + UUID.randomUUID() + ".jpg", Base64.getDecoder().decode(p.get(side))));
            }
        }
        for (JsonElement a : recipient(p, c).getAsJsonArray("address_list")) {
            a.getAsJsonObject().addProperty("name", ApiStandIn.text(c, "name"));
            a.getAsJsonObject().addProperty("is_idcard", c.has("id_no") ? "1" : "0");
            a.getAsJsonObject().addProperty("is_idcard_text", ApiStandIn.text(c, "id_no"));
        }
        return done("");
    }

    private Object setDefault(Map<String, String> p) {
        JsonObject chosen = find(p, p.get("id"));
        boolean on = "1".equals(p.get("is_default"));
        for (JsonElement a : kept(p, "addresses")) {
            a.getAsJsonObject().addProperty("is_default", a == chosen && on ? 1 : 0);
        }
        return done("");
    }

    /** The server's own checks of an address: a mobile of digits and a street. */
    private static String check(Map<String, String> p) {
        if (p.get("mobile") == null || !p.get("mobile").matches("\\+?[0-9]{6,15}")) {
            return "手机号码格式不正确";
        }
        return ApiStandIn.isBlank(p.get("address")) ? "请填写详细地址" : null;
    }

    private JsonObject fill(JsonObject a, JsonObject c, Map<String, String> p) {
        if (!a.has("id")) {
            a.addProperty("id", nextId++);
            a.addProperty("is_default", 0);
            a.addProperty("disabled", 0);
        }
        a.addProperty("cnee_id", c.get("id").getAsInt());
        a.addProperty("name", ApiStandIn.text(c, "name"));
        a.addProperty("area_id", c.get("area_id").getAsInt());
        a.addProperty("area_name", ApiStandIn.text(c, "area_name"));
        String key = ApiStandIn.isBlank(p.get("district_key")) ? "0" : p.get("district_key");
        a.addProperty("district_key", ApiStandIn.intParam(p, "district_key", 0));
        String province = ApiStandIn.isBlank(p.get("province")) ? "" : p.get("province");
        String city = ApiStandIn.isBlank(p.get("city")) ? "" : p.get("city");
        a.addProperty("province", province);
        a.addProperty("city", city);
        a.addProperty("district_detail", "0".equals(key) ? (province + " " + city).trim() : districtPath(key));
        a.addProperty("address", p.get("address"));
        a.addProperty("mobile", p.get("mobile"));
        a.addProperty("zip", p.get("zip"));
        a.addProperty("full_address", (ApiStandIn.text(a, "area_name") + " " + ApiStandIn.text(a, "district_detail") + " " + p.get("address")).trim());
        return a;
    }

    /** The names from the top district down to key, space separated. */
    private String districtPath(String key) {
        for (JsonElement e : ApiStandIn.array(data().get("districts"))) {
            JsonObject d = e.getAsJsonObject();
            if (ApiStandIn.text(d, "district_key").equals(key)) {
                String parent = ApiStandIn.text(d, "parent_key");
                String up = "0".equals(parent) || parent.isEmpty() ? "" : districtPath(parent) + " ";
                return up + ApiStandIn.text(d, "district_name");
            }
        }
        return "";
    }

    private String areaName(String id) {
        for (JsonElement e : ApiStandIn.array(data().get("areas"))) {
            if (ApiStandIn.text(e.getAsJsonObject(), "id").equals(id)) {
                return ApiStandIn.text(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject consignee(Map<String, String> p, String id) {
        for (JsonElement c : kept(p, "consignees")) {
            if (ApiStandIn.text(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "收件人不存在");
    }

    private JsonObject find(Map<String, String> p, String id) {
        for (JsonElement a : kept(p, "addresses")) {
            if (ApiStandIn.text(a.getAsJsonObject(), "id").equals(id)) {
                return a.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "地址不存在");
    }

    /** {result, message} as the address screens read data: result is false when message tells a fault. */
    private static JsonObject done(String fault) {
        JsonObject r = new JsonObject();
        r.addProperty("result", fault.isEmpty());
        r.addProperty("message", fault);
        return r;
    }
}
