package com.daldalia.mapp.widget;

import android.app.Activity;
import android.content.Context;

import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载进度框：showProgress(true) 显示带所设文字的进度框，false 隐藏。
 */
public class DialogProgress {
	private static Logger logger = LoggerFactory.getLogger(DialogProgress.class);

	private Context context;
	private String text;
	private CustomProgressDialog dialog;

	public DialogProgress(Context context) {
		this.context = context;
	}

	public void setText(String text) {
		this.text = text;
		// A hidden dialog is dropped, so the next show builds one with the new text. A dialog that
		// is showing keeps its old text.
		if (dialog != null && !dialog.isShowing()) {
			dialog = null;
		}
	}

	public void showProgress(boolean show) {
		try {
			if (show) {
				// Showing a window for a finishing Activity would fail, so nothing is shown.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				if (dialog == null) {
					dialog = new CustomProgressDialog(context, text, false);
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} else if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
	}
}
