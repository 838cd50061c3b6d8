/*
 * Provides a progress dialog with no title and a transparent background, showing an optional
 * message. Static helpers build and show it in one call, and they log failures rather than throw
 * them.
 */
package com.daldalia.mapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomProgressDialog extends Dialog {
	private static Logger logger = LoggerFactory.getLogger(CustomProgressDialog.class);
	private View contentView;

	private TextView txt_msg;

	public CustomProgressDialog(Context context, String message, boolean cancelable) {
		super(context);

		try {
			// The no-title feature has to be requested before setContentView below, or the window
			// rejects the request.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除头部标题

			// 设置此窗口背景为一个透明颜色
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.pd_content_view, null);

			this.txt_msg = (TextView)contentView.findViewById(R.id.text_msg);

			// A null message hides the text view entirely, leaving only the rest of the content
			// layout.
			if(message != null) {
				txt_msg.setText(message);
			}
			else {
				txt_msg.setText("");
				txt_msg.setVisibility(View.GONE);
			}
			
			setContentView(contentView);

			// The cancelable flag governs both touches outside the dialog and the back key.
			if(cancelable) {
				setCanceledOnTouchOutside(true);
			}
			else {
				setCanceledOnTouchOutside(false);
			}
			setCancelable(cancelable);
		}
		catch(Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
		
	}

	public CustomProgressDialog(Context context, int strId, boolean cancelable) {
		this(context, context.getString(strId), cancelable);
	}
	
	/**
	 * 显示进度条
	 */
	public static CustomProgressDialog showDialog(Context context, int strId, boolean cancelable) {
		// Null comes back only when construction throws, e.g. getString on an unknown id. If show
		// throws, the unshown dialog is still returned, so callers should null-check before
		// dismissing.
		CustomProgressDialog pd = null;
		try {
			pd = new CustomProgressDialog(context, strId, cancelable);
			pd.show();
		}
		catch(Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
		return pd;
	}	

	/**
	 * 显示进度条
	 */
	public static CustomProgressDialog showDialog(Context context, String message, boolean cancelable) {
		CustomProgressDialog pd = null;
		try {
			pd = new CustomProgressDialog(context, message, cancelable);
			pd.show();
		}
		catch(Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
		return pd;
	}		
	
}
