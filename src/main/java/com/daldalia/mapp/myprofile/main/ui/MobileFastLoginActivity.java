/*
 * Signs a user in with a mobile number and either a password or an SMS code, switching between the
 * two modes with a link below the fields. The get-code button opens a dialog that loads an image
 * captcha from the server; confirming it sends the captcha token, the typed text and the number to
 * the SMS request, and success switches to code mode and starts a 60-second lockout on the button.
 * The login button dispatches on loginType to passwordLogin or commandLogin, and each success path
 * stores the user data, registers for push, broadcasts the result and closes the page. loginType
 * is the shared state that reset uses for field visibility and checkBlank uses for the login
 * button's style, while imageInfo carries the captcha from its async callback to the dialog's
 * confirm click.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.myprofile.main.to.ImageTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.MyDialog;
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

/**
 * The activity is itself the text-change listener for the password and code fields, so each edit
 * in either field re-runs checkBlank through onTextChanged.
 */
public class MobileFastLoginActivity extends BaseActivity implements InputDeleteView.InputTextChangeListener {
    private static final Logger logger = LoggerFactory.getLogger("MobileFastLoginActivity");

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private InputDeleteView mIdvMobileNumber;
    private InputDeleteView mIdvPassword;
    private LinearLayout mLayoutCommand;
    private InputDeleteView mIdvCommand;
    private Button mBtnGetCommand;
    private TextView mTvSwitchCommand;
    private Button mBtnLogin;

