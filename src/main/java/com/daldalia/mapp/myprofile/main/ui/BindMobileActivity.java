/*
 * Binds a mobile number to the current account in two server steps. Tapping the get-code button
 * opens a dialog that loads an image captcha into imageInfo; confirming sends smsBind with the
 * captcha's vcode, the typed text and the number. On success the countdown starts and locks that
 * button for a minute. If the response data is -1 with a message, forceDialog shows the message
 * and can repeat smsBind with its fifth argument set to true. The code typed into mIdvCommand is
 * then sent through mobileRegBind by the login button, and the activity finishes when that
 * succeeds.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.DialogInterface;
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
import com.daldalia.mapp.myprofile.main.to.ImageTO;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.InputDeleteView;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindMobileActivity extends BaseActivity implements InputDeleteView.InputTextChangeListener {

    private static final Logger logger = LoggerFactory.getLogger("BindMobileActivity");


    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;

    private InputDeleteView mIdvMobileNumber;
    private LinearLayout mLayoutCommand;
    private InputDeleteView mIdvCommand;
    private Button mBtnGetCommand;
    private Button mBtnLogin;

    /**
     * Created in initDatas and started only after an smsBind response with error_code 0; onDestroy
     * cancels it so no tick touches the button after the activity is gone.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * Kept in a field so the captcha dialog's dismiss listener can detach it; each new dialog
     * overwrites it with its own watcher.
     */
    private TextWatcher textWatcher;
    /**
     * Latest captcha response. It is null until the first getImageVerifyCode success, and the
     * dialog's confirm button does nothing while it is null.
     */
    private ImageTO imageInfo;

    /**
     * Held in a field because the button listeners built inside forceDialog need it to dismiss the
     * dialog.
     */
    private CustomDialog customDialog;

    /**
     * Read once from the intent (false when absent) and passed unchanged as the last flag of every
     * smsBind call.
     */
    private boolean forceReplace;
    private DialogProgress dialogProgress;

    @Override
    protected Object initLayout() {
        return R.layout.activity_haitao_bind_mobile;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIdvMobileNumber = (InputDeleteView) findViewById(R.id.idv_mobile_number);
        mLayoutCommand = (LinearLayout)findViewById(R.id.layout_command);
        mIdvCommand = (InputDeleteView) findViewById(R.id.idv_command);
        mBtnGetCommand = (Button) findViewById(R.id.btn_get_command);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        mTvActionTitle.setText(R.string.label_bind_mobile);

        reset();

        TrackUtils.onPageStart(this);
    }

    @Override
    protected void initDatas() {
        // 60 * 1000 = 60000 ms total with a 1000 ms tick, so the button label counts down in whole
        // seconds for about a minute.
        countDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        dialogProgress = new DialogProgress(this);
        forceReplace = getIntent().getBooleanExtra("forceReplace", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
        countDownTimer.cancel();
        mIdvCommand.onDestroy();
        mIdvMobileNumber.onDestroy();
    }

    @Override
    protected void initEvents() {

        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindMobileActivity.this.finish();
            }
        });

        // Typing a number restyles both buttons: checkBlank for the login button, then the
        // get-code button turns white when the number is non-blank and grey when it is blank. Only
        // the look changes here; clickability is set by the countdown.
        mIdvMobileNumber.setInputTextChangeListener(new InputDeleteView.InputTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                checkBlank();
                if (!StringUtils.isBlank(text)){
                    mBtnGetCommand.setTextColor(0xffffffff);
                    mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
                }else {
                    mBtnGetCommand.setTextColor(Color.parseColor("#CECECE"));
                    mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button);
                }
            }
        });

        mBtnGetCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank number does nothing, so no dialog or captcha request is made.
                if (!StringUtils.isBlank(mIdvMobileNumber.getText())){
                    // A new dialog and view are built on every tap, and the captcha is fetched
                    // again for each one.
                    final MyDialog myDialog = new MyDialog(BindMobileActivity.this);
                    View view = LayoutInflater.from(BindMobileActivity.this).inflate(R.layout.dialog_get_command, null);

                    final ImageView ivDeleteCommand = (ImageView) view.findViewById(R.id.iv_delete_command);
                    final EditText editCommand = (EditText) view.findViewById(R.id.edit_command);
                    final ImageView ivCommand = (ImageView) view.findViewById(R.id.iv_command);

                    TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
                    TextView defineView = (TextView) view.findViewById(R.id.tv_define);

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });

                    ivDeleteCommand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editCommand.setText("");
                        }
                    });

                    textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = s.toString();
                            // The clear icon is shown only while the captcha field holds non-blank
                            // text.
                            ivDeleteCommand.setVisibility(StringUtils.isBlank(text) ? View.GONE : View.VISIBLE);
                        }
                    };

                    editCommand.addTextChangedListener(textWatcher);

                    editCommand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Losing focus hides the clear icon; regaining it restores the icon
                            // only if text is present.
                            if (!hasFocus){
                                ivDeleteCommand.setVisibility(View.GONE);
                            } else {
                                ivDeleteCommand.setVisibility(StringUtils.isBlank(editCommand.getText().toString()) ? View.GONE : View.VISIBLE);
                            }
                        }
                    });

                    myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Detaches the watcher on dismiss so it no longer holds onto this
                            // dialog's views.
                            if (editCommand != null && textWatcher != null) {
                                editCommand.removeTextChangedListener(textWatcher);
                            }
                        }
                    });

                    defineView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a loaded captcha the tap is ignored and the dialog stays
                            // open.
                            if (imageInfo != null) {
                                dialogProgress.showProgress(true);
                                final String mobile = mIdvMobileNumber.getText().toString();
                                final String code = editCommand.getText().toString();

                                RequestHelper.getInstance().smsBind(mContext, imageInfo.getVcode(), code, mobile, false, forceReplace,new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        logger.debug("rovik "+data);
                                        dialogProgress.showProgress(false);
                                        if(data != null){
                                            try {
                                                // optInt returns 0 for a missing key, so a response
                                                // without error_code counts as success, and one
                                                // without data never equals -1.
                                                JSONObject jsonObject = new JSONObject((String)data);
                                                int error_code = jsonObject.optInt("error_code");
                                                String error_message = jsonObject.optString("error_message");
                                                int orig_uid = jsonObject.optInt("data");
                                                if (error_code == 0){
                                                    // On any success, focus moves to the SMS code field
                                                    // so the user can type the code next.
                                                    mIdvCommand.getEditText().setFocusable(true);
                                                    mIdvCommand.getEditText().setFocusableInTouchMode(true);
                                                    mIdvCommand.getEditText().requestFocus();
                                                    // A data value of -1 closes the captcha dialog and,
                                                    // if the server sent a message, asks for
                                                    // confirmation through forceDialog. With a blank
                                                    // message the dialog simply closes.
                                                    if (orig_uid == -1){
                                                        myDialog.dismiss();
                                                        if (StringUtils.isNotBlank(error_message)) {
                                                            forceDialog(error_message, imageInfo.getVcode(), code, mobile);
                                                        }
                                                    } else {
                                                        // Any other data value starts the 60 s lock on the
                                                        // get-code button and closes the captcha dialog.
                                                        BindMobileActivity.this.reset();
                                                        countDownTimer.start();

                                                        myDialog.dismiss();

                                                    }
                                                } else {
                                                    // A non-zero error_code keeps the dialog open and
                                                    // only shows the server's message.
                                                    ToastHelper.toastFail(error_message);
                                                }
                                            } catch (JSONException e) {
                                                // A response that is not valid JSON is only printed;
                                                // the progress indicator was already hidden above.
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        logger.debug("rovik "+msg);
                                        // A network failure hides the progress indicator and shows
                                        // the user nothing.
                                        BindMobileActivity.this.dialogProgress.showProgress(false);
                                    }
                                });
                            }

                        }
                    });

                    // The dialog is shown and the keyboard opened before the captcha arrives; the
                    // image is filled in later by the callback below.
                    myDialog.showCenter(view);

                    KeyBoardUtils.openKeybord(editCommand, BindMobileActivity.this);
                    //获取验证码图片
                    RequestHelper.getInstance().getImageVerifyCode(mContext, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object data) {
                            logger.debug("rovik " + data);
                            if (data != null) {
                                // imageInfo is stored even if the image string is blank or fails
                                // to decode, so confirm is enabled as soon as any response
                                // arrives.
                                imageInfo = (ImageTO) data;
                                String img = imageInfo.getImg();
                                if (!StringUtils.isBlank(img)) {
                                    Bitmap bitmap = ImageUtils.stringToBitmap(img);
                                    if (bitmap != null) {
                                        ivCommand.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            logger.debug("rovik " + msg);
                        }
                    });
                }
            }
        });

        // The activity listens to the SMS code field itself, and its onTextChanged only re-runs
        // checkBlank.
        mIdvCommand.setInputTextChangeListener(this);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mIdvMobileNumber.getEditText(), BindMobileActivity.this);
                commandLogin();
            }
        });
    }

    /**
     * Shows msg with two buttons. The first only dismisses; the second dismisses and repeats
     * smsBind with the same code and number but with the fifth argument set to true.
     */
    public void forceDialog(String msg, final String vcode, final String code, final String mobile) {
        customDialog = new CustomDialog(BindMobileActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                RequestHelper.getInstance().smsBind(mContext, imageInfo.getVcode(), code, mobile, true, forceReplace,new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        logger.debug("rovik "+data);
                        dialogProgress.showProgress(false);
                        if(data != null){
                            try {
                                JSONObject jsonObject = new JSONObject((String)data);
                                int error_code = jsonObject.optInt("error_code");
                                String error_message = jsonObject.optString("error_message");
                                final int orig_uid = jsonObject.optInt("data");
                                // Success here has the same effect as the normal bind path: the
                                // countdown starts and the dialog is dismissed.
                                if (error_code == 0){
                                    BindMobileActivity.this.reset();
                                    countDownTimer.start();

                                    customDialog.dismiss();
                                } else {
                                    ToastHelper.toastFail(error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        logger.debug("rovik "+msg);
                        BindMobileActivity.this.dialogProgress.showProgress(false);
                    }
                });
            }
        }, null);
        customDialog.setText(msg);
        customDialog.show();
    }


    /**
     * A blank code sends nothing; the number is not checked here. getInt and getString throw when
     * a key is missing, so a response lacking error_code, error_message or data ends in the catch
     * with no message and the activity stays open.
     */
    private void commandLogin() {

        final String command = mIdvCommand.getText();
        final String mobile = mIdvMobileNumber.getText();

        if (!StringUtils.isBlank(command)) {
            dialogProgress.showProgress(true);

            RequestHelper.getInstance().mobileRegBind(mContext,command,mobile,new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    dialogProgress.showProgress(false);
                    logger.error("rovik " + data);
                    if(data != null){
                        try {
                            JSONObject jsonObject = new JSONObject((String)data);
                            int error_code = jsonObject.getInt("error_code");
                            String error_message = jsonObject.getString("error_message");
                            String info = jsonObject.getString("data");
                            // error_code 0 shows a short success toast and closes the activity.
                            if (error_code == 0){
                                ToastHelper.showShort("绑定成功");
                                finish();
                            }else {
                                ToastHelper.toastFail(error_message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    logger.error("rovik " + msg);
                    dialogProgress.showProgress(false);
                }
            });

        }

    }

    /**
     * Non-static inner class because its callbacks restyle this activity's get-code button.
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture 总时长
         * @param countDownInterval 间隔时长
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCommand.setClickable(false);
            mBtnGetCommand.setTextColor(Color.parseColor("#CECECE"));
            mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button);
            mBtnGetCommand.setText(getString(R.string.text_again_get_code_s,"" + (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            mBtnGetCommand.setText(getString(R.string.text_again_get_code));
            mBtnGetCommand.setTextColor(0xffffffff);
            mBtnGetCommand.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
            mBtnGetCommand.setClickable(true);
        }
    }

    private void reset() {
    }

    @Override
    public void onTextChanged(String text) {
        checkBlank();
    }

    /**
     * The login button gets the active style only when both the number and the code are non-blank.
     * This is visual only; commandLogin makes its own blank check on the code.
     */
    private void checkBlank(){
        String mobile = mIdvMobileNumber.getText().toString();
        String command = mIdvCommand.getText().toString();
        if (StringUtils.isBlank(mobile) || StringUtils.isBlank(command)) {
            mBtnLogin.setTextColor(Color.parseColor("#CECECE"));
            mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button);
        } else {
            mBtnLogin.setTextColor(0xffffffff);
            mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
        }
    }

}
