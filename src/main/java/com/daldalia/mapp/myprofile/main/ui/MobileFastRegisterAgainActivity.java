/*
 * Second registration step: the user enters the SMS code and the account is created. initDatas
 * reads the number, vcode and captcha answer from the intent, shows the number in a hint and
 * starts a 60-second countdown that locks the resend button. Register sends the code and number
 * with mobileReg. On status 0 it parses data into AuthenticateDataTO, persists it, registers push
 * for the user, then broadcasts and finishes through loginIM. Resend repeats the sms request with
 * the stored vcode and captcha answer and restarts the same timer on success.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.InputDeleteView;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileFastRegisterAgainActivity extends BaseActivity implements InputDeleteView.InputTextChangeListener {

    private final static Logger logger = LoggerFactory.getLogger(MobileFastRegisterAgainActivity.class.getSimpleName());

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private InputDeleteView mIdvVerifyCode;
    private Button mBtnGetCode;
    private Button mBtnRegister;
    private TextView mTvRegisterAgainHint;
    /**
     * One instance is started in initDatas, restarted after each successful resend and cancelled
     * in onDestroy.
     */
    private MyCountDownTimer countDownTimer;
    private DialogProgress dialogProgress;

    /**
     * mobile feeds the hint and both requests; vcode and imgCode are only used to resend the SMS.
     */
    private String mobile;
    private String vcode;
    private String imgCode;

    @Override
    protected Object initLayout() {
        return R.layout.activity_haitao_mobile_register_again;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIdvVerifyCode = (InputDeleteView) findViewById(R.id.idv_verify_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTvActionTitle.setText(R.string.title_haitao_mobile_fast_reg);
        mTvRegisterAgainHint = (TextView) findViewById(R.id.tv_register_again_hint);
        // track
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void initDatas() {
        mobile = getIntent().getStringExtra("mobile");
        vcode = getIntent().getStringExtra("vcode");
        imgCode = getIntent().getStringExtra("img_code");

        if (!StringUtils.isBlank(mobile)){
            // The number is substituted into the label_input_verification_code format string; if
            // it is blank, the hint keeps the text it had in the layout.
            mTvRegisterAgainHint.setText(String.format(getString(R.string.label_input_verification_code), mobile));
        }

        // Runs for 60000 ms and ticks every 1000 ms, so resending is locked for the first minute
        // after arriving and the button counts down the seconds.
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();

        dialogProgress = new DialogProgress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // track
        TrackUtils.onPageEnd(this);
        mIdvVerifyCode.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Edits to the code field call onTextChanged(String), which sets whether Register is
        // clickable and how it looks.
        mIdvVerifyCode.setInputTextChangeListener(this);

        mBtnRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String code = mIdvVerifyCode.getText();
                // Needed because Register's clickable state is only set once onTextChanged has
                // run.
                if (StringUtils.isBlank(code)) {
                    return;
                }
                dialogProgress.showProgress(true);
                // Only the SMS code and the mobile number are sent; vcode and imgCode are not part
                // of this request.
                RequestHelper.getInstance().mobileReg(mContext, code, mobile, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        dialogProgress.showProgress(false);
                        logger.error("dev " + response);
                        if (response != null){
                            try {
                                JSONObject jsonObject = new JSONObject((String)response);
                                final int status = jsonObject.getInt("error_code");
                                final String errorString = jsonObject.getString("error_message");
                                final String data = jsonObject.getString("data");
                                if (status == 0) {
                                    ToastHelper.showShort(getString(R.string.Singup_progress_signup_success));

                                    // The data string is turned into AuthenticateDataTO by
                                    // GsonUtils and persisted before push registration and before
                                    // loginIM closes the screen.
                                    AuthenticateDataTO authenticateDataTO = GsonUtils.fromJson(AuthenticateDataTO.class, data);
                                    CommonUtils.persistUserInfo(authenticateDataTO, MobileFastRegisterAgainActivity.this);

                                    // 注册JPush
                                    CommonUtils.registerJPushForUser(MobileFastRegisterAgainActivity.this);
                                    // 跳转到上一个Activity
                                    loginIM();
                                }else if (30001001 == status){
                                    // Status 30001001 shows the server's message and sends the
                                    // user to LoginActivity; other nonzero statuses only show the
                                    // message.
                                    ToastHelper.toastFail(errorString);
                                    startActivity(new Intent(MobileFastRegisterAgainActivity.this, LoginActivity.class));
                                    finish();
                                }else {
                                    ToastHelper.toastFail(errorString);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        logger.error("dev " + error);
                        dialogProgress.showProgress(false);
                    }
                });
            }
        });

        mBtnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked before this request; taps are held back only by the clickable
                // state that the timer keeps off while it runs.
                dialogProgress.showProgress(true);
                RequestHelper.getInstance().sms(mContext, vcode, imgCode, mobile, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        logger.debug("dev " + response);
                        dialogProgress.showProgress(false);
                        if (response != null){
                            try {
                                JSONObject jsonObject = new JSONObject((String)response);
                                final int status = jsonObject.getInt("error_code");
                                final String errorString = jsonObject.getString("error_message");
                                final String data = jsonObject.getString("data");
                                if (status == 0) {
                                    // The button is locked and greyed at once; the restarted timer
                                    // keeps it unclickable on each tick, and onFinish restores it.
                                    mBtnGetCode.setClickable(false);
                                    mBtnGetCode.setTextColor(Color.parseColor("#CECECE"));
                                    mBtnGetCode.setBackgroundResource(R.drawable.shape_haitao_login_button);
                                    countDownTimer.start();
                                }else if (30001001 == status){
                                    ToastHelper.toastFail(errorString);
                                    startActivity(new Intent(MobileFastRegisterAgainActivity.this, LoginActivity.class));
                                    finish();
                                }else {
                                    ToastHelper.toastFail(errorString);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        logger.debug("dev " + error);
                        dialogProgress.showProgress(false);
                    }
                });
            }
        });
    }

    /**
     * 发送登录成功广播并关闭当前页面
     */
    private void loginIM() {
        Intent broadcast = new Intent("action_login");
        broadcast.putExtra("success", true);
        // Any receiver registered for the action_login action gets the extra success set to true.
        sendBroadcast(broadcast);
        finish();
    }

    /**
     * An inner, non-static class, so its callbacks can reach mBtnGetCode on the enclosing
     * activity.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setClickable(false);
            // Integer division drops the fraction, so 59400 ms remaining shows as 59; the number
            // is passed as a string into text_again_get_code_s.
            mBtnGetCode.setText(getString(R.string.text_again_get_code_s, millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // Restores the resend label, the white text and the pressed background, and makes the
            // button clickable again.
            mBtnGetCode.setText(getString(R.string.text_again_get_code));
            mBtnGetCode.setTextColor(Color.WHITE);
            mBtnGetCode.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
            mBtnGetCode.setClickable(true);
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Register is clickable with white text and the pressed background only while the code is
        // not blank; otherwise it is unclickable and greyed.
        if (!StringUtils.isBlank(mIdvVerifyCode.getText())){
            mBtnRegister.setTextColor(Color.WHITE);
            mBtnRegister.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
            mBtnRegister.setClickable(true);
        }else {
            mBtnRegister.setClickable(false);
            mBtnRegister.setTextColor(Color.parseColor("#CECECE"));
            mBtnRegister.setBackgroundResource(R.drawable.shape_haitao_login_button);
        }
    }
}
