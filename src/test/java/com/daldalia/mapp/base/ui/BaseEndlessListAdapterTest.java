package com.daldalia.mapp.base.ui;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseEndlessListAdapterTest {

    @Test
    public void showingThePendingRowAppendsTheNextPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AbsTOListAdapter<String> rows = new AbsTOListAdapter<>(activity, new ArrayList<String>());
        BaseEndlessListAdapter<String> endless = new BaseEndlessListAdapter<String>(activity, rows) {
            @Override
            protected List<String> loadData() {
                // Page 1 yields two rows and any later page none, so appending stops after one
                // page.
                return getCurrentPage() == 1 ? Arrays.asList("a", "b") : new ArrayList<String>();
            }
        };
        endless.restartAppending();
        // Before loading, only the pending row is counted.
        assertEquals(1, endless.getCount());

        // Showing the pending row starts the load. The loop runs the main looper until the rows
        // arrive, for up to about 2 s (200 × 10 ms).
        endless.getView(0, null, new FrameLayout(activity));
        for (int i = 0; i < 200 && rows.getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Arrays.asList("a", "b"), rows.getDataList());
        assertEquals(1, endless.getCurrentPage());
        // Three rows: the two loaded rows plus the pending row.
        assertEquals(3, endless.getCount());
    }
}
