/*
 * Receives JPush's results for tag, alias and mobile-number operations. Each result is passed to
 * the superclass and then logged. Only the alias result leads to further action: when it comes
 * back with a blank alias, the user is registered with JPush again through
 * CommonUtils.registerJPushForUser.
 */
package com.daldalia.mapp.common.service;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
	private static final Logger logger = LoggerFactory.getLogger(MyJPushMessageReceiver.class);
	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
		logger.debug("jpush onTagOperatorResult " + jPushMessage.toString());
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
		logger.debug("jpush onCheckTagOperatorResult " + jPushMessage.toString());
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
		logger.debug("jpush onAliasOperatorResult " + jPushMessage.toString());

		//检验别名因为网络或其它原因注册失败，需再次注册
		String alias = jPushMessage.getAlias();
		logger.debug("jpush 别名检测回调 alias : " + alias);
		// A blank alias means the alias registration did not take hold, so registration is started
		// again.
		if(StringUtils.isBlank(alias)){
			CommonUtils.registerJPushForUser(context);
		}
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
		logger.debug("jpush onMobileNumberOperatorResult "+ jPushMessage.toString());
	}
}
