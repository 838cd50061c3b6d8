/*
 * Drives a shopping-cart ExpandableListView where each group is a ShoppingCartTO (a shipping
 * source) and its children are that group's product rows plus one extra footer child showing the
 * group's price summary, delivery approach and pay button. initializeData fills the shared
 * resultTO through ShoppingCartService, and every count and getter method reads from it. Row
 * listeners change the same transfer objects in place (selection flags, purchase amounts, chosen
 * delivery channel, selection counts) and call notifyDataSetChanged so the list redraws from them.
 * Prices come from refreshPriceBoard, which posts the selected items and channel and stores the
 * returned GroupOrderTO on the group. The footer renders that order, enables payment only while
 * the group's error flag is false, and submits checkout. The hosting fragment must already have a
 * view containing the list, because group rendering looks the list up there.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.common.service.GetOrPostDataBuilder;
import com.daldalia.mapp.common.to.SingleDataTO;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.shoppingcart.to.DeliveryApproachTO;
import com.daldalia.mapp.shoppingcart.to.GroupOrderTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-row state of its own; everything shown is read back from resultTO on each bind, so
 * redrawing after notifyDataSetChanged always reflects the latest transfer-object values.
 */
public class ShoppingCartExpandableFragmentAdapter extends BaseExpandableListAdapter {
  private static final Logger logger = LoggerFactory.getLogger(ShoppingCartExpandableFragmentAdapter.class);

  private static final String TAG = "SCEFA";

  private Context context;

  private ShoppingCartExpandableFragment fragment;

  /**
   * Null until the first successful load callback; while null, getGroupCount and getChildrenCount
   * return 0, so the list renders empty instead of failing.
   */
  private ShoppingCartResultTO resultTO = null;

  public static final int VIEW_TYPE_ITEM = 0;

  public static final int VIEW_TYPE_SUBTOTAL = 1;

  public static final String INTENT_DATA_DELIVERY_APPROACH_GRP_INDEX = "INTENT_DATA_DELIVERY_APPROACH_GRP_INDEX";

  private boolean triggerCheckFromGroup = false;

  private boolean triggerCheckFromItem = false;

  /**
   * Built lazily on the first modal error and reused for every later one, together with errorView,
   * so only one dialog instance ever exists per adapter.
   */
  private MyDialog errorDialog;

  private View errorView;

  /**
   * Created on the first initializeData call and reused by later reloads, so repeated
   * pull-to-refresh does not stack progress dialogs.
   */
  private DialogProgress dialogProgress;

  private SwipeRefreshLayout mSwipeRefresh;

  /**
   * Footer taps on the "delivery approach not supported" area are forwarded to this view with
   * performClick, so whatever listener the fragment attached to it runs.
   */
  private View areaView;

  /**
   * Stays as the caller left it until a load finishes, then is forced visible regardless of
   * success or failure.
   */
  View headerView;

  public void setSwipeRefresh(SwipeRefreshLayout mSwipeRefresh) {
    this.mSwipeRefresh = mSwipeRefresh;
  }

  public void setAreaView(View areaView) {
    this.areaView = areaView;
  }

  public ShoppingCartExpandableFragmentAdapter(ShoppingCartExpandableFragment fragment, Context context) {
    this.context = context;
    this.fragment = fragment;
  }

  public void setHeader(View headerView){
    this.headerView = headerView;
  }

  /**
   * Applies a delivery approach chosen elsewhere to the group at grpIndex. The approach arrives as
   * JSON and is matched to the group's channels by id; the matching channel is flagged selected
   * and stored as the group's selected approach, and every other channel is cleared, so the
   * channel lookups in refreshPriceBoard, checkout and updateCartItemQuatity all pick it up. An
   * index of -1 or JSON that parses to null leaves everything unchanged.
   */
  public void updateDeliveryApproach(int grpIndex, String newApprachJson) {
    if (grpIndex == -1) {
      return;
    }

    DeliveryApproachTO newDeliveryApproachTO = new Gson().fromJson(newApprachJson, DeliveryApproachTO.class);

    if (newDeliveryApproachTO == null) {
      return;
    }
    ShoppingCartTO shoppingCartTO = (ShoppingCartTO) getGroup(grpIndex);
    if (shoppingCartTO != null && shoppingCartTO.getShipping_channel_list() != null)
      for (DeliveryApproachTO deliveryApproachTO : shoppingCartTO.getShipping_channel_list()) {
        if (deliveryApproachTO.getId().equals(newDeliveryApproachTO.getId())) {
          deliveryApproachTO.setIsSelected(true);
          shoppingCartTO.setSelectedDeliveryApproach(deliveryApproachTO);
        } else {
          deliveryApproachTO.setIsSelected(false);
        }
      }
    // Reprices with the new channel id; if the group has no selected items, refreshPriceBoard only
    // zeroes the totals and sends no request.
    refreshPriceBoard(shoppingCartTO, new CommonCallback() {
      @Override
      public void finished (boolean result, Object data){

      }
    });
    notifyDataSetChanged();
  }

