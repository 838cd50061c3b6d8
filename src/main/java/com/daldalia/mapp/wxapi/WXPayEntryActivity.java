package com.daldalia.mapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.daldalia.mapp.utils.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信支付回调: 把返回码 (0 成功) 以本地广播发给正在等待的结账页和充值页, 然后关闭.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final Logger logger = LoggerFactory.getLogger(WXPayEntryActivity.class);


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that a later getIntent() returns it and not the one that first
        // started this instance.
        setIntent(intent);
        // Both entry points hand their intent to the SDK, so a result delivered to an already
        // running instance is still handled.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        logger.debug("微信支付返回 errCode=" + resp.errCode);
        // Only a pay response is broadcast. Any other response type only closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            // Both broadcasts always go out with the same code. Only a screen registered for that
            // action receives it.
            manager.sendBroadcast(new Intent("com.daldalia.mapp.broadcast.WECHAT_PAYMENT_FOR_CHECKOUT").putExtra(Constants.WECHAT_PAYMENT_RET_CODE, resp.errCode));
            manager.sendBroadcast(new Intent("com.daldalia.mapp.broadcast.WECHAT_PAYMENT_FOR_TOPUP").putExtra(Constants.WECHAT_PAYMENT_RET_CODE, resp.errCode));
        }
        // Runs for every response type, so this screen never stays open.
        finish();
    }
}
