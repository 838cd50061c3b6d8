/*
 * Shows the cart's items grouped by area, with one action-bar tab per area, a list of the selected
 * area's items and a price footer, and places an order after the user picks a shipping address in
 * a dialog. When the view is created, a logged-in user's cart is synced first and the tabs are
 * built once the sync callback returns; guests get the tabs at once. Each tab selection refills
 * one shared list adapter with that area's items from ShoppingCartService. Submitting loads the
 * address list into a dialog, checks the single chosen address, posts the tab's selected items
 * with that address id, and on success removes those items from the adapter. A static reference to
 * the live instance lets callbacks and other code reach the fragment while its view exists.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.myprofile.main.to.ProfilePersonalTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrResultTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 购物车主要视图
 */
public class ShoppingCartFragment extends MainActivityCommonFragment<ShoppingCartService, ProfilePersonalTO> {
    /**
     * Cleared and refilled in step with the tabs in setupAdapter, so key i holds the area name of
     * the i-th tab.
     */
    private Map<Integer,String> tabIndexNameMap = new HashMap<>();
    /// 当前的actionbar对象
    private ActionBar actionBar ;
    /**
     * Item list for the selected area; the price dashboard footer is attached once in
     * onViewCreated, before any adapter is set.
     */
    private ListView mylistview;
    /**
     * One adapter reused across tab switches: loadListData creates it on the first load, then
     * clears and refills its data list on later loads.
     */
    private ShoppingCartSectionListFragmentAdapter adapter;
    /**
     * 当前显示的实例，视图销毁时置空
     */
    private static ShoppingCartFragment currentInstance;

