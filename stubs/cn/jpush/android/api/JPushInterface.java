// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): records the settings; no push server is reached: setAlias's callback gets JPush's timeout code 6002, getAlias sends the recorded alias to the app's JPushMessageReceiver as JPush does (cn.jpush.android.intent.RECEIVE_MESSAGE).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static String sAlias;
    private static BasicPushNotificationBuilder sBuilder;

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        sAlias = alias;
        Log.i(TAG, "setAlias " + alias + ": offline");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(6002, alias, null);
                }
            });
        }
    }

    public static String getAlias() {
        return sAlias;
    }

    public static void getAlias(Context context, int sequence) {
        Log.i(TAG, "getAlias " + sequence + ": offline");
        context.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra("message_type", "alias").putExtra("alias", sAlias).putExtra("sequence", sequence));
    }

    /**
     * Only logs. JPush clears the tags and reports the result to the receiver.
     */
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
