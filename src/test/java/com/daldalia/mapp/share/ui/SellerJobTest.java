package com.daldalia.mapp.share.ui;

import android.content.Intent;

import com.daldalia.mapp.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertFalse;

/** Seller page: a group-buy store opened as JumpUtils.toSellerDetailsActivity(id, 1002) opens it from the cart. */
@RunWith(RobolectricTestRunner.class)
public class SellerJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void storeHeaderAndItsProducts() throws Exception {
        api = Jobs.startStandIn("{\"stores\":[{\"id\":\"3\",\"name\":\"美妆小铺\",\"type\":\"韩国直邮\",\"area\":\"韩国\",\"collect_num\":\"8\"}],"
                + "\"products\":[{\"id\":103,\"name\":\"保湿面霜\",\"price\":128.0,\"store_id\":3},{\"id\":101,\"name\":\"有机燕麦片\",\"price\":39.9,\"store_id\":1}],"
                + "\"shares\":[{\"id\":201,\"title\":\"面霜试用\",\"store_id\":3,\"show_template\":3}]}");
        Jobs.registerAndLogIn("buyer", "secret12");
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerDetailsActivity.class).putExtra("id", 3).putExtra("type", 1002);
        SellerDetailsActivity seller = Jobs.launch(SellerDetailsActivity.class, intent);
        Jobs.waitForText(seller, "美妆小铺");
        List<String> texts = Jobs.waitForText(seller, "保湿面霜"); // the first tab: the store's products
        assertFalse(texts.contains("有机燕麦片"));
    }
}
