/*
 * Shows the signed-in user's recipient addresses in a list and opens the add or edit screen for
 * them. Once the view exists, it wires the add button and starts a load through the base class's
 * loadData, passing the user's access token. postLoadData then shows either the list or the
 * no-records message, based on the adapter's count. refreshAddresList reruns the same load with a
 * new adapter. Navigation to ProfileAddressAddFragment passes the recipient and the address as
 * Gson JSON strings, along with an operation mode, and swaps that fragment into the parent
 * container.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientWithAddressListResultTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientWithAddressListTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileAddressListFragment extends MainActivityCommonFragment<ProfileService, ProfileRecipientWithAddressListTO> {

    public static final String ARG_RECIPIENT_ID = "RECIPIENT_ID";
    private static final Logger logger = LoggerFactory.getLogger(ProfileAddressListFragment.class);

    ProfileAddressListFragmentAdapter profileAddressListFragmentAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The result of super.onCreateView is discarded, and the layout is inflated with a null
        // parent, so this layout is the fragment's view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_profile_recipient_addr, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeAddRecipientButton(view);
        initializeRecipientListView(view);

        // The listener only logs whether this fragment is visible. A new one is added to the
        // fragment manager each time the view is created.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                logger.debug("onBackStackChanged:" + ProfileAddressListFragment.this.isVisible());
            }
        });
    }

    /**
     * The reload runs only while the fragment is attached and has a view, because
     * initializeRecipientListView looks up views from the root it is given.
     */
    public void refreshAddresList() {
        if (this.isAdded() && getView() != null) {
            initializeRecipientListView(getView());
        }

    }
    
    /**
     * 綁定地址列表數據
     * @param view 根視圖
     */
    private void initializeRecipientListView(final View view) {
        // Each call starts from an empty list and a new adapter, so a refresh replaces the
        // previous adapter rather than updating it.
        ArrayList<ProfileRecipientWithAddressListTO> data = new ArrayList<ProfileRecipientWithAddressListTO>();

        this.profileAddressListFragmentAdapter = new ProfileAddressListFragmentAdapter(getActivity(), data);
        // The adapter keeps a reference back to this fragment.
        this.profileAddressListFragmentAdapter.setFragment(this);

        showProgressMsg(getString(R.string.msg_profile_recipient_addr_loading));
        setNoRecordsMsg(getString(R.string.msg_profile_recipient_addr_norecords));

        Map<String, String> paramsMap = new HashMap<String, String>();
        // The only request parameter is the current user's access token.
        paramsMap.put("access_token", CommonUtils.getCurrentUserInfo(getActivity()).getAccess_token());

        // 載入列表數據
        final String apiUrl = "https://api.shop.example/V6/user/cnee/get_address_list.php";

        // The list view, the URL, the token parameters and the result type are handed to the base
        // class's loadData. The adapter is set on the same list view right after.
        loadData((ListView) view.findViewById(R.id.fg_profile_recipient_addr_list), apiUrl, paramsMap, ProfileRecipientWithAddressListResultTO.class);
        ((ListView) view.findViewById(R.id.fg_profile_recipient_addr_list)).setAdapter(this.profileAddressListFragmentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initMenu() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.label_profile_recipient_addr_title);
    }

    /**
     * Shows or hides the modal loading indicator, optionally updating its message.
     */
    public void showDataSubmitProgress(boolean shown, String longMsg) {
        // The modal indicator is changed only when both the container and its message view are
        // found in the current view.
        View progressIndicator = getView().findViewById(R.id.ll_modal_loading);
        TextView progressMsg = (TextView) getView().findViewById(R.id.ll_modal_loading_msg);
        if (progressIndicator != null && progressMsg != null) {
            progressIndicator.setVisibility(shown ? View.VISIBLE : View.GONE);
            // A null or empty message keeps the text already shown, so a call can hide or show the
            // indicator without changing its wording.
            if (StringUtils.isNotEmpty(longMsg)) {
                progressMsg.setText(longMsg);
            }
        }

    }

    /**
     * 添加地址按鈕事件
     */
    private void initializeAddRecipientButton(View view) {
        Button addRecipientButton = (Button) view.findViewById(R.id.fg_profile_recipient_addr_btn_add);
        addRecipientButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cleanCacheAddress();
                // Adding starts from an empty recipient and an empty address, together with the
                // add-new mode, so the next screen receives JSON for blank objects.
                gotoAddOrUpdatePage(new ProfileRecipientWithAddressListTO(), new ProfileRecipientAddrTO(), ProfileAddressAddFragment.OPERATION_ADD_NEW);
            }
        });
    }

    private void cleanCacheAddress() { 
    }
    

    /**
     * Any ProfileRecipientTO can be passed, including the list item type used by the add button.
     */
    public void gotoAddOrUpdatePage(final ProfileRecipientTO recipient, final ProfileRecipientAddrTO addr, int operationMode) {
        ProfileAddressAddFragment fragment = new ProfileAddressAddFragment();
        // The new screen gets its own ProfileService built on the current activity.
        fragment.setService(new ProfileService(getActivity()));

        Bundle args = new Bundle();
        args.putInt("ARG_OPERATION_MODE", operationMode);
        // Both objects are serialized with Gson, so the receiving fragment has to parse these
        // strings back into the same types.
        args.putString("ARG_RECIPIENT", new Gson().toJson(recipient));
        args.putString("ARG_ADDRESS", new Gson().toJson(addr));
        fragment.setArguments(args);
        ((BaseContainerFragment) getParentFragment()).replaceFragment(fragment, true, true);
    }

    @Override
    protected void postLoadData(ListView listView) {
        if (getView() != null) {
            // With an adapter count of 0, the no-records view becomes visible and the list is
            // hidden. With a count of 3, the reverse happens. Both toggles are skipped when the
            // view is gone.
            this.getView().findViewById(R.id.fg_profile_recipient_addr_no_records).setVisibility(this.profileAddressListFragmentAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            this.getView().findViewById(R.id.fg_profile_recipient_addr_list).setVisibility(this.profileAddressListFragmentAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            showProgress(false);
        }

    }

}
