/*
 * WebChromeClient for a WebViewFragment that drives the fragment's progress bar, forwards titles
 * to an optional listener and launches system file pickers for page uploads. Picker requests first
 * store the page's upload callback on the host activity and then start an activity for result with
 * request code 2, so the activity can pair the result with the stored callback. Progress updates
 * run on the UI thread. Once the bar is hidden at 85 percent, a tag on it stops all further
 * progress handling.
 */
package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonWebChromeClient extends WebChromeClient {

	/**
	 * Request code shared by every chooser launch here; the host activity's result handler
	 * receives it.
	 */
	private static final int          FILECHOOSER_RESULTCODE = 2;

	private static final Logger       logger                 = LoggerFactory.getLogger(CommonWebChromeClient.class);

	private WebViewFragment           fragment;

	public ValueCallback<Uri[]>       uploadMessage;

	private ValueCallback<Uri>        mUploadMessage;

	private OnProgressChangedListener onProgressChangedListener;


	public CommonWebChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onProgressChanged(final WebView view, final int progress) {
		super.onProgressChanged(view, progress);

		logger.debug("onProgressChanged url : " + view.getUrl());

		view.requestFocus();

		if (fragment instanceof WebViewFragment) {
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// A non-null tag marks the bar as finished; while it stays set, every later
					// update returns here, including the listener call below.
					if (fragment.getWebviewPogressBar().getTag() != null) {
						return;
					}

					// For example, progress 40 shows the bar at 40 and notifies 40, 90 tags and
					// hides the bar and notifies 90, and a following 100 returns early with no
					// notification.
					if (progress >= 85) {
						fragment.getWebviewPogressBar().setTag("dddd");
						fragment.getWebviewPogressBar().setVisibility(View.GONE);
					} else {
						if (fragment.getWebviewPogressBar().getVisibility() == View.GONE) {
							fragment.getWebviewPogressBar().setVisibility(View.VISIBLE);
						}
						fragment.getWebviewPogressBar().setProgress(progress);
					}
					if (onProgressChangedListener != null) {
						onProgressChangedListener.onProgressChanged(progress);
					}
				}
			});
		}
	}


	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

		if (fragment.getActivity() == null) {
			return;
		}

		if (!StringUtils.isBlank(title) && !title.startsWith("http") && !title.startsWith("https")) {
			title.substring(0, 8 >= title.length() ? title.length() : 8);
		}

		// The listener gets the title exactly as the page reported it, blank or null included, on
		// the thread this callback runs on.
		if (onProgressChangedListener != null) {
			onProgressChangedListener.onTitle(title);
		}
	}


	/**
	 * Legacy single-file picker: stores the callback on a MainActivity or WebViewActivity host,
	 * then opens an image-only openable content chooser; any other host gets the chooser without
	 * the callback stored.
	 */
	protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).setmUploadMessage(uploadMsg);
		} else if (fragment.getActivity() instanceof WebViewActivity) {
			((WebViewActivity) fragment.getActivity()).setmUploadMessage(uploadMsg);
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Activity activity = fragment.getActivity();
		activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}


	/**
	 * Same flow, but offers every MIME type; acceptType is not consulted.
	 */
	protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).setmUploadMessage(uploadMsg);
		} else if (fragment.getActivity() instanceof WebViewActivity) {
			((WebViewActivity) fragment.getActivity()).setmUploadMessage(uploadMsg);
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
	}


	/**
	 * Three-argument variant: image-only like the first, with acceptType and capture not
	 * consulted.
	 */
	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		if (fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).setmUploadMessage(uploadMsg);
		} else if (fragment.getActivity() instanceof WebViewActivity) {
			((WebViewActivity) fragment.getActivity()).setmUploadMessage(uploadMsg);
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}


	/**
	 * Clears any stale callback, stores the new one on the host, and launches the intent the
	 * params build. If no app can handle it, the stored callback is cleared, a failure toast
	 * shows, and false is returned so the WebView treats the request as not handled. A host of
	 * none of the three types launches nothing yet still returns true.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

		if (fragment.getActivity() instanceof MainActivity) {
			MainActivity ma = (MainActivity) fragment.getActivity();
			if (ma.getmUploadMessageL() != null) {
				ma.setmUploadMessageL(null);
			}
			ma.setmUploadMessageL(filePathCallback);
			Intent intent = fileChooserParams.createIntent();
			try {
				ma.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e) {
				ma.setmUploadMessageL(null);
				ToastHelper.toastFail("Cannot Open File Chooser");
				return false;
			}
		} else if (fragment.getActivity() instanceof WebViewActivity) {
			WebViewActivity ma = (WebViewActivity) fragment.getActivity();
			if (ma.getmUploadMessageL() != null) {
				ma.setmUploadMessageL(null);
			}
			ma.setmUploadMessageL(filePathCallback);
			Intent intent = fileChooserParams.createIntent();
			try {
				ma.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e) {
				ma.setmUploadMessageL(null);
				ToastHelper.toastFail("Cannot Open File Chooser");
				return false;
			}
		} else if (fragment.getActivity() instanceof WebActivity) {
			((WebActivity) fragment.getActivity()).setmUploadMessageL(filePathCallback);
			try {
				fragment.getActivity().startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e) {
				((WebActivity) fragment.getActivity()).setmUploadMessageL(null);
				ToastHelper.toastFail("Cannot Open File Chooser");
				return false;
			}
		}
		return true;

	}


	/**
	 * 监听进度
	 */
	public interface OnProgressChangedListener {


		/**
		 * Called on the UI thread with each progress value until the bar's tag is set.
		 */
		public void onProgressChanged(int progress);


		/**
		 * Called from onReceivedTitle when the fragment has an activity.
		 */
		public void onTitle(String title);
	}


	/**
	 * Holds one listener; a new call replaces it and null stops both notifications.
	 */
	public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
		this.onProgressChangedListener = onProgressChangedListener;
	}
}
