/*
 * Stand-in for the server's collections (user/collection/*): what the user collected or followed, and
 * the "useful" marks (dig.php).
 *
 * Per-user state "collections" (tuan/get.php of issue-15 and others read it): a JsonObject type -> JsonArray
 * of the collected items, newest first, each a copy of the data file's item with is_collected true: type
 * "1" articles ("shares"), "2" followed users ("sellers"), "4" stores ("stores"), "5" and "8" products
 * ("products"), "3" price comparisons; an item not in the data file is kept as {id}. State "digs": type ->
 * JsonArray of ids marked useful.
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
    }

    /** The user's collected items of this type. */
    JsonArray collected(Map<String, String> p, String type) {
        JsonObject all = state(p).has("collections") ? state(p).getAsJsonObject("collections") : new JsonObject();
        state(p).add("collections", all);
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
        JsonArray items = collected(p, type);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (ApiStandIn.text(items.get(i).getAsJsonObject(), "id").equals(id)) {
                items.remove(i);
            }
        }
        if ("add".equals(p.get("action"))) {
            JsonObject item = item(type, id);
            item.addProperty("is_collected", true);
            JsonArray newest = new JsonArray();
            newest.add(item);
            newest.addAll(items);
            while (items.size() > 0) {
                items.remove(0);
            }
            items.addAll(newest);
        }
        return true;
    }

    private JsonObject item(String type, String id) {
        String key = "1".equals(type) ? "shares" : "2".equals(type) ? "sellers" : "4".equals(type) ? "stores" : "products";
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
