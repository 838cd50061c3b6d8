package com.daldalia.mapp.common.to;

import android.app.Application;

import com.daldalia.mapp.myprofile.main.to.ProfileGroupOrderItemResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartTO;
import com.daldalia.mapp.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Server replies parsed through GsonUtils into the app's …ResultTO classes: error_code, error_message
 * and typed data of a list reply and of a single reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultTOParseTest {

    @Test
    public void listReplyGivesErrorCodeAndTypedRows() {
        // The store's store_id "5" is read back through getShip_id below.
        ShoppingCartResultTO cart = GsonUtils.fromJson(ShoppingCartResultTO.class, "{\"error_code\":0,\"error_message\":\"\","
                + "\"data\":[{\"store_id\":\"5\",\"store_name\":\"东京店\",\"shipping_channel_list\":[{\"id\":\"2\",\"name\":\"EMS\"}],"
                + "\"product_list\":[{\"id\":\"11\",\"name\":\"奶粉\",\"price\":12.5}]}]}");
        assertEquals(0, cart.getError_code());
        ShoppingCartTO store = cart.getData().get(0);
        assertEquals("5", store.getShip_id());
        assertEquals("EMS", store.getShipping_channel_list().get(0).getName());
        // BigDecimal.equals also compares scale, so 12.5 must come back as 12.5, not 12.50.
        assertEquals(new BigDecimal("12.5"), store.getProduct_list().get(0).getPrice());

        // An error reply has no data field: the data stays null rather than becoming an empty
        // list.
        ShoppingCartResultTO failed = GsonUtils.fromJson(ShoppingCartResultTO.class,
                "{\"error_code\":10001,\"error_message\":\"会话超时\"}");
        assertEquals(10001, failed.getError_code());
        assertEquals("会话超时", failed.getError_message());
        assertNull(failed.getData());
    }

    @Test
    public void singleReplyGivesErrorCodeAndTypedData() {
        ProfileGroupOrderItemResultTO order = GsonUtils.fromJson(ProfileGroupOrderItemResultTO.class,
                "{\"error_code\":0,\"data\":{\"order_code\":\"T2026121301\",\"price\":\"25.00\",\"user_name\":\"李\"}}");
        assertEquals(0, order.getError_code());
        assertEquals("T2026121301", order.getData().getOrder_code());
        assertEquals("李", order.getData().getUser_name());

        // A class literal would lose the nested type arguments, so a TypeToken is passed to
        // GsonUtils.gson. The inner data is the empty string and is not checked.
        SingleResultTO<SingleDataTO<String>> added = GsonUtils.gson.fromJson(
                "{\"error_code\":0,\"data\":{\"code\":3,\"message\":\"库存不足\",\"data\":\"\"}}",
                new TypeToken<SingleResultTO<SingleDataTO<String>>>() {}.getType());
        assertEquals(0, added.getError_code());
        assertEquals(3, added.getData().getCode());
        assertEquals("库存不足", added.getData().getMessage());
    }
}
