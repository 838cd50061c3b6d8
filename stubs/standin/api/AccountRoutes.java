// Stand-in for the account side of the app's server that the profile screens call besides the account routes in
// ApiStandIn: the password reset page (my.shop.example/login/rst.php).
package standin.api;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class AccountRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        on("/login/rst.php", this::resetPage);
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
}
