/*
 * Shows a search results screen in which a web fragment fills the container and a custom
 * action-bar view holds a search box with clear, back and share buttons. The constructor hands the
 * fragment to the base activity, then onCreate installs the custom bar, pre-fills the box from the
 * "keyword" extra and wires the listeners. Submitting from the keyboard saves the query to history
 * and passes it to that same fragment. Back defers to the fragment while it can step back, and
 * page tracking starts in onCreate and ends in onDestroy.
 */
package com.daldalia.mapp.common.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.v2.TuanProductSearchFragment;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.TrackUtils;

/**
 * 搜索结果页面
 */

public class SearchResultActivity extends CommonActivity {

    private ImageView mActionBarBack;
    private EditText mEdittextSearch;
    private ImageView mIvClear;
    private ImageView mActionBarSharingTo;

    /**
     * Created with the activity and given to setFragment in the constructor, so the search
     * listener and onBackPressed work on the instance the base class displays.
     */
    private SwipeWebFragment swipeWebFragment = new SwipeWebFragment();
    /**
     * Starts as the launch keyword and is overwritten with the box text each time share is tapped.
     */
    private String keyword;

    public SearchResultActivity() {
        super(R.layout.fragment_container, R.string.search_result, R.id.container_framelayout, null, true);
        setFragment(swipeWebFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(0
                    | ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_SHOW_CUSTOM);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(R.layout.view_search_result_input_bar);
            // The cast assumes the custom view sits directly in a Toolbar; zero padding and insets
            // let the bar span the full width.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
            actionBar.setLogo(null);

            //去掉箭头
            View homeButton = this.findViewById(android.R.id.home);
            // Both the home view and its parent are hidden when the view exists; the null checks
            // skip this when the toolbar has no such view.
            if (homeButton != null) {
                View parentView = (View) homeButton.getParent();
                if (parentView != null) parentView.setVisibility(View.GONE);
                homeButton.setVisibility(View.GONE);
            }
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mActionBarBack = (ImageView) findViewById(R.id.action_bar_back);

        mEdittextSearch = (EditText) findViewById(R.id.edittext_search);

        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mActionBarSharingTo = (ImageView) findViewById(R.id.action_bar_sharing_to);

        if (getIntent() != null) {

            keyword = getIntent().getStringExtra("keyword");
            // A missing or empty extra leaves the box blank; otherwise the cursor goes after the
            // text, e.g. "shoes" gives selection index 5.
            if (!StringUtils.isEmpty(keyword)) {
                mEdittextSearch.setText(keyword);
                mEdittextSearch.setSelection(keyword.length());
            }
        }
        initEvents();


    }

    private void initEvents() {

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the box is cleared; results already shown in the fragment stay.
                mEdittextSearch.setText("");
            }
        });

        mActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before finish so it does not stay open over the previous
                // screen.
                KeyBoardUtils.closeKeybord(mEdittextSearch, SearchResultActivity.this);
                finish();
            }
        });



        mActionBarSharingTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share uses the current box text, not the last submitted query; a null or empty
                // value becomes "", and the text is appended unencoded to the URL and reused with
                // a fixed suffix as title and description.
                keyword = mEdittextSearch.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    keyword = "";
                }

                String sharingUrl = "https://www.shopsite.example/search/" + keyword;
                JumpUtils.toDialogShareActivity(SearchResultActivity.this, sharingUrl,
                        keyword + "\u6d77\u6dd8\u641c\u7d22", keyword + "\u6d77\u6dd8\u641c\u7d22",
                        "", null, -1, "");
            }
        });

        mEdittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search or go action, a null event, or an Enter key event each count as a
                // submit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || event == null
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Whitespace-only input is ignored; "  tv " is trimmed to "tv" before it is
                    // saved and searched.
                    if (!("".equals(v.getText().toString().trim()))) {
                        String searchText = v.getText().toString().trim();
                        KeyBoardUtils.closeKeybord(mEdittextSearch,SearchResultActivity.this);
                        TuanProductSearchFragment.saveMyKeywordRecord(SearchResultActivity.this, searchText);
                        swipeWebFragment.search(searchText);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The check uses the field while the call goes to the fragment found in the container;
        // when it cannot step back, default handling finishes the activity.
        boolean ableToBacks = swipeWebFragment.isCurrentTabFragmentAbleToBacks();
        SwipeWebFragment fragment = (SwipeWebFragment) getSupportFragmentManager().findFragmentById(R.id.container_framelayout);
        if (ableToBacks) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }
}
