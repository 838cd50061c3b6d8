package com.daldalia.mapp.common.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Grabbing a red packet: the amount goes to the balance once, the screen then shows it taken. */
@RunWith(RobolectricTestRunner.class)
public class GrabRedPackageJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void grabsTheRedPacketOnce() throws Exception {
        api = Jobs.startStandIn("{\"red_envelops\":[{\"id\":\"51\",\"price\":5.5,\"type\":\"新人红包\",\"description\":\"注册即可领取\","
                + "\"tips\":\"\",\"url\":\"\",\"end_time\":\"2027-01-31\",\"hongbao_url\":\"\",\"sender\":{\"name\":\"海淘小助手\",\"avatar\":\"\"}}]}");
        Jobs.registerAndLogIn("hongbao1", "secret5");
        Jobs.startApp();
        GrabRedPackageActivity grab = Jobs.launch(GrabRedPackageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrabRedPackageActivity.class).putExtra("id", "51")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Jobs.waitForText(grab, "领取红包");
        Jobs.waitForText(grab, "新人红包");

        Jobs.clickText(grab, "领取红包");
        // The dialog and the status text both follow the grab reply, so waiting for the status
        // covers the dialog too.
        Jobs.waitUntil(() -> grab.findViewById(R.id.tv_status_no).getVisibility() == View.VISIBLE, 10000);
        // The dialog shows the price 5.5 followed by 元.
        Dialog amount = ShadowDialog.getLatestDialog();
        assertEquals("5.5元", ((TextView) amount.findViewById(R.id.tv_price_info)).getText().toString());
        assertEquals("已领取 5.5 元", ((TextView) grab.findViewById(R.id.tv_status_no)).getText().toString());

        Object again = Jobs.await(l -> RequestHelper.getInstance().getRedTake(grab, "51", l));
        assertTrue(String.valueOf(again), String.valueOf(again).contains("您已经领取过这个红包了"));
        Object user = Jobs.await(l -> RequestHelper.getInstance().getUserInfo(grab, l));
        // compareTo ignores scale, so a balance returned as 5.50 still matches 5.5.
        assertEquals(0, new BigDecimal("5.5").compareTo(((AuthenticateDataTO) user).getBalance()));
    }
}
