/*
 * Handles JPush broadcast intents by their action. The registration id and the connection state
 * are only logged. A custom message is rebroadcast to the app when MainActivity is in the
 * foreground. A received notification's extra JSON can start a jump to the message page or the
 * clipboard service. An opened notification of type "5" opens its target through
 * WebViewClientUtils. onReceive stores the context in mContext before dispatching, because
 * handlerExtra reads the context from there and has no parameter for it.
 */
package com.daldalia.mapp.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.base.service.ClipboardService;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	private Context mContext;

	@SuppressWarnings("unused")
	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;

		Bundle bundle = intent.getExtras();
		// The bundle is logged in full through printBundle before the action is checked.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// Bundle.getInt returns 0 if the id is absent.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的消息扩展: " + bundle.getString("cn.jpush.android.EXTRA"));

			handlerExtra(bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Both start empty. If the extra is not valid JSON, the catch below logs an error,
			// typeInfor stays "" and nothing is opened.
			String targetId = "";
			String typeInfor = "";
			try {
				JSONObject obj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				Iterator it = obj.keys();
				while (it.hasNext()) {
					String key = it.next().toString();
					// optString turns numbers into text, so {"type":5,"target_id":"abc"} and
					// {"type":"5","target_id":"abc"} both open target "abc". Keys other than these
					// two are ignored.
					String value = obj.optString(key);
					if(key.equals("type")){
						typeInfor = value;
						continue;
					}
					if(key.equals("target_id")){
						targetId = value;
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "Get message extra JSON error!");
			}
			// 链接类型的推送：打开目标链接
			if ("5".equals(typeInfor)) {
				WebViewClientUtils.shouldOverrideUrlLoading(context, null, true, targetId);
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// A missing connection flag is treated as disconnected.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 处理通知的Extra：type为5时在后台跳转消息页面，type为6时启动剪贴板服务。
	 */
	private void handlerExtra(Bundle bundle) {
		String extra = bundle.getString("cn.jpush.android.EXTRA");
		// Returns early unless the extra is non-blank text wrapped in braces, a quick check that
		// it looks like a JSON object before parsing.
		if (!StringUtils.isNotBlank(extra) || !extra.startsWith("{") || !extra.endsWith("}")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
			// optInt gives -1 for a missing or non-numeric type. It also converts numeric strings,
			// so "5" and 5 both count as type 5.
			int type = json.optInt("type", -1);
			if (type == 5) {
				NotifyExtraTO exMessageTo = new NotifyExtraTO();
				String tardet_id = json.optString("target_id", "");
				exMessageTo.setTarget_id(tardet_id);
				String msgId = bundle.getString("cn.jpush.android.MSG_ID");
				String alert = bundle.getString("cn.jpush.android.ALERT");
				String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				exMessageTo.setMsg_id(msgId);
				exMessageTo.setAlert(alert);
				exMessageTo.setNotification_content_title(title);
				exMessageTo.setNotification_id(notifactionId);
				Log.d(TAG, "[MyReceiver] 前后台状态 : " + AppApplication.getApp().isForeground());
				// The jump happens only while the app is in the background and MainActivity has
				// started. In the foreground, the notification alone is shown.
				if (!AppApplication.getApp().isForeground() && MainActivity.isStart) {//后台跳转个人中心消息页面
					JumpUtils.toPushMessageActivity(mContext, exMessageTo);
				}
			} else if (type == 6) {
				// For type 6 the whole extra JSON is mapped onto NotifyExtraTO. The service starts
				// only if mapping succeeds and a context was stored by onReceive.
				NotifyExtraTO toHandlerPush = GsonUtils.fromJson(NotifyExtraTO.class, extra);
				if (toHandlerPush != null) {
					Log.d(TAG, "[MyReceiver] handlerExtra: " + toHandlerPush.toString());
					if (mContext != null) {
						ClipboardService.startService(mContext, toHandlerPush);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read as an int and the connection flag as a boolean. The extra is
		// expanded one line per JSON key. Every other key goes through getString, which gives null
		// for values that are not strings.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra is noted and left out. Otherwise {"type":5} adds the line
				// "key:cn.jpush.android.EXTRA, value: [type - 5]".
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// While MainActivity is not in the foreground, the custom message is not forwarded.
		if (MainActivity.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			// The extras are attached only when they parse as a non-empty JSON object. Malformed
			// JSON is ignored, and the message is still broadcast without them.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}
			}
			context.sendBroadcast(msgIntent);
		}
	}
}
