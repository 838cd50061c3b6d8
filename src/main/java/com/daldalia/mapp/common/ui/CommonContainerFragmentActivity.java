/*
 * Activity that places one CommonContainerFragment in R.id.realcontents and connects its back
 * presses and title events to the action bar. A subclass passes the container to the constructor.
 * onCreate gives the container the launching intent's extras as arguments and adds it. The
 * container then calls back through ContainerFragmentStatusChangedListener, and title events set
 * the activity title from the top child.
 */
package com.daldalia.mapp.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.daldalia.mapp.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CommonContainerFragmentActivity extends CommonActivity
		implements
			CommonContainerFragment.ContainerFragmentStatusChangedListener {

	private Logger logger = LoggerFactory
			.getLogger(CommonContainerFragmentActivity.class);
	private CommonContainerFragment containerFragment;

	public CommonContainerFragmentActivity(CommonContainerFragment containerFragment) {
		super(R.layout.activity_fragment_container, true);
		this.containerFragment = containerFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContainerFragment();
	}

	@Override
	public void onBackPressed() {
		// Back is never passed to the default activity handling, so back does not finish the
		// activity here. An empty stack is reported through onNoMoreFragmentCanPop, which a
		// concrete subclass must implement.
		if (null != containerFragment) {
			containerFragment.onBackPressed();
		}
	}

	/**
	 * Goes back one fragment and refreshes the top fragment with the given
	 * bundle.
	 * 
	 * @param bundle
	 *            the arguments to set on the top fragment
	 */
	protected void goBackAndPopulateDataToTopFragment(Bundle bundle) {
		// Pops one entry so currentFragment becomes the fragment underneath, then refreshFragment
		// shows that fragment again with the bundle as its arguments. Example: with A below one
		// entry B, back leaves A on top with zero entries, and refresh removes A and puts it back
		// with the new arguments.
		containerFragment.onBackPressed();
		containerFragment.refreshFragment(bundle);
	}

	protected CommonFragment getCurrentFragment() {
		return containerFragment.getCurrentFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getCurrentFragment();
	}

	private void initContainerFragment() {
		// The extras are null when the intent carries none.
		containerFragment.setArguments(getIntent().getExtras());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.realcontents, containerFragment);
		// The commit runs asynchronously, so the container is not yet attached when onCreate
		// returns.
		fragmentTransaction.commit();
	}

	@Override
	public void onTimeToSettingTitle(CommonFragment currentFragment) {
		// Setting title and refresh top bar
		resetTitle();
	}

	@Override
	public void onTopFragmentChangedButHaveNotAttachedComplete(
			CommonFragment currentFragment, int backCounts) {
		// Do nothing for the moment
	}

	@Override
	protected void resetTitle() {
		// Refresh top bar
		if (containerFragment != null) {
			logger.debug("Activity title is settting to : "
					+ containerFragment.getCurrentTitle());
			// The title is null until the container shows a child.
			setTitle(containerFragment.getCurrentTitle());
			super.resetTitle();
		} else {
			logger.warn("Title setting failed.");
		}
	}

}
