// Stand-in for the Piwik Android SDK (org.piwik.sdk.extra): an Application holding a tracker.
package org.piwik.sdk.extra;

import android.app.Application;

import org.piwik.sdk.Tracker;

public abstract class PiwikApplication extends Application {
    public abstract Tracker getTracker();
}
