package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.shippingaddress.to.AddressTO;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IDCardUpdateJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        api = Jobs.startStandIn("{\"areas\":[{\"id\":\"2\",\"name\":\"日本\"}]}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void uploadTheIdCardFromTheAddressList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("idcard", "secret1");
        AddressesJobTest.addRecipient(context, "王小明");
        // the profile tab's address list; its "更新" opens the ID card sheet
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity list = Jobs.openFromProfileTab(main, R.id.tv_address);
        Jobs.waitForText(list, "未上传身份证");
        list.findViewById(R.id.tv_update_id).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(IDCardUpdateActivity.class.getName(), opened.getComponent().getClassName());
        IDCardUpdateActivity sheet = Robolectric.buildActivity(IDCardUpdateActivity.class, opened).setup().get();
        assertEquals("王小明", ((EditText) sheet.findViewById(R.id.ed_name)).getText().toString());

        // no number: the sheet's own check
        sheet.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        ((EditText) sheet.findViewById(R.id.ed_id_card)).setText("110101199001011234");
        shadowOf(sheet.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        pick(sheet, R.id.layout_face);
        pick(sheet, R.id.layout_back);
        sheet.findViewById(R.id.btn_submit).performClick();
        assertTrue(Jobs.waitUntil(sheet::isFinishing, 10000));
        assertEquals("身份证上传成功", ShadowToast.getTextOfLatestToast());

        List<AddressTO> served = (List<AddressTO>) Jobs.await(l -> RequestHelper.getInstance().getAddressList(context, 1, 10, l));
        assertEquals("0", served.get(0).getStatus());
        assertEquals("已上传身份证", served.get(0).getStatus_desc());
        main.findViewById(R.id.tv_address).performClick();
        Jobs.waitForText(Jobs.openNext(main), "已上传身份证");
    }

    /** Clicks a picture slot and hands back a picture file as SelectPictureActivity returns it. */
    public static void pick(Activity sheet, int slot) throws Exception {
        sheet.findViewById(slot).performClick();
        Jobs.returnPicture(sheet, 64, 40);
    }
}
