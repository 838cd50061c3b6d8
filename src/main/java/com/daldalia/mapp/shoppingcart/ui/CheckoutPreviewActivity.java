/*
 * Shows a checkout summary for a group order and submits it as an order, then moves on to the
 * payment-type screen. onCreate first calls deserializeArgs, which turns JSON intent extras into
 * the selected items, the group order, the payment holder and the delivery approach. It then fills
 * the price and delivery views, builds one row per item, fetches the address list to preselect a
 * default address, and wires the click handlers. Address and coupon changes come back from child
 * screens through onActivityResult. paymentTO carries the chosen shipping address and later the
 * order number. The submit button's enabled state is recomputed by refreshCheckoutButtonStatus
 * whenever the address changes.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.GetOrPostDataBuilder;
import com.daldalia.mapp.common.to.SingleDataTO;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.BadgeView;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrResultTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.ui.ShippingAddressSelectionContainerFragmentActivity;
import com.daldalia.mapp.shoppingcart.to.CouponTO;
import com.daldalia.mapp.shoppingcart.to.DeliveryApproachTO;
import com.daldalia.mapp.shoppingcart.to.GroupOrderTO;
import com.daldalia.mapp.shoppingcart.to.PaymentTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.TrackUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity for checkout
 */
@SuppressWarnings({"unused", "unchecked"})
public class CheckoutPreviewActivity extends CommonActivity {

    // Used for both debug traces and error dumps in this screen.
    private static final Logger logger = LoggerFactory.getLogger(CheckoutPreviewActivity.class);

    // Request code for the address picker; onActivityResult uses it to tell that result apart from
    // the coupon result.
    public static final int REQUEST_CODE_SHIPPING_ADDRESS_SELECTION = 900;
    // Request code for the coupon picker; it must differ from the address request code so results
    // are not mixed up.
    public static final int REQUEST_CODE_COUPON_SELECTION = 901;

    public static final String REQ_VAL_GROUP_ORDER = "1";
    public static final String REQ_VAL_FORWARDER_ORDER = "0";

    // Extra keys whose values are JSON strings, parsed with Gson in deserializeArgs or in
    // onActivityResult.
    public static final String INTENT_DATA_SELECTED_ITEMS_JSON = "INTENT_DATA_SELECTED_ITEMS_JSON";
    public static final String INTENT_DATA_GROUP_ORDER_JSON = "INTENT_DATA_GROUP_ORDER_JSON";
    public static final String INTENT_DATA_COUPON_JSON = "INTENT_DATA_COUPON_JSON";
    public static final String INTENT_DATA_ADDRESS_JSON = "INTENT_DATA_ADDRESS_JSON";
    public static final String INTENT_DATA_DELIVERY_APPROACH_JSON = "INTENT_DATA_DELIVERY_APPROACH_JSON";
    public static final String INTENT_DATA_PAYMENT_JSON = "INTENT_DATA_PAYMENT_JSON";

    // Boolean extra that, together with the address's ID card flag, decides whether mTvToAddress
    // is shown.
    public static final String INTENT_DATA_SHOW_IDCARD = "INTENT_DATA_SHOW_IDCARD";

    // 合并多个不同的渠道商品，然后，最终生成一个结账订单
    private List<HomeItemTO> selectedItems;
    // 团购订单
    private GroupOrderTO groupOrderTO = new GroupOrderTO();
    // A null value means the user cleared the coupon; the submit then sends a null coupon_id. It
    // starts as an empty CouponTO and is replaced when a coupon comes back from CouponActivity.
    private CouponTO couponTO = new CouponTO();
    // String form of the group order's delivery approach id. It is sent as channel_id when loading
    // addresses and parsed to an int before opening the address picker.
    private String deliveryApproachId;
    // 发货入口渠道
    private DeliveryApproachTO deliveryApproachTO = new DeliveryApproachTO();

    // Order code of the group order. It is sent as checkout_id on submit and as ARGS_CHECKOUT_ID
    // to the coupon screen.
    private String checkoutNo;

    // Shared holder: the address loaders write the shipping address here, and the submit callback
    // writes the order number here. deserializeArgs never leaves it null.
    private PaymentTO paymentTO = new PaymentTO();

    // Link shown under the address details. Its visibility is set in whenAddressSelected.
    private TextView mTvToAddress;
    private boolean showIdCard;

