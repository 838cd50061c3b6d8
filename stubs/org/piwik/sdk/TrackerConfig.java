// Stand-in for the Piwik Android SDK (org.piwik.sdk): where a tracker reports to.
package org.piwik.sdk;

public class TrackerConfig {
    private final String mApiUrl;
    private final int mSiteId;
    private final String mTrackerName;

    public TrackerConfig(String apiUrl, int siteId, String trackerName) {
        mApiUrl = apiUrl;
        mSiteId = siteId;
        mTrackerName = trackerName;
    }

    public String getTrackerName() {
        return mTrackerName;
    }
}
