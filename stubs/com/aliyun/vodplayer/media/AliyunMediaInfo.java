// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): facts about the playing media.
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {
    private int mDuration;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
