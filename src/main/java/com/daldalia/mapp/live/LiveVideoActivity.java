/*
 * Plays one video full screen; the path and cover come from intent extras, and playback starts in
 * initViews. The static JZVideoPlayer calls handle back presses and pausing.
 */
package com.daldalia.mapp.live;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.jzvd.JZVideoPlayer;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.VideoUtils;
import com.daldalia.mapp.widget.MyVideoView;
import com.jaeger.library.StatusBarUtil;

public class LiveVideoActivity extends BaseActivity {

    private String path = "";
    private MyVideoView mMyVideoView;

    @Override
    protected Object initLayout() {


        // Window features must be requested before the content view is set, so this happens while
        // the layout is being chosen.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        SystemBarUtil.setStatusBarColor(this, 0);
        return R.layout.activity_live_video;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        StatusBarUtil.setTranslucentForImageView(this, null);
        mMyVideoView = (MyVideoView) findViewById(R.id.my_video_view);
        path = getIntent().getStringExtra("path");

       String videoCover = getIntent().getStringExtra("videoCover");
        // With no path nothing is started and the thumbnail is not replaced.
        if (!TextUtils.isEmpty(path)) {
            mMyVideoView.start(path, videoCover);
            if (mMyVideoView.getThumbImageView() != null) {
                // A frame taken from the video at 400 by 400 replaces the thumbnail; a null result
                // keeps whatever start set from videoCover.
                Bitmap bitmap = VideoUtils.createVideoThumbnail(path, 400, 400);
                if (bitmap != null) {
                    mMyVideoView.getThumbImageView().setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, for example to leave full screen; when backPress
        // returns true the activity stays open.
        if (mMyVideoView != null && mMyVideoView.getVisibility() == View.VISIBLE && JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