    /**
     * 0 密码登录 1 验证码登录
     */
    private int loginType = 1;
    /**
     * One progress indicator shared by the SMS, code-login and password-login requests; it is
     * shown before each of those calls and hidden in both their success and failure callbacks.
     */
    private DialogProgress dialogProgress;
    /**
     * Latest captcha response, null until the first captcha fetch succeeds; while it is null the
     * dialog's confirm button does nothing, and its vcode is what ties the typed captcha text to
     * the image the server issued.
     */
    private ImageTO imageInfo;
    /**
     * Created once in initDatas and cancelled in onDestroy; it drives the get-code button's
     * lockout after an SMS has been sent.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected Object initLayout() {
        return R.layout.activity_haitao_mobile_fast_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIdvMobileNumber = (InputDeleteView) findViewById(R.id.idv_mobile_number);
        mIdvPassword = (InputDeleteView) findViewById(R.id.idv_password);
        mLayoutCommand = (LinearLayout) findViewById(R.id.layout_command);
        mIdvCommand = (InputDeleteView) findViewById(R.id.idv_command);
        mBtnGetCommand = (Button) findViewById(R.id.btn_get_command);
        mTvSwitchCommand = (TextView) findViewById(R.id.tv_switch_command);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTvActionTitle.setText(R.string.title_haitao_mobile_fast_login);
        // The switch link names the other mode, and loginType starts at 1 (code login), so it
        // first offers password login.
        mTvSwitchCommand.setText(R.string.hint_password_login);
        // Applies the starting mode so only the code row is visible when the page opens.
        reset();
        // 页面埋点
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void initDatas() {
        // 60,000 ms in total with 1,000 ms ticks, so the get-code button counts down from about 60
        // to 1 before onFinish re-enables it.
        countDownTimer = new MyCountDownTimer(1000 * 60, 1000);
        dialogProgress = new DialogProgress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面行为事件埋点
        TrackUtils.onPageEnd(this);
        // Stops pending ticks so they no longer restyle the button after the page is gone; this
        // relies on initDatas having created the timer.
        countDownTimer.cancel();
        mIdvCommand.onDestroy();
        mIdvMobileNumber.onDestroy();
        mIdvPassword.onDestroy();
    }

    /**
     * 根据登录方式切换输入区域
     */
    private void reset() {
        // Mode 0 shows the password field and hides the code row, mode 1 does the reverse, and any
        // other value leaves both unchanged. Only visibility changes here; the login button's
        // colours are recomputed by checkBlank, which runs on text edits.
        switch (loginType) {
            case 0:
                mLayoutCommand.setVisibility(View.GONE);
                mIdvPassword.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLayoutCommand.setVisibility(View.VISIBLE);
                mIdvPassword.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Besides refreshing the login button, this styles the get-code button white on the
        // pressed background when a number is present and grey otherwise. It only changes the
        // look, not clickability, and during a countdown the next onTick turns it grey again
        // within a second.
        mIdvMobileNumber.setInputTextChangeListener(new InputDeleteView.InputTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                checkBlank();
                if (!StringUtils.isBlank(text)) {
                    // 还可以发
                    mBtnGetCommand.setTextColor(Color.WHITE);
                    mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
                } else {
                    // 不能发
                    mBtnGetCommand.setTextColor(Color.parseColor("#CECECE"));
                    mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button);
                }
            }
        });

        // A blank number does nothing. Otherwise a fresh dialog is built on every click, shown
        // with the keyboard opened, and the captcha image is requested afterwards, so it appears
        // only when the response arrives. While the countdown runs, onTick has made the button
        // unclickable, so this handler is not reached.
        mBtnGetCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNumber = mIdvMobileNumber.getText();
                if (!StringUtils.isBlank(mobileNumber)) {
                    final MyDialog myDialog = new MyDialog(MobileFastLoginActivity.this);
                    View contentView = LayoutInflater.from(MobileFastLoginActivity.this).inflate(R.layout.dialog_get_command, null);
                    final ImageView ivDeleteCommand = (ImageView) contentView.findViewById(R.id.iv_delete_command);
                    final EditText editCommand = (EditText) contentView.findViewById(R.id.edit_command);
                    final ImageView ivCommand = (ImageView) contentView.findViewById(R.id.iv_command);
                    TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                    TextView tvDefine = (TextView) contentView.findViewById(R.id.tv_define);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    // The clear icon empties the captcha text, which in turn fires the watcher
                    // below and hides the icon again.
                    ivDeleteCommand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editCommand.setText("");
                        }
                    });
                    // Only toggles the clear icon: hidden for blank text, shown otherwise.
                    final TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String command = s.toString();
                            if (StringUtils.isBlank(command)) {
                                ivDeleteCommand.setVisibility(View.GONE);
                            } else {
                                ivDeleteCommand.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    editCommand.addTextChangedListener(textWatcher);
                    // Detaches the watcher when the dialog closes, however it was closed, so it
                    // does not outlive the dialog.
                    myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (editCommand != null && textWatcher != null) {
                                editCommand.removeTextChangedListener(textWatcher);
                            }
                        }
                    });
                    // Losing focus always hides the clear icon; regaining it shows the icon only
                    // if text is present, so typing "ab", leaving and returning brings the icon
                    // back.
                    editCommand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                ivDeleteCommand.setVisibility(View.GONE);
                            } else {
                                ivDeleteCommand.setVisibility(StringUtils.isBlank(editCommand.getText().toString()) ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                    tvDefine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a loaded captcha the click is ignored and the dialog stays
                            // open. The number is read again at click time, so edits made while
                            // the dialog was open are the ones sent.
                            if (imageInfo != null) {
                                dialogProgress.showProgress(true);
                                final String mobileNumber = mIdvMobileNumber.getText().toString();
                                String command = editCommand.getText().toString();
                                // 获取短信验证码
                                RequestHelper.getInstance().sms(MobileFastLoginActivity.this.mContext, imageInfo.getVcode(), command, mobileNumber, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        logger.debug("tang " + object);
                                        dialogProgress.showProgress(false);
                                        if (object != null) {
                                            try {
                                                // The response is a JSON string with error_code,
                                                // error_message and data; a missing key throws
                                                // JSONException, which is caught and printed,
                                                // leaving the dialog open with the progress already
                                                // hidden.
                                                JSONObject jsonObject = new JSONObject((String) object);
                                                int error_code = jsonObject.getInt("error_code");
                                                String error_message = jsonObject.getString("error_message");
                                                String data = jsonObject.getString("data");
                                                // Code 0 forces code-login mode even if the user had
                                                // switched to password, shows the code row, starts
                                                // the lockout and closes the dialog.
                                                if (error_code == 0) {
                                                    loginType = 1;
                                                    reset();
                                                    countDownTimer.start();
                                                    myDialog.dismiss();
                                                } else {
                                                    // Error code 30001001 shows the message, opens
                                                    // LoginActivity and closes this page; any other
                                                    // non-zero code only shows the message and keeps the
                                                    // dialog open for another try. commandLogin handles
                                                    // the same codes the same way.
                                                    if (30001001 == error_code) {
                                                        ToastHelper.toastFail(error_message);
                                                        Intent intent = new Intent(MobileFastLoginActivity.this, LoginActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        ToastHelper.toastFail(error_message);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        logger.debug("tang " + error);
                                        dialogProgress.showProgress(false);
                                    }
                                });
                            }
                        }
                    });
                    myDialog.showCenter(contentView);
                    KeyBoardUtils.openKeybord(editCommand, MobileFastLoginActivity.this);
                    // 获取图形验证码
                    RequestHelper.getInstance().getImageVerifyCode(MobileFastLoginActivity.this.mContext, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object object) {
                            logger.debug("tang " + object);
                            if (object != null) {
                                imageInfo = (ImageTO) object;
                                String base64Image = imageInfo.getImg();
                                if (!StringUtils.isBlank(base64Image)) {
                                    Bitmap bitmap = ImageUtils.stringToBitmap(base64Image);
                                    if (bitmap != null) {
                                        ivCommand.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            logger.debug("tang " + error);
                        }
                    });
                }
            }
        });

        // Both remaining fields share the activity's own listener, unlike the mobile field, which
        // also restyles the get-code button.
        mIdvPassword.setInputTextChangeListener(this);
        mIdvCommand.setInputTextChangeListener(this);
        // Toggles between 0 and 1, sets the label to the mode the user can switch to next, then
        // shows the matching fields.
        mTvSwitchCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType == 0) {
                    loginType = 1;
                    mTvSwitchCommand.setText(R.string.hint_password_login);
                } else if (loginType == 1) {
                    loginType = 0;
                    mTvSwitchCommand.setText(R.string.hint_command_login);
                }
                reset();
            }
        });
        // The keyboard is closed through the mobile field's EditText before the request starts,
        // then loginType picks the login path.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                KeyBoardUtils.closeKeybord(mIdvMobileNumber.getEditText(), MobileFastLoginActivity.this);
                switch (loginType) {
                    case 0:
                        passwordLogin();
                        break;
                    case 1:
                        commandLogin();
                        break;
                }
            }
        });
    }

    /**
     * 动态密码登录
     */
    private void commandLogin() {
        // Only the code is checked for blank here; the number is sent as typed. The reply has the
        // same JSON shape as the SMS response, but on code 0 its data string is parsed with Gson
        // into AuthenticateDataTO and stored before the success steps run.
        final String command = mIdvCommand.getText();
        final String mobileNumber = mIdvMobileNumber.getText();
        if (!StringUtils.isBlank(command)) {
            dialogProgress.showProgress(true);
            RequestHelper.getInstance().mobileReg(mContext, command, mobileNumber, new HttpRequestListener() {
                @Override
                public void onSuccess(Object obj) {
                    dialogProgress.showProgress(false);
                    // 响应中含登录凭据，不记录内容
                    logger.error("tang mobileReg response received");
                    if (obj != null) {
                        try {
                            JSONObject jsonObject = new JSONObject((String) obj);
                            int error_code = jsonObject.getInt("error_code");
                            String error_message = jsonObject.getString("error_message");
                            String data = jsonObject.getString("data");
                            if (error_code == 0) {
                                CommonUtils.persistUserInfo(GsonUtils.fromJson(AuthenticateDataTO.class, data), MobileFastLoginActivity.this);
                                ToastHelper.showShort(getString(R.string.login_progress_sign_success));
                                CommonUtils.registerJPushForUser(MobileFastLoginActivity.this);
                                // Shared final step of both login paths: broadcast the result,
                                // then close.
                                loginIM();
                            } else {
                                if (30001001 == error_code) {
                                    ToastHelper.toastFail(error_message);
                                    Intent intent = new Intent(MobileFastLoginActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastHelper.toastFail(error_message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    logger.error("tang " + error);
                    dialogProgress.showProgress(false);
                }
            });
        }
    }

    /**
     * Both fields must be non-blank, otherwise nothing happens. A new nonce is generated for each
     * attempt and the password is digested with it, so login receives the nonce and the digest,
     * not the plain password.
     */
    private void passwordLogin() {
        final String mobileNumber = mIdvMobileNumber.getText().toString();
        final String password = mIdvPassword.getText().toString();
        if (StringUtils.isNotBlank(mobileNumber) && StringUtils.isNotBlank(password)) {
            dialogProgress.showProgress(true);
            final String nonce = CommonUtils.generateNonce();
            final String digestPassword = CommonUtils.digest(nonce, password);
            RequestHelper.getInstance().login(MobileFastLoginActivity.this.mContext, mobileNumber, nonce, digestPassword, new HttpRequestListener() {
                @Override
                public void onSuccess(Object object) {
                    // 响应中含登录凭据，不记录内容
                    logger.debug("tang login response received");
                    dialogProgress.showProgress(false);
                    // Here the listener already delivers an AuthenticateDataTO, so there is no
                    // JSON or error-code handling; rejected logins arrive through onFailure, whose
                    // text is shown to the user.
                    CommonUtils.persistUserInfo((AuthenticateDataTO) object, MobileFastLoginActivity.this);
                    ToastHelper.showShort(getString(R.string.login_progress_sign_success));
                    CommonUtils.registerJPushForUser(MobileFastLoginActivity.this);
                    loginIM();
                }

                @Override
                public void onFailure(String error) {
                    logger.debug("tang " + error);
                    ToastHelper.toastFail(error);
                    dialogProgress.showProgress(false);
                }
            });
        }
    }

    /**
     * 广播登录成功并关闭页面
     */
    private void loginIM() {
        // Reports success to any receiver registered for "action_login" through the boolean extra
        // "success" set to true, then finishes this activity.
        Intent intent = new Intent("action_login");
        intent.putExtra("success", true);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onTextChanged(String text) {
        checkBlank();
    }

    /**
     * Mode 0 needs number and password, mode 1 needs number and code; for example, a number with
     * an empty code in mode 1 gives the grey style. Only the button's look changes, never its
     * clickability, so commandLogin and passwordLogin repeat their own blank checks.
     */
    private void checkBlank() {
        String mobileNumber = mIdvMobileNumber.getText().toString();
        String password = mIdvPassword.getText().toString();
        String command = mIdvCommand.getText().toString();
        switch (loginType) {
            case 0:
                if (!StringUtils.isBlank(mobileNumber) && !StringUtils.isBlank(password)) {
                    // 可以登录
                    mBtnLogin.setTextColor(Color.WHITE);
                    mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
                } else {
                    // 不能登录
                    mBtnLogin.setTextColor(Color.parseColor("#CECECE"));
                    mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button);
                }
                break;
            case 1:
                if (!StringUtils.isBlank(mobileNumber) && !StringUtils.isBlank(command)) {
                    // 可以登录
                    mBtnLogin.setTextColor(Color.WHITE);
                    mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
                } else {
                    // 不能登录
                    mBtnLogin.setTextColor(Color.parseColor("#CECECE"));
                    mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button);
                }
                break;
        }
    }

    /**
     * 创建CountDownTimer子类实现onTick和onFinish方法
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    需要倒数的时间长度(剩余的时间长度) 单位毫秒
         * @param countDownInterval 系统回调onTick()方法的时间间隔 单位毫秒
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability and the grey style are reapplied on every tick, which undoes any
            // restyling by the mobile field listener within a second.
            mBtnGetCommand.setClickable(false);
            mBtnGetCommand.setTextColor(Color.parseColor("#CECECE"));
            mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button);
            // Whole seconds left come from integer division, so 45,300 ms remaining shows 45.
            mBtnGetCommand.setText(getString(R.string.text_again_get_code_s, millisUntilFinished / 1000 + ""));
        }

        /**
         * 系统回调onFinish方法的时候按钮变成可以点击的状态
         */
        @Override
        public void onFinish() {
            // Restores the label, the white style and clickability regardless of whether the
            // mobile field is blank at that moment.
            mBtnGetCommand.setText(getString(R.string.text_again_get_code));
            mBtnGetCommand.setTextColor(Color.WHITE);
            mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
            mBtnGetCommand.setClickable(true);
        }
    }
}
