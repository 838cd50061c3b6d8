package com.daldalia.mapp.myprofile.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.utils.AccessTokenKeeper;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Constants;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ThirdPartyLoginUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.InputDeleteView;
import com.daldalia.mapp.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 账号密码登录, 以及去手机快捷登录、手机注册、邮箱注册、忘记密码的入口和 QQ/微信/微博登录.
 * 登录成功: 保存用户信息, 注册推送, 广播 action_login, 以 RESULT_OK 关闭. 其他登录/注册页
 * 成功时发出的 action_login 也让本页以 RESULT_OK 关闭.
 */
public class LoginActivity extends BaseActivity implements InputDeleteView.InputTextChangeListener {
    private static final Logger logger = LoggerFactory.getLogger("LoginActivity");

    /** sso_type：1 QQ，2 微博，3 微信 */
    private static final String SSO_TYPE_SINA = "2";
    private static final String SSO_TYPE_WECHAT = "3";

    private ImageView mIvActionBarBack;
    private InputDeleteView mIdvAccount;
    private InputDeleteView mIdvPassword;
    private Button mBtnLogin;
    private LoginButton mLbSsoSina;

    private DialogProgress dialogProgress;
    private LoginReceiver loginReceiver;

    @Override
    protected Object initLayout() {
        return R.layout.activity_haitao_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mIdvAccount = (InputDeleteView) findViewById(R.id.idv_account);
        mIdvPassword = (InputDeleteView) findViewById(R.id.idv_password);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mLbSsoSina = (LoginButton) findViewById(R.id.lb_login_sina);
        // 页面埋点
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIdvAccount.setInputTextChangeListener(this);
        mIdvPassword.setInputTextChangeListener(this);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(mIdvAccount.getEditText(), LoginActivity.this);
                passwordLogin();
            }
        });
        findViewById(R.id.tv_mobile_fast_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MobileFastLoginActivity.class);
            }
        });
        findViewById(R.id.tv_mobile_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MobileFastRegisterActivity.class);
            }
        });
        findViewById(R.id.tv_email_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EmailRegisterActivity.class);
            }
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForgetPasswordActivity.class);
            }
        });

        findViewById(R.id.tv_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyLoginUtils.loginQQ(LoginActivity.this, new CommonCallback<Map<String, String>>() {
                    @Override
                    public void finished(boolean success, Map<String, String> data) {
                        if (success && data != null) {
                            thirdPartyLogin(data.get("openid"), data.get("token"), data.get("expires"), data.get("sso_type"), "");
                        } else {
                            ToastHelper.toastFail("QQ登录失败");
                        }
                    }
                });
            }
        });
        // 微信授权结果由 WXEntryActivity 以 action_login 广播 (extra "weChat") 送回
        findViewById(R.id.tv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXEntryActivity.loginWeixin(mContext, api);
            }
        });
        findViewById(R.id.tv_login_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLbSsoSina.performClick();
            }
        });
        WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, Constants.SINA_APP_KEY, Constants.SINA_REDIRECT_URL, Constants.SINA_SCOPE);
        mLbSsoSina.setWeiboAuthInfo(authInfo, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                if (accessToken != null && accessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(mContext, accessToken);
                    thirdPartyLogin(accessToken.getUid(), accessToken.getToken(), accessToken.getExpiresTime() + "", SSO_TYPE_SINA, "");
                } else {
                    ToastHelper.toastFail("微博登录失败");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ToastHelper.toastFail("微博登录失败");
            }

            @Override
            public void onCancel() {
                ToastHelper.toastFail("取消微博登录");
            }
        });
    }

    @Override
    protected void initDatas() {
        dialogProgress = new DialogProgress(this);
        loginReceiver = new LoginReceiver();
        CommonUtils.registerAppReceiver(this, loginReceiver, new IntentFilter("action_login"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面行为事件埋点
        TrackUtils.onPageEnd(this);
        unregisterReceiver(loginReceiver);
        mIdvAccount.onDestroy();
        mIdvPassword.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_login_activity_close);
    }

    /**
     * 只发送密码加随机数的摘要, 不发送密码本身
     */
    private void passwordLogin() {
        final String account = mIdvAccount.getText();
        final String password = mIdvPassword.getText();
        if (StringUtils.isBlank(account) || StringUtils.isBlank(password)) {
            return;
        }
        dialogProgress.showProgress(true);
        final String nonce = CommonUtils.generateNonce();
        final String digestPassword = CommonUtils.digest(nonce, password);
        RequestHelper.getInstance().login(mContext, account, nonce, digestPassword, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                // 响应中含登录凭据，不记录内容
                logger.debug("login response received");
                dialogProgress.showProgress(false);
                onLoginSuccess((AuthenticateDataTO) object);
            }

            @Override
            public void onFailure(String error) {
                dialogProgress.showProgress(false);
                ToastHelper.toastFail(error);
            }
        });
    }

    private void thirdPartyLogin(String openId, String token, String expires, String ssoType, String unionid) {
        dialogProgress.showProgress(true);
        RequestHelper.getInstance().thirdPartyLogin(mContext, openId, token, expires, ssoType, unionid, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                dialogProgress.showProgress(false);
                onLoginSuccess((AuthenticateDataTO) object);
            }

            @Override
            public void onFailure(String error) {
                dialogProgress.showProgress(false);
                ToastHelper.toastFail(error);
            }
        });
    }

    private void onLoginSuccess(AuthenticateDataTO authenticateDataTO) {
        CommonUtils.persistUserInfo(authenticateDataTO, LoginActivity.this);
        ToastHelper.showShort(getString(R.string.login_progress_sign_success));
        CommonUtils.registerJPushForUser(LoginActivity.this);
        Intent intent = new Intent("action_login");
        intent.putExtra("success", true);
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTextChanged(String text) {
        // 账号和密码都填了才显示为可登录
        if (!StringUtils.isBlank(mIdvAccount.getText()) && !StringUtils.isBlank(mIdvPassword.getText())) {
            mBtnLogin.setTextColor(Color.WHITE);
            mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button_pressed);
        } else {
            mBtnLogin.setTextColor(Color.parseColor("#CECECE"));
            mBtnLogin.setBackgroundResource(R.drawable.shape_haitao_login_button);
        }
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String weChat = intent.getStringExtra("weChat");
            if (!StringUtils.isBlank(weChat)) {
                try {
                    JSONObject jsonObject = new JSONObject(weChat);
                    thirdPartyLogin(jsonObject.getString("openid"), jsonObject.getString("access_token"),
                            jsonObject.getLong("expires_in") + "", SSO_TYPE_WECHAT, jsonObject.optString("unionid"));
                } catch (JSONException e) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                    ToastHelper.toastFail("微信登录失败");
                }
            } else if (intent.getBooleanExtra("success", false) && !isFinishing()) {
                // 手机快捷登录、注册等页面已登录成功
                LoginActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    }
}
