/*
 * Hosts SelectPictureFragment and receives its selection callbacks, keeping the chosen file paths
 * in order and showing a "完成(n/max)" counter. The limit is read from the intent extra "count"
 * before the fragment's arguments and the label are built. Pressing finish or taking a camera shot
 * returns the list under "select_result" with RESULT_OK.
 */
package com.daldalia.mapp.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.TrackUtils;

import java.io.File;
import java.util.ArrayList;

public class SelectPictureActivity extends BaseActivity implements SelectPictureFragment.Callback {
    private ImageView mIvActionBarBack;
    private TextView mTvActionFinish;
    /**
     * Fallback limit, used when the starting intent carries no "count" extra.
     */
    private int maxCount = 6;

    /**
     * Paths in the order they were selected; this list becomes the activity's result.
     */
    private ArrayList<String> images = new ArrayList<>();

    @Override
    protected Object initLayout() {
        return R.layout.activity_select_picture;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        maxCount = getIntent().getIntExtra("count", maxCount);
        //最大图片选择数量
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionFinish = (TextView) findViewById(R.id.tv_action_finish);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", maxCount);
            bundle.putInt("select_count_mode", 1);
            Fragment selectPictureFragment = Fragment.instantiate(this, SelectPictureFragment.class.getName(), bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.content, selectPictureFragment).commit();
        }
        // With nothing selected and the default limit, this shows "完成(0/6)".
        mTvActionFinish.setText("完成(" + images.size() + "/" + maxCount + ")");
    }

    @Override
    protected void initEvents() {
        mTvActionFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult();
            }
        });
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    /**
     * This no-argument helper calls the framework's setResult(int, Intent); it returns RESULT_OK
     * even when the list is empty.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", images);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Single selections are only logged and do not change the list.
        Log.e("onSingleImageSelected", "" + path);
    }

    @Override
    public void onImageSelected(String path) {
        Log.e("onImageSelected", "" + path);
        images.add(path);
        mTvActionFinish.setText("完成(" + images.size() + "/" + maxCount + ")");
    }

    @Override
    public void onImageUnselected(String path) {
        Log.e("onImageUnselected", "" + path);
        // Removes the first matching path; a path that is not in the list leaves it unchanged.
        images.remove(path);
        mTvActionFinish.setText("完成(" + images.size() + "/" + maxCount + ")");
    }

    @Override
    public void onCameraShot(File imageFile) {
        Log.e("onCameraShot", "" + imageFile.getAbsolutePath());
        images.add(imageFile.getAbsolutePath());
        // A camera shot ends selection at once, returning the earlier picks plus the new file.
        setResult();
    }
}
