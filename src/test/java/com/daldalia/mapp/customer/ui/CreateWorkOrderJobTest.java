package com.daldalia.mapp.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.customer.to.WorkOrderDetailsTO;
import com.daldalia.mapp.utils.PermissionsUtil;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a work order from customer service: the code's checks, categories, warehouses, a picture, then the new order first in the list. */
@RunWith(RobolectricTestRunner.class)
public class CreateWorkOrderJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void createsAWorkOrderThatIsFirstInTheList() throws Exception {
        api = Jobs.startStandIn(CustomerServiceJobTest.DATA);
        Jobs.registerAndLogIn("kefu2", "secret2");
        // The server's ids run in submission order, so this older order is 1001 and the one
        // created below is 1002.
        Jobs.await(l -> RequestHelper.getInstance().submitWorkOrder(RuntimeEnvironment.getApplication(), "30", "", "", "旧问题", null, l));
        Jobs.startApp();
        CustomerActivity customer = Jobs.launch(CustomerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Jobs.waitForText(customer, "旧问题");
        Jobs.clickText(customer, "提交工单");
        CreateWorkOrderActivity create = (CreateWorkOrderActivity) Jobs.openNext(customer);
        // The condition never holds, so the wait runs its full second while the screen's
        // categories and warehouses load.
        Jobs.waitUntil(() -> false, 1000);

        // The checks run in order: type, then warehouse, then order number for 包裹未入库. Each shows
        // its own toast.
        Jobs.clickText(create, "提交");
        assertEquals("请选择工单类型", ShadowToast.getTextOfLatestToast());
        pick(create, R.id.tv_select_type, "包裹未入库");
        EditText text = create.findViewById(R.id.edit_text);
        text.setText("包裹没有入库");
        Jobs.clickText(create, "提交");
        assertEquals("请选择仓库", ShadowToast.getTextOfLatestToast());
        pick(create, R.id.layout_select_warehouse, "东京仓");
        Jobs.clickText(create, "提交");
        assertEquals("请填写相关订单号", ShadowToast.getTextOfLatestToast());

        // With 团购咨询 and an order number filled in, the submit goes through.
        pick(create, R.id.tv_select_type, "团购咨询");
        ((EditText) create.findViewById(R.id.ed_order_code)).setText("4321");
        text.setText("商品什么时候发货");
        GridView grid = create.findViewById(R.id.gridview);
        pickPicture(create, grid);
        // The grid grows to two children only once the picture has been added.
        Jobs.waitUntil(() -> grid.getChildCount() == 2, 5000); // the picture beside the add tile
        Jobs.clickText(create, "提交");
        Jobs.waitUntil(create::isFinishing, 10000);
        assertEquals("工单提交成功", ShadowToast.getTextOfLatestToast());

        Jobs.waitForText(customer, "商品什么时候发货");
        RecyclerView list = customer.findViewById(R.id.recycleView);
        assertEquals("商品什么时候发货", ((TextView) list.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
        // 1002 is the second order written on the server, the one created here.
        Object details = Jobs.await(l -> RequestHelper.getInstance().workOrderDetails(RuntimeEnvironment.getApplication(), "1002", l));
        assertEquals("团购咨询", ((WorkOrderDetailsTO) details).getCate_name());
        // The order number typed as text comes back as the number 4321.
        assertEquals(4321, ((WorkOrderDetailsTO) details).getAsso_order_id());
        // The picture is appended to the text after <br/>, as an img tag under /workorder/.
        assertTrue(((WorkOrderDetailsTO) details).getInfo().matches("商品什么时候发货<br/><img src=\"http://img.shop.example/workorder/.*\\.jpg\"/>"));
    }

    /** Taps the grid's add tile and hands back a picture file as SelectPictureActivity returns it. */
    static void pickPicture(Activity screen, GridView grid) throws Exception {
        // Granted first so the tap goes straight to picking, with no permission prompt.
        shadowOf(screen.getApplication()).grantPermissions(PermissionsUtil.PERMISSIONS_START);
        Jobs.waitUntil(() -> grid.getChildCount() > 0, 5000);
        grid.getChildAt(0).findViewById(R.id.layout_plus).performClick();
        // A 64×40 picture is returned as the picker's result.
        Jobs.returnPicture(screen, 64, 40);
    }

    /** Clicks the view, then the item with this text in the list dialog it opens. */
    private static void pick(CreateWorkOrderActivity create, int id, String item) {
        create.findViewById(id).performClick();
        Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                View row = list.getAdapter().getView(i, null, list);
                // The position is also passed as the row id.
                list.performItemClick(row, i, i);
                // A short fixed wait for the dialog to close and the choice to apply.
                Jobs.waitUntil(() -> false, 200);
                return;
            }
        }
        // Fails with the item's name when the dialog does not offer it.
        assertTrue(item + " not offered", false);
    }
}
