/*
 * Static helpers for an Android client, grouped around one session kept in the default
 * SharedPreferences. persistUserInfo writes the session keys, getCurrentUserInfo reads them back,
 * and removeCurrentUserInfo clears them. Most request and push helpers call getCurrentUserInfo, so
 * a session must be persisted before they can attach a token or a user id. Outgoing requests first
 * get the access token, client_type, version and device fields added, then go out through
 * OkHttpClientManager or an Apache multipart post. CommonAsyncTask runs a request off the main
 * thread, checks a response cache, and hands CommonAsyncCallBack either the raw string or a
 * Gson-parsed object. Other helpers build the login digest, downscale and recompress images,
 * format numbers and dates, and manage the JPush alias, tags and quiet hours.
 */
package com.daldalia.mapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.auth.to.AuthenticateResultTO;
import com.daldalia.mapp.common.exception.ServerMsgErrorException;
import com.daldalia.mapp.common.exception.ServerReturnWrongDataException;
import com.daldalia.mapp.common.exception.ServerStatusErrorException;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.ListResultTO;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.packageforwarding.to.MinedProductTO;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.PiwikApplication;
import org.piwik.sdk.extra.TrackHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {
	private static final String TAG = "CU";
	/**
	 * Shared by every helper here. Debug output includes request URLs, parameter names and values
	 * (with access_token masked in dumpHttpNameValues) and pretty-printed response JSON.
	 */
	private static final Logger logger = LoggerFactory.getLogger(CommonUtils.class);

	/**
	 * 切换activity跟踪统计信息
	 * 
	 * @param activity
	 */
	public static void track(Activity activity, Class clazz, String title) {
		// The cast requires the running Application to extend PiwikApplication. Any other
		// Application class throws ClassCastException here, before anything is tracked.
		Tracker tracker = ((PiwikApplication) activity.getApplication())
				.getTracker();
		// The user id is only set on the tracker while a session exists, so screens tracked before
		// login get no user id from this method.
		boolean islogin = isUserLogin(activity);
		if (islogin) {
			AuthenticateDataTO currentUserInfo = getCurrentUserInfo(activity);
			tracker.setUserId(currentUserInfo.getId());
		}
		// The screen path is the fully qualified class name, and the separate title argument is
		// the label attached to it.
		TrackHelper.track().screen(clazz.getName()).title(title).with(tracker);
	}

	public static void launchApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null for a package with no launcher activity or one
		// that isn't installed. startActivity then throws, and the catch below swallows it, so the
		// call silently does nothing.
		try {
			context.startActivity(context.getPackageManager()
					.getLaunchIntentForPackage(packageName));
		} catch (Exception e) {
			// 无法启动时忽略
		}
	}

	/**
	 * Builds an avatar path bucketed by millions and thousands of the numeric id. For userId
	 * "12345678": 12345678 / 1000000 = 12 and 12345678 % 1000000 / 1000 = 345, giving
	 * ".../12/345/12345678/12345678.jpg!48?v=1". A blank id returns null, and a non-numeric id
	 * throws NumberFormatException from Integer.parseInt.
	 */
	public static String getUserIconFromUserId(String userId) {
		if (userId == null || userId.trim().equals("")) {
			return null;
		} else {
			String userIcon = "http://avatar.mallsite.example/avatar1/";
			userIcon = userIcon + Integer.parseInt(userId) / 1000000 + "/";
			userIcon = userIcon + Integer.parseInt(userId) % 1000000 / 1000
					+ "/";
			userIcon = userIcon + userId + "/" + userId + ".jpg!48?v=1";
			return userIcon;
		}
	}

	/**
	 * Logs in with a fresh nonce and returns the parsed result. It throws one of three server
	 * exceptions when the response reports an error, and ServerReturnWrongDataException when the
	 * body cannot be parsed.
	 */
	public static AuthenticateResultTO loginAndGetFreshTokenAuthenticationInfo(
			String userName, String password) throws Exception {
		String loginURL = "https://api.mallsite.example/V6/login.php";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", userName);
		// The nonce is stored in the map first and read back on the next line, so the digest is
		// computed from exactly the nonce value that is sent.
		params.put("nonce", generateNonce());
		params.put("digest", digest(params.get("nonce"), password));
		String responseString = null;
		// A failure while posting is only logged here, so parsing below continues with a null
		// response string.
		try {
			responseString = submitDataAndGetFullResponseString(loginURL,
					params);
		}catch (Exception e){
			logger.debug(e.toString());
		}

		Gson gson = new Gson();
		AuthenticateResultTO authenticateResultTO = null;
		try {
			authenticateResultTO = gson.fromJson(responseString,
					AuthenticateResultTO.class);
		} catch (Exception e) {
			throw new ServerReturnWrongDataException(e.toString());
		}
		// The checks run in a fixed order. A non-zero error_code becomes
		// ServerStatusErrorException, missing data becomes ServerReturnWrongDataException, and a
		// non-blank data error_msg becomes ServerMsgErrorException. Only a response that passes
		// all three is returned.
		if (authenticateResultTO.getError_code() != 0) {
			throw new ServerStatusErrorException(
					authenticateResultTO.getError_code(),
					authenticateResultTO.getError_message());
		}

		if (authenticateResultTO.getData() == null) {
			throw new ServerReturnWrongDataException(
					"authenticateResultTO.getData() is null");
		}

		if (StringUtils.isNotBlank(authenticateResultTO.getData().getError_msg())) {
			throw new ServerMsgErrorException(authenticateResultTO.getData()
					.getError_msg());
		}
		return authenticateResultTO;
	}

	/* 刷新用户信息 */
	public static void refreshUserInfo(final Context context,
			final CommonAsyncCallBack callback) {
		// With no stored session the method returns without ever invoking the callback. Callers
		// must not rely on hearing back in that case.
		final AuthenticateDataTO oldUserInfo = getCurrentUserInfo(context);
		if (null == oldUserInfo) {
			return;
		}
		String url = "https://api.mallsite.example/V6/user/info/get_user_info.php";
		// The request goes through CommonAsyncTask without a context or result type. The response
		// therefore arrives as a raw string in onFinished on the main thread, and no failure toast
		// is shown.
		CommonUtils.submitDataAndGetFullResponseStringAsync(url, RequestHelper.getMap(context), new CommonAsyncCallBack() {
			@Override
			public void onFinished(String response) {
				AuthenticateResultTO authenticateResultTO = null;
				// A parse failure is swallowed and leaves the result null. In that case neither
				// callback method is called.
				try {
					authenticateResultTO = new Gson().fromJson(response, AuthenticateResultTO.class);
				}catch (Exception e){
				}

				if (authenticateResultTO != null) {
					// Error code 10001 hands the raw response to callback.onFinished. Every other
					// code, including other error codes, takes the branch that persists data and
					// calls onFinishedTO.
					if (authenticateResultTO.getError_code() == 10001) {
						if (callback != null){
							callback.onFinished(response);
						}
					} else {
						AuthenticateDataTO user = authenticateResultTO.getData();
						if (user != null) {
							// The stored token replaces whatever token the response carries, so
							// persisting the refreshed profile keeps the current session token.
							user.setAccess_token(oldUserInfo.getAccess_token());
							CommonUtils.persistUserInfo(user, context);
						}
						if(callback != null){
							// This can receive null when the response has no data. In that case
							// nothing was persisted.
							callback.onFinishedTO(user);
						}
					}
				}
			}

			// CommonAsyncTask only calls onFinishedTO when a result class or type is given, which
			// this request does not supply, so this method is not reached from here.
			@Override
			public void onFinishedTO(Object obj) {

			}
		});
	}

	/* 保存用户登陆信息 */
	public static void persistUserInfo(AuthenticateDataTO authDataTO,
			Context context) {
		// A null context or null data is a no-op, and the existing session is left untouched.
		if (context == null || authDataTO == null) {
			return;
		}
		// Every session key lives in the default preference file, which getCurrentUserInfo and
		// removeCurrentUserInfo also use. Key names must match across all three methods.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString("SESSION_ACCESS_TOKEN",
				authDataTO.getAccess_token());
		editor.putString("SESSION_USER_ID", authDataTO.getId());
		editor.putString("SESSION_USER_NAME", authDataTO.getName());
		editor.putString("SESSION_USER_NICK", authDataTO.getNick());
		editor.putString("SESSION_USER_EMAIL", authDataTO.getEmail());
		editor.putString("SESSION_USER_TYPE", authDataTO.getType());
		editor.putString("SESSION_USER_AREA_ID", authDataTO.getArea_id());
		editor.putString("SESSION_USER_AREA", authDataTO.getArea());
		editor.putString("SESSION_USER_REMARK", authDataTO.getRemark());
		editor.putString("SESSION_USER_SSO_QQ_OPEN_ID", authDataTO.getType());
		editor.putString("SESSION_USER_SSO_QQ_TOKEN", authDataTO.getType());
		editor.putString("SESSION_USER_SSO_QQ_EXPIRES", authDataTO.getType());
		editor.putString("SESSION_USER_SSO_SINA_OPEN_ID", authDataTO.getType());
		editor.putString("SESSION_USER_SSO_SINA_TOKEN", authDataTO.getType());
		editor.putString("SESSION_USER_SSO_SINA_EXPIRES", authDataTO.getType());
		// Daren is stored as an int, while the numeric money fields below are stored as strings.
		editor.putInt("SESSION_USER_DAREN", authDataTO.getDaren());
		if (StringUtils.isNotBlank(authDataTO.getArea())) {
			editor.putString("SESSION_USER_AREA", authDataTO.getArea());
		}
		if (StringUtils.isNotBlank(authDataTO.getArea_id())) {
			editor.putString("SESSION_USER_AREA_ID", authDataTO.getArea_id());
		}
		// The BigDecimal fields are written as strings only when non-null, so a null leaves any
		// earlier stored value in place. getCurrentUserInfo parses them back with new BigDecimal,
		// which reads the plain string form produced here.
		if (authDataTO.getBalance() != null) {
			editor.putString("SESSION_USER_BALANCE",
					"" + authDataTO.getBalance());
		}

		if (authDataTO.getPoints() != null) {
			editor.putString("SESSION_USER_POINTS",
					"" + authDataTO.getPoints());
		}

		// This is written unconditionally as a string and read back with Integer.parseInt. A
		// stored value that isn't a whole number would make getCurrentUserInfo throw.
		editor.putString("SESSION_USER_REBATE_COUNT",
				"" + authDataTO.getRebate_counts());

		if (authDataTO.getRebate() != null) {
			editor.putString("SESSION_USER_REBATE", "" + authDataTO.getRebate());
		}

		if (authDataTO.getValid_rebate() != null) {
			editor.putString("SESSION_USER_VALID_REBATE",
					"" + authDataTO.getValid_rebate());
		}

		if (authDataTO.getPhoto() != null) {
			editor.putString("SESSION_USER_PHOTO", authDataTO.getPhoto());
		}


		// commit writes synchronously on the calling thread, so a read immediately after this call
		// sees the new session.
		editor.commit();
	}

	public static boolean isFirstLogin(Context context) {
		SharedPreferences cache = PreferenceManager
				.getDefaultSharedPreferences(context);
		// This defaults to true until toggleFirstLogin stores false. removeCurrentUserInfo does
		// not touch this key, so it survives logout.
		return cache.getBoolean("SESSION_FIRST", true);
	}

	public static void toggleFirstLogin(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putBoolean("SESSION_FIRST", false);
		editor.commit();
	}

	/**
	 * 得到用户的access_token
	 * 
	 * @param context
	 * @return
	 */
	public static String getAccessToken(Context context) {
		// Returns null whenever getCurrentUserInfo finds no complete session.
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		if (authenticateDataTO != null) {
			return authenticateDataTO.getAccess_token();
		}
		return null;
	}

	public static String getFreshAccessToken(Context context) {
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		authenticateDataTO.getAccess_token();
		String accessToken = null;
		try {
			// The token returned here comes from a new login call, not from the stored session.
			// Any failure in that call, or a response without data, yields null.
			AuthenticateResultTO authenticateResultTO = loginAndGetFreshTokenAuthenticationInfo(
					"<TEST_USER>", "<TEST_PASSWORD>");
			accessToken = authenticateResultTO.getData().getAccess_token();
		} catch (Exception e) {

		}
		return accessToken;
	}

	/**
	 * 判断用户是否已经登陆
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isUserLogin(Context context) {
		// getCurrentUserInfo already returns null unless the token and id are both non-blank, so a
		// non-null result here implies a usable token.
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		// user login success
		if (authenticateDataTO != null
				&& StringUtils.isNotEmpty(authenticateDataTO.getAccess_token())) {
			return true;
		}
		return false;
	}

	/* 得到当前用户的信息 */
	public static AuthenticateDataTO getCurrentUserInfo(Context context) {
		AuthenticateDataTO authenticateDataTO = new AuthenticateDataTO();
		// A null context means no session can be read, and callers treat null as logged out.
		if (context == null) {
			return null;
		}
		SharedPreferences cache = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Missing string keys read as null. removeCurrentUserInfo's putString(key, null) removes a
		// key, so after logout every string read falls back to its default.
		authenticateDataTO.setAccess_token(cache.getString(
				"SESSION_ACCESS_TOKEN", null));
		authenticateDataTO.setId(cache.getString("SESSION_USER_ID", null));
		authenticateDataTO.setName(cache.getString("SESSION_USER_NAME", null));
		authenticateDataTO.setNick(cache.getString("SESSION_USER_NICK", null));
		authenticateDataTO.setEmail(cache.getString("SESSION_USER_EMAIL", null));
		authenticateDataTO.setArea_id(cache.getString("SESSION_USER_AREA_ID",
				null));
		authenticateDataTO
				.setArea(cache.getString("SESSION_USER_AREA", null));
		authenticateDataTO.setType(cache.getString("SESSION_USER_TYPE", null));
		// Numeric values default to "0" when absent. A stored string that isn't a valid decimal
		// throws NumberFormatException out of this method and so out of every caller that checks
		// the session.
		authenticateDataTO.setBalance(new BigDecimal(cache.getString(
				"SESSION_USER_BALANCE", "0")));

		authenticateDataTO.setPoints(new BigDecimal(cache.getString(
				"SESSION_USER_POINTS", "0")));

		authenticateDataTO.setRebate_counts(Integer.parseInt(cache.getString(
				"SESSION_USER_REBATE_COUNT", "0")));

		authenticateDataTO.setRebate(new BigDecimal(cache.getString(
				"SESSION_USER_REBATE", "0")));

		authenticateDataTO.setValid_rebate(new BigDecimal(cache.getString(
				"SESSION_USER_VALID_REBATE", "0")));

		authenticateDataTO.setPhoto(cache.getString(
				"SESSION_USER_PHOTO", null));

		authenticateDataTO.setDaren(cache.getInt(
				"SESSION_USER_DAREN", 0));

		// Both the token and the id must be non-blank for a session to count. This is the single
		// login test that isUserLogin, the request helpers and the JPush helpers all rely on.
		if (StringUtils.isBlank(authenticateDataTO.getAccess_token())
				|| StringUtils.isBlank(authenticateDataTO.getId())) {
			return null;
		}
		return authenticateDataTO;
	}

	/* 删除当前用户信息 */
	public static boolean removeCurrentUserInfo(Context context) {
		// Tags are cleared first because jPushCleanTags reads the user id from the session, which
		// the writes below remove.
		jPushCleanTags(context);
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		// Writing null removes each key, so later reads get their defaults.
		// SESSION_USER_REBATE_COUNT, SESSION_USER_REMARK, the SSO keys and SESSION_FIRST are not
		// in this list and keep their stored values.
		editor.putString("SESSION_ACCESS_TOKEN", null);
		editor.putString("SESSION_USER_ID", null);
		editor.putString("SESSION_USER_NAME", null);
		editor.putString("SESSION_USER_NICK", null);
		editor.putString("SESSION_USER_EMAIL", null);
		editor.putString("SESSION_USER_TYPE", null);
		editor.putString("SESSION_USER_BALANCE", null);
		editor.putString("SESSION_USER_POINTS", null);
		editor.putString("SESSION_USER_REBATE", null);
		editor.putString("SESSION_USER_VALID_REBATE", null);
		editor.putString("SESSION_USER_PHOTO", null);
		editor.putString("SESSION_USER_AREA_ID", null);
		editor.putString("SESSION_USER_AREA", null);
		editor.putInt("SESSION_USER_DAREN", 0);
		editor.commit();
		// A failure to clear the push alias is only printed, and the method still reports success.
		// It has no path that returns false.
		try {
			deregisterJPushForUser(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 格式化数字为小数位数为2的数字
	 * 
	 * @param num
	 * @return
	 */
	public static String formatBigDecimalToString(BigDecimal num) {
		// The pattern always gives at least one integer digit, exactly two decimals and no
		// grouping. Rounding is DecimalFormat's default HALF_EVEN, so 2.345 becomes "2.34" and
		// 2.355 becomes "2.36". The decimal separator follows the default locale.
		if (num == null) {
			return "0.00";
		} else {
			DecimalFormat df = new DecimalFormat("####0.00");
			return df.format(num);
		}
	}
	
	public static String formatBigDecimalToString2(BigDecimal num) {
		// This rounds to a whole number with HALF_EVEN, so 2.5 becomes "2" and 3.5 becomes "4". A
		// null input returns "0".
		if (num == null) {
			return "0";
		} else {
			DecimalFormat df = new DecimalFormat("####0");
			return df.format(num);
		}
	}

	public static String getVersionName(Context context){
		// Stays "" when the package lookup fails. The failure is only logged at debug level.
		String versionName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;

		} catch (Exception e) {
			logger.debug(e.getMessage());
		}

		return versionName;
	}
	
	/**
	 * 格式化数字为不带小数的数字
	 * 
	 * @param num
	 * @return
	 */
	public static String formatBigDecimalToStringWighoutDecimal(BigDecimal num) {
		if (num == null) {
			// A null input returns "0.00" while non-null input has no decimals (12.6 becomes
			// "13"), so the two cases differ in form.
			return "0.00";
		} else {
			DecimalFormat df = new DecimalFormat("#####");
			return df.format(num);
		}
	}
	

	/**
	 * 格式化时间 格式： yyyy-MM-dd HH:mm:ss
	 * @param date
	 * @return
	 */
	public static String formatDateTime(Date date) {
		if (date == null) {
			return "";
		} else {
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between threads. The output uses the device's default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return simpleDateFormat.format(date);
		}
	}

	public static String convertFromMapToURLParamsString(Map<String, String> map, Context context) {
		// The map conversion already adds access_token and client_type. The two list helpers after
		// it add those only when missing, so neither ends up duplicated.
		List<NameValuePair> params = convertFromMapToNameValuePairs(map);
		params = addClientTypeIfNoSuchData(params);
		params = addAccessTokenIfUserSessionExists(params, context);
		// The pairs are joined as form-encoded "name=value&name=value" in UTF-8, in the map's
		// iteration order.
		return URLEncodedUtils.format(params, "utf-8");
	}

	/**
	 * Blocking multipart POST that returns the raw response body whatever the HTTP status. An
	 * IOException is logged and yields null, and formatJSONStr turns that null into "" only for
	 * the log line.
	 */
	public static String postMultipartEntitesGetResponseStr(String url, List<NameValuePair> params, Map<String, byte[]> binMap)  {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(NetUtils.rebase(url));
		logger.debug("HTTP URL:" + url);
		// The dump runs before client_type is added, so the logged pairs do not show it. The list
		// passed in is mutated by the next line.
		dumpHttpNameValues(params);
		addClientTypeIfNoSuchData(params);
		String result=null;
		try{
			//使用MultipartEntityBuilder封装POST请求
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// BROWSER_COMPATIBLE mode writes parts with only the headers a web browser form would
			// send.
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			for (int i=0; i<params.size(); i++) {
				// This is a substring match, so any name containing "image" (for example "image1"
				// or "user_image") becomes a file part. Its value must be a readable file path.
				if (params.get(i).getName().indexOf("image") != -1 ){
					builder.addBinaryBody(params.get(i).getName(), new File(params.get(i).getValue()));
				}else{
					//有文本
					ContentType contentType = ContentType.create("text/plain",
							"UTF-8");
					builder.addTextBody(params.get(i).getName(), params.get(i).getValue(), contentType);
				}
			}
			httpPost.setEntity(builder.build());
			HttpResponse httpResponse = httpClient.execute(httpPost, localContext);
			result = EntityUtils.toString(httpResponse.getEntity());
		}catch (IOException e){
			logger.error(e.getMessage());
		}
		String toPrint = formatJSONStr(result);
		logger.debug(toPrint);
		return result;
	}

	private static void dumpHttpNameValues(List<NameValuePair> params) {
		for (NameValuePair pair : params) {
			// The token value is masked in logs. For file parameters the existence check is
			// logged, which shows a missing upload file before the request fails.
			String value = "access_token".equals(pair.getName()) ? "***" : pair.getValue();
			logger.debug(pair.getName() + "=" + value);
			if (pair.getName().indexOf("image") != -1){
				logger.debug(pair.getName() + " exists ? " + new File(pair.getValue()).exists());
			}
		}
	}

	/**
	 * Blocking: client_type and, when a session exists, access_token are appended to the caller's
	 * list, which must therefore be mutable. The actual POST is done by OkHttpClientManager.post.
	 */
	public static String postDataAndGetResponseStr(String url,
												   List<NameValuePair> params) throws IOException {
		logger.debug("HTTP URL:" + url);
		addClientTypeIfNoSuchData(params);
		addAccessTokenIfUserSessionExists(params,AppApplication.getApp());
		String result=null;
		OkHttpClientManager client=OkHttpClientManager.getInstance();
		result=client.post(url,params);
		return result;
	}

	/**
	 * Adds client_type "1" only when absent and returns the same list instance. A caller-supplied
	 * client_type is kept.
	 */
	private static List<NameValuePair> addClientTypeIfNoSuchData(
			List<NameValuePair> params) {
		boolean hasClientType = false;
		for (NameValuePair pair : params) {
			if ("client_type".equals(pair.getName())) {
				hasClientType = true;
				break;
			}
		}
		if (!hasClientType) {
			params.add(new BasicNameValuePair("client_type", "1"));
		}
		return params;
	}

	/**
	 * The token, app and API version and any non-blank device fields are added only when a session
	 * exists. Unlike the list version, this overwrites an access_token already in the map. A null
	 * map returns null.
	 */
	public static Map<String, String> addAccessTokenIfUserSessionExists(
			Map<String, String> params, Context context) {
		if (params == null) {
			return null;
		}
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		if (authenticateDataTO != null) {
			params.put("access_token", authenticateDataTO.getAccess_token());
			params.put("app_version", AppUtils.getAppVersionName());
			params.put("api_version", "V6");
			String deviceId = AppUtil.getDevicesId(context);
			if (StringUtils.isNotBlank(deviceId)) {
				params.put("device_id",deviceId);
			}
			String deviceBrand = AppUtil.getDeviceBrand();
			if (StringUtils.isNotBlank(deviceBrand)) {
				params.put("device_manufacturer",deviceBrand);
			}

			String systemModel = AppUtil.getSystemModel();
			if (StringUtils.isNotBlank(systemModel)) {
				params.put("device_mode",systemModel);
			}

			String systemBuildVersion = AppUtil.getSystemVersion();
			if (StringUtils.isNotBlank(systemBuildVersion)) {
				params.put("device_sys_version",systemBuildVersion);
			}
		}
		return params;
	}

	private static List<NameValuePair> addAccessTokenIfUserSessionExists(
			List<NameValuePair> params, Context context) {
		// An access_token already in the list wins, whatever its value, and the session is not
		// consulted.
		for (NameValuePair pair : params) {
			if ("access_token".equals(pair.getName())) {
				return params;
			}
		}
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		// The session token is appended only when a session exists, so anonymous requests go out
		// without the key.
		if (authenticateDataTO != null
				&& authenticateDataTO.getAccess_token() != null) {
			params.add(new BasicNameValuePair("access_token",
					authenticateDataTO.getAccess_token()));
		}
		return params;
	}

	/**
	 * Joins pairs as "a=1&b=2" using URLEncoder, which turns spaces into "+". A null name or value
	 * makes URLEncoder.encode throw NullPointerException.
	 */
	private static String getQuery(List<NameValuePair> params)
			throws UnsupportedEncodingException {
		boolean first = true;
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			if (first) {
				first = false;
			} else {
				query.append("&");
			}
			query.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			query.append("=");
			query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		logger.debug("Simple HTTP Request" + " : " + query.toString());
		return query.toString();
	}

	/**
	 * Blocking avatar upload. The image part is optional. Every failure is swallowed by the catch
	 * below, including the RuntimeException thrown for a non-200 status, so callers get no signal
	 * either way.
	 */
	public static void postImage(String access_token,
						  File uploadImage) {
		HttpClient client = new DefaultHttpClient();
		String postURL = "https://api.mallsite.example/V6/user/info/upload_face.php";
		HttpPost post = new HttpPost(NetUtils.rebase(postURL));
		try {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			//有文本
			builder.addTextBody("access_token", access_token);
			if(uploadImage != null){
				builder.addBinaryBody("image",uploadImage);
			}
			post.setEntity(builder.build());
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200){
				String result = EntityUtils.toString(response.getEntity());
				logger.debug(result);
			} else {
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null for a blank response, a null parse result or a non-zero error_code, so callers
	 * cannot tell these cases apart. A JsonSyntaxException from Gson still propagates.
	 */
	public static ListResultTO postData(String url, List<NameValuePair> params, Class<ListResultTO> clazz)
			throws IOException {
		ListResultTO mListResultTO = null;
		String responseStr = postDataAndGetResponseStr(url, params);
		if (StringUtils.isBlank(responseStr)) {
			return null;
		}
		Gson gson = new Gson();
		mListResultTO = gson.fromJson(responseStr, clazz);
		if (mListResultTO == null || mListResultTO.getError_code() != 0) {
			return null;
		} else {
			return mListResultTO;
		}
	}

	public static ListResultTO submitData(String url,
			Map<String, String> params, Class<ListResultTO> clazz) throws IOException {
		// The conversion adds the session token, client_type and device fields to the caller's map
		// before posting.
		return postData(url, convertFromMapToNameValuePairs(params), clazz);
	}

	public static String submitDataAndGetFullResponseString(String url,
			Map<String, String> params) throws IOException {
		// The caller's map is mutated by the conversion, and the returned string is the unparsed
		// response body.
		return postDataAndGetResponseStr(url,
				convertFromMapToNameValuePairs(params));
	}

	/**
	 * AsyncTask.execute runs tasks one at a time on a shared background thread. Without a context,
	 * errors show no toast, and without a type the callback receives the raw string in onFinished.
	 */
	public static void submitDataAndGetFullResponseStringAsync(String url,
			final Map<String, String> params,
			final CommonAsyncCallBack callback) {
		CommonAsyncTask task = new CommonAsyncTask(url, params, callback);
		task.execute((Void) null);
	}

	/**
	 * With a result class the response is parsed by Gson and delivered through onFinishedTO. The
	 * context is used for failure toasts and must be an Activity for the parse-error toast cast.
	 */
	public static void submitDataAndGetFullResponseTOAsync(Context context,
			String url, final Map<String, String> params,
			final CommonAsyncCallBack callback, final Class resultClass) {
		CommonAsyncTask task = new CommonAsyncTask(context, url, params,
				callback, resultClass);
		task.execute((Void) null);
	}

	/**
	 * A Type lets generic results such as SingleResultTO<MinedProductTO> be parsed, which a plain
	 * Class cannot describe.
	 */
	public static void submitDataAndGetFullResponseTOAsync(Context context,
			String url, final Map<String, String> params,
			final CommonAsyncCallBack callback, Type type) {
		CommonAsyncTask task = new CommonAsyncTask(context, url, params,
				callback, type);
		task.execute((Void) null);
	}

	/**
	 * This takes a context for error toasts, but with no result type the callback still receives
	 * the raw string in onFinished.
	 */
	public static void submitDataAndGetFullResponseTOAsync(Context context,
			String url, final Map<String, String> params,
			final CommonAsyncCallBack callback) {
		CommonAsyncTask task = new CommonAsyncTask(context, url, params,
				callback);
		task.execute((Void) null);
	}

	public static void submitMultipartDataAndGetStringAsync(String url, final Map<String, String> params,Map<String, byte[]> binMap,
															final CommonAsyncCallBack callback) {
		// The multipart task has no context or cache. The callback receives null when the post
		// fails.
		CommonMultipartAsyncTask task = new CommonMultipartAsyncTask(url, params,binMap,
				callback);
		task.execute((Void) null);
	}

	/**
	 * Registers a receiver for this app's own broadcasts, which other apps can't send to it.
	 * Before Android 13 the same is done with a signature permission that only this app holds.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// Passing a null scheduler in either branch means onReceive runs on the main thread. In
		// the older branch, senders must hold the named permission to reach this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.APP_BROADCAST", null);
		}
	}

	public static final boolean isInternetOn(Context context) {

		// Network types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. Other
		// transports are not checked, so a device online only through them reports false.
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = connec.getNetworkInfo(0);
		NetworkInfo wifiInfo = connec.getNetworkInfo(1);
		// True only when mobile or Wi-Fi is CONNECTED. Every other outcome, including the explicit
		// DISCONNECTED branch below, returns false.
		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
			return true;

		} else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
			return false;
		}
		return false;
	}

	/**
	 * This mutates the caller's map. access_token is set when logged in, client_type is forced to
	 * "1" (replacing any caller value), and version and non-blank device fields are added before
	 * the map is copied to pairs. A null map returns null.
	 */
	public static List<NameValuePair> convertFromMapToNameValuePairs(String url, Map<String, String> params) {
		if (params == null) {
			return null;
		}
		String access_token = getAccessToken(AppApplication.getApp());
		if(!StringUtils.isBlank(access_token)){
			params.put("access_token", access_token);
		}

		params.put("client_type", "1");
		params.put("app_version", AppUtils.getAppVersionName());
		params.put("api_version", "V6");
		String deviceId = AppUtil.getDevicesId(AppApplication.getApp());
		if (StringUtils.isNotBlank(deviceId)) {
			params.put("device_id",deviceId);
		}
		String deviceBrand = AppUtil.getDeviceBrand();
		if (StringUtils.isNotBlank(deviceBrand)) {
			params.put("device_manufacturer",deviceBrand);
		}

		String systemModel = AppUtil.getSystemModel();
		if (StringUtils.isNotBlank(systemModel)) {
			params.put("device_mode",systemModel);
		}

		String systemBuildVersion = AppUtil.getSystemVersion();
		if (StringUtils.isNotBlank(systemBuildVersion)) {
			params.put("device_sys_version",systemBuildVersion);
		}
		// The pair order follows the map's own iteration order, which for a HashMap is not
		// insertion order.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				params.size());

		Set<String> keys = params.keySet();
		for (String key : keys) {
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		}
		return nameValuePairs;
	}

	/**
	 * This mutates the caller's map the same way as the overload above. The pairs are built from
	 * the full map after the session and device fields have been added.
	 */
	public static List<NameValuePair> convertFromMapToNameValuePairs(Map<String, String> params) {
		if (params == null) {
			return null;
		}
		String access_token = getAccessToken(AppApplication.getApp());
		if(!StringUtils.isBlank(access_token)){
			params.put("access_token", access_token);
		}

		params.put("client_type", "1");
		params.put("app_version", AppUtils.getAppVersionName());
		params.put("api_version", "V6");
		String deviceId = AppUtil.getDevicesId(AppApplication.getApp());
		if (StringUtils.isNotBlank(deviceId)) {
			params.put("device_id",deviceId);
		}
		String deviceBrand = AppUtil.getDeviceBrand();
		if (StringUtils.isNotBlank(deviceBrand)) {
			params.put("device_manufacturer",deviceBrand);
		}

		String systemModel = AppUtil.getSystemModel();
		if (StringUtils.isNotBlank(systemModel)) {
			params.put("device_mode",systemModel);
		}

		String systemBuildVersion = AppUtil.getSystemVersion();
		if (StringUtils.isNotBlank(systemBuildVersion)) {
			params.put("device_sys_version",systemBuildVersion);
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				params.size());

		Set<String> keys = params.keySet();
		for (String key : keys) {
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		}
		return nameValuePairs;
	}

	/**
	 * Sixteen random bytes encode to 24 Base64 characters ("==" padded), and Base64.DEFAULT
	 * appends a newline. The nonce therefore ends with "\n", and both the request and the digest
	 * use it unchanged.
	 */
	public static String generateNonce() {
		SecureRandom random = new SecureRandom();
		byte[] randomBytes = new byte[16];
		random.nextBytes(randomBytes);
		String nonce = Base64
				.encodeToString(randomBytes, Base64.DEFAULT);
		return nonce;

	}

	/**
	 * Computes base64(md5hex(nonce + md5hex(prefix + password + suffix))). The inner and outer hex
	 * strings are 32 ASCII characters, whose 32 bytes encode to 44 Base64 characters. trimToEmpty
	 * removes the trailing newline that Base64.DEFAULT adds.
	 */
	public static String digest(String nonce, String password) {
		String currentPasswordMd5SignConcat = digestMd5Hex(password);
		String digest = md5Hex(nonce + currentPasswordMd5SignConcat);
		String digestBase64String = Base64.encodeToString(digest.getBytes(),
                Base64.DEFAULT);
		return StringUtils.trimToEmpty(digestBase64String);
	}

	/**
	 * The password is wrapped in a fixed prefix and suffix before hashing. The server must apply
	 * the same wrapping for digest() to match.
	 */
	public static String digestMd5Hex(String password) {
		String FMR_APP_MD5_SIGN = "<PASSWORD_SALT_PREFIX>";
		String FMR_APP_MD5_SIGN_SUFFIX = "<PASSWORD_SALT_SUFFIX>";
		String currentPasswordMd5SignConcat = FMR_APP_MD5_SIGN + password
				+ FMR_APP_MD5_SIGN_SUFFIX;
		String currentPasswordMd5Sign = md5Hex(currentPasswordMd5SignConcat);
		return currentPasswordMd5Sign;
	}

	public static String saltPasswordBase64(String nonce, String rawPassword) {
		// The nonce is decoded back to its raw bytes, so the hash covers the bytes rather than
		// their Base64 text.
		byte[] decodedSalty = Base64
                .decode(nonce, Base64.DEFAULT);
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// MD5 runs over the raw nonce bytes followed by the ASCII bytes of the password's
			// 32-character hex MD5.
			md.update(decodedSalty);
			md.update(md5Hex(rawPassword).getBytes());
		} catch (NoSuchAlgorithmException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		}
		byte[] bytes = md.digest();
		// The 16-byte result encodes to 24 characters plus Base64.DEFAULT's trailing newline.
		// Unlike digest(), the newline is not trimmed here.
		return Base64.encodeToString(bytes,
                Base64.DEFAULT);
	}

	/**
	 * Default target box for downsampling, in pixels. It is used by
	 * compressAndReplaceImage(String) and getSmallBitmap.
	 */
	private static final int REQ_WIDTH = 480;
	private static final int REQ_HEIGHT = 800;

	/**
	 * Files of at least 200 KB are decoded with a power-of-two sample size, re-encoded as JPEG at
	 * quality 60 and written back to the same path. Any source format therefore ends up as JPEG
	 * data under the original name.
	 */
	public static void compressAndReplaceImage(String filePath) {
		int viewWidth = REQ_WIDTH;
		int viewHeight = REQ_HEIGHT;
		int quality = 60;

		String filePathTemp = filePath ;
		File file = new File(filePath);
		// Integer division means 204,799 bytes gives 199 and is skipped, while 204,800 bytes gives
		// 200 and is compressed.
		Long size = file.length() / 1024;
		if (size.compareTo(200l) < 0) {
			return;
		}
		Bitmap bitmap = getSmallBitmapByRequestBounds(filePath,viewWidth,viewHeight);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] bitmapBuff = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			 e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				logger.error("ERROR:" + dumpExceptionStack(e));
			}
		}

		// The file is deleted and then recreated at the same path, since filePathTemp is the same
		// string as filePath.
		file.delete();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePathTemp);
		} catch (FileNotFoundException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} catch (IOException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} 
		try {
			fos.write(bitmapBuff);
			fos.close();
		} catch (FileNotFoundException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} catch (IOException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				logger.error("ERROR:" + dumpExceptionStack(e));
			}
		}
	}

	/**
	 * This behaves like the one-argument version but downsamples against the caller's bounds
	 * instead of 480x800.
	 */
	public static void compressAndReplaceImage(String filePath,int viewWidth,int viewHeight) {
		int quality = 60;

		String filePathTemp = filePath ;
		File file = new File(filePath);
		Long size = file.length() / 1024;
		if (size.compareTo(200l) < 0) {
			return;
		}
		Bitmap bitmap = getSmallBitmapByRequestBounds(filePath,viewWidth,viewHeight);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] bitmapBuff = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			 e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				logger.error("ERROR:" + dumpExceptionStack(e));
			}
		}

		file.delete();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePathTemp);
		} catch (FileNotFoundException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} catch (IOException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		}
		try {
			fos.write(bitmapBuff);
			fos.close();
		} catch (FileNotFoundException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} catch (IOException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				logger.error("ERROR:" + dumpExceptionStack(e));
			}
		}
	}

	/**
	 * Decodes with the default 480x800 bounds. The file on disk is left unchanged.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		int viewWidth = REQ_WIDTH;
		int viewHeight = REQ_HEIGHT;
		return getSmallBitmapByRequestBounds(filePath,viewWidth,viewHeight);
	}

	/**
	 * Two-pass decode. The first pass, with inJustDecodeBounds set, loads no pixels and only fills
	 * outWidth and outHeight for the sample-size calculation.
	 */
	public static Bitmap getSmallBitmapByRequestBounds(String filePath,int viewWidth,int viewHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize2(options, viewWidth,
				viewHeight);

		// RGB_565 stores two bytes per pixel instead of four and drops alpha, halving memory for
		// the decoded bitmap.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// Returns null if the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request. For a
	 * 3000x4000 image against 480x800: halves are 1500 and 2000; sample 1 passes (2000>800,
	 * 1500>480), 2 passes (1000>800, 750>480), and 4 fails (500>800 is false), so 4 is returned
	 * and the decode is about 750x1000.
	 */
	public static int calculateInSampleSize2(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// An image already within the bounds in both dimensions keeps sample size 1, so small
		// images are never scaled up or down.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static final byte[] md5(String string) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A NoSuchAlgorithmException is logged and
			// leaves the hash null.
			digest.update(string.getBytes());
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			logger.error("ERROR:" + dumpExceptionStack(e));
		}
		return hash;
	}

	public static final String md5Hex(String string) {
		byte[] hash = md5(string);
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Each byte is masked to 0..255 and left-padded to two digits, so 0x0A becomes "0a".
			// The result for an MD5 hash is always 32 lowercase hex characters.
			String s = Integer.toHexString(0xFF & hash[i]);
			while (s.length() < 2)
				s = "0" + s;
			hex.append(s);
		}
		return hex.toString();
	}

	static public int dipTopx(Context context,float dipValue){        
	    if (context == null) {
	        // Without a context, the density is treated as 1 and the value is truncated.
	        return (int) dipValue;
	    }
	    final float desity = context.getResources().getDisplayMetrics().density;        
	    // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
	    // 2.75 gives 27.5 + 0.5 = 28.
	    return (int)(dipValue * desity + 0.5f);        
	} 
	
	/**
	 * Copies fields one by one, with shipping speed going into ship_speed. A null item or a
	 * failing getter is logged and the partly filled item is still returned, so a null input
	 * yields an empty HomeItemTO.
	 */
	public static HomeItemTO convertProdutctItemToHomeItem(TuanProductItemTO item){
		HomeItemTO homeItem = new HomeItemTO();
		try {
			homeItem.setId(item.getId());
			homeItem.setName(item.getName());
			homeItem.setName_en(item.getName_en());
			homeItem.setShip_speed(item.getShipping_speed());
			homeItem.setMarket_price(item.getMarket_price());
			homeItem.setDesc(item.getDesc());
			homeItem.setSmall_pic(item.getSmall_pic());
			homeItem.setMiddle_pic(item.getMiddle_pic());
			homeItem.setBig_pic(item.getBig_pic());
			homeItem.setArea(item.getArea());
			homeItem.setRemark(item.getRemark());
			homeItem.setUPC(item.getUPC());
			homeItem.setShip_id(item.getShip_id());
			homeItem.setArea_id(item.getArea_id());
			homeItem.setThumb(item.getThumb());
			homeItem.setCounts(item.getCounts());
			homeItem.setMax_buy_counts(item.getMax_buy_counts());
			homeItem.setPrice(item.getPrice());
            homeItem.setShipping_weight(item.getShipping_weight());
            homeItem.setWeight_unit(item.getWeight_unit());
			homeItem.setUrl(item.getUrl());
			homeItem.setStatus(item.getStatus());
			homeItem.setPurchaseAmt(item.getPurchaseAmt());
			homeItem.setWeightPrice(item.getWeightPrice());
			homeItem.setCompleted(item.isCompleted());
			homeItem.setSelected(item.isSelected());
		}catch (Exception e){
			logger.error("ERROR:" + dumpExceptionStack(e));
		}

		return homeItem;
	}

	public static int getScreenWidth(Activity activity)
	{
		// Stays 0 if the window or display cannot be read, and the exception is swallowed.
		int mScreenWidth=0;
		try{
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display d = activity.getWindowManager().getDefaultDisplay();
			d.getMetrics(outMetrics);
			mScreenWidth = outMetrics.widthPixels;
		}catch (Exception e){

		}
		return mScreenWidth;
	}

	public static int getScreenHeight(Activity activity)
	{
		// Stays 0 on failure, the same way as getScreenWidth.
		int mScreenHeight=0;
		try{
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display d = activity.getWindowManager().getDefaultDisplay();
			d.getMetrics(outMetrics);
			mScreenHeight = outMetrics.heightPixels ;
		}catch (Exception e){

		}
		return mScreenHeight ;
	}

	public static String formatJSONStr(String jsonStr) {
		String formattedJSON = "";
		try {
			// Used only for logging. Empty or unparseable input returns "" instead of throwing.
			if (StringUtils.isEmpty(jsonStr)) {
				return "";
			}
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			JsonParser jp = new JsonParser();
			JsonElement je = jp.parse(jsonStr);
			formattedJSON = gson.toJson(je);
        } catch (Exception e) {

        }
		return formattedJSON;
	}

    /**
     * Entries are appended without separators. With keys a=1 and b=2 the result is
     * "printoutBundle:a:1b:2", in whatever order keySet returns.
     */
    public static String printoutBundle(Bundle bundle) {
        String msg = "printoutBundle:";
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                msg += key + ":" + bundle.get(key);
                logger.debug(key + ":" + bundle.get(key));
            }
        }
        return msg;
    }

	public static String dumpExceptionStack(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The full stack trace, including causes, is captured as text so it can be passed to the
        // logger.
        e.printStackTrace(printWriter);
        String msg = writer.toString();
        return msg;
    }

    /**
     * Lets each of the given child views request focus when it is touched.
     *
     * @param view Parent View
     * @param ids The ids of the child Views
     */
	@SuppressLint("ClickableViewAccessibility")
    public static void hardwareKeyboardPatch(final View view, int...ids){

        // requestFocusFromTouch lets a view take focus on touch even when it is not focusable in
        // touch mode. Returning false lets the touch continue to the view's own handling, so
        // clicks still work.
        View.OnTouchListener warningListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        };

        // Ids with no matching child are skipped, and one shared listener serves all views found.
        for (int i : ids) {
            View v = view.findViewById(i);
            if(v != null){
                v.setOnTouchListener(warningListener);
            }
        }
    }
	
	/**
	 * 掩码处理字符串
	 * @param source
	 * @param offset 
	 * @param count
	 * @return
	 */
	public static String maskString(String source, int offset, int count){
		// For example, maskString("13812345678", 3, 4) gives "138" + "****" + "5678" =
		// "138****5678". A null source or an out-of-range offset is logged and returns "". If only
		// the tail is out of range, the prefix and stars are returned without the rest.
		String target = null;
		try{
        	target = "";
        	target = source.substring(0, offset);
        	for (int i = 0; i < count; i ++){
        		target += "*";
        	}
        	target += source.substring(offset + count);
		}catch(Exception e){
			logger.warn(CommonUtils.dumpExceptionStack(e));
		}
		
		return target;
	}

    /**
     * 请求抓取url
     * @param context
     * @param url
     * @param isSave false表示仅抓数据，true是抓取数据和保存记录
     * @param callback
     */
	public static void requestToSaveURL(Context context, String url, boolean isSave, CommonAsyncCallBack callback){
		// Blank URLs and URLs containing the app's own host return immediately, and the callback
		// is not invoked for them.
		if(StringUtils.isBlank(url) || url.contains("mallsite.example")){
			return;
		}
		Map<String, String> params = RequestHelper.getInstance().getMap(context);
		params.put("is_save", isSave ? "1":"0");
		params.put("url", url);
		String interfaceURL = "https://api.mallsite.example/V6/plugin/product/save_url.php";
		// The anonymous TypeToken subclass keeps the generic type, so the callback's onFinishedTO
		// receives a SingleResultTO<MinedProductTO>.
		CommonUtils.submitDataAndGetFullResponseTOAsync(context, interfaceURL, params, callback, new TypeToken<SingleResultTO<MinedProductTO>>(){}.getType());
	}

	public static String readFileAtAssetsFolder(AssetManager am, String configFileName) {
		// Lines are concatenated without their line breaks, using the default charset. On an
		// IOException the text read so far is returned, or "" if the file could not be opened.
		String ret = "";
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					am.open(configFileName)));
			String line = null;
			while((line = bufReader.readLine()) != null) {
				ret += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 别名注销
	 * @param context
	 */
	public static void deregisterJPushForUser(Context context) {
		// An empty alias unbinds this device from the alias set in registerJPushForUser. The
		// callback only logs the result code.
		JPushInterface.setAlias(context, "", new TagAliasCallback() {

			@Override
			public void gotResult(int i, String s, Set<String> set) {
				logger.info("jpush : i=" + i + " s=" + s + " set="
						+ set);
			}
		});
	}

	/**
	 * 清除所有标签
	 * @param context
	 */
	public static void jPushCleanTags(Context context) {
		logger.debug("jpush 清除所有标签");
		// This must run while the session still exists, because the user id it reads is gone after
		// removeCurrentUserInfo's writes. A non-numeric id throws NumberFormatException from
		// Integer.valueOf.
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		if (authenticateDataTO != null) {
			String userId = authenticateDataTO.getId();
			if (StringUtils.isNotBlank(userId)) {
				JPushInterface.cleanTags(context, Integer.valueOf(userId));
				logger.debug("jpush 清除所有标签成功 " + userId);
			}
		}
	}

	/**
	 * 别名检测
	 * @param context
	 */
	public static void jPushGetAlias(Context context) {
		logger.debug("jpush 别名检测");
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		if (authenticateDataTO != null) {
			String userId = authenticateDataTO.getId();
			if (StringUtils.isNotBlank(userId)) {
				// The alias query reports back to the JPush receiver, not to this method. As in
				// jPushCleanTags, the user id must be numeric.
				JPushInterface.getAlias(context, Integer.valueOf(userId));
			}
		}
	}

	/**
	 * JPUSH 静默时间
	 *
	 * @param context
	 * @param isQuietMode true:开启 false：关闭
	 */
	public static void setSilenceTime(Context context, boolean isQuietMode) {
		// Quiet mode silences pushes from 23:00 to 08:00. Otherwise the window is set to all
		// zeros.
		if (isQuietMode) {
			JPushInterface.setSilenceTime(context, 23, 0, 8, 0);
			logger.debug("jpush 免打扰开启");
		} else {
			JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
			logger.debug("jpush 免打扰关闭");
		}

		Calendar comeToJPush = Calendar.getInstance();
		int nowYear = comeToJPush.get(Calendar.YEAR);
		int nowMonth = comeToJPush.get(Calendar.MONTH) + 1;
		int nowDay = comeToJPush.get(Calendar.DAY_OF_MONTH);
		int nowHour = comeToJPush.get(Calendar.HOUR_OF_DAY);
		int nowMinute = comeToJPush.get(Calendar.MINUTE);
		int nowSecond = comeToJPush.get(Calendar.SECOND);

		logger.error("jpush Calendar获取当前日期"+ nowYear +"年"+ nowMonth +"月"+ nowDay +"日"+ nowHour +":"+ nowMinute +":"+ nowSecond);

		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		// The sound choice is made once, from the hour at the time of the call. At 23:30 the flags
		// are always 1; at 07:00 they are 1 with quiet mode on and 7 with it off; at 12:00 they
		// are 7.
		if (nowHour >= 23 || (nowHour < 8 && isQuietMode)) {
			builder.notificationFlags = 1;
			logger.debug("jpush 无声");
		} else {
			builder.notificationFlags = 7;
			logger.debug("jpush 有声");
		}
		// This replaces the default builder for every later push notification until setSilenceTime
		// is called again.
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}

	/* 登录的别名注册 */
	public static void registerJPushForUser(final Context context) {
		// Registration needs a stored session with a non-blank id. Otherwise only a warning is
		// logged.
		AuthenticateDataTO authenticateDataTO = getCurrentUserInfo(context);
		if (authenticateDataTO != null) {
			if(StringUtils.isNotBlank(authenticateDataTO.getId())) {
				// When the alias result arrives, the callback logs the registration id, reports
				// alias status through RequestHelper, and reapplies the saved silence mode. That
				// mode defaults to quiet when the preference has never been set.
				JPushInterface.setAlias(context, authenticateDataTO.getId(), new TagAliasCallback() {

					@Override
					public void gotResult(int i, String s, Set<String> set) {
						logger.info("jpush : i=" + i + " s=" + s + " set="
								+ set);
						logger.debug("jpush getRegistrationID "+JPushInterface.getRegistrationID(context));
						RequestHelper.getInstance().setAliasStatus(context);

						//按保存的静默模式设置jpush
						SPUtils spUtils = SPUtils.getInstance();
						boolean isQuietMode = spUtils.getBoolean("silence_mode", true);
						CommonUtils.setSilenceTime(context, isQuietMode);
					}
				});
			} else {
				logger.warn("User haven't login yet");
			}
		} else {
			logger.warn("User haven't login yet");
		}
	}

	/**
	 * The constructor chain decides behaviour. Context enables error toasts, resultClass or type
	 * makes onPostExecute parse the response, and with neither the raw string is delivered. Only
	 * one public constructor sets each of resultClass and type.
	 */
	public static class CommonAsyncTask extends
			AsyncTask<Void, String, String> {
		private String url;
		private Map<String, String> params;
		private CommonAsyncCallBack callback;
		private Context context;
		private Class resultClass;
		private Type type;

		public CommonAsyncTask(String url, Map<String, String> params,
							   CommonAsyncCallBack callback) {
			this.url = url;
			this.params = params;
			this.callback = callback;
		}

		public CommonAsyncTask(Context context, String url,
							   Map<String, String> params, CommonAsyncCallBack callback) {
			this(url, params, callback);
			this.context = context;
		}

		public CommonAsyncTask(Context context, String url,
							   Map<String, String> params, CommonAsyncCallBack callback,
							   Class resultClass) {
			this(context, url, params, callback);
			this.resultClass = resultClass;
		}

		public CommonAsyncTask(Context context, String url,
							   Map<String, String> params, CommonAsyncCallBack callback, Type type) {
			this(context, url, params, callback);
			this.type = type;
		}

		@Override
		protected String doInBackground(Void... a) {
			try {
				// A cached response for the URL skips the network entirely. Only non-blank
				// responses are stored, so empty replies are always fetched again.
				String cachedResponse = Util.getResponseFromCacheForURL(url);
				if (cachedResponse != null) {
					logger.debug("URL response hit cache, return immediately:"
							+ url);
					return cachedResponse;
				}
				long beginTimeStamp = System.currentTimeMillis();
				// submitDataAndGetFullResponseString mutates the params map, adding the session
				// token, client type and device fields.
				String responseStr = submitDataAndGetFullResponseString(url,
						params);
				long endTimeStamp = System.currentTimeMillis();
				logger.debug("Spent " + (endTimeStamp - beginTimeStamp)
						+ " ms to get response for " + url);
				if (StringUtils.isNotBlank(responseStr)) {
					Util.putResponseToCacheForURL(url, responseStr);
				}
				return responseStr;
			} catch (Exception e) {
				logger.debug("ERROR-doInBackground:" + dumpExceptionStack(e));
				if(this.context != null){
					if (CommonUtils.isInternetOn(context)) {
						publishProgress(context
								.getString(R.string.msg_common_server_data_error));
					} else {
						publishProgress(context
								.getString(R.string.msg_common_network_error));
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... errorMsg) {
			// publishProgress is called with a single message, so only the first element is read.
			if(errorMsg != null && StringUtils.isNotBlank(errorMsg[0])){
				ComponentUtils.toastFail(context, errorMsg[0]);
			}
		}

		@Override
		protected void onPostExecute(String responseStr) {
			super.onPostExecute(responseStr);
			// Only for logging. A response that isn't a JSON object, such as an array, prints a
			// JSONException and delivery continues.
			if(responseStr != null && responseStr.length() != 0){
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(responseStr);
					logger.debug("dev 数据 : " + jsonObject.toString(4));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The callback must be non-null. A null response reaches onFinished as null, and in
			// the parsing branch Gson returns null for it, so onFinishedTO receives null.
			if (resultClass == null && type == null) {
				callback.onFinished(responseStr);
			} else {
				Gson gson = new Gson();
				Object object = null;
				try {
					if(type == null){
						object = gson.fromJson(responseStr, resultClass);
					}else{
						object = gson.fromJson(responseStr, type);
					}
				} catch (JsonSyntaxException e) {
					if(context != null){
						ComponentUtils.toastFail((Activity) context, context.getString(R.string.msg_common_server_data_error));
					}
					return;
				}
				callback.onFinishedTO(object);
			}
		}
	}

	/**
	 * Runs a multipart upload in the background and always calls the callback on the main thread,
	 * with null when the post fails. Unlike CommonAsyncTask, it has no cache or toast.
	 */
	public static class CommonMultipartAsyncTask extends
			AsyncTask<Void, Void, String> {
		private String url;
		private Map<String, String> params;
		private Map<String, byte[]> binaryMap;
		private CommonAsyncCallBack callback;

		public CommonMultipartAsyncTask(String url, Map<String, String> params,Map<String, byte[]> binMap,
				CommonAsyncCallBack callback) {
			this.url = url;
			this.params = params;
			this.binaryMap = binMap;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(Void... a) {
			try {
				// The conversion adds client_type along with the token and device fields, so the
				// client_type check inside the post finds it already present.
				String responseStr = postMultipartEntitesGetResponseStr(url, convertFromMapToNameValuePairs(params),binaryMap);
				return responseStr;
			} catch (Exception e) {
				logger.error("ERROR:" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String responseStr) {
			super.onPostExecute(responseStr);
			callback.onFinished(responseStr);
		}
	}

}
