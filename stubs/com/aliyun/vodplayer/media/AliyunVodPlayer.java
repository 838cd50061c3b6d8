// Stand-in for the Aliyun VOD player (com.aliyun.vodplayer.media): no stream can be reached here, so preparing reports a network error.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private static final String TAG = "AliyunVodPlayer";
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private boolean mPlaying;

    public AliyunVodPlayer(Context context) {
    }

    /**
     * Nothing is rendered to the holder in this stub, unlike the real player, which shows the
     * video on it.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
    }

    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener listener) {
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void enableNativeLog() {
    }

    public void prepareAsync(final AliyunLocalSource source) {
        Log.i(TAG, "prepareAsync " + source.getSource() + ": stream unreachable");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode(), 0, "network unavailable");
                }
            }
        });
    }

    public AliyunMediaInfo getMediaInfo() {
        return null;
    }

    public long getDuration() {
        return 0;
    }

    public void start() {
        mPlaying = true;
    }

    public void stop() {
        mPlaying = false;
    }

    public void release() {
        mPlaying = false;
    }
}
