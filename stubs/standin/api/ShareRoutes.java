/*
 * Stand-in for the app server's articles and comments (share/get.php, share/get_review_list.php,
 * share/get_review.php, share/add_comment.php, share/get_emoji_list.php), their search (search.php), topics
 * (tag/get_list.php) and rewards (user/reward/*), which can't be had here.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.api.ApiStandIn.array;
import static standin.api.ApiStandIn.intParam;
import static standin.api.ApiStandIn.isBlank;
import static standin.api.ApiStandIn.text;

/**
 * Articles are the data file's "shares"; their comments start as its "share_comments" ({id, share_id,
 * parent_id, info, user_id, user_name, logo, create_time, dig_num}) and grow by add_comment.php; rewards
 * are taken from the giver's balance (changeBalance, type 3) and kept here for all users. No per-user
 * state key is written here (share/get.php records the footprint in CollectionRoutes, and reads its "digs":
 * the user's own "useful" mark adds one to dig_num).
 */
class ShareRoutes extends ApiStandIn.Area {

    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    private int nextId = 900001;

    @Override
    void routes() {
        for (JsonElement c : array(data().get("share_comments"))) {
            comments.add(c.getAsJsonObject().deepCopy());
        }
        on("/V6/share/get.php", this::article);
        on("/V6/share/get_review_list.php", this::reviewList);
        on("/V6/share/get_review.php", p -> comment(p.get("id")));
        on("/V6/share/add_comment.php", this::addComment);
        on("/V6/share/get_emoji_list.php", p -> array(data().get("emojis")));
        on("/V6/share/add_reviewer.php", this::addPost);
        on("/V6/search.php", this::search);
        on("/V6/tag/get_list.php", p -> select("tags", p, false));
        on("/V6/user/reward/get_list.php", this::rewardList);
        on("/V6/user/reward/add.php", this::addReward);
    }

    /** The data file's share with this id, or error 1. */
    JsonObject share(String id) {
        for (JsonElement e : array(data().get("shares"))) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiStandIn.Fail(1, "此文已失效");
    }

    /** A page of the articles whose title or content (info) holds the keyword, as share/get_list.php lists them. */
    private JsonArray search(Map<String, String> p) {
        String keyword = String.valueOf(p.get("keyword"));
        JsonArray found = new JsonArray();
        for (JsonElement e : array(data().get("shares"))) {
            if (text(e.getAsJsonObject(), "title").contains(keyword) || text(e.getAsJsonObject(), "info").contains(keyword)) {
                found.add(e);
            }
        }
        return ApiStandIn.page(found, p);
    }

    private Object article(Map<String, String> p) {
        JsonObject a = share(p.get("id")).deepCopy();
        int n = 0;
        for (JsonObject c : comments) {
            n += text(c, "share_id").equals(p.get("id")) ? 1 : 0;
        }
        a.addProperty("review_num", n); // comments and their replies
        if (p.containsKey("access_token")) { // collected and followed as CollectionRoutes keeps them
            a.addProperty("is_collected", has(area(CollectionRoutes.class).collected(p, "1"), p.get("id")));
            a.addProperty("author_is_collected", has(area(CollectionRoutes.class).collected(p, "2"), text(a, "user_id")));
            JsonObject digs = state(p).getAsJsonObject("digs"); // the user's "useful" mark, as CollectionRoutes keeps it
            if (digs != null && digs.has("1") && digs.getAsJsonArray("1").contains(new JsonPrimitive(p.get("id")))) {
                a.addProperty("dig_num", String.valueOf((isBlank(text(a, "dig_num")) ? 0 : Integer.parseInt(text(a, "dig_num"))) + 1));
            }
            area(CollectionRoutes.class).opened(p, "1", a); // the footprint
        }
        return a;
    }

