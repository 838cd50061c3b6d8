/*
 * Binds each shipping recipient, together with its nested list of addresses, to one list row, and
 * turns taps in that row into navigation or asynchronous server calls. getView fills the recipient
 * part from the recipient's status and country. It then calls loadAddressListDynamically, which
 * inflates one sub-view per address, and it rebinds every click listener. The delete and
 * default-address handlers post form parameters through
 * CommonUtils.submitDataAndGetFullResponseTOAsync and handle the SingleResultTO reply in
 * onFinishedTO. There they toast the outcome, update dataList or the address lists in memory, and
 * call notifyDataSetChanged so every row is drawn again from that state. The host fragment is
 * shared by all handlers and supplies resources, navigation, toasts and the progress indicator.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.AbsTOListAdapter;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientWithAddressListTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Works over the inherited dataList and context. setFragment must be called before any row with a
 * non-OK status is drawn and before any click, because fragment is used without a null check in
 * those paths.
 */
public class ProfileAddressListFragmentAdapter extends AbsTOListAdapter<ProfileRecipientWithAddressListTO> {
    /**
     * Host screen used for colours, navigation to the add/update page, the submit progress
     * indicator and the activity passed to toasts.
     */
    private ProfileAddressListFragment fragment;
    //0--OK,2--waiting,3--Failed
    public static final String RECIPIEN_STATUS_OK = "0";
    /**
     * Status codes are compared as strings with equals. A status other than these three, including
     * null, still takes the non-OK branch in getView, showing its description in the layout's
     * default text colour.
     */
    public static final String RECIPIENT_STATUS_WAITING = "2";
    public static final String RECIPIENT_STATUS_FAILED = "3";
    /**
     * is default address or not
     */
    public static final String REQ_KEY_IS_DEFAULT = "is_default";
    /**
     * The isDefault values kept on each ProfileRecipientAddrTO. They are sent to the server as the
     * strings "1" and "0".
     */
    public static final int REQ_VAL_DEFAULT_ADDRESS = 1;
    public static final int REQ_VAL_NOT_DEFAULT_ADDRESS = 0;
    private Logger logger = LoggerFactory.getLogger(ProfileAddressListFragmentAdapter.class);

    /**
     * View holder stored in the row's tag so a recycled row reuses the same instance. getView
     * refreshes all of its fields on every bind.
     */
    private class RecipientItemHolder {
        LinearLayout llRecipientStatusWarning;
        LinearLayout llAddressItem;
        TextView recipientCountryName;
        LinearLayout recipientSelection;
        TextView recipientName;
        LinearLayout editRecipient;
        LinearLayout delRecipient;
        TextView recipientStatus;
    }

    public ProfileAddressListFragmentAdapter(Context context,
                                             List<ProfileRecipientWithAddressListTO> dataList) {
        super(context, dataList);
    }

    public ProfileAddressListFragment getFragment() {
        return fragment;
    }

