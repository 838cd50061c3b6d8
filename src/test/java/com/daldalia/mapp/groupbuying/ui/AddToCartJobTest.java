package com.daldalia.mapp.groupbuying.ui;

import android.app.Activity;
import android.view.View;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartTO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "options and add to cart": the float bar adds the product itself, the details' options popup adds
 * the chosen option (shoppingcart/add_product.php) and a second one above its stock shows the server's
 * message; the stand-in's cart then lists both, and back on the main screen its badge counts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddToCartJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void chosenOptionGoesToTheCart() throws Exception {
        // In this data product 1 has options and the large can has a stock ("counts") of 1.
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("buyer", "secret1");
        Activity details = ProductDetailsJobTest.openDetails("测试奶粉");
        MainActivity main = MainActivity.instance;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // the details cover the main screen
        Jobs.waitForText(details, "测试奶粉");
        details.findViewById(R.id.fg_home_item_float_add_to_cart).performClick();
        // The float bar adds the product itself, without choosing an option, so the badge reaches
        // 1.
        Jobs.waitUntil(() -> main.getShoppingCartBadgeCounts() == 1, 10000);

        details.findViewById(R.id.fg_home_item_more_product_popup).performClick();
        Jobs.waitForText(details, "测试奶粉大罐");
        Jobs.clickText(details, "测试奶粉大罐");
        View add = details.findViewById(R.id.pop_product_options_add_to_cart);
        // First add of the large can fits its stock of 1.
        add.performClick();
        Jobs.waitUntil(() -> "已加入购物车".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // A second add would make 2 against a stock of 1, so the server refuses it with its
        // message.
        add.performClick();
        Jobs.waitUntil(() -> "库存不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        // The first back closes only the options popup; finish then ends the details.
        details.onBackPressed(); // the popup
        details.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main); // back on the main screen
        // Two lines, one per product: the refused add counts nothing.
        Jobs.waitUntil(() -> main.getShoppingCartBadgeCounts() == 2, 10000);

        // Filled by the callback; the wait below holds the test until it arrives.
        List<String> cart = new ArrayList<>();
        new ShoppingCartService(details).getOnlineShoppingCartItems(new CommonAsyncCallBack() {
            public void onFinished(String json) {
            }

            public void onFinishedTO(Object to) {
                for (ShoppingCartTO store : ((ShoppingCartResultTO) to).getData()) {
                    store.getProduct_list().forEach(item -> cart.add(item.getName() + " x" + item.getPurchaseAmt()));
                }
            }
        });
        Jobs.waitUntil(() -> !cart.isEmpty(), 10000);
        // The large can is x1, not x2, because its second add was refused.
        assertEquals("[测试奶粉 x1, 测试奶粉大罐 x1]", cart.toString());
        assertEquals(cart.size(), main.getShoppingCartBadgeCounts());
    }
}
