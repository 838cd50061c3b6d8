// Stand-in for the JPush SDK (cn.jpush.android.service): receiver of tag/alias results (cn.jpush.android.intent.RECEIVE_MESSAGE: extras message_type tags/check_tag/alias/mobile, alias, error_code, sequence), handed to the matching method.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage(intent.getStringExtra("alias"), intent.getIntExtra("error_code", 0), intent.getIntExtra("sequence", 0));
        String type = String.valueOf(intent.getStringExtra("message_type"));
        if (type.equals("tags")) {
            onTagOperatorResult(context, message);
        } else if (type.equals("check_tag")) {
            onCheckTagOperatorResult(context, message);
        } else if (type.equals("alias")) {
            onAliasOperatorResult(context, message);
        } else if (type.equals("mobile")) {
            onMobileNumberOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
