// Stand-in for the JPush SDK (cn.jpush.android.service): receiver of tag/alias results; an alias result (cn.jpush.android.intent.RECEIVE_MESSAGE with extras message_type "alias", alias, error_code, sequence) goes to onAliasOperatorResult.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only alias results are dispatched. JPush also calls onTagOperatorResult for tags.
        if ("alias".equals(intent.getStringExtra("message_type"))) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra("alias"), intent.getIntExtra("error_code", 0), intent.getIntExtra("sequence", 0)));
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
