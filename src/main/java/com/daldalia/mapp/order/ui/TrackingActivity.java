package com.daldalia.mapp.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 物流跟踪：按 "tracking_number" 查询物流信息，逐条显示
 */
public class TrackingActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(TrackingActivity.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvTrackNo;
    private LinearLayout mLayoutTrackList;
    private TextView mTvEmpty;
    private String trackingNumber;

    @Override
    protected Object initLayout() {
        return R.layout.activity_tracking;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TrackUtils.onPageStart(this);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("物流跟踪");
        mTvTrackNo = (TextView) findViewById(R.id.tv_track_no);
        mLayoutTrackList = (LinearLayout) findViewById(R.id.layout_track_list);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        // The tracking number shown and queried is whatever the caller passed in the intent.
        trackingNumber = StringUtils.empty(getIntent().getStringExtra("tracking_number"));
        mTvTrackNo.setText("运单号：" + trackingNumber);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // This is queried once per page creation. A later success replaces the list; a failure
        // only shows the message.
        RequestHelper.getInstance().getTrackingInfo(trackingNumber, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                // On success this listener delivers the raw JSON body as a String.
                showTracking((String) data);
            }

            @Override
            public void onFailure(String message) {
                // A blank server message is replaced by a generic "query failed" text.
                showEmpty(StringUtils.isBlank(message) ? "查询失败" : message);
            }
        });
    }

    /**
     * 物流信息为 {"data":[{"time":..,"context":..}, ...]}，按返回顺序显示
     */
    private void showTracking(String json) {
        // Rows from an earlier result are cleared before parsing, so results never stack.
        mLayoutTrackList.removeAllViews();
        try {
            // If the "data" key is missing or is not an array, optJSONArray gives null and the
            // empty text is shown.
            JSONArray list = new JSONObject(StringUtils.empty(json)).optJSONArray("data");
            if (list == null || list.length() == 0) {
                showEmpty("暂无物流信息");
                return;
            }
            mTvEmpty.setVisibility(View.GONE);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Entries that are not JSON objects are skipped without a message.
                if (item == null) {
                    continue;
                }
                View itemView = View.inflate(this, R.layout.item_tracking, null);
                ((TextView) itemView.findViewById(R.id.tv_context)).setText(item.optString("context"));
                ((TextView) itemView.findViewById(R.id.tv_time)).setText(item.optString("time"));
                mLayoutTrackList.addView(itemView);
            }
        } catch (JSONException e) {
            // Unparseable bodies are logged in full and shown to the user as "no tracking info".
            logger.error("tracking info not parsed: " + json, e);
            showEmpty("暂无物流信息");
        }
    }

    private void showEmpty(String message) {
        mTvEmpty.setText(message);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }
}
