/*
 * Hosts the profile pages inside a BaseContainerFragment and sends every page change through a
 * login check. onActivityCreated shows UserCenterFragment, replaceFragment lets the host activity
 * inject arguments and then either swaps the page or opens LoginActivity, and onBackPressed lets
 * ProfileAreaListFragment handle back itself.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.myprofile.shippingaddress.ui.ProfileAreaListFragment;
import com.daldalia.mapp.utils.CommonUtils;

public class ProfileContainerFragment extends BaseContainerFragment {

    private ProfileContainerFragmentEventListener listener;

    private boolean mIsViewInited;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_container, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // mIsViewInited becomes true only when a user is present, so a signed-out container
        // repeats initView each time its activity is created while a signed-in one builds its page
        // once; e.g. a first pass signed out sets false and opens login, a later pass signed in
        // sets true and shows UserCenterFragment.
        if(!mIsViewInited || CommonUtils.getCurrentUserInfo(getActivity()) == null)
        {
            if(CommonUtils.getCurrentUserInfo(getActivity()) != null) {
                mIsViewInited = true;
            } else {
                mIsViewInited = false;
            }
            initView();
        }
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackstack, boolean isFinishCurrentFragment)
    {
        if(listener != null) {
            listener.injectArgumentsForProfilePage(fragment);
        }

        // With no signed-in user the page is not shown; LoginActivity starts for a result with
        // request code 100 instead.
        if(CommonUtils.getCurrentUserInfo(getActivity()) == null) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
            getActivity().overridePendingTransition(R.anim.anim_login_activity_open, 0);
        } else {
            super.replaceFragment(fragment, addToBackstack, isFinishCurrentFragment);
        }
    }

    private void initView()
    {
        UserCenterFragment fragment = new UserCenterFragment();
        // The page gets a back reference to this container and the container's own arguments.
        fragment.setProfileContainerFragment(this);
        fragment.setArguments(getArguments());
        replaceFragment(fragment, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if(getActivity() != null) {
            // The host activity must implement ProfileContainerFragmentEventListener, or this cast
            // throws ClassCastException.
            listener = (ProfileContainerFragmentEventListener) getActivity();
        }
    }

    public interface ProfileContainerFragmentEventListener {
        void injectArgumentsForProfilePage(Fragment fragment);
    }

    @Override
    public boolean onBackPressed() {
    	if(getCurrentFragment() instanceof ProfileAreaListFragment) {
    		ProfileAreaListFragment f = (ProfileAreaListFragment)getCurrentFragment();
    		if(f != null) {
    			f.onBackPressed();
			}
			// Back counts as handled whenever the area list is on top, whatever that fragment does
			// with it.
			return true;
		}

    	return super.onBackPressed();
    }

}
