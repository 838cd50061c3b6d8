/*
 * Container fragment that installs ShippingAddressSelectionFragment as its root once, passing its
 * own arguments on unchanged.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonContainerFragment;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;

public class ShippingAddressSelectionContainerFragment extends CommonContainerFragment {

    /**
     * Keeps a later onActivityCreated on the same instance from installing a second root fragment.
     */
    private boolean atLeastOneFragmentIsLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTheFirstFragment();
    }

    private void initTheFirstFragment() {
        if (!atLeastOneFragmentIsLoaded) {
            atLeastOneFragmentIsLoaded = true;
            ShippingAddressSelectionFragment shippingAddressSelectionFragment = new ShippingAddressSelectionFragment();
            shippingAddressSelectionFragment.setArguments(getArguments());
            setupRootFragment(shippingAddressSelectionFragment);
        }
    }


    /**
     * Callback for the chosen address; a null address means nothing was chosen.
     */
    interface AddressOperationsListener {

        public void onAddressSelected(ProfileRecipientAddrTO addr);
    }

}
