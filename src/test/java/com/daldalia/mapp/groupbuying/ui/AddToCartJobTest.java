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
 * Job "options and add to cart": the details' options popup adds the chosen option
 * (shoppingcart/add_product.php), a second one above its stock shows the server's message, and the
 * float bar adds the product itself; the stand-in's cart then lists both and the badge follows.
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
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("buyer", "secret1");
        Activity details = ProductDetailsJobTest.openDetails("测试奶粉");
        Jobs.waitForText(details, "测试奶粉");

        details.findViewById(R.id.fg_home_item_more_product_popup).performClick();
        Jobs.waitForText(details, "测试奶粉大罐");
        Jobs.clickText(details, "测试奶粉大罐");
        View add = details.findViewById(R.id.pop_product_options_add_to_cart);
        add.performClick();
        Jobs.waitUntil(() -> "已加入购物车".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        add.performClick();
        Jobs.waitUntil(() -> "库存不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        details.onBackPressed();
        details.findViewById(R.id.fg_home_item_float_add_to_cart).performClick();
        Jobs.waitUntil(() -> MainActivity.instance.getShoppingCartBadgeCounts() == 2, 10000);
        assertEquals(2, MainActivity.instance.getShoppingCartBadgeCounts());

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
        assertEquals("[测试奶粉大罐 x1, 测试奶粉 x1]", cart.toString());
    }
}
