package com.daldalia.mapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查新版本：有新版本时弹窗提示下载，结果文字交给 listener
 */
public class UpdateManager {

    private static final Logger logger = LoggerFactory.getLogger(UpdateManager.class);
    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * The listener gets the failure text when the server reports an error, the request fails, or
     * parsing throws. Otherwise it gets the success text, and the dialog appears only when the
     * server has a newer version.
     */
    public void checkUpdateInfo(final HttpRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("client_type", "1");
        map.put("app_version", AppUtils.getAppVersionName());
        map.put("api_version", Constants.API_VERSION);
        OkHttpClientManager.getInstance().post(Constants.SERVICE_URL_UPGRADE, map, null, new HttpRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt returns 0 when error_code is missing, so a reply without it counts as
                    // success.
                    if (object.optInt("error_code") != 0) {
                        listener.onFailure(object.optString("error_message", "检查更新失败"));
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");
                    String version = data == null ? "" : data.optString("version");
                    String url = data == null ? "" : data.optString("url");
                    // A blank version or url, or a server version that is not greater than the
                    // installed one, counts as up to date and shows no dialog.
                    if (StringUtils.isBlank(version) || StringUtils.isBlank(url)
                            || compare(version, AppUtils.getAppVersionName()) <= 0) {
                        listener.onSuccess("已是最新版本");
                        return;
                    }
                    // data is non-null here, because version is non-blank only when data exists.
                    showUpdateDialog(version, data.optString("desc"), url);
                    listener.onSuccess("发现新版本 " + version);
                } catch (Exception e) {
                    logger.error("checkUpdateInfo: " + e);
                    listener.onFailure("检查更新失败");
                }
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        });
    }

    private void showUpdateDialog(String version, String desc, final String url) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + version)
                .setMessage(desc)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NetUtils.rebase(url)));
                        // NEW_TASK lets the browser start even when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 比较形如 1.2.10 的版本号
     */
    private static int compare(String a, String b) {
        // Parts are compared as numbers and a missing part counts as 0. So "1.2" equals "1.2.0",
        // and "1.2.10" is greater than "1.2.9".
        String[] x = a.split("\\.");
        String[] y = StringUtils.empty(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Non-digits are removed before parsing, so "3-beta" gives 3 and "10rc2" gives 102. A part
     * with no digits, or too long for an int, gives 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
