/*
 * Runs the payment screen for a group order. On every resume it fetches the order's payment
 * details from the server, then refreshes the user's account to get the current balance, copies
 * both into the shared paymentTO, fills the contact and amount views and binds the confirm button.
 * Confirming posts the order code, the outstanding amount and a pay method. A zero result closes
 * the screen as paid; any other value is handed to ProfileService, which starts the external
 * payment for whichever radio button is checked. A local broadcast with the action registered in
 * onCreate ends the rbWechatPay flow the same way, and paymentTO must be parsed in onCreate before
 * onResume reads its order number.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.main.to.ProfileGroupOrderItemResultTO;
import com.daldalia.mapp.shoppingcart.to.GroupOrderTO;
import com.daldalia.mapp.shoppingcart.to.PaymentTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Map;

public class CheckoutPaymentTypeActivity extends CommonActivity {
    /**
     * Intent extra key whose value is a PaymentTO serialized as JSON; onCreate turns it back into
     * an object with Gson.
     */
    public static final String ARG_PAYMENT_TO_JSON = "ARG_PAYMENT_TO_JSON";
    public static final int PAY_VIA_BALANCE_SUCCESS = 0;

    /**
     * The one piece of state every step shares: it is seeded from the launch extra, overwritten
     * with server values by the fetch callbacks, and read by populateUIWithData and the confirm
     * handler.
     */
    private PaymentTO paymentTO;
    /**
     * Two alternative result panels; both start hidden and the payment-info reply makes at most
     * one of them visible.
     */
    private LinearLayout mLayoutSuccess, mLayoutError;
    private TextView mTvError;
    private TextView mTvLook, mTvLook2;
    private DialogProgress dialogProgress;
    private RadioButton rbAlipay;
    private RadioButton rbWechatPay;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Handles the payment result broadcast registered in onCreate; getIntExtra defaults to 0, so a
     * broadcast without WECHAT_PAYMENT_RET_CODE is treated as success.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Integer retCode = intent.getIntExtra("WECHAT_PAYMENT_RET_CODE", 0);
            // The toast, setResult and finish calls are posted to the main thread rather than run
            // inline in the receiver.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar(false);
                    // Only 0 counts as success, so a code such as -2 shows the failure toast;
                    // either way the screen finishes with RESULT_OK.
                    if (0 == retCode) {
                        ToastHelper.toastSuccess(getString(R.string.msg_fg_profile_group_purchase_pay_success));
                    } else {
                        ToastHelper.toastFail(getString(R.string.msg_fg_profile_group_purchase_pay_failed));
                    }
                    CheckoutPaymentTypeActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    };

    public CheckoutPaymentTypeActivity() {
        // Hands the layout and the title string resource to the CommonActivity constructor.
        super(R.layout.activity_checkout_payment_type, R.string.title_activity_checkout_payment_type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
        // Sets the static refresh flag as soon as the screen opens, whether or not the payment
        // later succeeds.
        ShoppingCartExpandableFragment.refreshShopping = true;

        // read the payment passed in as JSON
        Bundle bundle = getIntent().getExtras();
        // paymentTO is assigned only when the extras bundle exists and the JSON string is not
        // blank.
        if (bundle != null) {
            String paymentTOJson = bundle.getString(ARG_PAYMENT_TO_JSON);
            if (StringUtils.isNotBlank(paymentTOJson)) {
                paymentTO = new Gson().fromJson(paymentTOJson, PaymentTO.class);
            }
        }

        dialogProgress = new DialogProgress(this);
        mLayoutSuccess = (LinearLayout) findViewById(R.id.layout_success);
        mLayoutError = (LinearLayout) findViewById(R.id.layout_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mTvLook = (TextView) findViewById(R.id.tv_look);
        mTvLook2 = (TextView) findViewById(R.id.tv_look2);
        // Both panels stay hidden until a server reply decides which one to show.
        mLayoutSuccess.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.GONE);
        rbAlipay = (RadioButton) findViewById(R.id.fg_profile_topup_ck_alipay);
        rbWechatPay = (RadioButton) findViewById(R.id.fg_profile_topup_ck_wechat_pay);
        // Each handler unchecks both buttons and then checks its own, so the two behave as one
        // exclusive choice; the confirm handler later reads only rbAlipay.isChecked().
        rbAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWechatPay.setChecked(false);
                rbAlipay.setChecked(false);
                rbAlipay.setChecked(true);
            }
        });
        rbWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWechatPay.setChecked(false);
                rbAlipay.setChecked(false);
                rbWechatPay.setChecked(true);
            }
        });
        // finish() only marks this activity for closing, so startActivity on the following lines
        // still opens MainActivity with APP_NOTIFICATION_KEY set to "1"; mTvLook2 does the same.
        mTvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(CheckoutPaymentTypeActivity.this, MainActivity.class);
                i.putExtra("APP_NOTIFICATION_KEY", "1");
                startActivity(i);
            }
        });
        mTvLook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(CheckoutPaymentTypeActivity.this, MainActivity.class);
                i.putExtra("APP_NOTIFICATION_KEY", "1");
                startActivity(i);
            }
        });
        // Tapping the error text opens a web page whose address is a fixed prefix with the order
        // number appended.
        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(CheckoutPaymentTypeActivity.this, "http://my.shop.example/tuan/view.php?code=" + paymentTO.getOrderNo());
            }
        });
        // Opens the order details screen for the same order number held in paymentTO.
        findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toOrderDetailsActivity(CheckoutPaymentTypeActivity.this, paymentTO.getOrderNo());
            }
        });
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalia.mapp.broadcast.WECHAT_PAYMENT_FOR_CHECKOUT");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another activity, so the total and the
        // balance are reloaded each time the screen comes back.
        getGroupOrderInformationFromServer();
    }

    /**
     * Loads the order detail for paymentTO's order_code and copies its price, order code and
     * contact fields into paymentTO, then repaints and rebinds the confirm button. Error 10001
     * clears the stored user and shows the login prompt; any other nonzero code shows a toast.
     * Unlike the payment-info fetch, it leaves the screen open on error and does not refresh the
     * balance.
     */
    private void getOrderInfo() {
        updateProgressBar(true, R.string.label_common_loading);
        Map<String, String> data = GetOrPostDataBuilder.newInstance(this)
                .createCommonData()
                .add("order_code", paymentTO.getOrderNo())
                .build();
        CommonUtils.submitDataAndGetFullResponseTOAsync(this, "https://api.shop.example/V6/user/tuanorder/get_detail.php", data, new CommonAsyncCallBack<ProfileGroupOrderItemResultTO>() {
            @Override
            public void onFinishedTO(ProfileGroupOrderItemResultTO fullResponseTO) {
                if (null != fullResponseTO) {
                    if (fullResponseTO.getError_code() != 0) {
                        // 10001: session timed out
                        if (fullResponseTO.getError_code() == 10001) {
                            CommonUtils.removeCurrentUserInfo(CheckoutPaymentTypeActivity.this);
                            ComponentUtils.showRemindLoginDialog(CheckoutPaymentTypeActivity.this, R.string.msg_session_timeout);
                        } else {
                            ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, StringUtils.isNotBlank(fullResponseTO.getError_message()) ? fullResponseTO.getError_message()
                                    : getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getError_code());
                        }
                        updateProgressBar(false);
                        return;
                    }
                    if (null != fullResponseTO.getData()) {
                        // The price is copied only when present, so a null price keeps the amount
                        // that came with the launch extra.
                        if (fullResponseTO.getData().getPrice() != null) {
                            paymentTO.setTotalPayAmount(fullResponseTO.getData().getPrice().toString());
                        }
                        paymentTO.setOrderNo(fullResponseTO.getData().getOrder_code());
                        paymentTO.setAddress(fullResponseTO.getData().getUser_address());
                        paymentTO.setMobile(fullResponseTO.getData().getUser_mobile());
                        paymentTO.setName(fullResponseTO.getData().getUser_name());
                    }
                    // Views are repainted from the updated paymentTO before the confirm listener
                    // is attached, so a click always sends the freshly loaded values.
                    populateUIWithData();
                    onConfirmPaymentButtonClicked();
                    updateProgressBar(false);
                } else {
                    ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, getString(R.string.msg_common_server_return_error));
                    updateProgressBar(false);
                }
            }

            // The string-error callback is empty; all handling happens in onFinishedTO.
            @Override
            public void onFinished(String errorMessage) {

            }
        }, ProfileGroupOrderItemResultTO.class);
    }

    /**
     * 获取团购订单信息
     */
    private void getGroupOrderInformationFromServer() {
        // The dialog is hidden in each branch of onFinishedTO; on success it is hidden only once
        // the balance refresh returns.
        dialogProgress.showProgress(true);
        // The anonymous TypeToken subclass keeps the nested generic type, which is erased at
        // runtime, so Gson can build SingleResultTO<SingleDataTO<GroupOrderTO>>.
        Type type = new TypeToken<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
        }.getType();
        Map<String, String> data = GetOrPostDataBuilder.newInstance(this)
                .createCommonData()
                .add("order_code", paymentTO.getOrderNo())
                .build();
        CommonUtils.submitDataAndGetFullResponseTOAsync(this, "https://api.shop.example/V6/user/tuanorder/get_payment.php", data, new CommonAsyncCallBack<SingleResultTO<SingleDataTO<GroupOrderTO>>>() {
            @Override
            public void onFinishedTO(SingleResultTO<SingleDataTO<GroupOrderTO>> fullResponseTO) {
                //处理请求返回结果
                if (null != fullResponseTO) {
                    // Errors come at two levels: a nonzero outer error_code closes the screen,
                    // while an inner data code above zero keeps it open with the error panel
                    // showing.
                    if (fullResponseTO.getError_code() != 0) {
                        // 10001: session timed out
                        if (fullResponseTO.getError_code() == 10001) {
                            CommonUtils.removeCurrentUserInfo(CheckoutPaymentTypeActivity.this);
                            ComponentUtils.showRemindLoginDialog(CheckoutPaymentTypeActivity.this, R.string.msg_session_timeout);
                        } else {
                            // With a blank message and code 500, the toast reads the generic
                            // server-error string followed by ":500".
                            ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, StringUtils.isNotBlank(fullResponseTO.getError_message()) ? fullResponseTO.getError_message()
                                    : getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getError_code());
                        }
                        dialogProgress.showProgress(false);
                        finish();
                        return;
                    }
                    // For example, inner code 3 with message "x" shows "x" as a toast and in
                    // mTvError on the error panel; with a blank message the toast ends in ":3" and
                    // mTvError keeps its layout text.
                    if (fullResponseTO.getData().getCode() > 0) {
                        ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, StringUtils.isNotBlank(fullResponseTO.getData().getMessage()) ? fullResponseTO.getData().getMessage()
                                : getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getData().getCode());
                        dialogProgress.showProgress(false);
                        mLayoutError.setVisibility(View.VISIBLE);
                        mLayoutSuccess.setVisibility(View.GONE);
                        if (StringUtils.isNoneBlank(fullResponseTO.getData().getMessage())) {
                            mTvError.setText(fullResponseTO.getData().getMessage());
                        }
                        return;
                    }
                    GroupOrderTO groupOrderTO = fullResponseTO.getData().getData();
                    // The server's order price replaces the amount passed in, so the total shown
                    // always comes from this reply.
                    paymentTO.setTotalPayAmount(groupOrderTO.getOrderPrice().toString());
                    if (null != fullResponseTO.getData()) {
                        paymentTO.setOrderNo(groupOrderTO.getOrderCode());
                        paymentTO.setAddress(groupOrderTO.getUserAddress());
                        paymentTO.setMobile(groupOrderTO.getUserMobile());
                        paymentTO.setName(groupOrderTO.getUserName());
                    }
                    // refresh the account to get the current balance
                    CommonUtils.refreshUserInfo(getApplicationContext(), new CommonAsyncCallBack() {
                        @Override
                        public void onFinishedTO(Object fullResponseTO) {
                            dialogProgress.showProgress(false);
                            // A null account reply shows a fixed message and returns with both
                            // panels still hidden and no confirm listener bound.
                            if (null == fullResponseTO) {
                                ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, "\u83b7\u53d6\u8d26\u6237\u4f59\u989d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
                                return;
                            }
                            AuthenticateDataTO authenticateDataTO = (AuthenticateDataTO) fullResponseTO;
                            CommonUtils.persistUserInfo(authenticateDataTO, getApplicationContext());
                            // A null balance is stored as "0", so the balance view always has a
                            // numeric string to display.
                            paymentTO.setBalanceAmount(null == authenticateDataTO.getBalance() ? "0" : authenticateDataTO.getBalance().toString());
                            mLayoutError.setVisibility(View.GONE);
                            mLayoutSuccess.setVisibility(View.VISIBLE);
                            // Success path: show the success panel, fill the views, then attach
                            // the confirm listener.
                            populateUIWithData();
                            onConfirmPaymentButtonClicked();
                        }

                        @Override
                        public void onFinished(String errorMessage) {
                        }
                    });
                } else {
                    ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, getString(R.string.msg_common_server_return_error));
                    dialogProgress.showProgress(false);
                    finish();
                }
            }

            @Override
            public void onFinished(String errorMessage) {
            }
        }, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        TrackUtils.onPageEnd(this);
    }

    /**
     * Fills the contact and amount views from paymentTO. It prefers the nested shipping address
     * when one exists and otherwise falls back to the flat name, mobile and address fields, and it
     * appends the currency character to each of the three amounts.
     */
    private void populateUIWithData() {
        TextView name = (TextView) findViewById(R.id.name_of_checkout);
        TextView mobile = (TextView) findViewById(R.id.mobile_of_checkout);
        TextView fullAddress = (TextView) findViewById(R.id.full_address_of_checkout);

        TextView totalPayAmount = (TextView) findViewById(R.id.order_total_amount_of_checkout_payment);
        TextView balanceAmount = (TextView) findViewById(R.id.balance_amount_of_checkout_payment);
        TextView paymentAmount = (TextView) findViewById(R.id.payment_amount_of_checkout_payment);

        String clientName, clientMobile, clientAddress;
        if (null != paymentTO.getShippingAddress()) {
            clientName = paymentTO.getShippingAddress().getName();
            clientMobile = paymentTO.getShippingAddress().getMobile();
            clientAddress = paymentTO.getShippingAddress().getFullAddress();
        } else {
            clientName = paymentTO.getName();
            clientMobile = paymentTO.getMobile();
            clientAddress = paymentTO.getAddress();
        }
        name.setText(clientName);
        mobile.setText(clientMobile);
        fullAddress.setText(clientAddress);

        totalPayAmount.setText(paymentTO.getTotalPayAmount() + getString(R.string.label_common_cny_char));
        balanceAmount.setText(paymentTO.getBalanceAmount() + getString(R.string.label_common_cny_char));
        paymentAmount.setText(paymentTO.getOutstandingPayment() + getString(R.string.label_common_cny_char));

        // BigDecimal comparison ignores scale, so "0" and "0.00" both hide the payment-channel
        // rows, while "12.50" shows them.
        if (new BigDecimal(paymentTO.getOutstandingPayment()).compareTo(new BigDecimal("0")) > 0) {

            findViewById(R.id.ll_outstanding_payment).setVisibility(View.VISIBLE);
            findViewById(R.id.fg_profile_topup_rl_alipay).setVisibility(View.VISIBLE);
            findViewById(R.id.fg_profile_topup_rl_wechat_pay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_outstanding_payment).setVisibility(View.GONE);
            findViewById(R.id.fg_profile_topup_rl_alipay).setVisibility(View.GONE);
            findViewById(R.id.fg_profile_topup_rl_wechat_pay).setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this attaches the confirm listener rather than handling a click;
     * setOnClickListener keeps only one listener, so each reload replaces the previous one.
     */
    private void onConfirmPaymentButtonClicked() {
        findViewById(R.id.id_confirm_pg_payment_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 这里需要对不同的paymentType有不同的判断
                RequestHelper.getInstance().liveBroadcast("\u5df2\u5241\u624b");
                // pay_method is "1" unless paymentType is "2"; then it is "2" when rbAlipay is
                // checked and "3" otherwise. For example, paymentType "2" with rbWechatPay checked
                // sends "3".
                String pay_method = "1";
                if ("2".equals(paymentTO.getPaymentType())) {
                    pay_method = "2";
                    if (!rbAlipay.isChecked()) {
                        pay_method = "3";
                    }
                }
                // Same TypeToken technique as the fetch, here for a reply whose inner data is a
                // single Integer.
                Type type = new TypeToken<SingleResultTO<SingleDataTO<Integer>>>() {
                }.getType();
                Map<String, String> data = GetOrPostDataBuilder.newInstance(CheckoutPaymentTypeActivity.this)
                        .createCommonData()
                        .add("order_code", paymentTO.getOrderNo())
                        .add("price", paymentTO.getOutstandingPayment())
                        .add("pay_method", pay_method)
                        .build();
                // The progress dialog appears only after the request data is built, just before
                // the async call.
                updateProgressBar(true, R.string.msg_fg_shopping_cart_checkout_loading_payment);
                CommonUtils.submitDataAndGetFullResponseTOAsync(CheckoutPaymentTypeActivity.this, "https://api.shop.example/V6/user/tuanorder/pay_order.php", data, new CommonAsyncCallBack<SingleResultTO<SingleDataTO<Integer>>>() {
                    @Override
                    public void onFinishedTO(SingleResultTO<SingleDataTO<Integer>> fullResponseTO) {
                        //处理请求返回结果
                        if (fullResponseTO.getError_code() != 0) {
                            ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, StringUtils.isNotBlank(fullResponseTO.getError_message()) ? fullResponseTO.getError_message()
                                    : getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getError_code());
                            updateProgressBar(false);
                            return;
                        }
                        // An inner code above zero is reported the same way and also keeps the
                        // screen open.
                        if (fullResponseTO.getData().getCode() > 0) {
                            ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, StringUtils.isNotBlank(fullResponseTO.getData().getMessage()) ? fullResponseTO.getData().getMessage()
                                    : getString(R.string.msg_common_server_return_error) + ":" + fullResponseTO.getData().getCode());
                            updateProgressBar(false);
                            return;
                        }
                        // 0 means the order was paid in full, otherwise the value is the id to pay with
                        if (0 == fullResponseTO.getData().getData()) {
                            // On a zero result the progress is hidden, the pay-success string is
                            // shown and the caller gets RESULT_OK.
                            updateProgressBar(false);
                            ComponentUtils.toastFail(CheckoutPaymentTypeActivity.this, getString(R.string.msg_fg_profile_group_purchase_pay_success));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // Any nonzero value is passed on as a string (4821 becomes "4821")
                            // along with the outstanding amount; the branch depends only on
                            // rbAlipay.isChecked(), so anything else takes the rbWechatPay
                            // request.
                            ProfileService profileService = new ProfileService(CheckoutPaymentTypeActivity.this);
                            if (rbAlipay.isChecked()) {
                                // The progress is hidden before the rbAlipay request; in the other
                                // branch it stays up until the broadcast receiver hides it.
                                updateProgressBar(false);
                                profileService.requestAlipay(CheckoutPaymentTypeActivity.this, paymentTO.getOutstandingPayment(), "" + fullResponseTO.getData().getData(), new CommonCallback<String>() {
                                    @Override
                                    public void finished(boolean isSuccess, String detail) {
                                        if (isSuccess) {
                                            ToastHelper.toastSuccess(getString(R.string.msg_fg_profile_group_purchase_pay_success));
                                        } else {
                                            ToastHelper.toastFail(getString(R.string.msg_fg_profile_group_purchase_pay_failed));
                                        }
                                        // Success and failure both finish with RESULT_OK; only the
                                        // toast differs.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                profileService.requestWechatPay(CheckoutPaymentTypeActivity.this, paymentTO.getOutstandingPayment(), "" + fullResponseTO.getData().getData(), new CommonCallback<String>() {
                                    @Override
                                    public void finished(boolean isSuccess, String detail) {
                                        if (isSuccess) {
                                            ToastHelper.toastSuccess(getString(R.string.msg_fg_profile_group_purchase_pay_success));
                                        } else {
                                            ToastHelper.toastFail(getString(R.string.msg_fg_profile_group_purchase_pay_failed));
                                        }
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFinished(String errorMessage) {
                    }
                }, type);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is the only path here that reports RESULT_CANCELED; every other exit in this class
        // sets RESULT_OK or leaves the result unset.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
