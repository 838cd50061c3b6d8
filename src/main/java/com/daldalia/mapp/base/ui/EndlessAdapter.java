package com.daldalia.mapp.base.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a ListAdapter and, while appending is on, adds a pending row at the end. Showing that row
 * runs cacheInBackground off the main thread, then appendCachedData on it; the value
 * cacheInBackground returns says whether to keep on appending.
 */
public abstract class EndlessAdapter extends BaseAdapter {
	private static final Logger logger = LoggerFactory.getLogger(EndlessAdapter.class);

	private final Context context;
	private final ListAdapter wrapped;
	private volatile boolean keepOnAppending;
	private View pendingView = null;
	private AsyncTask<Void, Void, Exception> task = null;

	public EndlessAdapter(Context context, ListAdapter wrapped, boolean keepOnAppending) {
		this.context = context;
		this.wrapped = wrapped;
		this.keepOnAppending = keepOnAppending;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	protected abstract View getPendingView(ViewGroup parent);

	protected abstract boolean cacheInBackground() throws Exception;

	protected abstract void appendCachedData();

	public Context getContext() {
		return context;
	}

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	public void stopAppending() {
		keepOnAppending = false;
		notifyDataSetChanged();
	}

	public void restartAppending() {
		keepOnAppending = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < wrapped.getCount() ? wrapped.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < wrapped.getCount() && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < wrapped.getCount()) {
			return wrapped.getView(position, convertView, parent);
		}
		if (pendingView == null) {
			pendingView = getPendingView(parent);
		}
		if (task == null) {
			task = new AppendTask().execute();
		}
		return pendingView;
	}

	private class AppendTask extends AsyncTask<Void, Void, Exception> {
		private boolean keep = false;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				keep = cacheInBackground();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception e) {
			task = null;
			pendingView = null;
			keepOnAppending = keep;
			if (e == null) {
				appendCachedData();
			} else {
				logger.error("ERROR:", e);
				keepOnAppending = false;
			}
			notifyDataSetChanged();
		}
	}
}
