package com.daldalia.mapp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldalia.mapp.utils.ImageLoad;

import cn.jzvd.JZVideoPlayerStandard;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 视频播放器：设置好视频和封面的标准播放器；全屏时关闭界面的右滑返回手势。
 */
public class MyVideoView extends JZVideoPlayerStandard {

    private SwipeBackLayout swipeBackLayout;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeBackLayout(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public void start(String url, String cover) {
        // The title is left empty.
        setUp(url, SCREEN_WINDOW_NORMAL, "");
        // The cover is loaded only when one is given and the standard player has a thumbnail view.
        if (!TextUtils.isEmpty(cover) && thumbImageView != null) {
            ImageLoad.displayImage(cover, thumbImageView);
        }
    }

    @Override
    public void startWindowFullscreen() {
        // Swipe-back is turned off before going fullscreen, so a sideways drag on the fullscreen
        // player cannot close the screen.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(false);
        }
        super.startWindowFullscreen();
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // This turns swipe-back on again, undoing startWindowFullscreen. Without a layout set,
        // both calls do nothing.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(true);
        }
    }
}
