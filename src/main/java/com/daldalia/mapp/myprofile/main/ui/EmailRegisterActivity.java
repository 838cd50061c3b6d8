/*
 * Collects a username, email, password and confirmation, and sends an email registration request
 * when the register button is clicked. onTextChanged repaints the button on every edit of any of
 * the four inputs; it lights the button only when all fields are filled, the email matches
 * REGEX_EMAIL and the two passwords agree. The click handler repeats the same checks, because a
 * greyed button still receives clicks. A success response with no error message persists the user,
 * registers push, shows a toast, then broadcasts action_login and closes the page; an error
 * message is toasted and the page stays open.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.InputDeleteView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 邮箱注册界面
 */
public class EmailRegisterActivity extends BaseActivity
        implements InputDeleteView.InputTextChangeListener {

    private static final Logger logger = LoggerFactory.getLogger(EmailRegisterActivity.class.getSimpleName());

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private InputDeleteView mIdvUsername;
    private InputDeleteView mIdvEmail;
    private InputDeleteView mIdvPassword;
    private InputDeleteView mIdvPasswordConfirm;
    private Button mBtnRegister;//注册

    private DialogProgress dialogProgress;

    /**
     * Ends the tracking page started in initViews and calls onDestroy on each of the four input
     * views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
        mIdvUsername.onDestroy();
        mIdvEmail.onDestroy();
        mIdvPassword.onDestroy();
        mIdvPasswordConfirm.onDestroy();
    }

    @Override
    protected Object initLayout() {
        return R.layout.activity_haitao_email_reg;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //init views
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText(R.string.label_auth_simple_signup);
        mIdvUsername = (InputDeleteView) findViewById(R.id.idv_username);
        mIdvEmail = (InputDeleteView) findViewById(R.id.idv_email);
        mIdvPassword = (InputDeleteView) findViewById(R.id.idv_password);
        mIdvPasswordConfirm = (InputDeleteView) findViewById(R.id.idv_password_confirm);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        // Created here because the request callbacks in initEvents show and hide it.
        dialogProgress = new DialogProgress(this);

        // Paired with TrackUtils.onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);
    }


    @Override
    protected void initEvents() {
        //左上角返回
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All four inputs share this activity as their listener, so any edit recomputes the button
        // state from every field.
        mIdvUsername.setInputTextChangeListener(this);
        mIdvEmail.setInputTextChangeListener(this);
        mIdvPassword.setInputTextChangeListener(this);
        mIdvPasswordConfirm.setInputTextChangeListener(this);

        //注册
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mIdvUsername.getText().toString();
                String email = mIdvEmail.getText().toString();
                String password = mIdvPassword.getText().toString();
                String passwordConfirm = mIdvPasswordConfirm.getText().toString();

                // Blank fields, an email not matching REGEX_EMAIL or unequal passwords (the greyed
                // button of onTextChanged) send nothing.
                if (StringUtils.isBlank(username) || StringUtils.isBlank(email)
                        || StringUtils.isBlank(password) || StringUtils.isBlank(passwordConfirm)
                        || !email.matches(REGEX_EMAIL) || !password.equals(passwordConfirm)) {
                    return;
                }

                // Shown before the request is sent and hidden in both callbacks.
                dialogProgress.showProgress(true);
                RequestHelper.getInstance().emailRegister(mContext, username, email, password, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        logger.debug("tang " + obj);
                        // The cast assumes the success object is an AuthenticateDataTO. A
                        // non-blank error_msg is treated as a failure even though onSuccess ran.
                        AuthenticateDataTO authDataTO = (AuthenticateDataTO) obj;
                        String error = authDataTO.getError_msg();
                        if (StringUtils.isNotBlank(error)) {
                            ToastHelper.toastFail(error);

                        } else {
                            // The user is stored before loginIM sends its broadcast, so the data
                            // is already persisted when action_login goes out.
                            CommonUtils.persistUserInfo(authDataTO, EmailRegisterActivity.this);
                            CommonUtils.registerJPushForUser(EmailRegisterActivity.this);
                            //注册成功之后，发送登陆IM广播
                            ToastHelper.showShort(getString(R.string.Singup_progress_signup_success));
                            loginIM();
                        }
                        // Still runs after loginIM, because finish() does not stop the rest of
                        // this method.
                        dialogProgress.showProgress(false);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A network failure only logs and hides the dialog; the user sees no
                        // toast.
                        logger.debug("tang " + errMsg);
                        dialogProgress.showProgress(false);
                    }
                });

            }
        });
    }


    @Override
    protected void initDatas() {

    }

    @Override
    public void onTextChanged(String str) {
        String username = mIdvUsername.getText();
        String email = mIdvEmail.getText();
        String password = mIdvPassword.getText();
        String passwordConfirm = mIdvPasswordConfirm.getText();
        // The blank check comes first, so the regex and the password comparison run only when
        // every field has content.
        if (StringUtils.isBlank(username) || StringUtils.isBlank(email)
                || StringUtils.isBlank(password) || StringUtils.isBlank(passwordConfirm)) {
            //按钮置灰
            mBtnRegister.setTextColor(Color.parseColor("#CECECE"));
            mBtnRegister.setBackgroundResource(R.drawable.shape_haitao_login_button);
        } else {
            if (email.matches(REGEX_EMAIL) && password.equals(passwordConfirm)) {
                //按钮点亮
                mBtnRegister.setTextColor(Color.WHITE);
                mBtnRegister.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
            } else {
                //按钮置灰
                mBtnRegister.setTextColor(Color.parseColor("#CECECE"));
                mBtnRegister.setBackgroundResource(R.drawable.shape_haitao_login_button);
            }
        }
    }


    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    /**
     * Called only from the success branch of the register request; it sends action_login with
     * success set to true, then closes the page.
     */
    private void loginIM() {
        //发送登陆IM跳转广播
        Intent intent = new Intent("action_login");
        intent.putExtra("success", true);
        sendBroadcast(intent);
        //关闭当前页面
        finish();
    }

}
