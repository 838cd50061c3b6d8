// Stand-in for the plain web pages the app opens in its browser (WebViewActivity, WebActivity) on its own hosts, such as
// the user agreement www.mall.example/about/19/: each path under the data file's "pages" (path -> {"title", "body"})
// is served as an HTML page; one with "png" (base64) instead is served as that picture (pictures in pages and texts).
// Per-user state: none.
package standin.api;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class PageRoutes extends ApiStandIn.Area {

    @Override
    void routes() {
        JsonObject pages = ApiStandIn.obj(data(), "pages");
        for (Map.Entry<String, com.google.gson.JsonElement> e : pages.entrySet()) {
            JsonObject page = e.getValue().getAsJsonObject();
            if (page.has("png")) {
                byte[] png = java.util.Base64.getDecoder().decode(ApiStandIn.text(page, "png"));
                on(e.getKey(), p -> new ApiStandIn.Page("image/png", png));
                continue;
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ApiStandIn.text(page, "title")
                    + "</title></head><body>" + ApiStandIn.text(page, "body") + "</body></html>";
            byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
            on(e.getKey(), p -> new ApiStandIn.Page("text/html; charset=utf-8", bytes));
        }
    }
}
