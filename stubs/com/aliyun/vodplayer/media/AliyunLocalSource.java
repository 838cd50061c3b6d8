// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): a stream given by its URL.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String mSource;

    private AliyunLocalSource(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public static class AliyunLocalSourceBuilder {
        private String mSource;

        public void setSource(String source) {
            mSource = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(mSource);
        }
    }
}
