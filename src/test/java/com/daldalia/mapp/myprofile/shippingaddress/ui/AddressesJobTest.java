package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.shippingaddress.to.AddressTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.utils.OkHttpClientManager;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressesJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        api = Jobs.startStandIn("{\"areas\":[{\"id\":\"1\",\"name\":\"中国\"},{\"id\":\"2\",\"name\":\"日本\"}]}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void addEditAndDeleteAddressesFromTheProfileTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("addr", "secret1");
        // the first recipient, as the add screen's first add (mode 0) sends it
        addRecipient(context, "王小明");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        main.gotoProfileTab();
        Jobs.waitUntil(() -> main.findViewById(R.id.tv_address) != null, 10000);
        main.findViewById(R.id.tv_address).performClick();
        ActivityController<ProfileAddressListActivity> list = next(main, ProfileAddressListActivity.class);
        Jobs.waitForText(list.get(), "日本 东京都 中央区银座1-1");
        Jobs.waitForText(list.get(), "未上传身份证");

        // a new recipient without a name: the add screen's own check
        Jobs.clickText(list.get(), "新增收货地址");
        Activity first = next(list.get(), ProfileAddressAddActivity.class).get();
        first.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写收件人真实姓名", ShadowToast.getTextOfLatestToast());
        first.finish();

        // a second address for the recipient (mode 1): its region comes from the list
        Jobs.clickText(list.get(), "地址");
        Activity add = next(list.get(), ProfileAddressAddActivity.class).get();
        Jobs.waitUntil(() -> add.findViewById(R.id.layout_city).isShown(), 5000);
        type(add, R.id.ed_province, "大阪府");
        type(add, R.id.ed_city, "大阪市");
        type(add, R.id.ed_address, "梅田2-2");
        type(add, R.id.ed_phone, "13x");
        type(add, R.id.ed_zip_code, "5300001");
        add.findViewById(R.id.btn_submit).performClick();
        Jobs.waitUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_phone, "13900000000");
        add.findViewById(R.id.btn_submit).performClick();
        Jobs.waitUntil(add::isFinishing, 5000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        Jobs.waitForText(list.get(), "日本 大阪府 大阪市梅田2-2");

        // delete the first address, after the dialog's confirmation
        list.get().findViewById(R.id.layout_del_address1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        Jobs.waitUntil(() -> "地址删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(Jobs.waitUntil(() -> !Jobs.visibleTexts(list.get(), 0, "").contains("日本 东京都 中央区银座1-1"), 5000));

        // edit the one left (mode 2)
        list.get().findViewById(R.id.layout_edit_address).performClick();
        Activity edit = next(list.get(), ProfileAddressAddActivity.class).get();
        assertEquals("梅田2-2", ((EditText) edit.findViewById(R.id.ed_address)).getText().toString());
        Jobs.waitUntil(() -> edit.findViewById(R.id.layout_city).isShown(), 5000);
        type(edit, R.id.ed_province, "大阪府");
        type(edit, R.id.ed_city, "大阪市");
        type(edit, R.id.ed_address, "難波3-3");
        edit.findViewById(R.id.btn_submit).performClick();
        Jobs.waitUntil(edit::isFinishing, 5000);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());

        Object served = Jobs.await(l -> RequestHelper.getInstance().getAddressList(context, 1, 10, l));
        List<AddressTO> recipients = (List<AddressTO>) served;
        assertEquals(1, recipients.get(0).getAddress_list().size());
        assertEquals("難波3-3", recipients.get(0).getAddress_list().get(0).getAddress());

        // checkout's address picker lists it
        Intent pick = new Intent(main, ShippingAddressSelectionContainerFragmentActivity.class);
        pick.putExtra("INTENT_DATA_DELIVERY_APPROACH_ID", 1);
        Activity picker = Jobs.launch(ShippingAddressSelectionContainerFragmentActivity.class, pick);
        assertTrue(Jobs.waitForText(picker, "大阪府 大阪市 難波3-3").contains("王小明"));
    }

    @Test
    public void aProvinceWithoutCitiesPickedAfterACityKeepsNoCity() throws Exception {
        Jobs.stopStandIn(api);
        api = Jobs.startStandIn("{\"areas\":[{\"id\":\"1\",\"name\":\"中国\"}],\"districts\":["
                + "{\"area_id\":\"1\",\"parent_key\":\"0\",\"district_key\":\"10\",\"district_name\":\"广东省\"},"
                + "{\"area_id\":\"1\",\"parent_key\":\"0\",\"district_key\":\"20\",\"district_name\":\"澳门\"},"
                + "{\"area_id\":\"1\",\"parent_key\":\"10\",\"district_key\":\"11\",\"district_name\":\"广州市\"}]}");
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("addr", "secret1");
        // the first add (mode 0): region, province with cities, its city, then a province without cities
        Activity add = Jobs.launch(ProfileAddressAddActivity.class, new Intent(context, ProfileAddressAddActivity.class));
        add.findViewById(R.id.ed_region).performClick();
        pick("中国");
        add.findViewById(R.id.ed_province).performClick();
        pick("广东省");
        add.findViewById(R.id.ed_city).performClick();
        pick("广州市");
        add.findViewById(R.id.ed_province).performClick();
        pick("澳门");
        type(add, R.id.ed_name, "李雷");
        type(add, R.id.ed_address, "大堂街1号");
        type(add, R.id.ed_phone, "13800000000");
        type(add, R.id.ed_zip_code, "999078");
        add.findViewById(R.id.btn_submit).performClick();
        Jobs.waitUntil(add::isFinishing, 5000);
        assertEquals("地址新增成功", ShadowToast.getTextOfLatestToast());

        List<ProfileRecipientAddrTO> saved = (List<ProfileRecipientAddrTO>) Jobs.await(l -> OkHttpClientManager.getInstance().post(
                "http://api.shop.example:80/V6/user/cnee/get_order_address_list.php", RequestHelper.getMap(context), ProfileRecipientAddrTO.class, true, l));
        assertEquals("澳门|", saved.get(0).getProvince() + "|" + saved.get(0).getCity());
    }

    @Test
    public void theAddScreenListsTheRecipientsToPickFrom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("addr", "secret1");
        addRecipient(context, "王小明");
        addRecipient(context, "李雷");
        Intent pick = new Intent(context, ShippingAddressSelectionContainerFragmentActivity.class).putExtra("INTENT_DATA_DELIVERY_APPROACH_ID", 1);
        Activity add = Jobs.launch(ShippingAddressSelectionContainerFragmentActivity.class, pick);
        Jobs.waitForText(add, "李雷");
        add.findViewById(R.id.fg_profile_recipient_addr_add_btn_add).performClick(); // the add screen (mode 0)
        Jobs.waitUntil(() -> add.findViewById(R.id.ll_selection_btn_recipient) != null, 5000);
        add.findViewById(R.id.ll_selection_btn_recipient).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_recipients_list);
        assertTrue("no recipients listed", Jobs.waitUntil(() -> list.getChildCount() == 2, 5000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_recipients_list_btn_select).performClick();
        assertEquals("李雷", ((EditText) add.findViewById(R.id.fg_profile_recipient_et_name)).getText().toString());
    }

    /** Adds a recipient in Japan (东京都 中央区银座1-1), as the add screen's first add (mode 0) sends it. */
    static void addRecipient(Context context, String name) {
        Jobs.await(l -> RequestHelper.getInstance().addNewAddress(context, name, "2", "13800000000", "银座1-1",
                "东京都", "中央区", "0", "1040061", l));
    }

    /** Waits for the screen's area list dialog to show the name, taps it and waits for the dialog to close. */
    private static void pick(String name) {
        View[] item = new View[1];
        assertTrue(name + " not listed", Jobs.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            item[0] = dialog != null && dialog.isShowing() ? Jobs.find(dialog.getWindow().getDecorView(), name) : null;
            return item[0] != null;
        }, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        item[0].performClick();
        assertTrue(Jobs.waitUntil(() -> !dialog.isShowing(), 5000));
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
