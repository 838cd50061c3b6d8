package com.daldalia.mapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.SinaEntryActivity;
import com.daldalia.mapp.myprofile.main.ui.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answers WeChat and Weibo hand back to the app: a WeChat sign-in code, a cancelled WeChat share, a Weibo share result. */
@RunWith(RobolectricTestRunner.class)
public class WeChatWeiboCallbacksJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void weChatCodeSignsInThroughTheServerAndWeiboReportsTheShare() throws Exception {
        api = Jobs.startStandIn("{}");
        Jobs.startApp();
        LoginActivity login = Jobs.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_wechat).performClick();
        // WeChat is not installed under Robolectric, so the button only shows this toast.
        assertEquals("您还未安装微信客户端!", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp auth = new SendAuth.Resp(); // as WeChat answers the sign-in: a one-time code
        auth.errCode = 0;
        auth.code = "code-81";
        WXEntryActivity entry = Jobs.launch(WXEntryActivity.class, new Intent());
        // Delivered directly, as the WeChat SDK would deliver it. errCode 0 is a successful
        // sign-in.
        entry.onResp(auth);
        assertTrue(entry.isFinishing());
        // the code is exchanged for WeChat's token, which the login screen sends to sso_user/login.php: refused here
        assertTrue(Jobs.waitUntil(() -> "第三方登录不可用".equals(ShadowToast.getTextOfLatestToast()), 10000));

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        // A new entry screen is needed, because the first one finished after its response.
        entry = Jobs.launch(WXEntryActivity.class, new Intent());
        entry.onResp(cancelled);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // The share result names com.sina.weibo as its sender, so that package is installed first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        Intent shared = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY") // what the Weibo app returns after a share
                .putExtra("weibo_app", "com.sina.weibo").putExtra("weibo_transaction", "t1").putExtra("weibo_errcode", 0);
        Activity sina = Jobs.launch(SinaEntryActivity.class, shared);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sina.isFinishing());
    }
}