  /**
   * Loads the remote cart asynchronously and rebuilds the list from it. The progress dialog is
   * shown first and hidden in both callback forms; the object callback also sets the blank-cart
   * layout, stops the swipe refresh spinner and reveals the header, whatever the outcome.
   */
  public void initializeData(final Context context) {
    if (dialogProgress == null)
      dialogProgress = new DialogProgress(context);
    dialogProgress.showProgress(true);
    ShoppingCartService service = new ShoppingCartService(context);
    service.getOnlineShoppingCartItems(new CommonAsyncCallBack() {
      @Override
      public void onFinishedTO(Object TO) {
        dialogProgress.showProgress(false);
        // Replaces the whole data set; selection flags and computed orders from a previous load
        // are discarded along with the old objects.
        resultTO = (ShoppingCartResultTO) TO;
        String msg;
        if (resultTO == null) {
          ComponentUtils.toastFail((Activity) context, context.getString(R.string.msg_common_data_error));
        } else if (resultTO.getError_code() != 0) {
          // Error code 10001 is the one error that produces no toast here; every other non-zero
          // code shows the server's message.
          if (resultTO.getError_code() != 10001) {
            msg = resultTO.getError_message();
            ComponentUtils.toastFail((Activity) context, msg);
          }
        } else {
          for (ShoppingCartTO wareHouseTO : resultTO.getData()) {
            // Initially items are not selected.
            wareHouseTO.setHasError(true);
            if (CollectionUtils.isNotEmpty(wareHouseTO.getProduct_list())) {
              int itemCount = wareHouseTO.getProduct_list().size();
              for (HomeItemTO itemTO : wareHouseTO.getProduct_list()) {
                // A stored amount of 0 is raised to 1 so the quantity label, the increase button
                // and the "id-amount" strings sent to the server all start from at least one.
                if (itemTO.getPurchaseAmt() == 0) {
                  itemTO.setPurchaseAmt(1);
                }
              }
            }
          }
          notifyDataSetChanged();

          // Expand group(s)
          if (fragment != null && fragment.getView() != null) {
            ExpandableListView shoppingCartItemListView = (ExpandableListView) fragment.getView()
                    .findViewById(R.id.el_shoppting_cart);
            if (shoppingCartItemListView != null) {
              // Groups are expanded after notifyDataSetChanged so the list already knows the new
              // group count; otherwise expandGroup would target positions the list has not yet
              // laid out.
              for (int i = 0; i < getGroupCount(); i++) {
                shoppingCartItemListView.expandGroup(i);
              }
            }
          }
        }
        if (fragment != null) {
          fragment.showProgress(false);
          if (fragment.getView() != null) {
            View layoutBlank = fragment.getView().findViewById(R.id.ll_blank_shopping_cart);
            int blankVisible = View.VISIBLE;
            // The blank-cart layout stays visible when the result is null, carries an error with
            // no data, or has an empty data list; it is hidden only when at least one group
            // arrived.
            if (TO != null && resultTO.getData() != null && resultTO.getData().size() != 0) {
              blankVisible = View.GONE;
            }
            layoutBlank.setVisibility(blankVisible);
          }
        }
        if (mSwipeRefresh != null) {
          mSwipeRefresh.setRefreshing(false);
        }
        if (headerView != null){
          headerView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFinished(String result) {
        // The string callback only hides the progress dialog; the list, blank layout and refresh
        // spinner are left as they were.
        dialogProgress.showProgress(false);
      }
    });
  }

  @Override
  public int getGroupCount() {
    if (resultTO == null || resultTO.getData() == null) {
      return 0;
    }

    // One group per ShoppingCartTO in the loaded data, in server order; group positions are
    // indexes into this list and are what every listener captures.
    return resultTO.getData().size();
  }

  @Override
  public int getChildrenCount (int groupPosition){
    try{
      if(resultTO == null || resultTO.getData() == null){
        return 0;
      }else if(resultTO.getData().get(groupPosition) == null){
        return 0;
      }else{
        // One extra child for the group footer.
        return resultTO.getData().get(groupPosition).getProduct_list().size() + 1;
      }
    } catch (Exception e) {
      logger.debug(e.toString());
      return 0;
    }
  }

  @Override
  public Object getGroup (int groupPosition){
    try{
      // Callers throughout the adapter cast this result to ShoppingCartTO; an out-of-range
      // position is caught and yields null.
      return resultTO.getData() == null ? null : resultTO.getData().get(groupPosition);
    } catch (Exception e) {
      logger.debug(e.toString());
      return null;
    }
  }

  @Override
  public Object getChild (int groupPosition, int childPosition){
    // Last child return null.
    if (getChildType(groupPosition, childPosition) == VIEW_TYPE_SUBTOTAL)
      return null;

    try{
      return resultTO == null || resultTO.getData() == null ||
              resultTO.getData().get(groupPosition) == null ||
              resultTO.getData().get(groupPosition).getProduct_list() == null
              ? null : resultTO.getData().get(groupPosition).getProduct_list().get(childPosition);
    } catch (Exception e) {
      logger.debug(e.toString());
      return null;
    }
  }

  @Override
  public long getGroupId (int groupPosition){
    // Ids are plain positions; with hasStableIds false the list does not rely on them surviving
    // data changes.
    return groupPosition;
  }

  @Override
  public long getChildId (int groupPosition, int childPosition){
    // Packs both positions into one number, for example group 2, child 5 gives 2005; the values
    // stay distinct while each group has fewer than 1000 children.
    return groupPosition * 1000 + childPosition;
  }

  @Override
  public int getChildTypeCount () {
    // ITEM(product) or SUBTOTAL
    return 2;
  }

  @Override
  public boolean hasStableIds () {
    return false;
  }

  @Override
  public View getGroupView (final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent){
    final ShoppingCartTO wareHouseTO = (ShoppingCartTO) getGroup(groupPosition);

    // By default, the first Delivery Approach is selected.
    if (wareHouseTO != null &&
            wareHouseTO.getSelectedDeliveryApproach() == null &&
            wareHouseTO.getShipping_channel_list() != null &&
            wareHouseTO.getShipping_channel_list().size() > 0) {
      // Selecting the first channel here, during rendering, guarantees the footer and price
      // requests have a channel id once a group has been drawn; a channel already chosen is never
      // overwritten because the branch requires no selected approach.
      wareHouseTO.getShipping_channel_list().get(0).setIsSelected(true);
      wareHouseTO.setSelectedDeliveryApproach(wareHouseTO.getShipping_channel_list().get(0));
    }

    // Get view and set values.
    if (convertView == null) {
      LayoutInflater infalInflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = infalInflater.inflate(R.layout.view_item_expandable_group_warehouse, null);
    }
    // A click listener on the row makes it consume taps, so tapping the header does not toggle the
    // group through the list's own group click; expanding and collapsing go through the custom
    // arrow checkbox instead.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logger.debug("do nothing...");
      }
    });

    resetWarehouseGroupView(groupPosition, convertView, wareHouseTO);

