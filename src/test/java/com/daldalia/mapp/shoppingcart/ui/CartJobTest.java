package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartTO;
import com.daldalia.mapp.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "cart": the 购物车 tab lists what the user added, by store; selecting an item and raising its
 * quantity prices it through get_price.php; deleting an item removes it on screen and in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class CartJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /** Adds the products with these ids through the app's own add_product.php call. */
    public static void addToCart(Context context, String... ids) {
        // Each id waits for its own callback before the next is sent, up to 10 s apiece, so the
        // adds run one at a time and in order.
        for (String id : ids) {
            HomeItemTO item = new HomeItemTO();
            item.setId(id);
            // Only onFinished marks the add done; onFinishedTO is left empty.
            List<String> done = new ArrayList<>();
            new ShoppingCartService(context).addItemToRemoteCartAsync(item, new CommonAsyncCallBack() {
                public void onFinished(String json) {
                    done.add(json);
                }

                public void onFinishedTO(Object to) {
                }
            });
            Jobs.waitUntil(() -> !done.isEmpty(), 10000);
        }
    }

    /** The stand-in's cart, read through the app's get_product_list.php call: "name xN" a product. */
    public static List<String> cart(Context context) {
        List<String> cart = new ArrayList<>();
        // A one-element array, because the anonymous callback cannot assign a captured local.
        boolean[] done = {false};
        new ShoppingCartService(context).getOnlineShoppingCartItems(new CommonAsyncCallBack() {
            public void onFinished(String json) {
            }

            public void onFinishedTO(Object to) {
                // Stores are flattened in their listed order; a row reads like "测试奶粉 x2".
                for (ShoppingCartTO store : ((ShoppingCartResultTO) to).getData()) {
                    store.getProduct_list().forEach(item -> cart.add(item.getName() + " x" + item.getPurchaseAmt()));
                }
                done[0] = true;
            }
        });
        Jobs.waitUntil(() -> done[0], 10000);
        return cart;
    }

    /** The cart tab of the start, opened by its indicator. */
    public static MainActivity openCartTab() throws Exception {
        MainActivity main = Jobs.startApp();
        // The tab host must have a current tab before a switch by tag.
        Jobs.waitUntil(() -> main.mainTabHostFragment.getCurrentTabTag() != null, 10000);
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_CART);
        return main;
    }

    /** Clicks the view with this id in the list row that shows the text. */
    public static void clickInRow(Activity activity, String text, int id) {
        View row = find(activity.getWindow().getDecorView(), text);
        // Climbs from the text's view to the first ancestor that holds the id. It throws
        // NullPointerException if the text is not shown or no ancestor holds the id.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    private static View find(View view, String text) {
        // Only a shown TextView with exactly this text matches; the first match in depth-first
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cartListsChangesAndDeletes() throws Exception {
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("cartuser", "secret1");
        MainActivity main = openCartTab();
        addToCart(main, "1", "2");
        // Leaving the cart tab and returning reloads the cart, so items added behind the open tab
        // appear.
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_HOME);
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_CART);
        Jobs.waitForText(main, "测试面膜");
        Jobs.waitForText(main, "奶粉店");

        clickInRow(main, "测试奶粉", R.id.cb_shopping_cart_item_selector);
        // Selecting the item prices the selection: one 测试奶粉 is ¥109.00.
        Jobs.waitForText(main, "¥109.00");
        clickInRow(main, "测试奶粉", R.id.iv_shopping_cart_increase);
        // Two come to ¥208.00, not twice 109.00, because the total is taken from get_price.php.
        Jobs.waitForText(main, "¥208.00");

        clickInRow(main, "测试面膜", R.id.iv_shopping_cart_delete);
        // The right button of the confirmation dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        Jobs.waitUntil(() -> !Jobs.visibleTexts(main, 0, "").contains("测试面膜"), 10000);
        assertFalse(Jobs.visibleTexts(main, 0, "").contains("测试面膜"));
        assertEquals("[测试奶粉 x2]", cart(main).toString());

        main.findViewById(R.id.action_bar_shopping_cart_change_area).performClick();
        Jobs.waitForText(main, "韩国");
        GridView areas = main.findViewById(R.id.shopping_cart_area_gridview);
        // Position 1 is the grid's second area, which the test expects to be 韩国.
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        Jobs.waitUntil(() -> "修改成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("韩国", CommonUtils.getCurrentUserInfo(main).getArea());
        assertTrue(Jobs.waitForText(main, "测试奶粉").contains("配送至韩国"));
    }

    /** Logged out the tab shows the empty view and opens no login (the adapter skips error 10001); an empty cart too. */
    @Test
    public void loggedOutAndEmptyCartShowTheEmptyView() throws Exception {
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        MainActivity main = openCartTab();
        Jobs.waitForText(main, "购物车还是空的");
        // A logged-out cart starts no activity, so no login screen opens.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Jobs.registerAndLogIn("emptycart", "secret1");
        Jobs.waitForText(openCartTab(), "购物车还是空的");
        assertEquals("[]", cart(main).toString());
    }

    /** Logged out, the area button still opens the area grid; tapping an area changes nothing (no crash). */
    @Test
    public void loggedOutAreaTapChangesNothing() throws Exception {
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        MainActivity main = openCartTab();
        Jobs.waitForText(main, "购物车还是空的");
        main.findViewById(R.id.action_bar_shopping_cart_change_area).performClick();
        Jobs.waitForText(main, "韩国");
        GridView areas = main.findViewById(R.id.shopping_cart_area_gridview);
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        // Tapping an area while logged out leaves the current user info null.
        assertNull(CommonUtils.getCurrentUserInfo(main));
    }
}
