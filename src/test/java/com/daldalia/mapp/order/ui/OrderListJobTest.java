package com.daldalia.mapp.order.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.daldalia.mapp.shoppingcart.ui.CartJobTest;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Orders from the profile tab's unpaid entry: the order checkout made is listed with its status on the
 * unpaid tab, and the cancelled tab, with none, shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /**
     * Pairs alternate key and value on top of the session map. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static String post(Context context, String path, String... pairs) throws Exception {
        Map<String, String> map = RequestHelper.getMap(context);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/" + path, map);
    }

    /** Checks out one of the product (with the user's first coupon when coupon is set) to the user's first address; the order code. */
    public static String placeOrder(Context context, String productId, boolean coupon) throws Exception {
        CartJobTest.addToCart(context, productId);
        // product_list is "id-quantity", here one of the product. The checkout id is the quoted
        // "data" value.
        String checkout = post(context, "shoppingcart/add_checkout.php", "channel_id", "1", "product_list", productId + "-1")
                .replaceAll(".*\"data\":\"(\\w+)\".*", "$1");
        // The lazy match takes the first numeric "id", the user's first address.
        String address = post(context, "user/cnee/get_order_address_list.php").replaceAll(".*?\"id\":(\\d+).*", "$1");
        String coupons = post(context, "shoppingcart/get_coupon_list.php", "checkout_id", checkout);
        // The coupon id is the first quoted id in the coupon list. An empty coupon_id places the
        // order without one.
        String order = post(context, "shoppingcart/add_order.php", "checkout_id", checkout, "address_id", address,
                "coupon_id", coupon ? coupons.replaceAll(".*?\"id\":\"([\\w-]+)\".*", "$1") : "", "note", "");
        // If the response has no quoted data, replaceAll matches nothing and the whole response is
        // returned.
        return order.replaceAll(".*\"data\":\"(\\w+)\".*", "$1");
    }

    /**
     * A bare Activity as context, after adding recipient 张三 in region "1", so placed orders have
     * an address.
     */
    public static Activity context() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Jobs.await(l -> RequestHelper.getInstance().addNewAddress(from, "张三", "1", "13800000000", "人民路1号", "浙江", "杭州", "0", "310000", l));
        return from;
    }

    /** The profile tab's view with this id, clicked; the screen it opens. */
    static Activity fromProfileTab(int id) throws Exception {
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        return Jobs.openFromProfileTab(main, id);
    }

    @Test
    public void unpaidTabListsTheOrder() throws Exception {
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("orders1", "secret1");
        placeOrder(context(), "2", false);

        Activity list = fromProfileTab(R.id.tv_pending_payment);
        assertEquals(OrderListAcitivity.class, list.getClass());
        // The unpaid entry opens the pager on page index 1.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.pager)).getCurrentItem());
        Jobs.waitForText(list, "订单号: 1");
        Jobs.waitForText(list, "待付款");

        Jobs.clickText(list, "取消");
        assertTrue(Jobs.waitUntil(() -> noDataShown((FragmentActivity) list, 0), 5000));
        assertTrue(!noDataShown((FragmentActivity) list, 4));
    }

    @Test
    public void refreshAfterAnEmptyListHidesTheEmptyView() throws Exception {
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("orders2", "secret1");
        FragmentActivity list = (FragmentActivity) fromProfileTab(R.id.tv_pending_payment);
        assertTrue(Jobs.waitUntil(() -> noDataShown(list, 4), 5000));

        placeOrder(context(), "2", false);
        // Only the visible page is refreshed. Its listener is called directly, since setRefreshing
        // does not call it.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                SwipeRefreshLayout refresh = f.getView().findViewById(R.id.swipe_refresh);
                // mListener is SwipeRefreshLayout's private field, so this reflection breaks if
                // the field is renamed.
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            }
        }
        Jobs.waitForText(list, "订单号: 1");
        assertTrue(!noDataShown(list, 4));
    }

    /** Whether the page of this order status shows its empty view. */
    private static boolean noDataShown(FragmentActivity list, int status) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Each page carries its TabDataBean in its arguments under the class name. A page
            // without it throws here.
            TabDataTO.TabDataBean tab = (TabDataTO.TabDataBean) f.getArguments().getSerializable(TabDataTO.TabDataBean.class.getName());
            // A page whose view is not created yet counts as not showing the empty view.
            View empty = f.getView() == null ? null : f.getView().findViewById(R.id.layout_no_data);
            if (tab.getId() == status) {
                return empty != null && empty.getVisibility() == View.VISIBLE;
            }
        }
        // No page with this status also counts as not empty.
        return false;
    }
}
