/*
 * Hosts a stack of child fragments in the container frame layout and tracks the visible one in
 * currentFragment. replaceFragment either pushes the target onto the back stack or clears the
 * stack and swaps it in, running the transaction at once so the fragment manager is up to date
 * when it returns. popFragment, popAllFragment, popTopFragments and onBackPressed unwind that
 * stack, and most of them re-derive currentFragment from the last child not being removed. An
 * optional listener can inject arguments before each replacement, and activity results go on to
 * currentFragment.
 */
package com.daldalia.mapp.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.SwipeTitlePagerViewerAdapter;
import com.daldalia.mapp.common.ui.SwipeWebFragment;
import com.daldalia.mapp.common.ui.webview.CommonWebViewFragment;
import com.daldalia.mapp.common.ui.webview.WebViewFragment;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseContainerFragment extends Fragment {

	private BaseContainerFragmentEventListener listener;
	private Logger logger = LoggerFactory.getLogger(BaseContainerFragment.class);

    protected Fragment currentFragment;

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void replaceFragment(Fragment targetFragment,
			boolean popCurrentFragment, boolean withAnimation) {
		// Arguments are injected before the transaction is built, so the target already has them
		// when it is attached.
		if (this.listener != null) {
			this.listener.injectArguments(targetFragment);
		}

		FragmentTransaction tx = getChildFragmentManager().beginTransaction();
		// A push keeps the previous fragment reachable by back; otherwise the whole back stack is
		// popped first so the target becomes the root.
		if (popCurrentFragment) {
			tx.addToBackStack(null);
		} else {
			popAllFragment();
		}

		// The slide animation is only set for pushes.
		if (withAnimation && popCurrentFragment) {// 需要动画
			tx.setCustomAnimations(R.anim.animation_enter_right,
					R.anim.animation_leave_left);
		}

		if (popCurrentFragment) {
			// On a push, HomeItemFragment replaces the current child, while any other target is
			// added on top and leaves the previous child in place beneath it.
			if(targetFragment instanceof HomeItemFragment){ // 首页原碎片为了让他返回原回调而特殊设置
				tx.replace(R.id.container_framelayout, targetFragment);
			}else {
				tx.add(R.id.container_framelayout, targetFragment);
			}
		} else {
			tx.replace(R.id.container_framelayout, targetFragment);
		}
		// commitAllowingStateLoss lets the commit proceed even after state has been saved;
		// executePendingTransactions then runs it immediately.
		tx.commitAllowingStateLoss();
		this.getChildFragmentManager().executePendingTransactions();
		
		FragmentActivity activity =  this.getActivity();
		// After a push inside MainActivity, the action bar back button is made visible.
		if(popCurrentFragment&&activity instanceof MainActivity){
			 ImageView backbutton = (ImageView) ( (MainActivity)activity).findViewById(R.id.action_bar_back);
			 backbutton.setVisibility(View.VISIBLE);
		}

		// Set directly to the target instead of rescanning the manager's fragment list.
		currentFragment = targetFragment;

	}

	public boolean popFragment() {
		logger.debug("popFragment is invoking.....back counts="+getChildFragmentManager().getBackStackEntryCount());
		boolean isPop = false;
		// Returns true only when an entry existed to pop; currentFragment is refreshed in both
		// cases.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			isPop = true;
			getChildFragmentManager().popBackStack();
			getChildFragmentManager().executePendingTransactions();
		}

		this.refreshCurrentFragment();
		return isPop;
	}

	public void popAllFragment() {
		logger.debug("popAllFragment is invoking.....back counts="+getChildFragmentManager().getBackStackEntryCount());
		try {
			boolean isPop = false;
			if (getChildFragmentManager().getBackStackEntryCount() > 0) {
				isPop = true;
			}
			if (isPop) {
				// popBackStackImmediate returns false once nothing is left, so this loop drains
				// the whole stack.
				while (getChildFragmentManager().popBackStackImmediate()) {

				}
				getChildFragmentManager().executePendingTransactions();

				this.refreshCurrentFragment();
				// Once drained, a root that is a MainActivityCommonFragment resets the action bar.
				if (getCurrentFragment() instanceof MainActivityCommonFragment) {
					((MainActivityCommonFragment) getCurrentFragment())
							.onBackStackToResetActionbar();
				}
			}
		} catch (Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
	}

	private void refreshCurrentFragment() {
		// Scans children from the end and takes the last non-null one that is not being removed;
		// if none qualifies, currentFragment keeps its old value.
		for (int i = getChildFragmentManager().getFragments().size() - 1; i >= 0; i--) {
			Fragment frag = getChildFragmentManager().getFragments()
					.get(i);
			if (frag != null && !frag.isRemoving()) {
                currentFragment = frag;
				break;
			}
		}
	}

	public void popTopFragments(int numberToPop) {
		try {
			// Pops only when enough entries exist, e.g. asking for 3 with 2 on the stack pops
			// nothing.
			if (numberToPop > 0
					&& getChildFragmentManager().getBackStackEntryCount() >= numberToPop) {
				for (int i = 0; i < numberToPop; i++) {
					getChildFragmentManager().popBackStackImmediate();
				}
				getChildFragmentManager().executePendingTransactions();
			}
		} catch (Exception e) {
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Results received by the container are passed on to the tracked child.
        if(currentFragment!=null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	/**
	 * inherit by sub class.
	 */
	public boolean onBackPressed() {
		logger.debug("onBackPressed is invoked ..... " +getChildFragmentManager().getBackStackEntryCount());
		// isPop records whether the stack had an entry before popping, separately from what
		// popBackStackImmediate reports.
		boolean isPop = false;
		try {
			if (getChildFragmentManager().getBackStackEntryCount() > 0) {
				isPop = true;
			}
			boolean isAlreadyBack = getChildFragmentManager().popBackStackImmediate();
			getChildFragmentManager().executePendingTransactions();
			
			// For a SwipeWebFragment showing a WebViewFragment, back is also passed to the
			// CommonWebViewFragment on the pager's current page.
			if (this instanceof SwipeWebFragment
					&& currentFragment instanceof WebViewFragment) {
				SwipeTitlePagerViewerAdapter adapter = (SwipeTitlePagerViewerAdapter) (((SwipeWebFragment) this)
						.getViewPager()).getAdapter();
				CommonWebViewFragment fragment = (CommonWebViewFragment) (adapter
						.getFragment(((SwipeWebFragment) this).getViewPager()
								.getCurrentItem()));
				fragment.onBackPressed();
			}
			
			logger.debug("isPop="+isPop+", isAlreadyBack="+ isAlreadyBack);
			// After a real pop, a MainActivityCommonFragment resets the action bar and shows the
			// tab host without changing the title bar; any other child except HomeItemFragment
			// shows the tab host. Both branches cast the activity to MainActivity.
			if (isPop && isAlreadyBack) {
				this.refreshCurrentFragment();
				if (getCurrentFragment() instanceof MainActivityCommonFragment) {
					((MainActivityCommonFragment) getCurrentFragment()).onBackStackToResetActionbar();
					((MainActivity) getActivity()).showHomeTabHostWithoutChangeTitleBar(true);
				}else {
                    if(!(currentFragment instanceof HomeItemFragment))// 首页tabhost 不属于内嵌碎片所以不干预
                        ((MainActivity) getActivity()).showHomeTabHost(true);
                }
			}
		}catch (Exception e) {
			Log.i("e", e.toString());
			logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
		}
		// Returns whether the stack had an entry, even if the pop itself reported false.
		return isPop;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * replaceFragment calls injectArguments on the target before each transaction.
	 */
	public interface BaseContainerFragmentEventListener {
		/**
		 * when BaseContainerFragmentEvent attached, onContainerAttached method
		 * be invoked to save the object.
		 * 
		 * @param fragment
		 */
		public void onContainerAttached(Fragment fragment);

		/**
		 * When injectArguments invoked, fragment will be passed to method, we
		 * can prepare the arguments.
		 * 
		 * @param fragment
		 */
		public void injectArguments(Fragment fragment);

	}

}
