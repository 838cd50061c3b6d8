package com.daldalia.mapp.order.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.myprofile.main.ui.DarenShareActivity;
import com.daldalia.mapp.utils.RequestHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Make money from the profile tab: invitation count and invited users, the rebate and transport totals,
 * taking a transport commission into the balance; then its invite page binds an inviter's code, and the
 * daren's poster carries the invitation code in its QR code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeMoneyJobTest {

    /**
     * One invited user and one unclaimed transport commission of 5.00 (status 1). Also two
     * rebates: type 3 at 2.00 and type 1 at 1.50.
     */
    private static final String DATA = "{\"invitation\":{"
            + "\"users\":[{\"id\":\"200001\",\"name\":\"小林\",\"logo\":\"\",\"create_time\":\"2026-12-01 10:00:00\"}],"
            + "\"ship_commissions\":[{\"id\":\"31\",\"from_user_id\":\"200001\",\"from_user_name\":\"小林\",\"price\":\"5.00\","
            + "\"status\":\"1\",\"status_des\":\"待领取\",\"create_time\":\"2026-12-03 10:00:00\"}],"
            + "\"rebates\":[{\"type\":\"3\",\"from_name\":\"转运返利\",\"price\":\"2.00\",\"status\":\"1\",\"status_des\":\"已提现\"},"
            + "{\"type\":\"1\",\"from_name\":\"晒单返利\",\"price\":\"1.50\",\"status\":\"2\",\"status_des\":\"提现中\"}]}}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void commissionsInvitesAndTheInviteCode() throws Exception {
        api = Jobs.startStandIn(DATA);
        RequestHelper helper = RequestHelper.getInstance();
        // The inviter's code is bound by money1 further down, and the count read back as the
        // inviter must then be 2.
        AuthenticateDataTO inviter = Jobs.registerAndLogIn("inviter1", "secret1");
        Jobs.await(l -> helper.getInvitationCnts(RuntimeEnvironment.getApplication(), l));
        // This login replaces the inviter's session. Everything up to the later re-login acts as
        // money1.
        AuthenticateDataTO user = Jobs.registerAndLogIn("money1", "secret1");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity money = Jobs.openFromProfileTab(main, R.id.layout_make_money);
        // "1个" is the invitation count, from the one served invited user.
        Jobs.waitForText(money, "1个");
        Jobs.waitForText(money, "小林");

        Jobs.clickText(money, "返利红包");
        Jobs.waitForText(money, "2.0元");
        Jobs.clickText(money, "转运红包");
        // Before the take the transport total is 0.0元; after it, 5.0元, the commission's price.
        Jobs.waitForText(money, "0.0元");
        Jobs.waitForText(money, "领取");
        Jobs.clickText(money, "领取");
        // Taking opens a dialog, and its close comes before the 5.0元 wait.
        Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog taken = ShadowDialog.getLatestDialog();
        taken.findViewById(R.id.iv_close).performClick();
        Jobs.waitForText(money, "5.0元");
        Object me = Jobs.await(l -> helper.getUserInfo(money, l));
        // The server balance equals the 5.00 commission just taken.
        assertEquals(5.0, ((AuthenticateDataTO) me).getBalance().doubleValue(), 0);

        money.findViewById(R.id.tv_welfare).performClick();
        Activity invite = Jobs.openNext(money);
        Jobs.waitForText(invite, "你还不是海淘达人");
        ((EditText) invite.findViewById(R.id.ed_code)).setText("NOSUCH");
        invite.findViewById(R.id.tv_upgrade).performClick();
        Jobs.waitUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.ed_code)).setText(inviter.getInvitation_code());
        invite.findViewById(R.id.tv_upgrade).performClick();
        Jobs.waitUntil(invite::isFinishing, 5000);
        assertEquals("恭喜你,已经成为达人了", ShadowToast.getTextOfLatestToast());

        // A fresh InviteActivity now shows the daren state.
        Activity daren = Jobs.launch(InviteActivity.class, null);
        Jobs.waitForText(daren, "你已经是海淘达人咯");
        daren.findViewById(R.id.tv_share).performClick();
        Activity poster = Jobs.openNext(daren);
        assertEquals(DarenShareActivity.class, poster.getClass());
        Bitmap qr = ((RoundedDrawable) ((ImageView) poster.findViewById(R.id.iv_qrcode)).getDrawable()).getSourceBitmap();
        // The drawable is a RoundedDrawable, and its source bitmap is the plain QR. The class's
        // NATIVE graphics mode gives real pixels to decode.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader the bitmap holds only the code.
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The poster carries money1's own code, not the inviter's.
        assertTrue(link, link.endsWith("invitation_code=" + user.getInvitation_code()));

        // Back as the inviter to read its invitation count.
        Jobs.registerAndLogIn("inviter1", "secret1");
        Object count = Jobs.await(l -> helper.getInvitationCnts(RuntimeEnvironment.getApplication(), l));
        assertTrue(String.valueOf(count), String.valueOf(count).contains("\"cnts\":2"));
    }

    @Test
    public void aDarenByPaymentCanShare() throws Exception {
        // A single 120.00 commission, taken into the balance before the upgrade is paid.
        api = Jobs.startStandIn("{\"invitation\":{\"ship_commissions\":[{\"id\":\"31\",\"price\":\"120.00\",\"status\":\"1\"}]}}");
        Jobs.registerAndLogIn("payer1", "secret1");
        MainActivity main = Jobs.startApp();
        Jobs.await(l -> RequestHelper.getInstance().takeShipCommission(main, "31", l));
        Activity invite = Jobs.launch(InviteActivity.class, null);
        Jobs.waitForText(invite, "你还不是海淘达人");
        invite.findViewById(R.id.layout_upgrade_vip).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // Waits up to 5 s for the dialog's pay button text.
        assertTrue(Jobs.visibleTexts(upgrade.getWindow().getDecorView(), 5000, "立即支付升级").contains("立即支付升级"));
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        Jobs.waitForText(invite, "你已经是海淘达人咯");
        Jobs.clickText(invite, "分享");
        assertEquals(DarenShareActivity.class, Jobs.openNext(invite).getClass());
    }
}
