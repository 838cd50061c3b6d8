// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): records the settings; no push server is reached, so no callback comes.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static String sAlias;
    private static BasicPushNotificationBuilder sBuilder;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        Log.i(TAG, "setAlias " + alias + ": offline");
    }

    public static String getAlias() {
        return sAlias;
    }

    public static void getAlias(Context context, int sequence) {
        Log.i(TAG, "getAlias " + sequence + ": offline");
    }

    public static void cleanTags(Context context, int sequence) {
        Log.i(TAG, "cleanTags " + sequence + ": offline");
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        Log.i(TAG, "setSilenceTime " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sBuilder = builder;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void clearNotificationById(Context context, int notificationId) {
        Log.i(TAG, "clearNotificationById " + notificationId);
    }
}
