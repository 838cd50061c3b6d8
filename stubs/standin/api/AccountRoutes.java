// Stand-in for the account side of the app's server that the profile screens call besides the account routes in
// ApiStandIn: the password reset page (my.shop.example/login/rst.php), the about page's news (user/about.php, from the
// data file's "about_news"), the download of the newer version that check_version.php names (data file's "version") and
// the message categories with the user's switches (message/get_category_list.php, message/set_category_status.php).
// Per-user state it writes: "message_settings" (JsonObject: message item id -> 1 on / 0 off; an item not in it is as the
// data file's "message_categories" gives its "enable").
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class AccountRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/login/rst.php", this::resetPage);
        on("/V6/user/about.php", p -> ApiStandIn.array(data().get("about_news")));
        on("/V6/message/get_category_list.php", this::messageCategories);
        on("/V6/message/set_category_status.php", this::setMessageStatus);
        JsonObject version = ApiStandIn.obj(data(), "version");
        if (!ApiStandIn.text(version, "url").isEmpty()) {
            byte[] apk = ("mapp " + ApiStandIn.text(version, "version")).getBytes(StandardCharsets.UTF_8);
            on(URI.create(ApiStandIn.text(version, "url")).getPath(), p -> new ApiStandIn.Page("application/vnd.android.package-archive", apk));
        }
    }

    /** The reset form; posted with an email, says whether a reset mail went to that account. */
    private Object resetPage(Map<String, String> p) {
        String email = p.get("email"), body;
        if (email == null) {
            body = "<form method=\"post\">邮箱 <input name=\"email\"> <button>发送重置邮件</button></form>";
        } else {
            body = "<p>" + (api.hasEmail(email) ? "重置邮件已发送到 " + email : "该邮箱未注册") + "</p>";
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body>" + body + "</body></html>";
        return new ApiStandIn.Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject messageSettings(Map<String, String> p) {
        JsonObject state = state(p);
        if (!state.has("message_settings")) {
            state.add("message_settings", new JsonObject());
        }
        return state.getAsJsonObject("message_settings");
    }

    /** The data file's message categories, each item's "enable" as the user switched it. */
    private Object messageCategories(Map<String, String> p) {
        JsonObject settings = messageSettings(p);
        JsonArray categories = ApiStandIn.array(data().get("message_categories")).deepCopy();
        for (JsonElement c : categories) {
            for (JsonElement item : ApiStandIn.array(c.getAsJsonObject().get("list"))) {
                JsonElement enable = settings.get(ApiStandIn.text(item.getAsJsonObject(), "id"));
                if (enable != null) {
                    item.getAsJsonObject().add("enable", enable);
                }
            }
        }
        return categories;
    }

    /** Switches one message item on ("enable") or off; answers 1. */
    private Object setMessageStatus(Map<String, String> p) {
        String id = String.valueOf(p.get("category_id"));
        for (JsonElement c : ApiStandIn.array(data().get("message_categories"))) {
            for (JsonElement item : ApiStandIn.array(c.getAsJsonObject().get("list"))) {
                if (id.equals(ApiStandIn.text(item.getAsJsonObject(), "id"))) {
                    messageSettings(p).addProperty(id, "enable".equals(p.get("status")) ? 1 : 0);
                    return 1;
                }
            }
        }
        throw new ApiStandIn.Fail(1, "没有这个消息分类");
    }
}
