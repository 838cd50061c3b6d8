/*
 * Bridge object exposed to page JavaScript that passes page metadata to the native screen. Title,
 * image and description are stored on the WebViewFragment for sharing. Title and tab-bar changes
 * are posted to the UI thread because bridge methods run off it. Each description call ends by
 * reporting "true" to the async callback.
 */
package com.daldalia.mapp.common.ui.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.utils.StringUtils;

public class CommonJavaScriptInterface {

	/**
	 * Any of the three may be null; every method checks before use.
	 */
	private Context                mContext;
	private WebViewFragment        commonWebViewFragment;
	private CommonAsyncCallBack    commonAsyncCallBack;


	public CommonJavaScriptInterface(Context mContext, WebViewFragment commonWebViewFragment, CommonAsyncCallBack commonAsyncCallBack) {
		this.mContext = mContext;
		this.commonWebViewFragment = commonWebViewFragment;
		this.commonAsyncCallBack = commonAsyncCallBack;
	}


	/**
	 * 获取web页面的标题
	 * 
	 * @param title
	 */
	@JavascriptInterface
	public void receivedTitle(String title) {
		Log.i("DEBUG-SH-TITLE 2::", title);
		if (commonWebViewFragment != null) {
			commonWebViewFragment.setSharingTitle(title);
		}
		// Null becomes a fixed fallback; otherwise the first 13 characters are kept and then
		// trimmed, so a 20-character title keeps characters 0 to 12 and a 5-character one stays
		// whole.
		String displayTitle = StringUtils.trimToEmpty(title == null ? "示例商城" : title.substring(0, title.length() <= 13 ? title.length() : 13));
		if (mContext != null) {
			// The types are checked in order, so the first matching activity type handles the
			// title; any other context type gets no title change.
			if (mContext instanceof MainActivity) {
				final MainActivity mainActivity = (MainActivity) mContext;
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mainActivity.setTitle(displayTitle);
					}
				});
			} else if (mContext instanceof CommonActivity) {
				final CommonActivity productItemDetails = (CommonActivity) mContext;
				productItemDetails.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						productItemDetails.resetTitle(displayTitle);
					}
				});
			}
		}
	}


	/**
	 * 用于控制是否显示TabHost
	 * 
	 * @param tabBarFlag
	 */
	@JavascriptInterface
	public void receivedTabBarFlag(final String tabBarFlag) {
		if (commonWebViewFragment == null || commonWebViewFragment.getActivity() == null) {
			return;
		}
		commonWebViewFragment.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final String flag = tabBarFlag;
				// A blank or missing flag shows the tab host, "1" hides it, and any other value
				// shows it.
				if (StringUtils.isBlank(flag)) {
					commonWebViewFragment.showTabHost(true);
				} else {
					commonWebViewFragment.showTabHost(!"1".equals(flag));
				}
			}
		});
	}


	/**
	 * 获取Image Url
	 * 
	 * @param imageUrl
	 */
	@JavascriptInterface
	public void receivedImageUrl(String imageUrl) {
		Log.i("DEBUG-SH-IMGURL::", imageUrl);
		if (commonWebViewFragment != null) {
			commonWebViewFragment.setSharingImgURL(imageUrl);
		}
	}


	/**
	 * 获取分享的描述信息
	 * 
	 * @param desc
	 */
	@JavascriptInterface
	public void receivedDescription(String desc) {
		Log.i("DEBUG-SH-DESC::", desc);

		// Only the literal text "undefined" swaps in the stored sharing title as the description;
		// anything else, null included, is stored as given.
		if (StringUtils.isNotEmpty(desc) && "undefined".equals(desc)) {
			if (commonWebViewFragment != null) {
				commonWebViewFragment.setSharingDesc(commonWebViewFragment.getSharingTitle());
			}
		} else {
			if (commonWebViewFragment != null) {
				commonWebViewFragment.setSharingDesc(desc);
			}
		}

		if (commonAsyncCallBack != null) {
			commonAsyncCallBack.onFinished("true");
		}
	}
}
