/*
 * Shows the payment page for one transport order. On each resume it requests the order and the
 * user's account at the same time, waits for both replies, then fills in the recipient, the order
 * price, the balance and the amount still owed. When an amount is owed, the user picks one of two
 * third-party payment options; when nothing is owed, those options are hidden. Confirming sends
 * the order id and a pay method code to the server, which replies with a number. If that number is
 * zero the payment is done; otherwise it is passed to ProfileService to start the chosen
 * third-party payment. On these success paths the page sends a reload broadcast and finishes with
 * RESULT_OK.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.shoppingcart.to.TransportOrderTO;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportPaymentActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private RadioButton mFgProfileTopupCkAlipay;
    private RadioButton mFgProfileTopupCkWechatPay;
    private Button mIdConfirmPgPaymentType;
    private TextView mNameOfCheckout, mMobileOfCheckout, mFullAddressOfCheckout;
    private TextView mOrderTotalAmountOfCheckoutPayment, mBalanceAmountOfCheckoutPayment, mPaymentAmountOfCheckoutPayment;
    /**
     * Pay method code sent with the confirm request. It is 1 when nothing is owed, 2 after the
     * Alipay radio is tapped and 3 after the WeChat Pay radio is tapped. handler resets it to 2 or
     * 1 on every load, so a choice made before a refresh is overwritten.
     */
    private int pay_method = 1;
    /**
     * Parsed order reply from getOrderInfo; handler renders only when this, its data and
     * authenticateDataTO are all non-null.
     */
    private TransportOrderTO transportOrderTO;
    /**
     * Account data from getUserInfo; its balance is subtracted from the order price to get pay.
     */
    private AuthenticateDataTO authenticateDataTO;
    private RelativeLayout mFgProfileTopupRlAlipay, mFgProfileTopupRlWechatPay;
    private TextView mTvError;
    private LinearLayout mLayoutError;
    private TextView mTvLook;
    private TextView mTvLook2;
    private LinearLayout mFgBaseNoRecordsRoot;
    private TextView mFgBaseNoRecordsTv;
    private LinearLayout mFgNoNetworkRoot;
    private TextView mFgBaseNoNetworkTv, mFgBaseNoNetworkBtn;
    private LinearLayout mFgBaseLoading;
    private ImageView mAnimateImg;
    private TextView mFgBaseLoadingMsg;
    private LinearLayout mLayoutSuccess;
    private LinearLayout mTvOrderInfo;
    private TextView mTextView1, mTextView2;
    private LinearLayout mLlAddressSectionPgCheckoutPaymentType;
    private RelativeLayout mIdAddressSectionPgCheckoutPreviewActivity;
    private LinearLayout mLlAddressDetailsOfCheckoutPreview;
    private LinearLayout mIdPaymentInfoPgCheckoutPaymentType;
    private LinearLayout mLlOutstandingPayment;
    private SwipeRefreshLayout mSwipeRefresh;
    private DialogProgress dialogProgress;
    /**
     * Order id taken from the launching intent's "orderId" extra; it keys every request and the
     * order web page, and when it is blank getData loads nothing.
     */
    private String orderId;
    /**
     * Amount still owed, rounded to two decimals in handler and passed as text to the third-party
     * payment call.
     */
    private double pay;

    @Override
    protected Object initLayout() {
        return R.layout.activity_transport_payment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TrackUtils.onPageStart(this);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);

        mLayoutError = (LinearLayout) findViewById(R.id.layout_error);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mTvLook = (TextView) findViewById(R.id.tv_look);

        mFgBaseNoRecordsRoot = (LinearLayout) findViewById(R.id.fg_base_no_records_root);
        mFgBaseNoRecordsTv = (TextView) findViewById(R.id.fg_base_no_records_tv);
        mFgNoNetworkRoot = (LinearLayout) findViewById(R.id.fg_no_network_root);
        mFgBaseNoNetworkTv = (TextView) findViewById(R.id.fg_base_no_network_tv);
        mFgBaseNoNetworkBtn = (TextView) findViewById(R.id.fg_base_no_network_btn);
        mFgBaseLoading = (LinearLayout) findViewById(R.id.fg_base_loading);
        mAnimateImg = (ImageView) findViewById(R.id.animate_img);
        mFgBaseLoadingMsg = (TextView) findViewById(R.id.fg_base_loading_msg);

        mLayoutSuccess = (LinearLayout) findViewById(R.id.layout_success);
        mTvOrderInfo = (LinearLayout) findViewById(R.id.tv_order_info);
        mTextView1 = (TextView) findViewById(R.id.textView1);
        mTextView2 = (TextView) findViewById(R.id.textView2);

        mLlAddressSectionPgCheckoutPaymentType = (LinearLayout) findViewById(R.id.ll_address_section_pg_checkout_payment_type);
        mIdAddressSectionPgCheckoutPreviewActivity = (RelativeLayout) findViewById(R.id.id_address_section_pg_checkout_preview_activity);
        mLlAddressDetailsOfCheckoutPreview = (LinearLayout) findViewById(R.id.ll_address_details_of_checkout_preview);
        mNameOfCheckout = (TextView) findViewById(R.id.name_of_checkout);
        mMobileOfCheckout = (TextView) findViewById(R.id.mobile_of_checkout);
        mFullAddressOfCheckout = (TextView) findViewById(R.id.full_address_of_checkout);

        mIdPaymentInfoPgCheckoutPaymentType = (LinearLayout) findViewById(R.id.id_payment_info_pg_checkout_payment_type);
        mOrderTotalAmountOfCheckoutPayment = (TextView) findViewById(R.id.order_total_amount_of_checkout_payment);
        mBalanceAmountOfCheckoutPayment = (TextView) findViewById(R.id.balance_amount_of_checkout_payment);
        mLlOutstandingPayment = (LinearLayout) findViewById(R.id.ll_outstanding_payment);
        mPaymentAmountOfCheckoutPayment = (TextView) findViewById(R.id.payment_amount_of_checkout_payment);
        mFgProfileTopupRlAlipay = (RelativeLayout) findViewById(R.id.fg_profile_topup_rl_alipay);
        mFgProfileTopupCkAlipay = (RadioButton) findViewById(R.id.fg_profile_topup_ck_alipay);
        mFgProfileTopupRlWechatPay = (RelativeLayout) findViewById(R.id.fg_profile_topup_rl_wechat_pay);
        mFgProfileTopupCkWechatPay = (RadioButton) findViewById(R.id.fg_profile_topup_ck_wechat_pay);
        mIdConfirmPgPaymentType = (Button) findViewById(R.id.id_confirm_pg_payment_type);
        mTvLook2 = (TextView) findViewById(R.id.tv_look2);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        dialogProgress = new DialogProgress(this);
        mTvActionTitle.setText("转运订单支付");

        // Read only once here; every later refresh reuses the same id.
        orderId = getIntent().getStringExtra("orderId");
    }


    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each radio handler checks its own button, unchecks the other so only one stays selected,
        // and records the matching pay method.
        mFgProfileTopupCkAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFgProfileTopupCkAlipay.setChecked(true);
                mFgProfileTopupCkWechatPay.setChecked(false);
                pay_method = 2;
            }
        });

        // Tapping the whole row forwards to the radio button, so the same handler runs as when the
        // radio itself is tapped.
        mFgProfileTopupRlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFgProfileTopupCkAlipay.performClick();
            }
        });

        mFgProfileTopupCkWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFgProfileTopupCkWechatPay.setChecked(true);
                mFgProfileTopupCkAlipay.setChecked(false);
                pay_method = 3;
            }
        });

        mFgProfileTopupRlWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFgProfileTopupCkWechatPay.performClick();
            }
        });

        mIdConfirmPgPaymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTransportPayOrder();
            }
        });

        // Both links close this page and open MainActivity with the same extra; how that extra is
        // read is up to MainActivity.
        mTvLook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(TransportPaymentActivity.this, MainActivity.class);
                intent.putExtra("APP_NOTIFICATION_KEY", "1");
                startActivity(intent);
            }
        });
        mTvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(TransportPaymentActivity.this, MainActivity.class);
                intent.putExtra("APP_NOTIFICATION_KEY", "1");
                startActivity(intent);
            }
        });
        // The error text and both text views open this order's web view page, built from orderId.
        mTvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(TransportPaymentActivity.this, "https://my.crossborder.example/ship/order_view.php?id=" + orderId);
            }
        });
        findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(TransportPaymentActivity.this, "https://my.crossborder.example/ship/order_view.php?id=" + orderId);
            }
        });
        findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(TransportPaymentActivity.this, "https://my.crossborder.example/ship/order_view.php?id=" + orderId);
            }
        });

        // Pull-to-refresh reruns the same load as onResume; the refresh spinner is stopped later,
        // either by handler or by the error path in getOrderInfo, after a 500 ms delay.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }


    /**
     * Submits the payment choice, then reads a JSON string reply of the form error_code, data and
     * error_message. Which branch runs next depends on error_code and on the number in data.
     */
    private void getTransportPayOrder() {
        RequestHelper.getInstance().getTransportPayOrder(this, orderId, pay_method, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject((String) result);
                        // Missing fields fall back to -1. A missing error_code therefore takes the
                        // failure branch, while a missing data with error_code 0 is treated as a
                        // nonzero trade number and goes to the third-party branch.
                        int error_code = json.optInt("error_code", -1);
                        int trade_no = json.optInt("data", -1);
                        String error_message = json.optString("error_message", "");
                        if (error_code == 0) {
                            // A data value of zero skips any third-party step: the page reports
                            // success, broadcasts a reload and closes at once.
                            if (trade_no == 0) {
                                reload();
                                ComponentUtils.toastMsg(TransportPaymentActivity.this,
                                        getString(R.string.msg_fg_profile_group_purchase_pay_success));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ProfileService profileService = new ProfileService(TransportPaymentActivity.this);
                                // The third-party service is chosen from which radio is checked,
                                // not from pay_method. If neither radio is checked, no payment
                                // starts and the page stays open.
                                if (mFgProfileTopupCkAlipay.isChecked()) {
                                    // Both numbers are sent as text; for example, pay 29.54 and
                                    // trade number 1001 become "29.54" and "1001".
                                    profileService.requestAlipay(TransportPaymentActivity.this, pay + "", trade_no + "", new CommonCallback<String>() {
                                        @Override
                                        public void finished(boolean isSuccess, String result) {
                                            // The callback reloads and finishes with RESULT_OK
                                            // whether or not the payment succeeded; only the toast
                                            // tells success from failure.
                                            reload();
                                            if (isSuccess) {
                                                ToastHelper.toastSuccess(getString(R.string.msg_fg_profile_group_purchase_pay_success));
                                            } else {
                                                ToastHelper.toastFail(getString(R.string.msg_fg_profile_group_purchase_pay_failed));
                                            }
                                            setResult(RESULT_OK);
                                            finish();

                                        }
                                    });
                                } else if (mFgProfileTopupCkWechatPay.isChecked()) {
                                    profileService.requestWechatPay(TransportPaymentActivity.this, pay + "", trade_no + "", new CommonCallback<String>() {
                                        @Override
                                        public void finished(boolean isSuccess, String result) {
                                            reload();
                                            if (isSuccess) {
                                                ToastHelper.toastSuccess(getString(R.string.msg_fg_profile_group_purchase_pay_success));
                                            } else {
                                                ToastHelper.toastFail(getString(R.string.msg_fg_profile_group_purchase_pay_failed));
                                            }
                                            setResult(RESULT_OK);
                                            finish();

                                        }
                                    });
                                }
                            }
                        } else {
                            // Server-side errors go through the listener's own onFailure, so the
                            // server's error_message is what the user sees.
                            onFailure(error_message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable body is reported with an empty message, which onFailure
                        // replaces with its fixed failure text.
                        onFailure("");
                    }
                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String result) {
                // A blank message falls back to the fixed failure text; any other message is shown
                // as the server sent it.
                ToastHelper.toastFail(!StringUtils.isNoneBlank(result) ? "支付失败!" : result);
            }
        });
    }

    /**
     * Broadcasts action "action_web" with reload set to true, so any receiver registered for that
     * action can refresh; it is sent before the page finishes on every success path.
     */
    private void reload() {
        Intent intent1 = new Intent();
        intent1.setAction("action_web");
        intent1.putExtra("reload", true);
        sendBroadcast(intent1);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onResume() {
        // Loading here rather than in initDatas means the data is fetched again each time the page
        // returns to the foreground, for example after a payment screen closes.
        super.onResume();
        getData();
    }

    /**
     * Completion flags for the two parallel requests. handler renders only after both are true, so
     * whichever reply arrives second triggers the rendering.
     */
    private boolean isRequestUserInfo, isRequestOrderInfo;

    /**
     * Resets both flags before firing the two requests, so handler waits for this round's replies
     * and not for earlier ones. Both content layouts are hidden and the progress dialog is shown
     * until handler or the error path hides them.
     */
    private void getData() {
        if (StringUtils.isNotBlank(orderId)) {
            isRequestOrderInfo = false;
            isRequestUserInfo = false;
            dialogProgress.showProgress(true);
            mLayoutSuccess.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.GONE);
            getOrderInfo();
            getUserInfo();
        }

    }

    private void getOrderInfo() {
        RequestHelper.getInstance().getTransportOrderInfo(this, orderId, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    transportOrderTO = GsonUtils.fromJson(TransportOrderTO.class, (String) result);
                    // A positive error_code shows the error layout with the server's message, when
                    // one is given, and stops the spinners after 500 ms.
                    if (transportOrderTO.getError_code() > 0) {
                        mTvActionTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutError.setVisibility(View.VISIBLE);
                                mLayoutSuccess.setVisibility(View.GONE);
                            }
                        }, 500);
                        if (StringUtils.isNoneBlank(transportOrderTO.getError_message())) {
                            mTvError.setText(transportOrderTO.getError_message());
                        }
                        mTvActionTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefresh.setRefreshing(false);
                                dialogProgress.showProgress(false);
                            }
                        }, 500);
                        // Returns without setting isRequestOrderInfo, so handler cannot render
                        // this round and the page stays on the error layout.
                        return;
                    }
                    // Only error_code 0 marks the order request as done; a negative code matches
                    // neither branch and leaves the flag false.
                    if (transportOrderTO.getError_code() == 0) {
                        isRequestOrderInfo = true;
                        handler();
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // A failed request still counts as finished so handler can stop waiting. Rendering
                // then depends on whether order data is already present.
                isRequestOrderInfo = true;
                handler();
            }
        });
    }

    // Fills the page once both the order and the user info requests have finished.
    private void handler() {
        // The spinners are stopped as soon as both requests are done, even when the null checks
        // below then skip rendering.
        if (isRequestUserInfo && isRequestOrderInfo) {
            mTvActionTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(false);
                    dialogProgress.showProgress(false);
                }
            }, 500);
            // If either reply is missing, the page keeps both content layouts hidden.
            if (transportOrderTO != null && authenticateDataTO != null && transportOrderTO.getData() != null) {
                TransportOrderTO.DataBean dataBean = transportOrderTO.getData();
                mNameOfCheckout.setText(dataBean.getUser_name());
                mMobileOfCheckout.setText(dataBean.getUser_mobile());
                mFullAddressOfCheckout.setText(dataBean.getUser_address());

                mOrderTotalAmountOfCheckoutPayment.setText(dataBean.getPrice() + "元");
                mBalanceAmountOfCheckoutPayment.setText(authenticateDataTO.getBalance().doubleValue() + "元");
                // The amount owed is the price minus the balance, rounded half up to two decimals.
                // For example, price 150 and balance 120.456 give 29.543999…, which becomes 29.54.
                pay = dataBean.getPrice() - authenticateDataTO.getBalance().doubleValue();
                pay = new BigDecimal(pay).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // When something is owed, both payment rows are shown and Alipay's code 2 is
                // preselected. When the balance covers the price, for example price 80 and balance
                // 100 giving -20, the rows are hidden, 0.00 is shown and code 1 is used.
                if (pay > 0) {
                    mPaymentAmountOfCheckoutPayment.setText(pay + "元");
                    mFgProfileTopupRlAlipay.setVisibility(View.VISIBLE);
                    mFgProfileTopupRlWechatPay.setVisibility(View.VISIBLE);
                    pay_method = 2;
                } else {
                    mFgProfileTopupRlAlipay.setVisibility(View.GONE);
                    mFgProfileTopupRlWechatPay.setVisibility(View.GONE);
                    mPaymentAmountOfCheckoutPayment.setText("0.00元");
                    pay_method = 1;
                }

                // The content appears after the same 500 ms delay used for hiding the spinners, so
                // both change together.
                mTvActionTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutSuccess.setVisibility(View.VISIBLE);
                        mLayoutError.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }
    }

    private void getUserInfo() {
        RequestHelper.getInstance().getUserInfo(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The flag is set before the null check, so an empty reply still lets handler
                // proceed. The reply arrives already parsed and is cast straight to
                // AuthenticateDataTO.
                isRequestUserInfo = true;
                if (result != null) {
                    authenticateDataTO = (AuthenticateDataTO) result;
                }
                handler();
            }

            @Override
            public void onFailure(String result) {
                // Failure marks the request as done so the order reply alone can finish the wait.
                // Without account data, handler then skips rendering.
                isRequestUserInfo = true;
                handler();
            }
        });
    }
}
