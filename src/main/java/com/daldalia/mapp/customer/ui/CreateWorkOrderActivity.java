/*
 * Hosts the work order creation form: it places one WorkOrderFragment into R.id.container, hands
 * it the cate_id, asso_id and ship_id extras from the launching Intent, forwards activity results
 * to that fragment, and asks for confirmation before the back key closes the screen.
 */
package com.daldalia.mapp.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.widget.CustomDialog;

/**
 * 创建客服工单
 */

public class CreateWorkOrderActivity extends BaseActivity {

    private WorkOrderFragment workOrderFragment;
    @Override
    protected void initEvents() {

    }

    @Override
    protected Object initLayout() {
        return R.layout.activity_create_work_order;
    }

    @Override
    protected void initViews(Bundle mSavedData) {
        // After a recreation the FragmentManager has already restored the fragment into the
        // container; reusing it and returning avoids adding a second copy on top.
        if (mSavedData != null) {
            workOrderFragment = (WorkOrderFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (workOrderFragment != null) {
                return;
            }
        }
        workOrderFragment = new WorkOrderFragment();
        Bundle data = new Bundle();
        // Missing extras come back null and are passed on unchanged.
        String cate_id = getIntent().getStringExtra("cate_id");
        String asso_id = getIntent().getStringExtra("asso_id");
        String ship_id = getIntent().getStringExtra("ship_id");

        data.putString("cate_id", cate_id);
        data.putString("asso_id", asso_id);
        data.putString("ship_id", ship_id);
        workOrderFragment.setArguments(data);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.add(R.id.container,workOrderFragment);
        beginTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super so the fragment sees every result delivered to this activity,
        // whatever its request code.
        if(workOrderFragment != null){
            workOrderFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onBackPressed() {
        showExit();
    }


    CustomDialog customDialog;
    public void showExit() {
        // The dialog is built once and reused; each call replaces its listeners with equivalent
        // ones.
        if (customDialog == null) {
            customDialog = new CustomDialog(this.mContext, null, null, null);
            customDialog.setText("确定退出工单创建?");
        }
        customDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish keeps the dialog from outliving its window when the
                // activity closes.
                customDialog.dismiss();
                mContext.finish();
            }
        });
        customDialog.show();
    }
}
