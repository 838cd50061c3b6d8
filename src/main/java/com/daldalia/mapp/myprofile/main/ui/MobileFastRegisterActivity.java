/*
 * Collects a mobile number and the answer to an image captcha, then asks the server to send an SMS
 * code before handing off to the second registration step. initDatas fetches the captcha as an
 * ImageTO, draws its image and keeps it in imageInfo. When Next is pressed, the captcha's vcode,
 * the typed answer and the number go out together in one sms request. Text changes in either input
 * run checkBlank, which only restyles the Next button, so the click handler repeats its own blank
 * checks. On a zero status the three values are passed as extras to
 * MobileFastRegisterAgainActivity and this screen finishes.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.to.ImageTO;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageUtils;
import com.daldalia.mapp.utils.JumpUtils;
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
 * Implements InputTextChangeListener so edits in the mobile number view reach
 * onTextChanged(String) below.
 */
public class MobileFastRegisterActivity extends BaseActivity implements InputDeleteView.InputTextChangeListener {

    private final static Logger logger = LoggerFactory.getLogger(MobileFastRegisterActivity.class.getSimpleName());

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private InputDeleteView mIdvMobileNumber;
    private EditText mEdCommand;
    private ImageView mIvDelete;
    private ImageView mIvCommand;
    private Button mBtnNext;
    /**
     * Stays null until the captcha request succeeds; while it is null the Next handler does
     * nothing, so no SMS can be requested without a captcha vcode.
     */
    private ImageTO imageInfo;
    private CheckBox mCheckbox;
    private TextView mTvAgreement1;
    private TextView mTvAgreement2;
    private TextView mTvCheck;

    /**
     * Created in initDatas and shared by the captcha-load and SMS-request callbacks, which each
     * show it before a request and hide it when the request returns.
     */
    private DialogProgress dialogProgress;

    @Override
	protected Object initLayout() {
		return R.layout.activity_haitao_mobile_fast_reg;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIdvMobileNumber = (InputDeleteView) findViewById(R.id.idv_mobile_number);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mEdCommand = (EditText) findViewById(R.id.ed_command);
        mIvCommand = (ImageView) findViewById(R.id.iv_command);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mCheckbox = (CheckBox) findViewById(R.id.checkbox);
        mTvAgreement1 = (TextView) findViewById(R.id.tv_agreement1);
        mTvAgreement2 = (TextView) findViewById(R.id.tv_agreement2);
        mTvCheck = (TextView) findViewById(R.id.tv_check);

        mTvActionTitle.setText(R.string.title_haitao_mobile_fast_reg);
        // The command field starts empty, so its delete icon starts hidden; the text watcher and
        // the focus listener take over its visibility afterwards.
        mIvDelete.setVisibility(View.GONE);
		
		// track
		TrackUtils.onPageStart(this);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// track
		TrackUtils.onPageEnd(this);
        // textWatcher is only assigned in initEvents, so it is null-checked before being removed
        // from the command field.
        if (mEdCommand != null) {
            if (textWatcher != null)
            mEdCommand.removeTextChangedListener(textWatcher);
        }
		mIdvMobileNumber.onDestroy();
	}

