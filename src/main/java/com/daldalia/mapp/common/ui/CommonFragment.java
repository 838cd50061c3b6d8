/*
 * Base class for children of CommonContainerFragment, each of which supplies its own title. On
 * attach, the fragment takes its parent fragment as a ChildCommonFragmentStateChangedListener when
 * the parent implements that interface. Once its view is created, it tells the parent so the first
 * title can be set. Subclasses call requestToRefreshTitle to have the parent refresh the top bar.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CommonFragment extends Fragment {
	// Logger
	private final static Logger logger = LoggerFactory
			.getLogger(CommonFragment.class);
	/**
	 * Stays null when there is no suitable parent, and then every notification is skipped.
	 */
	private ChildCommonFragmentStateChangedListener childCommonFragmentStateChangedListener;

	/**
	 * To get title
	 */
	public abstract String getTitle();

	/**
	 * To support populating data
	 */
	public void populateData(Bundle bundle) {

	}

	protected ChildCommonFragmentStateChangedListener getChildCommonFragmentStateChangedListener() {
		return childCommonFragmentStateChangedListener;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (null != childCommonFragmentStateChangedListener) {
			logger.debug("Fragment is notifying container that the initialization is done for :"
					+ this);
			childCommonFragmentStateChangedListener
					.onFragmentViewCreated(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// getParentFragment is null for a fragment placed directly in an activity, so
			// instanceof fails and only a warning is logged.
			if (getParentFragment() instanceof ChildCommonFragmentStateChangedListener) {
				childCommonFragmentStateChangedListener = (ChildCommonFragmentStateChangedListener) getParentFragment();
			} else {
				logger.warn(getParentFragment()
						+ " is not instanceof ChildCommonFragmentStateChangedListener");
			}
		} catch (Exception ex) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(ex));
		}
	}

	protected void requestToRefreshTitle() {
		if (null != childCommonFragmentStateChangedListener) {
			logger.debug("Fragment is notifying container that the initialization is done for :"
					+ this);
			childCommonFragmentStateChangedListener
					.onRequestRefreshTitle(this);
		}
	}

	interface ChildCommonFragmentStateChangedListener {
		/**
		 * Called from onViewCreated.
		 */
		public void onFragmentViewCreated(CommonFragment fragment);

		/**
		 * Called from requestToRefreshTitle.
		 */
		public void onRequestRefreshTitle(CommonFragment fragment);
	}
}