    /**
     * Returns null before onViewCreated or after onDestroyView; callers must check before touching
     * the view.
     */
    public static ShoppingCartFragment getCurrentInstance() {
        return currentInstance;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        // Inflated with a null root, so the view is not attached here and the fragment manager
        // attaches the returned view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_cart, null);
        return contentView;
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Published here rather than in onCreateView, so callers only see an instance whose view
        // has been created.
        currentInstance = this;
        mylistview = (ListView) view.findViewById(R.id.lv_shopping_cart_items);
        mylistview.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.view_shopping_cart_price_dashboard, null, false));
        // Only a logged-in user's cart is synced with the server; a guest sees the locally held
        // cart straight away.
        if (CommonUtils.getCurrentUserInfo(getActivity()) != null) {
            // 如果登录，才同步购物车
            showProgressMsg(getString(R.string.msg_fg_shopping_cart_sychronizing));
            showProgress(true);
            new ShoppingCartService(getActivity()).syncCart(new CommonCallback() {
                @Override
                public void finished(boolean isSuccess, Object data) {
                    // The tabs are built after the sync whether or not it succeeded, since
                    // isSuccess is not checked; the isVisible guard skips tab building if the user
                    // has already left the screen.
                    if (isVisible()) setupAdapter();
                    showProgress(false);
                }
            });
        } else {
            setupAdapter();
        }

        // Submit flow: open an address dialog, load addresses asynchronously, validate the choice,
        // then post the order for the current tab's selected items.
        view.findViewById(R.id.fg_shopping_cart_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 透明对话框
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_select_address);
                // The dialog's shared select button is relabelled here to confirm order
                // submission.
                Button btn = ((Button) dialog.findViewById(R.id.view_dialog_recipient_address_list_btn_select));
                btn.setText("确认提交订单");
                ((TextView) dialog.findViewById(R.id.dlg_title)).setText(getString(R.string
                        .label_profile_recipient_addr_dialog_title));
                final ListView listView = (ListView) dialog.findViewById(R.id.view_dialog_recipient_address_list);
                // Starts empty; the same list object backs the adapter and is filled later by the
                // address-list callback.
                final List<ProfileRecipientAddrTO> dataList = new ArrayList<>();
                ArrayAdapter<ProfileRecipientAddrTO> adapter = new
                        ArrayAdapter<ProfileRecipientAddrTO>(getActivity(),
                        R.layout.view_list_item_recipient_address_single_choice, android.R.id.text1, dataList) {
                    @Override
                    public long getItemId(int position) {
                        ProfileRecipientAddrTO item = getItem(position);
                        return (item == null) ? -1 : item.getId().intValue();
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // The cast relies on the row layout's text1 view being a
                        // CustomCheckedTextView; both branches set all three properties because
                        // recycled rows may carry the other state.
                        CustomCheckedTextView ctv = (CustomCheckedTextView) super.getView(position, convertView, parent);
                        if (getItem(position).getDisabled() == 1) {
                            ctv.setAllowCheck(false);
                            ctv.setTextColor(Color.GRAY);
                            ctv.setBackgroundColor(Color.GRAY);
                        } else {
                            ctv.setAllowCheck(true);
                            ctv.setTextColor(Color.WHITE);
                            ctv.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return ctv;
                    }
                };
                listView.setAdapter(adapter);

                // Single choice means at most one checked id, which is why only index 0 of
                // getCheckItemIds is read below.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                dialog.findViewById(R.id.view_dialog_recipient_address_list_btn_select).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing chosen, the user gets a toast and the dialog stays open.
                        if (listView.getCheckItemIds() == null || listView.getCheckItemIds().length == 0) {
                            ComponentUtils.toastFail(getActivity(), getString(R.string
                                    .msg_fg_shopping_cart_invalid_address));
                            return;
                        }
                        // The checked id is matched against each address; if that address has
                        // disabled == 1 the order is refused. Example: checked id 12 and address
                        // 12 with disabled 1 sets the flag, shows the toast and returns.
                        if (CollectionUtils.isNotEmpty(dataList)) {
                            boolean isSelectedDisabled = false;
                            for (ProfileRecipientAddrTO rA : dataList) {
                                if (((int) listView.getCheckItemIds()[0] == rA.getId().intValue()) && (rA.getDisabled
                                        () == 1)) {
                                    isSelectedDisabled = true;
                                }
                            }
                            if (isSelectedDisabled) {
                                ComponentUtils.toastFail(getActivity(), getString(R.string
                                        .msg_fg_shopping_cart_invalid_address));
                                return;
                            }
                        }

                        // Dismissed only after both checks pass, so a rejected choice leaves the
                        // dialog open for another pick.
                        dialog.dismiss();

                        // Items come from the area named by the selected tab's text; with no
                        // selected items the method returns and nothing is posted.
                        final List<HomeItemTO> items = new ShoppingCartService(getActivity()).getSelectecdItems("" +
                                getActivity().getActionBar().getSelectedTab().getText().toString());
                        if (CollectionUtils.isEmpty(items)) return;
                        String productList = "";
                        // Builds "id-amount" pairs joined by '#'. Example: items (5, amount 2) and
                        // (9, amount 1) give "5-2#9-1#", and the trailing '#' is then cut to
                        // "5-2#9-1"; the earlier empty check keeps the substring from running on
                        // an empty string.
                        for (HomeItemTO ht : items) {
                            productList += ht.getId() + "-" + ht.getPurchaseAmt() + "#";
                        }
                        productList = productList.substring(0, productList.length() - 1);
                        // Starts from RequestHelper's base parameters and adds the product list
                        // and the chosen address id.
                        Map<String, String> mapForPost = RequestHelper.getMap(getContext());
                        mapForPost.put("product_list", productList);
                        mapForPost.put("user_ship_address_id", "" + listView.getCheckItemIds()[0]);
                        CommonUtils.submitDataAndGetFullResponseTOAsync(getActivity(),
                                "https://api.shop.example/V6/shoppingcart/add_order.php", mapForPost, new CommonAsyncCallBack() {
                            @Override
                            public void onFinished(String responseData) {
                            }

                            @Override
                            public void onFinishedTO(Object responseObj) {
                                // A non-zero error_code shows the server's message; code 0 with
                                // non-blank data treats the data as a failure text; only code 0
                                // with blank data counts as a placed order.
                                SingleResultTO retTO = (SingleResultTO) responseObj;
                                if (retTO != null) {
                                    if (retTO.getError_code() != 0) ComponentUtils.toastFail(getActivity(),
                                            retTO.getError_message());
                                    else {
                                        if (StringUtils.isNotBlank((CharSequence) retTO.getData())) {
                                            ComponentUtils.toastFail(getActivity(), (String) retTO.getData());
                                        } else {
                                            ComponentUtils.toastMsgToCenter(getActivity(),
                                                    getString(R.string.msg_fg_shopping_cart_place_order_success));
                                            // Goes through the static instance and checks each
                                            // step, since the fragment's view may have been
                                            // destroyed while the request was in flight.
                                            if (ShoppingCartFragment.getCurrentInstance() != null &&
                                                    ShoppingCartFragment.getCurrentInstance().getView() != null &&
                                                    ShoppingCartFragment.getCurrentInstance().getView()
                                                    .findViewById(R.id.fl_shopping_cart_submit) != null) {
                                                ShoppingCartFragment.getCurrentInstance().getView()
                                                        .findViewById(R.id.fl_shopping_cart_submit).setVisibility
                                                        (View.GONE);
                                            }
                                            // Drops the ordered items from the list shown for the
                                            // current tab, so they vanish without a reload.
                                            ShoppingCartFragment.this.adapter.removeAll(items);
                                            ShoppingCartFragment.this.adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // Progress is hidden only while the fragment is visible, as the
                                // view may no longer be attached.
                                if (isVisible()) {
                                    showProgress(false);
                                }
                            }
                        }, SingleResultTO.class);
                    }
                });
                // The loading indicator shows until the address request returns; the dialog opens
                // before the request is sent.
                dialog.findViewById(R.id.view_dialog_loading).setVisibility(View.VISIBLE);
                dialog.show();
                Map<String, String> mapForPost = RequestHelper.getMap(getContext());;
                mapForPost.put("status", "0");
                CommonUtils.submitDataAndGetFullResponseTOAsync(getActivity(),
                        "https://api.shop.example/V6/user/cnee/get_address_list.php",
                        mapForPost, new CommonAsyncCallBack() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onFinishedTO(Object responseObj) {
                                ProfileRecipientAddrResultTO retTO = (ProfileRecipientAddrResultTO) responseObj;

                                // On success the addresses are appended; if none come back and the
                                // fragment is visible, the list is swapped for an empty state
                                // whose add button closes the dialog and opens the profile tab.
                                if (retTO != null && retTO.getError_code() == 0) {
                                    dataList.addAll(retTO.getData());
                                    if (CollectionUtils.isEmpty(dataList) && isVisible()) {
                                        dialog.findViewById(R.id.fg_shopping_cart_recipient_addr_list).setVisibility(View.GONE);
                                        dialog.findViewById(R.id.fg_shopping_cart_recipient_addr_no_records)
                                                .setVisibility(View.VISIBLE);
                                        dialog.findViewById(R.id.fg_shopping_cart_recipient_addr_no_records_add)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        ((MainActivity)getActivity()).gotoProfileTab();
                                                    }
                                                });
                                    }
                                } else if (retTO != null) {
                                    retTO.getError_message();
                                }
                                // Runs on success and failure alike: the loader is hidden and the
                                // select button shown and enabled. After a failure the list stays
                                // empty, so pressing it hits the no-selection toast.
                                if (isVisible()) {
                                    dialog.findViewById(R.id.view_dialog_loading).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.view_dialog_recipient_address_list_btn_select)
                                            .setVisibility(View.VISIBLE);
                                    dialog.findViewById(R.id.view_dialog_recipient_address_list_btn_select)
                                            .setEnabled(true);
                                }

                            }

                            @Override
                            public void onFinished(String responseData) {
                            }
                        }, ProfileRecipientAddrResultTO.class);
            }
        });
    }

    /**
     * Groups the cart by area; an empty grouping shows the empty state with a button back to the
     * home tab and builds no tabs. Otherwise one tab is added per area key, in the TreeMap's
     * sorted key order.
     */
    private void setupAdapter() {
        TreeMap<String ,List<HomeItemTO>> groupedData = new ShoppingCartService(getActivity()).groupItemByAerea();
        if (groupedData.keySet().size() == 0) {
            if (getView() != null) {
                getView().findViewById(R.id.fg_shopping_cart_ll_no_records).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.view_shopping_cart_no_records_btn_order_now).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).changeTab("home");
                    }
                });
            }
            return;
        }

        // =============开始构建tab===================
        actionBar = getActivity().getActionBar();
        // Tab navigation mode is needed before tabs are added; removeCurrentTab switches back to
        // standard mode when the last tab goes.
        actionBar.show();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        ActionBar.Tab selectedTab = null;

        // Old tabs and the index map are cleared first, so calling this again, as after a sync,
        // does not stack duplicate tabs.
        actionBar.removeAllTabs();
        tabIndexNameMap.clear();
        for (int i = 0; i < groupedData.keySet().size(); i++) {
            // Index i into the key array is the i-th key in sorted order, which matches the
            // position passed to addTab below.
            String areaName = groupedData.keySet().toArray()[i].toString();
            ActionBar.Tab tab = actionBar.newTab();
            // Every tab selection reloads the list for the newly selected tab's area.
            tab.setText(areaName).setTabListener(new ActionBar.TabListener() {
                @Override
                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                    loadListData();
                }

                @Override
                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

                }

                @Override
                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }
            });

            // Three specific area names get an icon; only the first of them is also marked as the
            // tab to select.
            if ("美国".equals(areaName)) {
                tab.setIcon(R.drawable.icon);
                selectedTab = tab;
            } else if ("德国".equals(areaName)) {
                tab.setIcon(R.drawable.icon);
            } else if ("以色列".equals(areaName)) {
                tab.setIcon(R.drawable.icon);
            }
            actionBar.addTab(tab,i);
            tabIndexNameMap.put(i,areaName);
        }

        if (getChildFragmentManager().getFragments() != null) {
            getChildFragmentManager().getFragments().clear();
        }
        // Selecting the marked tab fires onTabSelected and reloads the list; the explicit
        // loadListData call after it fills the list for whichever tab is selected even when no
        // marked tab exists.
        if (selectedTab != null) actionBar.selectTab(selectedTab);
        loadListData();
    }

    /**
     * 移除当前的产地region tab。
     */
    public void removeCurrentTab() {
        // Removes the selected tab; when none remain and the fragment is visible, the bar returns
        // to standard navigation and the empty-cart view with its button back to home is shown.
        actionBar = getActivity().getActionBar();
        actionBar.removeTab(actionBar.getSelectedTab());
        if (actionBar.getTabCount() == 0) {
            // 如果删除的是当前唯一的tab
            if (isVisible()) {
                getActivity().getActionBar().removeAllTabs();
                getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                getView().findViewById(R.id.fg_shopping_cart_ll_no_records).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.view_shopping_cart_no_records_btn_order_now).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).changeTab("home");
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Needs a selected tab, since its text is used as the area name. The first call creates the
     * adapter for that area; later calls clear the shared list, set the new tab key and refill it,
     * leaving the list empty if the area has no items. Each groupItemByAerea call uses a new
     * service instance and regroups the cart.
     */
    private void loadListData() {

        // 重新构建配置listView和adapter
        String areaName = getActivity().getActionBar().getSelectedTab().getText().toString();
        ((MainActivity) getActivity()).updateShoppingCartMarker();
        if (this.adapter == null) {

            this.adapter = new ShoppingCartSectionListFragmentAdapter(this,getActivity(), new
                    ShoppingCartService(getActivity()).groupItemByAerea().get(areaName),areaName);
            mylistview.setAdapter(this.adapter);

        } else {
            this.adapter.getDataList().clear();
            this.adapter.setTabKey(areaName);
            if (new ShoppingCartService(getActivity()).groupItemByAerea() != null && new ShoppingCartService
                    (getActivity()).groupItemByAerea().get(areaName) != null) {
                this.adapter.getDataList().addAll(new ShoppingCartService(getActivity()).groupItemByAerea().get(areaName));
                mylistview.setAdapter(this.adapter);
            }
        }
        this.adapter.notifyDataSetChanged();
        // After the data change, the footer's price dashboard is recomputed for the newly shown
        // items.
        this.adapter.updatePriceBoard();
    }


    @Override
    public String getTitle() {
        return getString(R.string.label_page_shopping_cart);
    }

    @Override
    protected void initMenu() {
        // INVISIBLE hides the settings action while keeping its space in the layout.
        getActivity().findViewById(R.id.action_bar_profile_settting).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so callbacks that finish after the view is gone see null and skip view work.
        currentInstance = null;
    }
}
