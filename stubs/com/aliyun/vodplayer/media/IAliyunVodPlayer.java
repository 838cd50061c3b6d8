// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): the player's listener types.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(int errorCode, int errorExtra, String message);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String format);
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }
}
