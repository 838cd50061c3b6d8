/*
 * Lets the user edit a module's tabs. The upper DragGrid holds the selected tabs and the lower
 * GridView holds the others, both loaded from TabSortManage storage keyed by module. Tabs passed
 * in the intent are inserted or updated in storage, and both grids are rebuilt in onCreate and
 * again in every onResume. Tapping a lower tab selects it and rebuilds both grids. The done
 * button, or back while items shake, saves both lists through changeData. The selected list goes
 * back to the caller with result code TAB_SORT_CODE.
 */
package com.daldalia.mapp.common.ui.draggrid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.draggrid.adapter.DeleteTabAdapter;
import com.daldalia.mapp.common.ui.draggrid.adapter.DragAdapter;
import com.daldalia.mapp.common.ui.draggrid.adapter.DragAdapterInface;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortManage;
import com.daldalia.mapp.common.ui.draggrid.view.DragGrid;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.common.ui.SwipeWebFragment;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class DragGridActivity extends SwipeBackActivity {


    /**
     * These flags are static, so they are shared by every instance of this activity; isItemShake
     * is cleared on back and on destroy.
     */
    public static boolean isItemShake = false;
    public static boolean isMove = false;
    /**
     * changeData reads isDelete: when it is set, both lists are reloaded from storage before
     * saving, and the flag is then cleared.
     */
    public static boolean isDelete = false;
    private DragGrid userGridView;
    private GridView otherGridView;
    private DragAdapter userAdapter;
    private ArrayList<TabSortBean> otherAppList;
    private ArrayList<TabSortBean> tabsList;
    private TextView tvShowTips;
    private Button btnCompleted;
    /**
     * Copied from the adapter in onPause and applied to each adapter built in
     * refreshSelectedTabGrid, so it survives the rebuild in onResume.
     */
    private boolean isCancel;
    ArrayList<TabDataTO.TabDataBean> tabDataBeanList;
    /**
     * Keys every storage call; onCreate overwrites it with the intent extra, which is null when
     * the extra is absent.
     */
    String module = "";
    TabSortManage tabSortManage;
    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_grid);
        // When the extra is absent, this is null and refreshSelectedTabGrid skips the sync with
        // storage.
        tabDataBeanList = (ArrayList<TabDataTO.TabDataBean>) getIntent().getSerializableExtra(TabDataTO.class.getName());
        module = getIntent().getStringExtra("module");
        tabSortManage = TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), this);
        // Views are bound first because initData fills them and initListener attaches listeners to
        // them.
        initView();
        initData();
        initListener();
        TrackUtils.onPageStart(this);
    }

    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        tvShowTips = (TextView) findViewById(R.id.drag_title);
        btnCompleted = (Button) findViewById(R.id.drag_ok);
        otherGridView = (GridView) findViewById(R.id.otherGridView);
        tvTitle = (TextView) findViewById(R.id.action_bar_title);
        findViewById(R.id.action_bar_sharing_to).setVisibility(View.INVISIBLE);
    }

    private void refreshDeleteTabGrid() {
        otherAppList = new ArrayList<TabSortBean>();
        // The lower grid gets a new adapter on each call. otherAppList must be loaded before
        // refreshSelectedTabGrid, which passes it to DragAdapter.
        otherAppList = (ArrayList<TabSortBean>) tabSortManage.getOtherChannel(module);
        DeleteTabAdapter otherAdapter = new DeleteTabAdapter(this, otherAppList, module);
        otherGridView.setAdapter(otherAdapter);
    }

    private void refreshSelectedTabGrid() {
        if (tabDataBeanList != null)
            for (int i = 0; i < tabDataBeanList.size(); i++) {
                TabDataTO.TabDataBean tabDataBean = tabDataBeanList.get(i);
                // A result of 0 means no stored row exists, so the tab is inserted as selected.
                // Otherwise only its cid, name, URL and show type are updated; no order or
                // selection value is passed.
                int select = tabSortManage.findById(tabDataBean.getId());
                if (select == 0) {
                    TabSortBean tabSortBean = new TabSortBean();
                    tabSortBean.setCid(tabDataBean.getCid());
                    tabSortBean.setName(tabDataBean.getName());
                    // The order is the tab's index in the incoming list, so the third tab gets 2.
                    tabSortBean.setOrderId(i);
                    tabSortBean.setSelected(1);
                    tabSortBean.setId(tabDataBean.getId());
                    tabSortBean.setUrl(tabDataBean.getUrl());
                    tabSortBean.setShow_type(tabDataBean.getShow_type());
                    tabSortManage.insertTabData(tabSortBean, module);
                } else {
                    tabSortManage.updateItemId(tabDataBean.getId(), tabDataBean.getCid(), tabDataBean.getName(),
                            module, tabDataBean.getUrl(), tabDataBean.getShow_type());
                }
            }
        tabsList = new ArrayList<TabSortBean>();
        // The upper grid is read back from storage, so it reflects this sync and any earlier saved
        // edits.
        tabsList = (ArrayList<TabSortBean>) tabSortManage.getUserChannel(module);
        userAdapter = new DragAdapter(this, tabsList, otherAppList, module, new DragAdapterEvent());
        userAdapter.setIsCancel(isCancel);
        userGridView.setAdapter(userAdapter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (userAdapter != null)
            this.isCancel = userAdapter.isCancel();
    }

    private void initData() {
        tvShowTips.setText(getIntent().getStringExtra("2131296498"));
        tvTitle.setText(getIntent().getStringExtra("2131296287"));
        // The lower list is loaded first because the selected grid's adapter is built with
        // otherAppList.
        refreshDeleteTabGrid();
        refreshSelectedTabGrid();
    }

    private void initListener() {
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is saved before the result is built, so the result carries the saved
                // tabsList.
                changeData();
                userGridView.stopEditMode();
                userGridView.setWobbleInEditMode(false);
                setActivityResult();
                finish();
            }
        });

        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                userGridView.stopEditMode();
                userGridView.setWobbleInEditMode(false);
                // The position indexes otherAppList, the same list the lower adapter was built
                // from.
                TabSortBean item = otherAppList.get(position);
                tabSortManage.setItemSelected(item.getName(), module);
                refreshDeleteTabGrid();
                refreshSelectedTabGrid();
                // The result is set at once, so leaving by the back button still returns the
                // updated selection.
                setActivityResult();
            }
        });

    }

    private void setActivityResult() {
        Intent data = new Intent();
        data.putExtra(TabSortBean.class.getName(), tabsList);
        setResult(SwipeWebFragment.TAB_SORT_CODE, data);
    }



    @Override
    public void onResume() {
        super.onResume();
        SystemBarUtil.setTintColor(this, getResources().getColor(R.color.black));
        // The grids are rebuilt on every resume, so they are also built a second time right after
        // onCreate.
        refreshDeleteTabGrid();
        refreshSelectedTabGrid();
    }


    private void changeData() {
        if (isDelete) {
            tabsList = new ArrayList<TabSortBean>();
            tabsList = (ArrayList<TabSortBean>) tabSortManage.getUserChannel(module);
            otherAppList = new ArrayList<TabSortBean>();
            otherAppList = (ArrayList<TabSortBean>) tabSortManage.getOtherChannel(module);
            isDelete = false;
        }

        isMove = false;
        // The module's stored tabs are replaced wholesale by the two in-memory lists.
        tabSortManage.deleteAllChannel(module);
        tabSortManage.saveUserChannel(tabsList, module);
        tabSortManage.saveOtherChannel(otherAppList, module);
        // The new adapter does not get isCancel applied, unlike the one built in
        // refreshSelectedTabGrid.
        userAdapter = new DragAdapter(this, tabsList, otherAppList, module, new DragAdapterEvent());
        userAdapter.notifyDataSetChanged();
        userGridView.setAdapter(userAdapter);
    }

    @Override
    public void onBackPressed() {
        // While items shake, back saves and leaves edit mode instead of closing; a later back
        // closes the activity.
        if (isItemShake) {
            changeData();
            userGridView.stopEditMode();
            userGridView.setWobbleInEditMode(false);
            isItemShake = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userGridView.stopEditMode();
        userGridView.setWobbleInEditMode(false);
        // Resets the static flag so a later instance does not start in shake mode.
        isItemShake = false;
        TrackUtils.onPageEnd(this);
    }


    /**
     * Callbacks from DragAdapter: the done button is shown only in edit mode, and a delete
     * rebuilds only the lower grid.
     */
    private class DragAdapterEvent implements DragAdapterInface {
        @Override
        public void startEditMode() {
            btnCompleted.setVisibility(View.VISIBLE);
        }

        @Override
        public void stopEditMode() {
            btnCompleted.setVisibility(View.GONE);
        }

        @Override
        public void onDeleteItem() {
            refreshDeleteTabGrid();
        }
    }

}
