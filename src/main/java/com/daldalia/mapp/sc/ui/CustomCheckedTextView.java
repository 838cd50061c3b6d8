package com.daldalia.mapp.sc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CustomCheckedTextView extends CheckedTextView {

	/**
	 * Defaults to true so the view behaves like a plain CheckedTextView until disabled.
	 */
	boolean checkable = true;

	public CustomCheckedTextView(Context context) {
		super(context);
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isCheckable() {
		return checkable;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.isCheckable()) {
			super.setChecked(checked);
		}
	}

}