    public void setFragment(ProfileAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProfileRecipientWithAddressListTO itemTO;
        if (dataList.size() > position) {
            itemTO = dataList.get(position);
        } else {
            itemTO = null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecipientItemHolder itemPanel;
        if (convertView == null) {
            // Inflated with no parent, so the row's root layout parameters come from the list when
            // it adds the row.
            convertView = layoutInflater.inflate(R.layout.view_list_item_recipient_combine_address_list, null);
            itemPanel = new RecipientItemHolder();
            convertView.setTag(itemPanel);
        } else {
            itemPanel = (RecipientItemHolder) convertView.getTag();
        }
        // The look-ups run on every call, not only on inflation, so the holder always points at
        // the views of the row being returned.
        itemPanel.llAddressItem = (LinearLayout) convertView.findViewById(R.id.ll_address_container_of_recipient_combine_address_list);
        itemPanel.recipientCountryName = (TextView) convertView.findViewById(R.id.fg_profile_recipient_addr_tv_recipient_country_name);
        itemPanel.recipientSelection = (LinearLayout) convertView.findViewById(R.id.ll_dd_new_address_of_recipient_address_list);
        itemPanel.recipientName = (TextView) convertView.findViewById(R.id.fg_profile_recipient_addr_tv_recipient_name);
        itemPanel.recipientStatus = (TextView) convertView.findViewById(R.id.ll_dd_address_status_of_recipient_address_list);
        itemPanel.editRecipient = (LinearLayout) convertView.findViewById(R.id.ll_edit_btn_of_recipient_address_list);
        itemPanel.delRecipient = (LinearLayout) convertView.findViewById(R.id.ll_del_btn_of_recipient_address_list);
        itemPanel.llRecipientStatusWarning = (LinearLayout) convertView.findViewById(R.id.ll_recipient_status_warning_of_recipient_address_list);
        if (null != itemTO) {
            hideEditButtonIfRecipientIsForeigner(itemTO, itemPanel);
            itemPanel.recipientName.setText(itemTO.getName());
            itemPanel.recipientCountryName.setText(StringUtils.trimToEmpty(itemTO.getCountryName()));
            // Status "2" gets green status text and no warning. Status "3" gets red text, plus the
            // warning panel only when disableDesc is not blank. In both cases the add-address
            // entry is hidden.
            if (!RECIPIEN_STATUS_OK.equals(itemTO.getStatus())) {
                //hide the add address entrance
                itemPanel.recipientStatus.setVisibility(View.VISIBLE);
                itemPanel.recipientSelection.setVisibility(View.GONE);
                itemPanel.llRecipientStatusWarning.setVisibility(View.GONE);
                itemPanel.recipientStatus.setText(itemTO.getStatusDesc());
                if (RECIPIENT_STATUS_WAITING.equals(itemTO.getStatus())) {
                    // Resolving the colour through fragment requires the fragment to be attached
                    // to an activity at bind time.
                    itemPanel.recipientStatus.setTextColor(fragment.getResources().getColor(R.color.common_green_status));
                } else if (RECIPIENT_STATUS_FAILED.equals(itemTO.getStatus())) {
                    itemPanel.recipientStatus.setTextColor(fragment.getResources().getColor(R.color.app_btn_red));
                    //show the warning when a reason is given
                    if(StringUtils.isNotBlank(itemTO.getDisableDesc())) {
                        itemPanel.llRecipientStatusWarning.setVisibility(View.VISIBLE);
                        TextView warnningPanel = ((TextView) itemPanel.llRecipientStatusWarning.findViewById(R.id.recipient_status_warnning_of_recipient_address_list));
                        warnningPanel.setText(itemTO.getDisableDesc());
                    }
                }
            } else {
                //显示添加地址的入口
                itemPanel.recipientStatus.setVisibility(View.GONE);
                // For status "0", the status text and the warning are hidden and the add-address
                // entry is shown.
                itemPanel.recipientSelection.setVisibility(View.VISIBLE);
                //hide the warning
                itemPanel.llRecipientStatusWarning.setVisibility(View.GONE);
            }
            logger.debug(position + ">>>>>>>>>>>>>>>>>>>>>" + itemTO.getName() + ":" + itemTO.getAddressList());
            //动态把地址加入到收件人地址中
            loadAddressListDynamically(itemPanel, layoutInflater, itemTO);
            //add new address
            onAddNewAddressClicked(itemPanel, itemTO);
            //del the specified addressee
            onDeleteButtonOfRecipientClicked(itemPanel, itemTO);
            onEditButtonOfRecipientClicked(itemPanel, itemTO);
        }
        return convertView;
    }

    /**
     * Only recipients without a country id or with country id 2 can be edited.
     *
     * @param itemTO
     * @param itemPanel
     */
    private void hideEditButtonIfRecipientIsForeigner(ProfileRecipientWithAddressListTO itemTO, RecipientItemHolder itemPanel) {
        // A null country id keeps the edit button visible, as does an id equal to
        // ProfileAreaListFragment.COUNTRY_CHINA. Any other id hides it, so a recycled row never
        // keeps a stale visibility.
        if (itemTO.getCountryId() != null && itemTO.getCountryId() != ProfileAreaListFragment.COUNTRY_CHINA) {
            itemPanel.editRecipient.setVisibility(View.GONE);
        } else {
            itemPanel.editRecipient.setVisibility(View.VISIBLE);
        }
    }

    private void onAddNewAddressClicked(RecipientItemHolder itemPanel,
                                       final ProfileRecipientWithAddressListTO profileRecipientWithAddressListTO) {
        itemPanel.recipientSelection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding passes a fresh, empty ProfileRecipientAddrTO along with the recipient,
                // and the add page is told which operation to run.
                fragment.gotoAddOrUpdatePage(profileRecipientWithAddressListTO, new ProfileRecipientAddrTO(), ProfileAddressAddFragment.OPERATION_ADD_ADDRESS);
            }
        });
    }

    private void onEditButtonOfRecipientClicked(RecipientItemHolder itemPanel, final ProfileRecipientWithAddressListTO itemTO) {
        itemPanel.editRecipient.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing the recipient also passes an empty address object; only the recipient
                // and the operation code carry data.
                fragment.gotoAddOrUpdatePage(itemTO, new ProfileRecipientAddrTO(), ProfileAddressAddFragment.OPERATION_UPDATE_RECIPIENT);
            }
        });
    }

    /**
     * Removes a whole recipient after the user confirms in a two-button dialog. The left button
     * only closes the dialog; the right one sends the delete request.
     */
    private void onDeleteButtonOfRecipientClicked(RecipientItemHolder itemPanel, final ProfileRecipientWithAddressListTO itemTO) {
        OnClickListener delReceiptBtnEvent = new OnClickListener() {
            @Override
            public void onClick(View v) {
                //show the dialog
                final Dialog dialog = new Dialog(getContext());
                // requestWindowFeature is called before setContentView, as Android requires for
                // window features to take effect.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_two_button);
                TextView leftBtn = (TextView) dialog.findViewById(R.id.dlg_left_btn);
                TextView rightBtn = (TextView) dialog.findViewById(R.id.dlg_right_btn);
                TextView dlgContent = (TextView) dialog.findViewById(R.id.dlg_content);
                dlgContent.setText(getContext().getString(R.string.msg_common_del_confirmation));
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //build the parameters
                        Map<String, String> params = new HashMap<String, String>();
                        // The token comes from the stored current-user info, whereas the address
                        // handlers use CommonUtils.getAccessToken.
                        params.put("access_token", CommonUtils.getCurrentUserInfo(getContext()).getAccess_token());
                        params.put("id", itemTO.getId() + "");
                        // The request is asynchronous. The dialog is dismissed right after
                        // submitting, and no progress indicator is shown for this call.
                        CommonUtils.submitDataAndGetFullResponseTOAsync(getContext(), "https://api.shop.example/V6/user/cnee/del_consignee.php", params, new CommonAsyncCallBack() {
                            @Override
                            public void onFinished(String result) {
                            }

                            @Override
                            public void onFinishedTO(Object result) {
                                // Outcomes: a null result toasts a generic failure and then
                                // refreshes. A non-zero error code toasts the server message, and
                                // missing data toasts a data error. A "result" value of exactly
                                // "false" toasts the returned message. These three return early
                                // without a refresh. Any other result, including a missing
                                // "result" key, counts as success.
                                if (null != result) {
                                    SingleResultTO res = (SingleResultTO) result;
                                    if (res.getError_code() == 0) {
                                        if (null != res.getData()) {
                                            Map<String, String> reponse = (Map<String, String>) res.getData();
                                            if (!"false".equals(reponse.get("result"))) {
                                                //success
                                                ComponentUtils.toastMsg(fragment.getActivity(), getFragment().getString(R.string.msg_common_del_success));
                                                // Removes the recipient from the list in memory. The
                                                // following notifyDataSetChanged makes the list drop
                                                // that row.
                                                dataList.remove(itemTO);
                                            } else {
                                                ComponentUtils.toastFail(fragment.getActivity(), reponse.get("message"));
                                                return;
                                            }
                                        } else {
                                            ComponentUtils.toastFail(fragment.getActivity(), getFragment().getString(R.string.msg_common_server_data_error));
                                            return;
                                        }
                                    } else {
                                        //error happen
                                        ComponentUtils.toastFail(fragment.getActivity(), res.getError_message());
                                        return;
                                    }
                                } else {
                                    ComponentUtils.toastFail(fragment.getActivity(), getFragment().getString(R.string.msg_common_del_failed));
                                }
                                //brush the UI
                                notifyDataSetChanged();
                            }
                        }, SingleResultTO.class);
                        // Runs as soon as the request is queued, before onFinishedTO fires.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        };
        itemPanel.delRecipient.setOnClickListener(delReceiptBtnEvent);
    }

    private void loadAddressListDynamically(RecipientItemHolder itemPanel, LayoutInflater layoutInflater, ProfileRecipientWithAddressListTO itemTO) {
        // Clears sub-views left from an earlier bind, since a recycled row would otherwise stack
        // old and new addresses.
        itemPanel.llAddressItem.removeAllViews();
        if (CollectionUtils.isNotEmpty(itemTO.getAddressList())) {
            for (final ProfileRecipientAddrTO addressTO : itemTO.getAddressList()) {
                // A new sub-view is inflated for each address on every bind; none are reused.
                View recipientAddrPanel = layoutInflater.inflate(R.layout.view_list_item_address_of_recipient, null);
                TextView address = (TextView) recipientAddrPanel.findViewById(R.id.fg_profile_recipient_addr_tv_addr);
                TextView contractNo = (TextView) recipientAddrPanel.findViewById(R.id.fg_profile_recipient_addr_tv_contact_no);
                CheckBox defaultAddressCheck = (CheckBox) recipientAddrPanel.findViewById(R.id.cb_default_address_of_recipient);
                View editAddressBtn = recipientAddrPanel.findViewById(R.id.fg_profile_recipient_addr_iv_edit);
                View removeAddressBtn = recipientAddrPanel.findViewById(R.id.fg_profile_recipient_addr_iv_remove);
                View llAddressOperation = recipientAddrPanel.findViewById(R.id.ll_address_operation_of_address_of_recipient);
                //hide or show address operation
                llAddressOperation.setVisibility(itemPanel.recipientSelection.getVisibility());
                // Only the value 1 checks the box; 0 or any other value leaves it unchecked.
                defaultAddressCheck.setChecked(addressTO.isDefault() == REQ_VAL_DEFAULT_ADDRESS ? true : false);
                // Both parts are trimmed, with null becoming empty, and joined by one space. For
                // example, " Main St " and null give "Main St ".
                address.setText(StringUtils.trimToEmpty(addressTO.getStructuredAddress())
                        + " " + StringUtils.trimToEmpty(addressTO.getUnstructuredAddress()));
                //mask the phone no
                try {
                    // If masking throws, the exception is logged and the contact view keeps the
                    // layout's default text, so one bad number does not break the row.
                    contractNo.setText(CommonUtils.maskString(addressTO.getMobile(), 3, 4));
                } catch (Exception e) {
                    logger.warn(CommonUtils.dumpExceptionStack(e));
                }
                itemPanel.llAddressItem.addView(recipientAddrPanel);
                //event listener
                onCheckDefaultAddressClicked(addressTO, defaultAddressCheck);
                onEditAddressButtonClicked(itemTO, addressTO, defaultAddressCheck, editAddressBtn);
                onDeleteAddressButtonClicked(removeAddressBtn, itemTO, addressTO);
            }
        }
    }

    /**
     * Removes one address after confirmation. Unlike the recipient delete, it shows a progress
     * indicator before the request and hides it in the callback on every path.
     */
    private void onDeleteAddressButtonClicked(View removeAddressBtn, final ProfileRecipientWithAddressListTO itemTO, final ProfileRecipientAddrTO addressTO) {
        removeAddressBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //show the dialog
                final Dialog dialog = new Dialog(getContext());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_two_button);
                TextView leftBtn = (TextView) dialog.findViewById(R.id.dlg_left_btn);
                TextView rightBtn = (TextView) dialog.findViewById(R.id.dlg_right_btn);
                TextView dlgContent = (TextView) dialog.findViewById(R.id.dlg_content);
                dlgContent.setText(getContext().getString(R.string.msg_common_del_confirmation));
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //build the parameters
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("access_token", CommonUtils.getAccessToken(getContext()));
                        params.put("id", addressTO.getId() + "");
                        //show the progress
                        fragment.showDataSubmitProgress(true, getFragment().getString(R.string.msg_common_submitting));
                        //delete the address
                        CommonUtils.submitDataAndGetFullResponseTOAsync(getContext(), "https://api.shop.example/V6/user/cnee/del_address.php", params, new CommonAsyncCallBack() {
                            @Override
                            public void onFinished(String result) {
                            }

                            @Override
                            public void onFinishedTO(Object result) {
                                // A null result shows no toast here but still refreshes the list
                                // and hides the progress indicator. Error paths also fall through
                                // to the refresh instead of returning.
                                if (null != result) {
                                    SingleResultTO res = (SingleResultTO) result;
                                    if (res.getError_code() == 0) {
                                        if (null != res.getData()) {
                                            Map<String, String> reponse = (Map<String, String>) res.getData();
                                            if (!"false".equals(reponse.get("result"))) {
                                                //success
                                                ComponentUtils.toastMsg(fragment.getActivity(), getFragment().getString(R.string.msg_profile_address_delete_success));
                                                //remove the cnee address in memory
                                                itemTO.getAddressList().remove(addressTO);
                                            } else {
                                                ComponentUtils.toastFail(fragment.getActivity(), reponse.get("message"));
                                            }
                                        } else {
                                            ComponentUtils.toastFail(fragment.getActivity(), getFragment().getString(R.string.msg_common_server_data_error));
                                        }
                                    } else {
                                        //error happen
                                        ComponentUtils.toastFail(fragment.getActivity(), res.getError_message());
                                    }

                                }
                                //brush the UI
                                notifyDataSetChanged();
                                //hide the process
                                fragment.showDataSubmitProgress(false, null);
                            }
                        }, SingleResultTO.class);
                        // Dismissed straight after submitting; the progress indicator covers the
                        // wait for the reply.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Opens the update page for a single address.
     */
    private void onEditAddressButtonClicked(final ProfileRecipientWithAddressListTO itemTO, final ProfileRecipientAddrTO addressTO, final CheckBox defaultAddressCheck, View editAddressBtn) {
        editAddressBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the checkbox's current state into the address before leaving, so the
                // update page sees the default flag as displayed even if the last default request
                // did not succeed.
                addressTO.setIsDefault(defaultAddressCheck.isChecked() ? REQ_VAL_DEFAULT_ADDRESS : REQ_VAL_NOT_DEFAULT_ADDRESS);
                fragment.gotoAddOrUpdatePage(itemTO, addressTO, ProfileAddressAddFragment.OPERATION_UPDATE_ADDRESS);
            }
        });
    }

    /**
     * Handles a tap on an address's default checkbox.
     */
    private void onCheckDefaultAddressClicked(final ProfileRecipientAddrTO addressTO, final CheckBox defaultAddressCheck) {
        // A click listener is used rather than a checked-change listener, so it fires only on user
        // taps and not when getView calls setChecked. By the time onClick runs, the CheckBox has
        // already toggled, so isChecked returns the new state.
        defaultAddressCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //if it checked, the rest of the address should make {@code isDefault=0}
                unsetDefaultForAllAddressesIfNewCheckedOccurs(defaultAddressCheck);
                addressTO.setIsDefault(defaultAddressCheck.isChecked() ? REQ_VAL_DEFAULT_ADDRESS : REQ_VAL_NOT_DEFAULT_ADDRESS);
                setDefaultAddressAndSubmitToServer(addressTO);
            }
        });
    }

    /**
     * Sends this address's id and its 1 or 0 flag to the server. The in-memory flags changed
     * before the call are kept whatever the reply is, and the refresh draws the checkboxes from
     * them.
     */
    private void setDefaultAddressAndSubmitToServer(final ProfileRecipientAddrTO addressTO) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", CommonUtils.getAccessToken(getContext()));
        params.put("id", addressTO.getId() + "");
        // Sends "1" only when isDefault equals 1, and otherwise "0".
        params.put(REQ_KEY_IS_DEFAULT, addressTO.isDefault() == REQ_VAL_DEFAULT_ADDRESS ? REQ_VAL_DEFAULT_ADDRESS + "" : REQ_VAL_NOT_DEFAULT_ADDRESS + "");
        //show the progress
        fragment.showDataSubmitProgress(true, getFragment().getString(R.string.msg_common_submitting));
        CommonUtils.submitDataAndGetFullResponseTOAsync(getContext(), "https://api.shop.example/V6/user/cnee/set_default_address.php", params, new CommonAsyncCallBack() {
            @Override
            public void onFinished(String result) {
            }

            @Override
            public void onFinishedTO(Object result) {
                if (null != result) {
                    SingleResultTO res = (SingleResultTO) result;
                    if (res.getError_code() == 0) {
                        if (null != res.getData()) {
                            Map<String, String> reponse = (Map<String, String>) res.getData();
                            if (!"false".equals(reponse.get("result"))) {
                                //success
                                ComponentUtils.toastMsg(fragment.getActivity(), getFragment().getString(addressTO.isDefault() == REQ_VAL_DEFAULT_ADDRESS ? R.string.msg_profile_address_default_success : R.string.msg_profile_address_unset_default_success));
                            } else {
                                ComponentUtils.toastFail(fragment.getActivity(), reponse.get("message"));
                            }
                        } else {
                            ComponentUtils.toastFail(fragment.getActivity(), getFragment().getString(R.string.msg_common_server_data_error));
                        }
                    } else {
                        //error happen
                        ComponentUtils.toastFail(fragment.getActivity(), res.getError_message());
                    }
                }
                //brush the UI
                notifyDataSetChanged();
                //hide the process
                fragment.showDataSubmitProgress(false, null);
            }
        }, SingleResultTO.class);
    }

    /**
     * the default exclusive strategy of address list: if the checkbox is checked, every address is reset to 0
     * before the clicked one is set as default
     */
    private void unsetDefaultForAllAddressesIfNewCheckedOccurs(CheckBox defaultAddressCheck) {
        // Unchecking leaves other addresses untouched. Checking walks every recipient in dataList,
        // not only the tapped one's. For example, with recipient A holding a1 (default) and a2,
        // and recipient B holding b1, a tap on b1 sets a1, a2 and b1 to 0, and the caller then
        // sets b1 to 1.
        if (defaultAddressCheck.isChecked()) {
            for (ProfileRecipientWithAddressListTO recipientTO : dataList) {
                if (CollectionUtils.isNotEmpty(recipientTO.getAddressList())) {
                    for (ProfileRecipientAddrTO addressTO : recipientTO.getAddressList()) {
                        addressTO.setIsDefault(REQ_VAL_NOT_DEFAULT_ADDRESS);
                    }
                }
            }
        }
    }
}
