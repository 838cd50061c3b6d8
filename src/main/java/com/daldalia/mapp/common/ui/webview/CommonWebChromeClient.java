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

	private static final int          FILECHOOSER_RESULTCODE = 2;

	private static final Logger       logger                 = LoggerFactory.getLogger(CommonWebChromeClient.class);

	private WebViewFragment           context;

	public ValueCallback<Uri[]>       uploadMessage;

	private ValueCallback<Uri>        mUploadMessage;

	private OnProgressChangedListener onProgressChangedListener;


	public CommonWebChromeClient(WebViewFragment context) {
		this.context = context;
	}


	@Override
	public void onProgressChanged(final WebView view, final int progress) {
		super.onProgressChanged(view, progress);

		logger.debug("onProgressChanged url : " + view.getUrl());

		view.requestFocus();

		if (context instanceof WebViewFragment) {
			if (context.getActivity() == null) {
				return;
			}
			context.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (context.getWebviewPogressBar().getTag() != null) {
						return;
					}

					if (progress >= 85) {
						context.getWebviewPogressBar().setTag("dddd");
						context.getWebviewPogressBar().setVisibility(View.GONE);
					} else {
						if (context.getWebviewPogressBar().getVisibility() == View.GONE) {
							context.getWebviewPogressBar().setVisibility(View.VISIBLE);
						}
						context.getWebviewPogressBar().setProgress(progress);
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

		if (context.getActivity() == null) {
			return;
		}

		if (!StringUtils.isBlank(title) && !title.startsWith("http") && !title.startsWith("https")) {
			title.substring(0, 8 >= title.length() ? title.length() : 8);
		}

		if (onProgressChangedListener != null) {
			onProgressChangedListener.onTitle(title);
		}
	}


	protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
		if (context.getActivity() instanceof MainActivity) {
			((MainActivity) context.getActivity()).setmUploadMessage(uploadMsg);
		} else if (context.getActivity() instanceof WebViewActivity) {
			((WebViewActivity) context.getActivity()).setmUploadMessage(uploadMsg);
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Activity activity = context.getActivity();
		activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}


	protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		if (context.getActivity() instanceof MainActivity) {
			((MainActivity) context.getActivity()).setmUploadMessage(uploadMsg);
		} else if (context.getActivity() instanceof WebViewActivity) {
			((WebViewActivity) context.getActivity()).setmUploadMessage(uploadMsg);
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		context.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
	}


	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		if (context.getActivity() instanceof MainActivity) {
			((MainActivity) context.getActivity()).setmUploadMessage(uploadMsg);
		} else if (context.getActivity() instanceof WebViewActivity) {
			((WebViewActivity) context.getActivity()).setmUploadMessage(uploadMsg);
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		context.getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}


	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

		if (context.getActivity() instanceof MainActivity) {
			MainActivity ma = (MainActivity) context.getActivity();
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
		} else if (context.getActivity() instanceof WebViewActivity) {
			WebViewActivity ma = (WebViewActivity) context.getActivity();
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
		} else if (context.getActivity() instanceof WebActivity) {
			((WebActivity) context.getActivity()).setmUploadMessageL(filePathCallback);
			try {
				context.getActivity().startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException e) {
				((WebActivity) context.getActivity()).setmUploadMessageL(null);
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


		public void onProgressChanged(int progress);


		public void onTitle(String title);
	}


	public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
		this.onProgressChangedListener = onProgressChangedListener;
	}
}