    private static boolean has(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Top comments of share_id, or the replies of review_parent_id, newest first, paged. */
    private Object reviewList(Map<String, String> p) {
        String parent = p.get("review_parent_id");
        int size = intParam(p, "page_size", 10);
        int skip = (intParam(p, "page_index", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            boolean match = parent != null ? text(c, "parent_id").equals(parent)
                    : text(c, "share_id").equals(p.get("share_id")) && isBlank(text(c, "parent_id"));
            if (match && skip-- <= 0 && page.size() < size) {
                page.add(withReward(c));
            }
        }
        return page;
    }

    private JsonObject withReward(JsonObject c) {
        JsonObject copy = c.deepCopy();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : rewards) {
            if (text(r, "asso_type").equals("2") && text(r, "asso_id").equals(text(c, "id"))) {
                total = total.add(new BigDecimal(text(r, "price")));
            }
        }
        copy.addProperty("reward_price", total);
        return copy;
    }

    private JsonObject comment(String id) {
        for (JsonObject c : comments) {
            if (text(c, "id").equals(id)) {
                return withReward(c);
            }
        }
        throw new ApiStandIn.Fail(1, "评论不存在");
    }

    /** A comment on share_id (or a reply to parent_id); the data is the new comment's id. */
    private Object addComment(Map<String, String> p) {
        JsonObject u = user(p);
        if (isBlank(p.get("info"))) {
            throw new ApiStandIn.Fail(1, "评论内容不能为空");
        }
        String shareId = p.get("share_id");
        if (!isBlank(p.get("parent_id"))) {
            shareId = text(comment(p.get("parent_id")), "share_id");
        } else if (!isBlank(shareId) && !"0".equals(shareId)) {
            share(shareId);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("share_id", shareId);
        c.addProperty("parent_id", p.getOrDefault("parent_id", ""));
        c.addProperty("info", p.get("info"));
        c.addProperty("user_id", text(u, "id"));
        c.addProperty("user_name", text(u, "name"));
        c.addProperty("logo", text(u, "photo"));
        c.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.addProperty("dig_num", "0");
        JsonArray pics = new JsonArray();
        for (int i = 0; p.containsKey("pics[" + i + "]"); i++) {
            pics.add(p.get("pics[" + i + "]"));
        }
        c.add("pic_list", pics);
        comments.add(c);
        return text(c, "id");
    }

    /**
     * A new post (detail, pics[i], store_id, product_id, ...) put first in the data file's "shares", so
     * that share/get.php and share/get_list.php serve it; the data is its page's address.
     */
    private Object addPost(Map<String, String> p) {
        JsonObject u = user(p);
        if (isBlank(p.get("detail"))) {
            throw new ApiStandIn.Fail(1, "你还没有输入文字!");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId++);
        post.addProperty("title", p.getOrDefault("title", ""));
        post.addProperty("info", p.get("detail"));
        post.addProperty("remark", p.get("detail").replaceAll("<[^>]*>", ""));
        JsonArray pics = new JsonArray();
        for (int i = 0; p.containsKey("pics[" + i + "]"); i++) {
            pics.add(p.get("pics[" + i + "]"));
        }
        post.add("pic_list", pics);
        for (String k : new String[]{"store_id", "product_id", "upc_id", "tuan_sku_id", "url"}) {
            if (!isBlank(p.get(k))) {
                post.addProperty(k, p.get(k));
            }
        }
        post.addProperty("user_id", text(u, "id"));
        post.addProperty("user_name", text(u, "name"));
        post.addProperty("user_photo", text(u, "photo"));
        post.addProperty("them_type", 1);
        post.addProperty("show_template", 3);
        post.addProperty("dig_num", "0");
        post.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray shares = new JsonArray();
        shares.add(post);
        shares.addAll(array(data().get("shares")));
        data().add("shares", shares);
        return "http://www.overseas-mall.example/share/" + text(post, "id") + ".html";
    }

    /** The rewards of asso_type (1 share, 2 comment) asso_id. */
    private Object rewardList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : rewards) {
            if (text(r, "asso_type").equals(p.get("asso_type")) && text(r, "asso_id").equals(p.get("asso_id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(r, "user_id"));
                item.addProperty("name", text(r, "name"));
                item.addProperty("price", new BigDecimal(text(r, "price")));
                item.addProperty("type", text(r, "asso_type"));
                list.add(item);
                total = total.add(new BigDecimal(text(r, "price")));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("counts", String.valueOf(list.size()));
        reply.addProperty("total_price", total);
        return reply;
    }

    /** Takes price from the user's balance for uid's share or comment; data 1. */
    private Object addReward(Map<String, String> p) {
        JsonObject u = user(p);
        BigDecimal price;
        try {
            price = new BigDecimal(p.get("price"));
        } catch (RuntimeException e) {
            throw new ApiStandIn.Fail(1, "打赏金额不正确");
        }
        if (price.signum() <= 0 || isBlank(p.get("uid")) || isBlank(p.get("asso_id"))) {
            throw new ApiStandIn.Fail(1, "打赏金额不正确");
        }
        if (text(u, "id").equals(p.get("uid"))) {
            throw new ApiStandIn.Fail(1, "不能打赏自己");
        }
        changeBalance(p, price.negate(), 3, "打赏", p.get("asso_id"));
        JsonObject r = new JsonObject();
        r.addProperty("user_id", text(u, "id"));
        r.addProperty("name", text(u, "name"));
        r.addProperty("price", price.toPlainString());
        r.addProperty("asso_type", p.get("asso_type"));
        r.addProperty("asso_id", p.get("asso_id"));
        r.addProperty("to_uid", p.get("uid"));
        rewards.add(r);
        return 1;
    }
}