	@Override
	protected void initEvents() {
       mTvAgreement1.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               JumpUtils.toWebActivity(mContext, "http://www.mall.example/about/19/");
           }
       });
       mTvAgreement2.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   JumpUtils.toWebActivity(mContext, "http://www.mall.example/about/20/");
               }
           });
        mIvActionBarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       // Tapping the label beside the checkbox flips the box, so the label works as part of the
       // checkbox's tap target.
       mTvCheck.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               mCheckbox.setChecked(!mCheckbox.isChecked());
           }
       });

       // Each change to the mobile number calls onTextChanged(String) on this activity, which
       // reruns checkBlank.
       mIdvMobileNumber.setInputTextChangeListener(this);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String commandText = s.toString();
                // The delete icon shows only while the command field holds non-blank text;
                // checkBlank then restyles Next from both fields.
                mIvDelete.setVisibility(StringUtils.isBlank(commandText) ? View.GONE : View.VISIBLE);
                checkBlank();
            }
        };
        mEdCommand.addTextChangedListener(textWatcher);

        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged above, which hides this icon again and
                // greys the Next button.
                mEdCommand.setText("");
            }
        });

        mEdCommand.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the icon even if text remains; regaining focus shows it again
                // only if the field is not blank.
                if (!hasFocus) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(StringUtils.isBlank(mEdCommand.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }
        });

       mBtnNext.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               // With no captcha loaded yet, a tap on Next is silently ignored.
               if (imageInfo != null){
                   final String mobile = mIdvMobileNumber.getText().toString();
                   final String imgCode = mEdCommand.getText().toString();
                   // These checks are needed here because checkBlank only changes how the button
                   // looks and never disables it.
                   if (StringUtils.isBlank(mobile) || StringUtils.isBlank(imgCode)){
                       return;
                   }

                   // The agreement checkbox must be ticked; otherwise a failure toast is shown and
                   // no request is sent.
                   if (!mCheckbox.isChecked()){
                       ToastHelper.toastFail("请勾选用户服务协议与隐私条款");
                       return;
                   }

                    dialogProgress.showProgress(true);
                   // Sends the captcha's vcode, the user's answer to it and the mobile number; the
                   // spinner shown just above is hidden in both callbacks.
                   RequestHelper.getInstance().sms(mContext, imageInfo.getVcode(), imgCode, mobile, new HttpRequestListener() {
                       @Override
                       public void onSuccess(Object response) {
                           logger.debug("dev " + response);
                           dialogProgress.showProgress(false);
                           // The response is read as a JSON string in which error_code,
                           // error_message and data must all be present; if one is missing,
                           // JSONException is thrown and only printed, and the user stays on this
                           // screen.
                           if (response != null){
                               try {
                                   JSONObject jsonObject = new JSONObject((String)response);
                                   final int status = jsonObject.getInt("error_code");
                                   final String errorString = jsonObject.getString("error_message");
                                   final String data = jsonObject.getString("data");
                                   // The extra keys mobile, vcode and img_code must match the keys
                                   // MobileFastRegisterAgainActivity reads in initDatas, which
                                   // reuses vcode and img_code to resend the SMS.
                                   if (status == 0) {
                                       Intent intent = new Intent(MobileFastRegisterActivity.this, MobileFastRegisterAgainActivity.class);
                                       intent.putExtra("mobile", mobile);
                                       intent.putExtra("vcode", imageInfo.getVcode());
                                       intent.putExtra("img_code", imgCode);
                                       startActivity(intent);
                                       finish();
                                   }else if (30001001 == status){
                                       // Status 30001001 shows the server's message and replaces
                                       // this screen with LoginActivity; any other nonzero status
                                       // only shows the message.
                                       ToastHelper.toastFail(errorString);
                                       startActivity(new Intent(MobileFastRegisterActivity.this, LoginActivity.class));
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
           }
       });
    }

    @Override
    protected void initDatas() {
        dialogProgress = new DialogProgress(this);
        // The spinner covers the screen while the captcha loads.
        dialogProgress.showProgress(true);
        RequestHelper.getInstance().getImageVerifyCode(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                logger.debug("dev " + response);
                if (response != null){
                    // The response is cast to ImageTO, and its img string is turned into a bitmap
                    // by ImageUtils.stringToBitmap; if that string is blank or the bitmap is null,
                    // imageInfo is still set, so Next works even though no new image is drawn.
                    imageInfo = (ImageTO) response;
                    String imgCode = imageInfo.getImg();
                    if (!StringUtils.isBlank(imgCode)) {
                        Bitmap commandBitmap = ImageUtils.stringToBitmap(imgCode);
                        if (commandBitmap != null) {
                            mIvCommand.setImageBitmap(commandBitmap);
                        }
                    }
                }
                // Hidden after both branches, so a null response does not leave the spinner up.
                dialogProgress.showProgress(false);
            }

            @Override
            public void onFailure(String error) {
                logger.debug("dev " + error);
                dialogProgress.showProgress(false);
            }
        });
    }

    /**
     * The text argument is not used; checkBlank reads both fields directly.
     */
    @Override
    public void onTextChanged(String text) {
        checkBlank();
    }

    TextWatcher textWatcher;
    /**
     * Greys the Next text and uses the plain background when either field is blank, and uses white
     * text with the pressed background once both are filled; the button stays clickable in both
     * cases.
     */
    private void checkBlank(){
        if (StringUtils.isBlank(mIdvMobileNumber.getText()) || StringUtils.isBlank(mEdCommand.getText().toString())){
            mBtnNext.setTextColor(Color.parseColor("#CECECE"));
            mBtnNext.setBackgroundResource(R.drawable.shape_haitao_login_button);
        }else {
            mBtnNext.setTextColor(Color.WHITE);
            mBtnNext.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
        }
    }
}
