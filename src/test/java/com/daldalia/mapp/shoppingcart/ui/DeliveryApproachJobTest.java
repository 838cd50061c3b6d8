package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "delivery approach": the cart group's delivery entry lists the store's channels
 * (DeliveryApproachActivity); the one chosen comes back to the cart, which shows it and prices with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class DeliveryApproachJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void chosenChannelPricesTheCart() throws Exception {
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("shipper", "secret1");
        MainActivity main = CartJobTest.openCartTab();
        CartJobTest.addToCart(main, "1");
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_HOME);
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_CART);
        Jobs.waitForText(main, "测试奶粉");
        CartJobTest.clickInRow(main, "测试奶粉", R.id.cb_shopping_cart_item_selector);
        Jobs.waitForText(main, "¥109.00");

        // The group's delivery entry shows the current channel, 邮政小包.
        CartJobTest.clickInRow(main, "邮政小包", R.id.delivery_approach_ll_footer_of_shopping_cart_group);
        // The request intent is kept before openNext consumes it; receiveResult needs it to route
        // the result back.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity approaches = Jobs.openNext(main);
        Jobs.waitForText(approaches, "顺丰速运");
        Jobs.clickText(approaches, "顺丰速运");
        assertTrue(approaches.isFinishing());
        // The result is delivered by hand, as Robolectric does not return it on finish.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(approaches).getResultIntent());
        // With 顺丰速运 the group total rises from ¥109.00 to ¥124.00.
        Jobs.waitForText(main, "¥124.00");
        assertTrue(Jobs.waitForText(main, "顺丰速运").contains("3-5天"));
    }
}
