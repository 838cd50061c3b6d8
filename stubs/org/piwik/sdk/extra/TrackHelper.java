// Stand-in for the Piwik Android SDK (org.piwik.sdk.extra): builds screen and download hits for a tracker.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

public class TrackHelper {
    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public Download download() {
        return new Download();
    }

    public static class Screen {
        private final String mPath;
        private String mTitle;

        Screen(String path) {
            mPath = path;
        }

        public Screen title(String title) {
            mTitle = title;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track("screen " + mPath + " " + mTitle);
        }
    }

    public static class Download {
        public void with(Tracker tracker) {
            tracker.track("download");
        }
    }
}
