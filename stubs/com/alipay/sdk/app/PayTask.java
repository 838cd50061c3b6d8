// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): never pays; answers "6002" (network error) unless a test sets another result.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String sResultStatus = "6002";
    private static volatile String sResult = "";

    public PayTask(Activity activity) {
    }

    /** For tests only: the result the next payV2 calls answer. */
    public static void setResult(String resultStatus, String result) {
        sResultStatus = resultStatus;
        sResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "payV2 " + orderInfo + " -> " + sResultStatus);
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", sResultStatus);
        map.put("result", sResult);
        map.put("memo", "9000".equals(sResultStatus) ? "" : "网络连接出错");
        return map;
    }
}
