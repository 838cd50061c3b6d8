/*
 * Handles WeChat open SDK callbacks for login and sharing. loginWeixin sends an authorization
 * request through a supplied IWXAPI, and WeChat later delivers the result to this activity. The
 * activity builds its own IWXAPI in onCreate and hands each incoming intent, first or later, to
 * the SDK with itself as handler. In onResp, a successful authorization exchanges its code for a
 * token, which is broadcast as "action_login" within this app. Other responses are reported by
 * toast, and a successful one also broadcasts DialogShareActivity.ACTION_SHARE. Every branch of
 * onResp finishes the activity.
 */
package com.daldalia.mapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldalia.mapp.common.ui.DialogShareActivity;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate, and onNewIntent relies on it when the activity is reused for a later WeChat
     * callback.
     */
    private IWXAPI api;

    /**
     * 登录
     */
    public static void loginWeixin(Context context, IWXAPI iwxapi) {
        // Returns with a toast when WeChat is absent, so sendReq is only reached when the client
        // is installed.
        if (!iwxapi.isWXAppInstalled()) {
            ToastHelper.toastFail("您还未安装微信客户端!");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        iwxapi.sendReq(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The SDK parses the intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    private void handleIntent(Intent intent) {
        SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());
        int result = authResp.errCode;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An authorization result with errCode 0 carries a one-time code. Any other code just
        // closes the activity without a toast.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == 0) {
                getAccessToken(((SendAuth.Resp) resp).code);
                finish();
            }
            finish();
        } else {
            // Responses of other types, such as share results, are mapped by error code to a
            // toast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastHelper.toastFail("被拒绝");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastHelper.toastFail("取消");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The "WeChatShare" extra set to true tells ACTION_SHARE receivers that the
                    // share completed.
                    Intent intent = new Intent();
                    intent.setAction(DialogShareActivity.ACTION_SHARE);
                    intent.putExtra("WeChatShare", true);
                    sendBroadcast(intent);
                    ToastHelper.showShort("成功");
                    finish();
                    break;
                default:
                    ToastHelper.toastFail("返回");
                    finish();
                    break;
            }
        }
    }

    private void getAccessToken(final String code) {
        // The exchange goes through RequestHelper. The callbacks post to the UI thread with
        // runOnUiThread before touching the activity.
        RequestHelper.getInstance().getWeChatToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                // A null response sends no login broadcast. Otherwise the response is cast to a
                // String token.
                if (response != null) {
                    final String token = (String) response;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Intent intent = new Intent("action_login");
                            // setPackage limits delivery to receivers in this app's own package.
                            intent.setPackage(getPackageName());
                            intent.putExtra("weChat", token);
                            sendBroadcast(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
    }
}
