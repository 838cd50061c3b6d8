/*
 * Stand-in for the server's customer work orders (user/workorder/*), the warehouse list
 * (user/ship/get_warehouse_list.php) and the chat helper's answers (assistant/get_answers.php).
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import static standin.api.ApiStandIn.array;
import static standin.api.ApiStandIn.intParam;
import static standin.api.ApiStandIn.isBlank;
import static standin.api.ApiStandIn.text;

/**
 * Work orders live in the user's state under "workorders" (a JsonArray, newest first, each
 * {id, cate_id, cate_name, asso_id, asso_name, asso_url, asso_order_id, ship_id, info, status
 * (1 open, 2 closed), review_num, create_time, pics (the URLs the pictures are served at)}) and their
 * replies under "workorder_replies" (a JsonObject: work order id -> JsonArray of {user_name,
 * user_avatar, info, create_time, pics}, newest first). Categories ("workorder_categories"), warehouses ("warehouses") and the helper's answers
 * ("assistant_answers": {keyword, text, pic, url}; "assistant_no_answer": the reply when no keyword
 * is in the question) come from the data file.
 */
class WorkOrderRoutes extends ApiStandIn.Area {

    private int nextId = 1001;

    @Override
    void routes() {
        on("/V6/user/workorder/get_category_list.php", p -> array(data().get("workorder_categories")));
        on("/V6/user/ship/get_warehouse_list.php", p -> array(data().get("warehouses")));
        on("/V6/user/workorder/add.php", this::add);
        on("/V6/user/workorder/get_list.php", this::list);
        on("/V6/user/workorder/get.php", p -> shown(find(p)));
        on("/V6/user/workorder/get_reply_list.php", this::replies);
        on("/V6/user/workorder/add_reply.php", this::addReply);
        on("/V6/assistant/get_answers.php", this::answers);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonArray orders(Map<String, String> p) {
        return kept(p, "workorders");
    }

    private JsonObject find(Map<String, String> p) {
        for (JsonElement e : orders(p)) {
            if (text(e.getAsJsonObject(), "id").equals(p.get("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "工单不存在");
    }

    /** Creates a work order, or with action_type 2 closes the one named by id. */
    private Object add(Map<String, String> p) {
        if ("2".equals(p.get("action_type"))) {
            find(p).addProperty("status", 2);
            return null;
        }
        String cate = p.get("cate_id");
        String category = null;
        for (JsonElement e : array(data().get("workorder_categories"))) {
            if (text(e.getAsJsonObject(), "id").equals(cate)) {
                category = text(e.getAsJsonObject(), "name");
            }
        }
        if (category == null) {
            throw new ApiStandIn.Fail(1, "请选择工单类型");
        } else if (isBlank(p.get("info"))) {
            throw new ApiStandIn.Fail(1, "请填写工单描述");
        }
        String asso = p.getOrDefault("asso_id", "");
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(nextId++));
        order.addProperty("cate_id", cate);
        order.addProperty("cate_name", category);
        order.addProperty("asso_id", asso);
        order.addProperty("asso_name", asso);
        order.addProperty("asso_url", "");
        order.addProperty("asso_order_id", asso.matches("\\d{1,9}") ? Integer.parseInt(asso) : 0);
        order.addProperty("ship_id", p.getOrDefault("ship_id", ""));
        order.addProperty("info", p.get("info"));
        order.addProperty("status", 1);
        order.addProperty("review_num", 0);
        order.addProperty("create_time", now());
        order.add("pics", pics(p));
        JsonArray orders = orders(p);
        JsonArray newest = new JsonArray();
        newest.add(order);
        newest.addAll(orders);
        state(p).add("workorders", newest);
        return null;
    }

    /** The pictures sent as pics[0], pics[1], … (base64): each served at a URL of its own, kept with the work order or the reply. */
    private JsonArray pics(Map<String, String> p) {
        JsonArray pics = new JsonArray();
        for (int i = 0; p.containsKey("pics[" + i + "]"); i++) {
            pics.add(serve("/workorder/" + UUID.randomUUID() + ".jpg", Base64.getDecoder().decode(p.get("pics[" + i + "]"))));
        }
        return pics;
    }

    /** A work order or reply as the details screen reads it: its pictures as <img> after the text (the TOs have no pics). */
    private static JsonObject shown(JsonObject o) {
        JsonObject copy = o.deepCopy();
        StringBuilder info = new StringBuilder(text(o, "info"));
        for (JsonElement pic : o.getAsJsonArray("pics")) {
            info.append("<br/><img src=\"").append(pic.getAsString()).append("\"/>");
        }
        copy.addProperty("info", info.toString());
        return copy;
    }

    /** A page of the user's work orders with the status sent (or of the category and order sent). */
    private Object list(Map<String, String> p) {
        JsonArray page = new JsonArray();
        int size = intParam(p, "page_size", 10);
        int skip = (intParam(p, "page_index", 1) - 1) * size;
        for (JsonElement e : orders(p)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            for (String f : new String[]{"status", "cate_id", "asso_id"}) {
                match &= !p.containsKey(f) || text(o, f).equals(p.get(f));
            }
            if (match && skip-- <= 0 && page.size() < size) {
                page.add(o);
            }
        }
        return page;
    }

    private JsonArray replyList(Map<String, String> p) {
        String id = text(find(p), "id");
        JsonObject state = state(p);
        if (!state.has("workorder_replies")) {
            state.add("workorder_replies", new JsonObject());
        }
        JsonObject all = state.getAsJsonObject("workorder_replies");
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    private Object replies(Map<String, String> p) {
        JsonArray page = new JsonArray();
        JsonArray replies = replyList(p);
        int size = intParam(p, "page_size", 10);
        for (int i = (intParam(p, "page_index", 1) - 1) * size; i < replies.size() && page.size() < size; i++) {
            page.add(shown(replies.get(i).getAsJsonObject()));
        }
        return page;
    }

    private Object addReply(Map<String, String> p) {
        JsonObject order = find(p);
        if (order.get("status").getAsInt() == 2) {
            throw new ApiStandIn.Fail(1, "工单已关闭");
        } else if (isBlank(p.get("info"))) {
            throw new ApiStandIn.Fail(1, "请填写回复内容");
        }
        JsonObject u = user(p);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_name", text(u, "name"));
        reply.addProperty("user_avatar", text(u, "photo"));
        reply.addProperty("info", p.get("info"));
        reply.addProperty("create_time", now());
        reply.add("pics", pics(p));
        JsonArray replies = replyList(p);
        replies.add(reply);
        for (int i = replies.size() - 1; i > 0; i--) {
            replies.set(i, replies.get(i - 1));
        }
        replies.set(0, reply);
        order.addProperty("review_num", order.get("review_num").getAsInt() + 1);
        return null;
    }

    /** The data file's answers whose keyword is in the question, or its "no answer" entry. */
    private Object answers(Map<String, String> p) {
        String question = p.getOrDefault("desc", "");
        JsonArray found = new JsonArray();
        for (JsonElement e : array(data().get("assistant_answers"))) {
            String keyword = text(e.getAsJsonObject(), "keyword");
            if (!keyword.isEmpty() && question.contains(keyword)) {
                found.add(e);
            }
        }
        if (found.size() == 0 && data().has("assistant_no_answer")) {
            found.add(data().get("assistant_no_answer"));
        }
        return found;
    }
}