    // Passes this screen's layout and title resource to CommonActivity.
    public CheckoutPreviewActivity() {
        super(R.layout.activity_checkout_preview, R.string.title_activity_checkout_preview, true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume, so the status bar color is restored after returning from a
        // child screen.
        SystemBarUtil.setBackgroundColor(this, getResources().getColor(R.color.common_bg));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page tracking that onCreate opened with TrackUtils.onPageStart.
        TrackUtils.onPageEnd(this);
    }

    // Order matters here: deserializeArgs must run before any view is filled, because every step
    // below reads the fields it sets.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the caller did not pass the extra.
        showIdCard = getIntent().getBooleanExtra(INTENT_DATA_SHOW_IDCARD, false);
        logger.error("showIdCard: " + showIdCard);
        TrackUtils.onPageStart(this);

        deserializeArgs();

        final LinearLayout ll_item_container = (LinearLayout) findViewById(R.id.ll_item_container_pg_of_checkout_preview);
        TextView item_price_of_checkout_preview = (TextView) findViewById(R.id.item_price_of_checkout_preview);
        TextView item_shipping_fee_of_checkout_preview = (TextView) findViewById(R.id.item_shipping_fee_of_checkout_preview);
        TextView item_shipping_weight_of_checkout_preview = (TextView) findViewById(R.id.item_shipping_weight_of_checkout_preview);
        final TextView tvActualPayment = (TextView) findViewById(R.id.id_actual_payment_pg_checkout_preview_activity);
        mTvToAddress = ((TextView) findViewById(R.id.tv_to_address));
        // Opens the address list directly, not for a result. Any returned address arrives only
        // through the address-section picker below.
        mTvToAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转地址列表Activity
                JumpUtils.toProfileAddressListActivity(CheckoutPreviewActivity.this);
            }
        });

        /**
         * "选择优惠券"点击事件
         */
        final TextView couponSelectionText = (TextView) (findViewById(R.id.id_coupon_section_coupon_selection_text));
        // Copies the launch extras, adds the checkout order code, and opens CouponActivity for a
        // result. The choice comes back in onActivityResult under REQUEST_CODE_COUPON_SELECTION.
        findViewById(R.id.id_coupon_section_pg_checkout_preview_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckoutPreviewActivity.this, CouponActivity.class);

                Bundle bundle = getIntent().getExtras();
                bundle.putString("ARGS_CHECKOUT_ID", checkoutNo);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_COUPON_SELECTION);
                overridePendingTransition(R.anim.right_slide_in, R.anim.stay_there_when_in_or_out);
            }
        });

        /**
         * 优惠券清除
         */
        final LinearLayout couponLinearLine = (LinearLayout) findViewById(R.id.coupon_line_of_checkout_preview);
        // This handler only resets the label and hides the coupon line; it leaves couponTO as it
        // is.
        findViewById(R.id.coupon_clear_of_checkout_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponSelectionText.setText("选择优惠券");
                couponLinearLine.setVisibility(View.GONE);
            }
        });

        // groupOrderTO can be null here, because Gson returns null when the group order extra is
        // missing. Prices are formatted and suffixed with the currency label. The payment line
        // starts at the undiscounted order price.
        if (groupOrderTO != null) {
            item_price_of_checkout_preview.setText(CommonUtils.formatBigDecimalToString(groupOrderTO.getItemPrice()) + getString(R.string.label_common_cny_char));
            item_shipping_fee_of_checkout_preview.setText(CommonUtils.formatBigDecimalToString(groupOrderTO.getShippingFee()) + getString(R.string.label_common_cny_char));
            item_shipping_weight_of_checkout_preview.setText(groupOrderTO.getShippingWeight() + " " + groupOrderTO.getWeightUnit());
            tvActualPayment.setText(CommonUtils.formatBigDecimalToString(groupOrderTO.getOrderPrice()) + getString(R.string.label_common_cny_char));
        }

        // The description is passed through StringUtils.trimToEmpty and then Jsoup, so only its
        // text is shown, without HTML tags. deliveryApproachTO is null when its extra was absent.
        if (deliveryApproachTO != null) {
            ((TextView)findViewById(R.id.id_delivery_path_section_delivery_brief)).setText(deliveryApproachTO.getIntro());
            ((TextView)findViewById(R.id.id_delivery_path_section_delivery_desc)).setText(Jsoup.parse(StringUtils.trimToEmpty(deliveryApproachTO.getDescription())).text());
        }


        // This is set on the same view as the handler above. A View keeps one OnClickListener, so
        // this later one is what runs. It drops couponTO, so the submit sends no coupon id, and it
        // resets the payment line to the full order price.
        findViewById(R.id.coupon_clear_of_checkout_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponTO = null;
                findViewById(R.id.coupon_line_of_checkout_preview).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.id_coupon_section_coupon_selection_text)).setText("选择优惠券");
                tvActualPayment.setText(CommonUtils.formatBigDecimalToString(groupOrderTO.getOrderPrice()) + getString(R.string.label_common_cny_char));

            }
        });

        // 刷新可操作的按钮状态
        refreshCheckoutButtonStatus();

        // 基于返回参数动态显示商品信息
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Item rows are built before the address request starts, so the list shows without waiting
        // for the network.
        initSelectedItemsDynamically(ll_item_container, layoutInflater);

        // 收货地址选择
        loadDefaultAddressIfExists();
        // 点击"更换"
        onChangeAddressSelected();
        // 点击"立即结账"
        onCheckoutBtnClicked();
    }

    /**
     * 刷新可操作的按钮状态
     */
    private void refreshCheckoutButtonStatus(){
        // The button is enabled only when all of these hold: the group order exists with a
        // non-blank order code, and a shipping address with a non-null id is set. For example,
        // before the address list loads the address is null, so the button stays disabled.
        findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).setEnabled(
                groupOrderTO != null
                && paymentTO != null
                && paymentTO.getShippingAddress() != null
                && StringUtils.isNotBlank(groupOrderTO.getOrderCode())
                && paymentTO.getShippingAddress().getId() != null);

        // The background follows the enabled flag just computed: red when enabled, gray otherwise.
        findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).setBackground(
                findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).isEnabled()
                ? getResources().getDrawable(R.color.app_btn_red)
                : getResources().getDrawable(R.color.app_btn_gray));
    }

    /**
     * 点击"立即结账"：提交订单，成功后跳转至支付方式页面
     */
    private void onCheckoutBtnClicked() {

        // Sets the initial button state before the click handler is attached.
        refreshCheckoutButtonStatus();

        findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no shipping address, the handler shows the invalid-address toast and sends
                // nothing.
                if(paymentTO == null || paymentTO.getShippingAddress() == null){
                    ComponentUtils.toastFail(CheckoutPreviewActivity.this, getString(R.string.msg_fg_shopping_cart_checkout_invalid_address));
                    return;
                }

                // The free-text note is trimmed before it is sent.
                String note = ((EditText)findViewById(R.id.ed_note)).getText().toString().trim();
                // 按钮锁定
                findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).setEnabled(false);

                // The anonymous TypeToken subclass keeps the full generic response type, which
                // Gson needs because generics are erased at runtime.
                Type type = (new TypeToken<SingleResultTO<SingleDataTO<String>>>(){}).getType();
                // Builds the order request on top of the common parameters. coupon_id is null once
                // the coupon has been cleared. checkout_id is the group order's code, and
                // address_id is the chosen address id as an int.
                Map<String, String> submittingParameters = GetOrPostDataBuilder.newInstance(CheckoutPreviewActivity.this).createCommonData()
                        .add("coupon_id", (couponTO == null ? null : couponTO.getId()))
                        .add("checkout_id", checkoutNo)
                        .add("note", note)
                        .add("address_id",paymentTO.getShippingAddress().getId().intValue())
                        .build();

                // Each early return in onFinishedTO hides this progress bar again, and so does the
                // success path.
                updateProgressBar(true, R.string.msg_fg_shopping_cart_checkout_generating_order);
                CommonUtils.submitDataAndGetFullResponseTOAsync(CheckoutPreviewActivity.this,
                        "https://api.shop.example/V6/shoppingcart/add_order.php",
                        submittingParameters,
                        new CommonAsyncCallBack<SingleResultTO<SingleDataTO<String>>>() {
                            // Both callbacks turn the button back on, undoing the lock taken
                            // before the request.
                            @Override
                            public void onFinished(String url) {
                                // 按钮锁定，打开
                                findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).setEnabled(true);
                            }

                            @Override
                            public void onFinishedTO(SingleResultTO<SingleDataTO<String>> fullResponseTO) {
                                // 按钮锁定，打开
                                findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).setEnabled(true);

                                // A null response means there is nothing to parse; the user sees
                                // the generic server error and stays on this screen.
                                if (fullResponseTO == null) {
                                    ComponentUtils.toastFail(CheckoutPreviewActivity.this, getString(R.string.msg_common_server_return_error));
                                    updateProgressBar(false);
                                    return;
                                }

                                // 携带错误码
                                if (fullResponseTO.getError_code() != 0) {
                                    // Error code 10001 clears the stored user info and shows the
                                    // session-timeout login reminder. Any other non-zero code
                                    // shows the server message, or the generic error followed by
                                    // the code, e.g. "...:5".
                                    if (fullResponseTO.getError_code() == 10001) {
                                        // 删除当前的帐户相关内容
                                        CommonUtils.removeCurrentUserInfo(CheckoutPreviewActivity.this);

                                        // 而且会话超时
                                        ComponentUtils.showRemindLoginDialog(CheckoutPreviewActivity.this, R.string.msg_session_timeout);
                                    } else {
                                        ComponentUtils.toastFail(CheckoutPreviewActivity.this, StringUtils.isNotBlank(fullResponseTO.getError_message()) ? fullResponseTO.getError_message() : (getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getError_code()));
                                    }
                                    updateProgressBar(false);
                                    return;
                                }

                                // A transport-level success can still carry a positive business
                                // code in data. That case shows its message and does not create
                                // the order.
                                if (fullResponseTO.getData().getCode() > 0) {
                                    ComponentUtils.toastFail(CheckoutPreviewActivity.this, (StringUtils.isNotBlank(fullResponseTO.getData().getMessage())) ? fullResponseTO.getData().getMessage() : (getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getData().getCode()));
                                    updateProgressBar(false);
                                    return;
                                }

                                //设置`orderNo`
                                paymentTO.setOrderNo(fullResponseTO.getData().getData());
                                // 关闭进程指示条显示
                                updateProgressBar(false);
                                // On success the cart badge on the main activity drops by exactly
                                // one, whatever the number of items submitted.
                                MainActivity.instance.updateShoppingCartBadge(MainActivity.instance.getShoppingCartBadgeCounts() - 1);
                                // Goes to the payment-type screen with the new order number and
                                // closes this one.
                                sendDataBackToShoppingCartPage();
                            }
                        },
                        type);
            }
        });
    }

    /**
     * 基于`orderNo'从服务器端获取信息，即`totalPayAmount`及`balanceAmount`
     */
    private void getGroupOrderInformationFromServer() {

        // Loads payment details for paymentTO's order number. A null or error response shows a
        // toast and closes the screen. A positive business code only shows a toast. On success it
        // stores the order price as the total pay amount, then refreshes the user info to get the
        // balance.
        Type type = (new TypeToken<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
        }).getType();

        CommonUtils.submitDataAndGetFullResponseTOAsync(
                CheckoutPreviewActivity.this,
                "https://api.shop.example/V6/user/tuanorder/get_payment.php",
                GetOrPostDataBuilder.newInstance(CheckoutPreviewActivity.this)
                        .createCommonData()
                        .add("order_code", paymentTO.getOrderNo())
                        .build(),
                new CommonAsyncCallBack<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
                    @Override
                    public void onFinished(String url) {
                    }

                    @Override
                    public void onFinishedTO(SingleResultTO<SingleDataTO<GroupOrderTO>> fullResponseTO) {

                        // A null response and a non-zero error code both call finish. A positive
                        // data code does not, so the user stays on this screen.
                        if (fullResponseTO == null) {
                            ComponentUtils.toastFail(CheckoutPreviewActivity.this, getString(R.string.msg_common_server_return_error));
                            finish();
                            return;
                        }
                        // 携带错误码
                        else if (fullResponseTO.getError_code() != 0) {
                            if (fullResponseTO.getError_code() == 10001) {
                                // 删除当前的帐户相关内容
                                CommonUtils.removeCurrentUserInfo(CheckoutPreviewActivity.this);

                                // 而且会话超时
                                ComponentUtils.showRemindLoginDialog(CheckoutPreviewActivity.this, R.string.msg_session_timeout);
                            } else {
                                ComponentUtils.toastFail(
                                        CheckoutPreviewActivity.this,
                                        StringUtils.isNotBlank(
                                                fullResponseTO.getError_message())
                                                ? fullResponseTO.getError_message()
                                                : (getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getError_code()));
                            }
                            finish();
                            return;
                        }
                        else if (fullResponseTO.getData().getCode() > 0) {
                            ComponentUtils.toastFail(CheckoutPreviewActivity.this,
                                    (StringUtils.isNotBlank(fullResponseTO.getData().getMessage()))
                                            ? fullResponseTO.getData().getMessage()
                                            : (getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getData().getCode()));
                            return;
                        }

                        final GroupOrderTO groupOrderTO = fullResponseTO.getData().getData();
                        // BigDecimal.toString keeps the scale, so a price of 12.50 is stored as
                        // "12.50".
                        paymentTO.setTotalPayAmount(groupOrderTO.getOrderPrice().toString());

                        //刷新用户信息以更新`用户余额`
                        CommonUtils.refreshUserInfo(getApplicationContext(),
                                new CommonAsyncCallBack() {
                                    // This callback is raw-typed, so the result arrives as Object
                                    // and is cast to AuthenticateDataTO below.
                                    @Override
                                    public void onFinished(String url) {
                                    }

                                    @Override
                                    public void onFinishedTO(Object authenticateDataTO) {
                                        // When the refresh returns nothing, the user sees a
                                        // balance-failure toast and the screen does not move on.
                                        if (authenticateDataTO == null) {
                                            ComponentUtils.toastFail(
                                                    CheckoutPreviewActivity.this,
                                                    "获取账户余额失败，请重新尝试");
                                            return;
                                        }

                                        AuthenticateDataTO authDataTO = (AuthenticateDataTO) authenticateDataTO;
                                        // Stores the refreshed user info before the balance is
                                        // read from it.
                                        CommonUtils.persistUserInfo(authDataTO,
                                                getApplicationContext());
                                        // A missing balance becomes "0", so the payment step
                                        // always gets a value.
                                        paymentTO.setBalanceAmount(authDataTO.getBalance() == null ? "0" : authDataTO.getBalance().toString());
                                        // The jump is posted with runOnUiThread, so it runs on the
                                        // main thread whichever thread delivers this callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendDataBackToShoppingCartPage();
                                            }
                                        });
                                    }
                                });
                    }
                },
                type
        );
    } // End of getGroupOrderInformationFromServer

    /**
     * 跳转至支付方式页面并关闭当前页面
     */
    private void sendDataBackToShoppingCartPage(){
        // Despite the method name, this opens the payment-type screen with the order number.
        // finish then removes this preview from the back stack.
        JumpUtils.toCheckoutPaymentTypeActivity(this, paymentTO.getOrderNo());
        finish();
    }

    /**
     * 点击"更换"
     */
    private void onChangeAddressSelected() {
        // The picker gets the launch extras plus the delivery approach id as an int.
        // deliveryApproachId can be null or non-numeric, and then parseInt throws
        // NumberFormatException. The catch below logs it, and the tap opens nothing.
        findViewById(R.id.id_address_section_pg_checkout_preview_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(CheckoutPreviewActivity.this, ShippingAddressSelectionContainerFragmentActivity.class);
                    Bundle bundle = getIntent().getExtras();
                    bundle.putInt("INTENT_DATA_DELIVERY_APPROACH_ID", Integer.parseInt(deliveryApproachId));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_SHIPPING_ADDRESS_SELECTION);
                    overridePendingTransition(R.anim.right_slide_in, R.anim.stay_there_when_in_or_out);
                } catch (NumberFormatException nfe) {
                    logger.error(CommonUtils.dumpExceptionStack(nfe));
                }
            }
        });
    }

    /**
     * 基于参数获得当前动态创建的商品项目
     */
    private void initSelectedItemsDynamically(LinearLayout ll_item_container, LayoutInflater layoutInflater) {

        // A null list, when the items extra was absent, leaves the container empty.
        if (selectedItems != null) {
            // 基于返回参数动态显示商品信息
            for (HomeItemTO item : selectedItems) {
                // Inflating with a null parent ignores the layout's own root layout params, which
                // is why explicit params are built below.
                View view = layoutInflater.inflate(R.layout.view_item_for_checkout_preview, null);

                ImageView item_image_of_checkout_preview = (ImageView) view.findViewById(R.id.item_image_of_checkout_preview);
                // The picture is loaded only when the small picture URL is non-blank, but the
                // middle picture URL is the one displayed. The loading callback ignores every
                // event.
                if (StringUtils.isNotBlank(item.getSmall_pic())) {
                    ImageLoad.displayImage(item.getMiddle_pic(),
                            item_image_of_checkout_preview,
                            new SimpleImageLoadingCallback() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, Object o) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            }
                    );
                }

                // Each row spans the container width, wraps its height, is centered vertically,
                // and has 5-pixel side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;

                params.leftMargin = 5;
                params.rightMargin = 5;

                ll_item_container.addView(view, params);

                // 角标
                BadgeView badgeView = new BadgeView(this);
                // The count badge is attached to the row after the row is added to the container,
                // and shows the item's purchase amount.
                badgeView.setTargetView(view);
                badgeView.setBadgeCount(item.getPurchaseAmt());
            }
        }
    }

    /**
     * 如果已经设置了默认的货运地址，则优先加载并显示；否则显示"选择地址"，并可供修改地址
     */
    private void loadDefaultAddressIfExists() {
        // Asks for the address list with order_type "1" and the current delivery approach as
        // channel_id. Only an address flagged as default is applied.
        CommonUtils.submitDataAndGetFullResponseTOAsync(CheckoutPreviewActivity.this,
                "https://api.shop.example/V6/user/cnee/get_order_address_list.php",
                GetOrPostDataBuilder.newInstance(CheckoutPreviewActivity.this)
                        .createCommonData()
                        .add("order_type", "1")
                        .add("channel_id", deliveryApproachId)      // 包含此选项
                        .build(),
                new CommonAsyncCallBack<ProfileRecipientAddrResultTO>() {
                    @Override
                    public void onFinishedTO(ProfileRecipientAddrResultTO fullResponseTO) {

                        // On an empty or failed response, any address already in paymentTO, such
                        // as one from the payment extra, is kept untouched.
                        if (fullResponseTO == null
                                || fullResponseTO.getData() == null
                                || fullResponseTO.getData().size() <= 0) {
                            return;
                        }

                        boolean hasDefaultAddress = false;
                        for (ProfileRecipientAddrTO addressTO : fullResponseTO.getData()) {
                            // Only the first address whose isDefault() equals 1 is taken, and the
                            // loop stops there.
                            if (addressTO.isDefault() == 1) {
                                paymentTO.setShippingAddress(addressTO);
                                hasDefaultAddress = true;
                                break;
                            }
                        }

                        // This log also covers an address that came from the payment extra when no
                        // default was found.
                        if (paymentTO.getShippingAddress() != null) {
                            logger.debug("Default address=" + hasDefaultAddress + ", " + paymentTO.getShippingAddress().getFullAddress());
                        }
                        // 有默认地址，修改界面上的内容
                        if (hasDefaultAddress) {
                            refreshCheckoutButtonStatus();
                            whenAddressSelected();
                        }
                    }

                    @Override
                    public void onFinished(String jsonStr) {
                        // Logs the raw response as formatted JSON for debugging.
                        logger.debug(CommonUtils.formatJSONStr(jsonStr));

                    }
                },
                ProfileRecipientAddrResultTO.class);
    }

    /**
     * 选择地址后，显示地址的相关信息
     */
    private void whenAddressSelected() {
        ((TextView) findViewById(R.id.name_of_checkout_preview)).setText(paymentTO.getShippingAddress().getName());
        ((TextView) findViewById(R.id.mobile_of_checkout_preview)).setText(paymentTO.getShippingAddress().getMobile());
        ((TextView) findViewById(R.id.full_address_of_checkout_preview)).setText(paymentTO.getShippingAddress().getFullAddress());
        // Swaps the "select address" label for the address details block.
        findViewById(R.id.ll_address_details_of_checkout_preview).setVisibility(View.VISIBLE);
        findViewById(R.id.label_select_address_of_checkout_preview).setVisibility(View.GONE);

        // 地址是否显示上传身份证
        if ("0".equals(paymentTO.getShippingAddress().getIs_idcard()) && showIdCard) {
            mTvToAddress.setVisibility(View.VISIBLE);
        } else {
            mTvToAddress.setVisibility(View.GONE);
        }
    }

    // Writes the selected items, group order and payment holder back as JSON under the same keys
    // deserializeArgs reads. The delivery approach is not written. It does nothing when the intent
    // has no extras.
    private void serializeArgs() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.putString(INTENT_DATA_SELECTED_ITEMS_JSON, new Gson().toJson(selectedItems));
            extras.putString(INTENT_DATA_GROUP_ORDER_JSON, new Gson().toJson(groupOrderTO));
            extras.putString(INTENT_DATA_PAYMENT_JSON, new Gson().toJson(paymentTO));
        }
    }

    private void deserializeArgs() {
        // Without this extra, selectedItems stays null and no item rows are built.
        String selectedItemsJson = getIntent().getStringExtra(INTENT_DATA_SELECTED_ITEMS_JSON);
        if (selectedItemsJson != null) {
            Type homeItemTOListType = new TypeToken<ArrayList<HomeItemTO>>() {
            }.getType();
            selectedItems = new Gson().fromJson(selectedItemsJson, homeItemTOListType);
        }

        // Gson returns null for a null string, so a missing extra replaces the default
        // GroupOrderTO with null. checkoutNo and deliveryApproachId then stay null.
        groupOrderTO = new Gson().fromJson(getIntent().getStringExtra(INTENT_DATA_GROUP_ORDER_JSON), GroupOrderTO.class);
        if (groupOrderTO != null) {
            checkoutNo = groupOrderTO.getOrderCode();
            // String concatenation turns the id into text, e.g. 3 becomes "3". A null reference
            // becomes the text "null", which parseInt later rejects.
            deliveryApproachId = "" + groupOrderTO.getDeliveryApproachId();
        }

        paymentTO = new Gson().fromJson(getIntent().getStringExtra(INTENT_DATA_PAYMENT_JSON), PaymentTO.class);
        // The fallback keeps paymentTO non-null, so the address and order code paths can call its
        // setters without checks.
        paymentTO = paymentTO == null ? (new PaymentTO()) : paymentTO;

        // This can be null, which onCreate checks before filling the delivery section.
        deliveryApproachTO = new Gson().fromJson(getIntent().getStringExtra(INTENT_DATA_DELIVERY_APPROACH_JSON), DeliveryApproachTO.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are routed by request code. Cancelled pickers, which do not return RESULT_OK,
        // leave the current address and coupon unchanged.
        if (requestCode == REQUEST_CODE_SHIPPING_ADDRESS_SELECTION) {
            if (resultCode == Activity.RESULT_OK) {
                ProfileRecipientAddrTO address = new Gson().fromJson(data.getStringExtra(INTENT_DATA_ADDRESS_JSON), ProfileRecipientAddrTO.class);
                if (address != null) {
                    // The returned address replaces any default chosen earlier. The button is then
                    // re-evaluated because the address id may now be present.
                    paymentTO.setShippingAddress(address);
                    whenAddressSelected();
                    refreshCheckoutButtonStatus();
                }
            }
        } else {
            if (requestCode == REQUEST_CODE_COUPON_SELECTION) {
                if (resultCode == Activity.RESULT_OK) {
                    CouponTO couponTO = new Gson().fromJson(data.getStringExtra(INTENT_DATA_COUPON_JSON), CouponTO.class);

                    if (couponTO != null) {
                        // Kept so the next submit sends this coupon's id.
                        this.couponTO = couponTO;

                        ((TextView) (findViewById(R.id.id_coupon_section_coupon_selection_text))).setText(couponTO.getValue() + "元优惠券");
                        findViewById(R.id.coupon_line_of_checkout_preview).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.coupon_value_of_checkout_preview)).setText(couponTO.getValue() + "元");

                        // 计算合计价格
                        TextView tvActualPayment = (TextView) findViewById(R.id.id_actual_payment_pg_checkout_preview_activity);
                        // The coupon value is subtracted from the full order price, not from a
                        // previously discounted price. For example, order 100 with coupon 30 gives
                        // 70. Choosing another coupon worth 50 then gives 50, not 20.
                        BigDecimal actualPayment = groupOrderTO.getOrderPrice().subtract(new BigDecimal(couponTO.getValue()));
                        if (actualPayment != null) {
                            // A coupon worth at least the order price, e.g. 120 against 100
                            // (giving -20), shows "0元" instead of a negative amount.
                            if (actualPayment.doubleValue() <= 0) {
                                //当使用优惠券后合计金额为0时，显示"0+单位"
                                tvActualPayment.setText("0" + "元");
                            } else {
                                tvActualPayment.setText(CommonUtils.formatBigDecimalToString(actualPayment) + getString(R.string.label_common_cny_char));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the exit slide-out animation replaces the
        // default transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay_there_when_in_or_out,R.anim.right_slide_out);
    }
}
