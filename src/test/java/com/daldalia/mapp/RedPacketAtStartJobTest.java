package com.daldalia.mapp;

import android.content.Context;
import android.content.Intent;

import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.common.ui.RedPackageActivity;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start asks a logged-in user's red packet (get_subject.php) and shows it until it is taken. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketAtStartJobTest {

    /**
     * The subject id "51" matches the packet in red_envelops and the id taken below.
     */
    private static final String DATA = "{\"red_envelop_subject\":{\"id\":\"51\",\"img\":\"http://img.shop.example/hb.png\","
            + "\"url\":\"haitao://app/red_envelop_detail?id=51\"},"
            + "\"red_envelops\":[{\"id\":51,\"price\":5.5,\"title\":\"新人红包\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void theStartShowsTheRedPacketUntilItIsTaken() throws Exception {
        api = Jobs.startStandIn(DATA);
        Context context = RuntimeEnvironment.getApplication();
        // Logged in before the start, since the start asks only for a logged-in user's packet.
        Jobs.registerAndLogIn("hongbao", "secret9");
        MainActivity main = Jobs.startApp();
        Intent[] next = new Intent[1];
        // The assignment keeps the intent, because reading it consumes it.
        assertTrue(Jobs.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 20000));
        assertEquals(RedPackageActivity.class.getName(), next[0].getComponent().getClassName());
        NotifyExtraTO.DataBean info = (NotifyExtraTO.DataBean) next[0].getSerializableExtra("redPackageInfo");
        assertEquals("http://img.shop.example/hb.png", info.getImg());

        // The take's result is not checked. The repeated start below is what shows it worked.
        Jobs.await(l -> RequestHelper.getInstance().getRedTake(context, "51", l));
        MainActivity again = Jobs.startApp();
        // Runs the looper a full 3 s, so a delayed start of the red-packet screen would have
        // happened by now.
        Jobs.waitUntil(() -> false, 3000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
