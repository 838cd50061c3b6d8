/*
 * Binds the cart items of one tab to list rows and keeps the cart's price bar in step with what
 * the user picks. getView fills each row from a HomeItemTO and wires its controls: the checkbox,
 * quantity and delete handlers change the item in the adapter's list, persist it through
 * ShoppingCartService, and then call updatePriceBoard. updatePriceBoard shows or hides the submit
 * bar through shouldHideDashboard, sums the shipping weight of the selected items, and asks the
 * service for a fee asynchronously. It hands that fee to refreshPriceBoard, which writes the
 * totals into views found on the hosting MainActivity. The selected flag of each HomeItemTO in the
 * data list is the state that all these methods read.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.AbsTOListAdapter;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.groupbuying.service.HomeService;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Adapter for Fragment of one tab of ListView inside section list
 */
public class ShoppingCartSectionListFragmentAdapter extends
		AbsTOListAdapter<HomeItemTO> {

	/**
	 * Owning fragment: its parent container opens the item detail page, and removeCurrentTab is
	 * called on it when the last row of this tab is deleted.
	 */
	private ShoppingCartFragment fragment;

	public ShoppingCartSectionListFragmentAdapter(
			ShoppingCartFragment fragment, Context context,
			List<HomeItemTO> datalist, String tabKey) {
		super(context, datalist);
		// The tab key is passed to ShoppingCartService by getSeletedItem to pick this tab's items.
		this.tabKey = tabKey;
		this.fragment = fragment;
	}

	// 页签对应的key
	private String tabKey;

	/**
	 * Used only to log exceptions thrown while switching the picture loading indicator.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(ShoppingCartSectionListFragmentAdapter.class);

	public String getTabKey() {
		return tabKey;
	}

	public void setTabKey(String tabKey) {
		this.tabKey = tabKey;
	}

	/**
	 * Asks ShoppingCartService for the selected items of this tab's key rather than filtering the
	 * adapter's own list, so the result reflects what was persisted through updateToCart.
	 */
	public List<HomeItemTO> getSeletedItem() {
		List<HomeItemTO> list = new ShoppingCartService(context)
				.getSelectecdItems(tabKey);
		return list;
	}

	/**
	 * Row views cached as the tag of an inflated row so that a recycled convertView can hand them
	 * back.
	 */
	private class ViewHolder {
		CheckBox selector;
		TextView price;
		TextView name;
		View picLoading;
		ImageView pic;
		TextView desc;
		TextView purchaseAmt;
		TextView increase;
		TextView decrease;
		ImageView delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new service instance per row; the row's listeners capture it together with the item at
		// this position.
		final ShoppingCartService shoppingCartService = new ShoppingCartService(
				context);
		final HomeItemTO itemHomeOverviewTO = (HomeItemTO) this.getDataList()
				.get(position);

		ViewHolder holder;
		// 判断是否有缓存
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are inflated only when the list has no recycled view to offer; otherwise the holder
		// stored in the tag is reused, but its views are looked up again below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.view_list_item_shopping_cart, null);
			holder = new ViewHolder();

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.selector = (CheckBox) convertView
				.findViewById(R.id.cb_shopping_cart_item_selector);
		holder.name = (TextView) convertView
				.findViewById(R.id.tv_shopping_cart_item_name);
		holder.pic = (ImageView) convertView
				.findViewById(R.id.iv_shopping_cart_item_pic);
		holder.picLoading = (View) convertView
				.findViewById(R.id.iv_shopping_cart_item_rl_pic_loading);
		holder.price = (TextView) convertView
				.findViewById(R.id.tv_shopping_cart_item_price);
		holder.desc = (TextView) convertView
				.findViewById(R.id.tv_shopping_cart_item_desc);
		holder.purchaseAmt = (TextView) convertView
				.findViewById(R.id.iv_shopping_cart_purchase_amt);
		holder.increase = (TextView) convertView
				.findViewById(R.id.iv_shopping_cart_increase);
		holder.decrease = (TextView) convertView
				.findViewById(R.id.iv_shopping_cart_decrease);
		holder.delete = (ImageView) convertView
				.findViewById(R.id.iv_shopping_cart_delete);
		final TextView etAmt = holder.purchaseAmt;
		final View loadingPic = holder.picLoading;

		// click to view details
		holder.name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail page gets a fresh HomeItemTO that carries only the id, so it must
				// load the rest through the HomeService it is given.
				HomeItemTO homeItemDetailsTO = new HomeItemTO();
				homeItemDetailsTO.setId(itemHomeOverviewTO.getId());
				HomeItemFragment fragment = new HomeItemFragment();
				fragment.setHomeItemDetails(homeItemDetailsTO);
				fragment.setService(new HomeService(context));
				((BaseContainerFragment) ShoppingCartSectionListFragmentAdapter.this.fragment
						.getParentFragment()).replaceFragment(fragment, true,
						true);
			}
		});

		// The picture is loaded only when small_pic is not blank; otherwise no load starts and the
		// ImageView is left as it is.
		holder.name.setText(itemHomeOverviewTO.getName());
		// load pic
		if (StringUtils.isNotBlank(itemHomeOverviewTO.getSmall_pic()))
			ImageLoad.displayImage(itemHomeOverviewTO.getSmall_pic(),
					holder.pic, new SimpleImageLoadingCallback() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							try {
								// The loading indicator is shown on start and hidden on failure or
								// completion; a cancelled load leaves it as it is.
								loadingPic.setVisibility(View.VISIBLE);
							} catch (Exception e) {
								logger.error("ERROR:"
										+ CommonUtils.dumpExceptionStack(e));
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, Object failReason) {
							try {
								loadingPic.setVisibility(View.GONE);
							} catch (Exception e) {
								logger.error("ERROR:"
										+ CommonUtils.dumpExceptionStack(e));
							}

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							try {
								loadingPic.setVisibility(View.GONE);
							} catch (Exception e) {
								logger.error("ERROR:"
										+ CommonUtils.dumpExceptionStack(e));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});
		// set desc
		String shippingWeightDesc = "";
		String pchsLmtDesc = "";
		// Builds the two description texts: pchsLmt is the max buy count as a string, and
		// shipping_weight is the formatted weight followed by the weight unit.
		String pchsLmt = ""
				+ itemHomeOverviewTO.getMax_buy_counts().intValue();
		String shipping_weight = CommonUtils
				.formatBigDecimalToString(itemHomeOverviewTO
						.getShipping_weight())
				+ itemHomeOverviewTO.getWeight_unit();

		// The weight text is built when the weight is null or nonzero, so a weight of exactly 0
		// leaves shippingWeightDesc empty.
		if (itemHomeOverviewTO.getShipping_weight() == null
				|| itemHomeOverviewTO.getShipping_weight().compareTo(
						new BigDecimal("0")) != 0)
			shippingWeightDesc = convertView.getContext().getString(
					R.string.label_shopping_cart_desc_shipping_weight,
					shipping_weight);
		// A nonzero purchase limit wins: with max 5 the row shows the limit text. With max 0 it
		// falls back to the weight text, which is empty when the weight is also 0.
		if (itemHomeOverviewTO.getMax_buy_counts() != 0) {
			pchsLmtDesc = convertView.getContext()
					.getString(
							R.string.label_shopping_cart_desc_purchase_limitation,
							"" + pchsLmt);
		} else {
			pchsLmtDesc = shippingWeightDesc;
		}

		holder.desc.setText(pchsLmtDesc);

		holder.price
				.setText(convertView.getContext().getString(
						R.string.label_shopping_cart_price,
						CommonUtils
								.formatBigDecimalToString(itemHomeOverviewTO
										.getPrice())));
		// Amounts below 1 are displayed as 1, so a stored 0 still reads as one unit; the stored
		// value is not changed here.
		holder.purchaseAmt.setText(""
				+ (itemHomeOverviewTO.getPurchaseAmt() < 1 ? 1
						: itemHomeOverviewTO.getPurchaseAmt()));

		// The amount can't be typed; it changes only through the increase and decrease buttons.
		holder.purchaseAmt.setEnabled(false);

		final CheckBox selector = holder.selector;

		// 如果勾选框被点击
		if (CommonUtils.getCurrentUserInfo(this.getContext()) == null) {
			holder.selector.setEnabled(false);
			holder.increase.setEnabled(false);
			holder.decrease.setEnabled(false);
		} else {
			holder.selector.setEnabled(true);
			holder.increase.setEnabled(true);
			holder.decrease.setEnabled(true);
		}
		holder.selector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click handler checks the user again because the state may have changed since
				// the row was bound.
				if (CommonUtils.getCurrentUserInfo(
						ShoppingCartSectionListFragmentAdapter.this.getContext()) == null) {

					ComponentUtils.toastFail((Activity) context, context
							.getString(
									R.string.msg_fg_shopping_cart_invalid_state));
					return;
				}

				// Checking an item makes sure the submit bar of the current ShoppingCartFragment
				// is visible before the selection is stored and the price board is recalculated.
				if (selector.isChecked()) {
					if (ShoppingCartFragment.getCurrentInstance() != null
							&& ShoppingCartFragment.getCurrentInstance()
									.getView() != null
							&& ShoppingCartFragment.getCurrentInstance()
									.getView()
									.findViewById(R.id.fl_shopping_cart_submit)
									.getVisibility() != View.VISIBLE)
						ShoppingCartFragment.getCurrentInstance().getView()
								.findViewById(R.id.fl_shopping_cart_submit)
								.setVisibility(View.VISIBLE);
					// input new value back to shown list

					ShoppingCartSectionListFragmentAdapter.this.getDataList()
							.get(position).setSelected(true);
					// persist new value to cart
					shoppingCartService
							.updateToCart(ShoppingCartSectionListFragmentAdapter.this
									.getDataList().get(position));
					updatePriceBoard();
				} else {

					ShoppingCartSectionListFragmentAdapter.this.getDataList()
							.get(position).setSelected(false);
					// persist new value to cart
					shoppingCartService
							.updateToCart(ShoppingCartSectionListFragmentAdapter.this
									.getDataList().get(position));
					// After an uncheck, shouldHideDashboard hides the submit bar when nothing is
					// selected any more; only if something is still selected is the price board
					// recalculated.
					if (!shouldHideDashboard())
						updatePriceBoard();
				}

			}
		});

		// The checkbox state is set after its listener, from the stored flag, so a recycled row
		// shows this item's selection rather than the previous one's.
		if (itemHomeOverviewTO.isSelected()) {
			holder.selector.setChecked(true);
		} else {
			holder.selector.setChecked(false);
		}
		holder.increase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Increasing is refused once the amount reaches max_buy_counts; with a max of 0
				// every increase is refused, since any amount is at least 0.
				if (itemHomeOverviewTO.getPurchaseAmt() >= itemHomeOverviewTO
						.getMax_buy_counts().intValue()) {
					ComponentUtils
							.toastFail(
									(Activity) context,
									context.getString(R.string.msg_fg_shopping_cart_invalid_purchase_amnt));
					return;
				}
				// an amount of 0 is shown as 1
				if (itemHomeOverviewTO.getPurchaseAmt() == 0)
					itemHomeOverviewTO.setPurchaseAmt(1);
				// Example: stored amount 0 with max 5 becomes 1 and then 2, matching the 1 shown
				// on screen plus one step.
				itemHomeOverviewTO.setPurchaseAmt(itemHomeOverviewTO
						.getPurchaseAmt() + 1);
				// The new amount is persisted before the label is updated; the price board is
				// recalculated only for selected items, because unselected ones don't count toward
				// totals.
				shoppingCartService.updateToCart(itemHomeOverviewTO);

				etAmt.setText("" + itemHomeOverviewTO.getPurchaseAmt());

				if (itemHomeOverviewTO.isSelected()) {
					updatePriceBoard();
				}

			}
		});
		holder.decrease.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Amounts of 1 or less are left alone, so decreasing never goes below one unit.
				if (itemHomeOverviewTO.getPurchaseAmt() < 2) {
					return;
				}

				itemHomeOverviewTO
						.setPurchaseAmt(itemHomeOverviewTO.getPurchaseAmt() - 1);
				shoppingCartService.updateToCart(itemHomeOverviewTO);
				etAmt.setText("" + itemHomeOverviewTO.getPurchaseAmt());

				if (itemHomeOverviewTO.isSelected())
					updatePriceBoard();

			}
		});

		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The confirmation uses a borderless, untitled dialog with a transparent window
				// background; the left button only closes it.
				final Dialog dialog = new Dialog(
						ShoppingCartSectionListFragmentAdapter.this
								.getContext());

				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_two_button);

				TextView btnLeft = (TextView) dialog
						.findViewById(R.id.dlg_left_btn);

				TextView btnRight = (TextView) dialog
						.findViewById(R.id.dlg_right_btn);
				TextView tvContent = (TextView) dialog
						.findViewById(R.id.dlg_content);
				tvContent
						.setText(ShoppingCartSectionListFragmentAdapter.this
								.getContext().getString(
										R.string.msg_common_del_confirmation));
				// 左边按钮，取消操作
				btnLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// 确认删除。更新shopping cart top tabs
				btnRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// delete to cache
						ShoppingCartSectionListFragmentAdapter.this
								.getDataList().remove(itemHomeOverviewTO);
						// bussiness logic
						shoppingCartService.deleteItemFromCart(
								itemHomeOverviewTO);
						// The remote cart is touched only for a signed-in user; the price board is
						// recalculated right away if the deleted item was selected, without
						// waiting for the remote call.
						if (CommonUtils.getCurrentUserInfo(
								ShoppingCartSectionListFragmentAdapter.this.context) != null) {

							shoppingCartService.deleteItemFromRemoteCartAsync(
									itemHomeOverviewTO,
									new CommonAsyncCallBack() {
										@Override
										public void onFinished(
												String result) {
											if (StringUtils
													.isNotBlank(result)) {
												SingleResultTO singleResultTO = new Gson()
														.fromJson(
																result,
																SingleResultTO.class);
											}

											((MainActivity) context)
													.updateShoppingCartMarker();

											// Once the remote delete answers, the cart marker on
											// MainActivity is refreshed, the submit bar is shown
											// or hidden again, and a success toast is shown.
											shouldHideDashboard();
											ComponentUtils
													.toastMsgToCenter(
															(Activity) context,
															context.getString(
																	R.string.msg_common_del_success));
										}

										@Override
										public void onFinishedTO(
												Object t) {
										}
									});

							if (itemHomeOverviewTO.isSelected()) {
								updatePriceBoard();
							}
						}

						// When the tab has no rows left, the owning fragment drops the tab; the
						// list is then redrawn and the dialog closed in both cases.
						if (ShoppingCartSectionListFragmentAdapter.this
								.getDataList().size() == 0) {
							ShoppingCartSectionListFragmentAdapter.this.fragment
									.removeCurrentTab();
						}

						notifyDataSetChanged();
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});

		return convertView;
	}

	/**
	 * Shows the submit bar if any item is selected, hides it otherwise.
	 *
	 * @return true if no item is selected
	 */
	public boolean shouldHideDashboard() {
		// Starts as true and turns false at the first selected item, so an empty list reports true
		// and hides the bar.
		boolean bResult = true;

		for (Iterator iterator = this.getDataList().iterator(); iterator
				.hasNext();) {
			HomeItemTO item = (HomeItemTO) iterator.next();

			if (item.isSelected()) {
				bResult = false;
				break;
			}
		}

		if (bResult) {
			// The submit bar is changed only when a current ShoppingCartFragment with a view
			// exists and the bar isn't already in the target state.
			if (ShoppingCartFragment.getCurrentInstance() != null
					&& ShoppingCartFragment.getCurrentInstance().getView() != null
					&& ShoppingCartFragment.getCurrentInstance().getView()
							.findViewById(R.id.fl_shopping_cart_submit)
							.getVisibility() != View.GONE)
				ShoppingCartFragment.getCurrentInstance().getView()
						.findViewById(R.id.fl_shopping_cart_submit)
						.setVisibility(View.GONE);
			// set to gone

		} else {
			if (ShoppingCartFragment.getCurrentInstance() != null
					&& ShoppingCartFragment.getCurrentInstance().getView() != null
					&& ShoppingCartFragment.getCurrentInstance().getView()
							.findViewById(R.id.fl_shopping_cart_submit)
							.getVisibility() != View.VISIBLE)
				ShoppingCartFragment.getCurrentInstance().getView()
						.findViewById(R.id.fl_shopping_cart_submit)
						.setVisibility(View.VISIBLE);
			// set to visible

		}

		return bResult;

	}

	public void refreshPriceBoard(Double service_fee) {
		// An empty list leaves the board untouched.
		if (CollectionUtils.isEmpty(this.getDataList()))
			return;

		HomeItemTO to = null;

		BigDecimal total_price = new BigDecimal("0");
		BigDecimal total_service_fee = new BigDecimal("0")

		;
		BigDecimal total_weight_price = new BigDecimal("0")

		;

		for (Iterator iterator = this.getDataList().iterator(); iterator
				.hasNext();) {
			to = (HomeItemTO) iterator.next();
			if (to.isSelected()) {
				// Each selected item adds price times amount, with a null price counted as 0;
				// example: price 2.50 and amount 3 add 7.50. Weight is summed the same way.
				total_price = total_price.add(
						(to.getPrice() == null ? new BigDecimal("0") : to
								.getPrice())
								.multiply(new BigDecimal(to.getPurchaseAmt())))
						;
				total_weight_price = total_weight_price
						.add(((to.getShipping_weight() == null ? new BigDecimal(
								"0") : to.getShipping_weight())
								.multiply(new BigDecimal(to.getPurchaseAmt()))));
			}
		}

		// The fee arrives as a Double from the price service, or 0 when nothing is selected, and
		// is converted to BigDecimal.
		total_service_fee = new BigDecimal(service_fee.doubleValue());

		// price board
		TextView total_price_item = (TextView) ((MainActivity) context)
				.findViewById(R.id.fg_shopping_cart_item_total_price);
		// tvTotalServiceFee
		TextView total_price_service_fee = (TextView) ((MainActivity) context)
				.findViewById(R.id.fg_shopping_cart_total_weight_price);

		// The view with id fg_shopping_cart_total_weight_price receives the fee, and the view with
		// id fg_shopping_cart_total_price receives price plus fee.
		TextView total_weight_price_item = (TextView) ((MainActivity) context)
				.findViewById(R.id.fg_shopping_cart_total_price);
		TextView total_weight = (TextView) ((MainActivity) context)
				.findViewById(R.id.fg_shopping_cart_total_weight);

		if (total_price_item != null & total_price_service_fee != null
				& total_weight_price_item != null) {

			total_price_item
					.setText(CommonUtils.formatBigDecimalToString(total_price));
			total_price_service_fee
					.setText(CommonUtils
							.formatBigDecimalToString(total_service_fee));
			total_weight_price_item.setText(CommonUtils
					.formatBigDecimalToString(total_price
							.add(total_service_fee)));
			// The weight unit comes from the last item in the list, whether it is selected or not.
			total_weight
					.setText(context.getString(
							R.string.label_common_pound_sign_bracket_param,
							CommonUtils
									.formatBigDecimalToString(total_weight_price)
									+ to.getWeight_unit()));
		}

	}

	/**
	 * Requires a signed-in user; otherwise the board is left as it is.
	 */
	public void updatePriceBoard() {
		if (CommonUtils.getCurrentUserInfo(context) == null)
			return;

		shouldHideDashboard();
		// 如果没有选中的商品
		View progressView = ((Activity) context)
				.findViewById(R.id.fg_price_bar_rl_progress);
		View confirmView = ((Activity) context)
				.findViewById(R.id.fg_shopping_cart_btn_submit);

		// With nothing selected, or an empty list, only the progress view is hidden and no price
		// request is made.
		if (shouldHideDashboard()) {
			if (null != progressView) {
				progressView.setVisibility(View.GONE);
			}
			return;
		}


		if (CollectionUtils.isEmpty(this.getDataList())) {
			if (null != progressView) {
				progressView.setVisibility(View.GONE);
			}
			return;
		}

		// While the fee request runs, the progress view is shown and the submit button hidden; the
		// callback reverses both.
		if (null != progressView) {
			progressView.setVisibility(View.VISIBLE);
		}

		if (null != confirmView) {
			confirmView.setVisibility(View.GONE);
		}

		HomeItemTO to = null;

		BigDecimal total_weight = new BigDecimal("0");

		// Sums the shipping weight times the amount of every selected item, and keeps the last
		// selected item, whose ship_id is sent with the total weight.
		for (HomeItemTO homeItemDetailThreeTO : this.getDataList()) {

			if (homeItemDetailThreeTO.isSelected()) {
				total_weight = total_weight
						.add((homeItemDetailThreeTO.getShipping_weight() == null ? new BigDecimal(
								"0") : homeItemDetailThreeTO.getShipping_weight())
								.multiply(new BigDecimal(
										homeItemDetailThreeTO.getPurchaseAmt())));
				to = homeItemDetailThreeTO;
			}
		}

		if (to == null) {
			refreshPriceBoard(0d);
			return;
		}

		new ShoppingCartService(context).getProductPriceAsync(""
				+ to.getShip_id(), total_weight, new CommonAsyncCallBack() {
			@Override
			public void onFinished(String result) {
				if (StringUtils.isNotBlank(result)) {
					SingleResultTO singleResultTO = new Gson().fromJson(result,
							SingleResultTO.class);

					if (null != singleResultTO) {
						// A nonzero error_code shows the server message and leaves the board
						// unchanged; otherwise the data field is cast to Double and used as the
						// service fee.
						if (singleResultTO.getError_code() != 0) {

							ComponentUtils
									.toastFail(
											(Activity) context,
											singleResultTO
													.getError_message());

						} else {
							refreshPriceBoard((Double) singleResultTO.getData());

						}

					}
				}

				// The views are looked up again when the callback runs, and progress and submit
				// are restored even when the result is blank or an error.
				View progressView = ((Activity) context)
						.findViewById(R.id.fg_price_bar_rl_progress);
				if (null != progressView) {
					progressView.setVisibility(View.GONE);
				}

				View confirmView = ((Activity) context)
						.findViewById(R.id.fg_shopping_cart_btn_submit);
				if (null != confirmView) {
					confirmView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFinishedTO(Object t) {

			}

		});

	}

}
