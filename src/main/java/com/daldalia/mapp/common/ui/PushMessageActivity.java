/*
 * Shows a push notification as a dialog at the bottom of the screen. onCreate sets the layout,
 * finds the views and wires the buttons, then fills them from the NotifyExtraTO passed as the
 * "extra" serializable extra. The target id is stored in the right button's content description,
 * and that button's click reads it back as the URL to open. It then clears the notification and
 * finishes. onNewIntent swaps in the new intent and refills the same views, and every finish plays
 * a custom close animation.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushMessageActivity extends Activity {
    private static final Logger logger = LoggerFactory.getLogger(PushMessageActivity.class);

    /**
     * Set by initDatas from the current intent; while it is null the right button only finishes.
     */
    private NotifyExtraTO extraTO;

    private TextView mDlgTitle;
    private TextView mDlgContent;
    private TextView mDlgRightBtn;
    private TextView mDlgLeftBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initViews(savedInstanceState);
        initEvents();
        initDatas();

        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    protected void initViews(Bundle savedInstanceState) {
        // Full width, height fitted to content and pinned to the bottom, so the activity looks
        // like a bottom sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        mDlgTitle = (TextView) findViewById(R.id.dlg_title);
        mDlgContent = (TextView) findViewById(R.id.dlg_content);
        mDlgLeftBtn = (TextView) findViewById(R.id.dlg_left_btn);
        mDlgRightBtn = (TextView) findViewById(R.id.dlg_right_btn);
        mDlgRightBtn.setText("去看看");
    }


    protected void initEvents() {
        mDlgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMessageActivity.this.finish();
            }
        });
        mDlgRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraTO != null) {
                    // Reads the target id that initDatas stored on this button; a blank value
                    // skips navigation, but the notification is still cleared.
                    String url = (String) mDlgRightBtn.getContentDescription();
                    if (StringUtils.isNotBlank(url)) {
                        WebViewClientUtils.shouldOverrideUrlLoading(PushMessageActivity.this, null, true, url);
                    }

                    try {
                        JPushInterface.clearNotificationById(PushMessageActivity.this, extraTO.getNotification_id());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                PushMessageActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent must come first, because initDatas reads getIntent(); otherwise the dialog
        // would keep showing the earlier notification.
        initDatas();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for both buttons and any other finish call, replacing the exit transition with no
        // enter animation plus the close animation.
        overridePendingTransition(0, R.anim.anim_login_activity_close);
    }

    protected void initDatas() {
        NotifyExtraTO extraTO = (NotifyExtraTO) getIntent().getSerializableExtra("extra");
        this.extraTO = extraTO;

        if (extraTO != null) {
            logger.debug(extraTO.toString());

            mDlgTitle.setText(this.extraTO.getNotification_content_title());
            mDlgContent.setText(this.extraTO.getAlert());

            // Carries the target id to the click handler, so a refill from onNewIntent also
            // changes where the button leads.
            mDlgRightBtn.setContentDescription(this.extraTO.getTarget_id());
        }
    }

    protected int initLayout() {
        return R.layout.activity_push_message;
    }

}
