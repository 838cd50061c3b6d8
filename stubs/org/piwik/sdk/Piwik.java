// Stand-in for the Piwik Android SDK (org.piwik.sdk): makes trackers.
package org.piwik.sdk;

import android.content.Context;

public class Piwik {
    private static Piwik sInstance;

    public static synchronized Piwik getInstance(Context context) {
        if (sInstance == null) sInstance = new Piwik();
        return sInstance;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker(config);
    }
}
