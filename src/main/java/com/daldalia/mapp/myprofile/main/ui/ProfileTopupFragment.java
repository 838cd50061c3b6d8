/*
 * Lets the signed-in user top up their balance through one of three payment options and shows the
 * current balance. onCreateView builds the form: tapping an option row or radio button leaves
 * exactly one option checked, and the submit button checks option and amount before starting that
 * option's payment path. The rbWechatPay path leaves the progress indicator up and relies on a
 * local broadcast, received between onCreate and onDestroy, to hide it and reload the balance. The
 * rbAlipay path reloads the balance when its callback finishes, and the rbIBanking path opens a
 * view intent built from a record number the server returns.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.main.to.ProfilePersonalTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;

import java.util.Map;

public class ProfileTopupFragment extends MainActivityCommonFragment<ProfileService, ProfilePersonalTO> {

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Runs on each broadcast with the action registered in onCreate; it hides the progress shown
     * by the rbWechatPay submit and reloads the balance on screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Integer errorCode = intent.getIntExtra("WECHAT_PAYMENT_RET_CODE", 0);
            // With no host activity there is nothing to update, so the broadcast is ignored.
            if (getActivity() != null) {
                Log.i("SHDEBUG", ""+getActivity());
                // showProgress and the balance label touch views, so the work is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(false);
                        refreshUserBalance();
                    }
                });

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.daldalia.mapp.broadcast.WECHAT_PAYMENT_FOR_TOPUP");
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered against the fragment's lifecycle rather than its view's, so it stays active
        // across view recreation until onDestroy unregisters it.
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in onCreate so the shared LocalBroadcastManager stops holding
        // a reference to this fragment.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The soft input mode is set on the host activity's window, so it stays in effect for that
        // window after this fragment is gone; nothing here resets it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Only the superclass's side effects are used; its returned view is not, and the layout
        // inflated below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_profile_topup, null);

        AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(getActivity());

        // The balance comes from the cached user info and is shown followed by 元; with no cached
        // user the label keeps its layout text.
        if(authenticateDataTO != null)
        {
            TextView label = (TextView) v.findViewById(R.id.label_profile_topup_balance);
            label.setText(CommonUtils.formatBigDecimalToString(authenticateDataTO.getBalance()) + "元");
        }

        final RadioButton rbAlipay = v.findViewById(R.id.fg_profile_topup_ck_alipay);
        final RadioButton rbWechatPay = v.findViewById(R.id.fg_profile_topup_ck_wechat_pay);
        final RadioButton rbIBanking = v.findViewById(R.id.fg_profile_topup_ck_ibanking);
        final EditText topupAmt = (EditText) v.findViewById(R.id.fg_profile_topup_amount);

        // Tapping anywhere on an option row calls performClick on its radio button, so the row
        // runs the same listener as the button.
        v.findViewById(R.id.fg_profile_topup_rl_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAlipay.performClick();
            }
        });

        v.findViewById(R.id.fg_profile_topup_rl_ibanking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbIBanking.performClick();
            }
        });

        v.findViewById(R.id.fg_profile_topup_rl_wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbWechatPay.performClick();
            }
        });

        // Each radio listener clears all three buttons and then checks its own, so after any tap
        // exactly one option is checked.
        rbAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbIBanking.setChecked(false);
                rbWechatPay.setChecked(false);
                rbAlipay.setChecked(false);

                rbAlipay.setChecked(true);
            }
        });

        rbIBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbIBanking.setChecked(false);
                rbWechatPay.setChecked(false);
                rbAlipay.setChecked(false);

                rbIBanking.setChecked(true);
            }
        });

        rbWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbIBanking.setChecked(false);
                rbWechatPay.setChecked(false);
                rbAlipay.setChecked(false);

                rbWechatPay.setChecked(true);
            }
        });


        v.findViewById(R.id.tv_account_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toAccountHistoryActivity(getActivity(),1);
            }
        });

        v.findViewById(R.id.fg_profile_topup_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order: no option checked gives the invalid-type toast; then a
                // blank amount, or one isZeroOrInvalidAmount rejects, gives the invalid-amount
                // toast and moves focus to the field.
                if (!rbIBanking.isChecked() && !rbAlipay.isChecked() && !rbWechatPay.isChecked()) {
                    ComponentUtils.toastFail(getActivity(), getString(R.string.msg_profile_topup_invalid_type));
                } else if (StringUtils.isBlank(topupAmt.getText().toString()) || isZeroOrInvalidAmount(topupAmt.getText().toString())) {
                    ComponentUtils.toastFail(getActivity(), getString(R.string.msg_profile_topup_invalid_amount));
                    topupAmt.requestFocus();
                } else {
                    final String amount = ((EditText)getView().findViewById(R.id.fg_profile_topup_amount)).getText().toString();

                    if (rbWechatPay.isChecked()) {
                        showProgress(true);
                        // On failure the progress is hidden here; on success it stays until the
                        // broadcast receiver hides it and refreshes the balance.
                        getService().topup("45", getActivity(), amount,
                                new CommonCallback<String>() {
                                    @Override
                                    public void finished(boolean success, String result) {
                                        v.setClickable(true);
                                        if (!success) {
                                            showProgress(false);
                                        }
                                    }
                                });
                    } else if (rbIBanking.isChecked()) {
                        showProgress(true);
                        Map<String, String> map = RequestHelper.getMap(getContext());
                        // price is the raw text of the amount field, passed unchanged.
                        map.put("price", amount);
                        map.put("recharge_type", "3");
                        CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/user/account/create_pay_record.php", map, new CommonAsyncCallBack() {
                            @Override
                            public void onFinishedTO(Object resultEntity) {

                            }

                            @Override
                            public void onFinished(String result) {
                                // Hidden before parsing so it goes away on every response,
                                // including those the catch below swallows.
                                showProgress(false);
                                // Any RuntimeException from parsing, the Double cast or reading
                                // the current user's id is swallowed, so a bad response ends with
                                // nothing opened.
                                try {
                                    // The cast expects data to be a Double that is truncated to an
                                    // int; e.g. 1234.0 becomes record number 1234, and a record
                                    // number of 0 opens nothing.
                                    SingleResultTO response = new Gson().fromJson(result, SingleResultTO.class);
                                    int no = ((Double) response.getData()).intValue();
                                    if(no != 0) {
                                        // The query carries the record number, the same raw amount
                                        // text that was validated, and the current user's id.
                                        Intent in = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("?no=" + no + "&price=" + amount
                                                        + "&uid=" + CommonUtils.getCurrentUserInfo(getActivity()).getId()));
                                        startActivity(in);
                                    }
                                } catch(RuntimeException e) {

                                }
                            }
                        });
                    } else {
                        // Alipay. The button stays disabled until the callback re-enables it,
                        // which blocks repeat submits.
                        v.setClickable(false);
                        getService().topup("1", getActivity(), amount,
                                new CommonCallback<String>() {
                                    @Override
                                    public void finished(boolean success, String result) {
                                        v.setClickable(true);
                                        if (success) {
                                            ToastHelper.toastSuccess("支付成功");
                                        } else {
                                            ToastHelper.toastFail("支付失败");
                                        }
                                        // The balance is reloaded after success and failure alike,
                                        // once the success or failure toast has been shown.
                                        CommonUtils.refreshUserInfo(getActivity(), new CommonAsyncCallBack() {
                                            @Override
                                            public void onFinishedTO(Object resultEntity) {
                                                // A null result leaves the cached user and the label
                                                // unchanged.
                                                if(resultEntity == null)
                                                {
                                                    return;
                                                }

                                                AuthenticateDataTO responseChild = (AuthenticateDataTO) resultEntity;
                                                // Saved before the label update, so the cached user
                                                // that onCreateView reads next time matches the
                                                // balance shown now.
                                                CommonUtils.persistUserInfo(responseChild, getActivity());
                                                // getView is null once the fragment's view is
                                                // destroyed, so a late callback only updates the
                                                // cache.
                                                View rootView  = getView();
                                                if(rootView != null) {
                                                    if(rootView.findViewById(R.id.label_profile_topup_balance) != null) {
                                                        TextView tvBalance = (TextView) rootView.findViewById(R.id.label_profile_topup_balance);
                                                        if(tvBalance != null) {
                                                            tvBalance.setText(CommonUtils.formatBigDecimalToString(responseChild.getBalance()) + "元");
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFinished(String result) {
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });
        return v;
    }

    /**
     * Fetches the user info again, saves it as the current user and rewrites the balance label if
     * the view still exists; the broadcast receiver calls it after the rbWechatPay payment, and a
     * null result changes nothing.
     */
    public void refreshUserBalance() {
        CommonUtils.refreshUserInfo(getActivity(), new CommonAsyncCallBack() {
            @Override
            public void onFinishedTO(Object resultEntity) {
                if(resultEntity == null)
                {
                    return;
                }

                AuthenticateDataTO responseChild = (AuthenticateDataTO) resultEntity;
                CommonUtils.persistUserInfo(responseChild, getActivity());
                View rootView  = getView();
                if(rootView != null) {
                    if(rootView.findViewById(R.id.label_profile_topup_balance) != null) {
                        TextView tvBalance = (TextView) rootView.findViewById(R.id.label_profile_topup_balance);
                        if(tvBalance != null) {
                            tvBalance.setText(CommonUtils.formatBigDecimalToString(responseChild.getBalance()) + "元");
                        }
                    }
                }
            }

            @Override
            public void onFinished(String result) {
            }
        });
    }

    /**
     * Rejects only amounts that parse to zero or do not parse: "0.00" gives 0.0 and true, "abc"
     * throws and gives true, "12.5" gives false. Parsing follows Double.parseDouble, so "12,5"
     * counts as invalid.
     */
    private static boolean isZeroOrInvalidAmount(String text) {
        try {
            return Double.parseDouble(text) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    protected void initMenu() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.label_profile_topup);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
