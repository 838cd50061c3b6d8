/*
 * Swipe-back activity base that, after normal creation, sets its swipe-back layout's edge drag
 * size to 20.
 */
package com.daldalia.mapp.common.ui;

import android.os.Bundle;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SuperActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEdgeSize(20);
    }
}
