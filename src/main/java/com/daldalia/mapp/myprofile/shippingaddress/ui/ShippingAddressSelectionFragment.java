/*
 * Shows the shipping addresses for one delivery channel, fetched from a remote service through a
 * wrapping list adapter, and lets the user pick one or open the add/edit form. The arguments
 * supply the delivery approach id and an optional JSON list of addresses, and they are read in
 * both onAttach and onCreate. onViewCreated then builds the adapter chain and wires the add
 * button. Tapping a row reports the choice to the AddressOperationsListener, which is taken from
 * the host activity at attach time. Adding and editing both go through gotoAddOrUpdateAddressPage,
 * which asks the parent container fragment to swap in the address form.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonFragment;
import com.daldalia.mapp.common.ui.CommonRestfulDataListAdapter;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrResultTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShippingAddressSelectionFragment extends CommonFragment {

    //===================================================== Intent data key.
    public static final String INTENT_DATA_SHIPPING_ADDRESS_LIST_JSON = "INTENT_DATA_SHIPPING_ADDRESS_LIST_JSON";
    public static final String INTENT_DATA_DELIVERY_APPROACH_ID       = "INTENT_DATA_DELIVERY_APPROACH_ID";

    public static final int REQ_ACTIVITY_ADD_OR_UPDATE_ADDRESS = 10010;

    /**
     * Taken from the animate_img view on the first showProcess call and reused on every later
     * call.
     */
    private AnimationDrawable progress;

    //===================================================== Fields.
    private static final Logger                                                                                                                             logger                   = LoggerFactory.getLogger(ShippingAddressSelectionFragment.class);
    /**
     * Seed rows for the list adapter; replaced by the Gson-decoded argument list when that JSON is
     * non-empty, otherwise the list starts empty.
     */
    private List<ProfileRecipientAddrTO>                                                                                                                    shippingAddressList      = new ArrayList<ProfileRecipientAddrTO>();
    /**
     * Channel id sent with the address request; while it is null, loadAddressList returns at once
     * and no list is loaded.
     */
    private Integer                                                                                                                                         deliveryApproachId;
    /**
     * Sent as the order_type parameter on every address list request.
     */
    public static final String                                                                                                                              REQ_VAL_ORDER_TYPE_GROUP_ORDER = "1";

    /**
     * Wraps the row adapter, loads rows from the remote endpoint and calls dataLoaded when done;
     * its count decides whether the blank-list placeholder shows.
     */
    private CommonRestfulDataListAdapter<ProfileRecipientAddrTO, ProfileRecipientAddrResultTO> wrappedAdapter;

    /**
     * Looked up in loadAddressList, so it stays null until the first load and showRoot does
     * nothing before then.
     */
    private View                                                                                                                                           mRoot;
    private ListView                                                                                                                                        listView;

    private ShippingAddressSelectionContainerFragment.AddressOperationsListener                                                                             addressOperationsListener;

    public ShippingAddressSelectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the same argument bundle a second time after onAttach, so the fields end up with
        // the same values.
        super.onCreate(savedInstanceState);
        deserializeDataFromArguments();
    }

    @Override
    public String getTitle() {
        // Requesting the title also collapses the root view, and gotoAddOrUpdateAddressPage shows
        // it again.
        showRoot(false);
        return getString(R.string.label_profile_recipient_address_selection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_shipping_address_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list load needs the inflated view for its lookups, and the add button listener is
        // wired on the same view.
        loadAddressList(view);
        onAddNewAddressClicked(view);
    }

    /**
     * Reloads from the server on demand; it is skipped with a warning while the fragment is
     * detached or has no view, because every lookup goes through getView().
     */
    public void refreshList() {
        if (isAdded() && getView() != null) {
            loadAddressList(getView());
        } else {
            logger.warn("The address list fragment haven't attached to activity yet.");
        }
    }

    public void showRoot(boolean show) {
        if (mRoot != null) {
            logger.debug("mira 隐藏root " + show);
            mRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a new row adapter and a new wrapping adapter on each call, so every refresh issues a
     * fresh request instead of reusing the old adapter.
     */
    private void loadAddressList(View view) {

        if (deliveryApproachId == null) { return; }

        // The loading overlay is shown before the request and hidden again in dataLoaded.
        showProcess(true, getString(R.string.msg_profile_address_loadding));

        listView = (ListView) view.findViewById(R.id.lv_pg_shipping_address_selection);
        mRoot = (View) view.findViewById(R.id.root);
        ShippingAddressSelectionFragmentAdapter adapter = new ShippingAddressSelectionFragmentAdapter(this, getActivity(), shippingAddressList);

        Map<String, String> reqParams = RequestHelper.getMap(getContext());
        reqParams.put("order_type", REQ_VAL_ORDER_TYPE_GROUP_ORDER);
        // The id becomes a string by concatenation, for example 7 becomes "7".
        reqParams.put("channel_id", "" + deliveryApproachId);

        wrappedAdapter = new CommonRestfulDataListAdapter<ProfileRecipientAddrTO, ProfileRecipientAddrResultTO>(adapter, "https://api.shop.example/V6/user/cnee/get_order_address_list.php", reqParams, ProfileRecipientAddrResultTO.class) {
            @Override
            protected void dataLoaded() {
                try {
                    showProcess(false, null);

                    // The placeholder appears only when the loaded list has zero rows; any
                    // exception here, for example from a view that is gone after detach, is logged
                    // instead of thrown.
                    ShippingAddressSelectionFragment.this.getView().findViewById(R.id.ll_blank_recipient_address).setVisibility(wrappedAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);

                } catch (Exception e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                }
            }
        };
        listView.setAdapter(wrappedAdapter);
    }

    /**
     * Starts or stops the animation and toggles the overlay; a blank msg keeps the earlier text,
     * which is what happens when dataLoaded passes null.
     */
    private void showProcess(boolean bool, String msg) {

        ImageView view = (ImageView) getView().findViewById(R.id.animate_img);
        if (progress == null) {
            progress = (AnimationDrawable) view.getDrawable();
        }
        if (bool) {
            progress.start();
        } else {
            progress.stop();
        }
        if (StringUtils.isNotBlank(msg)) {
            ((TextView) getView().findViewById(R.id.fg_base_loading_msg)).setText(msg);
        }
        if (getView() != null) {
            getView().findViewById(R.id.fg_base_loading).setVisibility(bool ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The add button opens the form with empty recipient and address objects in add-new mode.
     */
    private void onAddNewAddressClicked(View view) {
        view.findViewById(R.id.fg_profile_recipient_addr_add_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operation mode 0: add a new address.
                gotoAddOrUpdateAddressPage(new ProfileRecipientTO(), new ProfileRecipientAddrTO(), ProfileAddressAddFragment.OPERATION_ADD_NEW);
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        deserializeDataFromArguments();
        // The cast throws ClassCastException if the host activity does not implement the listener.
        addressOperationsListener = (ShippingAddressSelectionContainerFragment.AddressOperationsListener) getActivity();
    }

    private void deserializeDataFromArguments() {
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so the id becomes 0 rather than null whenever
            // arguments exist; it stays null only when there are no arguments.
            deliveryApproachId = getArguments().getInt(INTENT_DATA_DELIVERY_APPROACH_ID);

            String listJson = getArguments().getString(INTENT_DATA_SHIPPING_ADDRESS_LIST_JSON);

            // An empty or missing JSON string keeps the current list.
            if (StringUtils.isNotEmpty(listJson)) {
                Type listType = new TypeToken<List<ProfileRecipientAddrTO>>() {
                }.getType();
                shippingAddressList = new Gson().fromJson(listJson, listType);
            }
        }
    }

    /**
     * Writes the current state back under the same keys that deserializeDataFromArguments reads.
     */
    private void serializeDataToArguments() {
        if (getArguments() != null) {
            getArguments().putInt(INTENT_DATA_DELIVERY_APPROACH_ID, deliveryApproachId);
            getArguments().putString(INTENT_DATA_SHIPPING_ADDRESS_LIST_JSON, new Gson().toJson(shippingAddressList));
        }
    }

    /**
     * The recipient and address reach the form as JSON in ARG_RECIPIENT and ARG_ADDRESS, with the
     * mode in ARG_OPERATION_MODE; the parent must be a ShippingAddressSelectionContainerFragment
     * or the cast fails.
     */
    public void gotoAddOrUpdateAddressPage(ProfileRecipientTO profileRecipientTO, ProfileRecipientAddrTO profileRecipientAddrTO, int operationMode) {
        logger.debug("gotoAddOrUpdateAddressPage....");
        ShippingAddressSelectionContainerFragment profileFragment = (ShippingAddressSelectionContainerFragment) getParentFragment();

        ProfileAddressAddFragment addressFragment = new ProfileAddressAddFragment();
        addressFragment.setService(new ProfileService(getActivity()));

        Bundle args = new Bundle();
        args.putInt("ARG_OPERATION_MODE", operationMode);
        args.putString("ARG_RECIPIENT", new Gson().toJson(profileRecipientTO));
        args.putString("ARG_ADDRESS", new Gson().toJson(profileRecipientAddrTO));
        addressFragment.setArguments(args);
        profileFragment.replaceFragment(addressFragment, true, false);
        // Makes the root visible again after the swap, the reverse of the hide in getTitle.
        this.showRoot(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ShippingAddressSelectionContainerFragment.AddressOperationsListener getAddressOperationsListener() {
        return addressOperationsListener;
    }

    /**
     * Replaces the listener that onAttach took from the activity; row clicks use whichever
     * listener is current.
     */
    public void setAddressOperationsListener(ShippingAddressSelectionContainerFragment.AddressOperationsListener addressOperationsListener) {
        this.addressOperationsListener = addressOperationsListener;
    }
}
