// Stand-in for the Piwik Android SDK (org.piwik.sdk): keeps the tracked hits in memory instead of sending them.
package org.piwik.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private final TrackerConfig mConfig;
    private final List<String> mHits = new ArrayList<>();
    private String mUserId;

    Tracker(TrackerConfig config) {
        mConfig = config;
    }

    public Tracker setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public synchronized void track(String hit) {
        Log.i("PiwikTracker", mConfig.getTrackerName() + ": " + hit);
        mHits.add(hit);
    }
}
