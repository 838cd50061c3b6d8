package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Top-up on the account screen from the profile tab: input checks, an unpaid Alipay payment, and
 * the internet banking page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        // Empty data, so the new account's balance starts at 0.00元.
        api = Jobs.startStandIn("{}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void topUpByAlipayStaysUnpaidAndInternetBankingOpensItsPage() throws Exception {
        String uid = Jobs.registerAndLogIn("payer", "secret1").getId();
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity account = Jobs.openFromProfileTab(main, R.id.layout_account);
        Jobs.waitForText(account, "0.00元");
        EditText amount = account.findViewById(R.id.fg_profile_topup_amount);

        // The pay method is checked before the amount: with none chosen, the method toast comes
        // first.
        Jobs.clickText(account, "立即充值");
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        Jobs.clickText(account, "支付宝");
        Jobs.clickText(account, "立即充值");
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());

        // a pay record the server refuses: the code's failure toast, the button usable again
        amount.setText("-5");
        Jobs.clickText(account, "立即充值");
        Jobs.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After a failure the button must be clickable again, or the next attempts in this test
        // could not be made.
        assertTrue(account.findViewById(R.id.fg_profile_topup_now).isClickable());

        // Alipay's stand-in answers unpaid: the code's failure toast, the balance read back unchanged
        amount.setText("50");
        // The previous toast had the same text, so it is cleared first; otherwise the wait below
        // would pass at once.
        ShadowToast.reset();
        Jobs.clickText(account, "立即充值");
        Jobs.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Jobs.waitForText(account, "0.00元");
        assertTrue(account.findViewById(R.id.fg_profile_topup_now).isClickable());

        // internet banking: the pay record's number goes to its page, the progress goes away
        Jobs.clickText(account, "网银");
        amount.setText("30");
        Jobs.clickText(account, "立即充值");
        Jobs.waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null, 10000);
        Intent bank = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // The data string is a bare query with no host: pay record number, amount and the
        // signed-in user's id.
        assertEquals("?no=2&price=30&uid=" + uid, bank.getDataString());
        // Waits up to 1000 ms to confirm the progress text is gone.
        assertFalse(Jobs.visibleTexts(account, 1000, "加载中").contains("加载中"));
    }

    @Test
    public void aLoneDecimalPointIsRefusedAsAnAmount() throws Exception {
        Jobs.registerAndLogIn("payer", "secret1");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity account = Jobs.openFromProfileTab(main, R.id.layout_account);
        Jobs.waitForText(account, "0.00元");
        Jobs.clickText(account, "支付宝");
        ((EditText) account.findViewById(R.id.fg_profile_topup_amount)).setText(".");
        Jobs.clickText(account, "立即充值");
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
    }
}
