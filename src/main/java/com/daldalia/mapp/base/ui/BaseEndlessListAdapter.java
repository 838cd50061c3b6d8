/*
 * Wraps an AbsTOListAdapter in an EndlessAdapter that loads rows page by page. cacheInBackground
 * advances currentPage and calls loadData, which subclasses override. appendCachedData adds that
 * page to the wrapped list, stops appending on an empty page or at the row cap, and shows a
 * no-records view when the list stays empty. getPendingView inflates a loading row with an
 * animated throbber, hidden on page 0 or when showPendingView is off. refreshData and
 * restartAppending reset the page counter to 0.
 */
package com.daldalia.mapp.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BaseEndlessListAdapter<T> extends EndlessAdapter {
	private RotateAnimation rotate = null;
	private ImageView pendingView = null;
	private String msg = null;
	private int currentPage = 0;
	private boolean showPendingView = true;
	private List<T> data = null;

	public BaseEndlessListAdapter(Context context, ListAdapter wrapped) {
		super(context, wrapped, false);
		// One full turn about the view's centre each second, repeated indefinitely at constant
		// speed.
		rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
	}

	public BaseEndlessListAdapter(Context context, ListAdapter wrapped, boolean keepOnAppending) {
		super(context, wrapped, keepOnAppending);
		rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
	}

	public boolean isShowPendingView() {
		return showPendingView;
	}

	public void setShowPendingView(boolean showPendingView) {
		this.showPendingView = showPendingView;
	}

	public void refreshData() {
		// The wrapped adapter must be an AbsTOListAdapter for this cast and removeAll to work.
		currentPage = 0;
		((AbsTOListAdapter<?>) getWrappedAdapter()).removeAll();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		LayoutInflater inflater =  LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.view_list_loadingbar, null);

		if (msg != null) {
			TextView throbberMsg = (TextView) view.findViewById(R.id.throbber_msg);
			throbberMsg.setText(msg);
		}
		pendingView = (ImageView) view.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		if (pendingView != null) {
			// The throbber image's drawable must be an AnimationDrawable.
			AnimationDrawable throbber = (AnimationDrawable) pendingView.getDrawable();
			throbber.start();
		}

		// On page 0 the loading row is inflated but hidden.
		if (currentPage == 0 || !showPendingView) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}

		return (view);
	}

	protected void setMsg(String msg) {
		this.msg = msg;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean cacheInBackground() {
		// The counter advances before loadData, so the first load sees page 1; the return value
		// keeps loading while the wrapped list holds fewer than MAX_DATA_ROW rows.
		currentPage++;
		data = loadData();
		return getWrappedAdapter().getCount() < Constants.MAX_DATA_ROW ? true : false;
	}

	/**
	 * The default empty list makes appendCachedData stop appending after the first page.
	 */
	protected List<T> loadData() {
		return new ArrayList<T>();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void appendCachedData() {
		// A page is added only while the list is below the cap and the page is non-null; otherwise
		// appending stops.
		if (getWrappedAdapter().getCount() < Constants.MAX_DATA_ROW && data != null) {
			((AbsTOListAdapter<T>) getWrappedAdapter()).getDataList().addAll(data);
		} else {
			stopAppending();
		}

		// The hook receives the page even when it was not added, and it may be null.
		postLoadData(data);
		if (CollectionUtils.isEmpty(data)) {
			stopAppending();
		}

		// An empty list after appending shows the no-records view, looked up in the context, which
		// must be an Activity.
		if (getWrappedAdapter() != null && CollectionUtils.isEmpty(((AbsTOListAdapter<T>) getWrappedAdapter()).getDataList())) {
			View nullRoot = ((Activity) getContext()).findViewById(R.id.fg_base_no_records_root);
			if (nullRoot != null) {
				nullRoot.setVisibility(View.VISIBLE);
			}
		}
		// Cleared so the same page cannot be appended twice.
		data = null;
	}

	protected void postLoadData(List<T> data) {

	}

	@Override
	public void restartAppending() {
		setCurrentPage(0);

		// Hides the no-records view before loading starts again from page 0.
		View nullRoot = ((Activity) getContext()).findViewById(R.id.fg_base_no_records_root);
		if (nullRoot != null) {
			nullRoot.setVisibility(View.GONE);
		}

		super.restartAppending();
	}
}
