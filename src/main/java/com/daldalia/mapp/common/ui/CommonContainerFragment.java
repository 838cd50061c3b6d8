/*
 * Hosts a stack of CommonFragment children in R.id.container_framelayout through the child
 * fragment manager and keeps the top child in currentFragment. Children are pushed through
 * replaceFragment and taken off through onBackPressed or popAllFragment. After each change the new
 * top and the remaining back-stack count go to the host activity, which onAttach casts to
 * CommonContainerFragmentActivity and stores as the listener. Children report back through
 * ChildCommonFragmentStateChangedListener when their view is created or when they ask for a title
 * refresh. The firstLoad flag holds back the first title update until the first child's view
 * exists.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonContainerFragment extends Fragment
		implements
			CommonFragment.ChildCommonFragmentStateChangedListener {

	/**
	 * The base fragment given to setupRootFragment.
	 */
	protected CommonFragment rootFragment;
	/**
	 * The child on top. It is updated after every push and pop and is the target for forwarded
	 * activity results and title lookups.
	 */
	protected CommonFragment currentFragment;
	private Logger logger = LoggerFactory
			.getLogger(CommonContainerFragment.class);
	/**
	 * Stays true until the first child's view is created. While it is true, replaceFragment skips
	 * the title callback, because that child has no view yet.
	 */
	private boolean firstLoad = true;

	public CommonFragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * Shows the given fragment as the only child, clearing any back stack, without animation.
	 */
	public void setupRootFragment(CommonFragment fragment) {
		rootFragment = fragment;
		replaceFragment(rootFragment, false, false);
	}

	public void replaceFragment(CommonFragment fragment, boolean addToBackStack,
			boolean withAnimation) {
		// With addToBackStack, the fragment is added on top of the current one and recorded, so
		// back removes it. Otherwise all entries are popped and the fragment replaces the
		// container's content, becoming the new base. Example: A (false), then B (true), then C
		// (true) leaves two entries with A underneath.
		FragmentTransaction fragTransaction = getChildFragmentManager()
				.beginTransaction();

		if (addToBackStack) {
			fragTransaction.addToBackStack(null);
		} else {
			// popAllFragment sends its own listener callbacks, so a non-stacked replace notifies
			// the listener twice: once for the popped state and once for the new fragment.
			popAllFragment();
		}

		// Animations apply only to back-stack pushes.
		if (withAnimation && addToBackStack) {
			fragTransaction.setCustomAnimations(R.anim.abc_fade_in,
					R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
		}

		if (addToBackStack) {
			fragTransaction.add(R.id.container_framelayout, fragment);
		} else {
			fragTransaction.replace(R.id.container_framelayout, fragment);
		}

		fragTransaction.commit();
		// Runs the commit at once, so the back-stack count read below already includes this entry.
		getChildFragmentManager().executePendingTransactions();
		this.currentFragment = fragment;

		// The listener is set only in onAttach, so this method needs the container to be attached
		// first.
		containerFragmentStatusChangedListener
				.onTopFragmentChangedButHaveNotAttachedComplete(
						this.currentFragment, getChildFragmentManager()
								.getBackStackEntryCount());

		// Refresh the top bar
		if (!firstLoad) {
			containerFragmentStatusChangedListener
					.onTimeToSettingTitle(this.currentFragment);
		}

		logger.debug("Add a new fragment:" + this.currentFragment);
	}

	public void refreshFragment(Bundle bundle) {
		// Pops the top entry and then pushes currentFragment again (a lone root is removed and
		// shown again instead), so the new arguments are in place before it is re-added.
		if (!getChildFragmentManager().popBackStackImmediate()) {
			getChildFragmentManager().beginTransaction().remove(currentFragment)
					.commit();
			getChildFragmentManager().executePendingTransactions();
			currentFragment.setArguments(bundle);
			replaceFragment(currentFragment, false, false);
			return;
		}
		// currentFragment is not rescanned after the pop, so it still refers to the popped
		// fragment. That fragment is pushed again with its new arguments as a back-stack entry.
		currentFragment.setArguments(bundle);
		replaceFragment(currentFragment, true, false);
	}

	/**
	 * This method is to pop all fragments
	 */
	public void popAllFragment() {
		logger.debug("popAllFragment is invoking.....back counts="
				+ getChildFragmentManager().getBackStackEntryCount());
		try {
			// popBackStackImmediate returns false once the stack is empty, which ends the loop.
			// With no entries, nothing is popped and the top stays as it was.
			if (getChildFragmentManager().getBackStackEntryCount() > 0) {
				while (getChildFragmentManager().popBackStackImmediate()) {
					// Do nothing
				}
				getChildFragmentManager().executePendingTransactions();

				// Scans the children from last to first and takes the last one that is not being
				// removed as the new top. Entries in this list can be null, hence the check. The
				// cast requires every child to be a CommonFragment, and any exception is caught
				// and logged below.
				for (int i = getChildFragmentManager().getFragments().size() - 1; i >= 0; i--) {
					CommonFragment tmpFrag = (CommonFragment) getChildFragmentManager()
							.getFragments().get(i);
					if (tmpFrag != null && !tmpFrag.isRemoving()) {
						currentFragment = tmpFrag;
						break;
					}
				}

				if (getCurrentFragment() instanceof MainActivityCommonFragment) {
					((MainActivityCommonFragment) getCurrentFragment())
							.onBackStackToResetActionbar();
				}
			}
		} catch (Exception ex) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(ex));
		}
		// Runs even when nothing was popped or an exception was caught, so the listener always
		// gets the current top and a title refresh.
		containerFragmentStatusChangedListener
				.onTopFragmentChangedButHaveNotAttachedComplete(
						currentFragment, getChildFragmentManager()
								.getBackStackEntryCount());
		// Refresh the top bar
		containerFragmentStatusChangedListener
				.onTimeToSettingTitle(currentFragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that reach the container are handed to the top child only.
		CommonFragment topFragment = getCurrentFragment();
		if (topFragment != null) {
			topFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * This method is to handle with the event that back button is pressed.
	 * 
	 * @return true if the back stack had entries to pop
	 */
	public boolean onBackPressed() {
		boolean hasBackStackEntries = false;
		logger.debug("onBackPressed is invokded ..... "
				+ getChildFragmentManager().getBackStackEntryCount());
		try {
			// The return value is true whenever an entry existed, even if popping then fails.
			if (getChildFragmentManager().getBackStackEntryCount() > 0) {
				hasBackStackEntries = true;
			}

			if (hasBackStackEntries) {
				boolean isPoppedSomeFragment = getChildFragmentManager()
						.popBackStackImmediate();
				// Read after the pop, so it gives the entries that remain. For example, two
				// entries become one.
				int backCounts = getChildFragmentManager()
						.getBackStackEntryCount();
				logger.debug("isPoppedSomeFragment=" + isPoppedSomeFragment);
				if (isPoppedSomeFragment) {
					// Uses the same last-to-first scan as popAllFragment to find the new top.
					for (int i = getChildFragmentManager().getFragments()
							.size() - 1; i >= 0; i--) {
						CommonFragment tmpFrag = (CommonFragment) getChildFragmentManager()
								.getFragments().get(i);
						if (tmpFrag != null && !tmpFrag.isRemoving()) {
							currentFragment = tmpFrag;

							if (null != containerFragmentStatusChangedListener) {
								containerFragmentStatusChangedListener
										.onTopFragmentChangedButHaveNotAttachedComplete(
												currentFragment, backCounts);

								// Refresh the top bar
								containerFragmentStatusChangedListener
										.onTimeToSettingTitle(currentFragment);
							}

							break;
						}
					}
				}
			} else {
				// With an empty stack nothing is popped and the activity is told instead.
				if (null != containerFragmentStatusChangedListener) {
					containerFragmentStatusChangedListener
							.onNoMoreFragmentCanPop();
				}
			}
		} catch (Exception ex) {
			logger.error("ERROR:onBackPressed:" + ex.getMessage());
		}
		return hasBackStackEntries;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that is not a CommonContainerFragmentActivity throws ClassCastException
		// here.
		containerFragmentStatusChangedListener = (CommonContainerFragmentActivity) getActivity();
	}

	public String getCurrentTitle() {
		// Null until a child has been shown.
		return currentFragment != null ? currentFragment.getTitle() : null;
	}

	// Listener
	interface ContainerFragmentStatusChangedListener {
		/**
		 * Asks the host to show the title of the given top fragment.
		 */
		public void onTimeToSettingTitle(CommonFragment currentFragment);

		/**
		 * Sent right after the top child changes, possibly before its view exists, with the number
		 * of back-stack entries left.
		 */
		public void onTopFragmentChangedButHaveNotAttachedComplete(
				CommonFragment currentFragment, int backCounts);

		/**
		 * Sent when back is pressed with an empty back stack.
		 */
		public void onNoMoreFragmentCanPop();
	}

	private ContainerFragmentStatusChangedListener containerFragmentStatusChangedListener;

	@Override
	public void onFragmentViewCreated(CommonFragment fragment) {
		// Only the first child view to be created triggers a title update. Clearing firstLoad
		// makes later pushes update the title from replaceFragment. The title is taken from
		// currentFragment, not from the argument.
		logger.debug("The child fragment initialized : " + currentFragment
				+ ":" + currentFragment.getTitle());
		if (null != containerFragmentStatusChangedListener && firstLoad) {
			containerFragmentStatusChangedListener
					.onTimeToSettingTitle(currentFragment);
			firstLoad = false;
		}
	}

	@Override
	public void onRequestRefreshTitle(CommonFragment fragment) {
		// Refreshes from currentFragment whichever child asked.
		containerFragmentStatusChangedListener
				.onTimeToSettingTitle(currentFragment);
	}
}
