package com.daldalia.mapp.utils;

import android.app.Application;
import android.content.Context;

import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.auth.to.AuthenticateResultTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The user of a login reply, stored by persistUserInfo and read back by getCurrentUserInfo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsSessionTest {

    @Test
    public void persistedUserIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Shaped like a server reply: money fields come as strings ("12.50"), while points and
        // rebate_counts come as JSON numbers.
        AuthenticateResultTO reply = new Gson().fromJson("{\"error_code\":0,\"data\":{\"id\":\"42\","
                + "\"access_token\":\"tok42\",\"name\":\"li\",\"nick\":\"Li\",\"email\":\"li@example.com\",\"type\":\"1\","
                + "\"area_id\":\"2\",\"area\":\"北京\",\"balance\":\"12.50\",\"points\":30,\"rebate_counts\":3,"
                + "\"rebate\":\"1.20\",\"valid_rebate\":\"0.80\",\"photo\":\"p.jpg\",\"daren\":2}}", AuthenticateResultTO.class);
        // A fresh application has no stored user, so this gives null and not an empty object.
        assertNull(CommonUtils.getCurrentUserInfo(context));
        CommonUtils.persistUserInfo(reply.getData(), context);

        AuthenticateDataTO user = CommonUtils.getCurrentUserInfo(context);
        assertTrue(CommonUtils.isUserLogin(context));
        assertEquals("42", user.getId());
        // The token is read back from the stored user, not from the reply object.
        assertEquals("tok42", CommonUtils.getAccessToken(context));
        assertEquals("li", user.getName());
        assertEquals("Li", user.getNick());
        assertEquals("li@example.com", user.getEmail());
        assertEquals("1", user.getType());
        assertEquals("北京", user.getArea());
        assertEquals("2", user.getArea_id());
        // BigDecimal.equals compares scale too. "12.50" must keep both decimals; 12.5 would not be
        // equal.
        assertEquals(new BigDecimal("12.50"), user.getBalance());
        // The number 30 is read as a BigDecimal with scale 0, equal to new BigDecimal("30").
        assertEquals(new BigDecimal("30"), user.getPoints());
        assertEquals(3, user.getRebate_counts());
        assertEquals(new BigDecimal("1.20"), user.getRebate());
        assertEquals(new BigDecimal("0.80"), user.getValid_rebate());
        assertEquals("p.jpg", user.getPhoto());
        assertEquals(2, user.getDaren());
    }
}
