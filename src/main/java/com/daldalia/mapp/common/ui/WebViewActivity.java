package com.daldalia.mapp.common.ui;

import android.os.Bundle;

import com.daldalia.mapp.R;

/**
 * Layout, title and container ids are handed to CommonActivity; onCreate adds nothing to it.
 */
public class WebViewActivity extends CommonActivity {
    public WebViewActivity() {
        super(R.layout.fragment_container, R.string.title_homeview, R.id.container_framelayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
