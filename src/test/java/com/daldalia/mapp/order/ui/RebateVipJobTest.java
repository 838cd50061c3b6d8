package com.daldalia.mapp.order.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rebates from the profile tab list the user's rebates; the upgrade screen (started as
 * JumpUtils.toUpgradeVipActivity starts it) links to the account while the balance is short and,
 * once a commission has filled it, pays the upgrade from the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RebateVipJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void rebatesAndTheUpgrade() throws Exception {
        api = Jobs.startStandIn("{\"invitation\":{\"ship_commissions\":[{\"id\":\"31\",\"price\":\"120.00\",\"status\":\"1\"}],"
                + "\"rebates\":[{\"type\":\"3\",\"from_name\":\"转运返利\",\"price\":\"2.00\",\"status\":\"1\",\"status_des\":\"已提现\"},"
                + "{\"type\":\"1\",\"from_name\":\"晒单返利\",\"price\":\"1.50\",\"status\":\"2\",\"status_des\":\"提现中\"}]}}");
        Jobs.registerAndLogIn("vip1", "secret1");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity rebates = Jobs.openFromProfileTab(main, R.id.tv_red_package);
        assertEquals(RebateActivity.class, rebates.getClass());
        Jobs.waitForText(rebates, "转运返利");
        Jobs.waitForText(rebates, "晒单返利");

        Activity vip = Jobs.launch(UpgradeVipActivity.class, new Intent(main, UpgradeVipActivity.class));
        // A freshly registered user has a balance of 0.0, so the screen offers the link to the
        // account instead of paying.
        Jobs.waitForText(vip, "账户余额：0.0元");
        Jobs.clickText(vip, "余额不足先去充值");
        assertEquals("com.daldalia.mapp.myprofile.main.ui.AccountActivity",
                shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        RequestHelper helper = RequestHelper.getInstance();
        Jobs.await(l -> helper.takeShipCommission(vip, "31", l));
        // A new instance, so the balance is loaded again after the commission.
        Activity again = Jobs.launch(UpgradeVipActivity.class, new Intent(main, UpgradeVipActivity.class));
        Jobs.waitForText(again, "账户余额：120.0元");
        Jobs.clickText(again, "立即支付升级");
        Jobs.waitForText(again, "您已经是达人");
        assertEquals("恭喜你,已升级达人", ShadowToast.getTextOfLatestToast());
        Object me = Jobs.await(l -> helper.getUserInfo(again, l));
        // 120.0 before paying and 21.0 after means the upgrade took 99.0 from the balance.
        assertEquals(21.0, ((AuthenticateDataTO) me).getBalance().doubleValue(), 0);
        // Read back from the server, not just the screen: the upgrade is stored.
        assertEquals(2, ((AuthenticateDataTO) me).getDaren());
    }
}