    return convertView;
  }

  /**
   * Binds a group header. The title tap and the checkbox share one selection listener, the expand
   * arrow is synced to the list's expanded state, and the go link opens the seller page for this
   * group's ship id.
   */
  private void resetWarehouseGroupView (final int groupPosition, View convertView, final ShoppingCartTO shoppingCartTO) {
    TextView title = (TextView) convertView.findViewById(R.id.grp_title);
    title.setText(shoppingCartTO.getShip_name());
    final TextView go = (TextView) convertView.findViewById(R.id.grp_go);
    final CheckBox selectCB = (CheckBox) convertView
            .findViewById(R.id.cb_shopping_cart_item_selector);
    // Reflects the stored group flag on every bind, since a recycled header may carry another
    // group's checked state.
    selectCB.setChecked(shoppingCartTO.isSelected());
    title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggling then calling callOnClick runs the same listener a direct checkbox tap would, so
        // tapping the title selects or clears the whole group.
        selectCB.setChecked(!selectCB.isChecked());
        selectCB.callOnClick();
      }
    });
    addCheckOrUnCheckAllChildListener(shoppingCartTO, selectCB, title);

    final CheckBox expandOrCollapseIconBtn = (CheckBox) convertView
            .findViewById(R.id.expand_or_collapse_shopping_cart_item_selector);
    syncExpandOrCollapseStaeForCustomExpandIconButton(groupPosition, expandOrCollapseIconBtn);

    convertView.findViewById(R.id.ll_collapse_expand_wrapper).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        expandOrCollapseIconBtn.setChecked(!expandOrCollapseIconBtn.isChecked());
        expandOrCollapseIconBtn.callOnClick();
      }
    });

    go.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The ship id must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        JumpUtils.toSellerDetailsActivity(context, Integer.valueOf(shoppingCartTO.getShip_id()), SellerDetailsActivity.TYPE_SHOP);
      }
    });
  }

  /**
   * Looks up the ExpandableListView in the fragment's view on every bind, so the fragment view
   * must exist when groups render. The checkbox starts from the list's real expanded state, and
   * its click expands or collapses the group to match.
   */
  private void syncExpandOrCollapseStaeForCustomExpandIconButton (final int groupPosition, final CheckBox expandOrCollapseIconBtn){
    final ExpandableListView expandableListView = (ExpandableListView) fragment.getView().findViewById(R.id.el_shoppting_cart);
    expandOrCollapseIconBtn.setChecked(expandableListView.isGroupExpanded(groupPosition));
    expandOrCollapseIconBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isChecked = expandOrCollapseIconBtn.isChecked();
        if (fragment != null && fragment.getView() != null && expandableListView != null) {
          if (isChecked) {
            expandableListView.expandGroup(groupPosition);
          } else {
            expandableListView.collapseGroup(groupPosition);
          }
        }
      }
    });
  }

  // select all items when warehouse selected checkbox is checked.
  private void addCheckOrUnCheckAllChildListener(final ShoppingCartTO group, final CheckBox checkBox, final TextView txtShipNmae) {
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        boolean isChecked = checkBox.isChecked();
        group.setIsSelected(isChecked);
        for (int i = 0; i < group.getProduct_list().size(); i++) {
          group.getProduct_list().get(i).setSelected(isChecked);
        }
        group.setChildSelectionCnt(isChecked ? group.getProduct_list().size() : 0);
        if (!isChecked) {
          // Zeroing the totals first makes the footer show 0 at once after the redraw; the
          // refreshPriceBoard call that follows sends no request in this case because nothing is
          // selected.
          whenAllItemUnselected(group);
        }
        notifyDataSetChanged();
        refreshPriceBoard(group, new CommonCallback() {
          @Override
          public void finished(boolean result, Object data) {

          }
        });
      }
    });
  }

  /**
   * Asks the server for the group's price using only the selected items and the selected channel,
   * then stores the returned GroupOrderTO on the group. With no selected items it zeroes the
   * existing totals and returns without a request. Every response path reports to finishedCallback
   * and hides the fragment's progress, and only the full-success path clears hasError, which is
   * what enables the pay button.
   */
  private void refreshPriceBoard(final ShoppingCartTO shoppingCartTO, final CommonCallback finishedCallback) {

    if (shoppingCartTO == null) {
      return;
    }

    boolean hasSelectedItems = false;

    if (shoppingCartTO.getProduct_list() != null) {
      for (HomeItemTO itemTO : shoppingCartTO.getProduct_list()) {
        if (itemTO.isSelected()) {
          hasSelectedItems = true;
          break;
        }
      }
    }

    // With nothing selected there is nothing to price, so the previous totals are zeroed and the
    // group is flagged errored, keeping checkout disabled.
    if (!hasSelectedItems) {
      whenAllItemUnselected(shoppingCartTO);
      return;
    }

    if (shoppingCartTO.getProduct_list().size() == 0) {
      whenAllItemUnselected(shoppingCartTO);
      return;
    } else {
      fragment.showProgressMsg(fragment.getString(R.string.msg_fg_shopping_cart_refresh_price));
      fragment.showProgress(true);
    }

    String channelId = "";
    String productArray = "";

    for (HomeItemTO itemTO : shoppingCartTO.getProduct_list()) {
      if (itemTO.isSelected()) {
        // Builds "id-amount#" entries for selected items only; for items 12 with amount 2 and 15
        // with amount 1 this gives "12-2#15-1#", and the trailing '#' is removed below to produce
        // "12-2#15-1".
        productArray = productArray +
                itemTO.getId() + "-" + itemTO.getPurchaseAmt() + "#";
      }
    }

    if (StringUtils.isNotBlank(productArray)) {
      productArray = productArray.substring(0, productArray.length() - 1);
    } else {
      logger.debug("No items are selected.");

      return;
    }


    if (shoppingCartTO.getShipping_channel_list() != null) {
      // The first selected channel wins; if none is flagged, channel_id is sent as an empty
      // string.
      for (final DeliveryApproachTO deliveryApproachTO : shoppingCartTO.getShipping_channel_list()) {
        if (deliveryApproachTO.isSelected()) {
          channelId = deliveryApproachTO.getId();

          break;
        }
      }
    }

    Map<String, String> params = GetOrPostDataBuilder.newInstance(fragment.getActivity()).createCommonData()
            .add("channel_id", channelId)
            .add("product_list", productArray).build();

    // An anonymous TypeToken subclass keeps the nested generic type so Gson can build
    // SingleResultTO<SingleDataTO<GroupOrderTO>> instead of raw maps.
    Type resultType = new TypeToken<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
    }.getType();

    CommonUtils.submitDataAndGetFullResponseTOAsync(fragment.getActivity(), "https://api.shop.example/V6/shoppingcart/get_price.php", params,
            new CommonAsyncCallBack<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
              @Override
              public void onFinishedTO(SingleResultTO<SingleDataTO<GroupOrderTO>> result){

                // A null result counts as a failure: the group stays errored so the pay button
                // stays disabled, and the callback receives false.
                if (result == null) {
                  shoppingCartTO.setHasError(true);
                  fragment.showProgress(false);

                  finishedCallback.finished(false, null);
                  return;
                }

                if (result.getError_code() != 0) {
                  shoppingCartTO.setHasError(true);
                  fragment.showProgress(false);
                  // For error code 10001 the stored user info is removed and a login reminder with
                  // the session-timeout message is shown; any other code shows the server message,
                  // or a generic message with the code when the server message is blank.
                  if (result.getError_code() == 10001) {
                    CommonUtils.removeCurrentUserInfo(fragment.getActivity());
                    ComponentUtils
                            .showRemindLoginDialog(fragment.getActivity(), R.string.msg_session_timeout);
                  } else {
                    String errMsg = StringUtils.isNotBlank(result.getError_message()) ? result.getError_message()
                            : fragment.getString(R.string.msg_common_server_return_error) + ":" + result.getError_code();
                    ComponentUtils.toastFail(fragment.getActivity(), errMsg);
                  }

                  finishedCallback.finished(false, null);
                  return;
                }

                // A top-level success can still carry a business error in the inner code; a
                // positive value shows the message in the modal dialog, zeroes the group's totals
                // and keeps it errored.
                if (result.getData().getCode() > 0) {
                  String errMsg = result.getData().getMessage();

                  if (StringUtils.isNotBlank(errMsg)) {
                    showModalErrorDialog(errMsg);
                  }

                  whenAllItemUnselected(shoppingCartTO);
                  shoppingCartTO.setHasError(true);
                  fragment.showProgress(false);

                  finishedCallback.finished(false, null);
                  notifyDataSetChanged();
                  return;
                }

                logger.debug("" + result.getError_code());
                finishedCallback.finished(true, null);
                // The returned order replaces the group's previous one and becomes what the footer
                // shows and what checkout later sends along.
                shoppingCartTO.setGroupOrderTO(result.getData().getData());

                notifyDataSetChanged();
                shoppingCartTO.setHasError(false);
                fragment.showProgress(false);
              }

              @Override
              public void onFinished(String result) {

              }
            }, resultType);
  }

  /**
   * Resets the group's computed order to zero price, fee, item price and weight and flags the
   * group errored. If no order has been fetched yet it returns immediately, leaving hasError
   * untouched.
   */
  private void whenAllItemUnselected(ShoppingCartTO group) {

    if (group == null || group.getGroupOrderTO() == null) {
      return;
    }

    group.getGroupOrderTO().setOrderPrice(new BigDecimal("0"));
    group.getGroupOrderTO().setShippingFee(new BigDecimal("0"));
    group.getGroupOrderTO().setItemPrice(new BigDecimal("0"));
    group.getGroupOrderTO().setShippingWeight(0F);
    group.setHasError(true);
  }

  /**
   * Sums the selection counts of every group and shows the sum after the fragment title, for
   * example "(3)", or restores the plain cart label when the sum is 0; nothing changes when the
   * fragment has no title.
   */
  private void resetShoppingCartSelectionCnt () {
    int cnt = 0;

    if (resultTO != null && resultTO.getData() != null) {
      for (ShoppingCartTO sctTO : resultTO.getData()) {
        cnt += sctTO.getChildSelectionCnt();
      }
    }

    if (fragment != null && fragment.getTitle() != null) {
      if (cnt != 0) {
        fragment.setTitle(fragment.getTitle() + "(" + cnt + ")");
      } else {
        fragment.setTitle(fragment.getString(R.string.label_page_shopping_cart));
      }
    }
  }

  /**
   * Only the last position of a group is the footer; with 2 products, positions 0 and 1 are items
   * and 2 is the subtotal. It relies on getChildrenCount, so a group reported with 0 children
   * makes position -1 the footer and every real position an item.
   */
  public int getChildType(int groupPosition, int childPosition) {
    // Last item is sub total item.
    if (childPosition == getChildrenCount(groupPosition) - 1)
      return VIEW_TYPE_SUBTOTAL;
    else
      return VIEW_TYPE_ITEM;
  }

  @Override
  public View getChildView (final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup
          parent){
    // getChildType picks the binder, so a footer never goes through product binding and getChild
    // is never asked for a footer product here.
    if (getChildType(groupPosition, childPosition) == VIEW_TYPE_SUBTOTAL)
      return resetWarehouseGroupFooterView(convertView, groupPosition);
    else
      return resetShoppingCartItemView(groupPosition, childPosition, convertView);
  }

  // 获取itemView
  private View resetShoppingCartItemView ( final int groupPosition, final int childPosition, View convertView){
    LayoutInflater infalInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = infalInflater.inflate(R.layout.view_list_item_shopping_cart, null);

      holder = new ViewHolder();
      // 设置tag
      convertView.setTag(holder);
    } else {
      try {
        // A recycled view whose tag is not a ViewHolder, such as a footer view, makes the cast
        // throw ClassCastException; the catch then inflates a fresh product layout instead.
        holder = (ViewHolder) convertView.getTag();
      } catch (ClassCastException e) {
        convertView = infalInflater.inflate(R.layout.view_list_item_shopping_cart, null);

        holder = new ViewHolder();
        convertView.setTag(holder);
      }
    }

    // Views are looked up again on every bind, so the holder only groups references and saves no
    // lookups; it does mark the view type for later reuse.
    holder.selector = ((CheckBox) convertView
            .findViewById(R.id.cb_shopping_cart_item_selector));
    holder.name = ((TextView) convertView
            .findViewById(R.id.tv_shopping_cart_item_name));
    holder.pic = ((ImageView) convertView
            .findViewById(R.id.iv_shopping_cart_item_pic));
    holder.picLoading = convertView.findViewById(R.id.iv_shopping_cart_item_rl_pic_loading);
    holder.price = ((TextView) convertView
            .findViewById(R.id.tv_shopping_cart_item_price));
    holder.desc = ((TextView) convertView
            .findViewById(R.id.tv_shopping_cart_item_desc));
    holder.weight = ((TextView) convertView
            .findViewById(R.id.tv_shopping_cart_item_weight));
    holder.info = ((TextView) convertView
            .findViewById(R.id.tv_shopping_cart_item_info));
    holder.tvMaxCount = ((TextView) convertView
            .findViewById(R.id.tv_shopping_cart_item_max_count));
    holder.purchaseAmt = (TextView) convertView
            .findViewById(R.id.iv_shopping_cart_purchase_amt);
    holder.increase = (TextView) convertView
            .findViewById(R.id.iv_shopping_cart_increase);
    holder.decrease = (TextView) convertView
            .findViewById(R.id.iv_shopping_cart_decrease);
    holder.delete = ((ImageView) convertView.findViewById(R.id.iv_shopping_cart_delete));

    final TextView purchaseAmt = holder.purchaseAmt;
    final View picLoading = holder.picLoading;

    // A null item leaves the row as inflated, with no text and no listeners, rather than failing.
    final HomeItemTO homeItemTO = (HomeItemTO) getChild(groupPosition, childPosition);

    if (homeItemTO == null)
      return convertView;

    final ShoppingCartService shoppingCartService = new ShoppingCartService(context);

    holder.name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The details screen receives a product transfer object holding only the item id; any
        // other fields it needs must be loaded there.
        TuanProductItemTO tuanProductItemTO=new TuanProductItemTO();
        tuanProductItemTO.setId(homeItemTO.getId());
        Intent intent=new Intent(context, GroupItemDetailsActivity.class);
        intent.putExtra("PRODUCTITEM", tuanProductItemTO);
        context.startActivity(intent);
      }
    });


    // Item name.
    String desc = StringUtils.isNotBlank(homeItemTO.getPromo()) ? homeItemTO.getPromo() : "";
    desc = desc + (StringUtils.isNotBlank(homeItemTO.getName()) ? homeItemTO.getName() : "");
    holder.name.setText(Html.fromHtml(desc));

    // Image
    if (StringUtils.isNotBlank(homeItemTO.getSmall_pic())) {
      ImageLoad.displayImage(homeItemTO.getSmall_pic(), holder.pic);
    }

    // A logged-out user keeps type 0; type 2 is the only value that changes which prices are shown
    // below.
    int userType = 0;
    AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(fragment.getActivity());
    if (userInfo != null) {
      userType = userInfo.getDaren();
    }

    // Item special description.
    desc = "";
    String desc2 = "";
    String maxCountStr = "";
    String infoStr = "";
    String userType1NormalUserPriceStr = null;
    String daRenPriceStr = null;

    // A positive shipping weight is shown with its unit; a weight of zero or less shows a fixed
    // label instead, so the weight line is never empty and always visible.
    if (homeItemTO.getShipping_weight().doubleValue() > 0) {
      desc = convertView.getContext().getString(
              R.string.label_shopping_cart_desc_shipping_weight,
              CommonUtils.formatBigDecimalToString(homeItemTO
                      .getShipping_weight()) + homeItemTO.getWeight_unit());
      desc2 = convertView.getContext().getString(
              R.string.label_shopping_cart_desc_shipping_weight,
              CommonUtils.formatBigDecimalToString(homeItemTO
                      .getShipping_weight()) + homeItemTO.getWeight_unit());
    } else {
      desc = "包邮";
      desc2 = "包邮";
    }

    // Limited amount.
    if (homeItemTO.getMax_buy_counts().intValue() != 0) {
      if (StringUtils.isNotBlank(desc)) {
        desc = desc + " ";
      }
      desc = desc
              + convertView.getContext().getString(R.string.label_shopping_cart_desc_purchase_limitation,
              "" + homeItemTO.getMax_buy_counts());
      maxCountStr = convertView.getContext().getString(R.string.label_shopping_cart_desc_purchase_limitation,
              "" + homeItemTO.getMax_buy_counts());
    }

    // Both prices are rounded half-up to two decimals before formatting, for example 12.345
    // becomes 12.35 and 12.344 becomes 12.34.
    double mallUserPrice = homeItemTO.getVipPrice().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    double normalUserPrice = homeItemTO.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

    daRenPriceStr = SwipeMultiAdapter.doubleTrans(mallUserPrice);
    userType1NormalUserPriceStr = SwipeMultiAdapter.doubleTrans(normalUserPrice);

    // The extra price label appears only when the item has a positive VIP price: type-2 users see
    // the normal price next to their own, and all other users see the VIP price labelled as the
    // alternative.
    if (homeItemTO.getVipPrice().doubleValue() > 0.0d) {
      if (StringUtils.isNotBlank(desc)) {
        desc = desc + " ";
      }
      // Check user type.
      if (userType == 2) {
        desc = desc + "普通价" + userType1NormalUserPriceStr + "元";
        infoStr = "普通价" + userType1NormalUserPriceStr + "元";
      } else {
        desc = desc + "达人价" + daRenPriceStr + "元";
        infoStr = "达人价" + daRenPriceStr + "元";
      }
    }

    // Weight.
    if (TextUtils.isEmpty(desc2)) {
      holder.weight.setVisibility(View.GONE);
    } else {
      holder.weight.setVisibility(View.VISIBLE);
      holder.weight.setText(desc2);
    }
    // Max count.
    if (TextUtils.isEmpty(maxCountStr)) {
      holder.tvMaxCount.setVisibility(View.GONE);
    } else {
      holder.tvMaxCount.setVisibility(View.VISIBLE);
      holder.tvMaxCount.setText(maxCountStr);
    }
    // Info.
    if (TextUtils.isEmpty(infoStr)) {
      holder.info.setVisibility(View.GONE);
    } else {
      holder.info.setVisibility(View.VISIBLE);
      holder.info.setText(infoStr);
    }
    holder.desc.setText(desc);
    // Item price.
    if (homeItemTO.getPrice() == null) {
      holder.price.setText(convertView.getContext().getString(
              R.string.label_shopping_cart_price, "0"));
    } else {
      // Type-2 users are charged the VIP price when it is positive and the normal price otherwise;
      // everyone else always sees the normal price.
      if (userType == 2) {
        if (mallUserPrice > 0.0d) {
          holder.price.setText(convertView.getContext().getString(R.string.label_shopping_cart_price, daRenPriceStr));
        } else {
          holder.price.setText(convertView.getContext().getString(R.string.label_shopping_cart_price, userType1NormalUserPriceStr));
        }
      } else {
        holder.price.setText(convertView.getContext().getString(R.string.label_shopping_cart_price, userType1NormalUserPriceStr));
      }
    }

    // The label shows at least 1 even when the stored amount is 0 or negative; the stored value
    // itself is not changed here.
    holder.purchaseAmt.setText("" + (homeItemTO.getPurchaseAmt() < 1 ? 1 : homeItemTO.getPurchaseAmt()));

    final CheckBox selector = holder.selector;

    // Without a logged-in user the selector and quantity buttons are disabled, so no selection or
    // price request can start from this row.
    if (CommonUtils.getCurrentUserInfo(context) == null) {
      holder.selector.setEnabled(false);
      holder.increase.setEnabled(false);
      holder.decrease.setEnabled(false);
    } else {
      holder.selector.setEnabled(true);
      holder.increase.setEnabled(true);
      holder.decrease.setEnabled(true);
    }

    final ShoppingCartTO shoppingCartTO = (ShoppingCartTO) getGroup(groupPosition);

    final CheckBox checkBtn = holder.selector;
    // Tapping the picture toggles the checkbox and runs its click listener, so it behaves like
    // tapping the checkbox itself.
    convertView.findViewById(R.id.iv_shopping_cart_item_fl_pic).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkBtn.setChecked(!checkBtn.isChecked());
        checkBtn.callOnClick();
      }
    });

    setupCartItemCheckButton(groupPosition, homeItemTO, holder);

    setupIncreaseOrDecreaseButton(shoppingCartTO, homeItemTO, shoppingCartService, holder, purchaseAmt);

    setupShoppingCartItemDeleteButton(shoppingCartTO, homeItemTO, shoppingCartService, holder);

    return convertView;
  }

  private void setupCartItemCheckButton(final int groupPosition, final HomeItemTO homeItemTO, final ViewHolder holder) {
    // Keeps the item's selected flag and the group's selection count in step with the checkbox.
    // The listener is attached before the stored state is applied below, and setChecked does not
    // fire click listeners, so restoring state on rebind never counts as a user selection.
    holder.selector.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        boolean isChecked = cb.isChecked();

        // A click without a logged-in user shows a failure toast and returns before the item or
        // group is changed.
        if (CommonUtils.getCurrentUserInfo(context) == null) {
          ComponentUtils.toastFail((Activity) context, context.getString(R.string.msg_fg_shopping_cart_invalid_state));

          return;
        }

        ShoppingCartTO grp = (ShoppingCartTO) getGroup(groupPosition);
        homeItemTO.setSelected(isChecked);
        // The group count moves by one per click; for example two selected items and one more
        // check give 3, and an uncheck from 3 gives 2.
        grp.setChildSelectionCnt(isChecked ? grp.getChildSelectionCnt() + 1 : grp.getChildSelectionCnt() - 1);

        notifyDataSetChanged();

        // With at least one selected item the group is repriced; when the count falls to exactly
        // 0, the existing totals are zeroed instead and no request is sent.
        if (grp.getChildSelectionCnt() > 0) {
          refreshPriceBoard(grp, new CommonCallback() {
            @Override
            public void finished(boolean result, Object data) {

            }
          });
        } else if (grp.getChildSelectionCnt() == 0) {
          if (grp.getGroupOrderTO() != null) {
            whenAllItemUnselected(grp);
            notifyDataSetChanged();
          }
        }
      }
    });

    holder.selector.setChecked(homeItemTO.isSelected());
  }

  /**
   * Wires the quantity buttons. Each click changes the item's stored amount and the shown label,
   * then either reprices the group when the item is selected or sends the new amount alone through
   * updateCartItemQuatity when it is not.
   */
  private void setupIncreaseOrDecreaseButton(final ShoppingCartTO shoppingCartTO, final HomeItemTO homeItemTO, final ShoppingCartService shoppingCartService, final ViewHolder holder, final TextView purchaseAmt) {
    holder.increase.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // UI logic.
        if (homeItemTO.getPurchaseAmt() == 0) {
          // An amount of 0 is treated as 1 before adding, so the first increase from 0 shows 2,
          // matching the 1 the label was already displaying.
          homeItemTO.setPurchaseAmt(1);
        }
        // Logic data.
        homeItemTO.setPurchaseAmt(homeItemTO.getPurchaseAmt() + 1);
        purchaseAmt.setText("" + homeItemTO.getPurchaseAmt());
        // Refresh price board if item selected, or send update item quantity
        // request.
        if (homeItemTO.isSelected()) {
          refreshPriceBoard(shoppingCartTO, new CommonCallback() {
            @Override
            public void finished(boolean result, Object data) {

            }
          });
        } else {
          updateCartItemQuatity(shoppingCartTO, homeItemTO);
        }

      }
    });

    holder.decrease.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // UI logic.
        if (homeItemTO.getPurchaseAmt() < 2) {
          return;
        }
        if(homeItemTO.getPurchaseAmt() == 2){
          // The decrease button is greyed as the amount drops from 2 to 1, the point where further
          // decreases stop.
          holder.decrease.setTextColor(fragment.getResources().getColor(R.color.app_btn_gray));
        }
        // Logic data.
        homeItemTO.setPurchaseAmt(homeItemTO.getPurchaseAmt() - 1);
        purchaseAmt.setText("" + homeItemTO.getPurchaseAmt());
        // Refresh price board if item selected, or send update item quantity request.
        if (homeItemTO.isSelected()) {
          refreshPriceBoard(shoppingCartTO, new CommonCallback() {
            @Override
            public void finished(boolean result, Object data) {

            }
          });
        } else {
          updateCartItemQuatity(shoppingCartTO, homeItemTO);
        }
      }
    });
  }

  /**
   * Posts one item's new amount with the group's selected channel to the price endpoint, as a
   * single "id-amount" entry such as "12-3". The response is only logged; the group's order and
   * error flag are not updated from it.
   */
  private void updateCartItemQuatity(ShoppingCartTO shoppingCartTO, HomeItemTO homeItemTO) {

    // Get selected channel ID.
    String channelId = "";
    if (shoppingCartTO.getShipping_channel_list() != null) {
      for (final DeliveryApproachTO deliveryApproachTO : shoppingCartTO.getShipping_channel_list()) {
        if (deliveryApproachTO.isSelected()) {
          channelId = deliveryApproachTO.getId();
          break;
        }
      }
    }

    // Construct the parameters to send.
    String listStr = homeItemTO.getId() + "-" + homeItemTO.getPurchaseAmt();
    Map<String, String> params = GetOrPostDataBuilder.newInstance(fragment.getActivity()).createCommonData()
            .add("channel_id", channelId)
            .add("product_list", listStr).build();
    Type resultType = new TypeToken<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {}.getType();

    // Send request.
    CommonUtils.submitDataAndGetFullResponseTOAsync(fragment.getActivity(), "https://api.shop.example/V6/shoppingcart/get_price.php", params,
            new CommonAsyncCallBack<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
              @Override
              public void onFinishedTO(SingleResultTO<SingleDataTO<GroupOrderTO>> result) {

                Gson gson = new Gson();
                logger.debug(gson.toJson(result));

              }

              @Override
              public void onFinished(String result) {

              }
            }, resultType);
  }

  /**
   * Opens a two-button confirmation dialog; the left button only dismisses it, and the right
   * button deletes the item remotely when a user is logged in and then dismisses the dialog at
   * once, without waiting for the response.
   */
  private void setupShoppingCartItemDeleteButton(final ShoppingCartTO shoppingCartTO, final HomeItemTO homeItemTO, final ShoppingCartService shoppingCartService, final ViewHolder holder) {
    holder.delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Remove from shopping cart, UI logic and sever side.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.dlg_left_btn);
        TextView btnRight = (TextView) dialog.findViewById(R.id.dlg_right_btn);
        ((TextView) dialog.findViewById(R.id.dlg_content))
                .setText(context.getString(R.string.msg_common_del_confirmation));
        btnLeft.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            if (CommonUtils.getCurrentUserInfo(context) != null) {
              // Delete call WebService.
              shoppingCartService.deleteItemFromRemoteCartAsync(homeItemTO, new CommonAsyncCallBack() {

                // 删除成功回调
                @Override
                public void onFinished(String json){

                  SingleResultTO<String> result = null;

                  if (StringUtils.isNotBlank(json)) {
                    // The raw JSON is parsed into a SingleResultTO; a blank response leaves result
                    // null and is handled like a success below.
                    result = new Gson().fromJson(json, SingleResultTO.class);
                  }
                  // A non-zero error code shows the server message, or a generic message with the
                  // code, and returns before anything local is removed, so the row stays in the
                  // cart.
                  if (result != null && result.getError_code() != 0) {
                    String errMsg = StringUtils.isNotBlank(result.getError_message()) ? result.getError_message()
                            : context.getString(R.string.msg_common_server_return_error) + ":" + result.getError_code();
                    ComponentUtils.toastFail((Activity) context, errMsg);
                    return;
                  }
                  //更新购物车徽标数量
                  MainActivity.instance.updateShoppingCartMarker();
                  //跟新界面,移除了该元素
                  if (shoppingCartTO != null) {
                    // The item is removed locally only after the server accepted the delete; a
                    // group left with no products is dropped from the data so it no longer renders
                    // an empty header and footer.
                    shoppingCartTO.getProduct_list().remove(homeItemTO);
                    //如果分组下子条目为0,那么移除该组
                    if(shoppingCartTO.getProduct_list().size()==0){
                      resultTO.getData().remove(shoppingCartTO);
                    }
                  }

                  // Reprices the group after removal; if no selected items remain, this only
                  // zeroes the totals and keeps the group errored.
                  refreshPriceBoard(shoppingCartTO, new CommonCallback() {
                    @Override
                    public void finished(boolean result, Object data) {

                    }
                  });

                  ComponentUtils.toastMsgToCenter((Activity) context, context.getString(R.string.msg_common_del_success));

                  if (shoppingCartTO != null) {
                    shoppingCartTO.getProduct_list().remove(homeItemTO);
                  }

                  // 更改徽章数字
                  try {
                    // Badge updates go through runOnUiThread, and any exception from the activity
                    // access is caught and printed so the rest of the UI refresh still runs.
                    fragment.getActivity().runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        MainActivity.instance.updateShoppingCartBadge(MainActivity.instance.getShoppingCartBadgeCounts() - 1);
                      }
                    });
                  } catch (Exception e) {
                    e.printStackTrace();
                  }

                  notifyDataSetChanged();

                  // Counting the remaining selected items decides whether one more price request
                  // is worth sending; with none left the totals zeroed above stand.
                  if (homeItemTO.isSelected()) {
                    // 计数已经选中的商品
                    int selectedItemCnt = 0;
                    if (shoppingCartTO != null && CollectionUtils.isNotEmpty(shoppingCartTO.getProduct_list())) {
                      for (HomeItemTO item : shoppingCartTO.getProduct_list()) {
                        if (item.isSelected()) {
                          selectedItemCnt++;
                        }
                      }
                    }

                    if (selectedItemCnt > 0) {
                      refreshPriceBoard(shoppingCartTO, new CommonCallback() {
                        @Override
                        public void finished(boolean result, Object data) {

                        }
                      });
                    }
                  }

                  // 更新listView的显示状态
                  if (fragment.getView() != null) {
                    View layoutBlank = fragment.getView().findViewById(R.id.ll_blank_shopping_cart);
                    int blankVisible = View.VISIBLE;
                    // After the delete, the blank-cart layout shows only when no groups are left,
                    // the same rule initializeData applies.
                    if (getGroupCount() != 0) {
                      blankVisible = View.GONE;
                    }
                    layoutBlank.setVisibility(blankVisible);
                  }
                }

                @Override
                public void onFinishedTO(Object TO) {

                }
              });// Delete call WebService.
            }

            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });
  }

  // 获取底部栏显示，小计
  private View resetWarehouseGroupFooterView (View convertView, final int groupPosition){
    LayoutInflater infalInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    FooterViewHolder holder = null;
    if (convertView == null) {
      convertView = infalInflater.inflate(R.layout.view_list_item_shopping_cart_group_footer, null);

      holder = new FooterViewHolder();
      convertView.setTag(holder);
    } else {
      try {
        holder = (FooterViewHolder) convertView.getTag();
      } catch (ClassCastException e) {
        convertView = infalInflater.inflate(R.layout.view_list_item_shopping_cart_group_footer, null);

        holder = new FooterViewHolder();
        convertView.setTag(holder);
      }
    }

    final View changeDeliveryApproachLL = convertView.findViewById(R.id.delivery_approach_ll_footer_of_shopping_cart_group);
    final View gotoPay = convertView.findViewById(R.id.goto_payment_footer_of_shopping_cart_group);
    TextView approachName = (TextView) convertView.findViewById(R.id.delivery_approach_name_footer_of_shopping_cart_group);
    TextView approachDesc = (TextView) convertView.findViewById(R.id.delivery_approach_desc_footer_of_shopping_cart_group);

    TextView selectionSummaryTV = (TextView) convertView.findViewById(R.id.total_footer_of_shopping_cart_group);
    TextView shippingWeightTV = (TextView) convertView.findViewById(R.id.shipping_weight_footer_of_shopping_cart_group);
    TextView shippingFeeTV = (TextView) convertView.findViewById(R.id.shipping_fee_footer_of_shopping_cart_group);
    TextView subTotalTV = (TextView) convertView.findViewById(R.id.subtotal_footer_of_shopping_cart_group);
    TextView error = (TextView) convertView.findViewById(R.id.error_footer_of_shopping_cart_group);

    final ShoppingCartTO grp = (ShoppingCartTO) getGroup(groupPosition);

    // 判断是否有快递
    if(grp.getShipping_channel_list() == null){
      convertView.findViewById(R.id.price_info_1_footer_of_shopping_cart_group).setVisibility(View.GONE);
      convertView.findViewById(R.id.price_info_2_footer_of_shopping_cart_group).setVisibility(View.GONE);
      convertView.findViewById(R.id.price_info_3_footer_of_shopping_cart_group).setVisibility(View.GONE);
      convertView.findViewById(R.id.price_info_5_footer_of_shopping_cart_group).setVisibility(View.GONE);
      convertView.findViewById(R.id.goto_payment_footer_of_shopping_cart_group).setVisibility(View.GONE);
    }else {
      convertView.findViewById(R.id.price_info_1_footer_of_shopping_cart_group).setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.price_info_2_footer_of_shopping_cart_group).setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.price_info_3_footer_of_shopping_cart_group).setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.price_info_5_footer_of_shopping_cart_group).setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.goto_payment_footer_of_shopping_cart_group).setVisibility(View.VISIBLE);
    }

    // Totals are written only once a GroupOrderTO exists, that is after the first successful price
    // request; until then the views keep the text they already had.
    if(grp != null&&grp.getGroupOrderTO() != null){

      selectionSummaryTV.setText(fragment.getString(R.string.label_common_cny_sign)
              + CommonUtils.formatBigDecimalToString(grp.getGroupOrderTO().getItemPrice()));

      shippingWeightTV.setText(grp.getGroupOrderTO().getShippingWeight() + " " + grp.getGroupOrderTO().getWeightUnit());

      shippingFeeTV.setText(fragment.getString(R.string.label_common_cny_sign)
              + CommonUtils.formatBigDecimalToString(grp.getGroupOrderTO().getShippingFee()));

      subTotalTV.setText(fragment.getString(R.string.label_common_cny_sign)
              + CommonUtils.formatBigDecimalToString(grp.getGroupOrderTO().getOrderPrice()));
    }

    // No delivery approach support.
    convertView.findViewById(R.id.delivery_approach_not_supported)
            .setVisibility(grp.getShipping_channel_list() == null ? View.VISIBLE : View.GONE);

    // LL of delivery approach.
    changeDeliveryApproachLL.setVisibility(grp.getShipping_channel_list() == null
            ? View.INVISIBLE : View.VISIBLE);
    // Name and description come from the selected approach set in getGroupView or
    // updateDeliveryApproach; without one the views keep their previous text.
    if (grp.getSelectedDeliveryApproach() != null) {
      approachName.setText(grp.getSelectedDeliveryApproach().getName());
      approachDesc.setText(grp.getSelectedDeliveryApproach().getIntro());
    }
    // No delivery approach support LL
    convertView.findViewById(R.id.delivery_approach_not_supported).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (areaView != null) {
          areaView.performClick();
        }
      }
    });

    changeDeliveryApproachLL.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShoppingCartTO grp = (ShoppingCartTO) getGroup(groupPosition);
        if (grp != null) {
          // The chooser gets the group position and the group's channels as JSON; the position is
          // what updateDeliveryApproach later needs to find the group again.
          Intent it = new Intent(fragment.getActivity(), DeliveryApproachActivity.class);
          it.putExtra(INTENT_DATA_DELIVERY_APPROACH_GRP_INDEX, groupPosition);
          it.putExtra("INTENT_DATA_DELIVERY_APPROACH_JSON", new Gson().toJson(grp.getShipping_channel_list()));
          fragment.getActivity().startActivityForResult(it, ShoppingCartExpandableFragment.REQUEST_CODE_DELIVERY_APPROACH);

          // Open transition animation.
          fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.stay_there_when_in_or_out);
        }
      }
    });

    // Check error.

    if (grp.isHasError()) {
      gotoPay.setBackground(fragment.getResources().getDrawable(R.drawable.round_corner_grey_for_btn));
      ((Button)gotoPay).setTextColor(fragment.getResources().getColor(R.color.gray));
      gotoPay.setEnabled(false);
    } else {
      gotoPay.setBackground(fragment.getResources().getDrawable(R.drawable.round_corner_red_for_btn));
      ((Button)gotoPay).setTextColor(fragment.getResources().getColor(R.color.app_btn_red));
      gotoPay.setEnabled(true);
    }

    // 去支付按钮
    final TextView errorTextView = error;
    gotoPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Submit order and go to payment selection page.
        if (grp == null)
          return;

        fragment.showProgressMsg(fragment.getString(R.string.msg_fg_shopping_cart_checkout_loading));
        fragment.showProgress(true);

        String channelId = "";
        String productArray = "";

        // Checkout sends the same "id-amount" list format as pricing, built from the currently
        // selected items, together with the selected channel id.
        List<HomeItemTO> selectedItems = getSelectedItems(grp);


        for (HomeItemTO itemTO : selectedItems) {
          if (itemTO.isSelected()) {
            productArray = productArray +
                    itemTO.getId() + "-" + itemTO.getPurchaseAmt() + "#";
          }
        }

        if (StringUtils.isNotBlank(productArray)) {
          productArray = productArray.substring(0, productArray.length() - 1);
        } else {
          logger.debug("No items are selected.");

          return;
        }


        if (grp.getShipping_channel_list() != null) {
          for (final DeliveryApproachTO deliveryApproachTO : grp.getShipping_channel_list()) {
            if (deliveryApproachTO.isSelected()) {
              channelId = deliveryApproachTO.getId();
              break;
            }
          }
        }

        Map<String, String> params = GetOrPostDataBuilder.newInstance(fragment.getActivity()).createCommonData()
                .add("channel_id", channelId)
                .add("product_list", productArray).build();

        Type resultType = new TypeToken<SingleResultTO<SingleDataTO<String>>>() {
        }.getType();

        // On success the server returns an order code as the inner data string, which is stored on
        // the group's order before the preview screen opens.
        CommonUtils.submitDataAndGetFullResponseTOAsync(fragment.getActivity(), "https://api.shop.example/V6/shoppingcart/add_checkout.php", params,
                new CommonAsyncCallBack<SingleResultTO<SingleDataTO<String>>>() {
                  @Override
                  public void onFinishedTO(SingleResultTO<SingleDataTO<String>> result) {

                    if (result == null) {
                      fragment.showProgress(false);
                      return;
                    }

                    if (result.getError_code() != 0) {
                      String errMsg = "";

                      // Error code 10001 clears the user info and shows the login reminder, as in
                      // refreshPriceBoard; other codes are shown in the text view under the pay
                      // button rather than as a toast.
                      if (result.getError_code() == 10001) {
                        CommonUtils.removeCurrentUserInfo(fragment.getActivity());
                        ComponentUtils
                                .showRemindLoginDialog(fragment.getActivity(), R.string.msg_session_timeout);
                      } else {
                        errMsg = StringUtils.isNotBlank(result.getError_message()) ? result.getError_message()
                                : fragment.getString(R.string.msg_common_server_return_error) + ":" + result.getError_code();
                        showErrorMsgBoxBelowGotoPayButton(errMsg, errorTextView);
                      }

                      fragment.showProgress(false);
                      return;
                    }

                    // A positive inner code is a business error and is shown in the modal dialog,
                    // using the server message or a generic message with the code.
                    if (result.getData().getCode() > 0) {
                      String errMsg = StringUtils.isNotBlank(result.getData().getMessage()) ? result.getData().getMessage()
                              : fragment.getString(R.string.msg_common_server_return_error) + ":"
                              + result.getData().getCode();

                      fragment.showProgress(false);
                      showModalErrorDialog(errMsg);
                      return;
                    }

                    // A blank order code is shown as a server error under the pay button;
                    // otherwise the order needs a GroupOrderTO from an earlier price request to
                    // carry the code, and without one only an error is logged.
                    if (StringUtils.isBlank(result.getData().getData())) {
                      showErrorMsgBoxBelowGotoPayButton(fragment.getString(R.string.msg_common_server_return_error), errorTextView);
                    } else if (grp.getGroupOrderTO() != null) {
                      grp.getGroupOrderTO().setOrderCode(result.getData().getData());

                      List<HomeItemTO> selectedItems = getSelectedItems(grp);

                      Intent intent = new Intent(fragment.getActivity(), CheckoutPreviewActivity.class);
                      // The id-card flag is true whenever the server sent any is_idcard value,
                      // whatever that value is; items, order and approach travel as JSON strings.
                      intent.putExtra("INTENT_DATA_SHOW_IDCARD", result.getData().getIs_idcard() != null);
                      intent.putExtra("INTENT_DATA_SELECTED_ITEMS_JSON", new Gson().toJson(selectedItems));
                      intent.putExtra("INTENT_DATA_GROUP_ORDER_JSON", new Gson().toJson(grp.getGroupOrderTO()));
                      intent.putExtra("INTENT_DATA_DELIVERY_APPROACH_JSON", new Gson().toJson(grp.getSelectedDeliveryApproach()));

                      logger.debug("Go to checkout preview page with params: \n"
                              + CommonUtils.formatJSONStr(intent.getStringExtra("INTENT_DATA_SELECTED_ITEMS_JSON")) + "\n"
                              + CommonUtils.formatJSONStr(intent.getStringExtra("INTENT_DATA_GROUP_ORDER_JSON")));

                      fragment.getActivity().startActivityForResult(intent, ShoppingCartExpandableFragment.REQUEST_CODE_GOTO_PAY);
                      // Open transition animation.
                      fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.stay_there_when_in_or_out);
                    } else {
                      logger.error("ERROR:Group order is null");
                      fragment.showProgress(false);
                    }

                    // Progress is hidden here for every path that reaches the end of the callback,
                    // including after the preview screen is started.
                    fragment.showProgress(false);
                  }

                  @Override
                  public void onFinished(String result) {

                  }
                }, resultType);
      }
    });

    return convertView;
  }

  /**
   * Reuses one dialog built on first use, sized to 70 percent of the screen width, for example 756
   * px on a 1080 px screen. The message and the dismiss listener are set on every call.
   */
  private void showModalErrorDialog(String content) {
    if (errorDialog == null) {
      errorDialog = new MyDialog(context);
      errorView = LayoutInflater.from(context).inflate(R.layout.dialog_shopping_error, null);
      int width = ScreenUtils.getScreenWidth(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
      errorView.findViewById(R.id.root).setLayoutParams(params);
    }
    errorDialog.showCenter(errorView);
    TextView text = (TextView) errorView.findViewById(R.id.text);
    TextView sure = (TextView) errorView.findViewById(R.id.sure);
    text.setText(content);
    sure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        errorDialog.dismiss();
      }
    });
  }

  /**
   * The error view stays visible once shown; this adapter never hides it again.
   */
  private void showErrorMsgBoxBelowGotoPayButton (String errMsg, TextView error){
    error.setText(errMsg);
    error.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean isChildSelectable (int groupPosition, int childPosition){
    // Returning false keeps the list from treating product rows as selectable; each row's own
    // views handle taps.
    return false;
  }

  /**
   * Returns null for a null group, otherwise a new list of the selected products in cart order,
   * empty when none are selected or the product list is null.
   */
  private List<HomeItemTO> getSelectedItems (ShoppingCartTO shoppingCartTO){
    if (shoppingCartTO == null) {
      return null;
    }

    List<HomeItemTO> selectedItems = new ArrayList<>();

    if (shoppingCartTO.getProduct_list() != null) {
      for (HomeItemTO itemTO : shoppingCartTO.getProduct_list()) {
        if (itemTO.isSelected()) {
          selectedItems.add(itemTO);
        }
      }
    }

    return selectedItems;
  }

  /**
   * The group checkbox flag becomes true only when every product is selected; for 3 products with
   * 2 selected it is false, and an empty product list gives true since 0 equals 0. It then updates
   * the title count and redraws.
   */
  private void updateGrpSelectionCnt ( final int groupPosition){
    ShoppingCartTO selectedGrp = (ShoppingCartTO) getGroup(groupPosition);
    if (selectedGrp != null && selectedGrp.getProduct_list() != null) {
      int cnt = 0;

      for (HomeItemTO itemTO : selectedGrp.getProduct_list()) {
        if (itemTO.isSelected()) {
          ++cnt;
        }
      }

      selectedGrp.setIsSelected(cnt == selectedGrp.getProduct_list().size());
    }

    resetShoppingCartSelectionCnt();
    notifyDataSetChanged();
  }

  /**
   * Holds a product row's views and, as the row tag, marks the view as a product row for reuse.
   */
  private class ViewHolder {
    CheckBox selector;
    TextView name;
    ImageView pic;
    View picLoading;
    TextView weight;
    TextView price;
    TextView desc;
    TextView info;
    TextView tvMaxCount;
    TextView purchaseAmt;
    TextView increase;
    TextView decrease;
    ImageView delete;
  }

  /**
   * Only its type is used, as the tag that marks a view as a group footer so the footer binder can
   * recognise recycled footers.
   */
  private class FooterViewHolder {
    TextView selectionSummary;
    TextView deliveryApproach;
    TextView tax;
    TextView shippingFee;
    TextView subtotal;
    TextView total;
    TextView errorMsg;
    Button gotoPay;

    public FooterViewHolder() {
    }
  }
}
