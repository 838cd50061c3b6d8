/*
 * Base AsyncTask for network loaders that keeps the given Context; when a subclass publishes
 * progress whose first value is a non-blank String, onProgressUpdate shows that text as a short
 * toast.
 */
package com.daldalia.mapp.base.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;

public abstract class BaseNetworkDataLoader<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Context context;

	public BaseNetworkDataLoader(Context context) {
		this.context = context;
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		// Only the first value is checked; values that are not Strings, or are blank, show
		// nothing.
		if (values != null && values[0] instanceof String) {
			if (StringUtils.isNotBlank((String) values[0])) {
				ToastHelper.showShort((String) values[0]);
			}
		}
		super.onProgressUpdate(values);
	}
}
