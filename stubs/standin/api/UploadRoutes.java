// Stand-in for UpYun's form upload API (v0.api.upyun.com/{bucket}), which can't be had here: keeps each uploaded file and serves it at the URL it answers.
package standin.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

class UploadRoutes extends ApiStandIn.Area {

    /** The bucket the app's Constants.UPYUN_BUCKET names. */
    static final String BUCKET = "YOUR_UPYUN_BUCKET";

    @Override
    void routes() {
        on("/" + BUCKET, this::upload);
    }

    /** Stores the file under the policy's save-key and answers {"code":200,"url":…} as UpYun does. */
    private Object upload(Map<String, String> p) {
        // Unlike UpYun, this checks neither the signature nor the policy's expiration.
        JsonObject policy = JsonParser.parseString(new String(Base64.getDecoder().decode(p.get("policy")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String name = String.valueOf(p.get("file.filename"));
        String path = ApiStandIn.text(policy, "save-key")
                .replace("{year}{mon}{day}", new SimpleDateFormat("yyyyMMdd").format(new Date()))
                .replace("{random32}", UUID.randomUUID().toString().replace("-", ""))
                .replace("{.suffix}", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("url", serve(path, Base64.getDecoder().decode(p.get("file"))));
        return new ApiStandIn.Page("application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
